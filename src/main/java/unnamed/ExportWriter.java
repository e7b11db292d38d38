package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** Writes an export stream: typed values one after the other. */
public class ExportWriter extends DataOutputStream {

    public ExportWriter(OutputStream out) {
        super(out);
    }
}
