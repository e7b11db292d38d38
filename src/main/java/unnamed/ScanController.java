/*
 * Collects files from a folder and adds those of a known FileTypes kind to a FileRecord. The
 * matches, per-kind counts and examined files stay in shared lists. scanDirectory clears those
 * lists, registers with the host, gathers and sorts the files, adds each one, and reports
 * progress. It then builds the AuditResults, unregisters, and refreshes the model. scan adds seed
 * files to the same lists without clearing them. addSeeds only sorts a folder's files into seeds
 * for scan.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * Scans folders for the files of the kinds that the scan windows take, and takes them into a record of the
 * model; the report of the last scan lists what it found.
 */
public class ScanController implements Report {

    private final AppContext host;
    private final ModelContext model;
    private final List<File> matches = new ArrayList<>();
    private final Map<FileTypes, Integer> counts = new EnumMap<>(FileTypes.class);
    private final List<File> sources = new ArrayList<>();
    private AuditResults results;
    private Path folder;

    public ScanController(AppContext host, ModelContext model) {
        this.host = host;
        this.model = model;
    }

    /**
     * Takes the files of the folder that are of a kind into the record, telling how far it has come in percent.
     * @param deep whether the files of its sub folders are taken too
     */
    public void scanDirectory(File directory, FileRecord record, boolean deep, Consumer<Float> progress) {
        // The folder is kept so getName and getPath can describe the last scan.
        folder = directory.toPath();
        // All three lists start empty for each directory scan; without this, counts and matches
        // from an earlier scan would be mixed into this one.
        matches.clear();
        counts.clear();
        sources.clear();
        host.attach(this);
        // A deep scan walks every subfolder, and a shallow one lists only the folder's direct
        // entries; try-with-resources closes the stream, which releases the directory handles.
        try (Stream<Path> files = deep ? Files.walk(folder) : Files.list(folder)) {
            files.filter(Files::isRegularFile).sorted().forEach(file -> sources.add(file.toFile()));
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
        for (int i = 0; i < sources.size(); i++) {
            take(sources.get(i), record);
            // Percent after each file, for example 25, 50, 75 and 100 for four files; with no
            // files the loop never runs, so there is no division by zero.
            progress.accept(100f * (i + 1) / sources.size());
        }
        results = new AuditResults();
        // The results are rebuilt only here, so files added later through scan do not appear in
        // them until the next directory scan.
        results.update(matches, counts, sources);
        host.detach(this);
        model.refresh();
    }

    /**
     * Adds the files of the analysed folder to the seeds, by their kinds.
     * @return whether the folder had any
     */
    public boolean addSeeds(PathAnalyzer item, ModelContext context, Map<FileTypes, List<File>> seeds) {
        File[] files = item.getRoot().toFile().listFiles(File::isFile);
        // listFiles returns null when the root is not a readable directory; both that and an empty
        // folder report false.
        if (files == null || files.length == 0) {
            return false;
        }
        for (File file : files) {
            // Files are grouped by kind, including unrecognised ones; each kind's list is created
            // on its first file.
            seeds.computeIfAbsent(FileTypes.of(file), type -> new ArrayList<>()).add(file);
        }
        return true;
    }

    /** Takes the seeds of the kind into the record; none where there are none. */
    public void scan(FileTypes type, FileRecord record, List<File> seeds) {
        // Unrecognised kinds and a missing seed list are skipped silently.
        if (type == FileTypes.UNDEFINED || seeds == null) {
            return;
        }
        for (File seed : seeds) {
            // Every seed is recorded as a source, even one that take does not match.
            sources.add(seed);
            take(seed, record);
        }
    }

    private void take(File file, FileRecord record) {
        FileTypes type = FileTypes.of(file);
        // Only files of a recognised kind reach the record; others are skipped without counting.
        if (type != FileTypes.UNDEFINED) {
            record.addFile(file, null);
            matches.add(file);
            // Counts per kind, starting at 1, for example two images and one scan give {image=2,
            // scan=1}.
            counts.merge(type, 1, Integer::sum);
        }
    }

    /**
     * These getters return the live lists and map, which the next scan clears and refills.
     */
    public List<File> getMatches() {
        return matches;
    }

    public Map<FileTypes, Integer> getCounts() {
        return counts;
    }

    public List<File> getSources() {
        return sources;
    }

    /** The findings of the last scan of a folder, or null before there is one. */
    @Override
    public AuditResults getResults() {
        return results;
    }

    @Override
    public String getName() {
        // An empty name before any directory scan; after one, only the last path element.
        return folder == null ? "" : String.valueOf(folder.getFileName());
    }

    @Override
    public Path getPath() {
        return folder;
    }
}
