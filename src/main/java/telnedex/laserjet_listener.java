/*
 * Forwards each button press to one laserfile built at construction, so every save reuses the same
 * file chooser.
 */
package telnedex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class laserjet_listener implements ActionListener
{
	IFSmap map;
	pixel_pane pane;
	laserfile laser_saver;
	
	public laserjet_listener(IFSmap inmap, pixel_pane inpane)				// constructor
	{
		map=inmap;
		pane=inpane;
		laser_saver=new laserfile(map);
	}
	
	public void actionPerformed(ActionEvent event)									// button action
	{
		laser_saver.laser_save();
	}
}
