/*
 * Holds the shared Fetcher and bundle name; initialize must run before HelpFrame.initialize.
 */
package prileto.jelp;

import prileto.jelp.engine.Fetcher;

public class Statics {

    public static Fetcher f;
    public static String rb = "prileto/jelp/resources/Jelp_en";

    public static void initialize() throws Exception {
        f = new Fetcher();
    }
}
