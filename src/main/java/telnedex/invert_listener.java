/*
 * Passes the "Invert colors" checkbox state to the map's invert flag, where a checked box asks for
 * black on white.
 */
package telnedex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Listener for invert-colors checkbox.
class invert_listener implements ItemListener {
   
   IFSmap map;
   pixel_pane pane;
   
   public invert_listener( IFSmap inmap, pixel_pane inpane ) {
      map = inmap;
      pane = inpane;
   }

   public void itemStateChanged( ItemEvent event ) {
     map.set_invert_flag( event.getStateChange() == ItemEvent.SELECTED );
   }

}
