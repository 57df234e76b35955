package telnedex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener for dropdown menu events from loading list of famous IFS.
class famous_ifs_listener implements ActionListener {

   IFSmap map;
   pixel_pane pane;
   map_data my_map;

   public famous_ifs_listener( IFSmap inmap, pixel_pane inpane, map_data indata ) {
      map = inmap; pane = inpane; my_map = indata;
   }

   public void actionPerformed( ActionEvent event ) {
      // The map gets a copy of the menu entry, not the entry itself, so the item can be picked
      // again; gray_init follows the new data.
      map.set_data( my_map.copy() );
      map.gray_init();
   }
}
