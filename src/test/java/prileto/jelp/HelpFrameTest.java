/*
 * Drives the help viewer end to end on the AWT event thread. Tests open the frame, fire hyperlink
 * events or click toolbar buttons found by tooltip, then poll until the editor pane shows the
 * expected URL and check which history buttons are enabled. Every component read or action goes
 * through EventQueue. Windows are disposed after each test so that lookups find only the new
 * frame.
 */
package prileto.jelp;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;

import org.junit.After;
import org.junit.Test;

import prileto.jelp.engine.Fetcher;

/**
 * The viewer's jobs through the frame that Main builds; run under a display (xvfb-run).
 */
public class HelpFrameTest {
    /**
     * Both pages are test resources: INDEX is the page the frame opens on, and SECOND is the
     * target of every simulated link.
     */
    static final URL INDEX = HelpFrameTest.class.getResource("/helpset/index.htm");
    static final URL SECOND = HelpFrameTest.class.getResource("/helpset/helpset.htm");

    @After
    public void closeWindows() throws Exception {
        // Disposes every window, error and print dialogs included, so that showing() in the next
        // test cannot pick up a frame left over from this one.
        EventQueue.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    @Test
    public void mainShowsIndexPageWithEmptyHistory() throws Exception {
        HelpFrame hf = start();
        assertEquals("Jelp Help - Jelp", hf.getTitle());
        assertFalse(button(hf, "Back").isEnabled());
        assertFalse(button(hf, "Forward").isEnabled());
    }

    @Test
    public void activatedLinkLoadsPageAndEnteredDoesNothing() throws Exception {
        HelpFrame hf = start();
        // An ENTERED event, as on mouse hover, must leave the current page and the empty back
        // history untouched.
        link(hf, HyperlinkEvent.EventType.ENTERED);
        assertEquals(INDEX.toString(), hf.navigator.getCurr());
        assertFalse(button(hf, "Back").isEnabled());
        link(hf, HyperlinkEvent.EventType.ACTIVATED);
        awaitPage(hf, SECOND);
        assertTrue(button(hf, "Back").isEnabled());
    }

    @Test
    public void backAndForwardMoveThroughHistory() throws Exception {
        HelpFrame hf = start();
        link(hf, HyperlinkEvent.EventType.ACTIVATED);
        awaitPage(hf, SECOND);
        click(hf, "Back");
        awaitPage(hf, INDEX);
        assertTrue(button(hf, "Forward").isEnabled());
        assertFalse(button(hf, "Back").isEnabled());
        click(hf, "Forward");
        awaitPage(hf, SECOND);
        assertFalse(button(hf, "Forward").isEnabled());
        click(hf, "Back");
        awaitPage(hf, INDEX);
        // Following a link after going back must clear the forward history, which the last
        // assertion checks.
        link(hf, HyperlinkEvent.EventType.ACTIVATED);
        awaitPage(hf, SECOND);
        assertFalse(button(hf, "Forward").isEnabled());
    }

    @Test
    public void mainPageLoadsIndexAndKeepsPreviousPageInBack() throws Exception {
        HelpFrame hf = start();
        link(hf, HyperlinkEvent.EventType.ACTIVATED);
        awaitPage(hf, SECOND);
        click(hf, "Main page");
        awaitPage(hf, INDEX);
        click(hf, "Back");
        awaitPage(hf, SECOND);
    }

    @Test
    public void pageThatCannotLoadShowsErrorAndKeepsPage() throws Exception {
        HelpFrame hf = start();
        // Uses invokeLater rather than invokeAndWait because the error dialog would hold the event
        // call until it closes, and closeError must run meanwhile to close it.
        EventQueue.invokeLater(() -> hf.navigate("no url"));
        assertTrue(closeError().contains("MalformedURLException"));
        // Swaps the shared fetcher so that the Main page button asks for a page that does not
        // exist; the frame must report it and stay on INDEX with no back entry.
        Statics.f = new Fetcher() {
            public String getIndexPage() {
                return "missing.htm";
            }
        };
        EventQueue.invokeLater(button(hf, "Main page")::doClick);
        assertTrue(closeError().contains("invalid url"));
        awaitPage(hf, INDEX);
        assertFalse(button(hf, "Back").isEnabled());
    }

    @Test
    public void launchDisposesOnCloseAndJvmGoesOn() throws Exception {
        Main.launch();
        HelpFrame hf = showing(HelpFrame.class, null);
        assertEquals(WindowConstants.DISPOSE_ON_CLOSE, hf.getDefaultCloseOperation());
        // Sends the event the title-bar close button would send; with DISPOSE_ON_CLOSE the frame
        // becomes non-displayable while the JVM, and so the test run, goes on.
        EventQueue.invokeAndWait(() -> hf.dispatchEvent(new WindowEvent(hf, WindowEvent.WINDOW_CLOSING)));
        assertFalse(hf.isDisplayable());
    }

    @Test
    public void navigateShowsPageWithoutHistory() throws Exception {
        HelpFrame hf = start();
        // A direct navigate shows the page but does not move the navigator, unlike an activated
        // link: current stays INDEX and Back stays disabled.
        EventQueue.invokeAndWait(() -> hf.navigate(SECOND.toString()));
        awaitPage(hf, SECOND);
        assertEquals(INDEX.toString(), hf.navigator.getCurr());
        assertFalse(button(hf, "Back").isEnabled());
    }

    @Test
    public void helpFrameMainShowsIndexPage() throws Exception {
        HelpFrame.main(new String[0]);
        HelpFrame hf = showing(HelpFrame.class, null);
        assertEquals("Jelp Help - Jelp", hf.getTitle());
        awaitPage(hf, INDEX);
    }

    /** Needs the default CUPS queue that prints to PDF under ~/PDF (see README). */
    @Test
    public void printWritesPageToPdfPrinter() throws Exception {
        HelpFrame hf = start();
        File out = new File(System.getProperty("user.home"), "PDF");
        List<String> before = Arrays.asList(out.exists() ? out.list() : new String[0]);
        EventQueue.invokeLater(button(hf, "Print...")::doClick);
        // The print dialog is found by its title and its Print button by its label, since find
        // matches text as well as tooltip.
        Dialog dialog = showing(Dialog.class, "Print");
        EventQueue.invokeLater(find(dialog, JButton.class, "Print")::doClick);
        await(() -> out.exists() && Arrays.stream(out.listFiles()).anyMatch(f -> !before.contains(f.getName())
                && f.getName().endsWith(".pdf") && f.length() > 0));
    }

    /**
     * Returns only once the frame is showing and the index page is set, so callers can act on a
     * ready frame.
     */
    static HelpFrame start() throws Exception {
        Main.main(new String[0]);
        HelpFrame hf = showing(HelpFrame.class, null);
        awaitPage(hf, INDEX);
        return hf;
    }

    static void link(HelpFrame hf, HyperlinkEvent.EventType type) throws Exception {
        JEditorPane content = find(hf, JEditorPane.class, null);
        // The event always targets SECOND; only its type varies, which decides whether the link is
        // hovered or followed.
        EventQueue.invokeAndWait(() -> content.fireHyperlinkUpdate(new HyperlinkEvent(content, type, SECOND)));
    }

    static void click(HelpFrame hf, String tip) throws Exception {
        EventQueue.invokeAndWait(button(hf, tip)::doClick);
    }

    static JButton button(HelpFrame hf, String tip) {
        return find(hf, JButton.class, tip);
    }

    static void awaitPage(HelpFrame hf, URL page) throws Exception {
        // Ends the wait once the pane's page equals this URL by URL equality.
        await(() -> page.equals(find(hf, JEditorPane.class, null).getPage()));
    }

    /** Waits for the error dialog, closes it and returns its message. */
    static String closeError() throws Exception {
        Dialog dialog = showing(Dialog.class, "Jelp- Error");
        String message = find(dialog, JOptionPane.class, null).getMessage().toString();
        EventQueue.invokeAndWait(dialog::dispose);
        return message;
    }

    static <T extends Window> T showing(Class<T> type, String title) throws Exception {
        // Returns null while no matching window shows, which keeps await polling; a null title
        // accepts any window of the type, otherwise the dialog's title must match.
        return await(() -> Arrays.stream(Window.getWindows())
                .filter(w -> type.isInstance(w) && w.isShowing()
                        && (title == null || title.equals(((Dialog) w).getTitle())))
                .map(type::cast).findFirst().orElse(null));
    }

    /** The first component of the type, among buttons the one with this tooltip or text. */
    static <T extends Component> T find(Container parent, Class<T> type, String text) {
        // Depth-first: a component is tested before its children, so the first match in component
        // order wins; null means no match anywhere below parent.
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getToolTipText())
                    || text.equals(((AbstractButton) c).getText())))
                return type.cast(c);
            T found = c instanceof Container ? find((Container) c, type, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** Polls the condition on the event thread until it gives a value other than null or false. */
    static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            FutureTask<T> task = new FutureTask<>(condition);
            EventQueue.invokeAndWait(task);
            T value = task.get();
            // Boolean conditions such as awaitPage end on true, and other conditions end on the
            // first non-null result; an exception thrown by the condition surfaces from task.get
            // as an ExecutionException.
            if (value != null && !Boolean.FALSE.equals(value))
                return value;
            Thread.sleep(100);
        }
        // Reached after 600 polls 100 ms apart, roughly a minute plus the time spent on the event
        // thread.
        throw new AssertionError("timed out");
    }
}
