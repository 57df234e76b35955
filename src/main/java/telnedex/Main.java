package telnedex;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// An iterated function system fractal generator.
public class Main extends JApplet {

    /**
     * Must be set before init() runs, because init() reads it to decide whether to add the save,
     * load, image and PCL buttons and which help text to use.
     */
    boolean standalone = false;     // standalone or applet

    pixel_pane pane;
    IFSmap map;
    JLabel    speed_label;
    JLabel    count_label;
    JComboBox nummapsbox;
    JButton prev_button;
    JButton next_button;
    JCheckBox idle_checkbox;
    maps_listener nummaps_ear;
    GenThread genthread;

    // Main.
    public static void main( String[] args ) {
        JFrame frame = new JFrame( "Iterated Function Systems" );
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        frame.setSize( 800, 500 );
        Main app_pane = new Main();
        // Make it a standalone app so can do saves and print.
        app_pane.standalone = true;
        frame.getContentPane().add( app_pane );
        // init() comes after standalone is set, or the frame gets the applet layout and help text.
        app_pane.init();
        frame.setVisible( true );
        // start() must follow init(), because it passes on the pane, map and labels that init()
        // creates.
        app_pane.start();
    }

    // Invoked by the browser on visit; and here by main.
    public void start() {
        // The first call launches the generator thread; it never ends, so later calls keep it.
        if ( genthread != null ) return;
        genthread = new GenThread( pane, map, speed_label, count_label );
        genthread.start();
    }

    // Invoked by the browser on initial load and to reset.
    public void init() {
        // Set up applet interface.
        setLayout( new BorderLayout() );

        // Add pixel pane.
        pane = new pixel_pane( 500, 500 );

        // Create map and put in pane.  Without this the map is null in all the listeners.
        map = new IFSmap( 2, pane, this );
        pane.set_ifsmap( map );

        // Create keyboard listener to do stuff from keyboard.
        key_listener keyer = new key_listener( map, pane );
        pane.addKeyListener( keyer );
        // Without focus the pane never receives the keys that key_listener handles.
        pane.setFocusable( true );

        // Add it to the applet.
        add( pane, BorderLayout.CENTER );
        
        // Add button panel to right side.
        JPanel control_panel = new JPanel( new GridLayout( 12, 2 ) );
        // 12 rows of 2: standalone mode adds exactly 24 controls and fills the grid, while applet
        // mode adds 20; a 25th control would force a third column.
        JPanel east_panel = new JPanel( new BorderLayout() );
        east_panel.add( control_panel, BorderLayout.NORTH );
        add( east_panel, BorderLayout.EAST );

        // Add below buttons a label to display file names.
        JLabel filename_label = new JLabel();
        east_panel.add( filename_label, BorderLayout.SOUTH );
        pane.set_filename_label( filename_label );

        // Add new random IFS button and number-of-maps combo box.
        JButton newmaps_button = new JButton( "New random IFS" );
        newmaps_button.setToolTipText( "Generate a new set of random transformations" );
        newmaps_listener newmaps_ear = new newmaps_listener( map, pane );
        newmaps_button.addActionListener( newmaps_ear );
        control_panel.add( newmaps_button );
   
        String[] numstrings = { "  2 transforms", "  3 transforms", "  4 transforms", 
            "  5 transforms", "  6 transforms", "  7 transforms", "  8 transforms", "  9 transforms" };
        // Index = transforms - 2, so index 0 ("2 transforms") matches the IFSmap built with 2
        // above.
        nummapsbox = new JComboBox( numstrings );
        nummaps_ear = new maps_listener( map, pane );
        nummapsbox.addActionListener( nummaps_ear );
        nummapsbox.setSelectedIndex( 0 );
        control_panel.add( nummapsbox );

        // Save it button.
        if ( standalone ) {
            JButton write_maps_button = new JButton( "Save IFS" );
            write_maps_button.setToolTipText( "Write current IFS data to a file" );
            write_listener write_ear = new write_listener( map, pane );
            write_maps_button.addActionListener( write_ear );
            control_panel.add( write_maps_button );
            JButton load_button = new JButton( "Load IFS file" );
            load_button.setToolTipText( "Load IFS from a file" );
            load_listener load_ear = new load_listener( map, pane );
            load_button.addActionListener( load_ear );
            control_panel.add( load_button );
        }

        // Add previous button (turned on/off elsewhere).
        prev_button = new JButton( "Previous IFS" );
        prev_button.setToolTipText( "Go back in IFS history list" );
        prev_button.setEnabled( false );
        prev_listener prev_ear = new prev_listener( map, pane );
        prev_button.addActionListener( prev_ear );
        control_panel.add( prev_button );

        // Add next button (turned on/off elsewhere).
        next_button = new JButton( "Next IFS" );
        next_button.setToolTipText( "Go forward in IFS history list" );
        next_button.setEnabled( false );
        next_listener next_ear = new next_listener( map, pane );
        next_button.addActionListener( next_ear );
        control_panel.add( next_button );
        
        // Color transform checkbox.
        JCheckBox color_checkbox = new JCheckBox( "Colors" );
        color_checkbox.setToolTipText( "Color different transformations" );
        colors_listener colors_ear = new colors_listener( map, pane );
        color_checkbox.addItemListener( colors_ear );
        control_panel.add( color_checkbox );

        // Show transformed-box checkbox.
        JCheckBox box_checkbox = new JCheckBox( "Show parallelograms" );
        box_checkbox.setToolTipText( "Show transforms of screen boundary" );
        box_listener box_ear = new box_listener( map, pane );
        box_checkbox.addItemListener( box_ear );
        control_panel.add( box_checkbox );
        
        // Invert colors checkbox.
        JCheckBox invert_checkbox = new JCheckBox( "Invert colors" );
        invert_checkbox.setToolTipText( "Show black on white" );
        invert_listener invert_ear = new invert_listener( map, pane );
        invert_checkbox.addItemListener( invert_ear );
        control_panel.add( invert_checkbox );

        // Gray levels checkbox.
        JCheckBox gray_checkbox = new JCheckBox( "Gray levels" );
        gray_checkbox.setToolTipText( "Use gray to show hits per pixel" );
        gray_listener gray_ear = new gray_listener( map, pane );
        gray_checkbox.addItemListener( gray_ear );
        // Selecting after the listener is attached fires it, so gray levels are switched on in the
        // map at startup.
        gray_checkbox.setSelected( true );
        control_panel.add( gray_checkbox );
        
        // Probabilities proportional to determinants checkbox (not added to the panel).
        JCheckBox probs_checkbox = new JCheckBox( "Probs ~ dets" );
        probs_checkbox.setToolTipText( "Probabilities proportional to determinants" );
        probs_listener probs_ear = new probs_listener( map, pane );
        probs_checkbox.addItemListener( probs_ear );
        
        // Check for run during free time.
        idle_checkbox = new JCheckBox( "Generate points" );
        idle_checkbox.setToolTipText( "Continually generate points during idle time" );
        idle_checkbox.setSelected( true );
        // The listener is attached only after setSelected, so the map has to be told directly.
        map.set_idle_generate( true );
        idle_listener idle_ear = new idle_listener( map, pane );
        idle_checkbox.addItemListener( idle_ear );
        control_panel.add( idle_checkbox );
        newmaps_ear.set_idlebox( idle_checkbox );
        
        // Nonlinear gray checkbox (not added to the panel).
        JCheckBox nonlinear_checkbox = new JCheckBox( "Nonlinear gray" );
        nonlinear_checkbox.setToolTipText( "Gray level nonlinear function of hits" );
        nonlinear_listener nonlinear_ear = new nonlinear_listener( map, pane );
        nonlinear_checkbox.addItemListener( nonlinear_ear );
        // The listener is already attached, so this fires it once and nonlinear gray is on
        // although the box is never shown.
        nonlinear_checkbox.setSelected( true );
        
        speed_label = new JLabel( "Points/sec: 0" );
        control_panel.add( speed_label );
        count_label = new JLabel( "Points done: 0" );
        control_panel.add( count_label );

        // System info button.
        JButton info_button = new JButton( "System info" );
        info_button.setToolTipText( "Memory usage, etc." );
        info_listener info_ear = new info_listener( map, pane );
        info_button.addActionListener( info_ear );
        control_panel.add( info_button );
            
        // Save image file button.
        if ( standalone ) {
            JButton gif_button = new JButton( "Save image file" );
            gif_button.setToolTipText( "Generate image file: gif,jpg,bmp,png" );
            gif_listener gif_ear = new gif_listener( map, pane );
            gif_button.addActionListener( gif_ear );
            control_panel.add( gif_button );

            // Generate HP laser printer file.
            JButton laser_button = new JButton( "Make HP PCL file" );
            laser_button.setToolTipText( "Generate HP printer image file" );
            laserjet_listener laser_ear = new laserjet_listener( map, pane );
            laser_button.addActionListener( laser_ear );
            control_panel.add( laser_button );
        }
        
        // Zoom in button.
        JButton zoomin_button = new JButton( "Zoom in" );
        zoomin_button.setToolTipText( "Magnify image" );
        zoomin_listener zoomin_ear = new zoomin_listener( map, pane );
        zoomin_button.addActionListener( zoomin_ear );
        control_panel.add( zoomin_button );

        // Zoom out button.
        JButton zoomout_button = new JButton( "Zoom out" );
        zoomout_button.setToolTipText( "Shrink image" );
        zoomout_listener zoomout_ear = new zoomout_listener( map, pane );
        zoomout_button.addActionListener( zoomout_ear );
        control_panel.add( zoomout_button );
        
        // Translate left button.
        JButton left_button = new JButton( "Shift left" );
        left_button.setToolTipText( "Move image left" );
        // Each pair of opposite shifts uses equal and opposite offsets, so left then right returns
        // to the same view.
        translate_listener left_ear = new translate_listener( map, pane, 0.2, 0.0 );
        left_button.addActionListener( left_ear );
        control_panel.add( left_button );

        // Translate right button.
        JButton right_button = new JButton( "Shift right" );
        right_button.setToolTipText( "Move image right" );
        translate_listener right_ear = new translate_listener( map, pane, -0.2, 0.0 );
        right_button.addActionListener( right_ear );
        control_panel.add( right_button );

        // Translate up button.
        JButton up_button = new JButton( "Shift up" );
        up_button.setToolTipText( "Move image up" );
        translate_listener up_ear = new translate_listener( map, pane, 0.0, -0.2 );
        up_button.addActionListener( up_ear );
        control_panel.add( up_button );

        // Translate down button.
        JButton down_button = new JButton( "Shift down" );
        down_button.setToolTipText( "Move image down" );
        translate_listener down_ear = new translate_listener( map, pane, 0.0, 0.2 );
        down_button.addActionListener( down_ear );
        control_panel.add( down_button );
        
        // Make it into a menu.
        JMenuBar menu_bar = new JMenuBar();
        JMenu famous_menu = new JMenu( "Famous fractals menu" );
        
        // One menu item per famous_ifs entry, each listener keeping its own entry.
        for ( int i = 0; i < map_data.famous_ifs.size(); i++ ) {
            map_data my_data = map_data.famous_ifs.get( i );
            JMenuItem item = new JMenuItem( my_data.get_filename() );
            item.addActionListener( new famous_ifs_listener( map, pane, my_data ) );
            famous_menu.add( item );
        }
        
        menu_bar.add( famous_menu );
        control_panel.add( menu_bar );
        

        // Help button.
        JFrame help_frame = new JFrame( "IFS Applet Help" );
        help_frame.setSize( 700, 500 );
        help_frame.setLocationRelativeTo( null );
        
        JEditorPane help_pane = null;
        // If this fails, help_pane stays null and the scroll pane below is built with no view.
        try {
            help_pane = new JEditorPane( "text/html", standalone ? Help.program_help : Help.applet_help_text );
            help_pane.setEditable( false );
        } catch ( Exception ex ) { JOptionPane.showMessageDialog( null, ex.toString() ); }
        JScrollPane help_scroll = new JScrollPane( help_pane );
        help_frame.add( help_scroll );
        
        JButton help_button = new JButton( "Help" );
        if ( standalone) help_button.setToolTipText( "Display help page" );
        else help_button.setToolTipText( "Help popup; you may have to have your enable this popup." );
        
        AppletContext context = null;
        // Only applets have a context; in standalone mode it stays null, and help_listener uses it
        // only when not standalone.
        if ( !standalone ) context = getAppletContext();
        help_listener help_ear = new help_listener( standalone, context, help_frame );
        help_button.addActionListener( help_ear );
        control_panel.add( help_button );

        // Look for applet parameter = id="first_ifs".
        if ( !standalone ) {
            String invoker = getDocumentBase().toString();    // returns URL which invokes applet and contains applet parameters
            String first_ifs;
            // When the page URL holds "#http", everything after the last '#' is taken as the file
            // to load instead of the applet parameter.
            if ( invoker.contains( "#http" ) ) {   // look first for URL input, e.g. html testing
                first_ifs = invoker.substring( invoker.lastIndexOf( '#' ) + 1 );
            } else first_ifs = getParameter( "first_ifs" );        // if not found, look for applet parameter

            if ( first_ifs != null ) {
                System.out.println( "first_ifs is " + first_ifs );
                map.get_map_data().load_ifs_file( first_ifs );
                // The label shows the name between the last '/' and a trailing ".txt", e.g.
                // "dir/fern.txt" gives " fern"; with no '/', lastIndexOf gives -1, so the whole
                // name is used.
                int last = first_ifs.length();
                if ( first_ifs.endsWith( ".txt" ) ) last -= 4;
                filename_label.setText( " " + first_ifs.substring( first_ifs.lastIndexOf( '/' ) + 1, last ) );
            }
            else System.out.println( "No first_ifs parameter found." );
        }
    }
    
    /**
     * The listener is detached so that this programmatic change does not fire maps_listener. n =
     * 2..9 selects an entry; any other count, such as a loaded file's 0 or 12, gives index -1 and
     * clears the selection.
     */
    public void set_nummaps( int n ) {
        nummapsbox.removeActionListener( nummaps_ear );
        nummapsbox.setSelectedIndex( n >= 2 && n - 2 < nummapsbox.getItemCount() ? n - 2 : -1 );
        nummapsbox.addActionListener( nummaps_ear );
    }
    
    /**
     * The map is built with this applet before the buttons exist, so calls can arrive while the
     * buttons are still null.
     */
    public void set_prev_enabled( boolean b ) {
        if ( prev_button != null ) prev_button.setEnabled( b );
    }
    
    public void set_next_enabled( boolean b ) {
        if ( next_button != null ) next_button.setEnabled( b );
    }
    
    /**
     * Null until init() has run.
     */
    public JCheckBox get_idle_checkbox() {
        return idle_checkbox;
    }
    
}
