/*
 * Shows a help window: a toolbar with back, forward, home and print buttons above a read-only HTML
 * pane that loads pages from the classpath folder /helpset. Each page load goes through
 * content.setPage and is mirrored in a Navigator that holds back and forward history, after which
 * updateButtons enables the arrows to match that history. The title and index page come from the
 * shared Statics.f, so Statics.initialize must run before initialize(), which must follow the
 * constructor to show the first page. Error dialogs take their title from the jelp_rb bundle.
 */
package prileto.jelp;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import prileto.jelp.engine.Navigator;

public class HelpFrame extends JFrame {
    
    /**
     * Bundle for error dialog titles; setResourceBundle replaces it by looking up a base name with
     * ResourceBundle.getBundle, which throws MissingResourceException if none is found.
     */
    public ResourceBundle jelp_rb;

    public HelpFrame() {
        setResourceBundle(Statics.rb);
        
        initComponents();
        // Created after initComponents; the listeners added there reach navigator only when a
        // button or link fires, and by then it is set.
        navigator = new Navigator();
    }
    
    public void setResourceBundle(String rb) {
        jelp_rb = ResourceBundle.getBundle(rb);
    }
    
    private void initComponents() {

        jToolBar1 = new JToolBar();
        back = new JButton();
        forward = new JButton();
        home = new JButton();
        print = new JButton();
        jSeparator1 = new JToolBar.Separator();
        jScrollPane1 = new JScrollPane();
        content = new JEditorPane();

        // Closing the window ends the JVM; Main.launch switches this to DISPOSE_ON_CLOSE.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        jToolBar1.setRollover(true);

        back.setIcon(new ImageIcon(getClass().getResource("/prileto/jelp/resources/go-previous.png"))); // NOI18N
        // Tooltips come from this bundle, fixed by name rather than taken from jelp_rb, so
        // setResourceBundle does not change them.
        ResourceBundle bundle = ResourceBundle.getBundle("prileto/jelp/resources/Jelp_en");
        back.setToolTipText(bundle.getString("BACK")); // NOI18N
        back.setFocusable(false);
        back.setHorizontalTextPosition(SwingConstants.CENTER);
        back.setVerticalTextPosition(SwingConstants.BOTTOM);
        back.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                backActionPerformed(evt);
            }
        });
        jToolBar1.add(back);

        forward.setIcon(new ImageIcon(getClass().getResource("/prileto/jelp/resources/go-next.png"))); // NOI18N
        forward.setToolTipText(bundle.getString("FORWARD")); // NOI18N
        forward.setFocusable(false);
        forward.setHorizontalTextPosition(SwingConstants.CENTER);
        forward.setVerticalTextPosition(SwingConstants.BOTTOM);
        forward.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                forwardActionPerformed(evt);
            }
        });
        jToolBar1.add(forward);

        home.setIcon(new ImageIcon(getClass().getResource("/prileto/jelp/resources/go-home.png"))); // NOI18N
        home.setToolTipText(bundle.getString("MAIN_PAGE")); // NOI18N
        home.setFocusable(false);
        home.setHorizontalTextPosition(SwingConstants.CENTER);
        home.setVerticalTextPosition(SwingConstants.BOTTOM);
        home.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                homeActionPerformed(evt);
            }
        });
        jToolBar1.add(home);

        print.setIcon(new ImageIcon(getClass().getResource("/prileto/jelp/resources/document-print.png"))); // NOI18N
        print.setToolTipText(bundle.getString("PRINT...")); // NOI18N
        print.setFocusable(false);
        print.setHorizontalTextPosition(SwingConstants.CENTER);
        print.setVerticalTextPosition(SwingConstants.BOTTOM);
        print.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printActionPerformed(evt);
            }
        });
        jToolBar1.add(print);
        jToolBar1.add(jSeparator1);

        // Kept read-only because a JEditorPane fires hyperlink events for HTML links only when it
        // is not editable.
        content.setEditable(false);
        content.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent evt) {
                contentHyperlinkUpdate(evt);
            }
        });
        jScrollPane1.setViewportView(content);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both rows share one width; the toolbar keeps its preferred height of 25, while the
        // scroll pane starts at 304 high and takes any extra width or height up to
        // Short.MAX_VALUE.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE))
        );

        // Sizes the window from the preferred sizes above, about 400 wide and 25 plus a gap plus
        // 304 high.
        pack();
    }                   

    private void backActionPerformed(ActionEvent evt) {                                     
        try {
            // updateButtons disables this button while the back list is empty. The navigator moves
            // before the page loads, so a failed load still shifts the history.
            content.setPage(navigator.goBack());
        }
        catch(Exception e) {
            System.err.println(e);
            JOptionPane.showMessageDialog(null, e, jelp_rb.getString("JELP-_ERROR"), JOptionPane.ERROR_MESSAGE);
        }
        
        // Runs even after a failure, keeping the arrows in step with whatever the navigator now
        // holds.
        updateButtons();
    }                                    

    private void forwardActionPerformed(ActionEvent evt) {                                        
        try {
            content.setPage(navigator.goForward());
        }
        catch(Exception e) {
            System.err.println(e);
            JOptionPane.showMessageDialog(null, e, jelp_rb.getString("JELP-_ERROR"), JOptionPane.ERROR_MESSAGE);
        }
        
        updateButtons();
    }                                       

    private void homeActionPerformed(ActionEvent evt) {                                     
        try {            
            // The page loads first, so if it fails, the exception skips goToPage and the history
            // stays unchanged. Pressing home while already on the index still records it: back
            // gains the index page and curr stays the index page.
            content.setPage(getClass().getResource("/helpset/" + Statics.f.getIndexPage()));
            navigator.goToPage(getClass().getResource("/helpset/" + Statics.f.getIndexPage()).toString());
        }
        catch(Exception e) {
            System.err.println(e);
            JOptionPane.showMessageDialog(null, e, jelp_rb.getString("JELP-_ERROR"), JOptionPane.ERROR_MESSAGE);
        }
        
        updateButtons();
    }                                    

    private void printActionPerformed(ActionEvent evt) {                                      
        try {            
            // JTextComponent.print opens a print dialog for the pane's current contents. The
            // history is not touched, so the buttons need no update.
            content.print();
        }
        catch(Exception e) {
            System.err.println(e);
            JOptionPane.showMessageDialog(null, e, jelp_rb.getString("JELP-_ERROR"), JOptionPane.ERROR_MESSAGE);
        }
    }                                     

    private void contentHyperlinkUpdate(HyperlinkEvent evt) {                                        
        // Only clicks count; ENTERED and EXITED hover events are ignored.
        if(evt.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
            try {
                // Same order as home: load the page, then record it, so a link that fails to load
                // stays out of the history and the forward list is kept.
                content.setPage(evt.getURL());
                navigator.goToPage(evt.getURL().toString());
            }
            catch(Exception e) {
                System.err.println(e);
                JOptionPane.showMessageDialog(null, e, jelp_rb.getString("JELP-_ERROR"), JOptionPane.ERROR_MESSAGE);
            }
            updateButtons();
        }
    }                                       

    /**
     * Same start-up as Main.main but without the system look and feel; a failure in
     * Statics.initialize propagates out of main.
     */
    public static void main(String[] args) throws Exception {
        Statics.initialize();
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Built on the event thread, after Statics.initialize has loaded the Fetcher that
                // initialize reads.
                HelpFrame hf = new HelpFrame();
                hf.initialize();
                hf.setVisible(true);
            }
        });
    }

    private JButton back;
    private JEditorPane content;
    private JButton forward;
    private JButton home;
    private JScrollPane jScrollPane1;
    private JToolBar.Separator jSeparator1;
    private JToolBar jToolBar1;
    private JButton print;
    /**
     * Package-private history shared by every navigation handler.
     */
    Navigator navigator;
    
    /**
     * Enables each arrow only when the matching history list has entries; it is called after each
     * navigation attempt, including failed ones.
     */
    public void updateButtons() {
        if(navigator.isBackEmpty())
            back.setEnabled(false);
        else
            back.setEnabled(true);
            
        if(navigator.isForwardEmpty())
            forward.setEnabled(false);
        else
            forward.setEnabled(true);
    }
    
    /**
     * Loads a page without recording it, so back and forward stay as they were.
     */
    public void navigate(String page) {
        try {
            content.setPage(page);
        }
        catch(Exception e) {
            System.err.println(e);
            JOptionPane.showMessageDialog(null, e, jelp_rb.getString("JELP-_ERROR"), JOptionPane.ERROR_MESSAGE);
        }
    }
    
    public void initialize() {
        // Outside the try: if Statics.f is null, this throws out of initialize instead of showing
        // a dialog.
        setTitle(Statics.f.getTitle());
        try {            
            content.setPage(getClass().getResource("/helpset/" + Statics.f.getIndexPage()));
            // setCurr is used rather than goToPage, so the first page adds nothing to back and
            // both arrows start disabled.
            navigator.setCurr(getClass().getResource("/helpset/" + Statics.f.getIndexPage()).toString());
        }
        catch(Exception e) {
            System.err.println(e);
            JOptionPane.showMessageDialog(null, e, jelp_rb.getString("JELP-_ERROR"), JOptionPane.ERROR_MESSAGE);
        }
        updateButtons();
    }
}
