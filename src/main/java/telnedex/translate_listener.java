/*
 * Shifts the map data by the fixed offset given at construction, so separate instances can handle
 * different directions.
 */
package telnedex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class translate_listener implements ActionListener
{
  IFSmap map;
  pixel_pane pane;
  double dx, dy;

  public translate_listener( IFSmap inmap, pixel_pane inpane, double indx, double indy )
  {
    map = inmap;
    pane = inpane;
    dx = indx;
    dy = indy;
  }

  public void actionPerformed( ActionEvent event )
  {
    /* Shift the maps by the amounts given at construction */

    map.get_map_data().translate( dx, dy );
    // gray_init follows the change, as it does in the other map-editing listeners.
    map.gray_init();
  }

}
