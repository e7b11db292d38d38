/*
 * Builds up to three groups of fitted tube segments. For each group, the task walks a clip box
 * along a normal direction, scans the points it isolates and fits a segment to them. The fitted
 * point lists of a group are merged by length limits. Each merged list becomes a TubeShape with
 * the mean point radius, is optionally refined against the sampler, and is added to a per-group
 * coloured folder; a copy with 1.2 times that radius is also built and paired with it in a map.
 * When tuning is on, the global Tolerances values are replaced for the run and restored with
 * apply() at the end.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Tuple3d;

class SurfaceBuildTask extends BackgroundTask {
    private final Dataset scene;
    /**
     * Size limits passed both to FitParameters and to every SegmentFit.fit call.
     */
    private final double minSize;
    private final double maxSize;
    /**
     * Turns on the temporary Tolerances override and the TubeFitter refinement of each tube.
     */
    private final boolean tuneSettings;
    private final PickTool solver;
    private final int primaryCount;
    private final int secondaryCount;
    private final int tertiaryCount;
    private final ModelContext project;
    /**
     * Each of the per-group arrays below is indexed by group 0 to 2, so each must have at least
     * three entries.
     */
    private final String[] labels;
    private final BatchSource source;
    private final Color[] colors;
    private final Vector3[] normals;
    private final int[] segmentCounts;
    private final Vector32[] origins;
    private final double spacing;
    private final Vector3[] startVectors;
    private final Vector3[] endVectors;
    private final Vector3[] halfExtents;
    private final String outputDir;
    private final double gapA;
    private final double gapB;
    /**
     * Length limits used when SegmentFit.merge filters each group's point lists.
     */
    private final double minLength;
    private final double maxLength;

    SurfaceBuildTask(ProgressBar progress, Dataset scene, double minSize, double maxSize,
                     boolean tuneSettings, PickTool solver, int primaryCount, int secondaryCount,
                     int tertiaryCount, ModelContext project, String[] labels, BatchSource source,
                     Color[] colors, Vector3[] normals, int[] segmentCounts, Vector32[] origins,
                     double spacing, Vector3[] startVectors, Vector3[] endVectors,
                     Vector3[] halfExtents, String outputDir, double gapA, double gapB,
                     double minLength, double maxLength) {
        super(progress);
        this.scene = scene;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.tuneSettings = tuneSettings;
        this.solver = solver;
        this.primaryCount = primaryCount;
        this.secondaryCount = secondaryCount;
        this.tertiaryCount = tertiaryCount;
        this.project = project;
        this.labels = labels;
        this.source = source;
        this.colors = colors;
        this.normals = normals;
        this.segmentCounts = segmentCounts;
        this.origins = origins;
        this.spacing = spacing;
        this.startVectors = startVectors;
        this.endVectors = endVectors;
        this.halfExtents = halfExtents;
        this.outputDir = outputDir;
        this.gapA = gapA;
        this.gapB = gapB;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    @Override
    public Integer doInBackground() {
        super.doInBackground();
        ProgressBar pb = this.getProgressBar();
        ProgressBar.setStatus(pb, Messages.get(lookupStrings[7], new Object[0]));
        if (pb != null) {
            pb.setIndeterminate(false);
        }

        this.setProgressValue(0);
        PathSampler sampler = new PathSampler(this.scene, null, true, lookupStrings[12]);
        FitParameters params = new FitParameters(true, this.minSize, this.maxSize);
        // Starting at -1 lets the pre-use increment report 0 for the first slice.
        int progress = -1;

        // The four globals are saved before any change so the same values can be written back
        // after all groups are built.
        double savedN = Tolerances.pointTolerance;
        int savedO = Tolerances.maxIterations;
        double savedP = Tolerances.stepSize;
        double savedF = Tolerances.growthFactor;
        
        if (this.tuneSettings) {
            Tolerances.pointTolerance = 0.002;
            Tolerances.maxIterations = 5;
            Tolerances.stepSize = 0.2;
            Tolerances.growthFactor = 1.2;
            // apply() follows the field writes so the new values take effect together before any
            // scanning.
            Tolerances.apply();
        }

        // The solver is reset once, before the first group is built.
        this.solver.reset();
        Vector32 vec = new Vector32();
        Log.LOGGER.debug(lookupStrings[13]);
        
        Map<Integer, List<TubeShape>> groupSegmentsMap = new HashMap<>();
        Map<TubeShape, TubeShape> shapeLookup = new HashMap<>();
        
        // Serves as the divisor for progress; with a total of 10, the slices report 0, 10, … 90.
        int totalSegments = this.primaryCount + this.secondaryCount + this.tertiaryCount;
        
        for (int groupIndex = 0; groupIndex < 3; ++groupIndex) {
            Log.LOGGER.debug(lookupStrings[9] + (groupIndex + 1));
            
            // Each group gets a labelled folder under the source's folder with two subfolders, all
            // coloured with the group's colour; tubes go only into the surface subfolder.
            FileRecord scaffoldFolder = this.project.getFolders().addFolder(lookupStrings[6] + this.labels[groupIndex], this.source.getFolder());
            scaffoldFolder.getLayer().setColor(this.colors[groupIndex]);
            this.project.getFolders().addFolder(lookupStrings[10], scaffoldFolder).getLayer().setColor(this.colors[groupIndex]);
            FileRecord surfaceFolder = this.project.getFolders().addFolder(lookupStrings[0], scaffoldFolder);
            surfaceFolder.getLayer().setColor(this.colors[groupIndex]);
            
            List<TubeShape> currentGroupSegments = new ArrayList<>();
            groupSegmentsMap.put(groupIndex, currentGroupSegments);
            
            Vector3 normal = this.normals[groupIndex];
            List<List<FitPoint>> groups = new ArrayList<>();
            
            Log.LOGGER.debug(lookupStrings[4] + this.segmentCounts[groupIndex] + lookupStrings[1]);
            
            for (int segIndex = 0; segIndex < this.segmentCounts[groupIndex]; ++segIndex) {
                progress += 1;
                this.setProgressValue((int) (100.0F * progress / totalSegments));

                Log.LOGGER.debug(lookupStrings[2] + (segIndex + 1));
                
                // Slices are evenly spaced along the group normal; for example, spacing 2 and
                // slice index 3 place the centre 6 units from the origin.
                Vector32 center = AngleUtils.offset(this.origins[groupIndex], normal, segIndex * this.spacing);
                
                Frame2 frame = new Frame2();
                frame.setOrigin((Tuple3d) center);
                frame.setAxes(this.startVectors[groupIndex], this.endVectors[groupIndex], false, false);
                
                // The box uses 60% of the x and y half-extents and 50% of z; for example, a
                // half-extent of 10 in x gives 6 here and a width of 12 passed to fit.
                double extentX = 0.6 * this.halfExtents[groupIndex].x;
                double extentY = 0.6 * this.halfExtents[groupIndex].y;
                double extentZ = 0.5 * this.halfExtents[groupIndex].z;
                
                ClipBox plane = ClipBox.create(frame, this.project, extentX, extentY, extentZ);
                // The box isolates the sampler to this slice during the scan and is removed right
                // after it, so the next slice never sees the previous box.
                sampler.add(plane, this.project, ClipMode.ISOLATE, 0);
                
                List nearbyPoints = SurfaceScanner.scan(
                    sampler, this.project, 2, null, 0, ScanPoint::new, null
                );
                
                sampler.remove(plane);
                
                // Slices with no points, or whose fit returns nothing or no points, add nothing to
                // the group.
                if (!Lists.isEmpty(nearbyPoints)) {
                    String segmentLabel = this.labels[groupIndex] + (segIndex + 1);
                    double expansion = Tolerances.fitMargin;
                    
                    SegmentFit segmentModel = SegmentFit.fit(
                        frame, 2 * extentX, 2 * extentY, this.project, nearbyPoints,
                        expansion, 0, 0, this.outputDir, segmentLabel, true,
                        null, this.gapA, this.gapB, this.minSize, this.maxSize, Tolerances.fitMode
                    );
                    
                    if (segmentModel != null && !Lists.isEmpty(segmentModel.points)) {
                        groups.add(segmentModel.points);
                    }
                }
            }
            
            // Merging runs once per group on all of that group's slice fits and applies the min
            // and max length limits.
            List<List<FitPoint>> filteredGroups = SegmentFit.merge(groups, this.minLength, this.maxLength, false, true);
            
            if (!Lists.isEmpty(filteredGroups)) {
                Log.LOGGER.debug(lookupStrings[8] + this.labels[groupIndex] + lookupStrings[11] + filteredGroups.size() + lookupStrings[3]);
                
                // The counter numbers the tubes 1, 2, … within the group, and the number is
                // appended to the group label.
                int segmentCount = 0;
                for (List<FitPoint> groupPoints : filteredGroups) {
                    segmentCount++;
                    Vector32[] corners = SegmentFit.getEnds(groupPoints);
                    
                    double totalRad = 0.0;
                    
                    for (FitPoint point : groupPoints) {
                        totalRad += point.radius;
                    }
                    
                    // The tube radius is the mean of the point radii; for example, 2, 3 and 4 give
                    // 3.
                    double avgRad = totalRad / groupPoints.size();
                    
                    TubeShape tube = new TubeShape(null, this.project);
                    tube.setName(this.labels[groupIndex] + segmentCount, false);
                    tube.setEnds(corners[0], corners[1], avgRad);
                    // The tube is updated after setting its ends so its geometry matches before
                    // the optional fit and before it is added to a layer.
                    tube.update();
                    
                    if (this.tuneSettings) {
                        TubeFitter.fit(tube, sampler, params.tolerance, false, null, 2, null);
                    }
                    
                    tube.addToLayer(surfaceFolder.getLayer(), "", true, true, false, true);
                    currentGroupSegments.add(tube);
                    
                    // A matching tube with 1.2 times the radius (3 becomes 3.6) is built with the
                    // same ends; it is not named or added to any layer, only paired with the real
                    // tube.
                    TubeShape virtualTube = new TubeShape(null, this.project);
                    virtualTube.setEnds(corners[0], corners[1], 1.2 * avgRad);
                    virtualTube.update();
                    
                    shapeLookup.put(tube, virtualTube);
                }
            }
        }
        
        // The values are restored only under the same flag that changed them, and apply() is
        // called again so the saved values take effect.
        if (this.tuneSettings) {
            Tolerances.pointTolerance = savedN;
            Tolerances.maxIterations = savedO;
            Tolerances.stepSize = savedP;
            Tolerances.growthFactor = savedF;
            Tolerances.apply();
        }
        
        Log.LOGGER.debug(lookupStrings[5]);
        this.setProgressValue(Math.min(100, 100));
        ProgressBar.close(pb);
        return null;
    }

    private static final String[] lookupStrings;
    
    // Decodes the XOR-encoded lookup strings, read from two blocks of length-prefixed chunks.
    static {
        String[] strings = new String[14];
        int stringsPos = 0;
        String s = "";
        int length = s.length();
        char chunkSize = '\t';
        int pos = -1;
        int key = 57;
        boolean secondBlock = false;
        // Chunks are read and transformed one after another; the character after each chunk sets
        // the next chunk's length, and when the first block runs out the loop switches to the
        // second block with its own key and first length, stopping once that block runs out too.
        while (true) {
            ++pos;
            String chunk = s.substring(pos, pos + chunkSize);
            char[] data = chunk.toCharArray();
            int i = 0;
            do {
                int keyMod = i % 7;
                int keyByte;
                switch (keyMod) {
                    case 0: {
                        keyByte = 17;
                        break;
                    }
                    case 1: {
                        keyByte = 111;
                        break;
                    }
                    case 2: {
                        keyByte = 68;
                        break;
                    }
                    case 3: {
                        keyByte = 63;
                        break;
                    }
                    case 4: {
                        keyByte = 108;
                        break;
                    }
                    case 5: {
                        keyByte = 118;
                        break;
                    }
                    default: {
                        keyByte = 50;
                        break;
                    }
                }
                // Each character is XORed with the block key combined with one of seven values
                // chosen by its position modulo 7.
                data[i] = (char) (data[i] ^ (key ^ keyByte));
                ++i;
            } while (i < data.length);
            String result = new String(data).intern();
            strings[stringsPos++] = result;
            pos += chunkSize;
            if (pos < length) {
                chunkSize = s.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            s = "";
            length = s.length();
            chunkSize = 31;
            pos = -1;
            key = 49;
            secondBlock = true;
        }
        lookupStrings = strings;
    }
}
