package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves: its reader of RVM files, which reads nothing here. */
public class RVM_Reader extends Base_Reader {
}
