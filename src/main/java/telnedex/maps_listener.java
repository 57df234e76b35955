/*
 * Builds a random IFS whose map count comes from the combo box, index 0 giving 2 maps. It installs
 * the IFS on the shared map with a history entry and clears the pane for redrawing.
 */
package telnedex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class maps_listener implements ActionListener
{
	IFSmap map;
	pixel_pane pane;
	int maps_to_do;
	
	public maps_listener(IFSmap inmap, pixel_pane inpane)				// constructor
	{
		map=inmap;
		pane=inpane;
	}
	
	public void actionPerformed(ActionEvent event)									// button action
	{
		JComboBox box=(JComboBox)event.getSource();
		maps_to_do = box.getSelectedIndex()+2;
		map_data new_data = new map_data(maps_to_do);
		map.set_default_maps(maps_to_do);
		new_data.randomize();
		map.set_data(new_data);
		map.add_history();
		map.gray_init();
    	pane.clear_pane();
	}
}
