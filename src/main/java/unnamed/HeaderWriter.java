package unnamed;

import java.util.Map;

/** Writes the settings of the export window's data set into the header and its output area, one a line. */
class HeaderWriter implements Runnable {

    private final ExportFrame owner;
    private final Map<Object, Object> header;
    private final String lineEnd;

    HeaderWriter(ExportFrame owner, Map<Object, Object> header, String lineEnd) {
        this.owner = owner;
        this.header = header;
        this.lineEnd = lineEnd;
    }

    @Override
    public void run() {
        if (owner.hashTree == null) {
            return;
        }
        header.putAll(owner.hashTree.getProperties());
        for (Map.Entry<Object, Object> entry : header.entrySet()) {
            owner.outputArea.append(entry.getKey() + "=" + entry.getValue() + lineEnd);
        }
    }
}
