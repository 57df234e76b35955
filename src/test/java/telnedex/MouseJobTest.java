/*
 * Checks that dragging the first shown parallelogram by a corner rewrites map 1. The test presses
 * near corner 0 and releases at a fixed point of the pane. It then rebuilds the boxes from the
 * changed map: the picked corner must lie at the release point and its two neighbours must stay
 * where they were.
 */
package telnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Polygon;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;


import org.junit.After;
import org.junit.Test;

// Job 8: dragging a corner of a shown parallelogram rewrites that map.
public class MouseJobTest {

    @After
    public void close() throws Exception { UiHelper.close_all(); }

    /**
     * Sends button-1 events with a click count of 1 and no popup trigger straight to the pane on
     * the event thread.
     */
    void mouse( pixel_pane pane, int id, int x, int y ) throws Exception {
        UiHelper.on_edt( () -> pane.dispatchEvent( new MouseEvent( pane, id, System.currentTimeMillis(),
            InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1 ) ) );
    }

    @Test
    public void drag_corner_moves_it_to_release_point() throws Exception {
        Main app = UiHelper.start( true );
        UiHelper.famous( app, 0 );
        UiHelper.click( app, "Show parallelograms" );
        UiHelper.paint( app );
        // The first polygon in the box list belongs to map 1. The row is cloned so the later
        // compare sees the values from before the drag.
        Polygon box = app.pane.get_boxlist()[0];
        double old_row[] = app.map.get_map_data().get_maps()[1].clone();
        int tx = app.pane.getWidth() / 4, ty = app.pane.getHeight() / 3;

        // The press lands 3 pixels right of and 4 above corner 0, so a press near a corner, not
        // only exactly on it, must pick that corner.
        mouse( app.pane, MouseEvent.MOUSE_PRESSED, box.xpoints[0] + 3, box.ypoints[0] - 4 );
        mouse( app.pane, MouseEvent.MOUSE_RELEASED, tx, ty );

        assertNotEquals( old_row[0], app.map.get_map_data().get_maps()[1][0], 1e-6 );
        Polygon moved = app.map.get_map_data().get_boxes( app.pane.getWidth(), app.pane.getHeight() )[0];
        // The picked corner lies at the release point, its neighbours stay where they were.
        assertEquals( tx, moved.xpoints[0], 1.0 );
        assertEquals( ty, moved.ypoints[0], 1.0 );
        // In a four-point polygon corners 1 and 3 are the neighbours of corner 0. Corner 2,
        // opposite the picked one, is not checked.
        for ( int j : new int[] { 1, 3 } ) {
            assertEquals( box.xpoints[j], moved.xpoints[j], 1.0 );
            assertEquals( box.ypoints[j], moved.ypoints[j], 1.0 );
        }
    }
}
