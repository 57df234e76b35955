/*
 * Checks plotting and what changes the view, mostly by calling the map's iterate on the test
 * thread and then reading its pixel buffer. pixels, count and mean_lit drop alpha and measure the
 * result: how many pixels pass a rule, or the average gray of the lit ones. The tests cover the
 * counters after start, colours, inverting, gray shading, turning generation off and on, zoom and
 * shift, the famous-fractal menu and resizing. fern shows famous set 2, whose window (x from -3 to
 * 5, y from 0 to 10.5) the zoom test works from.
 */
package telnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.function.IntPredicate;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

// Jobs 1, 7, 9, 10, 11, 15, 16, 17 and 20: plotting and what changes the view.
public class ViewJobsTest {

    @After
    public void close() throws Exception { UiHelper.close_all(); }

    static void iterate( Main app, int points ) {
        // Calls iterate directly, so how many points are plotted does not depend on any generator
        // thread.
        for ( int i = 0; i < points; i++ ) app.map.iterate( IFSmap.DRAWMODE );
    }

    static int[] pixels( Main app ) {
        int w = app.map.get_width(), h = app.map.get_height();
        int[] rgb = app.map.get_buff().getRGB( 0, 0, w, h, null, 0, w );
        // getRGB returns ARGB. Masking off alpha makes black 0 and white 0xFFFFFF.
        for ( int i = 0; i < rgb.length; i++ ) rgb[i] &= 0xFFFFFF;
        return rgb;
    }

    static long count( Main app, IntPredicate rule ) {
        return Arrays.stream( pixels( app ) ).filter( rule ).count();
    }

    static Main fern() throws Exception {
        Main app = UiHelper.start( true );
        UiHelper.famous( app, 2 );
        return app;
    }

    /**
     * Keeps only the digits, so "12,345 points" gives 12345. The text must hold at least one
     * digit, or parseLong throws.
     */
    static long digits( String text ) { return Long.parseLong( text.replaceAll( "\\D", "" ) ); }

    @Test
    public void start_plots_points_and_counts_them() throws Exception {
        Main app = UiHelper.start( true );
        // start runs generation in the background. Switching idle generation off in finally stops
        // it, as the Generate points test shows.
        app.start();
        try {
            // Polls the count label for up to 400 × 50 ms, about 20 seconds.
            for ( int wait = 0; digits( app.count_label.getText() ) == 0 && wait < 400; wait++ ) Thread.sleep( 50 );
            assertTrue( digits( app.count_label.getText() ) > 0 );
            assertTrue( digits( app.speed_label.getText() ) > 0 );
            assertTrue( count( app, p -> p != 0 ) > 0 );
        } finally { app.map.set_idle_generate( false ); }
    }

    @Test
    public void colors_paint_each_map_in_its_own_colour() throws Exception {
        Main app = fern();
        UiHelper.click( app, "Colors" );
        iterate( app, 200000 );
        // A gray pixel has equal red and blue bytes, so a pixel whose red differs from its blue
        // proves a colour was used.
        assertTrue( count( app, p -> ( p >> 16 ) != ( p & 0xFF ) ) > 0 );
        // Without gray levels each hit pixel takes its map's plain colour.
        UiHelper.click( app, "Gray levels" );
        iterate( app, 200000 );
        // int_colors entries 1 to 4 are taken as the colours of the fern's four maps, indexed by
        // map number.
        int[] map_colours = Arrays.copyOfRange( app.map.int_colors, 1, 5 );
        assertTrue( count( app, p -> p != 0 ) > 0 );
        // No lit pixel may have any colour other than those four.
        assertEquals( 0, count( app, p -> p != 0 && Arrays.stream( map_colours ).noneMatch( c -> c == p ) ) );
    }

    @Test
    public void invert_draws_black_on_white() throws Exception {
        Main app = fern();
        UiHelper.click( app, "Invert colors" );
        assertEquals( 0, count( app, p -> p != 0xFFFFFF ) );
        iterate( app, 100000 );
        assertTrue( count( app, p -> p != 0xFFFFFF ) > 0 );
        UiHelper.click( app, "Invert colors" );
        assertEquals( 0, count( app, p -> p != 0 ) );
    }

    static double mean_lit( Main app ) {
        // Averages the blue byte of the lit pixels, which for a gray pixel is its gray level.
        return Arrays.stream( pixels( app ) ).filter( p -> p != 0 ).map( p -> p & 0xFF ).average().getAsDouble();
    }

    @Test
    public void gray_levels_shade_by_hits_and_off_plots_plain_pixels() throws Exception {
        Main app = fern();
        iterate( app, 1000000 );
        assertTrue( count( app, p -> p != 0 && p != 0xFFFFFF ) > 0 );
        double nonlinear = mean_lit( app );
        // Linear shading, which Main never turns on, puts the most hit pixel at the top (255, or 254
        // where the product rounds down) and the rest darker than the nonlinear curve does.
        app.map.set_nonlinear_gray( false );
        app.map.gray_init();
        iterate( app, 1000000 );
        assertTrue( Arrays.stream( pixels( app ) ).map( p -> p & 0xFF ).max().getAsInt() >= 254 );
        assertTrue( mean_lit( app ) < nonlinear );
        UiHelper.click( app, "Gray levels" );
        iterate( app, 100000 );
        assertTrue( count( app, p -> p != 0 ) > 0 );
        // With gray levels off, every lit pixel must be pure white.
        assertEquals( 0, count( app, p -> p != 0 && p != 0xFFFFFF ) );
    }

    @Test
    public void generate_points_stops_and_restarts_plotting() throws Exception {
        Main app = fern();
        UiHelper.click( app, "Generate points" );
        assertFalse( app.map.get_idle_generate() );
        iterate( app, 10000 );
        // With generation off, iterate plots nothing and the point count stays 0.
        assertEquals( 0, app.map.point_count() );
        UiHelper.click( app, "Generate points" );
        iterate( app, 10000 );
        assertTrue( app.map.point_count() > 0 );
    }

    @Test
    public void zoom_and_shifts_move_the_window() throws Exception {
        Main app = fern();
        map_data d = app.map.get_map_data();
        double[] start = { d.xmin, d.ymin, d.xmax, d.ymax };
        UiHelper.click( app, "Zoom in" );
        // Zoom in divides width and height by 1.5 about the centre: 8 / 1.5 and 10.5 / 1.5, with
        // the x centre staying at (-3 + 5) / 2 = 1.
        assertEquals( 8.0 / 1.5, d.xmax - d.xmin, 1e-9 );
        assertEquals( 10.5 / 1.5, d.ymax - d.ymin, 1e-9 );
        assertEquals( 1.0, ( d.xmin + d.xmax ) / 2, 1e-9 );
        UiHelper.click( app, "Zoom out" );
        assertEquals( 8.0, d.xmax - d.xmin, 1e-9 );
        UiHelper.click( app, "Shift left" );
        // Shift left raises xmin by a fifth of the width: -3 + 0.2 × 8 = -1.4.
        assertEquals( -3.0 + 0.2 * 8.0, d.xmin, 1e-9 );
        UiHelper.click( app, "Shift up" );
        // Shift up lowers ymin by a fifth of the height: 0 - 0.2 × 10.5 = -2.1.
        assertEquals( 0.0 - 0.2 * 10.5, d.ymin, 1e-9 );
        UiHelper.click( app, "Shift right" );
        UiHelper.click( app, "Shift down" );
        // Comparing the printed arrays demands exact equality, with no tolerance, after the right
        // and down shifts.
        assertEquals( Arrays.toString( start ), Arrays.toString( new double[] { d.xmin, d.ymin, d.xmax, d.ymax } ) );
    }

    @Test
    public void famous_fractals_menu_shows_each_one() throws Exception {
        Main app = UiHelper.start( true );
        JMenu menu = UiHelper.find( app, JMenuBar.class, null ).getMenu( 0 );
        String[] names = { "Sierpinski triangle", "Sierpinski carpet", "Fern", "Koch snowflake", "Tree" };
        int[] counts = { 3, 8, 4, 4, 4 };
        for ( int i = 0; i < names.length; i++ ) {
            int item = i;
            UiHelper.on_edt( () -> menu.getItem( item ).doClick() );
            map_data shown = app.map.get_map_data();
            assertEquals( names[i], shown.get_filename() );
            assertEquals( counts[i], shown.get_mapcount() );
            // The transforms box follows the loaded set, at index count - 2.
            assertEquals( counts[i] - 2, app.nummapsbox.getSelectedIndex() );
            // The menu must show a separate object whose maps equal the famous entry's maps.
            assertNotSame( map_data.famous_ifs.get( i ), shown );
            assertTrue( Arrays.deepEquals( map_data.famous_ifs.get( i ).get_maps(), shown.get_maps() ) );
        }
    }

    @Test
    public void resize_redraws_at_the_new_size() throws Exception {
        Main app = fern();
        JFrame frame = (JFrame) SwingUtilities.getWindowAncestor( app );
        int old_width = app.map.get_width();
        // validate lays the frame out at the new size before the paint below.
        UiHelper.on_edt( () -> { frame.setSize( 600, 400 ); frame.validate(); } );
        UiHelper.paint( app );
        assertTrue( app.pane.getWidth() != old_width );
        // After the paint, the map's buffer must match the pane's new width and height.
        assertEquals( app.pane.getWidth(), app.map.get_width() );
        assertEquals( app.pane.getHeight(), app.map.get_buff().getHeight() );
        iterate( app, 10000 );
        assertTrue( count( app, p -> p != 0 ) > 0 );
    }
}
