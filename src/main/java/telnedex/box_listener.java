/*
 * Copies the "Show parallelograms" checkbox state into the map's box flag: checking the box passes
 * true, clearing it passes false.
 */
package telnedex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class box_listener implements ItemListener {
   
   IFSmap map;
   pixel_pane pane;
   
   public box_listener( IFSmap inmap, pixel_pane inpane ) {
      map = inmap;
      pane = inpane;
   }
   
   
   public void itemStateChanged( ItemEvent event ) {
      map.set_boxflag( ( event.getStateChange() == ItemEvent.SELECTED ) );
   }
}
