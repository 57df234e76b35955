/*
 * Turns idle point generation on or off with the "Generate points" checkbox. Main sets the
 * starting true value itself, because it checks the box before attaching this listener.
 */
package telnedex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Listener for generate-during-idle-time checkbox.
class idle_listener implements ItemListener {
   
   IFSmap map;
   pixel_pane pane;
   
   public idle_listener( IFSmap inmap, pixel_pane inpane ) {
      map = inmap;
      pane = inpane;
   }
   
   public void itemStateChanged( ItemEvent event ) {
      map.set_idle_generate( ( event.getStateChange() == ItemEvent.SELECTED ) );
   }
   
}
