/*
 * Answers questions about the host system from the Java runtime: its file separator, a system
 * property, the headless flag and the line separator. Every method is static and works its answer
 * out again on each call.
 */
package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.File;

/** What the system that the program runs on needs of it. */
class NativeSupport {

    /** Resource names are checked for the system's own separator where it is not a slash. */
    static boolean isPathCheckEnabled() {
        // True on Windows, whose separator is a backslash, and false wherever the separator is
        // '/'.
        return File.separatorChar != '/';
    }

    /** Whether the program runs as a native image, which keeps its packaging in resources, not in a manifest. */
    static boolean isNativeLoaded() {
        // GraalVM sets this property only inside a native image, so any non-null value is taken to
        // mean the program runs as one.
        return System.getProperty("org.graalvm.nativeimage.imagecode") != null;
    }

    /** Whether the system has a desktop, whose clipboard takes what the program copies. */
    static boolean isAvailable() {
        // A headless runtime has no display, keyboard or mouse, so this is false there.
        return !GraphicsEnvironment.isHeadless();
    }

    /** Whether the system ends its lines with a line feed, as all but the old Mac systems do. */
    static boolean usesLinefeed() {
        // Compares against a lone carriage return, so both "\n" and "\r\n" give true.
        return !System.lineSeparator().equals("\r");
    }

    /** Whether the system is one whose native libraries are named as on Windows: one that checks resource names. */
    static boolean isSupported() {
        return isPathCheckEnabled();
    }
}
