/*
 * Lists the looks the program offers, eight JTattoo looks and Nimbus, each with its shown name and
 * the class name that UIManager needs to install it. The index is the ordinal, so moving a
 * constant changes which look an index names.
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

import javax.swing.plaf.nimbus.NimbusLookAndFeel;

/** The looks that the program can be drawn in, in the order of their index. */
public enum LookAndFeelType {
    AERO("Aero", AeroLookAndFeel.class),
    FAST("Fast", FastLookAndFeel.class),
    MCWIN("McWin", McWinLookAndFeel.class),
    ALUMINIUM("Aluminium", AluminiumLookAndFeel.class),
    GRAPHITE("Graphite", GraphiteLookAndFeel.class),
    HIFI("HiFi", HiFiLookAndFeel.class),
    NOIRE("Noire", NoireLookAndFeel.class),
    TEXTURE("Texture", TextureLookAndFeel.class),
    NIMBUS("Nimbus", NimbusLookAndFeel.class);

    private final String themeName;
    private final String className;

    LookAndFeelType(String themeName, Class<?> lookAndFeel) {
        this.themeName = themeName;
        this.className = lookAndFeel.getName();
    }

    public String getThemeName() {
        return themeName;
    }

    public String getClassName() {
        return className;
    }

    public int getIndex() {
        return ordinal();
    }

    public static LookAndFeelType fromIndex(int index) {
        // An index outside 0 to 8 throws ArrayIndexOutOfBoundsException; values() copies the array
        // on every call.
        return values()[index];
    }
}
