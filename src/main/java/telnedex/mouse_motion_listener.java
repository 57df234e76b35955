/*
 * Receives mouse drag and move events and does nothing with either one.
 */
package telnedex;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class mouse_motion_listener implements MouseMotionListener
{

  public mouse_motion_listener()
  {
  }

  public void mouseDragged( MouseEvent ev ) {}
  public void mouseMoved( MouseEvent ev ) {}

}
