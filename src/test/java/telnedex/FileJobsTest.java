/*
 * Tests saving and loading IFS files and stepping through the history they fill. saved picks a
 * famous set, saves it through the file chooser and returns the path with the extension the
 * program is expected to add. The fern is saved and read back, and must match in maps, bounds and
 * file text. Two files loaded at once must add two history entries, which the Previous and Next
 * buttons then walk. A file with a bad map number must be refused with its line number and leave
 * the shown set alone.
 */
package telnedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Jobs 4, 5 and 6: Save IFS, Load IFS file and the history buttons.
public class FileJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void close() throws Exception { UiHelper.close_all(); }

    /**
     * The name is given without an extension, and the file is expected to appear with ".ifs"
     * added.
     */
    File saved( Main app, int famous, String name ) throws Exception {
        UiHelper.famous( app, famous );
        UiHelper.click( app, "Save IFS", UiHelper.choose( "IFS files", new File( folder.getRoot(), name ) ) );
        return new File( folder.getRoot(), name + ".ifs" );
    }

    @Test
    public void saved_fern_loads_back_the_same() throws Exception {
        Main app = UiHelper.start( true );
        File file = saved( app, 2, "fern" );
        assertTrue( file.exists() );

        // back starts as a separate set, so only the loaded file can give it the fern's maps.
        map_data fern = map_data.famous_ifs.get( 2 ), back = new map_data( 10 );
        back.load_ifs_file( file.getPath() );
        assertEquals( 4, back.get_mapcount() );
        // Map rows are compared from index 1 to 4, one per transform; row 0 is not compared.
        for ( int i = 1; i <= 4; i++ )
            assertArrayEquals( fern.get_maps()[i], back.get_maps()[i], 1e-7 );
        assertArrayEquals( new double[] { fern.xmin, fern.ymin, fern.xmax, fern.ymax },
            new double[] { back.xmin, back.ymin, back.xmax, back.ymax }, 1e-7 );
        // The probabilities come back too: a saved and reloaded file is the same text.
        File again = new File( folder.getRoot(), "again.ifs" );
        back.save_ifs_file( again.getPath() );
        List<String> first = java.nio.file.Files.readAllLines( file.toPath() );
        List<String> second = java.nio.file.Files.readAllLines( again.toPath() );
        // Lines from the third on must match, so a save of a loaded set reproduces each map line,
        // probabilities included.
        assertEquals( first.subList( 2, first.size() ), second.subList( 2, second.size() ) );
        // The fourth line is the first map's row: it must start with map number 1 and end with the
        // probability 0.0100000, written with seven decimals.
        assertTrue( first.get( 3 ).trim().startsWith( "1 " ) && first.get( 3 ).trim().endsWith( "0.0100000" ) );
    }

    @Test
    public void loaded_files_fill_the_history_and_step_through_it() throws Exception {
        Main app = UiHelper.start( true );
        File tree = saved( app, 4, "tree" ), carpet = saved( app, 1, "carpet" );
        int before = app.map.history.size();

        // Both files are chosen in one pick. The history grows by two, the first chosen file
        // (tree) becomes current, and Next stays enabled for carpet.
        UiHelper.click( app, "Load IFS file", UiHelper.choose( "IFS files", tree, carpet ) );
        assertEquals( before + 2, app.map.history.size() );
        assertEquals( tree.getPath(), app.map.get_map_data().get_filename() );
        assertEquals( 4, app.map.get_map_data().get_mapcount() );
        // The label shows a space followed by the last 30 characters of the path.
        assertTrue( UiHelper.find( app, JLabel.class, " " + tree.getPath().substring( tree.getPath().length() - 30 ) ) != null );
        assertTrue( app.prev_button.isEnabled() && app.next_button.isEnabled() );

        UiHelper.click( app, "Next IFS" );
        assertEquals( carpet.getPath(), app.map.get_map_data().get_filename() );
        // The carpet has 8 maps, so the box index is 8 - 2 = 6.
        assertEquals( 6, app.nummapsbox.getSelectedIndex() );
        assertFalse( app.next_button.isEnabled() );
        // Carpet sits at history spot before + 1, so before + 1 presses of Previous reach spot 0.
        for ( int i = before + 1; i > 0; i-- ) UiHelper.click( app, "Previous IFS" );
        assertEquals( 0, app.map.get_history_spot() );
        assertFalse( app.prev_button.isEnabled() );
        assertTrue( app.next_button.isEnabled() );
    }

    @Test
    public void bad_map_number_is_refused_with_its_line() throws Exception {
        Main app = UiHelper.start( true );
        // The fourth line has the map number "three", which is not a number.
        File bad = folder.newFile( "bad.ifs" );
        try ( PrintStream out = new PrintStream( bad ) ) {
            out.println( "# w a b c d e f p" );
            out.println( "1 0.5 0 0 0.5 0 0 0.5" );
            out.println( "2 0.5 0 0 0.5 0.5 0 0.5" );
            out.println( "three 0.5 0 0 0.5 0 0.5 0.5" );
        }
        List<String> seen = new ArrayList<String>();
        UiHelper.click( app, "Load IFS file", UiHelper.choose( "IFS files", bad ), UiHelper.read( seen ) );
        assertTrue( seen.get( 0 ), seen.get( 0 ).startsWith( "Load IFS file " + bad.getPath() + " line 4\n" ) );
        // The refused file leaves the start set's 2 maps shown and generation on.
        assertEquals( 2, app.map.get_map_data().get_mapcount() );
        assertTrue( app.map.get_idle_generate() );
    }
}
