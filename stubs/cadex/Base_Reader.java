package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a reader of a CAD format; the stand-in knows none. */
public abstract class Base_Reader {

    protected Base_ProgressStatus status;

    public void SetProgressStatus(Base_ProgressStatus status) {
        this.status = status;
    }

    /** Reads nothing: the stand-in knows no CAD format. */
    public boolean ReadFile(Base_UTF16String file) {
        return false;
    }

    /** Hands nothing on, having read nothing. */
    public boolean Transfer(ModelData_Model model) {
        return false;
    }
}
