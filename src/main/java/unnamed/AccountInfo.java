package unnamed;

import java.nio.file.Path;

/** A user's account with the program: who holds it, the server it works with, and its licence. */
public class AccountInfo {

    private String profileName;
    private String userName;
    private String serverName;
    private String connectionDetails;
    private String productName;
    private String edition;
    private Path licenseFolder = AppPaths.BASE_DIRECTORY;
    private Path volumePath = AppPaths.BASE_DIRECTORY;

    public String getProfileName() {
        return profileName;
    }

    public String getUserName() {
        return userName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getConnectionDetails() {
        return connectionDetails;
    }

    public String getProductName() {
        return productName;
    }

    public String getEdition() {
        return edition;
    }

    /** Whether the account's licence is kept in a licence file, which is checked before the program runs. */
    public boolean hasLicenseFile() {
        return licenseFolder != null;
    }

    /** The folder that holds the account's licence file. */
    public Path getLicenseFile() {
        return licenseFolder;
    }

    /** A path on the drive that the licence is bound to. */
    public Path getVolumePath() {
        return volumePath;
    }
}
