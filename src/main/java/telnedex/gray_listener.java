/*
 * Forwards the "Gray levels" checkbox state to set_gray. Main selects the box after attaching this
 * listener, so set_gray(true) runs once during init.
 */
package telnedex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Listener for gray toggle checkbox.
class gray_listener implements ItemListener {

   IFSmap map;
   pixel_pane pane;

   public gray_listener( IFSmap inmap, pixel_pane inpane ) {
      map = inmap;
      pane = inpane;
   }

   public void itemStateChanged( ItemEvent event ) {
      map.set_gray( event.getStateChange() == ItemEvent.SELECTED );
   }
}
