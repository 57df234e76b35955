/*
 * Links a checkbox to the map's nonlinear gray setting: ticking turns it on and unticking turns it
 * off, and either change calls gray_init.
 */
package telnedex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class nonlinear_listener implements ItemListener
{
  IFSmap map;
  pixel_pane pane;

  public nonlinear_listener( IFSmap inmap, pixel_pane inpane )
  {
    map = inmap;
    pane = inpane;
  }

  public void itemStateChanged( ItemEvent event )
  {
    map.set_nonlinear_gray( (event.getStateChange() == ItemEvent.SELECTED) );
    map.gray_init();
  }

}
