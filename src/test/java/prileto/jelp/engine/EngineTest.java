/*
 * Checks the engine without any window: Fetcher falls back to its own title and index page when
 * the properties are blank, and Navigator keeps page order.
 */
package prileto.jelp.engine;

import static org.junit.Assert.*;

import org.junit.Test;

public class EngineTest {
    @Test
    public void fetcherFallsBackOnEmptyTitleAndIndex() throws Exception {
        Fetcher f = new Fetcher();
        f.properties.setProperty("title", "");
        f.properties.setProperty("index", "");
        assertEquals("Jelp", f.getTitle());
        assertEquals("index.htm", f.getIndexPage());
    }

    @Test
    public void navigatorKeepsOrderOverSeveralPages() {
        Navigator n = new Navigator();
        n.setCurr("a");
        // Starting from a, two goToPage calls leave c current, so going back yields b then a, and
        // going forward replays b then c.
        n.goToPage("b");
        n.goToPage("c");
        assertEquals("b", n.goBack());
        assertEquals("a", n.goBack());
        assertTrue(n.isBackEmpty());
        assertEquals("b", n.goForward());
        assertEquals("c", n.goForward());
        assertTrue(n.isForwardEmpty());
    }
}
