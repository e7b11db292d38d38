/*
 * Collects the tube and polyline items from a batch source and, for each one, routes a connection
 * from both of its ends while every shape's enlarged copy is excluded from a shared path sampler.
 * The work runs in two passes over the same list. The first pass adds all enlarged copies to the
 * sampler as exclusion zones. The second pass computes each end's position, direction and radius,
 * passes them to EndConnector.connect and then disposes the graphs that the connector stored in a
 * per-shape map. Progress moves from 0 toward 100 in proportion to the shapes handled, and the
 * progress bar is closed on both return paths.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs as a BackgroundTask whose doInBackground does all of the work, so the scene, project and
 * source must already be set when the task starts.
 */
class ShapeExportTask extends BackgroundTask {
    private final Dataset scene;
    private final ModelContext project;
    private final BatchSource source;

    ShapeExportTask(ProgressBar progress, Dataset scene, ModelContext project, BatchSource source) {
        super(progress);
        this.scene = scene;
        this.project = project;
        this.source = source;
    }

    @Override
    public Integer doInBackground() {
        super.doInBackground();
        ProgressBar pb = getProgressBar();
        // The status text is set before the bar is switched to determinate mode, so the first
        // message shows while the value is still reset to 0.
        ProgressBar.setStatus(pb, Messages.get(lookupStrings[0], new Object[0]));
        if (pb != null) {
            pb.setIndeterminate(false);
        }
        int progress = 0;
        setProgressValue(progress);

        // A single sampler serves every shape, so exclusions added for one shape also affect
        // routing from every other shape's ends.
        PathSampler sampler = new PathSampler(this.scene, null, true, lookupStrings[4]);
        // Results go to a subdirectory of the project directory, which is created if needed before
        // its string form is passed to each connect call.
        Path basePath = this.project.getDirectory().resolve(lookupStrings[1]);
        AppPaths.ensureExists(basePath);
        String outputDirectory = basePath.toString();
        List<DataModel> exportableShapes = new ArrayList<>();
        
        // Only TubeShape and PolylineShape items are kept; every later branch handles exactly
        // these two types.
        this.source.forEachItem(obj -> {
            if (obj instanceof TubeShape || obj instanceof PolylineShape) {
                exportableShapes.add(obj);
            }
        });
        
        // With nothing to export, the bar is closed and the method returns before any folder is
        // created or any shape is added to the sampler.
        if (Lists.isEmpty(exportableShapes)) {
            setProgressValue(Math.min(progress, 100));
            ProgressBar.close(pb);
            return null;
        }
        
        // Sets how much larger each exclusion copy is than its shape, as a fraction over 1.
        double shrinkFactor = 1.2;
        // The new folder sits under the source's folder, and its layer is the one passed to
        // connect and used to hold the kept polylines.
        FileRecord folder = this.project.getFolders().addFolder(lookupStrings[3], this.source.getFolder());
        
        for (DataModel shape : exportableShapes) {
            DataModel scaledShape = null;
            if (shape instanceof TubeShape) {
                double radius = ((TubeShape) shape).getDiameter(false);
                // The extension is 10% of the value returned by getDiameter; for example, 10 gives
                // an extension of 1.
                double shrinkAmount = (shrinkFactor - 1) * 0.5 * radius;
                scaledShape = ((TubeShape) shape).extend(shrinkAmount);
            } else if (shape instanceof PolylineShape) {
                double lineLength = ((PolylineShape) shape).getRadius(false);
                // The extension is 20% of getRadius; for example, 5 gives an extension of 1.
                double shrinkAmount = (shrinkFactor - 1) * lineLength;
                scaledShape = ((PolylineShape) shape).extend(shrinkAmount);
            }
            if (scaledShape != null) {
                // All exclusions are added before the second loop starts, so the routing from the
                // first shape already sees every other shape's zone.
                sampler.add(scaledShape, this.project, ClipMode.EXCLUDE, 0);
            }
        }
        
        // Starting at -1 lets the pre-increment report 0 for the first shape; with 4 shapes, the
        // values are 0, 25, 50 and 75.
        int count = -1;
        int total = exportableShapes.size();
        for (DataModel shape : exportableShapes) {
            setProgressValue((int) (100.0F * (++count) / total));
            
            Vector32 placePos1 = null;
            Vector32 placePos2 = null;
            double radius = 0;
            Vector3 axisVector1 = null;
            Vector3 axisVector2 = null;
            
            if (shape instanceof TubeShape) {
                TubeShape tube = (TubeShape) shape;
                placePos1 = tube.getEnd(0, false);
                placePos2 = tube.getEnd(1, false);
                // A tube's radius is half of its diameter, while a polyline uses its radius
                // directly.
                radius = 0.5 * tube.getDiameter(false);
                Vector3 tubeVec = tube.getAxis(false);
                // End 0 gets the negated tube axis and end 1 gets the axis itself, so the two ends
                // face opposite ways.
                axisVector1 = new Vector3(-tubeVec.x, -tubeVec.y, -tubeVec.z);
                axisVector2 = tubeVec;
            } else if (shape instanceof PolylineShape) {
                PolylineShape poly = (PolylineShape) shape;
                // The first and last points are the ends, and each end's direction comes from that
                // end and its neighbouring point (index 1 and count-2); with exactly two points,
                // each end's neighbour is the other end.
                placePos1 = new Vector32(poly.getPoint(0, false));
                placePos2 = new Vector32(poly.getPoint(poly.getPointCount() - 1, false));
                radius = poly.getRadius(false);
                Vector32 polyNextPos = new Vector32(poly.getPoint(1, false));
                Vector32 polyPrevPos = new Vector32(poly.getPoint(poly.getPointCount() - 2, false));
                axisVector1 = AngleUtils.direction(polyNextPos, placePos1);
                axisVector2 = AngleUtils.direction(polyPrevPos, placePos2);
            }
            
            // The same map is handed to both connect calls for this shape, so nodes placed from
            // the first end are visible when routing from the second end.
            Map placedNodesForThisShape = new HashMap<>();
            boolean firstEnd = true;
            
            for (int i = 0; i < 2; ++i) {
                Vector32 targetPos = (i == 0) ? placePos1 : placePos2;
                Vector3 targetAxis = (i == 0) ? axisVector1 : axisVector2;
                
                // The name is the shape name with a fixed suffix and then 1 or 2 for the end;
                // String.valueOf turns a null name into "null" instead of failing.
                PolylineShape resultPolyline = EndConnector.connect(
                    targetPos, targetAxis, radius, sampler, 5, outputDirectory, 
                    String.valueOf(shape.getName()) + lookupStrings[2] + (i + 1), 
                    placedNodesForThisShape, firstEnd, folder.getLayer()
                );
                
                // firstEnd is true only on the first pass, so only the polyline from the second
                // end is added to the folder layer.
                if (resultPolyline != null && !firstEnd) {
                    resultPolyline.addToLayer(folder.getLayer(), "", true, true, false, true);
                }
                firstEnd = false;
            }
            
            // Each map value is treated as a Graph and disposed once both ends are done, so no
            // graph outlives the shape it was built for.
            for (Object entry : placedNodesForThisShape.entrySet()) {
                Graph graph = (Graph) ((Map.Entry) entry).getValue();
                if (graph != null) {
                    graph.dispose();
                }
            }
        }
        
        setProgressValue(Math.min(progress, 100));
        ProgressBar.close(pb);
        return null;
    }

    private static final String[] lookupStrings;
    
    // Decodes the XOR-encoded lookup strings, read from two blocks of length-prefixed chunks.
    static {
        String[] strings = new String[5];
        int stringsPos = 0;
        String s = "";
        int length = s.length();
        char chunkSize = 15;
        int pos = -1;
        int key = 10;
        boolean secondBlock = false;
        // Each pass takes the next chunk, transforms it, interns it and stores it in order; the
        // character after a chunk gives the next chunk's length, and when the first block runs out
        // the loop restarts on the second block with its own key and first length.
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
                        keyByte = 45;
                        break;
                    }
                    case 1: {
                        keyByte = 96;
                        break;
                    }
                    case 2: {
                        keyByte = 91;
                        break;
                    }
                    case 3: {
                        keyByte = 32;
                        break;
                    }
                    case 4: {
                        keyByte = 112;
                        break;
                    }
                    case 5: {
                        keyByte = 36;
                        break;
                    }
                    default: {
                        keyByte = 29;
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
            chunkSize = 6;
            pos = -1;
            key = 95;
            secondBlock = true;
        }
        lookupStrings = strings;
    }
}
