package telnedex;

import java.awt.Polygon;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class map_data
{
	private double maps[][];			// the affine maps, first index is the map index
	private double probs[];       		// the probability of each map
	private int mapcount;				// number of maps in an IFS (not counting dummy 0th map)
	public double xmin,ymin,xmax,ymax;	// region of x-y space to be shown
	double window_corners[][];			// the corners of the shape forming the edge of the visible region in x-y space
	double view_mat[][];				// the transformation matrix from x-y space to screen space
	public double x,y; 				// variable carrying points to the next iteration.
	private int whichmap;				// last map that was used in iteration
	private String filename=null;		// filename of IFS data
	public static ArrayList<map_data> famous_ifs;
	private static double map_magnitude;

	public map_data(int in_mapcount)			// constructor for IFS
	{
		mapcount=in_mapcount;
		maps=new double[mapcount+1][6];
		probs=new double[mapcount+1];
		window_corners=new double[4][3];
		view_mat=new double[3][3];
	}

	public map_data copy()
	{
		map_data mapcopy = new map_data(this.mapcount);
		mapcopy.xmax = this.xmax;
		mapcopy.xmin = this.xmin;
		mapcopy.ymax = this.ymax;
		mapcopy.ymin = this.ymin;
		mapcopy.x = this.x;
		mapcopy.y = this.y;
		mapcopy.filename = this.filename;
		for (int i = 0; i <= mapcount; i++) {
			mapcopy.probs[i] = this.probs[i];
			for (int j = 0; j < 6; j++)
			{
				mapcopy.maps[i][j] = this.maps[i][j];
			}
		}
		for (int i = 0; i < 4; i++)
		{
			for (int j = 0; j < 3; j++)
			{
				mapcopy.window_corners[i][j] = this.window_corners[i][j];
			}
		}
		
		return mapcopy;
	}

	public int get_mapcount()
	{
		return(mapcount);
	}
	
	public void zoom(double factor)				// zoom in to fraction factor of current image
	{
		double newxmin = ((xmin+xmax) - (xmax-xmin)*factor)/2;
		double newxmax = ((xmin+xmax) + (xmax-xmin)*factor)/2;
		double newymin = ((ymin+ymax) - (ymax-ymin)*factor)/2;
		double newymax = ((ymin+ymax) + (ymax-ymin)*factor)/2;
		
		xmin=newxmin;
		xmax=newxmax;
		ymin=newymin;
		ymax=newymax;
	}

	public void translate(double xfactor, double yfactor)			// shift window by fractions of its width and height
	{
		double newxmin = xmin + (xmax-xmin)*xfactor;
		double newxmax = xmax + (xmax-xmin)*xfactor;
		double newymin = ymin + (ymax-ymin)*yfactor;
		double newymax = ymax + (ymax-ymin)*yfactor;
		xmin=newxmin;
		xmax=newxmax;
		ymin=newymin;
		ymax=newymax;
	}

	public void randomize()								// create IFS list with totally random coefficients
	{
		boolean redo_flag;
		int tries=0;
		
		do{
			tries++;
			redo_flag=false;
			
			for(int i=1;i<=mapcount;i++)
			{
				probs[i]=1/(double)mapcount;			// equal probabilities
				for(int j=0;j<6;j++)
				{
					maps[i][j] = (2*Math.random()-1)*map_magnitude;			// random coefficients
		
				}
			}
			
			x=0.0;											// initialize x,y coordinates
			y=0.0;
			ymin=100.0; xmin=100.0;
			ymax=-100.0; xmax=-100.0;
			
			for(int i=0;i<1000;i++)							// for 1000 generations
			{
				iterate();									// generate 1000 points
				if(x<-100.0||x>100.0||y<-100.0||y>100.0)	// if the attractor is diverging to infinity
				{
					redo_flag=true;							// try again
					break;
				}
				if(i>100)
				{
					if(x < xmin)xmin=x;						// track the maximum extents of the attractor
					if(x > xmax)xmax=x;
					if(y < ymin)ymin=y;
					if(y > ymax)ymax=y;
				}
			}
		}while(redo_flag);
	
		double xmid = (xmin+xmax)/2;				// size the window to be 10% bigger than the attractor
		double ymid = (ymin+ymax)/2;
		
		xmin = xmid - 1.1*(xmid-xmin);
		ymin = ymid - 1.1*(ymid-ymin);
		xmax = xmid - 1.1*(xmid-xmax);
		ymax = ymid - 1.1*(ymid-ymax);
	}
	
	public void iterate()								// make a single point hop on randomly chosen transformation
	{
		double r=Math.random();
		int k;
		for(k=0;k<mapcount;k++)
		{
			r-=probs[k];
			if(r<0)break;								// index is incremented until the cumulative probability is reached
		}
			
		double newx = maps[k][0]*x + maps[k][1]*y + maps[k][4];		// transform x
		double newy = maps[k][2]*x + maps[k][3]*y + maps[k][5];		// transform y
		x=newx;
		y=newy;
		whichmap=k;							// remember which map was used
	}
	
	public int get_which()
	{
		return(whichmap);								// return index of map used
	}
	
	public double[][] get_maps()
	{
		return(maps);									// return reference to map array
	}
	
	int get_row(int height)								// convert y coordinate to row on screen
	{
		return height - 1 - (int)(((y-ymin)/(ymax-ymin))*height);
	}
	
	int get_col(int width)								// convert x coordinate to column on screen
	{
		return((int)(((x-xmin)/(xmax-xmin))*width));
	}
	
	public String get_filename()
	{
		return(filename);								// return the filename associated with the map
	}
	
	public Polygon[] get_boxes(int width, int height)						// return set of boxes drawn by the current transformations.
	{
		Polygon boxlist[] = new Polygon[mapcount];
		int k;
		
		for(k=1;k<=mapcount;k++)
		{
			int xpoints[]=new int[4];
			int ypoints[]=new int[4];
			
			double newx = maps[k][0]*xmin + maps[k][1]*ymin + maps[k][4];
			double newy = maps[k][2]*xmin + maps[k][3]*ymin + maps[k][5];
			xpoints[0]=(int)(((newx-xmin)/(xmax-xmin))*width);
			ypoints[0]=height - 1 - (int)(((newy-ymin)/(ymax-ymin))*height);
			
			newx = maps[k][0]*xmin + maps[k][1]*ymax + maps[k][4];
			newy = maps[k][2]*xmin + maps[k][3]*ymax + maps[k][5];
			xpoints[1]=(int)(((newx-xmin)/(xmax-xmin))*width);
			ypoints[1]=height - 1 - (int)(((newy-ymin)/(ymax-ymin))*height);
			
			newx = maps[k][0]*xmax + maps[k][1]*ymax + maps[k][4];
			newy = maps[k][2]*xmax + maps[k][3]*ymax + maps[k][5];
			xpoints[2]=(int)(((newx-xmin)/(xmax-xmin))*width);
			ypoints[2]=height - 1 - (int)(((newy-ymin)/(ymax-ymin))*height);
			
			newx = maps[k][0]*xmax + maps[k][1]*ymin + maps[k][4];
			newy = maps[k][2]*xmax + maps[k][3]*ymin + maps[k][5];
			xpoints[3]=(int)(((newx-xmin)/(xmax-xmin))*width);
			ypoints[3]=height - 1 - (int)(((newy-ymin)/(ymax-ymin))*height);
			
			boxlist[k-1]= new Polygon(xpoints,ypoints,4);
		}
		return boxlist;		
	}
	
	public double[][] get_corners()							// convert coordinates of corners of screen to x-y space
	{
		window_corners[0][0]=xmin;
		window_corners[0][1]=ymin;
		window_corners[0][2]=1.0;

		window_corners[1][0]=xmin;
		window_corners[1][1]=ymax;
		window_corners[1][2]=1.0;

		window_corners[2][0]=xmax;
		window_corners[2][1]=ymax;
		window_corners[2][2]=1.0;

		window_corners[3][0]=xmax;
		window_corners[3][1]=ymin;
		window_corners[3][2]=1.0;
	
		return(window_corners);
	}
	
	public double[][] get_view_matrix(int width, int height)			// return the transformation matrix from x-y space to screen space
	{
		view_mat[0][0]=width/(xmax-xmin); view_mat[0][1]=0; view_mat[0][2]=-xmin*width/(xmax-xmin);
		view_mat[1][0]=0; view_mat[1][1]=-height/(ymax-ymin); view_mat[1][2]=(height-1)+(ymin*height/(ymax-ymin));
		view_mat[2][0]=0; view_mat[2][1]=0; view_mat[2][2]=1;
		return view_mat;
	}
	
	public void load_ifs_file(String infilename)					// load an IFS from a filename
	{
		BufferedReader input=null;
		String line;
        StringTokenizer tokens;
        String token;
        int line_number=0;
        
		try
        {
			if (infilename.startsWith("http:"))
			{
				URL url = new URL(infilename);
				URLConnection connection = url.openConnection();
				connection.connect();
				InputStream in = connection.getInputStream();
				input = new BufferedReader(new InputStreamReader(in));
			}
			else
			{
              input = new BufferedReader (new FileReader(infilename));
			}
	        filename=infilename;
	        
            mapcount=0;
            maps=new double[10][6];
            probs=new double[10];
            
            while((line=input.readLine())!=null)
            { 
                line_number++;
                tokens = new StringTokenizer(line);
            	
                if(tokens.hasMoreTokens())
                {
                	token=tokens.nextToken();
                	
                	if(token.charAt(0)!='#')
                	{
	                	if(token.equals("window"))
	                	{
	                		xmin=Double.parseDouble(tokens.nextToken());
	                		ymin=Double.parseDouble(tokens.nextToken());
	                		xmax=Double.parseDouble(tokens.nextToken());
	                		ymax=Double.parseDouble(tokens.nextToken());
	                	}
	                	else
	                	{
				        	Integer.parseInt(token);			// map number must be an integer
				        	mapcount++;
				        	if(mapcount==maps.length)			// grow the tables for a larger file
				        	{
				        		maps=Arrays.copyOf(maps,2*mapcount);
				        		probs=Arrays.copyOf(probs,2*mapcount);
				        		for(int i=mapcount;i<maps.length;i++)maps[i]=new double[6];
				        	}
				        	maps[mapcount][0]=Double.parseDouble(tokens.nextToken());
			            	maps[mapcount][1]=Double.parseDouble(tokens.nextToken());
			            	maps[mapcount][2]=Double.parseDouble(tokens.nextToken());
			            	maps[mapcount][3]=Double.parseDouble(tokens.nextToken());
			            	maps[mapcount][4]=Double.parseDouble(tokens.nextToken());
			            	maps[mapcount][5]=Double.parseDouble(tokens.nextToken());
			            	probs[mapcount]=Double.parseDouble(tokens.nextToken());
	                	}
                	}
                }
            }
        }
        
        catch(Exception ex)
        {
	        JOptionPane.showMessageDialog(null,ex.toString(),"Load IFS file "+infilename+" line "+line_number,JOptionPane.WARNING_MESSAGE);   
        }
        finally
        {
        	try { if(input!=null)input.close(); } catch(Exception ex) {}	// closed on failure too
        }
	}

	public void save_ifs_file(String infilename)						// save an IFS to a filename
	{
		if(filename==null)filename=infilename;
		
		try
        {
        	PrintStream output = new PrintStream(infilename);

            output.printf("# IFS code, suitable for http://www.ifs-program.example/IFS/prog.htm\n");
            
            int lastslash=infilename.lastIndexOf('/');
            int lastbackslash=infilename.lastIndexOf('\\');
            if(lastslash<lastbackslash)lastslash=lastbackslash;
            
            String shortname;
            if(lastslash>0)shortname=infilename.substring(lastslash+1);
            else shortname=infilename;
            
            output.println("# filename: "+shortname);
            output.printf("# w     a     b     c     d     e     f     p\n");
            for(int i=0;i<=mapcount;i++)
            {
            	if(probs[i]>0.0)
            	{
	                output.printf("%3d %10.7f %10.7f %10.7f %10.7f %10.7f %10.7f %10.7f\n",i,
	                		maps[i][0],maps[i][1],maps[i][2],maps[i][3],maps[i][4],maps[i][5],probs[i]);
            	}
            }
            output.printf("window %10.7f %10.7f %10.7f %10.7f\n",xmin,ymin,xmax,ymax);
            output.close();
        }
        
        catch(Exception ex)
        {
	        JOptionPane.showMessageDialog(null,ex.toString(),"Save IFS file "+infilename,JOptionPane.WARNING_MESSAGE);   
        }
	}

    public static enum ProbKind
    {
    	PROB_EQUAL,
    	PROB_DET
    }

	public void set_probs(ProbKind kind)									// set probabilities of map being selected according to mode selector
    {
    	switch(kind)
    	{
    	case PROB_EQUAL:
    		for (int i = 1; i <= mapcount; i++)
    		{
    			probs[i] = 1.0/mapcount;						// equal probabilities
    		}
    		break;
    	case PROB_DET:
        {
    		double dets[] = new double[mapcount+1];					// table of determinants
    		double detsum = 0.0;				
    		for (int i = 1; i <= mapcount; i++)
    		{
    			dets[i] = Math.abs(maps[i][0]*maps[i][3] - maps[i][1]*maps[i][2]);		// ad-bc is determinant of matrix {[a,b],[c,d]}
    			detsum += dets[i];
    		}
    		for (int i = 1; i <= mapcount; i++)
    		{
    			probs[i] = dets[i] / detsum;							// probability is proportional to determinant
    		}
    		break;
        }
    	default:
    		break;
    	}
    }
    
    private static void initialize_famous_ifs()
    {
		famous_ifs = new ArrayList<map_data>();
		map_data m = new map_data(3);
		m.maps = new double[][]{
				{0.0,0.0,0.0,0.0,0.0,0.0},
				{0.5,0.0,0.0,0.5,0.0,0.0},
				{0.5,0.0,0.0,0.5,0.5,0.0},
				{0.5,0.0,0.0,0.5,0.0,0.5}};
		m.probs=new double[]{0.0,0.33333,0.33333,0.33334};
		m.xmin = 0.0;
		m.ymin = 0.0;
		m.xmax = 1.0;
		m.ymax = 1.0;
		m.filename="Sierpinski triangle";
		famous_ifs.add(m);
		m = new map_data(8);
		m.maps = new double[][]{
				{0.0,0.0,0.0,0.0,0.0,0.0},
				{0.333333,0.0,0.0,0.3333333,0.0,0.0},
				{0.333333,0.0,0.0,0.3333333,0.0,0.3333333},
				{0.333333,0.0,0.0,0.3333333,0.0,0.6666667},
				{0.333333,0.0,0.0,0.3333333,0.33333333,0.0},
				{0.333333,0.0,0.0,0.3333333,0.33333333,0.666666667},
				{0.333333,0.0,0.0,0.3333333,0.66666667,0.0},
				{0.333333,0.0,0.0,0.3333333,0.66666667,0.333333333},
				{0.333333,0.0,0.0,0.3333333,0.66666667,0.666666667}};
		m.probs=new double[]{0.0,0.125,0.125,0.125,0.125,0.125,0.125,0.125,0.125};
		m.xmin = 0.0;
		m.ymin = 0.0;
		m.xmax = 1.0;
		m.ymax = 1.0;
		m.filename="Sierpinski carpet";
		famous_ifs.add(m);
		m = new map_data(4);
		m.maps = new double[][]{
				{0.0,0.0,0.0,0.0,0.0,0.0},
				{0.0,0.001,0.0,0.19,0.0,0.0},
				{0.85,0.04,-0.04,0.85,0.0,1.6},
				{0.2,-0.26,0.23,0.22,0.0,1.6},
				{-0.15,0.28,0.26,0.24,0.0,0.44}};
		m.probs=new double[]{0.0,0.01,0.85,0.07,0.07};
		m.xmin = -3.0;
		m.ymin = 0.0;
		m.xmax = 5.0;
		m.ymax = 10.5;
		m.filename="Fern";
		famous_ifs.add(m);
		m = new map_data(4);
		m.maps = new double[][]{
				{0.0,0.0,0.0,0.0,0.0,0.0},
				{0.3333333333,0.0,0.0,0.3333333333,0.0,0.0},
				{0.3333333333,0.0,0.0,0.3333333333,0.66666666667,0.0},
				{0.1666666667,-0.2886751,0.2886751,0.1666666667,0.33333333333,0.0},
				{0.1666666667,0.2886751,-0.2886751,0.1666666667,0.5,0.2886751}};
		m.probs=new double[]{0.0,0.25,0.25,0.25,0.25};
		m.xmin = 0.0;
		m.ymin = -0.2;
		m.xmax = 1.0;
		m.ymax = 0.8;
		m.filename="Koch snowflake";
		famous_ifs.add(m);
		m = new map_data(4);
		m.maps = new double[][]{
				{0.0,0.0,0.0,0.0,0.0,0.0},
				{0.0,0.0,0.0,0.5,0.0,0.0},
				{0.42,-0.42,0.42,0.42,0.0,0.2},
				{0.42,0.42,-0.42,0.42,0.0,0.2},
				{0.1,0.0,0.0,0.1,0.0,0.2}};
		m.probs=new double[]{0.0,0.05,0.4,0.4,0.15};
		m.xmin = -0.3;
		m.ymin = 0.0;
		m.xmax = 0.3;
		m.ymax = 0.5;
		m.filename="Tree";
		famous_ifs.add(m);
    }

    static
    {
    	initialize_famous_ifs();
    	map_magnitude = 2.0;
    }
}
