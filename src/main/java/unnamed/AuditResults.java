/*
 * Rebuilds a list of findings from a scan, one per scanned file, and hands them out filtered by
 * category.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The findings of a scan, by category: each file scanned, taken in or skipped, under its kind. */
public class AuditResults {

    private final List<Finding> findings = new ArrayList<>();

    /**
     * Finds anew from the scan's files.
     * @param matches the files taken in
     * @param counts how many files of each kind were taken in: the findings count them themselves
     * @param sources the files scanned, in their order
     */
    public void update(List<File> matches, Map<FileTypes, Integer> counts, List<File> sources) {
        // Earlier findings are dropped.
        findings.clear();
        for (int i = 0; i < sources.size(); i++) {
            File source = sources.get(i);
            // A source is ADDED when matches holds an equal File, and SKIPPED otherwise; the last
            // argument is its 1-based place in sources.
            findings.add(new ScanFinding(matches.contains(source) ? FindingCategory.ADDED : FindingCategory.SKIPPED,
                    FileTypes.of(source).name(), i + 1));
        }
    }

    public List<Finding> getFindings(FindingCategory category) {
        // Keeps scan order; Stream.toList gives an unmodifiable list.
        return findings.stream().filter(finding -> finding.getCategory() == category).toList();
    }
}
