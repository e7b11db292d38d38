/*
 * Resolves images and other resources through the class loader against a mutable base path,
 * picking theme-specific icon names from the state of WindowManager. Most getters pass a relative
 * name to getPrefixedResourceUrl, which prepends the current base path and hands the result to
 * findResource. The deprecated locate methods add a file-system lookup, a check of the name
 * against its canonical name, a fallback to the base directory resource, and stack-trace logging.
 * That stack-trace logging is controlled by a shared static debug flag, which locateResource flips
 * after each call unless Settings reports its state as locked. Every literal name comes from a
 * string table that the static initializer builds before any method can run.
 */
package unnamed;

import annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceLocator {
    private static final String basePath, defaultIconName;
    /**
     * The prefix read by every prefixed lookup: it starts as a table entry and setBasePath
     * replaces it. A null value would become the text "null" through string concatenation.
     */
    private static String basePath2;
    private static final String logoName, themeIconName, settingName, fallbackName;
    private static final String iconBaseName, lightIconName, darkIconName;
    /**
     * Shared by locateResource and locateFile, and read once at the start of each call so that the
     * whole call sees one value.
     */
    private static boolean debugFlag;
    /**
     * Table built by the static initializer, and the source of every resource name, protocol and
     * log message used below.
     */
    private static final String[] strings;

    public static String getBasePath() {
        return basePath2;
    }
    public static void setBasePath(String newPath2) {
        basePath2 = newPath2;
    }

    public static URL getDefaultImageUrl() {
        final WindowManager wm2 = WindowManager.getInstance();
        // Without a WindowManager instance this picks a third name, distinct from both themed
        // names.
        if (null == wm2) {
            return getPrefixedResourceUrl(strings[18]);
        }
        return (wm2.isDarkTheme()) ?
                getPrefixedResourceUrl(strings[31]) :
                getPrefixedResourceUrl(strings[0]);
    }

    public static Icon getDefaultIcon() {
        return new ImageIcon(getDefaultImageUrl());
    }

    public static URL getImageUrl(final boolean isLightTheme) {
        final WindowManager wm2 = WindowManager.getInstance();
        // A missing WindowManager is treated like a light theme, so isLightTheme alone chooses
        // between the two light-theme names.
        if (wm2 == null || !wm2.isDarkTheme()) {
            return (isLightTheme) ?
                    getPrefixedResourceUrl(strings[11]) :
                    getPrefixedResourceUrl(strings[13]);
        } else {
            return (isLightTheme) ?
                    getPrefixedResourceUrl(strings[25]) :
                    getPrefixedResourceUrl(strings[9]);
        }
    }

    public static Icon getImageIcon(final boolean isLightTheme) {
        return new ImageIcon(getImageUrl(isLightTheme));
    }

    public static URL getLogoUrl() {
        return getPrefixedResourceUrl(strings[14]);
    }

    public static Icon getLogoIcon() {
        return new ImageIcon(getLogoUrl());
    }

    public static final String getSeparator() {
        return strings[28];
    }

    public static Class<ResourceLocator> getOwnerClass() {
        return ResourceLocator.class;
    }

    public static URL getJoinedResourceUrl(String prefix, String themeName) {
        // Plain concatenation, so a null themeName appends "null" rather than returning null.
        return getPrefixedResourceUrl(prefix + themeName);
    }

    @Nullable
    public static URL findResource(String unmodifiedName) {
        if (unmodifiedName == null) {
            return null;
        }
        String resourceName = unmodifiedName;
        // The check only logs an error: the lookup still goes ahead with the same name.
        if (NativeSupport.isPathCheckEnabled() && resourceName.contains(strings[4])) {
            Log.logger.error(strings[29] + unmodifiedName);
        }
        if (resourceName.startsWith("")) {
            resourceName = resourceName.substring(1);
        }
        // Returns null when the class loader finds nothing, so every caller of this method may
        // receive null.
        return getOwnerClass().getClassLoader().getResource(resourceName);
    }

    @Nullable
    public static URL getPrefixedResourceUrl(String relativeName) {
        // A null name returns null before the base path is touched.
        return (relativeName != null) ? findResource(basePath2 + relativeName) : null;
    }
    @Nullable
    public static URL getPathResourceUrl(Path newpath) {
        return getPrefixedResourceUrl(AppPaths.toResourcePath(newpath));
    }

    @Nullable
    public static URL findPathResource(final Path myDir) {
        String newpath = AppPaths.toResourcePath(myDir);
        return findResource(newpath);
    }

    @Deprecated
    public static URL locate(String name) {
        return locateResource(name, true);
    }
    @Deprecated
    public static URL locateResource(String name, boolean errPrompt) {
        // The flag is captured at entry, because the end of this method changes it.
        final boolean traceInstead = isDebugFlag();
        URL rc = getPrefixedResourceUrl(name);
        boolean done = false;
        if (rc != null) {
            rc = canonicalizeUrl(basePath2, name, rc, errPrompt);
            // Even after a successful classpath hit, debug mode goes on to the file lookup below,
            // which replaces rc.
            done = !traceInstead;
        }
        if (!done) {
            try {
                // The raw name is used without the base path, so a relative name resolves against
                // the working directory.
                File myFile = name!=null?new File(name):null;
                rc = myFile!=null?myFile.toURI().toURL():null;
            } catch (MalformedURLException mux) {
                Log.logger.debug(Log.describe(mux));
            }
            boolean useBase = true;
            if (rc != null) {
                // Only URLs whose protocol matches this table entry are canonicalized, always with
                // error logging. They still fall back to the base resource in debug mode, while
                // any other protocol is returned as it is.
                if (strings[16].equals(rc.getProtocol())) {
                    rc = canonicalizeUrl(basePath2, name, rc, true);
                    useBase = traceInstead;
                } else {
                    useBase = false;
                }
            }
            if (useBase) {
                // Replaces whatever was found with the base directory resource. This happens when
                // nothing resolved, or in debug mode after the branch above.
                rc = getBaseResourceUrl();
                if (errPrompt) {
                    if (name != null) {
                        Log.logger.error(strings[21] + basePath2 + name);
                    }
                    // A second error names only the base path, for a null name or whenever debug
                    // mode is on.
                    if (name == null || traceInstead) {
                        Log.logger.error(strings[27] + basePath2);
                    }
                }
                // report the call chain that asked for the missing resource
                StackTraceElement[] resourceDetails = Thread.currentThread().getStackTrace();
                int index = 0;
                if (traceInstead || resourceDetails.length > 0) {
                    do {
                        String thisPath = resourceDetails[index].toString();
                        if (thisPath.indexOf("")>-1) {
                            thisPath = thisPath.substring(thisPath.indexOf(""),thisPath.length());
                        }
                        if (Log.logger != null) {
                            // Every frame is logged, including the frames of this method and of
                            // getStackTrace itself.
                            Log.logger.log(Log.traceLevel, strings[17] + thisPath);
                        }
                        // Standard error is the output when there is no logger, and an extra
                        // output in debug mode.
                        if (Log.logger == null || traceInstead) {
                            System.err.println(strings[6]+thisPath);
                        }
                        index++;
                    } while (index < resourceDetails.length);
                }
            }
        }
        if (!Settings.isStateLocked()) {
            // While Settings is unlocked, each call inverts the flag. For example, a first call
            // that starts with false leaves it true, so the next call traces and then sets it back
            // to false.
            setDebugFlag(!traceInstead);
        }
        return rc;
    }
    /**
     * Checks that the name of the located file matches its canonical name on the file system.
     * @param url The base path.
     * @param name The requested name.
     * @param classpathRelative The URL which was returned from the classLoader.
     * @param errPrompt A flag for whether or not to log an error when the names don't match.
     * @return The given URL when the names match, otherwise a resource under the base path.
     */
    @Deprecated
    private static URL canonicalizeUrl(final String url, final String name, final URL classpathRelative, boolean errPrompt) {
        // Only the final name components are compared, so a difference in the directories alone
        // passes. A request for Icon.png that resolves to icon.png on disk, as a case-insensitive
        // file system can do, fails the check.
        final File urlFile;
        final File localizedFile;
        URL rc = classpathRelative;
        try {
            urlFile = new File(rc.getFile());
            localizedFile = new File(rc.getFile()).getCanonicalFile();
            if (!urlFile.getName().equals(localizedFile.getName())) {
                if (errPrompt) {
                    Log.logger.error(strings[33] +url+name+strings[3]+localizedFile.getName());
                }
                // On a mismatch the class loader is asked directly for the base path plus a table
                // suffix, bypassing findResource and its path check.
                rc = getOwnerClass().getClassLoader().getResource(url + strings[5]);
            }
        } catch (IOException itex) {
            if (errPrompt) {
                Log.logger.error(strings[35] +url+name+strings[26]+itex.getMessage());
            }
            // An I/O failure falls back to the base path followed by the separator.
            rc = getOwnerClass().getClassLoader().getResource(url + getSeparator());
        }
        return rc;
    }
    public static URL getBaseResourceUrl() {
        // Goes straight to the class loader, skipping the check and name handling in findResource.
        return ResourceLocator.class.getClassLoader().getResource(basePath2 +getSeparator());
    }
    @Deprecated
    public static URL locateFile(final String name) {
        final boolean traceInstead = isDebugFlag();
        URL rc = null;
        try {
            File myFile = name!=null?new File(name):null;
            rc = myFile!=null?myFile.toURI().toURL():null;
        } catch (MalformedURLException mux) {
            Log.logger.debug(Log.describe(mux));
        }
        if (rc != null) {
            // Any URL whose protocol differs from this table entry is returned without checking
            // the file.
            if (!strings[10].equals(rc.getProtocol())) {
                return rc;
            }
            try {
                final File urlFile = new File(rc.getFile());
                final File localizedFile = new File(rc.getFile()).getCanonicalFile();
                if (!urlFile.getName().equals(localizedFile.getName())) {
                    Log.logger.error(strings[19] +name+strings[22]+localizedFile.getName());
                    // After a canonical-name mismatch this falls back to a prefixed lookup of the
                    // base path and separator.
                    rc = getPrefixedResourceUrl(basePath2 +getSeparator());
                }
                return rc;
            } catch (IOException itex) {
                Log.logger.error(strings[20] +name+strings[23]+itex.getMessage());
                rc = getPrefixedResourceUrl(basePath2 + getSeparator());
                // Outside debug mode the I/O fallback is returned at once. In debug mode the
                // Settings option is rewritten and execution falls through to the final fallback
                // and its logging.
                if (!traceInstead) {
                    return rc;
                }
                Settings.setOption(Settings.isOptionSet());
            }
        }
        // Reached when the name is null, when URL conversion failed, or after an I/O error in
        // debug mode.
        rc = getPrefixedResourceUrl(basePath2 + getSeparator());
        if (name!=null) {
            Log.logger.error(strings[1] + basePath2 +name);
        }
        return rc;
    }

    public static void setDebugFlag(boolean traceInstead) {
        debugFlag = traceInstead;
    }
    public static boolean isDebugFlag() {
        return debugFlag;
    }
    public static boolean isDebugOff() {
        return !isDebugFlag();
    }

    static {
        // Debug mode starts off, so the first locateResource call does not trace.
        setDebugFlag(false);
        // two encoded blobs, each a run of chunks, every chunk preceded by its length
        String[] decoded = new String[36];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        // Only the first chunk of each blob takes its length from here. Every later length is read
        // from the character that follows the previous chunk.
        char chunkLength = '\u0013';
        int key = 74;
        boolean secondBlob = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within a chunk, restarting at
                // each chunk. Each character is XORed with the blob key XORed with that mask.
                switch (index % 7) {
                    case 0:
                        mask = 60;
                        break;
                    case 1:
                        mask = 96;
                        break;
                    case 2:
                        mask = 83;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    case 4:
                        mask = 76;
                        break;
                    case 5:
                        mask = 72;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Entries are stored in order across both blobs, so together the blobs must hold no
            // more than the 36 slots allocated.
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            // Once the first blob is used up, the loop restarts on the second blob with its own
            // first length and key. It stops when the second blob is used up.
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = ""
                    .length();
            chunkLength = '\u0018';
            key = 88;
            secondBlob = true;
            pos = -1;
        }
        // The named fields are taken from the finished table, and the mutable base path is
        // initialized last.
        strings = decoded;

        themeIconName = strings[32];
        defaultIconName = strings[8];
        basePath = strings[12];
        logoName = strings[34];
        iconBaseName = strings[24];
        settingName = strings[2];
        lightIconName = strings[7];
        darkIconName = strings[28];
        fallbackName = strings[30];
        setBasePath(strings[15]);
    }

}
