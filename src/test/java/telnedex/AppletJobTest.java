/*
 * Runs Main as an applet inside a frame, with one dynamic proxy standing in for both the applet
 * stub and the applet context. The test picks the page address and the first_ifs parameter, and
 * the proxy records each document the program asks the host to show. The saved helper writes a
 * famous set to the temporary folder, and applet builds and shows the program around that host.
 * Each test then checks the loaded set and its label, the buttons that applet mode leaves out, or
 * the recorded showDocument calls.
 */
package telnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

// Jobs 21 and 22: Main run as an applet, its host played by a stub that records showDocument.
@SuppressWarnings( "removal" )
public class AppletJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each showDocument call adds one entry of URL, space and target, so a test can compare the
     * whole list as one string. The list is a field, so each test starts with an empty one.
     */
    List<String> shown = new ArrayList<String>();

    @After
    public void close() throws Exception { UiHelper.close_all(); }

    Main applet( String page, String first_ifs ) throws Exception {
        Main app = new Main();
        // The proxy serves both interfaces. Document base and code base are the same page address,
        // and only first_ifs has a parameter value. getAppletContext returns the proxy itself, so
        // context calls such as showDocument come back to this handler too.
        Object host = Proxy.newProxyInstance( getClass().getClassLoader(),
            new Class<?>[] { AppletStub.class, AppletContext.class }, ( proxy, method, args ) -> {
                switch ( method.getName() ) {
                    case "getDocumentBase": case "getCodeBase": return new URL( page );
                    case "getParameter": return "first_ifs".equals( args[0] ) ? first_ifs : null;
                    case "getAppletContext": return proxy;
                    case "isActive": return true;
                    // With one argument the target part is empty, so the entry ends in a bare
                    // space.
                    case "showDocument": shown.add( args[0] + " " + ( args.length > 1 ? args[1] : "" ) ); return null;
                    default: return null;
                }
            } );
        app.setStub( (AppletStub) host );
        return UiHelper.show( app );
    }

    /**
     * Writes famous set number famous to the temporary folder and returns its path. Tests pass
     * that path as the first_ifs parameter or read its bytes to serve over HTTP.
     */
    String saved( int famous, String name ) {
        File file = new File( folder.getRoot(), name );
        map_data.famous_ifs.get( famous ).copy().save_ifs_file( file.getPath() );
        return file.getPath();
    }

    @Test
    public void first_ifs_parameter_is_loaded_and_named() throws Exception {
        // The page address is the folder itself, so only the parameter names a file. The fern is
        // expected to load with 4 maps and ymax 10.5, labelled with a space and the bare name.
        Main app = applet( folder.getRoot().toURI().toString(), saved( 2, "fern.txt" ) );
        assertEquals( 4, app.map.get_map_data().get_mapcount() );
        assertEquals( 10.5, app.map.get_map_data().ymax, 1e-9 );
        assertNotNull( UiHelper.find( app, JLabel.class, " fern" ) );
        // In applet mode the program should build none of the file-writing or file-loading
        // buttons.
        for ( String absent : new String[] { "Save IFS", "Load IFS file", "Save image file", "Make HP PCL file" } )
            assertNull( absent, UiHelper.find( app, AbstractButton.class, absent ) );
    }

    @Test
    public void http_address_in_page_wins_over_parameter() throws Exception {
        byte[] triangle = Files.readAllBytes( new File( saved( 0, "tri.txt" ) ).toPath() );
        // Port 0 lets the system choose a free loopback port, which the test reads back through
        // getAddress.
        HttpServer server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), 0 ), 0 );
        // Every request, whatever its path, gets the same triangle bytes with status 200.
        server.createContext( "/", exchange -> {
            exchange.sendResponseHeaders( 200, triangle.length );
            exchange.getResponseBody().write( triangle );
            exchange.close();
        } );
        server.start();
        try {
            String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/ifs/tri.txt";
            // The HTTP address follows '#' in the page URL, and the fern parameter is also given.
            // The program is expected to load the address: 3 maps, with the full address kept as
            // the file name.
            Main app = applet( folder.getRoot().toURI() + "page.htm#" + address, saved( 2, "fern.txt" ) );
            assertEquals( 3, app.map.get_map_data().get_mapcount() );
            assertEquals( address, app.map.get_map_data().get_filename() );
            assertNotNull( UiHelper.find( app, JLabel.class, " tri" ) );
        } finally { server.stop( 0 ); }
    }

    @Test
    public void help_asks_the_host_for_the_help_page() throws Exception {
        Main app = applet( folder.getRoot().toURI().toString(), null );
        UiHelper.click( app, "Help" );
        // The help page is expected in exactly one showDocument call, with the target "help".
        assertEquals( "[http://www.ifs-help.example/IFS/applet_help.htm help]", shown.toString() );
    }
}
