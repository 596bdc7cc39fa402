/*
 * Reads help settings from /helpset/properties.xml on the classpath and supplies the window title
 * and index page, with defaults for empty values.
 */
package prileto.jelp.engine;

import java.util.Properties;

public class Fetcher {
    Properties properties;
    
    public Fetcher() throws Exception {
        properties = new Properties();
        properties.loadFromXML(this.getClass().getResourceAsStream("/helpset/properties.xml"));
    }
    
    public String getTitle() {
        // Example: a title of Manual gives "Manual - Jelp", and an empty title gives just "Jelp".
        String title = properties.getProperty("title") + " - Jelp";
        
        if(properties.getProperty("title").equals(""))
            title = "Jelp";
        
        return title;
    }
    
    public String getIndexPage() {
        String index = properties.getProperty("index");
        
        // An empty index falls back to index.htm, which callers resolve under /helpset/.
        if(index.equals(""))
            index = "index.htm";
        
        return index;
    }
}
