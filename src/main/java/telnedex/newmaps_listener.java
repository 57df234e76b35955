/*
 * On a button action, replaces the map set with a randomized copy of the default maps, records the
 * new set in history, and restarts idle generation on a cleared pane.
 */
package telnedex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class newmaps_listener implements ActionListener
{
  IFSmap map;
  pixel_pane pane;
  JCheckBox idle_checkbox;

  public newmaps_listener( IFSmap inmap, pixel_pane inpane )
  {
    map = inmap;
    pane = inpane;
  }

  /**
   * The idle checkbox is optional; when it has been set, it is ticked to match idle generation
   * being turned on.
   */
  public void set_idlebox( JCheckBox box )
  {
    idle_checkbox = box;
  }

  public void actionPerformed( ActionEvent event )
  {
    /* Replace the current maps with a new random set */
    map_data new_data = new map_data(map.get_default_maps());

    new_data.randomize();

    map.set_data( new_data );
    map.add_history();
    map.gray_init();
    if (idle_checkbox != null)
      idle_checkbox.setSelected( true );
    map.set_idle_generate( true );
    pane.clear_pane();
  }

}
