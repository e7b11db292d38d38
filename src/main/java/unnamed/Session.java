package unnamed;

/** A run of the program for one user: its licence, the user's key and the server that it works with. */
public class Session {

    private AppInfo2 licence;
    private String userKey;
    private String serverAddress;

    public AppInfo2 getAppInfo() {
        return licence;
    }

    public void setLicence(AppInfo2 licence) {
        this.licence = licence;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    /** Where the account is reached: its connection details over TCP, else its server. */
    public String getEndpoint(AccountInfo account, boolean tcp) {
        return String.valueOf(tcp ? account.getConnectionDetails() : account.getServerName());
    }

    /** The system that the session runs on. */
    public SystemInfo getEnvironment() {
        return new SystemInfo();
    }
}
