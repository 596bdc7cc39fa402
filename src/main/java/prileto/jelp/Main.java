/*
 * Entry points that load the shared help settings and open a HelpFrame: main starts it as a
 * standalone application with the system look and feel, and launch opens the window from other
 * code.
 */
package prileto.jelp;

import java.awt.EventQueue;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class Main {
    public static void main(String[] args) {
        try {   
            Statics.initialize();
            
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            
            // The try covers only scheduling; exceptions inside run() occur later on the event
            // thread and are not caught here.
            EventQueue.invokeLater(new Runnable() {
                public void run() {

                    HelpFrame hf = new HelpFrame();
                    hf.initialize();
                    hf.setVisible(true);
                    
                }
            });            
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex, "Jelp- Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    public static void launch() {
        try {   
            Statics.initialize();
            HelpFrame hf = new HelpFrame();
            // Closing this window disposes it without exiting the JVM.
            hf.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

            hf.initialize();
            hf.setVisible(true);
        } 
        
        catch(Exception e) {
            JOptionPane.showMessageDialog(null, e, "Jelp- Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
