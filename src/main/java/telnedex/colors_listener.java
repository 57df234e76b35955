/*
 * Passes the "Colors" checkbox state to the map's colors flag each time the box is toggled.
 */
package telnedex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Listener for color and black&white checkbox.
class colors_listener implements ItemListener {

   IFSmap map;
   pixel_pane pane;

   public colors_listener( IFSmap inmap, pixel_pane inpane ) {
      map = inmap;
      pane = inpane;
   }

   public void itemStateChanged( ItemEvent event ) {
      map.set_colors_flag( ( event.getStateChange() == ItemEvent.SELECTED ) );
      // Idle generation is switched on after every toggle, whatever its earlier setting was.
      map.set_idle_generate( true );
   }

}
