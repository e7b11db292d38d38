/*
 * Switches the Swing look-and-feel at run time among eight JTattoo themes and Nimbus, chosen by
 * display name, class name, index or LookAndFeelType. applyTheme finds the text in THEME_NAMES or
 * CLASS_NAMES and hands its position to applyLookAndFeel. That method configures and installs the
 * theme, saves it through Config, records it as defaultTheme and refreshes each initialized
 * AppContext view. getTheme reports currentTheme, or defaultTheme while currentTheme is empty.
 */
package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import java.awt.Color;
import java.util.Properties;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

public class ThemeSettings {

    /**
     * Filled once by the static initializer below; the fields that follow index into it, and Java
     * runs static initializers in textual order, so it is ready before they are set.
     */
    private static final String[] strings;

    // Decodes the packed string table used for property keys, values and class names
    static {
        String[] decoded = new String[36];
        int count = 0;
        int[] mask = {124, 33, 56, 102, 19, 91, 113};
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 2;
        int pos = -1;
        int key = 100;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // Each character is XORed with the block key combined with a seven-entry mask,
                // cycled by the character's position in its chunk.
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // The character just past a chunk holds the next chunk's length; when the first block
            // runs out, the loop reads the second block with its own key and starting length, then
            // stops at its end.
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 7;
            pos = -1;
            key = 21;
            lastBlock = true;
        }
        strings = decoded;
    }
    
    private static final String DEFAULT_THEME_KEY = strings[5];
    /**
     * Positions must match CLASS_NAMES and LookAndFeelType indices: applyTheme passes a position
     * to applyLookAndFeel(int), which resolves it with fromIndex, and applyLookAndFeel reads
     * THEME_NAMES[type.getIndex()].
     */
    public static final String[] THEME_NAMES = { 
        LookAndFeelType.AERO.getThemeName(), 
        LookAndFeelType.FAST.getThemeName(), 
        LookAndFeelType.MCWIN.getThemeName(), 
        LookAndFeelType.ALUMINIUM.getThemeName(), 
        LookAndFeelType.GRAPHITE.getThemeName(), 
        LookAndFeelType.HIFI.getThemeName(), 
        LookAndFeelType.NOIRE.getThemeName(), 
        LookAndFeelType.TEXTURE.getThemeName(), 
        LookAndFeelType.NIMBUS.getThemeName()};
    public static final String[] CLASS_NAMES = { 
        LookAndFeelType.AERO.getClassName(), 
        LookAndFeelType.FAST.getClassName(), 
        LookAndFeelType.MCWIN.getClassName(), 
        LookAndFeelType.ALUMINIUM.getClassName(), 
        LookAndFeelType.GRAPHITE.getClassName(), 
        LookAndFeelType.HIFI.getClassName(), 
        LookAndFeelType.NOIRE.getClassName(), 
        LookAndFeelType.TEXTURE.getClassName(), 
        LookAndFeelType.NIMBUS.getClassName()};
    /**
     * Public and mutable; applyLookAndFeel overwrites it with the display name of each type it
     * handles without an exception.
     */
    public static String defaultTheme = LookAndFeelType.ALUMINIUM.getThemeName();
    /**
     * Empty means no explicit choice, so getTheme falls back to defaultTheme; null would be
     * returned as is.
     */
    private static String currentTheme = "";
    
    private static Properties newProperties() {
        return new Properties();
    }
    
    /** Get the theme name 
     * @return the Look-and-Feel theme name
     */
    public static String getTheme() {
        if ("".equals(currentTheme)) {
            return getDefaultTheme();
        } else {
            return currentTheme;
        }
    }

    private static String getDefaultTheme() {
        return defaultTheme;
    }

    /** Apply the Look-and-Feel theme
     * @param theme - the name of the theme to apply
     */
    public static void applyTheme(String theme) {
        // Display names are tried first, then class names, and the first match's position becomes
        // the index, e.g. a match at position 3 calls applyLookAndFeel(3). Text matching neither
        // list, including null, does nothing and logs nothing.
        int index = 0;
        for (String s : THEME_NAMES) {
            if (s.equals(theme)) {
                if (applyLookAndFeel(index)) {
                    // Logging is skipped when no logger exists yet, so a theme can be applied
                    // before logging starts.
                    if (Log.logger != null) {
                        Log.logger.info(Messages2.getString(strings[1]) + theme);
                    }
                } else if (Log.logger != null) {
                    Log.logger.error(Messages2.getString(strings[22]) + theme);
                }
                return;
            }
            index++;
        }

        index = 0;
        for (String s : CLASS_NAMES) {
            if (s.equals(theme)) {
                if (applyLookAndFeel(index)) {
                    if (Log.logger != null) {
                        Log.logger.info(Messages2.getString(strings[20]) + theme);
                    }
                } else if (Log.logger != null) {
                    Log.logger.error(Messages2.getString(strings[23]) + theme);
                }
                return;
            }
            index++;
        }
    }

    // Apply a Look-and-Feel based on a type index
    public static boolean applyLookAndFeel(int type) {
        return applyLookAndFeel(LookAndFeelType.fromIndex(type));
    }

    // Apply a Look-and-Feel based on a type
    public static boolean applyLookAndFeel(LookAndFeelType type) {
        boolean success = true;
        try {
            // A fresh property set is built per call and handed to the JTattoo theme class before
            // UIManager loads that look-and-feel by class name, so the settings are in place when
            // it initializes; Nimbus uses none of them.
            Properties props = newProperties();
            props.put(strings[29], strings[28]);
            props.put(strings[18], "");
            props.put(strings[14], strings[0]);
            props.put(strings[6], strings[33]);
            props.put(strings[4], strings[33]);
            props.put(strings[27], strings[30]);
            props.put(strings[31], strings[21]);
            props.put(strings[35], strings[33]);
            props.put(strings[32], strings[10]);
            props.put(strings[7], strings[34]);
            props.put(strings[16], strings[10]);

            // A null type throws NullPointerException here, which the catch below turns into a
            // false result.
            switch (type) {
            case AERO:
                AeroLookAndFeel.setTheme(props);
                UIManager.setLookAndFeel(strings[26]);
                break;
            case ALUMINIUM:
                AluminiumLookAndFeel.setTheme(props);
                UIManager.setLookAndFeel(strings[25]);
                break;
            case FAST:
                FastLookAndFeel.setTheme(props);
                UIManager.setLookAndFeel(strings[11]);
                break;
            case GRAPHITE:
                GraphiteLookAndFeel.setTheme(props);
                UIManager.setLookAndFeel(strings[13]);
                break;
            case HIFI:
                HiFiLookAndFeel.setTheme(props);
                UIManager.setLookAndFeel(strings[15]);
                break;
            case MCWIN:
                McWinLookAndFeel.setTheme(props);
                UIManager.setLookAndFeel(strings[12]);
                break;
            case NOIRE:
                NoireLookAndFeel.setTheme(props);
                UIManager.setLookAndFeel(strings[2]);
                break;
            case TEXTURE:
                TextureLookAndFeel.setTheme(props);
                UIManager.setLookAndFeel(strings[19]);
                break;
            case NIMBUS:
                UIManager.setLookAndFeel(strings[17]);
                break;
            default:
                success = false;
                break;
            }
            // Config receives the enum constant's toString, while defaultTheme gets the display
            // name from THEME_NAMES.
            Config.saveTheme(type.toString());
            defaultTheme = THEME_NAMES[type.getIndex()];

            // Open windows keep their old UI delegates until refreshed; only contexts in
            // INITIALIZED state have their view's component tree updated.
            AppContext.forEachInstance((Consumer<AppContext>) (ctx) -> {
                if (ctx.getState().is(ComponentState.INITIALIZED) && ((Object) ctx) instanceof AppContext actx) {
                    SwingUtilities.updateComponentTreeUI(actx.getView().getComponent());
                }
            });

            // These entries are written after installation and refresh: the colour (255, 247, 200)
            // and a line border of colour (76, 79, 83) go under keys from the string table.
            UIDefaults defaults = UIManager.getDefaults();
            defaults.put(strings[9], strings[3]);
            UIManager.put(strings[24], new ColorUIResource(255, 247, 200));
            Border lineBorder = BorderFactory.createLineBorder(new Color(76, 79, 83));
            UIManager.put(strings[8], lineBorder);
            // Tooltips now stay visible for 15,000 ms, i.e. 15 seconds, across the whole
            // application.
            ToolTipManager.sharedInstance().setDismissDelay(15_000);

        } catch (Exception e) {
            Log.logger.error(e.getMessage());
            Log.logger.debug(Log.getStackTrace(e));
            success = false;
        }
        return success;
    }
}
