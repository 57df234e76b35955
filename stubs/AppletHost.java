// A plain stand-in for the browser's applet host, not a browser or an applet viewer: it gives
// telnedex.Main its parameters and page address, shows it in a frame, calls init() and start(),
// and answers showDocument by printing the address and the window name.
// Run: java -cp target/classes stubs/AppletHost.java first_ifs=PATH [PAGE-ADDRESS]

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;

import telnedex.Main;

@SuppressWarnings( "removal" )
public class AppletHost implements AppletStub, AppletContext {

    Map<String, String> params = new HashMap<String, String>();
    URL page;

    // Arguments NAME=VALUE are applet parameters; any other argument is the page address.
    public static void main( String[] args ) throws Exception {
        AppletHost host = new AppletHost();
        host.page = new File( "." ).getAbsoluteFile().toURI().toURL();
        for ( String arg : args ) {
            int eq = arg.indexOf( '=' );
            // A name holds no ':', so an address such as http://host/page?a=b is not taken for one.
            if ( eq > 0 && arg.lastIndexOf( ':', eq ) < 0 ) host.params.put( arg.substring( 0, eq ), arg.substring( eq + 1 ) );
            else host.page = new URL( arg );
        }
        JFrame frame = new JFrame( "Iterated Function Systems applet" );
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        frame.setSize( 800, 500 );
        Main applet = new Main();
        applet.setStub( host );
        frame.getContentPane().add( applet );
        applet.init();
        frame.setVisible( true );
        applet.start();
    }

    // AppletStub.
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return page; }
    public URL getCodeBase() { return page; }
    public String getParameter( String name ) { return params.get( name ); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize( int width, int height ) { }

    // AppletContext: only showDocument does anything.
    public void showDocument( URL url, String target ) {
        System.out.println( "showDocument " + url + " " + target );
    }
    public void showDocument( URL url ) { showDocument( url, "_self" ); }
    public AudioClip getAudioClip( URL url ) { return null; }
    public Image getImage( URL url ) { return null; }
    public Applet getApplet( String name ) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
    public void showStatus( String status ) { }
    public void setStream( String key, InputStream stream ) { }
    public InputStream getStream( String key ) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
