/*
 * Reports the host system through JVM system properties and the program's version through static
 * packaging data. Either init overload fills that data, from a manifest's main attributes or from
 * three property sets. getVersion reads it with the package's implementation version as fallback,
 * so init must run first for the filled data to count. The host name comes from the Config
 * instance.
 */
package unnamed;

import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/** The system that the program runs on, and the version and build of the program. */
public class SystemInfo {

    /** What the program was packaged with: the attributes of its manifest or the properties of its resources. */
    private static final Properties packaging = new Properties();

    /**
     * Wraps a build number that may be null.
     */
    public static class Build {

        private final String number;

        Build(String number) {
            this.number = number;
        }

        public String getNumber() {
            return number;
        }

        @Override
        public String toString() {
            // String.valueOf turns a null number into the text null instead of throwing.
            return String.valueOf(number);
        }
    }

    public static String getOsName() {
        return System.getProperty("os.name");
    }

    public static String getOsVersion() {
        return System.getProperty("os.version");
    }

    public static String getJavaVersion() {
        return System.getProperty("java.version");
    }

    /** The version that the program was packaged with, or null when it runs unpackaged. */
    public static String getVersion() {
        // Looks up the Implementation-Version key; when packaging lacks it, the package's own
        // implementation version is used, which is null when none is declared.
        return packaging.getProperty(Attributes.Name.IMPLEMENTATION_VERSION.toString(),
                SystemInfo.class.getPackage().getImplementationVersion());
    }

    /** The build of the program: its number is the packaged version. */
    public static Build getBuild() {
        return new Build(getVersion());
    }

    /** Takes what the program was packaged with from the manifest of its archive. */
    public static void init(Manifest manifest) {
        if (manifest != null) {
            // Attribute names are stored as their text, so getVersion finds them by string key; a
            // null manifest leaves packaging as it was.
            manifest.getMainAttributes().forEach((name, value) -> packaging.put(name.toString(), value));
        }
    }

    /** Takes what the program was packaged with from the properties of its resources. */
    public static void init(Properties features, Properties system, Properties user) {
        // Later sets win on equal keys, user over system over features; a null set makes putAll
        // throw.
        packaging.putAll(features);
        packaging.putAll(system);
        packaging.putAll(user);
    }

    public static String getUserName() {
        return System.getProperty("user.name");
    }

    public static String getHostName() {
        return Config.getInstance().getHostName();
    }
}
