/*
 * Saves the map's current image buffer through one giffer built at construction, so a single file
 * chooser is reused across clicks.
 */
package telnedex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Action listener for saving image file.
class gif_listener implements ActionListener {
    
    IFSmap map;
    pixel_pane pane;
    giffer gif_saver;
    
    public gif_listener( IFSmap inmap, pixel_pane inpane ) {
        map = inmap;
        pane = inpane;
        gif_saver = new giffer( map );
    }
    
    public void actionPerformed( ActionEvent event ) {
        // The buffer is fetched at click time, and save_image writes the format chosen in its
        // dialog.
        gif_saver.save_image( map.get_buff(), "gif" );
    }
}
