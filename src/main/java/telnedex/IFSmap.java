package telnedex;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JCheckBox;

/**
 * Holds the current map_data, the history list and the hit buffers, and plots each iterated point
 * into the pane's BufferedImage. iterate, update_pane and gray_init share the object lock.
 */
public class IFSmap {
    Main app_pane;
    map_data current_data;
    public static final int NODRAW = 0;
    public static final int DRAWMODE=1;
    private double x,y;

    private pixel_pane pane;  // where we will draw things

    private BufferedImage buff;

    private int width, height;
    public static final int MAXWIDTH = 1000;
    public static final int MAXHEIGHT = 1000;
    private int default_maps = 2;  // number of maps to display
    private boolean gray_levels_flag = true;
    private int gray_buffer[];
    private static int maxcolor = 255;
    private double gray_fudge;
    private int maxhits;
    private boolean invert_colors_flag = false;
    private boolean idle_generate = true;
    private boolean box_flag = false;
    private boolean colors_flag = false;
    private boolean nonlinear_gray_flag = true;
    private float colors_buffer[][];   
    private double max_color_level;
    private int level[] = new int[3];
    /**
     * Row k is the RGB color of map k, each channel from 0 to 1; maps from 15 on all take the last
     * row.
     */
    float colors[][] = {
        // lc = light color
        {1, 0, 1},  // purple
        {1, 0, 0}, // red
        {0, 1, 0}, // green
        {0, 0, 1},  // blue
        {1, 1, 0}, // yellow
        {1, 1, .5f},  // pale yellow
        {1, .5f, 1}, // pale purple    
        
        {.5f, 1, 1},  // pale sky blue
        {.5f, 1, 1},  // pale sky blue
        {.5f, .5f, 1},  // lc violet
        {1, .5f, .5f},  // lc red
        {.5f, 1, .5f},  // lc green
        {.5f, .5f,  0}, // dark yellow
        {.5f, 0, .5f},  // dark violet
        {0, .5f, .5f}, // dark sky blue
        {1, 1, 1} // for lots of maps, use white
    };

    int int_colors[] = new int[colors.length];

    public float[][] get_my_rgb_colors() { return(colors);}
    // Row of both colour tables for map k: maps from 15 on share the last row.
    public int color_row(int k) { return(Math.min(k, colors.length-1));}
    public boolean get_color_flag() {return(colors_flag);}
    public boolean get_boxes_flag() {return(box_flag);}
    
    // return width of the pixel pane
    public int get_width() {return(width);}
    
    // return height of the pixel pane
    public int get_height() {return(height);}

    long point_counter;
    double elapsed_sec;
    long total_nsec;
    long clock_start;
    
    // Currently, the input pane is for the screen
    public IFSmap(int in_mapcount, pixel_pane in_pane,
    		Main in_app_pane)
    {
    	pane = in_pane;
    	app_pane = in_app_pane;
    	buff = pane.getBufferedImage();
    	width = pane.getWidth();
    	if (width>MAXWIDTH) width = MAXWIDTH;  // because of memory limits
    	height = pane.getHeight();
    	if (height>MAXHEIGHT) height= MAXHEIGHT;
    	history = new ArrayList<map_data>();
    	history_spot=-1;
    	
    	for (int k=0; k<colors.length; k++) {
            // Packs to 0xRRGGBB; for example pale yellow {1, 1, .5f} gives 255, 255, 127 (127.5
            // truncated), so 0xFFFF7F.
            int_colors[k] = 65536*(int)(maxcolor*colors[k][0])
                +  256*(int)(maxcolor*colors[k][1])
                +      (int)(maxcolor*colors[k][2]);
    	}
    	
    	current_data = new map_data(in_mapcount);
    	current_data.randomize();
        // Buffers are sized for the clamped maximum, so any row*width+col with width <= MAXWIDTH
        // and height <= MAXHEIGHT fits, and resizing needs no reallocation.
        gray_buffer = new int[MAXWIDTH*MAXHEIGHT];
        colors_buffer = new float[MAXWIDTH*MAXHEIGHT][3];
    	gray_init();
    }

    public void set_data(map_data new_data)
    {    current_data = new_data; 
         pane.set_filename(current_data.get_filename());
         app_pane.set_nummaps(current_data.get_mapcount());
    }


    public double [][] get_view_matrix() {
        return(current_data.get_view_matrix(width,height));
    }

    ArrayList<map_data> history;

    int history_spot;
    /**
     * Always appends, even after stepping back with history_prev, so history_spot jumps to the
     * newest entry and no entry is dropped.
     */
    public void add_history()
    {
    	history.add(current_data);
    	history_spot = history.size()-1;
    	app_pane.set_prev_enabled(true);
    	app_pane.set_next_enabled(false);
    }
    

    public void history_prev()
    {
    	if (history_spot > 0) {
    		history_spot--;
    			// set_data does not clear the buffers; the gray_init call that follows wipes the
    			// old image.
    			set_data( history.get(history_spot));
    			app_pane.set_next_enabled(true);
    			gray_init();
    	}
        if (history_spot==0) app_pane.set_prev_enabled(false);
    }
    
    public void history_next()
    {
    	if (history_spot < history.size()-1) {
    		history_spot++;
    		set_data( history.get(history_spot));
    		app_pane.set_prev_enabled(true);
    		gray_init();
    	}
    	if (history_spot == history.size()-1) app_pane.set_next_enabled(false);
    }

    // history_spot can end up outside the list bounds
    public void set_history_spot(int spot) {
        history_spot = spot;
    	app_pane.set_prev_enabled(history_spot>0);
    	app_pane.set_next_enabled(history_spot <history.size()-1);
    }
    
    public int get_history_spot() {return(history_spot);}


    public synchronized void update_pane() {
        buff = pane.getBufferedImage();
        width = pane.getWidth();
        height = pane.getHeight();
        if (width>MAXWIDTH) width = MAXWIDTH;
        if (height>MAXHEIGHT) height= MAXHEIGHT;
        gray_init();
    }

    public synchronized void iterate(int flag) {
    	// assume gray_levels_flag is off if gray_buffer==null
        current_data.iterate();

        int gray, col, row;
        // The point moves and col/row are computed even when plotting is off, so the orbit
        // continues from where it was.
        col = current_data.get_col(width);
        row = current_data.get_row(height);

        if (!idle_generate) return;  // iterate without plotting

    	// Points outside the window are neither drawn nor counted in point_counter.
    	if (row<0 || row >= height || col< 0 || col >= width) return;
        
    	 // draw
           if (gray_levels_flag && colors_flag && colors_buffer != null) {
              // color

              int whichmap = color_row(current_data.get_which());
              int spot = row*width + col;    

              for (int n=0; n<3; n++) {

                  // Adds the map's color to the pixel's channel sum. max_color_level is shared by
                  // all three channels, so their relative brightness is kept.
                  double p = (colors_buffer[spot][n] += colors[whichmap][n]);
                  if (nonlinear_gray_flag) {
                     if (p > max_color_level) {
                        max_color_level = p;
                        // Same mapping as the gray path below, with channel sums in place of hit
                        // counts.
                        if (max_color_level < maxcolor) gray_fudge = 0.0;
                        else gray_fudge = (max_color_level-maxcolor)/maxcolor/max_color_level;
                     }
                     level[n] = (int)(p/(gray_fudge*p+1));
                  }
                  else {
                     if (p > max_color_level) {
                        max_color_level = p;
                        gray_fudge = maxcolor/max_color_level;
                     }
                     level[n] = (int)(gray_fudge*p);
                  }
                  if (invert_colors_flag) level[n] = maxcolor-level[n];
               }
               buff.setRGB(col,row,
                       level[2] + 256*(level[1] + 256*level[0]));
            }
            else if (gray_levels_flag && gray_buffer != null) {
                // Only the hit pixel is rewritten, so other pixels keep the shade computed when
                // they were last hit, even after maxhits grows.
                gray_buffer[row*width+col]++;
                int p = gray_buffer[row*width+col];
                if (nonlinear_gray_flag) {
                    // Nonlinear mapping: image= p/(fudge*p+1), where p=hits, fudge is small
                    if (p > maxhits) {
                        maxhits = p;
                        // Below 255 hits the fudge is 0 and gray equals the hit count. With
                        // maxhits 1020, fudge = 765/255/1020 ≈ 0.00294; a pixel with 1020 hits
                        // gives 1020/(3+1) = 255, and one with 10 hits gives about 9.7, so 9.
                        if (maxhits < maxcolor) gray_fudge = 0.0;
                        else gray_fudge = (double)(maxhits-maxcolor)/maxcolor/maxhits;
                            // kludge to make the function change gradually wrt # hits
                    }
                    gray = (int)(p/(gray_fudge*p+1));
                           // the fudge factor will put maxhits at 255
                }
                else {   // linear mapping
                    if (p > maxhits) {
                        maxhits = p;
                        // The current brightest pixel maps to 255, or 254 where the product
                        // rounds down.
                        gray_fudge = (double)maxcolor/maxhits;
                    }
    
                    gray = (int)(p*gray_fudge);
                }
                if (invert_colors_flag) gray = maxcolor-gray;
                buff.setRGB(col,row,gray+256*(gray+256*gray));
            }
           else if (colors_flag) {
               // no gray levels, but colors
               buff.setRGB(col,row,int_colors[color_row(current_data.get_which())]);

              // Hmm, if transforms overlap too much, colors get lost.  
              // Find some easy way to normalize brightness?

         }
           else {  // black and white
                buff.setRGB(col,row,invert_colors_flag ? 0x000000 : 0xFFFFFF);
           }
        point_counter++;
    }

    public BufferedImage get_buff(){return this.buff;}

    public map_data get_map_data() {return(current_data);}
    
    public void set_gray(boolean b) {gray_levels_flag =b;
        gray_init();
    }
    
    public void set_idle_generate(boolean b) {
    	idle_generate = b;
    	JCheckBox idlebox = app_pane.get_idle_checkbox();
    	if (idlebox!=null) idlebox.setSelected(b);
        // clock_start marks when generation resumed; total_nsec accumulates only closed intervals.
        if (b) clock_start = System.nanoTime();
        else   total_nsec += (System.nanoTime() -clock_start);

    }
    public boolean get_idle_generate() {return(idle_generate);}
    public void set_boxflag(boolean b) {box_flag = b;}
    
    public void set_invert_flag(boolean b) {
        invert_colors_flag=b;
        pane.setBackground(b ? Color.WHITE : Color.BLACK);
        gray_init();  // redraw with the inverted colors
    }

    public boolean get_invert_flag() {return(invert_colors_flag);}
    
    public int get_default_maps() {return(default_maps);}
    public void set_default_maps(int n) {default_maps =n;}


    public void set_nonlinear_gray(boolean b) {nonlinear_gray_flag = b;}
    public void set_colors_flag(boolean b) {colors_flag = b;}

    synchronized void gray_init() {
        // Turning generation off first stops plotting during the clear and folds elapsed time into
        // total_nsec. total_nsec is then zeroed, and set_idle_generate(true) restarts the clock,
        // so gray_init always leaves generation on.
        set_idle_generate(false);

        // Only the active width*height prefix is cleared, which covers every index iterate can
        // touch.
        for (int i=0; i<height*width; i++) {gray_buffer[i]=0;
                colors_buffer[i][0] =colors_buffer[i][1] =colors_buffer[i][2]=0.0f;}
        pane.clear_pane();
        gray_fudge=0;
        max_color_level=0;
        maxhits=0;
        
        point_counter = 0;
        elapsed_sec = 0;
        total_nsec = 0;
        clock_start = System.nanoTime();
        set_idle_generate(true);
    }
    
    public int point_rate() {
    	// Counts only time spent generating: the stored intervals plus the running one if
    	// generation is on. For example, 3,000,000 points over 1.5 s gives 2,000,000.
    	double sec = total_nsec/1e9;
        if (idle_generate) sec += (System.nanoTime() -clock_start)/1e9;
        return((int)(point_counter/sec));
    }

    public long point_count() {return(point_counter);}

}
