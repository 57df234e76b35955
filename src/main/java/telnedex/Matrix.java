package telnedex;

/**
 * 3x3 matrix helpers for mouse_listener, which solves for a new map in homogeneous coordinates.
 */
class Matrix
{
  /* result = a b; result must not be a or b */
  public static void mat_mult( double a[][], double b[][], double result[][] )
  {
    for (int i=0; i<3; i++)
      for (int j=0; j<3; j++)
        result[i][j] = a[i][0]*b[0][j] + a[i][1]*b[1][j] + a[i][2]*b[2][j];
  }

  /* Returns a new matrix holding the inverse of m: its adjugate over its determinant */
  public static double[][] mat_inverse( double m[][] )
  {
    double inv[][] = new double[3][3];
    for (int i=0; i<3; i++)
    {
      for (int j=0; j<3; j++)
      {
        /* Cofactor of m[j][i], from the cyclic rows and columns after j and i */
        int r1 = (j+1)%3, r2 = (j+2)%3, c1 = (i+1)%3, c2 = (i+2)%3;
        inv[i][j] = m[r1][c1]*m[r2][c2] - m[r1][c2]*m[r2][c1];
      }
    }
    double det = m[0][0]*inv[0][0] + m[0][1]*inv[1][0] + m[0][2]*inv[2][0];
    for (int i=0; i<3; i++)
      for (int j=0; j<3; j++)
        inv[i][j] /= det;
    return inv;
  }

  /* Prints m to standard output, one row a line */
  public static void print( double m[][] )
  {
    for (int i=0; i<m.length; i++)
    {
      for (int j=0; j<m[i].length; j++)
        System.out.print( m[i][j]+" " );
      System.out.println();
    }
  }
}
