package telnedex;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Button-1 press picks a box corner; release rewrites that box's map so the corner lands where the
 * mouse was let go.
 */
class mouse_listener implements MouseListener, MouseMotionListener
{
  /**
   * Compared against |dx|+|dy|, so the pick area is a diamond around each corner, not a circle.
   */
  private static double eps = 10; /* Approximate pick distance in pixels */
  private pixel_pane pane;
  private Polygon[] boxlist; /* Boxes for selecting scaling */
  private int mouse_state;

  private double mouse_base_x, mouse_base_y;
  private IFSmap map;
  private int  mouse_base_map, mouse_base_corner; /* Starting corner selected */

  public mouse_listener( pixel_pane inpane )
  {
    pane = inpane;
  }

  public void mouseClicked( MouseEvent ev ) {}
  public void mouseEntered( MouseEvent ev ) {}
  public void mouseExited( MouseEvent ev ) {}
 
  public void
  mousePressed( MouseEvent ev )
  {
    boxlist = pane.get_boxlist();
    map = pane.get_map();

    if (ev.getButton() != MouseEvent.BUTTON1 || boxlist == null)
    {
      /* For now, just print out where we are */
      Point p = ev.getPoint();
      System.out.println("Clicked at "+p.getX()+" "+p.getY());
      return;
    }

    Point p = ev.getPoint();
    double x = p.getX();
    double y = p.getY();

    for (int i=0; i<boxlist.length; i++)
    {
      for (int j=0; j<4; j++)
      {
        // Manhattan distance: offsets of 6 and 3 pixels give 9 and pick the corner, 6 and 5 give
        // 11 and miss. The first match in box order wins.
        if (Math.abs(boxlist[i].xpoints[j] - x) +
            Math.abs(boxlist[i].ypoints[j] - y) < eps)
        {
          System.out.println("Found corner "+j+" of box "+i);
          map.set_idle_generate(false);
          mouse_base_x = x;
          mouse_base_y = y;
          // 501 means a corner is held. Release acts only in this state and sets 502 when done.
          mouse_state = 501;
          mouse_base_map = i+1;  /* +1 to skip over primary map */
          mouse_base_corner = j;
          return;
        }
      }
    }
    System.out.println("Missed.");
  }

  public void
  mouseReleased( MouseEvent ev )
  {
    if (ev.getButton() != MouseEvent.BUTTON1 || mouse_state != 501)
      return;

    map = pane.get_map();

    /* Calculate the transformation that moves the selected corner of
       boxlist[base_map] to the point where the mouse was released */
    int c1 = (mouse_base_corner+1)%4;  /* Corners clockwise and counter of base */
    int c2 = (mouse_base_corner+3)%4;

    double maps[][] = map.get_map_data().get_maps();
    double corners[][] = map.get_map_data().get_corners();

    /* Calculate the matrix C */
    double C[][] = new double[3][3];
    // Each column of C holds the three components of one corner: the picked corner first, then its
    // two neighbours.
    for (int i=0; i<3; i++)
    {
      C[i][0] = corners[mouse_base_corner][i];
      C[i][1] = corners[c1][i];
      C[i][2] = corners[c2][i];
    }

    double M[][] = map.get_view_matrix();
    double B[][] = new double[3][3];  /* Matrix holding our target corners... */
    double tempmat[][] = new double[3][3];  /* ...created from C and T; analytical
                                 solution of sytem is Tmat = Minv B Cinv. */
    double T[][] = new double[3][3];

    // A maps row stores the 2x2 linear part row-major in 0..3 and the translation in 4 and 5. T is
    // its 3x3 homogeneous form.
    T[0][0] = maps[mouse_base_map][0];
    T[0][1] = maps[mouse_base_map][1];
    T[0][2] = maps[mouse_base_map][4];
    T[1][0] = maps[mouse_base_map][2];
    T[1][1] = maps[mouse_base_map][3];
    T[1][2] = maps[mouse_base_map][5];
    T[2][0] = 0.0;
    T[2][1] = 0.0;
    T[2][2] = 1.0;

    /* Create matrix B0 */
    Matrix.mat_mult( T, C, tempmat );
    // B = M T C: each column is where one of the three corners appears on screen.
    Matrix.mat_mult( M, tempmat, B );

    double Cinv[][] = Matrix.mat_inverse( C );
    double Minv[][] = Matrix.mat_inverse( M );

    System.out.println("\nOld B:"); Matrix.print(B);

    /* The key line: change the X and Y points in column 0 of B to the new ones */
    B[0][0] = ev.getPoint().getX();
    B[1][0] = ev.getPoint().getY();

    System.out.println("\nNew B:"); Matrix.print(B);

    /* New T is Minv B Cinv */
    Matrix.mat_mult( Minv, B, tempmat );
    Matrix.mat_mult( tempmat, Cinv, T );
    // Written back in the same layout it was read from. Row 2 of T is not stored.
    maps[mouse_base_map][0] = T[0][0];
    maps[mouse_base_map][1] = T[0][1];
    maps[mouse_base_map][4] = T[0][2]; 
    maps[mouse_base_map][2] = T[1][0]; 
    maps[mouse_base_map][3] = T[1][1];
    maps[mouse_base_map][5] = T[1][2]; 

    System.out.println("New map "+mouse_base_map+": "+T[0][0]+" "+T[0][1]+" "+T[1][0]+" "+T[1][1]+" "+
                   T[0][2]+" "+T[1][2]);

    mouse_state = 502;
    map.gray_init();
    map.set_idle_generate(true);
  }


  public void mouseDragged( MouseEvent ev ) {}
  public void mouseMoved( MouseEvent ev ) {}

}
