/*
 * Renders the current IFS attractor into a 1-bit bitmap and writes it as a LaserJet PCL raster
 * file. laser_save pauses idle generation on the shared map, asks for a print size and a re-hit
 * target, and sprays iterated points into the bitmap until that target is met. It then asks where
 * to save. Each return path turns idle generation back on.
 */
package telnedex;

import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class laserfile 
{
	JFileChooser chooser;
	IFSmap map;
	FileNameExtensionFilter filter;
	
    public laserfile(IFSmap inmap) 
    {
    	 map=inmap;
         chooser = new JFileChooser();
         filter = new FileNameExtensionFilter("LaserJet files","pcl");
         chooser.setFileFilter(filter);
         chooser.setDialogType(JFileChooser.SAVE_DIALOG);
    }
    
    void laser_save()
    {
    
    	map.set_idle_generate(false);
    	
        double maxinch=8.0;
        double laser_size=2.0;
        int laser_res=600;
    	
        int cols=0,rows=0;
        
    	// Re-prompts until the size lies within 0.99 to 8.01 inches; text that does not parse
    	// becomes 0.0, which fails the test and asks again, while Cancel (null) leaves at once.
    	do										// user inputs desired image size
    	{
    		try
    		{
    			String inputValue = JOptionPane.showInputDialog("Please input size in inches, 1 to 8:");
    			if(inputValue==null)
    			{
    				map.set_idle_generate(true);
    				return;
    			}
    			laser_size=Double.valueOf(inputValue);		// size of image
    		}
    		catch(Exception ex)
    		{
    			laser_size=0.0;
    		}
    	}
    	while(laser_size < 0.99 || laser_size > (maxinch+0.01));
    	
    	
    	// Square image at 600 dpi: 2.0 inches gives (int)(1200.9) = 1200 pixels each way, 1.5
    	// inches gives 900.
    	cols=(int)(laser_size*laser_res+0.9);		// number of columns and rows in pixels
    	rows=(int)(laser_size*laser_res+0.9);
    	// Rows are padded to whole bytes: 900 columns need (900+7)/8 = 113 bytes.
    	int byteprow=(cols+7)/8;					// number of bytes per row, 8 pixels per byte
    	
    	byte image[] = new byte[byteprow*(rows+1)];	// allocate whole image at once
    	long image_points=0;						// number of points sprayed on the image
    	long hits=0;								// collisions
    	
    	double target=0.1;
    	
        Object[] possibleValues = { "50%","75%","90%","95%","99%","99.9%" };
        Object selectedValue = JOptionPane.showInputDialog(null,
            "Choose target re-hit level", "Input",
            JOptionPane.QUESTION_MESSAGE, null,
            possibleValues, possibleValues[0]);

        if(selectedValue==null)
    	{
    		map.set_idle_generate(true);
    		return;
    	}
        
        // Reference comparison works because the dialog returns the very element chosen from
        // possibleValues.
        if(selectedValue==possibleValues[0])target=0.50;
        else if(selectedValue==possibleValues[1])target=0.75;
        else if(selectedValue==possibleValues[2])target=0.90;
        else if(selectedValue==possibleValues[3])target=0.95;
        else if(selectedValue==possibleValues[4])target=0.99;
        else if(selectedValue==possibleValues[5])target=0.999;
        
    	map_data current_data=map.get_map_data();
    	
    	// At 90%, after 10000 points it needs more than 9000 landings on already-set pixels;
    	// points falling outside the image add to image_points but never to hits.
    	while(hits <= target*image_points)		// loop until target re-hit level is reached
    	{
    		current_data.iterate();				// get next point
    		int col = current_data.get_col(cols);
    		int row = current_data.get_row(rows);
    		if(row >= 0 && row < rows && col >= 0 && col<cols)
    		{	
    			// Pixels are packed most significant bit first: column 10 sits in byte 1 of its
    			// row under mask 0x80>>2 = 0x20.
    			int spot = row*byteprow+(col>>3);
    			int bit = 0x80>>(col&7);
    			if((image[spot]&bit)!=0)hits++;
    			else image[spot]|=bit;
    		}
    		image_points++;
    	}
    	
        int returnVal = chooser.showSaveDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) 
        {
	    	String fullpath = chooser.getSelectedFile().getAbsolutePath();
	
	    	if(!fullpath.endsWith(".pcl"))fullpath+=".pcl";
	    	
	    	try (FileOutputStream outfd = new FileOutputStream(fullpath))	// closed on failure too
	    	{
	    		PrintStream printfd = new PrintStream(outfd);
	    		// Horizontal offset in 1/720-inch units centers the image on an 8-inch width: a
	    		// 2-inch image starts at 720*(8-2)/2 = 2160.
	    		printfd.printf("\033E\033&a%dH",(int)(720*(maxinch-laser_size)/2.0));
	    	    printfd.printf("\033*t%dR\033*r1A",laser_res);
	    	    
	    	    for(int r=0;r<rows;r++)
	    	    {
	    	    	// Each row is sent as a transfer command naming its byte count, followed by
	    	    	// exactly that many raw bytes from the bitmap.
	    	    	printfd.printf("\033*b%dW",byteprow);
	    	    	outfd.write(image,r*byteprow,byteprow);
	    	    }
	    	    
	    	    printfd.printf("\033*rB\n%s\n\f",fullpath);
	    	}
	        catch(Exception ex)
	        {    
	            JOptionPane.showMessageDialog(null,ex.toString(),"Save Laserjet file "+fullpath,JOptionPane.WARNING_MESSAGE);   
	            map.set_idle_generate(true);
	            return;
	        }
        }
        else
        {
        	map.set_idle_generate(true);
        	return;
        }
    	JOptionPane.showMessageDialog(null,"Done! "+image_points+" points generated.","LaserJet file", JOptionPane.INFORMATION_MESSAGE); 
    	map.set_idle_generate(true);
    }
}
