package telnedex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Draws into its own off-screen buffer. Painting copies that buffer and then draws the map boxes
 * over it.
 */
class pixel_pane extends JPanel
{
  private BufferedImage buff;  /* This is our own allocated buffer for drawing */
  private AffineTransform transform;

  private int pane_width, pane_height;
  private IFSmap map;
  Graphics2D buff_gg;
  private JLabel filename_label;
  Polygon boxlist[];

  public pixel_pane( int width, int height )
  {
    /* Off-screen buffer to draw into */
    buff = new BufferedImage( width, height,
                     BufferedImage.TYPE_INT_RGB );

    buff_gg = buff.createGraphics();

    transform = new AffineTransform();

    pane_width = width;
    pane_height = height;

    // One listener object receives both button and motion events.
    mouse_listener mouse_ear = new mouse_listener( this );
    addMouseListener( mouse_ear );
    addMouseMotionListener( mouse_ear );
  }


  public Polygon[] get_boxlist()
  {
    // Hidden boxes can't be picked, so the list drawn last is given only while they are shown.
    return map.get_boxes_flag() ? boxlist : null;
  }

  public IFSmap get_map()
  {
    return map;
  }

  public void set_filename_label( JLabel label )
  {
    filename_label = label;
  }
  
  public void set_filename( String name )
  {
    // A null name clears the label. set_filename_label must have been called first.
    if (name == null)
    {
      filename_label.setText("");
      return;
    }

    /* Only display at most 30 characters... */
    int len = name.length(), start;
    // Keeps the last 30 characters: a 45-character path starts at index 15.
    if (len > 30)
      start = len-30;
    else
      start = 0;
    
    filename_label.setText(" "+name.substring(start));
  }


  public void set_ifsmap( IFSmap inmap )
  {
    map = inmap;
  }

  public IFSmap get_ifsmap()
  {
    return map;
  }

  public void clear_pane()
  {
    // Without a map, the fill uses whatever colour buff_gg last had.
    if (map != null)
    {
      if (map.get_invert_flag())
        buff_gg.setColor( Color.white );
      else
        buff_gg.setColor( Color.black );
    }

    buff_gg.fillRect( 0, 0, pane_width, pane_height );
  }



  /* Overridden method so that we can draw with JPanel */
  public void paintComponent( Graphics g )
  {
    Graphics2D gg = (Graphics2D)g;

    // On resize the buffer is replaced at the new size and its old contents are lost.
    if (pane_width != getWidth() || pane_height != getHeight())
    /* Make a new image the right size */
    {
      pane_width = getWidth();
      pane_height = getHeight();

      buff = new BufferedImage( pane_width, pane_height, BufferedImage.TYPE_INT_RGB );
      buff_gg = buff.createGraphics();
      /* The new buffer is blank; have the map redraw into it */
      if (map != null)
        map.update_pane();
    }

    gg.drawRenderedImage( buff, transform );

    /* Draw our boxes */
    if (map.get_boxes_flag())
    {
      boxlist = map.get_map_data().get_boxes( pane_width, pane_height );
      for (int k=0; k<boxlist.length; k++)
      {
        if (map.get_color_flag())
        {
          float c[][] = map.get_my_rgb_colors();
          // Box k takes colour row k+1, because row 0 belongs to the primary map; from box 14 on,
          // the last row.
          int row = map.color_row( k+1 );
          gg.setColor( new Color( c[row][0], c[row][1], c[row][2] ) );
        }
        else if (map.get_invert_flag())
          gg.setColor( Color.black );
        else
          gg.setColor( Color.white );
        gg.drawPolygon( boxlist[k] );
      }
    }

  }

  /* Gives access to the drawing buffer */
  public BufferedImage getBufferedImage()
  {
    // The buffer is replaced on resize, so a reference held across repaints can go stale.
    return buff;
  }


}
