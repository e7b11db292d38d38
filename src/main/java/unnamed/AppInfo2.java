/*
 * Wraps a LicenseManager2 so the program's windows can ask about its licence. Every status
 * question reads the License that the manager holds and its ValidationStatus, so with no licence
 * held each answer is false or an empty text. A new licence, from a key or a file, replaces the
 * held one only through accept; a rejected one leaves its status behind as the error text. The
 * counts of conversions used are kept in Config.store under "used." plus the licence field's key,
 * apart from the licence itself.
 */
package unnamed;

import com.license4j.HardwareID;
import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.ValidationStatus;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * The program's licence as its windows show it: whether it is valid and activated, who holds it,
 * and the keys, files and requests that change it. Every change goes through the licence check.
 */
public class AppInfo2 {

    private static String activationMessage;
    private static String edition;
    private static String jiraKey;

    private final LicenseManager2 licenseManager;
    private final LicenseEngine licenseEngine = LicenseEngine.LICENSE4J;
    private boolean fixedButtonLabels;
    private LicenseType mode = LicenseType.UNDEFINED;
    private String errorMessage = "";
    private String licenseFileError = "";

    /** @param session the run that the licence is for */
    public AppInfo2(Session session, ProductType product) {
        // The session is not kept; only the product decides which manager is built.
        licenseManager = new LicenseManager2(product);
    }

    /** The licence of the licence file, as the licence check reads it. */
    public AppInfo2(Session session, String licenceFile) {
        this(session, ProductType.MYSURVEYAPPLICATION, licenceFile);
    }

    /** The licence of the licence file, as the licence check reads it; none where the check takes none from it. */
    public AppInfo2(Session session, ProductType product, String licenceFile) {
        // Where the checker yields no manager, one is built for the product alone, so
        // licenseManager is never null.
        LicenseManager2 read = new LicenseChecker(new File(licenceFile)).getLicenseInfo();
        licenseManager = read != null ? read : new LicenseManager2(product);
    }

    static String getActivationMessage() {
        return activationMessage;
    }

    static String getEdition() {
        return edition;
    }

    static String getJiraKey() {
        return jiraKey;
    }

    LicenseManager2 getLicenseManager() {
        return licenseManager;
    }

    LicenseEngine getLicenseEngine() {
        return licenseEngine;
    }

    LicenseType getLicenseType() {
        return licenseManager.getLicenseType();
    }

    String getName() {
        return licenseManager.getProductEdition().name();
    }

    String getProductName() {
        return getName();
    }

    String getVersion() {
        return SystemInfo.getVersion();
    }

    String getBuildInfo() {
        return String.valueOf(SystemInfo.getBuild());
    }

    boolean hasLicense() {
        return licenseManager.getLicense() != null;
    }

    boolean hasLicence() {
        return hasLicense();
    }

    /** Whether the licence lets the program run: it is valid, and activated where it must be. */
    boolean isActive() {
        // isActive and isDialogRequired are exact opposites, so the dialog shows just when the
        // program may not run.
        return !isDialogRequired();
    }

    LicenseEngine getEngine() {
        return licenseEngine;
    }

    /** @param online whether the licence is checked with its server, or may be used while the server can't be reached */
    void setOnline(boolean online) {
        // The flag is the inverse of the argument: setOnline(true) forbids offline use and
        // setOnline(false) allows it.
        licenseManager.offlineAllowed = !online;
    }

    /** Gives the licence back at the end of the run: it is no longer in use. */
    void release() {
        // Afterwards hasLicense is false, so every status method answers false and the key, status
        // and expiry texts are empty.
        licenseManager.setLicense(null);
    }

    boolean isLicenseValid() {
        // hasLicense is tested first so that getLicense() is never used while null; only
        // LICENSE_VALID counts, so an expired or maintenance-expired licence is not valid here.
        return hasLicense() && licenseManager.getLicense().getValidationStatus() == ValidationStatus.LICENSE_VALID;
    }

    boolean isActivated() {
        return isLicenseValid() && licenseManager.getLicense().isActivationCompleted();
    }

    boolean isValidWithoutActivation() {
        return isLicenseValid() && !licenseManager.getLicense().isActivationRequired();
    }

    boolean isExpired() {
        return hasLicense() && licenseManager.getLicense().getValidationStatus() == ValidationStatus.LICENSE_EXPIRED;
    }

    /** Whether the licence is valid but its maintenance has ended, which its status notes. */
    boolean hasStatusNote() {
        return hasLicense()
                && licenseManager.getLicense().getValidationStatus() == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED;
    }

    /** Whether the licence dialog is to be shown: the licence doesn't let the program run yet. */
    boolean isDialogRequired() {
        // Example: a valid licence that needs activation but hasn't completed it fails both tests,
        // so the dialog is required; once activation completes, or for a licence that needs none,
        // it is not.
        return !isActivated() && !isValidWithoutActivation();
    }

    boolean useFixedButtonLabels() {
        return fixedButtonLabels;
    }

    boolean canRequestActivation() {
        // Once the licence is activated, only deactivation is offered and no other licence file
        // may be loaded.
        return hasLicense() && !isActivated();
    }

    boolean canRequestDeactivation() {
        return isActivated();
    }

    boolean canLoadLicenseFile() {
        return !isActivated();
    }

    /** Whether the kind of licence to ask for is still to be chosen. */
    boolean requiresModeChoice() {
        return mode == LicenseType.UNDEFINED;
    }

    /** Chooses the kind of licence to ask for. */
    void setMode(LicenseType mode) {
        this.mode = mode;
    }

    String getLicenseKey() {
        // Empty rather than null with no licence, so callers such as getReportTemplate can join it
        // directly.
        return hasLicense() ? licenseManager.getLicense().getLicenseString() : "";
    }

    String getHostId() {
        return HardwareID.getHardwareIDFromHostName();
    }

    String getStatusMessage() {
        return hasLicense() ? String.valueOf(licenseManager.getLicense().getValidationStatus()) : "";
    }

    String getErrorMessage() {
        return errorMessage;
    }

    String getExpirationText() {
        LicenseText text = hasLicense() ? licenseManager.getLicense().getLicenseText() : null;
        // A missing licence, a licence without text and a text without an expiry date all give an
        // empty string, the last through formatDate.
        return text == null ? "" : formatDate(text.getLicenseExpireDate());
    }

    String formatDate(Date date) {
        // The date style and locale are the JVM defaults, so the text differs between machines.
        return date == null ? "" : DateFormat.getDateInstance().format(date);
    }

    String getUserField(UserField field) {
        return licenseManager.getUserFieldValue(field);
    }

    /** Takes the licence of the key if the licence check passes it; else keeps the error. */
    boolean applyLicenseKey(String key) {
        // On false the held licence stays as it was and errorMessage holds the rejected status.
        return accept(licenseManager.parseLicense(key));
    }

    /** Takes the licence of the file, the text between its markers, if the licence check passes it; else keeps the error. */
    void loadLicenseFile(File file) {
        try {
            // The file is read as UTF-8 and only the text between the markers is parsed; a
            // rejected licence copies errorMessage into licenseFileError, so a bad file shows the
            // same status as a bad key.
            if (!accept(licenseManager.parseLicense(
                    LicenseManager2.extractLicenseBody(FileUtils.readFileToString(file, StandardCharsets.UTF_8))))) {
                licenseFileError = errorMessage;
            }
        } catch (IOException | IndexOutOfBoundsException e) {
            // a file without the licence's markers holds no licence
            licenseFileError = Log.describe(e);
        }
    }

    String getLicenseFileError() {
        return licenseFileError;
    }

    /** @param primary whether the file of the licence type is meant, or the one of the licence itself */
    File getLicenseFile(boolean primary) {
        return primary ? licenseManager.getPrimaryFile() : licenseManager.getSecondaryFile();
    }

    /** Asks the licence server to activate the licence. */
    void activate() {
        // Its outcome is not checked here; isActivated tells afterwards whether activation
        // completed.
        licenseManager.autoActivateLicense();
    }

    /** Releases the licence from this computer: its file and the licence in use go. */
    void deactivate() {
        // The secondary file goes first, then the held licence; deleteQuietly reports nothing
        // where the file is already missing.
        FileUtils.deleteQuietly(getLicenseFile(false));
        licenseManager.setLicense(null);
    }

    /** The page that a licence is asked for on: a setting, this machine unless it is set. */
    URL getReportUrl(boolean registering) {
        try {
            // URI.create throws IllegalArgumentException itself for text that is not a URI, and a
            // URI that can't become a URL is rethrown as the same type, so callers see only that
            // unchecked exception.
            return URI.create(Config.store.get("reportUrl", "http://localhost/")).toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** What the request for a licence tells: the product, its version, this computer and the licence. */
    String getReportTemplate(boolean registering) {
        // Five lines in a fixed order: edition name, version, the chosen mode's label, the host ID
        // and the key, the last empty where no licence is held.
        return String.join("\n", getName(), getVersion(), mode.getLabel(), getHostId(), getLicenseKey());
    }

    private boolean accept(License license) {
        // Null and every status but LICENSE_VALID are refused; errorMessage is empty for null and
        // the status text otherwise, and the held licence is left untouched, so a bad key never
        // replaces a good licence.
        if (license == null || license.getValidationStatus() != ValidationStatus.LICENSE_VALID) {
            errorMessage = license == null ? "" : String.valueOf(license.getValidationStatus());
            return false;
        }
        licenseManager.setLicense(license);
        return true;
    }

    /**
     * The licence's entry for the key: how many conversions of its kind are left, the number that the
     * licence grants less those used on this computer; null where the licence is not valid or grants none.
     */
    LicenseEntry e(String key) {
        // The field is read only from a valid licence; a licence text without the field also gives
        // null.
        String granted = isLicenseValid() ? licenseManager.getLicense().getLicenseText().getField(key) : null;
        if (granted == null) {
            return null;
        }
        // Example: a field of " 10 " trims to 10, and with "used.<key>" at 3 the entry is built
        // with 7. A field that is not a whole number makes parseInt throw NumberFormatException,
        // and the result is negative where more were recorded than granted.
        return new LicenseEntry(Integer.parseInt(granted.trim()) - Config.store.getInt("used." + key, 0));
    }

    /** Uses so many conversions of the key's kind, where the licence has that many left. */
    boolean a(String key, int count) {
        LicenseEntry entry = e(key);
        if (entry == null || entry.d() < count) {
            return false;
        }
        // Example: with 3 stored and a count of 4, the stored value becomes 7. Nothing is stored
        // when false is returned, so a refused use costs nothing.
        Config.store.putInt("used." + key, Config.store.getInt("used." + key, 0) + count);
        return true;
    }

    LicenseType g() {
        return getLicenseType();
    }
}
