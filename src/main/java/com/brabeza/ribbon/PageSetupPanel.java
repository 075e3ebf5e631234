/*
 * Builds a Swing panel where the user picks a printer, paper size, orientation, margins, scaling,
 * copies, start page and print options. Each change is written straight into the shared
 * PageSettings obtained from MainFrame, and most changes also refresh MainFrame.preview. The
 * constructor stacks a printer section and a paper section, seeds every control from the current
 * settings, and attaches listener and verifier objects that call the private apply and select
 * methods through the static access methods. selectPrinter refills the paper size combo from the
 * chosen printer's supported media and reapplies the matching size, using static lookup maps
 * rebuilt on each construction. All display text comes from labelTable, which is filled once when
 * the class initializes.
 */
package com.brabeza.ribbon;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PageSetupPanel extends JPanel {

	// Supplies the page counts and receives the selected printer.
	PageModel host = null;
	// The available printers
	private PrintService[] printServices = null;
	// The selected printer
	PrintService selectedService = null;

	// Maps used to populate the paper size combo box with common names
	private static HashMap<String, PaperSizeEntry> sizeEntriesByLabel;
	/**
	 * Keyed by the second argument of addSizeEntry, while sizeEntriesByLabel is keyed by the
	 * first. selectPaperSize checks this map before falling back to mediaByName. Both maps are
	 * static and are recreated by every constructor call, so all panels share the maps of the most
	 * recently built one.
	 */
	private static HashMap<String, PaperSizeEntry> sizeEntriesByKey;
	/**
	 * Maps each supported Media's toString name to the Media itself. populatePaperSizes clears and
	 * refills it for the selected printer, so it only ever holds the current printer's sizes.
	 */
	private static HashMap<String, Media> mediaByName;

	// Controls on the dialog which require programmatic control.
	PaperSizeComboBox paperSizeCombo = null;
	JRadioButton portraitRadio;
	JRadioButton landscapeRadio;
	JRadioButton defaultMarginsRadio;
	JRadioButton customMarginsRadio;
	JTextField leftOffsetField;
	JTextField copiesField;
	JTextField startPageField;
	JCheckBox flagCheckBox;
    JLabel summaryLabel;
    JTextField leftMarginField;
    JTextField rightMarginField;
    JTextField topMarginField;
    JTextField bottomMarginField;
    JSlider scaleSlider;
    JTextField fitPagesField;
    JRadioButton percentRadio;
    JRadioButton fitRadio;
    JComboBox fitDirectionCombo;
    JCheckBox printBackgroundCheck;
    JCheckBox printCommentsCheck;
    JComboBox trayCombo;

    /**
     * The shared PageSettings from MainFrame. The apply and on-change methods write into it
     * immediately, so edits are live before save() is called.
     */
    PageSettings settings = null;
	
	/**
	 * Creates a new page attributes panel
	 */
    public PageSetupPanel(PageModel host) {
        super();

    	// Order matters here: host and the size maps must exist before selectPrinter runs further
    	// down, because it reports the service to host and fills mediaByName. settings must be set
    	// before any control reads its initial value from it.
    	this.host = host;
    	initSizeMaps();
        settings = MainFrame.getPageSettings();
       
        Box verticalBox = Box.createVerticalBox();
        JPanel printerPanel = new JPanel();
        printerPanel.setBorder(BorderFactory.createTitledBorder(labelTable[42]));
        Box vPrinterBox = Box.createVerticalBox();

		// ********************************************************
		// Construct the Printer Attribute Components
		// ********************************************************
		Box hPrinterBox0 = Box.createHorizontalBox();
		// Printer Drop-down
		JLabel printerLabel = new JLabel(labelTable[22],
				SwingConstants.LEFT);
		hPrinterBox0.add(printerLabel);
		hPrinterBox0.add(Box.createHorizontalStrut(4));

		// Returns every print service, with no flavor or attribute filter. It can be an empty
		// array, in which case the printer combo is empty and selectPrinter does nothing.
		printServices = PrintServiceLookup.lookupPrintServices(null, null);
		String[] printStringArray = new String[printServices.length];
		int defaultIndex = 0;
		
		// Get the default printer service. The printer names are matched
		// against it when there is a default printer.
		PrintService defaultService = PrintServiceLookup
				.lookupDefaultPrintService();
		// The names array runs parallel to printServices, so combo index i names service i.
		// selectPrinter relies on that index match.
		for (int i = 0; i < printServices.length; i++) {
			printStringArray[i] = printServices[i].getName();
		}
		if (defaultService != null) {
			String defaultPrinterName = defaultService.getName();

			// Matches by exact name equality. If several services share the default's name the
			// last one wins, and if none match defaultIndex stays 0.
			for (int i = 0; i < printServices.length; i++) {
				if (printStringArray[i].compareTo(defaultPrinterName) == 0) {
					defaultIndex = i;
				}
				if (debugMode) {
					MainFrame.messageFlag = !MainFrame.messageFlag;
					break;
				}
			}
		}

		PrinterComboBox printerComboBox =  new PrinterComboBox(this, printStringArray, null);

		// Set the default for the printer selection
		if (defaultService != null) {
			printerComboBox.setSelectedIndex(defaultIndex);
		}
		// The listener is attached only after the default is selected, so that programmatic
		// selection does not trigger a printer change. The initial printer is applied by the
		// explicit selectPrinter call further down, once the paper combo exists.
		printerComboBox.addItemListener(new PrinterSelectionListener(this));
		hPrinterBox0.add(printerComboBox);
		hPrinterBox0.add(Box.createHorizontalGlue());
		vPrinterBox.add(hPrinterBox0);
		vPrinterBox.add(Box.createVerticalStrut(4));

		Box hPrinterBox2 = Box.createHorizontalBox();

		JLabel copiesLabel = new JLabel(labelTable[27],
				SwingConstants.LEFT);
		hPrinterBox2.add(copiesLabel);
		hPrinterBox2.add(Box.createHorizontalStrut(4));
		
		// Both margin radios share one MarginTypeListener, which tells them apart by action
		// command in onMarginTypeChanged. The group keeps exactly one of them selected, starting
		// with the default one.
		ButtonGroup marginsGroup = new ButtonGroup();
		this.defaultMarginsRadio = new JRadioButton(labelTable[17]);
		defaultMarginsRadio.setSelected(true);
		
		this.customMarginsRadio = new JRadioButton(labelTable[37]);
		ActionListener marginsListener = new MarginTypeListener(this);
		
		defaultMarginsRadio.addActionListener(marginsListener);
        customMarginsRadio.addActionListener(marginsListener);

		leftOffsetField = new JTextField(2);
		leftOffsetField.setText("");
		// Tags the field with index 0 under the client property key labelTable[33]. The copies
		// field gets 1 and the four margin fields get 0 to 3, each field carrying its own index.
		leftOffsetField.putClientProperty(labelTable[33], 0);

		JLabel materialLabel = new JLabel(labelTable[16],
				SwingConstants.LEFT);
		
		copiesField = new JTextField(4);
		// Copies start from the stored value. The offset field starts empty, and applyOffsets
		// reads an empty field as 0.
		copiesField.setText("" + settings.getCopies());
		copiesField.putClientProperty(labelTable[33], 1);
			
		marginsGroup.add(defaultMarginsRadio);
		marginsGroup.add(customMarginsRadio);

		hPrinterBox2.add(defaultMarginsRadio);
		hPrinterBox2.add(Box.createHorizontalStrut(4));
		hPrinterBox2.add(customMarginsRadio);
		hPrinterBox2.add(Box.createHorizontalStrut(4));
		hPrinterBox2.add(leftOffsetField);
		hPrinterBox2.add(Box.createHorizontalStrut(4));
		hPrinterBox2.add(materialLabel);
		hPrinterBox2.add(Box.createHorizontalStrut(4));
		hPrinterBox2.add(copiesField);
			
		hPrinterBox2.add(Box.createHorizontalGlue());
		vPrinterBox.add(hPrinterBox2);
		vPrinterBox.add(Box.createVerticalStrut(4));
		
		ParameterVerifier numberParametersVerifier = new ParameterVerifier(this);
		leftOffsetField.setInputVerifier(numberParametersVerifier);
		// One verifier instance is shared by the offset and copies fields.
		copiesField.setInputVerifier(numberParametersVerifier);

		Box hPrinterBox3 = Box.createHorizontalBox();
		JLabel pageNumberLabel = new JLabel(labelTable[34],
				SwingConstants.LEFT);
		hPrinterBox3.add(pageNumberLabel);
		hPrinterBox3.add(Box.createHorizontalStrut(4));
		
		startPageField = new JTextField(2);
		startPageField.setText("");
		// The start page field starts empty. The listener and verifier classes reach
		// applyStartPage through accessApplyStartPage.
		startPageField.setInputVerifier(new StartPageVerifier(this));
		
		hPrinterBox3.add(startPageField);
		hPrinterBox3.add(Box.createHorizontalStrut(4));
		
		flagCheckBox = new JCheckBox(labelTable[18], false);
		
		FlagCheckBoxListener flagActionListener =  new FlagCheckBoxListener(this);
		flagCheckBox.addActionListener(flagActionListener);
		
		hPrinterBox3.add(flagCheckBox);
		vPrinterBox.add(hPrinterBox3);
		
		vPrinterBox.add(Box.createVerticalGlue());

		printerPanel.add(vPrinterBox);

        // ****************************************
        // PAPER PANEL
        // ****************************************
        JPanel paperPanel = new JPanel();
        paperPanel.setBorder(BorderFactory.createTitledBorder(labelTable[15]));
        Box vPaperBox = Box.createVerticalBox();
        Box hPaperBox0 = Box.createHorizontalBox();
        hPaperBox0.add(new JLabel(labelTable[46], SwingConstants.LEFT));
        hPaperBox0.add(Box.createHorizontalStrut(4));

        // A single empty placeholder item lets the combo be constructed. populatePaperSizes
        // removes all items before filling it with the printer's sizes.
        String[] temp = { "" };
        // Initial string for paper size combo-box
		paperSizeCombo = new PaperSizeComboBox(this, temp, null);
		
		// This prepares the combo-box with the item
		// selected based on the selected printer
		// and page size
		selectPrinter(defaultIndex);

		// add the item listener
		PaperSizeListener comboListener = new PaperSizeListener(this);
		// Added only after selectPrinter has filled and selected the combo, so the programmatic
		// fill and selection do not reach PaperSizeListener.
		paperSizeCombo.addItemListener(comboListener);

		hPaperBox0.add(paperSizeCombo);
        hPaperBox0.add(Box.createHorizontalGlue());
        vPaperBox.add(hPaperBox0);
        vPaperBox.add(Box.createVerticalStrut(4));

        // Orientation
        Box orientationBox = Box.createHorizontalBox();
        orientationBox.add(new JLabel(Messages.getText(labelTable[28]),
            SwingConstants.LEFT));
        orientationBox.add(Box.createHorizontalStrut(8));
        // Only PORTRAIT and LANDSCAPE select a radio. Any other orientation value leaves both
        // radios unselected.
        int pageOrientation = settings.getOrientation();

        ButtonGroup orientButtons = new ButtonGroup();
        portraitRadio = new JRadioButton(Messages.getText(labelTable[31]));
        if (pageOrientation == PageFormat.PORTRAIT) {
			portraitRadio.setSelected(true);
        }
        landscapeRadio = new JRadioButton(Messages.getText(labelTable[30]));
        if (pageOrientation == PageFormat.LANDSCAPE) {
			landscapeRadio.setSelected(true);
        }
        orientButtons.add(portraitRadio);
        orientButtons.add(landscapeRadio);
        ActionListener orientationActionListener = new OrientationListener(this);
        portraitRadio.addActionListener(orientationActionListener);
        landscapeRadio.addActionListener(orientationActionListener);
        orientationBox.add(portraitRadio);
        orientationBox.add(Box.createHorizontalStrut(4));
        orientationBox.add(landscapeRadio);
        orientationBox.add(Box.createHorizontalGlue());
        vPaperBox.add(orientationBox);
        vPaperBox.add(Box.createVerticalStrut(4));

        // Margins row
        Box marginsBox = Box.createHorizontalBox();
        JLabel marginsLabel = new JLabel(Messages.getText(labelTable[44]),
            SwingConstants.LEFT);
        marginsLabel.setAlignmentY(1.0f);
        marginsBox.add(marginsLabel);
        marginsBox.add(Box.createHorizontalStrut(4));
        double paperWidthPoints = settings.getPaperWidth();
        double paperHeightPoints = settings.getPaperHeight();
        double mWidth = settings.getImageableWidth();
        double mHeight = settings.getImageableHeight();
        double leftMarginPoints = settings.getLeftMargin();
        double topMarginPoints = settings.getTopMargin();
        // Stored values are in points, at 72 per inch, while the fields show inches.
        double leftMarginInches = settings.getLeftMargin() / 72d;
        double topMarginInches = settings.getTopMargin() / 72d;
        // The right and bottom margins are not stored. They are what is left after the left or top
        // margin and the imageable extent. For example, 612-point-wide paper with a 468-point
        // imageable width and a 72-point left margin gives (612 − 468 − 72) / 72 = 1 inch. A zero
        // paper width gives a right margin of 0; the bottom margin has no such guard.
        double rightMarginInches = paperWidthPoints == 0 ? 0 : (paperWidthPoints - mWidth - leftMarginPoints) / 72d;
        double bottomMarginInches = (paperHeightPoints - mHeight - topMarginPoints) / 72d;
        
        DecimalFormat formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(2);
        // Shows up to two decimals and drops trailing zeros, so 0.75 shows as "0.75" and 1.0 shows
        // as "1".
        formatter.setMinimumFractionDigits(0);
        // the margins are read back with Double.parseDouble: a point, whatever the locale
        formatter.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ROOT));

        // One MarginVerifier instance is shared by all four margin fields.
        MarginVerifier numberVerifier = new MarginVerifier(this);

        Box boxLeft = Box.createVerticalBox();
        leftMarginField = new JTextField(3);
        leftMarginField.putClientProperty(labelTable[33], 0);
        leftMarginField.setText(formatter.format(leftMarginInches));
        leftMarginField.setInputVerifier(numberVerifier);
        boxLeft.add(leftMarginField);
        JLabel labelLeft = new JLabel(Messages.getText(labelTable[23]), SwingConstants.LEFT);
        Font smallFont = labelLeft.getFont();
        // The caption font is two points smaller than the default label font. It is reused for all
        // four margin captions.
        smallFont = new Font(smallFont.getName(), smallFont.getStyle(), smallFont.getSize() - 2);
        labelLeft.setFont(smallFont);
        boxLeft.add(labelLeft);
        marginsBox.add(boxLeft);
        marginsBox.add(Box.createHorizontalStrut(4));

        Box boxRight = Box.createVerticalBox();
        rightMarginField = new JTextField(3);
        rightMarginField.putClientProperty(labelTable[33], 1);
        rightMarginField.setText(formatter.format(rightMarginInches));
        rightMarginField.setInputVerifier(numberVerifier);
        boxRight.add(rightMarginField);
        JLabel labelRight = new JLabel(Messages.getText(labelTable[12]), SwingConstants.LEFT);
        labelRight.setFont(smallFont);
        boxRight.add(labelRight);
        marginsBox.add(boxRight);
        marginsBox.add(Box.createHorizontalStrut(4));

        Box boxTop = Box.createVerticalBox();
        topMarginField = new JTextField(3);
        topMarginField.putClientProperty(labelTable[33], 2);
        topMarginField.setText(formatter.format(topMarginInches));
        topMarginField.setInputVerifier(numberVerifier);
        boxTop.add(topMarginField);
        JLabel labelTop = new JLabel(Messages.getText(labelTable[40]), SwingConstants.LEFT);
        labelTop.setFont(smallFont);
        boxTop.add(labelTop);
        marginsBox.add(boxTop);
        marginsBox.add(Box.createHorizontalStrut(4));

        Box boxBottom = Box.createVerticalBox();
        bottomMarginField = new JTextField(3);
        bottomMarginField.putClientProperty(labelTable[33], 3);
        bottomMarginField.setText(formatter.format(bottomMarginInches));
        bottomMarginField.setInputVerifier(numberVerifier);
        boxBottom.add(bottomMarginField);
        JLabel labelBottom = new JLabel(Messages.getText(labelTable[38]), SwingConstants.LEFT);
        labelBottom.setFont(smallFont);
        boxBottom.add(labelBottom);
        marginsBox.add(boxBottom);

        vPaperBox.add(marginsBox);
        vPaperBox.add(Box.createVerticalStrut(4));

        // Scaling
        String printScaling = settings.getPrintScaling();
        int fitWidthPages = settings.getFitWidthPages();
        int fitPages = settings.getFitPages();
        // Percent mode is chosen only when the stored scaling string equals the translated percent
        // label. Any other value selects the fit radio instead.
        boolean isPercentMode = printScaling.equals(Messages.getText(labelTable[6]));
        int sliderValue = settings.getScalePercent();

        ButtonGroup scaleGroup = new ButtonGroup();

        Box scaleHeaderBox = Box.createHorizontalBox();
        JLabel scaleLabel = new JLabel(Messages.getText(labelTable[14]), SwingConstants.LEFT);
        scaleHeaderBox.add(scaleLabel);
        scaleHeaderBox.add(Box.createHorizontalGlue());
        vPaperBox.add(scaleHeaderBox);

        // Percent scaling row with slider
        Box percentBox = Box.createHorizontalBox();
        percentRadio = new JRadioButton(Messages.getText(labelTable[6]));
        percentBox.add(percentRadio);
        percentBox.add(Box.createHorizontalStrut(4));
        percentRadio.setSelected(isPercentMode);

        // Range 0 to 100, seeded with the stored percent. JSlider's constructor throws
        // IllegalArgumentException if that value lies outside 0 to 100. A value of 0 is allowed
        // here, and applyPercent turns it into 1.
        scaleSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, sliderValue);
        scaleSlider.setMajorTickSpacing(25);
        scaleSlider.setMinorTickSpacing(5);
        scaleSlider.setPaintTicks(true);
        scaleSlider.setPaintLabels(true);
        scaleSlider.addChangeListener(new ScaleSliderListener(this));
        percentBox.add(scaleSlider);

        percentBox.add(Box.createHorizontalStrut(4));
        // This label is created empty and is not kept in a field, so nothing in this class updates
        // it.
        JLabel percentLabel = new JLabel("", SwingConstants.LEFT);
        percentBox.add(percentLabel);
        vPaperBox.add(percentBox);
        vPaperBox.add(Box.createVerticalStrut(4));

        // Fit to pages row
        Box fitWidthBox = Box.createHorizontalBox();
        fitRadio = new JRadioButton(Messages.getText(labelTable[25]));
        fitRadio.setSelected(!isPercentMode);
        fitWidthBox.add(fitRadio);
        fitWidthBox.add(Box.createHorizontalStrut(4));

        NumberInputVerifier scaleVerifier = new NumberInputVerifier(this);
		fitPagesField = new JTextField(3);
        fitPagesField.setInputVerifier(scaleVerifier);
        fitWidthBox.add(fitPagesField);
        fitWidthBox.add(Box.createHorizontalStrut(4));
        fitWidthBox.add(new JLabel(Messages.getText(labelTable[29]), SwingConstants.LEFT));
        fitWidthBox.add(Box.createHorizontalStrut(4));

        String[] axisStrings = {
            Messages.getText(labelTable[21]), Messages.getText(labelTable[35])
        };
        // Index 0 shows labelTable[21] and index 1 shows labelTable[35]. applyFit treats index 1
        // as fit-to-width (labelTable[9]) and index 0 as labelTable[8].
        fitDirectionCombo = new JComboBox(axisStrings);
        fitWidthBox.add(fitDirectionCombo);
        fitWidthBox.add(Box.createHorizontalStrut(100));
        vPaperBox.add(fitWidthBox);
        vPaperBox.add(Box.createVerticalStrut(8));

        scaleGroup.add(percentRadio);
        scaleGroup.add(fitRadio);

		// Stored width-fit scaling seeds the field with fitWidthPages and selects index 1. Every
		// other scaling value, including percent mode, seeds it with fitPages and selects index 0.
		if (printScaling.equals(labelTable[9])) {
            fitPagesField.setText(Integer.toString(fitWidthPages));
            fitDirectionCombo.setSelectedIndex(1);
            if (debugMode) {
                fitPagesField.setText(Integer.toString(fitPages));
                fitDirectionCombo.setSelectedIndex(0);
            }
        } else {
            fitPagesField.setText(Integer.toString(fitPages));
            fitDirectionCombo.setSelectedIndex(0);
        }
        // Listeners are added after the combo's index is set, so the setSelectedIndex calls above
        // do not fire FitDirectionListener.
        ActionListener scaleListener = new ScaleModeListener(this);
        percentRadio.addActionListener(scaleListener);
        fitRadio.addActionListener(scaleListener);
        FitDirectionListener directionListener = new FitDirectionListener(this);
        fitDirectionCombo.addActionListener(directionListener);

		// Summary label
        String plural = host.getPageCount() == 1 ? "" : "";
        // The text is built from the host's page count, width and height. refresh() rebuilds it in
        // the same format.
        String summaryText = host.getPageCount() + " " + labelTable[26] + plural + labelTable[45] + host.getPageWidth()
            + labelTable[32] + host.getPageHeight() + labelTable[24];
        Box summaryBox = Box.createHorizontalBox();
        summaryLabel = new JLabel(summaryText, SwingConstants.LEFT);
        summaryBox.add(summaryLabel);
        summaryBox.add(Box.createHorizontalGlue());
        vPaperBox.add(summaryBox);
        vPaperBox.add(Box.createVerticalStrut(14));
        
        Box optionsHeaderBox = Box.createHorizontalBox();
        JLabel optionsLabel = new JLabel(labelTable[13], SwingConstants.LEFT);
        optionsHeaderBox.add(optionsLabel);
        optionsHeaderBox.add(Box.createHorizontalGlue());
        vPaperBox.add(optionsHeaderBox);
        vPaperBox.add(Box.createVerticalStrut(4));

        boolean printBg = settings.isPrintBackground();
        Box bgBox = Box.createHorizontalBox();
        printBackgroundCheck = new JCheckBox(Messages.getText(labelTable[43]));
        printBackgroundCheck.setSelected(printBg);
        bgBox.add(printBackgroundCheck);
        bgBox.add(Box.createHorizontalGlue());
        vPaperBox.add(bgBox);
        vPaperBox.add(Box.createVerticalStrut(4));
        ActionListener bgListener = new PrintBackgroundListener(this);
        printBackgroundCheck.addActionListener(bgListener);

        boolean printComments = settings.isPrintComments();
        Box commentsBox = Box.createHorizontalBox();
        printCommentsCheck = new JCheckBox(Messages.getText(labelTable[20]));
        printCommentsCheck.setSelected(printComments);
        commentsBox.add(printCommentsCheck);
        commentsBox.add(Box.createHorizontalGlue());
        vPaperBox.add(commentsBox);
        vPaperBox.add(Box.createVerticalStrut(4));
        ActionListener commentsListener = new PrintCommentsListener(this);
        printCommentsCheck.addActionListener(commentsListener);
        
        String tray = settings.getTray();
        Box trayBox = Box.createHorizontalBox();
        trayBox.add(new JLabel(labelTable[36], SwingConstants.LEFT));
        trayBox.add(Box.createHorizontalStrut(4));

        String[] trayStrings = {
            Messages.getText(labelTable[19]), Messages.getText(labelTable[41])
        };
        trayCombo = new JComboBox(trayStrings);
        // setSelectedItem on this non-editable combo ignores a value that is not one of the two
        // items. In that case the first item stays selected.
        trayCombo.setSelectedItem(tray);
        trayBox.add(trayCombo);
        trayBox.add(Box.createHorizontalStrut(4));
        ActionListener trayListener = new TrayListener(this);
        // Added after the initial selection so seeding does not fire TrayListener.
        trayCombo.addActionListener(trayListener);
        trayBox.add(new JLabel(Messages.getText(labelTable[39]), SwingConstants.LEFT));
        trayBox.add(Box.createHorizontalGlue());
        vPaperBox.add(trayBox);
        vPaperBox.add(Box.createVerticalGlue());

        paperPanel.add(vPaperBox);

        verticalBox.add(printerPanel);
        verticalBox.add(paperPanel);
        add(verticalBox);
    }

    public boolean save() {
        // Persists the shared settings, which already hold every edit. It always returns true.
        settings.save();
        return true;
    }

    private void applyMargins() {
        String leftStr = leftMarginField.getText();
        String rightStr = rightMarginField.getText();
        String topStr = topMarginField.getText();
        String bottomStr = bottomMarginField.getText();
        // Converts inches to points, so 0.5 becomes 36. Text that is not a number makes
        // Double.parseDouble throw NumberFormatException, which is not caught here.
        double leftPoints = Double.parseDouble(leftStr) * 72.0;
        double rightPoints = Double.parseDouble(rightStr) * 72.0;
        double topPoints = Double.parseDouble(topStr) * 72.0;
        double bottomPoints = Double.parseDouble(bottomStr) * 72.0;
        double paperW = settings.getPaperWidth();
        double paperH = settings.getPaperHeight();
        // The imageable extent is the paper size minus both margins, for example 612 − 36 − 36 =
        // 540. Only the left and top margins are stored, so the right and bottom margins survive
        // only through this extent, matching how the constructor derives them.
        double imageW = paperW - leftPoints - rightPoints;
        double imageH = paperH - topPoints - bottomPoints;
        settings.setLeftMargin(leftPoints);
        settings.setTopMargin(topPoints);
        settings.setImageableWidth(imageW);
        settings.setImageableHeight(imageH);
        // Unlike selectPaperSize, this call does not check MainFrame.preview for null.
        MainFrame.preview.update();
    }

    private void applyPercent() {
        int pct = scaleSlider.getValue();
		// A slider value of 0 is stored as 1.
		if (pct == 0) {
			pct = 1;
        }
		// Selecting the percent radio here means any slider change also switches the scaling mode
		// to percent.
		percentRadio.setSelected(true);
        settings.setPrintScaling(Messages.getText(labelTable[6]));
        settings.setScalePercent(pct);
        MainFrame.preview.update();
    }

    private void applyStartPage() {
        // Unlike applyOffsets, there is no "0" prefix here. An empty field makes Integer.parseInt
        // throw NumberFormatException.
        int num = Integer.parseInt(startPageField.getText());
		settings.setStartPage(num);
    }

    private void applyOffsets() {
        // Prefixing "0" makes empty text parse as 0 and "5" parse as "05", which is 5. Text such
        // as "-5" becomes "0-5", and that still throws NumberFormatException.
        int ox = Integer.parseInt("0" + leftOffsetField.getText());
        int copies = Integer.parseInt("0" + copiesField.getText());
        settings.setOffsetX(ox);
        settings.setCopies(copies);
    }

    private void applyFit() {
        // The fit radio is selected even if parsing fails below.
        fitRadio.setSelected(true);
        // Index 1 of the direction combo means fit to width.
        boolean wide = fitDirectionCombo.getSelectedIndex() == 1;
        int pgs;
        try {
			pgs = Integer.parseInt(fitPagesField.getText());
        } catch (NumberFormatException e1) {
            // On text that is not an integer, an error dialog shows labelTable[11] with title
            // labelTable[10]. The method then returns without changing the settings or the
            // preview.
            JOptionPane.showMessageDialog(null, labelTable[11], labelTable[10],
                JOptionPane.ERROR_MESSAGE);
				return;
        }
        // Width mode stores labelTable[9] and fitWidthPages. The other direction stores
        // labelTable[8] and fitPages.
        if (wide) {
            settings.setPrintScaling(labelTable[9]);
			settings.setFitWidthPages(pgs);
            if (debugMode) {
                settings.setPrintScaling(labelTable[8]);
                settings.setFitPages(pgs);
            }
		} else {
            settings.setPrintScaling(labelTable[8]);
            settings.setFitPages(pgs);
        }
        MainFrame.preview.update();
    }

    private void onMarginTypeChanged(ActionEvent ev) {
		// The action command is the clicked radio's text. Matching the default-margins label
		// zeroes both offsets and, unless debugMode is set, returns there.
		String cmd = ev.getActionCommand();
		// Set Property
		if (cmd.compareTo(labelTable[17]) == 0) {
			settings.setOffsetX(0);
			settings.setOffsetY(0);

			if (!debugMode)
				return;
		}
		
		// The custom-margins path sets only the X offset from the field, with empty text read as
		// 0. The Y offset is left as it was.
		int ox = Integer.parseInt("0" + leftOffsetField.getText());
		settings.setOffsetX(ox);
    }

    private void onOrientationChanged(ActionEvent ev) {
		String cmd = ev.getActionCommand();
        int oldOrientation = settings.getOrientation();
        // A command equal to the portrait label gives PORTRAIT. Any other command gives LANDSCAPE.
        int newOrientation = cmd.compareTo(Messages.getText(labelTable[31])) == 0 ? PageFormat.PORTRAIT
            : PageFormat.LANDSCAPE;
        if (debugMode) {
            newOrientation = PageFormat.LANDSCAPE;
        }
        // Settings and preview change only on a real change, so clicking the already selected
        // radio does nothing.
        if (newOrientation != oldOrientation) {
            settings.setOrientation(newOrientation);
            MainFrame.preview.update();
        }
    }

    /**
     * Resyncs the orientation radios and the summary text from settings and host. The margin,
     * scaling and option controls are not touched.
     */
    public void refresh() {
        int orientation = settings.getOrientation();
        if (orientation == PageFormat.PORTRAIT) {
			portraitRadio.setSelected(true);
        }
        if (orientation == PageFormat.LANDSCAPE) {
			landscapeRadio.setSelected(true);
        }
        int pageCount = host.getPageCount();
        String plural = pageCount == 1 ? "" : "";
        String summaryText = pageCount + " " + labelTable[26] + plural + labelTable[45] + host.getPageWidth()
            + labelTable[32] + host.getPageHeight() + labelTable[24];
        summaryLabel.setText(summaryText);
    }

	// ************************************************************************
	// Internal methods
	// ************************************************************************

	private void selectPrinter(int i) {
		// With no print services, selectedService stays null, host is not told of any service, and
		// the paper combo keeps its placeholder. Otherwise i must be a valid index into
		// printServices.
		if (printServices.length > 0) {
			selectedService = printServices[i];

			// Tell the host which print service is selected
			host.setPrintService(selectedService);

			populatePaperSizes(i);
        }
    }

	private void populatePaperSizes(int i) {
		// Step #1 - Code to maintain previous page setup
		// i.e., the pageWidth and pageHeight.
		double pageWidth = settings.getPaperWidth();
		// Converts points to inches for MediaSize.findMedia, which returns the standard size
		// nearest those dimensions. For example, 612 by 792 points is 8.5 by 11 inches.
		pageWidth = pageWidth / 72;
		double pageHeight = settings.getPaperHeight();
		pageHeight = pageHeight / 72;

		MediaSizeName oldSize = MediaSize.findMedia((float) pageWidth,
				(float) pageHeight, MediaSize.INCH);

		// Step #2 - Get a list of the available media types of the
		// selected printer and find the paper size that matches oldSize

		Media[] supportedMediaAttributes = (Media[]) printServices[i]
				.getSupportedAttributeValues(Media.class, null, null);
		// Clears both the combo and mediaByName, so the previous printer's sizes vanish before the
		// new ones are added.
		paperSizeCombo.removeAllItems();
		mediaByName.clear();
		String defaultChoiceString = "";

		// Uses the matching type, and the new printer selection
		// to determine what the choice string should be.
		boolean foundOldSize = false;
		boolean stopped = false;
		int k = -1;
		// getSupportedAttributeValues can return null, and the loop guards against it. A null
		// result leaves the combo empty and falls through to the fallback selection.
		for (int j = 0; supportedMediaAttributes != null && j < supportedMediaAttributes.length; j++) {
			Media media = supportedMediaAttributes[j];
			int mediaSize = media.getValue();
			String mediaClass = media.getClass().toString();
			// Only media whose class name contains labelTable[7] are listed and recorded.
			k = mediaClass.indexOf(labelTable[7]);

			if (debugMode) {
				stopped = true;
				break;
			}

			if (k >= 0) {
				String rawName = media.toString();
				String displayName = toDisplayName(rawName);
				paperSizeCombo.addItem(displayName);
				mediaByName.put(rawName, media);

				// The first listed media whose integer value equals the previous size's value
				// becomes the default. Later matches are ignored.
				if (!foundOldSize && oldSize != null) {
					if (mediaSize == oldSize.getValue()) {
						defaultChoiceString = displayName;
						foundOldSize = true;
					}
				}
			}
		}

		// A non-empty default string means a previous size was matched, so that size is selected
		// and applied. Otherwise control reaches the fallback below.
		int choiceLength = stopped ? k : defaultChoiceString.length();
		if (choiceLength > 0) {
			paperSizeCombo.setSelectedItem(defaultChoiceString);
			selectPaperSize(defaultChoiceString);
			if (!debugMode) {
				return;
			}
		}

		// The fallback selects labelTable[2] in the combo and applies the entry registered under
		// key labelTable[2] and label labelTable[5].
		paperSizeCombo.setSelectedItem(labelTable[2]);
		selectPaperSize(labelTable[5]);
	}

    private void selectPaperSize(String sizeString) {
        PaperSizeEntry entry = null;
        // Looks up the registered entries first, then falls back to the printer's media stored by
        // raw name in mediaByName.
        if (sizeEntriesByKey.containsKey(sizeString)) {
            entry = sizeEntriesByKey.get(sizeString);
        }

		MediaSizeName mediaSizeName = entry != null ? entry.getMediaSizeName() : (MediaSizeName) mediaByName.get(sizeString);

		if (debugMode) {
			mediaSizeName = (MediaSizeName) mediaByName.get(sizeString);
		}

		// When no size is found, getSize below throws inside the try. The catch then applies 8.5
		// by 11 inches.
		MediaSize selectedMediaSize = MediaSize.getMediaSizeForName(mediaSizeName);

        float widthInches;
        float heightInches;
        try {
			float[] dimensions = selectedMediaSize.getSize(MediaSize.INCH);
            widthInches = dimensions[0];
            heightInches = dimensions[1];
        } catch (Exception e) {
            widthInches = 8.5f;
            heightInches = 11.0f;
        }

        // Inches to points: 8.5 becomes 612 and 11 becomes 792.
        double paperWidthPoints = widthInches * 72.0;
        double paperHeightPoints = heightInches * 72.0;

        // the user's margins stay: the imageable area changes with the paper
        double marginsWidthPoints = settings.getPaperWidth() - settings.getImageableWidth();
        double marginsHeightPoints = settings.getPaperHeight() - settings.getImageableHeight();
		settings.setPaperWidth(paperWidthPoints);
        settings.setPaperHeight(paperHeightPoints);

        double imageableWidthPoints = paperWidthPoints - marginsWidthPoints;
        double imageableHeightPoints = paperHeightPoints - marginsHeightPoints;

		settings.setImageableHeight(imageableHeightPoints);
        settings.setImageableWidth(imageableWidthPoints);

        // Guarded because this also runs from the constructor through selectPrinter.
        if (MainFrame.preview != null) {
			MainFrame.preview.update();
		}
    }

    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
    }


	/**
	 * Replaces the page model. The summary label keeps its old text until refresh() is called.
	 */
	public void setHost(PageModel host) {
		this.host = host;
	}

    /**
     * Recreates all three static maps, so building another panel discards the media recorded by an
     * earlier one. Three size entries are registered.
     */
    private void initSizeMaps() {
        sizeEntriesByLabel = new HashMap<>();
        sizeEntriesByKey = new HashMap<>();
        mediaByName = new HashMap<>();

        addSizeEntry(labelTable[5], labelTable[2], MediaSizeName.NA_LETTER);
        addSizeEntry(labelTable[1], labelTable[0], MediaSizeName.NA_LEGAL);
        addSizeEntry(labelTable[3], labelTable[4], MediaSizeName.ISO_A4);
    }

    /**
     * Each entry is indexed both by label and by key. A later entry with the same label or key
     * replaces the earlier one in that map.
     */
    private void addSizeEntry(String label, String key, MediaSizeName name) {
        PaperSizeEntry entry = new PaperSizeEntry(this, label, key, name, null);
        sizeEntriesByLabel.put(label, entry);
        sizeEntriesByKey.put(key, entry);
    }

    /**
     * Raw names without a registered entry are shown unchanged.
     */
    private String toDisplayName(String rawName) {
        if (sizeEntriesByLabel.containsKey(rawName)) {
            return sizeEntriesByLabel.get(rawName).getDisplayName();
        }
        return rawName;
    }

    public PrintService getSelectedService() {
        return selectedService;
    }

    // Entry points used by the listener and verifier classes.
    static void accessSelectPrinter(PageSetupPanel panel, int index) {
        panel.selectPrinter(index);
    }

    static void accessMarginTypeChanged(PageSetupPanel panel, ActionEvent ev) {
        panel.onMarginTypeChanged(ev);
    }

    static void accessSelectPaperSize(PageSetupPanel panel, String sizeString) {
        panel.selectPaperSize(sizeString);
    }

    static void accessOrientationChanged(PageSetupPanel panel, ActionEvent ev) {
        panel.onOrientationChanged(ev);
    }

    static void accessApplyPercent(PageSetupPanel panel) {
        panel.applyPercent();
    }

    static void accessApplyFit(PageSetupPanel panel) {
        panel.applyFit();
    }

    static void accessApplyMargins(PageSetupPanel panel) {
        panel.applyMargins();
    }

    static void accessApplyOffsets(PageSetupPanel panel) {
        panel.applyOffsets();
    }

    static void accessApplyStartPage(PageSetupPanel panel) {
        panel.applyStartPage();
    }

    /**
     * A public static flag that is read in several branches of the constructor and of the printer,
     * paper, margin, orientation and fit methods.
     */
    public static boolean debugMode;

    /**
     * Holds the 47 display strings indexed throughout the class. It is filled once by the static
     * initializer below.
     */
    private static final String[] labelTable;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        // The length must equal the number of entries in encoded. Any index past the end of
        // encoded would throw ArrayIndexOutOfBoundsException.
        String[] temp = new String[47];
        for (int index = 0; index < temp.length; index++) {
            // Each character is XOR-ed with a key that repeats every five characters
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends only on the position modulo five, so position 7 uses the same
                // key as position 2.
                switch (pos % 5) {
                    case 0:
                        key = 18;
                        break;
                    case 1:
                        key = 17;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 23;
                        break;
                    default:
                        key = 120;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning makes equal strings share one instance.
            temp[index] = new String(chars).intern();
        }
        labelTable = temp;
    }

}
