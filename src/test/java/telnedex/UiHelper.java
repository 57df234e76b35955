/*
 * Drives the program as its user does. on_edt runs a job on the event thread and rethrows its
 * exception on the caller. start and show build the frame. click presses a control on the event
 * thread while the calling thread finds each modal dialog the press opens and answers it with the
 * next Consumer in turn. The answers (OK, CANCEL, type, read, choose) find their controls with
 * find, a depth-first search through the component tree. Callers must not be on the event thread,
 * because on_edt and click wait for it.
 */
package telnedex;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

// Drives the program as its user does: builds the window as Main.main does (without the generator
// thread), presses its controls on the event thread and answers its modal dialogs from another.
class UiHelper {

    /**
     * Unlike Runnable, a job may throw checked exceptions.
     */
    interface edt_job { void run() throws Exception; }

    /**
     * invokeAndWait would wrap an exception in InvocationTargetException, so the job's exception
     * is caught on the event thread and rethrown here unchanged.
     */
    static void on_edt( edt_job job ) throws Exception {
        Exception[] failed = new Exception[1];
        SwingUtilities.invokeAndWait( () -> {
            try { job.run(); } catch ( Exception ex ) { failed[0] = ex; }
        } );
        if ( failed[0] != null ) throw failed[0];
    }

    static Main start( boolean standalone ) throws Exception {
        Main app = new Main();
        // standalone is set before init runs, because show calls init.
        app.standalone = standalone;
        return show( app );
    }

    // Puts the applet in an 800x500 frame, runs init() and paints the pane once.
    static Main show( Main app ) throws Exception {
        on_edt( () -> {
            JFrame frame = new JFrame( "Iterated Function Systems" );
            frame.setSize( 800, 500 );
            frame.getContentPane().add( app );
            app.init();
            frame.setVisible( true );
        } );
        // Painting after the frame is visible gives the pane its laid-out size before the first
        // paint.
        paint( app );
        return app;
    }

    static void paint( Main app ) throws Exception {
        on_edt( () -> app.pane.paintImmediately( 0, 0, app.pane.getWidth(), app.pane.getHeight() ) );
    }

    // Picks an entry of the Famous fractals menu, as its item does when clicked.
    static void famous( Main app, int item ) throws Exception {
        // Menu 0 is the famous-fractal menu, and its item index matches the index into
        // map_data.famous_ifs.
        on_edt( () -> find( app, JMenuBar.class, null ).getMenu( 0 ).getItem( item ).doClick() );
    }

    static void close_all() throws Exception {
        // Disposes every window this JVM knows about, hidden ones included, so dialogs and frames
        // from one test do not reach the next.
        on_edt( () -> { for ( Window w : Window.getWindows() ) w.dispose(); } );
    }

    // First component of the type, and with the text when one is given.
    static <T extends Component> T find( Container root, Class<T> type, String text ) {
        // The search is depth-first: each component is tested before its children, and the first
        // match wins.
        for ( Component c : root.getComponents() ) {
            // Only buttons and labels have their text compared. Other types match only when text
            // is null.
            String shown = c instanceof AbstractButton ? ( (AbstractButton) c ).getText()
                : c instanceof JLabel ? ( (JLabel) c ).getText() : null;
            if ( type.isInstance( c ) && ( text == null || text.equals( shown ) ) ) return type.cast( c );
            if ( c instanceof Container ) {
                T found = find( (Container) c, type, text );
                if ( found != null ) return found;
            }
        }
        return null;
    }

    // Presses the control, answering each dialog it opens with the next action in turn.
    @SafeVarargs
    static void click( Container root, String text, Consumer<JDialog>... answers ) throws Exception {
        AbstractButton button = find( root, AbstractButton.class, text );
        CountDownLatch done = new CountDownLatch( 1 );
        RuntimeException[] failed = new RuntimeException[1];
        // invokeLater is used rather than invokeAndWait because doClick does not return while a
        // modal dialog it opened is showing, and this thread must stay free to answer it.
        SwingUtilities.invokeLater( () -> {
            try { button.doClick(); } catch ( RuntimeException ex ) { failed[0] = ex; }
            done.countDown();
        } );
        for ( Consumer<JDialog> answer : answers ) {
            JDialog shown = null;
            for ( int wait = 0; shown == null; wait++ ) {
                // Gives up after 400 tries of 50 ms, about 20 seconds, or at once if the click
                // finished without opening the expected dialog.
                assertTrue( "a dialog did not appear", wait < 400 && done.getCount() > 0 );
                Thread.sleep( 50 );
                // If several dialogs are showing, the last one in the window list is answered.
                for ( Window w : Window.getWindows() )
                    if ( w instanceof JDialog && w.isShowing() ) shown = (JDialog) w;
            }
            JDialog dialog = shown;
            // After answering, the loop waits until the dialog closes, so the next search cannot
            // find the same dialog again.
            on_edt( () -> answer.accept( dialog ) );
            while ( dialog.isShowing() ) Thread.sleep( 50 );
        }
        // Once all answers are given, the click has 20 seconds to finish. If it does not, a dialog
        // nobody answered is still open, and closing every window lets the event thread return.
        if ( !done.await( 20, TimeUnit.SECONDS ) ) {
            close_all();
            fail( "an unexpected dialog is open" );
        }
        // A RuntimeException thrown by the click on the event thread is rethrown here so the test
        // fails with it.
        if ( failed[0] != null ) throw failed[0];
    }

    static Consumer<JDialog> press( String ui_key ) {
        // The button text comes from the look and feel's key, so OK and Cancel are found in any
        // locale.
        return d -> find( d, AbstractButton.class, UIManager.getString( ui_key ) ).doClick();
    }

    static final Consumer<JDialog> OK = press( "OptionPane.okButtonText" );
    static final Consumer<JDialog> CANCEL = press( "OptionPane.cancelButtonText" );

    static Consumer<JDialog> type( String text ) {
        // Fills the first text field in the dialog and then presses OK.
        return d -> { find( d, JTextField.class, null ).setText( text ); OK.accept( d ); };
    }

    // Keeps the dialog's title and message, then presses OK.
    static Consumer<JDialog> read( List<String> seen ) {
        // The message object is joined as a string after the title and a newline.
        return d -> { seen.add( d.getTitle() + "\n" + find( d, JOptionPane.class, null ).getMessage() ); OK.accept( d ); };
    }

    static Consumer<JDialog> choose( String filter, File... files ) {
        return d -> {
            JFileChooser chooser = find( d, JFileChooser.class, null );
            for ( FileFilter f : chooser.getChoosableFileFilters() )
                if ( f.getDescription().equals( filter ) ) chooser.setFileFilter( f );
            // A chooser that allows several files gets all of them, otherwise only the first.
            if ( chooser.isMultiSelectionEnabled() ) chooser.setSelectedFiles( files );
            else chooser.setSelectedFile( files[0] );
            chooser.approveSelection();
        };
    }
}
