package unnamed;

/** Where the program finds its files. */
class FileResolver {

    private static String flowFlag;

    static String getFlowFlag() {
        return flowFlag;
    }
}
