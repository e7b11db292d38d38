package unnamed;

/** The system that the program runs on, and the version and build of the program. */
public class SystemInfo {

    /** A build of the program. */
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
        return SystemInfo.class.getPackage().getImplementationVersion();
    }

    /** The build of the program: its number is the packaged version. */
    public static Build getBuild() {
        return new Build(getVersion());
    }
}
