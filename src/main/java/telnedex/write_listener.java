/*
 * Saves the current map data to an .ifs file the user picks, then shows the saved path on the
 * pane. Idle generation is paused while the dialog is open and resumed afterwards, whether the
 * user saves or cancels.
 */
package telnedex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

class write_listener implements ActionListener
{
  IFSmap map;
  pixel_pane pane;  /* Displays filename of current file */
  JFileChooser chooser;
  FileNameExtensionFilter filter;

  public write_listener( IFSmap inmap, pixel_pane inpane )
  {
    map = inmap;
    pane = inpane;
    // One chooser is kept for all actions, so the dialog reopens in the folder used last time.
    chooser = new JFileChooser();
    filter = new FileNameExtensionFilter( "IFS files", "ifs" );
    chooser.setFileFilter( filter );
    chooser.setDialogType( JFileChooser.SAVE_DIALOG );    
  }

  public void actionPerformed( ActionEvent event )
  {

    map.set_idle_generate( false );

    chooser.setDialogTitle("Save IFS file");
    int returnVal = chooser.showSaveDialog(null);
    if (returnVal != JFileChooser.APPROVE_OPTION)
    {
      map.set_idle_generate( true );
      return;
    }

    String fullpath = chooser.getSelectedFile().getAbsolutePath();
    // Adds the extension only when it is missing: "shape" becomes "shape.ifs", and "shape.ifs"
    // stays as it is.
    if ( !fullpath.endsWith(".ifs") ) 
      fullpath += ".ifs";

    map.get_map_data().save_ifs_file( fullpath );
    pane.set_filename( fullpath );  /* Display filename */

    map.set_idle_generate( true );
  }

}
