/*
 * Checks the standalone program's controls: new random sets from the button, the 'r' key and the
 * transforms box, the system info message, image saving in four formats, the help window, and the
 * 'x' key. Each test builds its window through UiHelper.start, and close disposes every window
 * afterwards. Keys go as KEY_TYPED events straight to the pane on the event thread. The exit key
 * is tested in a child JVM, whose exit value of 0 the test reads, so the program ending does not
 * end the test run.
 */
package telnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Jobs 2, 3, 12, 13, 18 and 19: new random sets, info, image files, help and the exit key.
public class ControlJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void close() throws Exception { UiHelper.close_all(); }

    /**
     * AWT requires VK_UNDEFINED as the key code of a KEY_TYPED event; the character travels in
     * keyChar.
     */
    static void type_key( Main app, char key ) throws Exception {
        UiHelper.on_edt( () -> app.pane.dispatchEvent( new KeyEvent( app.pane, KeyEvent.KEY_TYPED,
            System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, key ) ) );
    }

    @Test
    public void new_random_ifs_button_and_r_key_make_new_sets() throws Exception {
        Main app = UiHelper.start( true );
        map_data first = app.map.get_map_data();
        int before = app.map.history.size();
        UiHelper.click( app, "New random IFS" );
        map_data made = app.map.get_map_data();
        assertNotSame( first, made );
        assertEquals( 2, made.get_mapcount() );
        // The new set is expected to be added at the end of the history, so Previous is enabled
        // and Next is not.
        assertEquals( before + 1, app.map.history.size() );
        assertTrue( app.prev_button.isEnabled() && !app.next_button.isEnabled() );
        type_key( app, 'r' );
        assertNotSame( made, app.map.get_map_data() );
        assertEquals( 2, app.map.get_map_data().get_mapcount() );
        // The 'r' key also makes a new 2-map set, but the history is expected to stay at before +
        // 1 entries.
        assertEquals( before + 1, app.map.history.size() );
    }

    @Test
    public void transforms_box_makes_a_set_of_that_many() throws Exception {
        Main app = UiHelper.start( true );
        int before = app.map.history.size();
        // The box index is the transform count minus 2, so index 5 asks for 7 maps. Selecting it
        // alone should make and record a new set.
        UiHelper.on_edt( () -> app.nummapsbox.setSelectedIndex( 5 ) );
        assertEquals( 7, app.map.get_map_data().get_mapcount() );
        assertEquals( before + 1, app.map.history.size() );
        UiHelper.click( app, "New random IFS" );
        // A later random set keeps the count chosen in the box.
        assertEquals( 7, app.map.get_map_data().get_mapcount() );
    }

    @Test
    public void system_info_tells_image_size_and_processors() throws Exception {
        Main app = UiHelper.start( true );
        List<String> seen = new ArrayList<String>();
        // read joins title and message with a newline. The expected text also starts with a
        // newline, before the size line, and gives the pane's current size and the processor
        // count.
        UiHelper.click( app, "System info", UiHelper.read( seen ) );
        assertTrue( seen.get( 0 ), seen.get( 0 ).contains( "\nImage size: " + app.pane.getWidth() + "x" + app.pane.getHeight()
            + "\nProcessors: " + Runtime.getRuntime().availableProcessors() ) );
    }

    @Test
    public void save_image_file_writes_each_format() throws Exception {
        Main app = UiHelper.start( true );
        // Plots 10000 points first, so the saved images are made from a drawn buffer.
        ViewJobsTest.iterate( app, 10000 );
        String[][] kinds = { { "BMP image files", "bmp" }, { "JPEG image files", "jpg" },
            { "PNG image files", "png" }, { "GIF image files", "gif" } };
        for ( String[] kind : kinds ) {
            // Each save gives the bare name "ifs". The file is expected under the chosen filter's
            // extension, at the pane's size.
            UiHelper.click( app, "Save image file", UiHelper.choose( kind[0], new File( folder.getRoot(), "ifs" ) ) );
            BufferedImage image = ImageIO.read( new File( folder.getRoot(), "ifs." + kind[1] ) );
            assertEquals( kind[1], app.pane.getWidth(), image.getWidth() );
            assertEquals( kind[1], app.pane.getHeight(), image.getHeight() );
        }
        // A name that already ends in the filter's extension must not get it a second time.
        UiHelper.click( app, "Save image file", UiHelper.choose( "PNG image files", new File( folder.getRoot(), "ifs.png" ) ) );
        assertFalse( new File( folder.getRoot(), "ifs.png.png" ).exists() );
    }

    @Test
    public void help_opens_the_program_help_page() throws Exception {
        Main app = UiHelper.start( true );
        UiHelper.click( app, "Help" );
        JFrame help = null;
        // Keeps the last showing JFrame with that title. If none is found, help stays null and
        // find throws on it.
        for ( Window w : Window.getWindows() )
            if ( w.isShowing() && w instanceof JFrame && ( (JFrame) w ).getTitle().equals( "IFS Applet Help" ) ) help = (JFrame) w;
        assertTrue( UiHelper.find( help, JEditorPane.class, null ).getText().contains( "Save IFS" ) );
    }

    // Started in a child JVM by the test below: the program as Main.main starts it, then the 'x' key.
    public static class exit_child {
        /**
         * Starts the program as the real entry point does, then types 'x' into every frame that
         * holds a Main.
         */
        public static void main( String[] args ) throws Exception {
            Main.main( args );
            for ( Frame frame : Frame.getFrames() ) {
                Main app = UiHelper.find( frame, Main.class, null );
                if ( app != null ) type_key( app, 'x' );
            }
        }
    }

    @Test
    public void x_key_ends_the_program() throws Exception {
        // The child uses the same java executable and class path as the test, with its output sent
        // to the test's console.
        Process child = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java", "-cp",
            System.getProperty( "java.class.path" ), exit_child.class.getName() ).inheritIO().start();
        boolean ended = child.waitFor( 60, TimeUnit.SECONDS );
        // Ends a child still running after the 60-second wait. If the wait timed out, the assert
        // below fails before exitValue is read.
        child.destroyForcibly();
        assertTrue( ended );
        assertEquals( 0, child.exitValue() );
    }
}
