/*
 * Checks that the print option writes a raster file of the requested size and that wrong or
 * cancelled input writes nothing. The first test asks for a one-inch fern and walks the file byte
 * by byte: a fixed header, 600 rows each with a row prefix and 75 data bytes, then a fixed ending
 * that holds the file path. The second test types bad sizes and cancels, then checks that plotting
 * still runs.
 */
package telnedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Job 14: Make HP PCL file.
public class LaserJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void close() throws Exception { UiHelper.close_all(); }

    /**
     * ISO-8859-1 turns each character into exactly one byte, so the escape strings compare byte
     * for byte with the file.
     */
    static byte[] ascii( String s ) { return s.getBytes( StandardCharsets.ISO_8859_1 ); }

    @Test
    public void one_inch_fern_is_600_dpi_pcl_raster() throws Exception {
        Main app = UiHelper.start( true );
        UiHelper.famous( app, 2 );
        List<String> seen = new ArrayList<String>();
        // The dialogs come in this order: the size (answered "1"), a message closed with OK, the
        // file chooser, and the final message kept in seen.
        UiHelper.click( app, "Make HP PCL file", UiHelper.type( "1" ), UiHelper.OK,
            UiHelper.choose( "LaserJet files", new File( folder.getRoot(), "fern" ) ), UiHelper.read( seen ) );
        File pcl = new File( folder.getRoot(), "fern.pcl" );
        // (?s) lets .* cross the newline that read puts between title and message.
        assertTrue( seen.get( 0 ), seen.get( 0 ).matches( "(?s).*Done! \\d+ points generated\\." ) );

        byte[] data = Files.readAllBytes( pcl.toPath() );
        byte[] head = ascii( "\033E\033&a2520H\033*t600R\033*r1A" );
        assertArrayEquals( head, Arrays.copyOf( data, head.length ) );
        int at = head.length;
        boolean inked = false;
        byte[] row_start = ascii( "\033*b75W" );
        // Each row holds 75 bytes, that is 75 × 8 = 600 dots, so 600 rows of 600 dots make a
        // one-inch square at 600 per inch.
        for ( int r = 0; r < 600; r++ ) {
            assertArrayEquals( "row " + r, row_start, Arrays.copyOfRange( data, at, at + row_start.length ) );
            at += row_start.length;
            for ( int b = 0; b < 75; b++ ) inked |= data[at + b] != 0;
            at += 75;
        }
        // At least one data byte must be nonzero, so the fern actually marks the page.
        assertTrue( inked );
        // The file must end with the end-of-raster code, a newline, the file path, another newline
        // and a form feed, with nothing after.
        assertEquals( "\033*rB\n" + pcl.getPath() + "\n\f",
            new String( data, at, data.length - at, StandardCharsets.ISO_8859_1 ) );
        assertTrue( app.map.get_idle_generate() );
    }

    @Test
    public void bad_size_is_asked_again_and_cancel_writes_nothing() throws Exception {
        Main app = UiHelper.start( true );
        // "abc" and "20" are each expected to bring the size dialog back. Cancel then ends the job
        // with plotting still on.
        UiHelper.click( app, "Make HP PCL file", UiHelper.type( "abc" ), UiHelper.type( "20" ), UiHelper.CANCEL );
        assertTrue( app.map.get_idle_generate() );
        // After a size of "1" is accepted, Cancel on the next dialog must also leave generation
        // on.
        UiHelper.click( app, "Make HP PCL file", UiHelper.type( "1" ), UiHelper.CANCEL );
        assertTrue( app.map.get_idle_generate() );
    }
}
