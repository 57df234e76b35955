/*
 * Handles keys typed on the pixel pane. 'r' installs randomized default maps and clears the
 * display, and 'x' ends the program; other keys, including uppercase, do nothing.
 */
package telnedex;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class key_listener implements KeyListener {

   IFSmap map;
   pixel_pane pane;

   public key_listener( IFSmap inmap, pixel_pane inpane ) {
      map = inmap;
      pane = inpane;
   }

   public void keyPressed( KeyEvent e ) { }
   public void keyReleased( KeyEvent e ) { }

   public void keyTyped( KeyEvent e ) {
      char c = e.getKeyChar();
      switch( c ) {
         case 'r':
            map_data new_data = new map_data( map.get_default_maps() );      // get map data default copy
            new_data.randomize();
            map.set_data( new_data );
            // Hit counts are reset after the new data is set, and only then is the pane cleared.
            map.gray_init();
            pane.clear_pane();
            break;

         // Exit stuff.
         case 'x':
            // Exits the whole JVM at once, so the break after it is never reached.
            System.exit( 0 );
         break;
      }
   }

}
