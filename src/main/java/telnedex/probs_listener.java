package telnedex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/* Class listens for state change of determinant checkbox,
   sets map data prob variable from state, and reinitializes. */
class probs_listener implements ItemListener
{
  IFSmap map;
  pixel_pane pane;

  public probs_listener( IFSmap inmap, pixel_pane inpane )
  {
    map = inmap;
    pane = inpane;
  }

  public void itemStateChanged( ItemEvent event )
  {
    // Checked selects PROB_DET, unchecked PROB_EQUAL. The setting is stored on the current
    // map_data.
    map.get_map_data().set_probs( (event.getStateChange() == ItemEvent.SELECTED)
           /* This is an expression as condition; its value is ProbKind */
           ? map_data.ProbKind.PROB_DET : map_data.ProbKind.PROB_EQUAL );
    map.gray_init();
  }

}
