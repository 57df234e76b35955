/*
 * Loads one or more chosen IFS files, each into a fresh map_data that is set on the shared map and
 * pushed onto its history, with idle generation paused meanwhile. After the loop it sets the
 * history spot to one before the first file's entry and calls history_next.
 */
package telnedex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

class load_listener implements ActionListener
{
	IFSmap map;
	pixel_pane pane;
	JFileChooser chooser;
	FileNameExtensionFilter filter;
	
	public load_listener(IFSmap inmap, pixel_pane inpane)				// constructor
	{
		map=inmap;
		pane=inpane;
        chooser = new JFileChooser();
        filter = new FileNameExtensionFilter("IFS files","ifs");
        chooser.setFileFilter(filter);
        chooser.setMultiSelectionEnabled(true);	
	}
	
	public void actionPerformed(ActionEvent event)									// button action
	{
		map.set_idle_generate(false);
		// Clears the previous selection so the dialog opens without last time's files marked.
		chooser.setSelectedFiles(null);
		chooser.setDialogTitle(" Load IFS file");
		int returnVal = chooser.showOpenDialog(null);
		
		int hspot=-1;

        if(returnVal == JFileChooser.APPROVE_OPTION)
        {
        	File[] files=chooser.getSelectedFiles();
        	for(int n=0;n<files.length;n++)
        	{
            	map_data new_data = new map_data(10);
            	new_data.load_ifs_file(files[n].getAbsolutePath());
            	map.set_data(new_data);
        		map.add_history();
        		if(n==0)hspot=map.get_history_spot();
        	}
    		// hspot stays -1 when the dialog is cancelled, leaving the history position untouched.
    		if(hspot>=0)
    		{
    			map.set_history_spot(hspot-1);
    			map.history_next();
    		}
        }
        
		map.set_idle_generate(true);
	}
}
