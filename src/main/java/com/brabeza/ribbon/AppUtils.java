/*
 * Holds the program's shared static helpers: path building, Swing spacers and buttons, fonts and
 * locales, feature restrictions and key validation. A static initializer fills the decodedStrings
 * table once at class load, and nearly every method builds its paths, property names, font
 * families and UIManager keys from fixed slots of that table. initialize() should run first: it
 * picks the look and feel, default locale and font scale and fills supportedLocales. applyFonts
 * and getLanguagePath then depend on that locale. Feature restriction state is static and is
 * replaced by applySettings. Many branches read Messages.flag: when it is zero, the first matching
 * case ends the step; otherwise, later steps still run.
 */
package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.Item;
import com.brabeza.SaveException;

/**
 * Static helpers for paths, spacing, fonts, locale setup and key checks.
 */
public class AppUtils implements SettingsListener {
    /**
     * Shared colour constants. They are final, but Color itself is immutable, so callers cannot
     * change them.
     */
    public final static Color lightBackground = Color.lightGray;
    public final static Color linkColor = Color.blue;

    /**
     * Null until applyFonts runs, so getDefaultFont returns null before then.
     */
    private static Font defaultFont = null;
    /**
     * Multiplier applied by scaleByFontScale. It starts at 1.0 and is raised to 1.2 only by
     * initialize.
     */
    private static float fontScale = 1.0f;
    /**
     * Built at class load from a decoded prefix followed by the separator in
     * Messages.systemProperty. getLanguagePath inserts it between the data root and the locale
     * folder.
     */
    private final static String userDirSuffix = decodeString((toXorChars("")))+Messages.systemProperty;
    /**
     * Filled by initialize with six locales. Each call appends again, so repeated calls add
     * duplicates; contains() still gives the same answer.
     */
    private static Vector<Locale> supportedLocales = new Vector<Locale>();

    /**
     * Feature ids that isAllowed rejects. When the list is empty, every id is allowed.
     */
    private static ArrayList<Integer> blockedIds = new ArrayList<Integer>();
    private static boolean restricted = false;
    private static boolean verbose = false;

    /**
     * Each method reads this table by fixed index, so moving an entry changes every path, property
     * name and key that uses that index.
     */
    private static final String[] decodedStrings = new String[95];
    static {
        // The counter starts at -1 so the first pass takes the default branch and fills slot 0.
        // Each case then fills the next slot and advances the counter: slot 1, slot 2, and so on.
        // Case 93 fills slot 94 and sets the counter to 94, and that case leaves the loop. That
        // gives 95 stored results for a 95-slot array.
        int decodeCounter = -1;
        String decodeBuffer = "";
        decode:
        while (true) {
            // This runs once more after slot 94 is filled. That last result is discarded, because
            // case 94 exits without storing it.
            String decoded = decodeString((toXorChars(decodeBuffer)));
            switch (decodeCounter) {
                case 0:
                    decodedStrings[1] = decoded;
                    decodeCounter = 1;
                    decodeBuffer = "";
                    break;
                case 1:
                    decodedStrings[2] = decoded;
                    decodeCounter = 2;
                    decodeBuffer = "";
                    break;
                case 2:
                    decodedStrings[3] = decoded;
                    decodeCounter = 3;
                    decodeBuffer = "";
                    break;
                case 3:
                    decodedStrings[4] = decoded;
                    decodeCounter = 4;
                    decodeBuffer = "";
                    break;
                case 4:
                    decodedStrings[5] = decoded;
                    decodeCounter = 5;
                    decodeBuffer = "";
                    break;
                case 5:
                    decodedStrings[6] = decoded;
                    decodeCounter = 6;
                    decodeBuffer = "";
                    break;
                case 6:
                    decodedStrings[7] = decoded;
                    decodeCounter = 7;
                    decodeBuffer = "";
                    break;
                case 7:
                    decodedStrings[8] = decoded;
                    decodeCounter = 8;
                    decodeBuffer = "";
                    break;
                case 8:
                    decodedStrings[9] = decoded;
                    decodeCounter = 9;
                    decodeBuffer = "";
                    break;
                case 9:
                    decodedStrings[10] = decoded;
                    decodeCounter = 10;
                    decodeBuffer = "";
                    break;
                case 10:
                    decodedStrings[11] = decoded;
                    decodeCounter = 11;
                    decodeBuffer = "";
                    break;
                case 11:
                    decodedStrings[12] = decoded;
                    decodeCounter = 12;
                    decodeBuffer = "";
                    break;
                case 12:
                    decodedStrings[13] = decoded;
                    decodeCounter = 13;
                    decodeBuffer = "";
                    break;
                case 13:
                    decodedStrings[14] = decoded;
                    decodeCounter = 14;
                    decodeBuffer = "";
                    break;
                case 14:
                    decodedStrings[15] = decoded;
                    decodeCounter = 15;
                    decodeBuffer = "";
                    break;
                case 15:
                    decodedStrings[16] = decoded;
                    decodeCounter = 16;
                    decodeBuffer = "";
                    break;
                case 16:
                    decodedStrings[17] = decoded;
                    decodeCounter = 17;
                    decodeBuffer = "";
                    break;
                case 17:
                    decodedStrings[18] = decoded;
                    decodeCounter = 18;
                    decodeBuffer = "";
                    break;
                case 18:
                    decodedStrings[19] = decoded;
                    decodeCounter = 19;
                    decodeBuffer = "";
                    break;
                case 19:
                    decodedStrings[20] = decoded;
                    decodeCounter = 20;
                    decodeBuffer = "";
                    break;
                case 20:
                    decodedStrings[21] = decoded;
                    decodeCounter = 21;
                    decodeBuffer = "";
                    break;
                case 21:
                    decodedStrings[22] = decoded;
                    decodeCounter = 22;
                    decodeBuffer = "";
                    break;
                case 22:
                    decodedStrings[23] = decoded;
                    decodeCounter = 23;
                    decodeBuffer = "";
                    break;
                case 23:
                    decodedStrings[24] = decoded;
                    decodeCounter = 24;
                    decodeBuffer = "";
                    break;
                case 24:
                    decodedStrings[25] = decoded;
                    decodeCounter = 25;
                    decodeBuffer = "";
                    break;
                case 25:
                    decodedStrings[26] = decoded;
                    decodeCounter = 26;
                    decodeBuffer = "";
                    break;
                case 26:
                    decodedStrings[27] = decoded;
                    decodeCounter = 27;
                    decodeBuffer = "";
                    break;
                case 27:
                    decodedStrings[28] = decoded;
                    decodeCounter = 28;
                    decodeBuffer = "";
                    break;
                case 28:
                    decodedStrings[29] = decoded;
                    decodeCounter = 29;
                    decodeBuffer = "";
                    break;
                case 29:
                    decodedStrings[30] = decoded;
                    decodeCounter = 30;
                    decodeBuffer = "";
                    break;
                case 30:
                    decodedStrings[31] = decoded;
                    decodeCounter = 31;
                    decodeBuffer = "";
                    break;
                case 31:
                    decodedStrings[32] = decoded;
                    decodeCounter = 32;
                    decodeBuffer = "";
                    break;
                case 32:
                    decodedStrings[33] = decoded;
                    decodeCounter = 33;
                    decodeBuffer = "";
                    break;
                case 33:
                    decodedStrings[34] = decoded;
                    decodeCounter = 34;
                    decodeBuffer = "";
                    break;
                case 34:
                    decodedStrings[35] = decoded;
                    decodeCounter = 35;
                    decodeBuffer = "";
                    break;
                case 35:
                    decodedStrings[36] = decoded;
                    decodeCounter = 36;
                    decodeBuffer = "";
                    break;
                case 36:
                    decodedStrings[37] = decoded;
                    decodeCounter = 37;
                    decodeBuffer = "";
                    break;
                case 37:
                    decodedStrings[38] = decoded;
                    decodeCounter = 38;
                    decodeBuffer = "";
                    break;
                case 38:
                    decodedStrings[39] = decoded;
                    decodeCounter = 39;
                    decodeBuffer = "";
                    break;
                case 39:
                    decodedStrings[40] = decoded;
                    decodeCounter = 40;
                    decodeBuffer = "";
                    break;
                case 40:
                    decodedStrings[41] = decoded;
                    decodeCounter = 41;
                    decodeBuffer = "";
                    break;
                case 41:
                    decodedStrings[42] = decoded;
                    decodeCounter = 42;
                    decodeBuffer = "";
                    break;
                case 42:
                    decodedStrings[43] = decoded;
                    decodeCounter = 43;
                    decodeBuffer = "";
                    break;
                case 43:
                    decodedStrings[44] = decoded;
                    decodeCounter = 44;
                    decodeBuffer = "";
                    break;
                case 44:
                    decodedStrings[45] = decoded;
                    decodeCounter = 45;
                    decodeBuffer = "";
                    break;
                case 45:
                    decodedStrings[46] = decoded;
                    decodeCounter = 46;
                    decodeBuffer = "";
                    break;
                case 46:
                    decodedStrings[47] = decoded;
                    decodeCounter = 47;
                    decodeBuffer = "";
                    break;
                case 47:
                    decodedStrings[48] = decoded;
                    decodeCounter = 48;
                    decodeBuffer = "";
                    break;
                case 48:
                    decodedStrings[49] = decoded;
                    decodeCounter = 49;
                    decodeBuffer = "";
                    break;
                case 49:
                    decodedStrings[50] = decoded;
                    decodeCounter = 50;
                    decodeBuffer = "";
                    break;
                case 50:
                    decodedStrings[51] = decoded;
                    decodeCounter = 51;
                    decodeBuffer = "";
                    break;
                case 51:
                    decodedStrings[52] = decoded;
                    decodeCounter = 52;
                    decodeBuffer = "";
                    break;
                case 52:
                    decodedStrings[53] = decoded;
                    decodeCounter = 53;
                    decodeBuffer = "";
                    break;
                case 53:
                    decodedStrings[54] = decoded;
                    decodeCounter = 54;
                    decodeBuffer = "";
                    break;
                case 54:
                    decodedStrings[55] = decoded;
                    decodeCounter = 55;
                    decodeBuffer = "";
                    break;
                case 55:
                    decodedStrings[56] = decoded;
                    decodeCounter = 56;
                    decodeBuffer = "";
                    break;
                case 56:
                    decodedStrings[57] = decoded;
                    decodeCounter = 57;
                    decodeBuffer = "";
                    break;
                case 57:
                    decodedStrings[58] = decoded;
                    decodeCounter = 58;
                    decodeBuffer = "";
                    break;
                case 58:
                    decodedStrings[59] = decoded;
                    decodeCounter = 59;
                    decodeBuffer = "";
                    break;
                case 59:
                    decodedStrings[60] = decoded;
                    decodeCounter = 60;
                    decodeBuffer = "";
                    break;
                case 60:
                    decodedStrings[61] = decoded;
                    decodeCounter = 61;
                    decodeBuffer = "";
                    break;
                case 61:
                    decodedStrings[62] = decoded;
                    decodeCounter = 62;
                    decodeBuffer = "";
                    break;
                case 62:
                    decodedStrings[63] = decoded;
                    decodeCounter = 63;
                    decodeBuffer = "";
                    break;
                case 63:
                    decodedStrings[64] = decoded;
                    decodeCounter = 64;
                    decodeBuffer = "";
                    break;
                case 64:
                    decodedStrings[65] = decoded;
                    decodeCounter = 65;
                    decodeBuffer = "";
                    break;
                case 65:
                    decodedStrings[66] = decoded;
                    decodeCounter = 66;
                    decodeBuffer = "";
                    break;
                case 66:
                    decodedStrings[67] = decoded;
                    decodeCounter = 67;
                    decodeBuffer = "";
                    break;
                case 67:
                    decodedStrings[68] = decoded;
                    decodeCounter = 68;
                    decodeBuffer = "";
                    break;
                case 68:
                    decodedStrings[69] = decoded;
                    decodeCounter = 69;
                    decodeBuffer = "";
                    break;
                case 69:
                    decodedStrings[70] = decoded;
                    decodeCounter = 70;
                    decodeBuffer = "";
                    break;
                case 70:
                    decodedStrings[71] = decoded;
                    decodeCounter = 71;
                    decodeBuffer = "";
                    break;
                case 71:
                    decodedStrings[72] = decoded;
                    decodeCounter = 72;
                    decodeBuffer = "";
                    break;
                case 72:
                    decodedStrings[73] = decoded;
                    decodeCounter = 73;
                    decodeBuffer = "";
                    break;
                case 73:
                    decodedStrings[74] = decoded;
                    decodeCounter = 74;
                    decodeBuffer = "";
                    break;
                case 74:
                    decodedStrings[75] = decoded;
                    decodeCounter = 75;
                    decodeBuffer = "";
                    break;
                case 75:
                    decodedStrings[76] = decoded;
                    decodeCounter = 76;
                    decodeBuffer = "";
                    break;
                case 76:
                    decodedStrings[77] = decoded;
                    decodeCounter = 77;
                    decodeBuffer = "";
                    break;
                case 77:
                    decodedStrings[78] = decoded;
                    decodeCounter = 78;
                    decodeBuffer = "";
                    break;
                case 78:
                    decodedStrings[79] = decoded;
                    decodeCounter = 79;
                    decodeBuffer = "";
                    break;
                case 79:
                    decodedStrings[80] = decoded;
                    decodeCounter = 80;
                    decodeBuffer = "";
                    break;
                case 80:
                    decodedStrings[81] = decoded;
                    decodeCounter = 81;
                    decodeBuffer = "";
                    break;
                case 81:
                    decodedStrings[82] = decoded;
                    decodeCounter = 82;
                    decodeBuffer = "";
                    break;
                case 82:
                    decodedStrings[83] = decoded;
                    decodeCounter = 83;
                    decodeBuffer = "";
                    break;
                case 83:
                    decodedStrings[84] = decoded;
                    decodeCounter = 84;
                    decodeBuffer = "";
                    break;
                case 84:
                    decodedStrings[85] = decoded;
                    decodeCounter = 85;
                    decodeBuffer = "";
                    break;
                case 85:
                    decodedStrings[86] = decoded;
                    decodeCounter = 86;
                    decodeBuffer = "";
                    break;
                case 86:
                    decodedStrings[87] = decoded;
                    decodeCounter = 87;
                    decodeBuffer = "";
                    break;
                case 87:
                    decodedStrings[88] = decoded;
                    decodeCounter = 88;
                    decodeBuffer = "";
                    break;
                case 88:
                    decodedStrings[89] = decoded;
                    decodeCounter = 89;
                    decodeBuffer = "";
                    break;
                case 89:
                    decodedStrings[90] = decoded;
                    decodeCounter = 90;
                    decodeBuffer = "";
                    break;
                case 90:
                    decodedStrings[91] = decoded;
                    decodeCounter = 91;
                    decodeBuffer = "";
                    break;
                case 91:
                    decodedStrings[92] = decoded;
                    decodeCounter = 92;
                    decodeBuffer = "";
                    break;
                case 92:
                    decodedStrings[93] = decoded;
                    decodeCounter = 93;
                    decodeBuffer = "";
                    break;
                case 93:
                    decodedStrings[94] = decoded;
                    decodeCounter = 94;
                    decodeBuffer = "";
                    break;
                // Ends the loop. Without this exit the counter would never pass 94, and the loop
                // would never finish.
                case 94:
                    break decode;
                default:
                    decodedStrings[0] = decoded;
                    decodeCounter = 0;
                    decodeBuffer = "";
                    break;
            }
        }
    }

    /**
     * A new OsDetector is created on each call; nothing is cached.
     */
    public static boolean isMac() {
        return new OsDetector().getOs() == OsType.Mac;
    }

    /**
     * Remembers the program's main window as the owner of its dialogs.
     */
    public static void registerFrame(JFrame frame) {
        // JOptionPane uses this frame as the parent of dialogs shown with a null parent.
        JOptionPane.setRootFrame(frame);
    }

    /**
     * Returns the edition of the program: 0 when no key is accepted.
     */
    public static int getEdition() {
        // Validates with key type 0 and no error dialogs, reading the key file because no license
        // text is passed. An accepted key gives 1; any failure gives 0.
        return validate(false, 0, false, null) ? 1 : 0;
    }

    public static float getFontScale() {
        return fontScale;
    }

    /**
     * Protected, so only this package and subclasses can change the scale. initialize is the
     * caller in this class.
     */
    protected static void setFontScale(float value) {
        fontScale = value;
    }

      /**
       * Example: with fontScale 1.2, a size of 10.0 gives 12.0.
       */
      public static float scaleByFontScale(float size) {
        return size * fontScale;
    }

    /**
     * Returns everything before the last Messages.systemProperty separator, with that separator
     * added again when endWithSlash is true.
     */
    public static String getParentPath(String filePath, boolean endWithSlash) {

        try {
            // When there is no separator, position is -1. substring then throws, and the catch
            // returns "". A null path is caught the same way.
            int position = filePath.lastIndexOf(Messages.systemProperty);
            return filePath.substring(0, position)+
                    (endWithSlash ? Messages.systemProperty : "");
        }
        catch(Exception e){
            return "";
        }
    }

    public static String getFileName(String filePath)
    {
  	  int flag = Messages.flag;
  	  String fileName = "";
        // Unlike getParentPath, nothing here catches a null path. A path with no separator skips
        // the branch and returns "".
        int position = filePath.lastIndexOf(Messages.systemProperty);
        if ( position > -1) {
            // Takes the text after the last separator. Math.min keeps the start index inside the
            // string when the separator is the last character.
            fileName = filePath.substring(Math.min(position + 1, filePath.length()), filePath.length()); 
      	  while (fileName.length() > 0 && fileName.endsWith("")) {
      		  fileName = fileName.substring(0, fileName.length()-1);
      		  if (flag != 0) {
      			  break;
      		  }
      	  }
        }
  	  
        return fileName;
    }
    
    /**
     * The caption also becomes the action command. One shared listener can therefore tell buttons
     * apart by getActionCommand.
     */
    public static JButton createButton(String caption, ActionListener listener) {

        JButton button = new JButton(caption);
        button.setActionCommand(caption);
        button.addActionListener(listener);

        return button;
    }

    /**
     * This width is fixed at 5 pixels and is not scaled by fontScale, unlike verticalGap.
     */
    public static Component horizontalGap(){
        return horizontalSpacer(5);
    }

        /**
         * A zero-height rigid area, so it adds width only in a horizontal Box layout.
         */
        public static Component horizontalSpacer(int width){
        return Box.createRigidArea(new Dimension(width,0));
    }

    /**
     * Returns a spacer for separating components located vertically on screen.
     * @return a spacer for separating components located vertically on screen.
     */
        public static Component verticalGap() {
        // The height follows the font scale. 10.0 gives 10 pixels at scale 1.0 and 12 at 1.2,
        // after truncation to int.
        return verticalSpacer((int) scaleByFontScale(10.0f));
    }

        public static Component verticalSpacer(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }

    /**
     * Returns path to the resources used by the application.
     * @return path to the resources used by the application.
     */
    public static String getResourcePath(){
        // Resource, help and data-root paths all prefix MainFrame.getEmptyString() to a fixed
        // table slot. getLocalePath and getAppIcon build on this result.
        return MainFrame.getEmptyString()+decodedStrings[9];
    }

    public static String getHelpPath(){
        return MainFrame.getEmptyString()+decodedStrings[81];
    }

    public static String getLocalePath(){
        return getResourcePath()+decodedStrings[68];
    }

    /**
     * Returns the folder that the data file paths below are built on.
     * @return the folder that the data file paths are built on.
     */
    public static String getDataRootPath(){
         // The license, settings, backup and cache paths are all this root followed by their own
         // slot.
         return MainFrame.getEmptyString()+decodedStrings[67];
    }

    /*
     * Returns a folder path chosen by the default locale.
     */
    public static String getLanguagePath() {
        int flag = Messages.flag;
          // Reads the system property named in slot 0. An unset property becomes "" rather than
          // null, so endsWith below cannot fail.
          String dataRoot = System.getProperties().getProperty(decodedStrings[0], "");
        // Slot 2 is the folder used when the default locale matches none of the groups below.
        String localeDir = decodedStrings[2];

        Locale currentLocale = Locale.getDefault();
        // Each locale group selects its own folder slot. When Messages.flag is zero, the first
        // matching group ends the block; otherwise, the later checks also run.
        select: {
          if (currentLocale.equals(Locales.FIRST_LANGUAGE) || currentLocale.equals(Locales.FIRST_LANGUAGE_VARIANT) || currentLocale.equals(Locales.FIRST_LANGUAGE_REGION)) {
            localeDir = decodedStrings[5];
            if (flag == 0) {
                break select;
              }
          }
          if (currentLocale.equals(Locales.SECOND_LANGUAGE) || currentLocale.equals(Locales.SECOND_LANGUAGE_VARIANT)) {
              localeDir = decodedStrings[1];
            if (flag == 0) {
                break select;
              }
          }
          if (currentLocale.equals(Locales.THIRD_LANGUAGE))
                  localeDir = decodedStrings[4];
        }

        // Joins the slot 6 prefix, the data root, the separator, userDirSuffix, the locale folder,
        // the separator, slot 3 and a final separator. If dataRoot already ends with the
        // separator, no second one is inserted.
        return decodedStrings[6]+dataRoot+
                ((dataRoot.endsWith(Messages.systemProperty))?"":Messages.systemProperty) +
                userDirSuffix +localeDir+Messages.systemProperty+decodedStrings[3]+Messages.systemProperty;
    }

    /**
     * Tries the application data directory first, then a location built from a system property.
     * The fallback path is returned whether or not that file exists, so callers must check
     * existence themselves, as validate does through KeyFiles.hasFile.
     */
    public static String getKeyFilePath() {

        // AppDirectory combines the configured base and data directories; the key file name from
        // slot 73 is appended after File.separator.
        AppDirectory basePath = new AppDirectory(AppConfig.getBaseDir(), AppConfig.getDataDir());
        String result = basePath.getPath()+File.separator+
                decodedStrings[73];

        // When the key file exists in the data directory, this path wins and the fallback is never
        // built.
        if ((new File(result)).exists()) {
            MessageBox.logInfo(decodedStrings[71]);
            return (new File(result)).getPath();
        }

        // The fallback joins the property named in slot 75 (empty if unset), the folder in slot 74
        // and the same file name.
        result = System.getProperties().getProperty(decodedStrings[75], "") + File.separator + decodedStrings[74] +
                    File.separator + decodedStrings[73];

          File file = new File(result);
        // A missing fallback is logged with its full path. When Messages.flag is zero, the method
        // returns here without the info log below.
        if (!file.exists()) {
            MessageBox.logError(decodedStrings[70]+result);
            if (Messages.flag == 0) {
                return result;
            }
          }
        MessageBox.logInfo(decodedStrings[72]);

        return result;
    }

    /**
     * The license, settings, backup and cache files differ only in the slot appended to
     * getDataRootPath.
     */
    public static String getLicensePath(){
         return getDataRootPath()+decodedStrings[64];
    }

    public static String getSettingsPath(){
        return getDataRootPath()+decodedStrings[66];
    }

    public static String getBackupPath(){
        return getDataRootPath()+decodedStrings[82];
    }

    public static String getCachePath(){
        return getDataRootPath()+decodedStrings[78];
    }

    /**
     * Returns true, if the file at {@link #getLicensePath()} can be opened for reading.
     * @return true, if the file can be opened for reading.
     */
    public static boolean canReadLicense() {
        // Opening and closing a FileReader at once tests readability. A missing file, a directory
        // or a denied permission each throws and gives false. The three checks below work the same
        // way on their own paths.
        try {
        (new FileReader(getLicensePath())).close();
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    /**
     * Returns true, if the file at {@link #getCachePath()} can be opened for reading.
     * @return true, if the file can be opened for reading.
     */
    public static boolean canReadCache() {
        try {
        (new FileReader(getCachePath())).close();
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    /**
     * Returns true, if the file at {@link #getSettingsPath()} can be opened for reading.
     * @return true, if the file can be opened for reading.
     */
    public static boolean canReadSettings() {
        try {
        (new FileReader(getSettingsPath())).close();
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    /**
     * Returns true, if the file at {@link #getBackupPath()} can be opened for reading.
     * @return true, if the file can be opened for reading.
     */
    public static boolean canReadBackup() {
        try {
        (new FileReader(getBackupPath())).close();
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    /**
     * Returns true, if the feature with the id is enabled.
     * @param id  the id of the feature, which should be tested for access
     * @return true, if the feature with the id is enabled.
     */
    public static boolean isAllowed(int id){
         // contains() boxes the int and compares Integer values, so the result does not depend on
         // object identity.
         return !blockedIds.contains(id);
    }

    /**
     * Returns true, if some restrictions are applied.
     * @return true, if some restrictions are applied.
     */
    public static boolean isRestricted() {
        return restricted;
    }

    /**
     * Applies settings, enabling and disabling specific features.
     * @param item to be applied to the application.
     */
    @Override
    public void applySettings(Item item) {
        // Restrictions are reset first, so a null item leaves every feature allowed and restricted
        // false. This is an instance method, but it writes static state, so any registered
        // instance changes it for the whole class.
        blockedIds.clear();
        restricted = false;
        // When an item is given, its blocked-id list and restricted flag replace the current ones.
        if (item !=null){
            blockedIds = item.getBlockedIds();
            restricted = item.isRestricted();
        }
    }

    /**
     * Opens a save dialog, and allows the user to select a file in the hard disk
     * in which the document should be saved.
     * The filter's extension is appended when the chosen name is not accepted
     * by the filter.
     */
    public static void promptSave() {

        // The DatePatternOption doubles as the chooser's file filter and as the test that decides
        // whether the extension must be appended.
        JFileChooser fileChooser = new JFileChooser();
          BaseOption accept = new DatePatternOption();
          // An empty or null last directory leaves the chooser at its default location.
          String fromDir = AppConfig.getInstance().getLastDirectory();
        if (fromDir != null && fromDir.length() > 0) {
            fileChooser.setCurrentDirectory(new File(fromDir));
        }
        fileChooser.setFileFilter(accept);

        if (JFileChooser.APPROVE_OPTION == fileChooser.showSaveDialog(null)) {

              String selectedFileName = fileChooser.getSelectedFile().getAbsolutePath();
              // The chosen file's path is stored as the last directory before any save is
              // attempted. A failed save therefore still updates it.
              AppConfig.getInstance().setLastDirectory(fileChooser.getSelectedFile().getPath());
            // When Messages.flag is nonzero, the dialog result is recorded but no save happens.
            if (Messages.flag != 0) {
                return;
            }

            // Example: if the filter rejects the name "report", it becomes "report" followed by
            // the filter's extension.
            if (!accept.accepts(selectedFileName)) {
                selectedFileName += accept.getExtension();
            }

            // Without an open document, the chosen name is recorded and nothing is written.
            if (MainFrame.getDocument() != null) {
                MainFrame.engageWait();
                try { MainFrame.engageWait();
                    MainFrame.getDocument().save(selectedFileName);
                    MessageBox.logSuccess(Messages.getText(decodedStrings[91])+selectedFileName);
                  } catch(SaveException e){
                    MessageBox.showErrorMessage(30, Messages.getText(decodedStrings[92]));
                  }
                // The busy state is cleared after either outcome of the try block.
                MainFrame.disengageWait(true);
            }
        }
    }

    /**
     * When Messages.flag is zero, each space is replaced by the fragment in slot 10 and every
     * other character is copied. When the flag is nonzero, the first pass returns the input
     * unchanged. An empty value skips the loop and gives "", and a null value throws.
     */
    public static String encodeSpaces(String value) {

         int flag = Messages.flag;
        StringBuffer buffer = new StringBuffer();

        // Example with the flag at zero: "a b" becomes "a", then the slot 10 fragment, then "b".
        for(int i=0, len=value.length(); i < len; i++) {
            if (flag != 0) {
                return value;
            }
            char chr = value.charAt(i);

              if (chr == ' ') {
                buffer.append(decodedStrings[10]);
                  if (flag != 0) {
                    buffer.append(chr);
                }
              }
              else {buffer.append(chr);}
              if (flag != 0) {
                break;
            }
        }

        return buffer.toString();
    }

    /**
     * Picks a key check by operating system. Mac opens the link by name, Windows invokes a target
     * and Linux or Unix checks remotely. Any other system leaves the result false.
     */
    public static boolean checkKey(String link, String name) {

        int flag = Messages.flag;
        boolean result = false;

        // A fresh detector is created for each check, so the operating system is read again on
        // every call.
        OsDetector detector = new OsDetector();

        // with the flag set, each check falls through to the next one
        switch(detector.getOs()) {
            case Mac:
                result = (new LinkOpener()).openLink(link, name);
                if (flag == 0) {
                    break;
                }
            case WindowsVista:
            case Windows:
                result = (new MethodInvoker()).invokeTarget(link);
                if (flag == 0) {
                    break;
                }
            case Linux:
            case Unix:
                result = (new RemoteKeyChecker()).check(link);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * The same as verifyLicense with an empty name.
     */
    public static boolean verifyKey(String link) {

        return verifyLicense(link, "");
    }

    /**
     * Each call can run up to two OS-specific checks, and it shows a message on total failure.
     */
    public static boolean verifyLicense(String link, String name) {

        boolean result =  checkKey(link,  name);
        if (!result) {
            // Retries once with the slot 79 prefix in front of the link. The second try runs only
            // when the plain link failed.
            result =  checkKey(decodedStrings[79]+link,  name);
        }

        if (!result) {
            // Message 20 is shown only after both attempts fail, and it carries a fixed text.
            MessageBox.showMessage(20, decodedStrings[80]);
        }

        return result;
    }

    /**
     * Validates the key and reports the reason when it is not accepted.
     * @param blocked true reports error 4 without looking at the key.
     * @param keyType the type of key that is accepted as valid.
     * @param showErrors true shows the error through {@link ErrorDialogs},
     *                   false returns false without showing anything.
     * @param license the key to check; when null or empty, the key file is read.
     * @return true, if the key is accepted.
     */
    public static boolean validate(boolean blocked, int keyType,
                            boolean showErrors, String license) {

        // Checks run in a fixed order: blocked (error 4), no license and no key file (1), invalid
        // key (2), expired (3), locked (7). Every failure ends in showErrors &&
        // ErrorDialogs.show(errorId), so with showErrors false no dialog appears and false is
        // returned. When Messages.flag is nonzero, the early returns are skipped and a locked key
        // returns true.
        int flag = Messages.flag;
        int errorId;

          if (blocked) {
              errorId = 4;
              if (flag == 0) {
                return showErrors && ErrorDialogs.show(errorId);
            }
          }

          // The key file is consulted only when no license text is passed. A passed license skips
          // this existence check.
          if ((license == null || license.isEmpty()) && !KeyFiles.hasFile(getKeyFilePath())) {
            errorId = 1;
            if (flag == 0) {
                return showErrors && ErrorDialogs.show(errorId);
            }
          }

        String content = license;
        try {
              // A null or empty license means the key comes from the key file. A read failure
              // leaves content empty, and that content then goes on to the validity check below.
              if (license == null || license.isEmpty()) {
                content = KeyFiles.readKey(getKeyFilePath());
              }
        } catch(Exception ignored) {
            content = "";
        }

        // Example: a valid, unexpired, locked key with the flag at zero skips both returns, sets
        // error 7 and falls to the final line. It returns false unless errors are shown and the
        // dialog reports true.
        if (KeyFiles.isValid(content, keyType)) {
            if (KeyFiles.isExpired(content)) {
                errorId = 3;
                if (flag == 0) {
                    return showErrors && ErrorDialogs.show(errorId);
                }
            }
            // Only a valid, unexpired, unlocked key reaches the unconditional success.
            if (!KeyFiles.isLocked(content)) {
                return true;
            }
            errorId = 7;
            if (flag != 0) {
                return true;
            }
        }
        else {
            errorId = 2;
        }

        // Reached for an invalid key (error 2) and, when Messages.flag is zero, for a locked key
        // (error 7).
        return showErrors && ErrorDialogs.show(errorId);
    }

    public static int getSystemFlag() {

        // Returns 0 when the property named in slot 65 is unset or empty, and 1 otherwise.
        // initialize uses this to choose between its two setup paths.
        return ((System.getProperties().getProperty(decodedStrings[65], "").equals("")) ? 0 : 1);
    }

    public static boolean isWindows() {
        // Lowercases the property named in slot 8 and looks for the slot 7 text inside it. An
        // unset property becomes "" and gives false.
        return System.getProperties().getProperty(decodedStrings[8], "").toLowerCase().contains(decodedStrings[7]);
    }

    /**
     * Returns true, if {@link #isWindows()} holds and the installed look and feel
     * is the system look and feel.
     * @return true, if the system look and feel is in use.
     */
    public static boolean isSystemLookAndFeel(){

        // Compares class names, so a look and feel loaded under another class loader with the same
        // name still counts as a match.
        return (AppUtils.isWindows() && (UIManager.getSystemLookAndFeelClassName().equals(
                UIManager.getLookAndFeel().getClass().getName())));
    }

    /**
     * Returns the trimmed text of the locale file in slot 69, or "" when the file cannot be opened
     * or read.
     */
    static String readLocaleFile() {

        // Reads at most 80 characters in a single read call. Longer content is cut to what that
        // call returns.
        char[] localeId = new char[80];
        int niBytesRead = 0;
        try (FileReader reader = new FileReader(decodedStrings[69])) {
            niBytesRead = reader.read(localeId);
        } catch(Exception e){
            return "";
        }
        // read returns -1 for an empty file. Passing that to the String constructor would throw,
        // so it is mapped to "".
        if (niBytesRead < 0) {
            return "";
        }

        // Example: a file holding "  ab\n" yields "ab", which initialize compares against its
        // locale slots.
        return (new String(localeId, 0, niBytesRead)).trim();
    }

    /**
     * Sets process-wide properties, the look and feel, the default locale and the font scale, and
     * fills supportedLocales. It should run before applyFonts, getLanguagePath and
     * isSupportedLocale.
     */
    public static void initialize() {

        int flag = Messages.flag;
        // This property is set first, on both setup paths.
        System.getProperties().setProperty(decodedStrings[86], decodedStrings[87]);

        setup: {
        // When getSystemFlag is 0, every path through the try leaves the setup block, so
        // setFontScale(1.2f) is skipped and the scale stays 1.0. Only a nonzero system flag, or an
        // exception while Messages.flag is nonzero, reaches the 1.2 scale.
        if (AppUtils.getSystemFlag() == 0) {
            // The look and feel is installed before the locale file is read. An exception from
            // either step goes to the catch below.
            try { MainFrame.loadLookAndFeel();
                UIManager.setLookAndFeel(MainFrame.getLookAndFeel());
                // The file's text is compared exactly, after trimming, against four slots. Each
                // match sets one default locale, and with Messages.flag at zero the first match
                // ends the block.
                String fileLang = readLocaleFile();

                if (fileLang.compareTo(decodedStrings[83]) == 0) {
                    Locale.setDefault(Locales.EXTRA_LANGUAGE);
                    if (flag == 0) {
                        break setup;
                      }
                  }
                if (fileLang.compareTo(decodedStrings[89]) == 0) {
                      Locale.setDefault(Locales.FIRST_LANGUAGE);
                      if (flag == 0) {
                        break setup;
                        }
                }
                if (fileLang.compareTo(decodedStrings[85]) == 0) {
                      Locale.setDefault(Locales.SECOND_LANGUAGE);
                      if (flag == 0) {
                        break setup;
                        }
              }
                if (fileLang.compareTo(decodedStrings[84]) == 0) {
                          Locale.setDefault(Locales.THIRD_LANGUAGE);
                    if (flag == 0) {
                        break setup;
                          }
              }
                   // With no match, the current default locale is set again, so the locale stays
                   // as the platform supplied it.
                   Locale.setDefault(Locale.getDefault());
                   break setup;
            } catch (Exception e) {
                // Failures are only logged. Startup continues with whatever look and feel and
                // locale were in place.
                MessageBox.logError(e.getMessage());
                if (flag == 0) {
                    break setup;
                }
            }

        }
        // Reached only on the paths described above, not after a normal locale setup.
        setFontScale(1.2f);
        }

          // Filled on every call, regardless of which setup path ran. isSupportedLocale returns
          // false until this runs.
          supportedLocales.add(Locales.FIRST_LANGUAGE_VARIANT);
          supportedLocales.add(Locales.FIRST_LANGUAGE);
          supportedLocales.add(Locales.FIRST_LANGUAGE_REGION);
          supportedLocales.add(Locales.SECOND_LANGUAGE);
          supportedLocales.add(Locales.SECOND_LANGUAGE_VARIANT);
          supportedLocales.add(Locales.THIRD_LANGUAGE);

        // The extra property in slot 88 is set only on Windows, after all locale work is done.
        if (AppUtils.isWindows()) {
            System.getProperties().setProperty(decodedStrings[88], decodedStrings[90]);
        }
    }

    public static boolean isSupportedLocale() {

        return supportedLocales.contains(Locale.getDefault());
    }

    /**
     * Chooses one font family for the current locale, installs it under every listed UIManager
     * key, sets it on the container and passes its name to Item. The size always comes from the
     * existing default font.
     */
    static void applyFonts(Container container) {

        int flag = Messages.flag;
        Locale locale = Locale.getDefault();
        // The size source is the UIManager font in slot 63. When that key has no font, a plain
        // JLabel's font is used instead.
        Font currentFont = UIManager.getFont(decodedStrings[63]);
        if (currentFont == null) currentFont = new javax.swing.JLabel().getFont();

        try {
              // Starts with the slot 50 family, falling back to slot 35 only if construction
              // throws. If no listed family is installed, this starting font is kept.
              defaultFont = new Font(decodedStrings[50], Font.PLAIN, currentFont.getSize());
          } catch(Exception e) {
              defaultFont = new Font(decodedStrings[35], Font.PLAIN, currentFont.getSize());
        }
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Family names are requested in US English, so the candidate names are matched against
        // English family names.
        String[] supportedFonts = environment.getAvailableFontFamilyNames(Locale.US);
        // Every candidate list begins with slot 50, so whenever that family is installed it wins
        // for every locale. The later names are fallbacks in order of preference.
        String[] nameList = new String[]{decodedStrings[50],
                decodedStrings[35]
        };
          if (locale.equals(Locales.FIRST_SCRIPT) || locale.equals(Locales.FIRST_SCRIPT_VARIANT)) {
            nameList = new String[]{decodedStrings[50], decodedStrings[36], decodedStrings[29], decodedStrings[31]};
          } else { if (locale.equals(Locales.SECOND_SCRIPT) || locale.equals(Locales.SECOND_SCRIPT_VARIANT) || locale.equals(Locales.SECOND_SCRIPT_REGION)) {
            nameList = new String[]{decodedStrings[50], decodedStrings[47], decodedStrings[12], decodedStrings[25]};
        }
              else { if (locale.equals(Locales.THIRD_SCRIPT) || locale.equals(Locales.THIRD_SCRIPT_VARIANT)) {
            nameList = new String[]{decodedStrings[50], decodedStrings[30], decodedStrings[62], decodedStrings[39]};
          }
          else {if (locale.equals(Locales.FOURTH_SCRIPT) || locale.equals(Locales.FOURTH_SCRIPT_VARIANT)) {
            nameList = new String[]{decodedStrings[50], decodedStrings[52], decodedStrings[57], decodedStrings[33]};
          }
          }}}

        apply: {
          // The first installed candidate replaces the starting font, and the search stops there.
          // When Messages.flag is nonzero, the whole block is skipped, including every UIManager
          // update below.
          for(String name : nameList) {
              if (flag != 0) {
                  break apply;
              }
              if (Messages.indexOf(supportedFonts, name) > -1) {
                  defaultFont = new Font(name, Font.PLAIN, currentFont.getSize());
            break;
              }
        }
        // These 39 keys all receive the same font. Components created after this call pick it up
        // from UIManager.
        UIManager.put(decodedStrings[55], defaultFont);
        UIManager.put(decodedStrings[17], defaultFont);
        UIManager.put(decodedStrings[28], defaultFont);
        UIManager.put(decodedStrings[63], defaultFont);
        UIManager.put(decodedStrings[20], defaultFont);
        UIManager.put(decodedStrings[45], defaultFont);
        UIManager.put(decodedStrings[11], defaultFont);
        UIManager.put(decodedStrings[42], defaultFont);
        UIManager.put(decodedStrings[56], defaultFont);
        UIManager.put(decodedStrings[53], defaultFont);
        UIManager.put(decodedStrings[49], defaultFont);
        UIManager.put(decodedStrings[26], defaultFont);
        UIManager.put(decodedStrings[14], defaultFont);
        UIManager.put(decodedStrings[48], defaultFont);
        UIManager.put(decodedStrings[27], defaultFont);
        UIManager.put(decodedStrings[13], defaultFont);
        UIManager.put(decodedStrings[41], defaultFont);
        UIManager.put(decodedStrings[61], defaultFont);
        UIManager.put(decodedStrings[16], defaultFont);
        UIManager.put(decodedStrings[59], defaultFont);
        UIManager.put(decodedStrings[51], defaultFont);
        UIManager.put(decodedStrings[34], defaultFont);
        UIManager.put(decodedStrings[23], defaultFont);
        UIManager.put(decodedStrings[38], defaultFont);
        UIManager.put(decodedStrings[24], defaultFont);
        UIManager.put(decodedStrings[21], defaultFont);
        UIManager.put(decodedStrings[22], defaultFont);
        UIManager.put(decodedStrings[46], defaultFont);
        UIManager.put(decodedStrings[44], defaultFont);
        UIManager.put(decodedStrings[37], defaultFont);
        UIManager.put(decodedStrings[60], defaultFont);
        UIManager.put(decodedStrings[19], defaultFont);
        UIManager.put(decodedStrings[15], defaultFont);
        UIManager.put(decodedStrings[18], defaultFont);
        UIManager.put(decodedStrings[54], defaultFont);
        UIManager.put(decodedStrings[43], defaultFont);
        UIManager.put(decodedStrings[32], defaultFont);
        UIManager.put(decodedStrings[58], defaultFont);
        UIManager.put(decodedStrings[40], defaultFont);
        }
        // The container itself gets the font directly, because UIManager defaults do not reach
        // components that already exist.
        container.setFont(defaultFont);

        // Passes only the family name on, not the size.
        Item.applyFontName(defaultFont.getName());
    }

    public static Font getDefaultFont(){

        return defaultFont;
    }

    public static boolean isVerbose() {
        return verbose;
    }

    /**
     * Each change shows message 10, with one of two texts depending on the new state.
     */
    public static void setVerbose(boolean selected) {
        verbose = selected;
        MessageBox.showErrorMessage(10, (selected ? decodedStrings[76] : decodedStrings[77]));
    }

    /**
     * Only an explicit Yes gives true. No, or closing the dialog, gives false. The dialog is
     * centred on MainFrame.instance.
     */
    public static boolean confirm(String message, String caption) {
        return JOptionPane.showOptionDialog(
                MainFrame.instance, message,
                caption, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null, null, null) == JOptionPane.YES_OPTION;
    }

    /**
     * Chooses between two icon files under the resource path, depending on whether this is a
     * ribbon build.
     */
    public static Image getAppIcon() {
        
        if (MainFrame.isRibbonBuild()){
          return (new ImageIcon(getResourcePath()+decodedStrings[93])).getImage();
        } else {
          return (new ImageIcon(getResourcePath()+decodedStrings[94])).getImage();
        }        
    }

    /**
     * Returns the characters of value. Only a one-character value is changed, by XOR with 'z'; any
     * other length is returned as is.
     */
    private static char[] toXorChars(String value) {
        char[] result = value.toCharArray();
        int length;

        // The loop body always runs exactly once. A length other than 1 returns at once, and a
        // length of 1 ends the loop because 1 equals neither case.
        do {
            length = result.length;
            if (length != 1) {
                return result;
            }
        } while (length == 0);
        result[0] ^= 'z';

        return result;
    }

    /**
     * XORs each character in place with a key that repeats every five positions and returns the
     * interned result. Example: index 7 gives 7 % 5 = 2, so that character is XORed with 72.
     */
    private static String decodeString(char[] data) {
        int length = data.length;
        int index = 0;
        // a single character is decoded once before the bounds are checked
        boolean checkBounds = length != 1;

        // For a one-character array, the first pass skips the bounds test, so index 0 is
        // processed. The test then stops the loop at index 1. For an empty array, the loop stops
        // before touching anything.
        while (true) {
            if (checkBounds && length <= index) {
                break;
            }
            data[index] ^= (char)
                    ((index % 5) == 0 ? 27 : ((index % 5) == 1 ? 14 :
                            ((index % 5) == 2 ? 72 : ((index % 5) == 3 ? 46 : 122))));
            index++;
            checkBounds = true;
        }

        // Interning makes equal results the same String object across the table.
        return new String(data).intern();
    }
}
