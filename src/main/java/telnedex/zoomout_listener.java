/*
 * On each action, calls zoom with a factor of 1.5, the reciprocal of the zoom-in factor, and then
 * calls gray_init.
 */
package telnedex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class zoomout_listener implements ActionListener
{
  IFSmap map;
  pixel_pane pane;

  public zoomout_listener( IFSmap inmap, pixel_pane inpane )
  {
    map = inmap;
    pane = inpane;
  }

  public void actionPerformed( ActionEvent event )
  {

    map.get_map_data().zoom( 1.5 );
    map.gray_init();
  }

}
