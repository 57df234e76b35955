/*
 * Writes a BufferedImage to a file the user picks, in BMP, JPEG, PNG or GIF format. The
 * constructor builds one save chooser with a filter for each format. save_image pauses the map's
 * point generation and shows the chooser. It then derives the format and file extension from the
 * chosen filter, hands the buffer to ImageIO, and switches generation back on.
 */
package telnedex;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

// Generate an image file from a BufferedImage.
// This can also be used for generating any of several other image formats.
public class giffer {
        
    JFileChooser chooser;
    IFSmap map;
    FileNameExtensionFilter gif_filter, bmp_filter, jpg_filter, png_filter;
    
    public giffer( IFSmap inmap ) {
        map = inmap;
        chooser = new JFileChooser();
        // With the all-files option removed, the user can only pick one of the four filters added
        // below.
        chooser.setAcceptAllFileFilterUsed( false );
        
        // Filters.
        bmp_filter = new FileNameExtensionFilter( "BMP image files", "bmp" );
        chooser.addChoosableFileFilter( bmp_filter );
        jpg_filter = new FileNameExtensionFilter( "JPEG image files", "jpg" );
        chooser.addChoosableFileFilter( jpg_filter );
        png_filter = new FileNameExtensionFilter( "PNG image files", "png" );
        chooser.addChoosableFileFilter( png_filter );
        gif_filter = new FileNameExtensionFilter( "GIF image files", "gif" );
        chooser.addChoosableFileFilter( gif_filter );
        
        chooser.setDialogType( JFileChooser.SAVE_DIALOG );
    }
    
    public void save_image( BufferedImage buff, String format ) {
        // Point generation stays paused while the dialog is open and while the file is written.
        map.set_idle_generate( false );
        chooser.setDialogTitle( "Save image " + map.get_width() + "x" + map.get_height() );
        int returnVal = chooser.showDialog( null, "Save" );
        
        if ( returnVal == JFileChooser.APPROVE_OPTION ) {
            String fullpath = chooser.getSelectedFile().getAbsolutePath();
            FileFilter filter = chooser.getFileFilter();
            String image_format = "gif";
            if ( filter == gif_filter ) {
                image_format = "gif";
                // The extension is appended only when it is absent: "fern" becomes "fern.gif",
                // while "fern.gif" is kept as it is.
                if ( !fullpath.endsWith( ".gif" ) ) fullpath += ".gif";
            }
            else if ( filter == bmp_filter ) {
                image_format = "bmp";
                if ( !fullpath.endsWith( ".bmp" ) ) fullpath += ".bmp";
            }
            else if ( filter == png_filter ) {
                image_format = "png";
                if ( !fullpath.endsWith( ".png" ) ) fullpath += ".png";
            }
            else if ( filter == jpg_filter ) {
                image_format = "jpg";
                if ( !fullpath.endsWith( ".jpg" ) ) fullpath += ".jpg";
            }

            try {
                ImageIO.write( buff, image_format, new File( fullpath ) );
            }
            catch ( Exception ex ) {
                // Write errors are shown in a warning dialog rather than thrown, so the method
                // still goes on to resume generation.
                JOptionPane.showMessageDialog( null, ex.toString(), "Save image file " + fullpath, JOptionPane.WARNING_MESSAGE );
            }
        }
        // Runs whether the dialog was approved or cancelled.
        map.set_idle_generate( true );
    }
    
}
