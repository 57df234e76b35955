/*
 * Shows a dialog of JVM memory figures, the map's image size and the processor count each time the
 * info button is pressed.
 */
package telnedex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JOptionPane;

// Listener for info about memory usage and program data.
class info_listener implements ActionListener {

    IFSmap map;
    pixel_pane pane;
    Runtime runtime = Runtime.getRuntime();
    /**
     * Groups digits by thousands with no decimals, so 268435456 bytes shows as 268,435,456.
     */
    DecimalFormat myFormatter = new DecimalFormat( "#,###,###,###" );

    public info_listener( IFSmap inmap, pixel_pane inpane ) {
        map = inmap;
        pane = inpane;
    }

    public void actionPerformed( ActionEvent event ) {
        // Values are read afresh on each press, so the figures reflect memory use at that moment.
        JOptionPane.showMessageDialog( null,
            "Memory max: " + myFormatter.format( runtime.maxMemory() ) +
            "\nFree memory: " + myFormatter.format( runtime.freeMemory() ) +
            "\nCurrent memory: " + myFormatter.format( runtime.totalMemory() ) +
            "\nImage size: " + map.get_width() + "x" + map.get_height() +
            "\nProcessors: " + runtime.availableProcessors(),
            "IFS applet info", JOptionPane.INFORMATION_MESSAGE);
    }
}
