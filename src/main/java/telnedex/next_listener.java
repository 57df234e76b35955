/*
 * On each button action, asks the map to move one step forward through its history; this listener
 * redraws nothing itself.
 */
package telnedex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class next_listener implements ActionListener
{
  IFSmap map;
  pixel_pane pane;

  public next_listener( IFSmap inmap, pixel_pane inpane )
  {
    map = inmap;
    pane = inpane;
  }

  public void actionPerformed( ActionEvent event )
  {

    map.history_next();
  }

}
