package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Writes the list of the items that a run takes: the path of each, a line each. */
class Exporter {

    /**
     * Writes the list to the file; the log gets a line for each item left out, and for an error.
     * @param all whether the items whose files can't be read are listed too
     * @return the count of the items listed
     */
    static int export(List<ImageItem> items, File file, boolean all, StringBuilder log) {
        List<String> lines = new ArrayList<>();
        for (ImageItem item : items) {
            if (all || Files.isReadable(item.getPath())) {
                lines.add(item.getPath().toString());
            } else {
                log.append(item.getPath()).append('\n');
            }
        }
        try {
            Files.write(file.toPath(), lines);
        } catch (IOException e) {
            log.append(Log.describe(e)).append('\n');
        }
        return lines.size();
    }
}
