/*
 * Builds and starts the program's main window, a MainFrame whose content is a ribbon panel, and
 * keeps the ribbon's controls, fonts and look-and-feel in step with the current view. main reads
 * the command line (outside Windows), may end the process through System.exit before any window
 * exists, puts colours, borders and a size into UIManager, then constructs the frame. The
 * constructor stores itself in the static instance, picks baseFont, builds the layout, registers
 * ribbon controls in the inherited disabledComponents and then either loads a named file or
 * schedules a RefreshTask. Several static helpers reach the window through instance or
 * ribbonPanel, so they need a constructed frame, while the applyFont overloads do nothing until
 * baseFont is set.
 */
package com.brabeza.ribbon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class JFrameRibbonTest extends MainFrame {

    /**
     * Filled once by the static initializer, entry by entry through decode; code here reads it
     * only by index, so the order of entries must be kept.
     */
    private static final String[] strings;
    /**
     * Assigned early in the constructor; collectDisabledComponents, prepareExit,
     * updateButtonStates and setOpenEnabled dereference it, so calling them before a frame exists
     * throws NullPointerException.
     */
    public static JFrameRibbonTest instance;
    /**
     * Null until the constructor chooses a family and size; while null, every applyFont overload
     * returns without touching any component.
     */
    public static Font baseFont = null;
    static boolean ready = false;
    /**
     * Static and assigned in buildLayout; instance.ribbonPanel elsewhere reads this same field.
     */
    public static RibbonPanel2 ribbonPanel;
    private JPanel contentPane;

    private JSplitPane innerSplitPane;
    private JPanel splitPanel;

    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", ""
        };
        // Runs once at class load, before main, so every later lookup by index sees the decoded
        // text.
        strings = new String[ encoded.length ];
        for( int k = 0; k < encoded.length; k++ )
            strings[ k ] = decode( encoded[ k ] );
    }

    // Reverses the XOR masking applied to the string table entries.
    private static String decode( String text )
    {
        // Each character is XORed with a mask picked by its position modulo 5, so the masks repeat
        // every five characters: positions 0 and 5 both use 44, positions 1 and 6 both use 99. XOR
        // with the same mask is its own inverse.
        char[] chars = text.toCharArray();
        for( int k = 0; k < chars.length; k++ )
        {
            int mask;
            switch( k % 5 )
            {
                case 0: mask = 44; break;
                case 1: mask = 99; break;
                case 2: mask = 106; break;
                case 3: mask = 108; break;
                default: mask = 122; break;
            }
            chars[ k ] = (char)( chars[ k ] ^ mask );
        }
        // intern makes equal results share one String instance.
        return new String( chars ).intern();
    }

    /**
     * Adds to disabledComponents each ribbon control that does not fit the given view, chosen by
     * view type and by which interfaces the view implements; it only adds entries and never
     * changes any enabled state itself. For example a view that is neither ZoomableView nor
     * ItemListView adds both zoom buttons and the three page buttons 2 to 4.
     */
    protected static void collectDisabledComponents(Viewable view )
    {
        // View types 7 and 9 lose the same pair that setOpenEnabled drives: the open button and
        // the first page button.
        if( 7 == view.getViewType() || 9 == view.getViewType() )
        {
            disabledComponents.add( instance.ribbonPanel.openButton );
            disabledComponents.add( instance.ribbonPanel.fileMenu.pageButton1 );
        }

        if( !(view instanceof ZoomableView) )
        {
            disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).zoomInButton );
            disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).zoomOutButton );
        }

        if( !(view instanceof ItemListView ) )
        {
            disabledComponents.add( instance.ribbonPanel.fileMenu.pageButton2 );
            disabledComponents.add( instance.ribbonPanel.fileMenu.pageButton3 );
            disabledComponents.add( instance.ribbonPanel.fileMenu.pageButton4 );
        }

        // The try covers getParentPanel and getCaption; an exception from either ends the link
        // checks with nothing logged, and the filter check below still runs.
        try
        {
            if( !(view instanceof LinkableView ) )
            {
                disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).linkButton );
                disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).unlinkButton );
                disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).menuButton );
            }

            // Even a LinkableView loses the link, unlink and menu buttons when its parent panel's
            // caption equals the text looked up for strings[0]; once launchCount is nonzero the
            // same caption check applies to any view.
            if( ( view instanceof LinkableView || Messages.launchCount != 0 ) && view.getParentPanel().getCaption().equals( Messages.getText( strings[0] ) ) )
            {
                disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).linkButton );
                disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).unlinkButton );
                disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).menuButton );
            }
        }
        catch( Exception e ) { }

        // Views without filtering lose the find and replace buttons together with every sort,
        // type, category, date and sub-filter control and its label.
        if( !(view instanceof FilterableView ) )
        {
            disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).findButton );
            disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).replaceButton );

            disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).sortCombo );
            disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).typeCombo );
            disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).categoryCombo );
            disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).dateCombo );
            disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).subFilterCombo );

            disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).groupCheckBox );

            disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).sortLabel );
            disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).checkLabel );
            disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).categoryLabel );
            disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).typeLabel );
            disabledComponents.add( ((RibbonPanel) instance.ribbonPanel.contentPanel).subFilterLabel );
        }
    }

    // The history is walked with the menu's back and forward items; the ribbon shows the new state.
    public static void updateHistoryButtons() {
        // ribbonPanel is null until buildLayout runs, so this may be called before the frame
        // exists.
        if( null != ribbonPanel )
            ribbonPanel.repaint();
    }

    // Keeps the window's place and size before the program ends.
    public static void prepareExit() {
        // Location is saved before layout; both calls go through instance and need a built frame.
        instance.saveLocation();
        instance.saveLayout();
    }

    // The ribbon's parts take the program's font when they are built.
    public static void register( PopupButton button )
    {
        applyFont( button );
    }

    public static void setRibbonPanel( RibbonPanel panel )
    {
        // Only applies baseFont to the panel; nothing here stores it in ribbonPanel.
        applyFont( panel );
    }

    /**
     * Each call re-reads FeatureAccess, so the new and print buttons follow its current answers.
     */
    public static void updateButtonStates() {
        instance.ribbonPanel.newButton.setEnabled( FeatureAccess.isNewAllowed() );
        instance.ribbonPanel.printButton.setEnabled( FeatureAccess.isPrintAllowed() );
    }

    public void setOpenEnabled( boolean flag )
    {
        // Goes through the static instance, so it acts on the last frame built, not necessarily
        // the receiver.
        instance.ribbonPanel.openButton.setEnabled( flag );
        instance.ribbonPanel.fileMenu.pageButton1.setEnabled( flag );
    }

    /**
     * Order matters: instance is set before anything that may reach the static helpers, the root
     * pane before buildLayout, buildLayout before any use of ribbonPanel, and restoreBounds after
     * pack so that pack does not override the bounds it sets. launchCount is read once into i and
     * only written back at the very end.
     */
    public JFrameRibbonTest()
    {
        int i = Messages.launchCount;
        instance = this;

        com.brabeza.StringTranslator.translate();

        // Size 10 applies only while launchCount is 0, on Windows or when getSystemFlag is 1;
        // every other case gives 12. A first launch on Windows therefore gets 10, any later launch
        // 12.
        int fontSize;
        if( AppUtils.isWindows() && i == 0 )
            fontSize = 10;
        else if( AppUtils.getSystemFlag() == 1 && i == 0 )
            fontSize = 10;
        else
            fontSize = 12;

        // When the text looked up for strings[4] differs from strings[3], size 11 replaces either
        // choice.
        if( !Messages.getText( strings[4] ).equals( strings[3] ) )
            fontSize = 11;

        // The families strings[5], strings[2] and strings[1] are tried in turn; the last attempt
        // has no catch, so an exception from it leaves the constructor.
        try
        {
            baseFont = new Font( strings[5], Font.PLAIN, fontSize );
        }
        catch( Exception exc )
        {
            // fall back to other font families
            try
            {
                baseFont = new Font( strings[2], Font.PLAIN, fontSize );
            }
            catch( Exception exc2 )
            {
                baseFont = new Font( strings[1], Font.PLAIN, fontSize );
            }
        }


        // Must precede buildLayout: JFrame.setContentPane installs into the current root pane, so
        // a root pane set later would drop that content pane.
        setRootPane( new RibbonRootPane( this )  );

        buildLayout();

        ribbonPanel.addToQuickAccess( splitPane );

        // The controls from contentPanel are reached through a cast to RibbonPanel, which throws
        // ClassCastException if contentPanel is another type.
        addDisabledComponent( ribbonPanel.openButton );
        addDisabledComponent( ribbonPanel.fileMenu.pageButton1 );
        addDisabledComponent( ribbonPanel.newButton );
        addDisabledComponent( ribbonPanel.printButton );
        disabledComponents.add( ribbonPanel.fileMenu.pageButton2 );
        disabledComponents.add( ribbonPanel.fileMenu.pageButton3 );
        disabledComponents.add( ribbonPanel.fileMenu.pageButton4 );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).zoomInButton );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).zoomOutButton );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).linkButton );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).unlinkButton );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).menuButton );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).findButton );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).replaceButton );

        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).zoomInButton );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).zoomOutButton );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).viewRadioButton );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).secondaryViewRadioButton );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).optionsButton );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).settingsButton );

        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).sortCombo );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).typeCombo );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).categoryCombo );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).dateCombo );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).subFilterCombo );

        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).groupCheckBox );

        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).sortLabel );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).checkLabel );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).categoryLabel );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).typeLabel );
        disabledComponents.add( ((RibbonPanel) ribbonPanel.contentPanel).subFilterLabel );

        disabledComponents.add(((RibbonPanel) ribbonPanel.contentPanel).newButton);
        disabledComponents.add(((RibbonPanel) ribbonPanel.contentPanel).openButton);
        disabledComponents.add(((RibbonPanel) ribbonPanel.contentPanel).saveButton);
        disabledComponents.add(((RibbonPanel) ribbonPanel.contentPanel).undoButton);
        disabledComponents.add(((RibbonPanel) ribbonPanel.contentPanel).redoButton);
        disabledComponents.add(((RibbonPanel) ribbonPanel.contentPanel).pasteButton);
        disabledComponents.add(((RibbonPanel) ribbonPanel.contentPanel).copyButton);
        disabledComponents.add(((RibbonPanel) ribbonPanel.contentPanel).newButton);
        disabledComponents.add(((RibbonPanel) ribbonPanel.contentPanel).deleteButton);

        // Limits shrinking to 525 by 50 pixels.
        setMinimumSize( new Dimension( 525, 50 ) );

        // The handler is bound to this frame and attached to the ribbon's top bar.
        new FrameDragHandler( this ).attach( ribbonPanel.getTopBar() );
        // Outside Windows a FrameSizeHandler and a ResizeListener are added; the listener is
        // called once with a null event so its resize work runs for the initial size before any
        // real resize arrives.
        if( !AppUtils.isWindows() )
        {
            new FrameSizeHandler( this );
            getSize();
            ComponentAdapter sizeListener = new ResizeListener( this );
            addComponentListener( sizeListener );
            sizeListener.componentResized( null );
        }

        // On Windows the ribbon's buttonPanel is emptied before the final pack.
        if( AppUtils.isWindows() )
            ribbonPanel.buttonPanel.removeAll();

        // Packs again now that the extra handlers and removals above are in place.
        pack();

        restoreBounds();

        // A true result shows the window and returns at once, skipping file handling, the refresh
        // task and the launchCount update.
        if( checkBatchFile() )
        {
            fileReady = true;
            started = true;
            setVisible(true);
            return;
        }

        // On Windows a set macFileAssociation overrides fileName with its file name.
        if( AppUtils.isWindows() )
            if( null != macFileAssociation )
                fileName = macFileAssociation.getFileName();

        // Null and empty both count as no file. resolveFileName may return null, in which case
        // loading is skipped but fileReady is still set.
        boolean hasFileName = fileName != null && fileName.length() > 0;
        if( hasFileName )
        {
            fileName = resolveFileName(fileName);
            if( fileName != null )
                loadFile();
            
            fileReady = true;
        }

        // With no file, or on any launch after the first, fileName is cleared and a RefreshTask is
        // scheduled on timer to run after 100 ms.
        if( !hasFileName || i != 0 )
        {        	
            fileName = null;

            timer.schedule(new RefreshTask(this), 100);
        }

        started = true;
        setVisible(true);
        // launchCount becomes one more than the value read at the start, and only when messageFlag
        // is set.
        if( messageFlag )
            Messages.launchCount = ++i;
    }

    @Override
    public void setExtendedState(int state) {
        // Maximizing on a screen whose bounds start at 0,0 shrinks the maximized bounds by the
        // screen insets; on any other screen null is passed, which leaves the toolkit's default
        // maximized bounds.
        if( (state & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH ) {
            int offsetX = 0;
            int offsetY = 0;

            Rectangle r = getGraphicsConfiguration().getBounds();
            Insets insets = null;
            if( r.x == 0 && r.y == 0 ) {
                insets = getToolkit().getScreenInsets(getGraphicsConfiguration());
                offsetX = insets.left;
                offsetY = insets.top;
                // For screen bounds 0,0,1920,1080 with a bottom inset of 40 and the other insets
                // 0, the result is 0,0,1920,1040.
                r = new Rectangle(offsetX, offsetY, r.width - insets.right - offsetX, r.height - insets.bottom - offsetY);
            }
            else {
                r = null;
            }
            super.setMaximizedBounds(r);
        }
        // The maximized bounds are set before the state change so that change uses them; states
        // without both maximize bits pass through unchanged.
        super.setExtendedState(state);
    }

    /**
     * Creates the content pane, the ribbon panel, the split panel and its inner split pane, then
     * puts the ribbon at the content pane's center. It assigns the static ribbonPanel, so it must
     * run before anything reads that field.
     */
    private void buildLayout() {

        contentPane =  new JPanel();

        ribbonPanel = new RibbonPanel2();

        splitPanel = new JPanel();

        innerSplitPane = new JSplitPane();

        contentPane.setOpaque( false );
        this.setContentPane( contentPane );
        contentPane.setLayout(new BorderLayout());
        ribbonPanel.setBackground(new Color(0x66ff66));

        contentPane.add(ribbonPanel, BorderLayout.CENTER);
        splitPanel.setLayout(new BorderLayout());

        innerSplitPane.setBorder(null);
        splitPanel.add(innerSplitPane, BorderLayout.CENTER);

        setDefaultCloseOperation( WindowConstants.EXIT_ON_CLOSE );

        setTitle(strings[33]);
        // The frame's own font is fixed at 12 points of strings[5], separate from baseFont and its
        // size rules.
        setFont(new Font(strings[5], Font.PLAIN, 12));
        pack();
    }

    public static void main( String[] args )
    {

        // launchCount is read once; a nonzero value stops the argument loop at its first step and
        // makes the second UIManager block run.
        int i = Messages.launchCount;
        AppUtils.initialize();

        AppConfig.load();

        new AppInitializer();

        // When getSystemFlag is 0, emptyString starts from SettingsReader; a later password value
        // replaces it only while it is still empty.
        if( AppUtils.getSystemFlag() == 0 )
            emptyString = new SettingsReader().readValue();

        String validationString = null;

        boolean legacy = false;
        if( !AppUtils.isWindows() )
        {
            StringBuffer commandFile = new StringBuffer();

            boolean password = false;
            boolean legacyValidation = false;
            // A matching flag makes the next argument a value: for arguments A then B where A
            // equals strings[24], B becomes emptyString if that is empty, and B is not tested as a
            // flag itself.
            for( String arg : args)
            {
                if(i != 0)
                    break;

                if( null == arg )
                    continue;

                // Shows a message box for each non-null argument that is not being taken as a
                // value.
                if( !password && !legacyValidation )
                    MessageBox.show( strings[13] + arg + strings[28] );

                if( password )
                {
                    if( emptyString.length() == 0 )
                    {
                        MessageBox.show( strings[21] );
                        emptyString = arg;
                    }
                    password = false;
                    continue;
                }

                if( legacyValidation )
                {
                    if( null == validationString || validationString.isEmpty() )
                    {
                        MessageBox.show( strings[18] );
                        validationString = arg;
                    }
                    legacyValidation = false;
                    continue;
                }

                if( !arg.startsWith( "" ) )
                {
                    commandFile.append( arg ).append( " " );
                    continue;
                }

                if( arg.equals( strings[24] ))
                {
                    password = true;
                    continue;
                }

                if( arg.equals( strings[6] ) )
                {
                    legacyValidation = true;
                    continue;
                }

                if( arg.equals( strings[17] ) )
                {
                    // optionSwitch is set for later code; the loop then goes on with the next
                    // argument.
                    optionSwitch = true;
                    continue;
                }


                if( arg.equals( strings[7] ) )
                    legacy = true;

            }

            // validation is skipped when the argument loop was left early
            if( ( i == 0 || args.length == 0 ) && !AppUtils.validate( false, 0, true, validationString ) )
                System.exit( 0 );

            // With the legacy flag, legacyMode records validate with mode 2; if it or the mode 0
            // check passes, runCommandLine handles the full args and its return becomes the exit
            // status, so no window is built.
            if( legacy )
            {
                legacyMode = AppUtils.validate( false, 2, false, validationString );

                if( legacyMode || AppUtils.validate( false, 0, true, validationString ) )
                {
                    System.exit( MainFrame.runCommandLine( args ) );
                }
            }

            // fileName takes the trimmed text collected in commandFile; the constructor reads it
            // later.
            fileName = commandFile.toString().trim();

            // A null or blank value falls back to the system property named by strings[23], or
            // empty if that is unset.
            if( emptyString == null || emptyString.trim().isEmpty() )
                emptyString = System.getProperties().getProperty( strings[23], "" );

            emptyString = emptyString.trim();

            if( !emptyString.endsWith("") && !emptyString.endsWith("") )
                emptyString += "";
        }

        // Flag 0 installs the Win borders; any other flag, or any launch after the first, installs
        // the Plain set. A later launch with flag 0 runs both blocks, and since UIManager.put
        // replaces values, the Plain ones put last stay.
        boolean windowsStyle = AppUtils.getSystemFlag() == 0;
        if( windowsStyle )
        {
            loadLookAndFeel();

            UIManager.put(strings[14], new Color(235, 237, 240));
            UIManager.put(strings[16], Color.white);

            UIManager.put(strings[20], new Color(0xebedf0));
            UIManager.put(strings[15], new Color(0xdfe3e8));
            UIManager.put(strings[26], new Color(0xebedf0));
            UIManager.put(strings[11], new Color(0xebedf0));
            UIManager.put(strings[29], new Color(0xebedf0));
            UIManager.put(strings[25], Color.white);
            UIManager.put(strings[16], new Color(0xebedf0));
            UIManager.put(strings[12], new Color(0xebedf0));
            UIManager.put(strings[32], new Color(0xebedf0));
            UIManager.put(strings[9], new Color(0xebedf0));

            // Border colours, in argument order: three light greys around one darker grey,
            // 0xb1b5ba.
            WinButtonBorder buttonBorder = new WinButtonBorder(0, new Color(0xdfe3e8), new Color(0xdfe3e8), new Color(0xb1b5ba), new Color(0xdfe3e8));
            UIManager.put(strings[19], buttonBorder);

            WinMenuBorder menuBorder = new WinMenuBorder(0, new Color(0xdfe3e8), new Color(0xdfe3e8), new Color(0xb1b5ba), new Color(0xdfe3e8));
            UIManager.put(strings[22], menuBorder);

            UIManager.put( strings[31], menuBorder );
            UIManager.getDimension( strings[30] );
            // The key named by strings[8] gets a 17 by 17 pixel dimension, the same in both
            // blocks.
            UIManager.put( strings[8], new Dimension( 17, 17 ) );
        }

        if( !windowsStyle || i != 0 )
        {
            loadLookAndFeel();

            UIManager.put(strings[14], new Color(235, 237, 240));
            UIManager.put(strings[16], Color.white);

            UIManager.put(strings[20], new Color(0xebedf0));
            UIManager.put(strings[15], new Color(0xdfe3e8));
            UIManager.put(strings[26], new Color(0xebedf0));
            UIManager.put(strings[11], new Color(0xebedf0));
            UIManager.put(strings[29], new Color(0xebedf0));
            UIManager.put(strings[25], Color.white);
            UIManager.put(strings[16], new Color(0xebedf0));
            UIManager.put(strings[12], new Color(0xebedf0));
            UIManager.put(strings[32], new Color(0xebedf0));
            UIManager.put(strings[9], new Color(0xebedf0));

            PlainButtonBorder buttonBorder = new PlainButtonBorder(0, new Color(0xdfe3e8), new Color(0xdfe3e8), new Color(0xb1b5ba), new Color(0xdfe3e8));
            UIManager.put(strings[19], buttonBorder);

            PlainMenuBorder menuBorder = new PlainMenuBorder(0, new Color(0xdfe3e8), new Color(0xdfe3e8), new Color(0xb1b5ba), new Color(0xdfe3e8));
            UIManager.put(strings[22], menuBorder);

            UIManager.put( strings[31], menuBorder );
            UIManager.getDimension( strings[30] );

            UIManager.put( strings[8], new Dimension( 17, 17 ) );
        }

        // Set before the frame is built, so code run during construction already sees this
        // property.
        System.getProperties().setProperty( strings[27], strings[10] );


        // The constructor shows the window itself; EXIT_ON_CLOSE repeats what buildLayout already
        // set.
        JFrame frame = new JFrameRibbonTest();
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
    }

    public static void applyFont( Container container )
    {
        // Uses whatever baseFont holds at call time; with null nothing changes.
        applyFont( container, baseFont );
    }

    public static void applyFont( Container container, int size )
    {
        Font font = baseFont;

        if( baseFont == null )
            return;

        // Builds a plain font of the same name only when the size differs: a 10 point baseFont
        // with size 12 gives a new 12 point font, with size 10 baseFont itself is reused.
        if( baseFont.getSize() != size )
            font = new Font( baseFont.getFontName(), Font.PLAIN, size );

        applyFont( container, font );
    }


    /**
     * Sets the font on the container, then walks its direct children. While launchCount is 0 each
     * child that is a Container, which includes every Swing component, gets the font and is walked
     * recursively, and the loop continues with the next child. When launchCount is nonzero the
     * JRootPane and button, label and combo branches run too, but the loop ends after the first
     * child.
     */
    public static void applyFont( Container container, Font font )
    {

        int i = Messages.launchCount;
        if( font == null )
            return;

        container.setFont( font );
        Component[] components = container.getComponents();

        for( int j = 0; j < components.length; j++ )
        {
            if( components[j] instanceof Container )
            {
                Container cont = (Container)components[j];
                cont.setFont( font );

                applyFont( cont, font );
                if( i == 0 ) continue;
            }

            if( components[j] instanceof JRootPane )
            {
                Container cont = (Container)components[j];
                cont.setFont( font );

                applyFont( cont, font );

                if( i == 0 ) continue;
            }

            if( components[j] instanceof JButton ||
                components[j] instanceof JLabel ||
                components[j] instanceof JComboBox )
            {
                JComponent jcomp = (JComponent)components[j];

                jcomp.setFont( font );
            }

            if( i != 0 ) break;
        }
    }

    public void setTitleText( String text )
    {
        // The title is set on the ribbon panel, not passed to JFrame.setTitle.
        ribbonPanel.setTitle( text );
    }

    public void fillResourceCombo( JComboBox comboBox )
    {
        // Delegates to the ribbon's content panel, which fills the given combo box.
        ribbonPanel.getContentPanel().fillResourceCombo( comboBox );
    }

    // Forwards the event to the frame's action listener.
    public void onAction(ActionEvent e)
    {
        actionListener.actionPerformed(e);
    }

    public void setPainting( boolean flag )
    {
        // Painter.setEnabled is static, so the flag is not tied to this frame.
        Painter.setEnabled( flag );
    }

    @Override
    public void paint( Graphics g )
    {
        // Only defers to the inherited painting.
        super.paint(g);
    }

}
