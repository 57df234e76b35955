/*
 * Opens help when the Help button is pressed. Standalone runs show the help frame that Main built,
 * and applet runs ask the browser to open the help page in a window named "help".
 */
package telnedex;

import java.applet.AppletContext;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

// Listener for the help button.
class help_listener implements ActionListener {
    
    AppletContext my_context;
    boolean standalone;
    URL help_url;
    JFrame help_frame;
    
    public help_listener( boolean alone, AppletContext context, JFrame the_help_frame ) {
        my_context = context;
        standalone = alone;
        help_frame = the_help_frame;
        // If the address cannot be parsed, a dialog shows the error and help_url stays null.
        try { help_url = new URL( "http://www.ifs-help.example/IFS/applet_help.htm" ); }
        catch ( Exception ex )  { JOptionPane.showMessageDialog( null, ex.toString() ); }
    }

    public void actionPerformed( ActionEvent event ) {
        if ( standalone ) help_frame.setVisible( true );
        else my_context.showDocument( help_url, "help" );
    }
}
