package unnamed;

import geom.ClConstants;
import geom.Direction;
import geom.Point3;
import geom.Vector3;
import geom.Vector32;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jogamp.vecmath.Tuple3d;

public class CylinderFitter {

    private static final String[] strings;

    // Decodes the packed string table: each segment is XOR-masked with a rolling key.
    static {
        String[] decoded = new String[107];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\u0002';
        int position = -1;
        int key = 94;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 85;
                        break;
                    case 1:
                        mask = 46;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 91;
                        break;
                    case 4:
                        mask = 73;
                        break;
                    case 5:
                        mask = 35;
                        break;
                    default:
                        mask = 12;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            segmentLength = '\u000f';
            position = -1;
            key = 66;
            secondPart = true;
        }
        strings = decoded;
    }

    public static TubeShape buildShape(List<Obstacle> obstacles, TubeShape basis, Vector32 p1, ExternalResource context,
            boolean followWorkplane, int snapDegrees, boolean autoFit, double minRadiusMm, double maxRadiusMm,
            boolean freeze, ExternalResource debugContext, FileRecord record, int maxOutputDrops) {
        FitSettings l = new FitSettings(autoFit, minRadiusMm, maxRadiusMm);
        l.start = p1;
        l.seed = null;
        l.context = context;
        l.freeStart = freeze;
        l.setObstacles(obstacles);
        l.name = DebugOptions.isEnabled() ? debugContext.getQuery().getName() : null;
        Map<Graph, Graph> chainCache = new HashMap<>();
        TubeShape tool = refineShape(basis, l, null, followWorkplane, snapDegrees, basis != null, record, chainCache,
                maxOutputDrops, true, basis != null ? basis.isXAsk() : false, basis != null ? basis.isYAsk() : false,
                basis != null ? basis.isEditFile() : false);
        for (Map.Entry<Graph, Graph> entry : chainCache.entrySet()) {
            Graph outTree = entry.getValue();
            if (outTree != null) {
                outTree.prune();
            }
        }
        return tool;
    }

    public static FitResult searchFit(FitSettings l, List<Constraint> constraints, boolean followWorkplane,
            int snapDegrees, FileRecord record, double width, double minSpan, double maxSpan, double margin,
            Map<Graph, Graph> chainCache, int maxOutputDrops) {
        double tolerance = 0.01;
        ExternalResource context = record != null ? record.getResource() : null;
        Query query = context != null ? context.getDatabase() : null;
        Notifier notifier = context != null ? context.getNotifier() : null;
        boolean useEnds = l.startSource != null && l.endSource != null;
        GroupModel group = null;
        Vector3[] directions = null;
        if (l.axisSource != null) {
            Vector3 axisHint = Resolver.resolve(l.axisSource, l.axisRef, context);
            AngleUtils.isValid(axisHint);
            directions = new Vector3[] { axisHint };
        }

        Vector32[] seeds = null;
        Vector32 startPoint = useEnds ? Resolver.resolve(l.startSource, l.startRef, context) : null;
        Vector32 endPoint = useEnds ? Resolver.resolve(l.endSource, l.endRef, context) : null;
        Vector3 span = useEnds ? AngleUtils.directionBetween(startPoint, endPoint) : null;
        if (l.start == null) {
            if (useEnds) {
                if (span != null) {
                    double spanLength = AngleUtils.distance(startPoint, endPoint);
                    int seedCount = Math.min(1 + (int) ((float) spanLength / margin), Tolerances.MAX_SAMPLES);
                    double seedStep = seedCount == 1 ? 0.0 : spanLength / (seedCount - 1);
                    seeds = new Vector32[seedCount];
                    for (int s = 0; s < seedCount; s++) {
                        seeds[s] = AngleUtils.offsetPoint(startPoint, span, s * seedStep);
                    }
                } else {
                    seeds = new Vector32[] { startPoint };
                }
            }
        } else {
            seeds = new Vector32[] { Resolver.resolve(l.start, l.context, context) };
        }

        if (seeds == null) {
            Log.logger.debug(strings[21]);
            return null;
        }
        Vector32 seed = null;
        Vector32 hitPoint = null;
        Vector3 axis = null;
        double hitRadius = 0.0;
        if (l.name != null) {
            Lists.warnIf(l.name, strings[51], true);
        }

        Log.logger.debug(new StringBuilder(strings[91]).append(seeds.length).append("").toString());
        RayHit[] hits = new RayHit[seeds.length];
        for (int seedIndex = 0; seedIndex < seeds.length; seedIndex++) {
            if (ProgressBar.isCancelled(l.progress)) {
                return null;
            }
            hits[seedIndex] = HitFinder.find(seeds[seedIndex], directions, width, minSpan, maxSpan, l.clearance,
                    context, l.getObstacles(), constraints, followWorkplane, snapDegrees, l.name,
                    new StringBuilder(strings[51]).append(seedIndex).toString(), true, chainCache, maxOutputDrops);
        }

        List cluster = HitCollector.cluster(hits);
        if (!Lists.isEmpty(cluster)) {
            int first = (Integer) cluster.get(0);
            RayHit firstHit = hits[first];
            if (firstHit == null) {
                Log.logger.error(strings[28]);
                return null;
            }
            hitPoint = new Vector32(firstHit.x(), firstHit.y(), firstHit.z());
            hitRadius = firstHit.distance;
            seed = seeds[first];
            if (cluster.size() == 1) {
                Log.logger.debug(strings[6]);
                axis = new Vector3(firstHit.hitNormal().toVector());
                axis.normalize();
            } else {
                RayHit lastHit = hits[(Integer) cluster.get(cluster.size() - 1)];
                Vector32 lastPoint = new Vector32(lastHit.x(), lastHit.y(), lastHit.z());
                axis = AngleUtils.directionBetween(hitPoint, lastPoint);
                if (useEnds) {
                    double radiusSum = 0.0;
                    for (Object index : cluster) {
                        radiusSum += hits[(Integer) index].distance;
                    }
                    FitResult bounds = searchBounds(hitPoint, lastPoint, radiusSum / cluster.size(), context,
                            l.getObstacles(), constraints, followWorkplane, snapDegrees, chainCache, maxOutputDrops);
                    if (bounds != null) {
                        bounds.group = group;
                        return bounds;
                    }
                }
            }
        }

        Vector32 low = null;
        Vector32 high = null;
        double radius = 0.0;
        double probeSize = 0.2 * width;
        DataModel probe;
        if (hitPoint != null && axis != null && seed != null) {
            Log.logger.debug(strings[24]);
            Log.logger.debug(new StringBuilder(strings[48]).append(hitPoint).toString());
            Log.logger.debug(new StringBuilder(strings[78]).append(axis).toString());
            Log.logger.debug(new StringBuilder(strings[50]).append(hitRadius).toString());
            low = AngleUtils.offsetPoint(hitPoint, axis, -margin / 2.0);
            high = AngleUtils.offsetPoint(hitPoint, axis, margin / 2.0);
            radius = hitRadius;
            probe = new TubeShape(null, context);
            Vector32 probeStart;
            Vector32 probeEnd;
            if (useEnds) {
                double startOffset = AngleUtils.dot(AngleUtils.vectorBetween(hitPoint, startPoint), axis);
                double endOffset = AngleUtils.dot(AngleUtils.vectorBetween(hitPoint, endPoint), axis);
                probeStart = AngleUtils.offsetPoint(hitPoint, axis, startOffset);
                probeEnd = AngleUtils.offsetPoint(hitPoint, axis, endOffset);
            } else {
                probeStart = AngleUtils.offsetPoint(hitPoint, axis, -width / 2.0);
                probeEnd = AngleUtils.offsetPoint(hitPoint, axis, width / 2.0);
            }
            ((TubeShape) probe).setEndpoints(probeStart, probeEnd, 1.2 * hitRadius);
        } else {
            Log.logger.debug(new StringBuilder(strings[41]).append(probeSize).append("").toString());
            seed = seeds[0];
            probe = new PointShape(null, context);
            ((PointShape) probe).setCenter(seed, context, false);
            ((PointShape) probe).setRadius(0.5 * probeSize, false);
        }

        if (probe == null) {
            return null;
        }
        probe.finish();
        probe.setName(strings[11], false);
        List placements = new ArrayList<>();
        placements.add(new Placement(probe));
        List samples = Placer.place(placements, l.getObstacles(), constraints, context, maxOutputDrops,
                followWorkplane, snapDegrees, null, 0, PlacedSample::new, chainCache);
        Log.logger.debug(new StringBuilder(strings[30]).append(samples != null ? samples.size() : 0).toString());
        if (Lists.isEmpty(samples)) {
            Log.logger.debug(strings[67]);
            return null;
        }
        double projectRadius = 0.5 * probeSize;
        SurfaceProjector projector = new SurfaceProjector(100, 0.009999999776482582, samples, context);
        Slice startSlice = projector.project(seed.x, seed.y, seed.z, projectRadius);
        if (startSlice == null) {
            Log.logger.debug(strings[70]);
            return null;
        }

        Stepper stepper = new Stepper(projector, startSlice);
        FitResult current = new FitResult();
        Vector32 fitStart = null;
        Vector32 fitEnd = null;
        ConfigHolder firstFit = null;
        ConfigHolder bestFit = null;
        int bestStep = 0;
        int processed = 0;
        boolean limitHit = false;
        boolean done = false;
        PickTool box = new PickTool();
        List collected = new ArrayList<>();
        List pending = new ArrayList<>();
        List visited = new ArrayList<>();
        int step = 0;
        while (!done) {
            if (ProgressBar.isCancelled(l.progress)) {
                return null;
            }
            List slices = stepper.next(Tolerances.STEP_SIZE);
            if (stepper.done()) {
                done = true;
                break;
            }
            if (slices != null) {
                visited.addAll(slices);
                for (Object slice : slices) {
                    List points = ((Slice) slice).points();
                    if (points != null) {
                        pending.addAll(points);
                    }
                }
            }
            int total = processed + pending.size();
            if (total > processed + Tolerances.BATCH_SIZE) {
                processed = total;
                collected.addAll(pending);
                box.addAll(pending);
                pending.clear();
                step++;
                FitResult next = refineWindow(collected, box, low, high, radius, l.clearance.lower(),
                        l.clearance.upper(), margin, current);
                if (next == null) {
                    continue;
                }
                ConfigHolder fit = next.fit;
                fitStart = next.start;
                fitEnd = next.end;
                current = next;
                boolean stop = false;
                if (firstFit == null) {
                    firstFit = fit;
                    bestFit = firstFit;
                    bestStep = step;
                } else if (fit.residual() < bestFit.residual()) {
                    bestFit = fit;
                    bestStep = step;
                }
                low = fitStart;
                high = fitEnd;
                radius = (float) fit.params()[4];
                if (step > bestStep + Tolerances.STALL_DELTA || step >= Tolerances.MAX_STEPS) {
                    stop = true;
                }
                if (stop) {
                    limitHit = true;
                    done = true;
                    break;
                }
            }
            if (limitHit || step > Tolerances.MAX_STEPS) {
                done = true;
                break;
            }
        }

        if (bestFit == null && low != null && high != null) {
            collected = samples;
            fitStart = new Vector32(low);
            fitEnd = new Vector32(high);
            bestFit = new LineFitter();
            bestFit.setParams(LineFitter.paramsFrom(fitStart, fitEnd, radius));
            Vector3 dir = AngleUtils.directionBetween(fitStart, fitEnd);
            double length = AngleUtils.distance(fitStart, fitEnd);
            short[] mask = new short[collected.size()];
            for (int p = 0; p < collected.size(); p++) {
                Point3 point = ((Sample) collected.get(p)).point();
                double along = AngleUtils.dot(point.x - low.x, point.y - low.y, point.z - low.z, dir.x, dir.y, dir.z);
                mask[p] = along > 0.0 && along < length ? (short) 1 : (short) 0;
            }
            double[] residuals = new double[collected.size()];
            bestFit.fit(collected, mask);
            if (Double.isNaN(bestFit.residual())) {
                Log.logger.debug(new StringBuilder(strings[77]).append(bestFit.residual()).toString());
                return null;
            }
            Log.logger.debug(strings[9]);
        }

        if (fitStart != null && fitEnd != null) {
            TubeShape tube = new TubeShape(null, context);
            double[] params = bestFit.params();
            tube.setEndpoints(fitStart, fitEnd, (float) params[4]);
            tube.setParams(params, fitStart, fitEnd);
            Vector32 tubeStart = tube.endpoint(0, false);
            Vector32 tubeEnd = tube.endpoint(1, false);
            double tubeRadius = 0.5 * tube.radius(false);
            double minCoverage = 0.05;
            double cellArea = Tolerances.SAMPLE_SPACING * Tolerances.SAMPLE_SPACING;
            int expected = (int) (6.283185307179586 * tubeRadius * tube.length(false) / cellArea);
            int onSurface = 0;
            for (Object sample : collected) {
                if (Math.abs(tube.distance(((Sample) sample).position())) < Tolerances.ON_AXIS_TOL) {
                    onSurface++;
                }
            }
            if ((double) onSurface / expected < minCoverage) {
                Log.logger.debug(strings[103]);
                return null;
            }
            for (Vector32 s : seeds) {
                double offset = LineFitter.signedDistance(s.x, s.y, s.z, tubeStart.x, tubeStart.y, tubeStart.z,
                        tubeEnd.x, tubeEnd.y, tubeEnd.z, tubeRadius);
                if (Math.abs(offset) > tolerance) {
                    Log.logger.debug(new StringBuilder(strings[32]).append(offset).append(strings[36]).toString());
                    return null;
                }
            }

            double fittedRadius = bestFit.params()[4];
            Log.logger.debug(new StringBuilder(strings[13]).append((float) fittedRadius).append(strings[7])
                    .append(bestFit.residual()).toString());
            Vector3 tubeAxis = tube.axis(false);
            Log.logger.debug(new StringBuilder(strings[97]).append(tubeAxis).toString());
            if (AngleUtils.isValid(tubeAxis) && !Lists.isEmpty(collected)) {
                Log.logger.debug(new StringBuilder(strings[99]).append(tubeAxis).append(strings[98])
                        .append(bestFit.residual()).toString());
                Vector32 axisEnd = AngleUtils.offsetPoint(fitStart, tubeAxis, tube.length(false));
                bestFit.residual();
                bestFit = fitLine(fitStart, axisEnd, 0.5F * tube.radius(false), collected, false);
                double refitRadius = bestFit.params()[4];
                if (bestFit != null && bestFit.residual() < Tolerances.MAX_RESIDUAL
                        && l.clearance.isWithin(refitRadius)) {
                    tube.setParams(bestFit.params(), fitStart, fitEnd);
                    Log.logger.debug(new StringBuilder(strings[49]).append(bestFit.residual()).toString());
                }
            }

            tube.finish();
            FitResult result = new FitResult();
            result.start = fitStart;
            result.end = fitEnd;
            result.shape = tube;
            result.group = group;
            result.fit = bestFit;
            return result;
        }
        return null;
    }

    public static FitResult searchBounds(Vector32 start, Vector32 end, double radius, ExternalResource context,
            List<Obstacle> obstacles, List<Constraint> constraints, boolean followWorkplane, int snapDegrees,
            Map<Graph, Graph> chainCache, int maxOutputDrops) {
        TubeShape probe = new TubeShape(null, context);
        probe.setEndpoints(start, end, 1.1 * radius);
        probe.finish();
        probe.setName(strings[11], false);
        Vector3 dir = AngleUtils.directionBetween(start, end);
        List placements = new ArrayList<>();
        placements.add(new Placement(probe));
        List samples = Placer.place(placements, obstacles, constraints, context, maxOutputDrops, followWorkplane,
                snapDegrees, null, 0, PlacedSample::new, chainCache);
        if (Lists.isEmpty(samples)) {
            return null;
        }
        double[] initial = LineFitter.paramsFrom(start, end, radius);
        ConfigHolder fit = new LineFitter();
        fit.setParams(initial);
        double length = AngleUtils.distance(start, end);
        short[] inside = new short[samples.size()];
        for (int p = 0; p < samples.size(); p++) {
            Sample sample = (Sample) samples.get(p);
            double along = AngleUtils.dot(sample.x() - start.x, sample.y() - start.y, sample.z() - start.z, dir.x,
                    dir.y, dir.z);
            inside[p] = along > 0.0 && along < length ? (short) 1 : (short) 0;
        }
        fit.fit(samples, inside, new double[samples.size()]);
        double[] params = fit.params();
        double residual = fit.residual();
        if (!Double.isNaN(residual) && !(residual > Tolerances.MAX_RESIDUAL)) {
            double fittedRadius = params[4];
            TubeShape tube = new TubeShape(null, context);
            tube.setEndpoints(start, end, (float) fittedRadius);
            Vector3 axis = tube.axis(false);
            Log.logger.debug(new StringBuilder(strings[97]).append(axis).toString());
            Log.logger.debug(new StringBuilder(strings[73]).append(residual).toString());
            tube.finish();
            FitResult bounds = new FitResult();
            bounds.start = start;
            bounds.end = end;
            bounds.shape = tube;
            bounds.fit = fit;
            return bounds;
        }
        return null;
    }

    private static FitResult searchDirection(List<Sample> pts, Vector3 dir, double maxRadius, double minLength,
            FitResult previous) {
        if (Lists.isEmpty(pts)) {
            return null;
        }
        if (dir != null && dir.lengthSquared() != 0.0) {
            Vector3 dirUnit = new Vector3(dir);
            dirUnit.normalize();
            Frame2 f = new Frame2();
            f.orient((Direction) dirUnit, false);
            PickTool alignedTool = new PickTool(f);
            alignedTool.addAll(pts);
            double spanX = alignedTool.extentX();
            double spanY = alignedTool.extentY();
            if (alignedTool.extentZ() < minLength) {
                return null;
            }
            double centerR = 0.5 * Math.max(spanX, spanY);
            double cx = alignedTool.center().x;
            double cy = alignedTool.center().y;
            double cz = alignedTool.center().z;
            double topZ = alignedTool.maxPoint().z;
            Vector32 pStart = f.toWorld(cx + centerR, cy + centerR, cz);
            Vector32 pEnd = f.toWorld(cx + centerR, cy + centerR, topZ);
            Bound acceptLimit = previous != null ? previous.fit : null;
            ConfigHolder fit = fitLine(pStart, pEnd, centerR, pts, false);
            if (fit != null && !(fit.residual() > Tolerances.MAX_RESIDUAL) && !(fit.params()[4] > maxRadius)) {
                if (acceptLimit != null && fit.residual() > acceptLimit.residual()) {
                    return null;
                }
                FitResult bounds = new FitResult();
                bounds.fit = fit;
                bounds.start = pStart;
                bounds.end = pEnd;
                return bounds;
            }
            return null;
        }
        return null;
    }

    private static FitResult refineWindow(List<Sample> pts, PickTool tool, Vector32 pStart, Vector32 pEnd,
            double radius, double minRadius, double maxRadius, double minLength, FitResult previous) {
        if (Lists.isEmpty(pts)) {
            return null;
        }
        FitResult bounds = null;
        ConfigHolder previousFit = previous != null ? previous.fit : null;
        Vector32 previousStart = previous != null ? previous.start : null;
        Vector32 previousEnd = previous != null ? previous.end : null;
        FitResult best = previous;
        if (pStart == null || pEnd == null || radius == 0.0) {
            for (Object direction : HitFinder.directions) {
                FitResult candidate = searchDirection(pts, (Vector3) direction, maxRadius, minLength, best);
                if (candidate != null) {
                    best = candidate;
                }
            }
            return best;
        }

        ConfigHolder fit = fitLine(pStart, pEnd, radius, pts, false);
        if (fit != null && fit.residual() < Tolerances.MAX_RESIDUAL && fit.params()[4] < maxRadius
                && fit.params()[4] > minRadius && (previousFit == null || fit.residual() < previousFit.residual())) {
            ConfigHolder accepted = fit;
            Vector3 dir = AngleUtils.directionBetween(pStart, pEnd);
            Vector3 dirX = LineFitter.axisOf(accepted.params());
            if (AngleUtils.dot(dirX, dir) < 0.0) {
                dirX.negate();
            }
            double limit = Double.POSITIVE_INFINITY;
            double limit2 = Double.NEGATIVE_INFINITY;
            for (Point3 pt : tool.vertices(false)) {
                double projection = AngleUtils.dot(pt.x, pt.y, pt.z, dirX.x, dirX.y, dirX.z);
                if (projection < limit) {
                    limit = projection;
                }
                if (projection > limit2) {
                    limit2 = projection;
                }
            }
            double extent = limit2 - limit;
            Vector32 center = AngleUtils.midpoint(pStart, pEnd);
            Vector32 newStart = AngleUtils.offsetPoint(center, dirX, -0.5 * extent);
            Vector32 newEnd = AngleUtils.offsetPoint(center, dirX, 0.5 * extent);
            bounds = new FitResult();
            bounds.fit = accepted;
            bounds.start = newStart;
            bounds.end = newEnd;
            return bounds;
        }
        return bounds;
    }

    public static String applyParams(ShapeRequest rec, int depth, Map<Graph, Graph> chainCache, int maxOutputDrops) {
        List obstacles = rec.obstacles;
        Vector32 anchor = rec.anchor;
        ExternalResource context = rec.context;
        boolean autoFit = rec.autoFit;
        int order = rec.order;
        String name = rec.name;
        Object sourceKey = rec.sourceKey;
        FileRecord record = rec.record;
        boolean useRange = Tolerances.DEFAULT_AUTO_FIT;
        double minRadius = Tolerances.DEFAULT_MIN_RADIUS;
        double maxRadius = Tolerances.DEFAULT_MAX_RADIUS;
        FitSettings l = new FitSettings(useRange, minRadius, maxRadius);
        l.start = anchor;
        l.context = context;
        l.setObstacles(obstacles);
        l.name = name;
        l.preset = null;
        l.useCache = true;
        l.progress = Session.current() != null ? Session.current().progress() : null;
        ProgressBar.setMessage(l.progress, Messages.get(strings[44], new Object[0]));
        l.progressScale = 100.0F;
        if (l.progress != null) {
            l.progress.setIndeterminate(true);
        }
        String label = new StringBuilder(strings[39]).append(depth).toString();
        l.preset = null;
        l.freeStart = false;
        l.convertToPolyline = false;
        boolean returnStatus = false;
        boolean addShape = false;
        boolean addGroup = true;
        boolean xAsk = true;
        boolean yAsk = true;
        boolean editFile = false;
        boolean addToEnvironment = false;
        if (sourceKey instanceof String) {
            PropertyMap properties = PropertyRegistry.lookup((String) sourceKey);
            if (properties != null) {
                for (Object item : properties.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    boolean empty = value == null || "".equals(value);
                    String option = key.toLowerCase();
                    if (option.equals(strings[12])) {
                        l.freeStart = empty;
                    } else if (option.equals(strings[29])) {
                        l.convertToPolyline = empty;
                        if (l.convertToPolyline) {
                            l.freeStart = true;
                        }
                    } else if (option.equals(strings[2])) {
                        returnStatus = empty;
                    } else if (option.equals(strings[104])) {
                        addShape = empty;
                    } else if (option.equals(strings[4])) {
                        xAsk = empty;
                    } else if (option.equals(strings[38])) {
                        yAsk = empty;
                    } else if (option.equals(strings[47])) {
                        editFile = empty;
                    } else if (option.equals(strings[83])) {
                        useRange = true;
                        minRadius = Double.parseDouble(value.trim());
                    } else if (option.equals(strings[58])) {
                        useRange = true;
                        maxRadius = Double.parseDouble(value.trim());
                    } else if (option.equals(strings[42])) {
                        addToEnvironment = empty;
                    }
                }
            }
            if (useRange) {
                l.clearance.set(useRange, minRadius, maxRadius);
            }
        }

        LogState started = new LogState();
        started.setPhase(ScanPhase.DETECT);
        started.setState(JobState.ONGOING);
        TaskQueue.submit(new ContextHolder(started));
        DataModel shape = createShape(l, null, autoFit, order, record, chainCache, maxOutputDrops, addShape, addGroup,
                xAsk, yAsk, editFile);
        LogState finished = new LogState();
        finished.setPhase(ScanPhase.DETECT);
        String status;
        if (shape == null) {
            finished.setState(JobState.DONE_FAIL);
            status = strings[5];
        } else {
            if (!Lists.isBlank(rec.label)) {
                label = rec.label;
            }
            if (shape instanceof TubeShape) {
                float r = ((TubeShape) shape).radius(false);
                Quantity size = new Quantity<>(LengthUnit.METRE, r);
                label = MessageFormat.format(rec.label != null ? rec.label : "", size.convertTo(LengthUnit.INCH).get(1));
            }
            shape.setName(label, true);
            if (shape.getContext() != null && shape.getContext().getNotifier() != null) {
                shape.getContext().getNotifier().notify(ChangeType.GROUP_MODIFIED, record, false);
            }
            if (addToEnvironment) {
                Environment.getInstance().addShape(shape);
            }
            finished.setState(JobState.DONE_SUCCESS);
            double ratio = shape instanceof PolylineShape ? ((PolylineShape) shape).totalLength()
                    : ((TubeShape) shape).length(false);
            int segments = shape instanceof PolylineShape ? ((PolylineShape) shape).pointCount() - 1 : 1;
            finished.setRatio(ratio);
            finished.setDepth(segments);
            finished.setResult(shape);
            status = strings[3];
        }

        ProgressBar.done(l.progress);
        TaskQueue.submit(new ContextHolder(finished));
        Log.logger.debug(new StringBuilder(strings[66]).append(status).toString());
        return returnStatus ? status : null;
    }

    public static DataModel createShape(FitSettings l, List<Constraint> constraints, boolean followWorkplane,
            int snapDegrees, FileRecord record, Map<Graph, Graph> chainCache, int maxOutputDrops, boolean addShape,
            boolean addGroup, boolean xAsk, boolean yAsk, boolean editFile) {
        FileRecord target = record;
        if (target == null) {
            Document4 doc = Environment.getDocument();
            Query query = doc != null ? doc.getDatabase() : null;
            target = query != null && query.getRootFolder() != null ? query.getRootFolder().getFileRecord() : null;
        }
        ExternalResource context = target != null ? target.getResource() : null;
        TubeShape tube = refineShape(null, l, constraints, followWorkplane, snapDegrees, addShape, target, chainCache,
                maxOutputDrops, addGroup, xAsk, yAsk, editFile);
        if (tube == null) {
            return null;
        }
        if (!addShape && context != null && context.getDatabase() != null && context.getNotifier() != null) {
            context.getDatabase().add(tube, target, new InsertOptions(xAsk, yAsk, editFile), addGroup, -1, null);
            context.getNotifier().notify(ChangeType.ITEM_ADDED, record, false, tube);
        }
        if (!l.convertToPolyline) {
            return tube;
        }
        PolylineShape body = toBody(tube, l, constraints, followWorkplane, snapDegrees, chainCache, maxOutputDrops,
                addGroup);
        if (body == null) {
            return null;
        }
        body.updateView(false);
        body.notify(ChangeType.RECALCULATE_SHAPE, false);
        return body;
    }

    public static PolylineShape toBody(TubeShape input, FitSettings params, List<Constraint> constraints,
            boolean followWorkplane, int snapDegrees, Map<Graph, Graph> chainCache, int maxOutputDrops,
            boolean addGroup) {
        if (input == null) {
            return null;
        }
        ExternalResource ctx = input.getContext();
        BatchSource previewSrc = input.getSource();
        FileRecord sourceRec = previewSrc != null ? previewSrc.getRecord() : null;
        PolylineShape line = new PolylineShape(null, input.getContext());
        List vs = new ArrayList<>();
        vs.add(input.endpoint(0, false));
        vs.add(input.endpoint(1, false));
        line.setPoints(vs, 0.5F * input.radius(false));
        line.finish();
        List oldList = new ArrayList<>();
        oldList.add(input);
        if (Session.current() != null) {
            Session.current().execute(ActionKey.DELETE_ITEMS, oldList);
        }
        if (ctx != null && sourceRec != null && ctx.getDatabase() != null && ctx.getNotifier() != null) {
            ctx.getDatabase().add(line, sourceRec, new InsertOptions(input.isXAsk(), input.isYAsk(), input.isEditFile()),
                    addGroup, -1, null);
            ctx.getNotifier().notify(ChangeType.GROUP_MODIFIED, sourceRec, false);
        }
        if (Inserter.insert(line, constraints, params.getObstacles(), followWorkplane, snapDegrees, params.name,
                params.clearance, chainCache, maxOutputDrops, true, true, true, params.progress) == -1) {
            List removed = new ArrayList<>();
            removed.add(line);
            if (Session.current() != null) {
                Session.current().execute(ActionKey.DELETE_ITEMS, removed);
            }
            return null;
        }
        return line;
    }

    public static TubeShape refineShape(TubeShape shape, FitSettings params, List<Constraint> constraints,
            boolean followWorkplane, int snapDegrees, boolean addShape, FileRecord record,
            Map<Graph, Graph> chainCache, int maxOutputDrops, boolean addGroup, boolean xAsk, boolean yAsk,
            boolean editFile) {
        FileRecord target = record;
        if (target == null) {
            if (shape != null && shape.getSource() != null) {
                target = shape.getSource().getRecord();
            } else {
                Document4 doc = Environment.getDocument();
                if (doc != null) {
                    Query query = doc.getDatabase();
                    target = query != null && query.getRootFolder() != null ? query.getRootFolder().getFileRecord() : null;
                }
            }
        }
        ExternalResource context = target != null ? target.getResource() : null;
        if (shape != null && shape.getContext() != context) {
            Log.logger.error(strings[69]);
            return null;
        }
        FitResult fs = fitBestCylinder(params, constraints, followWorkplane, snapDegrees, target,
                Tolerances.INITIAL_WIDTH, Tolerances.MIN_SPAN, Tolerances.MAX_SPAN, Tolerances.EXTENT_MARGIN,
                chainCache, maxOutputDrops);
        if (fs == null) {
            return null;
        }
        TubeShape previewShape = fs.shape;
        ConfigHolder beforeFit = fs.fit;
        if (previewShape != null && beforeFit != null) {
            previewShape.setProperty(strings[40], beforeFit.toString(), false);
            previewShape.setProperty(strings[72], Double.valueOf(beforeFit.residual()), false);
            boolean freeStart = params.freeStart;
            boolean fUse = params.startSource != null && params.endSource != null;
            Vector32 spStart = fUse ? Resolver.resolve(params.startSource, params.startRef, context) : null;
            Vector32 epStart = fUse ? Resolver.resolve(params.endSource, params.endRef, context) : null;
            Vector3 dirStart = fUse ? AngleUtils.directionBetween(spStart, epStart) : null;
            if (fUse && !freeStart) {
                Vector32 spEstimate = previewShape.endpoint(0, false);
                Vector3 dirFinal = previewShape.axis(false);
                Frame2 fPreview = new Frame2();
                fPreview.setOrigin((Tuple3d) spEstimate);
                fPreview.orient((Direction) dirFinal, false);
                double zStart = fPreview.depthOf(spStart.x, spStart.y, spStart.z);
                double zEnd = fPreview.depthOf(epStart.x, epStart.y, epStart.z);
                previewShape.setEndpoints(fPreview.toWorld(0.0, 0.0, zStart), fPreview.toWorld(0.0, 0.0, zEnd),
                        0.5 * previewShape.radius(false));
                previewShape.rebuild();
            }
            if (ProgressBar.isCancelled(params.progress)) {
                return null;
            }
            if (shape != null) {
                shape.setEndpoints(previewShape.endpoint(0, false), previewShape.endpoint(1, false),
                        0.5 * previewShape.radius(false));
                shape.rebuild();
                shape.markModified();
                shape.setProperty(strings[35], beforeFit.toString(), false);
                shape.setProperty(strings[20], Double.valueOf(beforeFit.residual()), false);
                if (addShape) {
                    shape.notify(ChangeType.RECALCULATE_SHAPE, false);
                    shape.notify(ChangeType.STRUCTURE_MODIFIED, false);
                }
            } else if (addShape && context != null && context.getDatabase() != null && context.getNotifier() != null) {
                context.getDatabase().add(previewShape, target, new InsertOptions(xAsk, yAsk, editFile), addGroup, -1,
                        null);
                context.getNotifier().notify(ChangeType.ITEM_ADDED, target, false, previewShape);
            }

            TubeShape rep = shape != null ? shape : previewShape;
            if (!freeStart) {
                return rep;
            }
            ConfigHolder fit = solveOffsets(rep, constraints, params.getObstacles(), params.clearance,
                    followWorkplane, snapDegrees, addShape, chainCache, maxOutputDrops, params.progress);
            if (fit == null) {
                return null;
            }
            rep.setProperty(strings[35], fit.toString(), false);
            rep.setProperty(strings[20], Double.valueOf(fit.residual()), false);
            return rep;
        }
        return null;
    }

    public static ConfigHolder fitLine(Vector32 zStart, Vector32 zEnd, double radius, List<Sample> pts,
            boolean bClip) {
        if (zStart != null && zEnd != null && !Lists.isEmpty(pts)) {
            Vector3 dir = AngleUtils.directionBetween(zStart, zEnd);
            if (dir == null) {
                return null;
            }
            double length = AngleUtils.distance(zStart, zEnd);
            short[] mask = null;
            if (bClip) {
                mask = new short[pts.size()];
                for (int p = 0; p < pts.size(); p++) {
                    Sample pt = pts.get(p);
                    double along = AngleUtils.dot(pt.coordX() - zStart.x, pt.coordY() - zStart.y,
                            pt.coordZ() - zStart.z, dir.x, dir.y, dir.z);
                    mask[p] = along > 0.0 && along < length ? (short) 1 : (short) 0;
                }
            }
            return fitLine(zStart, zEnd, radius, pts, mask);
        }
        return null;
    }

    public static ConfigHolder fitLine(Vector32 zStart, Vector32 zEnd, double radius, List<Sample> pts,
            short[] mask) {
        if (zStart != null && zEnd != null && !Lists.isEmpty(pts)) {
            double[] initial = LineFitter.paramsFrom(zStart, zEnd, radius);
            double[] residuals = new double[pts.size()];
            ConfigHolder fit = new LineFitter();
            fit.setParams(initial);
            fit.fit(pts, mask, residuals);
            return fit;
        }
        return null;
    }

    public static ConfigHolder solveFromShape(TubeShape cyl, ShapeSource src, Clearance clearance, boolean addShape,
            Map<Graph, Graph> chainCache, int maxOutputDrops, ProgressBar stopLimit) {
        if (src != null && src.getSource() != null && src.getSource().getShape() != null) {
            List lo = new ArrayList<>();
            lo.add(src.getSource().getShape());
            return solveOffsets(cyl, src.getPoints(), lo, clearance, false, 0, addShape, chainCache, maxOutputDrops,
                    stopLimit);
        }
        return null;
    }

    public static ConfigHolder solveSides(TubeShape shape, List<Constraint> constraints, List<Obstacle> obstacles,
            Clearance clearance, boolean followWorkplane, int snapDegrees, boolean addShape,
            Map<Graph, Graph> chainCache, int maxOutputDrops, ProgressBar stopLimit) {
        if (shape == null) {
            Log.logger.error(strings[14]);
            return null;
        }
        ExternalResource context = shape.getContext();
        boolean[] sideLimited = new boolean[2];
        while (!(sideLimited[0] && sideLimited[1])) {
            for (int side = 0; side < 2; side++) {
                if (ProgressBar.isCancelled(stopLimit)) {
                    return null;
                }
                if (sideLimited[side]) {
                    continue;
                }
                Vector32 e0 = shape.endpoint(0, false);
                Vector32 e1 = shape.endpoint(1, false);
                double cStart = 0.5 * shape.radius(false);
                Vector3 dirA = shape.axis(false);
                Vector32 origin = side == 0 ? e0 : e1;
                Vector3 outward = side == 0 ? new Vector3(-dirA.x, -dirA.y, -dirA.z) : new Vector3(dirA);
                double sectHit = cStart * Tolerances.RADIUS_SCALE;
                Frame2 inputLine = new Frame2();
                inputLine.setOrigin((Tuple3d) origin);
                inputLine.orient((Direction) outward, false);
                Vector32 reach = AngleUtils.offsetPoint(origin, outward, Tolerances.END_MARGIN + Tolerances.MIN_LENGTH);
                TubeShape line = new TubeShape(null, context);
                line.setEndpoints(origin, reach, sectHit);
                line.finish();
                List placements = new ArrayList<>();
                placements.add(new Placement(line, line.getContext(), FitMode.ISOLATE, 0.0F));
                List profCentered = Placer.place(placements, obstacles, constraints, context, maxOutputDrops,
                        followWorkplane, snapDegrees, null, 0, PlacedSample::new, chainCache);
                if (Lists.isEmpty(profCentered)) {
                    sideLimited[side] = true;
                    continue;
                }
                List pts = new ArrayList<>();
                PickTool profAxis = new PickTool();
                for (Object item : profCentered) {
                    Point3 local = inputLine.localPoint(((Sample) item).point());
                    pts.add(new EdgeSample(local.x, local.y, local.z));
                    profAxis.add((ClConstants) local);
                }
                float depth = profAxis.bottom().z;
                if (depth < Tolerances.MIN_LENGTH) {
                    sideLimited[side] = true;
                    continue;
                }
                int bins = (int) (depth / (float) Tolerances.BIN_SIZE);
                Histogram outerHisto = new Histogram(bins, Tolerances.BIN_SIZE, 0.0);
                Histogram innerHisto = new Histogram(bins, Tolerances.BIN_SIZE, 0.0);
                double[] offsets = LineFitter.paramsFromPoints(pts, 0.0, 0.0, 0.0, 0.0, 0.0, Tolerances.END_MARGIN,
                        cStart);
                double band = Tolerances.BAND_SCALE * cStart;
                for (int p = 0; p < pts.size(); p++) {
                    Sample sample = (Sample) pts.get(p);
                    double offset = offsets[p];
                    if (offset < -band) {
                        outerHisto.add(sample.coordZ());
                    } else if (offset < band) {
                        innerHisto.add(sample.coordZ());
                    }
                }
                int binCount = Math.max(outerHisto.size(), innerHisto.size());
                if (binCount < Tolerances.MIN_COUNT) {
                    sideLimited[side] = true;
                    continue;
                }
                int found = -1;
                int[] limits = FitSettings.gridCounts(cStart, 3.0 * Tolerances.SAMPLE_SPACING);
                int minInner = limits[0];
                int maxOuter = limits[1];
                for (int start = 0; start < binCount - Tolerances.MIN_COUNT; start++) {
                    int outerCount = 0;
                    int innerCount = 0;
                    for (int k = 0; k < Tolerances.MIN_COUNT; k++) {
                        outerCount += start + k < outerHisto.size() ? outerHisto.get(start + k) : 0;
                        innerCount += start + k < innerHisto.size() ? innerHisto.get(start + k) : 0;
                    }
                    if (outerCount > maxOuter) {
                        Log.logger.debug(new StringBuilder(strings[19]).append(side).append(strings[105]).append(start)
                                .append(strings[53]).append(outerCount).append(strings[101]).append(maxOuter)
                                .append("").toString());
                        found = start;
                        break;
                    }
                    if (innerCount < minInner) {
                        Log.logger.debug(new StringBuilder(strings[19]).append(side).append(strings[105]).append(start)
                                .append(strings[15]).append(innerCount).append(strings[86]).append(minInner)
                                .append("").toString());
                        found = start;
                        break;
                    }
                }
                boolean probe = false;
                int depthIndex = found;
                if (depthIndex == -1) {
                    depthIndex = binCount - 1;
                    probe = true;
                } else {
                    sideLimited[side] = true;
                }
                Vector32 newEnd = AngleUtils.offsetPoint(side == 0 ? e0 : e1, outward, depthIndex * Tolerances.BIN_SIZE);
                if (probe) {
                    Frame2 frame = new Frame2();
                    frame.setOrigin((Tuple3d) newEnd);
                    frame.orient((Direction) outward, false);
                    RayHit hit = HitFinder.find(frame, 2.0 * sectHit, 2.0 * sectHit, null, context, profCentered,
                            clearance, null, null, true, Tolerances.MIN_SPAN, Tolerances.MAX_SPAN,
                            Tolerances.MAX_RADIUS, 0.0, Double.POSITIVE_INFINITY, Tolerances.MAX_ITER);
                    if (hit != null && HitFinder.withinTolerance(hit.distance, cStart)) {
                        newEnd = new Vector32(hit.x(), hit.y(), hit.z());
                        Log.logger.debug(strings[96]);
                    }
                }
                shape.setEndpoint(side, newEnd);
                shape.rebuild();
                if (addShape) {
                    shape.markModified();
                    shape.notify(ChangeType.RECALCULATE_SHAPE, false);
                    shape.updateView(false);
                }
            }
        }
        return shape == null ? null
                : shape.solve(obstacles, constraints, followWorkplane, snapDegrees, chainCache, maxOutputDrops);
    }

    public static void main(String[] args) {
        double spacing = 1.0;
        double columns = 4.0;
        double rows = 4.0;
        double height = 4.0;
        double minRadius = 0.02;
        double maxRadius = 0.4;
        double pointSpacing = 0.003;
        double noise = 0.001;
        Path outputDir = Paths.get(strings[0], strings[61], strings[34]);
        FileOps.ensureDirectory(outputDir);
        String outputPath = outputDir.toString();
        Random rand = new Random(0L);
        ExternalResource context = null;
        Log.logger.debug(strings[62]);
        List cloud = new ArrayList<>();
        Vector3 dirZ = new Vector3(0.0, 0.0, 1.0);
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < rows; row++) {
                Vector32 bottom = new Vector32(column * spacing, row * spacing, 0.0);
                Vector32 top = new Vector32(column * spacing, row * spacing, height * spacing);
                double radius = minRadius + rand.nextDouble() * (maxRadius - minRadius);
                Log.logger.debug(new StringBuilder(strings[81]).append(bottom).append(strings[100]).append(top)
                        .append(strings[89]).append(radius).toString());
                List points = new ArrayList<>();
                Frame2 frame = new Frame2();
                frame.orient((Direction) dirZ, false);
                frame.setOrigin((Tuple3d) AngleUtils.midpoint(bottom, top));
                double totalLength = AngleUtils.distance(bottom, top);
                int pointCount = (int) (6.283185307179586 * radius * totalLength / (pointSpacing * pointSpacing));
                for (int p = 0; p < pointCount; p++) {
                    double theta = rand.nextDouble() * 2.0 * 3.141592653589793;
                    double z = (rand.nextDouble() - 0.5) * totalLength;
                    double rNoise = radius + (rand.nextDouble() - 0.5) * noise;
                    double cos = Math.cos(theta);
                    double sin = Math.sin(theta);
                    double lx = rNoise * cos;
                    double ly = rNoise * sin;
                    double lz = z;
                    double wx = frame.worldX(lx, ly, lz);
                    double wy = frame.worldY(lx, ly, lz);
                    double wz = frame.worldZ(lx, ly, lz);
                    points.add(new EdgeSample(wx, wy, wz));
                }
                if (!Lists.isEmpty(points)) {
                    cloud.addAll(points);
                }
            }
        }

        Log.logger.debug(new StringBuilder(strings[102]).append(cloud.size()).toString());
        Log.logger.debug(strings[26]);
        double thickness = 0.1;
        double step = 0.1;
        double gapLimit = 5.0 * step;
        double gap = 0.003;
        double tol = 0.01;
        double weight = 1.0;
        PickTool tool = new PickTool();
        tool.addAll(cloud);
        int nX = (int) (tool.extentX() / step);
        int nY = (int) (tool.extentY() / step);
        int nZ = (int) (tool.extentZ() / step);
        if (nX > 1 && nY > 1 && nZ > 1) {
            Vector32 corner = tool.corner();
            new Vector32();
            Vector32[] starts = new Vector32[] { new Vector32(tool.center().x, corner.y, corner.z),
                    new Vector32(corner.x, tool.center().y, corner.z),
                    new Vector32(corner.x, corner.y, tool.center().z) };
            int[] counts = new int[] { nX, nY, nZ };
            Vector3[] uDirs = new Vector3[] { AngleUtils.unitX(), AngleUtils.unitY(), AngleUtils.unitZ() };
            Vector3[] vDirs = new Vector3[] { AngleUtils.unitY(), AngleUtils.unitZ(), AngleUtils.unitX() };
            Vector3[] stepDirs = new Vector3[] { AngleUtils.unitZ(), AngleUtils.unitX(), AngleUtils.unitY() };
            Vector3[] ranges = new Vector3[] { new Vector3(tool.extentY(), tool.extentZ(), thickness),
                    new Vector3(tool.extentZ(), tool.extentX(), thickness),
                    new Vector3(tool.extentX(), tool.extentY(), thickness) };
            String[] labels = new String[] { strings[75], strings[46], strings[80] };
            new HashMap<>();
            List tubes = new ArrayList<>();
            for (int axis = 0; axis < 3; axis++) {
                // only the third axis is sampled
                if (axis == 2) {
                    Vector3 stepDir = stepDirs[axis];
                    List runs = new ArrayList<>();
                    for (int i = 0; i < counts[axis]; i++) {
                        Vector32 profOrigin = AngleUtils.offsetPoint(starts[axis], stepDir, i * step);
                        Frame2 frame = new Frame2();
                        frame.setOrigin((Tuple3d) profOrigin);
                        frame.align(uDirs[axis], vDirs[axis], false, false);
                        double halfSpanU = 0.6 * ranges[axis].x;
                        double halfSpanV = 0.6 * ranges[axis].y;
                        double halfDepth = 0.5 * ranges[axis].z;
                        String sliceName = new StringBuilder(String.valueOf(labels[axis])).append(i + 1).toString();
                        HitCollector batch = HitCollector.probe(frame, 2.0 * halfSpanU, 2.0 * halfSpanV, context,
                                cloud, Tolerances.MAX_RADIUS, 0.0, 0.0, outputPath, sliceName, true, null, gap,
                                thickness, tol, weight, Tolerances.MAX_ITER);
                        if (batch != null && !Lists.isEmpty(batch.points)) {
                            runs.add(batch.points);
                        }
                    }
                    List chains = HitCollector.chain(runs, Tolerances.MERGE_TOLERANCE, gapLimit, true, true);
                    if (!Lists.isEmpty(chains)) {
                        Log.logger.debug(new StringBuilder(String.valueOf(labels[axis])).append(strings[65])
                                .append(chains.size()).append(strings[93]).toString());
                        int index = 0;
                        for (Object item : chains) {
                            List chain = (List) item;
                            index++;
                            RayHit first = (RayHit) chain.get(0);
                            RayHit last = (RayHit) chain.get(chain.size() - 1);
                            TubeShape tube = new TubeShape(null, context);
                            tube.setName(new StringBuilder(String.valueOf(labels[axis])).append(index).toString(),
                                    false);
                            Vector32 from = new Vector32(first.x(), first.y(), first.z());
                            Vector32 to = new Vector32(last.x(), last.y(), last.z());
                            double radius = 0.5 * (first.distance + last.distance);
                            tube.setEndpoints(from, to, radius);
                            tube.finish();
                            tubes.add(tube);
                            Log.logger.debug(new StringBuilder(strings[18])
                                    .append(Lists.formatPoint(from.x, from.y, from.z, strings[52])).append(strings[56])
                                    .append(Lists.formatPoint(to.x, to.y, to.z, strings[84])).append(strings[45])
                                    .append(Lists.formatNumber(Double.valueOf(radius))).toString());
                        }
                    }
                }
            }
            Log.logger.debug(strings[54]);
            return;
        }
        Log.logger.error(strings[74]);
    }

    public static FitResult fitBestCylinder(FitSettings l, List<Constraint> constraints, boolean followWorkplane,
            int snapDegrees, FileRecord record, double width, double minSpan, double maxSpan, double margin,
            Map<Graph, Graph> chainCache, int maxOutputDrops) {
        double tolerance = 0.01;
        ExternalResource context = record != null ? record.getResource() : null;
        Query query = context != null ? context.getDatabase() : null;
        Notifier notifier = context != null ? context.getNotifier() : null;
        boolean useEnds = l.startSource != null && l.endSource != null;
        GroupModel group = null;
        Vector3[] directions = null;
        if (l.axisSource != null) {
            Vector3 axisHint = Resolver.resolve(l.axisSource, l.axisRef, context);
            AngleUtils.isValid(axisHint);
            directions = new Vector3[] { axisHint };
        }

        Vector32[] seeds = null;
        Vector32 startPoint = useEnds ? Resolver.resolve(l.startSource, l.startRef, context) : null;
        Vector32 endPoint = useEnds ? Resolver.resolve(l.endSource, l.endRef, context) : null;
        Vector3 span = useEnds ? AngleUtils.directionBetween(startPoint, endPoint) : null;
        if (l.start == null) {
            if (useEnds) {
                if (span != null) {
                    double spanLength = AngleUtils.distance(startPoint, endPoint);
                    int seedCount = Math.min(1 + (int) ((float) spanLength / margin), Tolerances.MAX_SAMPLES);
                    double seedStep = seedCount == 1 ? 0.0 : spanLength / (seedCount - 1);
                    seeds = new Vector32[seedCount];
                    for (int s = 0; s < seedCount; s++) {
                        seeds[s] = AngleUtils.offsetPoint(startPoint, span, s * seedStep);
                    }
                } else {
                    seeds = new Vector32[] { startPoint };
                }
            }
        } else {
            seeds = new Vector32[] { Resolver.resolve(l.start, l.context, context) };
        }

        if (seeds == null) {
            Log.logger.debug(strings[37]);
            return null;
        }
        Vector32 seed = null;
        Vector32 hitPoint = null;
        Vector3 axis = null;
        double hitRadius = 0.0;
        if (l.name != null) {
            Lists.warnIf(l.name, strings[8], true);
        }

        Log.logger.debug(new StringBuilder(strings[88]).append(seeds.length).append("").toString());
        RayHit[] hits = new RayHit[seeds.length];
        for (int seedIndex = 0; seedIndex < seeds.length; seedIndex++) {
            if (ProgressBar.isCancelled(l.progress)) {
                return null;
            }
            hits[seedIndex] = HitFinder.find(seeds[seedIndex], directions, width, minSpan, maxSpan, l.clearance,
                    context, l.getObstacles(), constraints, followWorkplane, snapDegrees, l.name,
                    new StringBuilder(strings[51]).append(seedIndex).toString(), true, chainCache, maxOutputDrops);
        }

        List cluster = HitCollector.cluster(hits);
        if (!Lists.isEmpty(cluster)) {
            int first = (Integer) cluster.get(0);
            RayHit firstHit = hits[first];
            if (firstHit == null) {
                Log.logger.error(strings[17]);
                return null;
            }
            hitPoint = new Vector32(firstHit.x(), firstHit.y(), firstHit.z());
            hitRadius = firstHit.distance;
            seed = seeds[first];
            if (cluster.size() == 1) {
                Log.logger.debug(strings[23]);
                axis = new Vector3(firstHit.hitNormal().toVector());
                axis.normalize();
            } else {
                RayHit lastHit = hits[(Integer) cluster.get(cluster.size() - 1)];
                Vector32 lastPoint = new Vector32(lastHit.x(), lastHit.y(), lastHit.z());
                axis = AngleUtils.directionBetween(hitPoint, lastPoint);
                if (useEnds) {
                    double radiusSum = 0.0;
                    for (Object index : cluster) {
                        radiusSum += hits[(Integer) index].distance;
                    }
                    FitResult bounds = searchBounds(hitPoint, lastPoint, radiusSum / cluster.size(), context,
                            l.getObstacles(), constraints, followWorkplane, snapDegrees, chainCache, maxOutputDrops);
                    if (bounds != null) {
                        bounds.group = group;
                        return bounds;
                    }
                }
            }
        }

        Vector32 low = null;
        Vector32 high = null;
        double radius = 0.0;
        double probeSize = 0.2 * width;
        DataModel probe;
        if (hitPoint != null && axis != null && seed != null) {
            Log.logger.debug(strings[85]);
            Log.logger.debug(new StringBuilder(strings[90]).append(hitPoint).toString());
            Log.logger.debug(new StringBuilder(strings[63]).append(axis).toString());
            Log.logger.debug(new StringBuilder(strings[57]).append(hitRadius).toString());
            low = AngleUtils.offsetPoint(hitPoint, axis, -margin / 2.0);
            high = AngleUtils.offsetPoint(hitPoint, axis, margin / 2.0);
            radius = hitRadius;
            probe = new TubeShape(null, context);
            Vector32 probeStart;
            Vector32 probeEnd;
            if (useEnds) {
                double startOffset = AngleUtils.dot(AngleUtils.vectorBetween(hitPoint, startPoint), axis);
                double endOffset = AngleUtils.dot(AngleUtils.vectorBetween(hitPoint, endPoint), axis);
                probeStart = AngleUtils.offsetPoint(hitPoint, axis, startOffset);
                probeEnd = AngleUtils.offsetPoint(hitPoint, axis, endOffset);
            } else {
                probeStart = AngleUtils.offsetPoint(hitPoint, axis, -width / 2.0);
                probeEnd = AngleUtils.offsetPoint(hitPoint, axis, width / 2.0);
            }
            ((TubeShape) probe).setEndpoints(probeStart, probeEnd, 1.2 * hitRadius);
        } else {
            Log.logger.debug(new StringBuilder(strings[79]).append(probeSize).append("").toString());
            seed = seeds[0];
            probe = new PointShape(null, context);
            ((PointShape) probe).setCenter(seed, context, false);
            ((PointShape) probe).setRadius(0.5 * probeSize, false);
        }

        if (probe == null) {
            return null;
        }
        probe.finish();
        probe.setName(strings[55], false);
        List placements = new ArrayList<>();
        placements.add(new Placement(probe));
        List samples = Placer.place(placements, l.getObstacles(), constraints, context, maxOutputDrops,
                followWorkplane, snapDegrees, null, 0, PlacedSample::new, chainCache);
        Log.logger.debug(new StringBuilder(strings[43]).append(samples != null ? samples.size() : 0).toString());
        if (Lists.isEmpty(samples)) {
            Log.logger.debug(strings[106]);
            return null;
        }
        double projectRadius = 0.5 * probeSize;
        SurfaceProjector projector = new SurfaceProjector(100, 0.009999999776482582, samples, context);
        Slice startSlice = projector.project(seed.x, seed.y, seed.z, projectRadius);
        if (startSlice == null) {
            Log.logger.debug(strings[1]);
            return null;
        }

        Stepper stepper = new Stepper(projector, startSlice);
        FitResult current = new FitResult();
        Vector32 fitStart = null;
        Vector32 fitEnd = null;
        ConfigHolder firstFit = null;
        ConfigHolder bestFit = null;
        int bestStep = 0;
        int processed = 0;
        boolean limitHit = false;
        boolean done = false;
        PickTool box = new PickTool();
        List collected = new ArrayList<>();
        List pending = new ArrayList<>();
        List visited = new ArrayList<>();
        int step = 0;
        while (!done) {
            if (ProgressBar.isCancelled(l.progress)) {
                return null;
            }
            List slices = stepper.next(Tolerances.STEP_SIZE);
            if (stepper.done()) {
                done = true;
                break;
            }
            if (slices != null) {
                visited.addAll(slices);
                for (Object slice : slices) {
                    List points = ((Slice) slice).points();
                    if (points != null) {
                        pending.addAll(points);
                    }
                }
            }
            int total = processed + pending.size();
            if (total > processed + Tolerances.BATCH_SIZE) {
                processed = total;
                collected.addAll(pending);
                box.addAll(pending);
                pending.clear();
                step++;
                FitResult next = refineWindow(collected, box, low, high, radius, l.clearance.lower(),
                        l.clearance.upper(), margin, current);
                if (next == null) {
                    continue;
                }
                ConfigHolder fit = next.fit;
                fitStart = next.start;
                fitEnd = next.end;
                current = next;
                boolean stop = false;
                if (firstFit == null) {
                    firstFit = fit;
                    bestFit = firstFit;
                    bestStep = step;
                } else if (fit.residual() < bestFit.residual()) {
                    bestFit = fit;
                    bestStep = step;
                }
                low = fitStart;
                high = fitEnd;
                radius = (float) fit.params()[4];
                if (step > bestStep + Tolerances.STALL_DELTA || step >= Tolerances.MAX_STEPS) {
                    stop = true;
                }
                if (stop) {
                    limitHit = true;
                    done = true;
                    break;
                }
            }
            if (limitHit || step > Tolerances.MAX_STEPS) {
                done = true;
                break;
            }
        }

        if (bestFit == null && low != null && high != null) {
            collected = samples;
            fitStart = new Vector32(low);
            fitEnd = new Vector32(high);
            bestFit = new LineFitter();
            bestFit.setParams(LineFitter.paramsFrom(fitStart, fitEnd, radius));
            Vector3 dir = AngleUtils.directionBetween(fitStart, fitEnd);
            double length = AngleUtils.distance(fitStart, fitEnd);
            short[] mask = new short[collected.size()];
            for (int p = 0; p < collected.size(); p++) {
                Point3 point = ((Sample) collected.get(p)).point();
                double along = AngleUtils.dot(point.x - low.x, point.y - low.y, point.z - low.z, dir.x, dir.y, dir.z);
                mask[p] = along > 0.0 && along < length ? (short) 1 : (short) 0;
            }
            double[] residuals = new double[collected.size()];
            bestFit.fit(collected, mask);
            if (Double.isNaN(bestFit.residual())) {
                Log.logger.debug(new StringBuilder(strings[59]).append(bestFit.residual()).toString());
                return null;
            }
            Log.logger.debug(strings[25]);
        }

        if (fitStart != null && fitEnd != null) {
            TubeShape tube = new TubeShape(null, context);
            double[] params = bestFit.params();
            tube.setEndpoints(fitStart, fitEnd, (float) params[4]);
            tube.setParams(params, fitStart, fitEnd);
            Vector32 tubeStart = tube.endpoint(0, false);
            Vector32 tubeEnd = tube.endpoint(1, false);
            double tubeRadius = 0.5 * tube.radius(false);
            double minCoverage = 0.05;
            double cellArea = Tolerances.SAMPLE_SPACING * Tolerances.SAMPLE_SPACING;
            int expected = (int) (6.283185307179586 * tubeRadius * tube.length(false) / cellArea);
            int onSurface = 0;
            for (Object sample : collected) {
                if (Math.abs(tube.distance(((Sample) sample).position())) < Tolerances.ON_AXIS_TOL) {
                    onSurface++;
                }
            }
            double coverage = (double) onSurface / expected;
            if (coverage < minCoverage) {
                Log.logger.debug(strings[103]);
                return null;
            }
            for (Vector32 s : seeds) {
                double offset = LineFitter.signedDistance(s.x, s.y, s.z, tubeStart.x, tubeStart.y, tubeStart.z,
                        tubeEnd.x, tubeEnd.y, tubeEnd.z, tubeRadius);
                if (Math.abs(offset) > tolerance) {
                    Log.logger.debug(new StringBuilder(strings[64]).append(offset).append(strings[95]).toString());
                    return null;
                }
            }

            double fittedRadius = bestFit.params()[4];
            Log.logger.debug(new StringBuilder(strings[31]).append((float) fittedRadius).append(strings[92])
                    .append(bestFit.residual()).toString());
            Vector3 tubeAxis = tube.axis(false);
            Log.logger.debug(new StringBuilder(strings[71]).append(tubeAxis).toString());
            if (AngleUtils.isValid(tubeAxis) && !Lists.isEmpty(collected)) {
                Log.logger.debug(new StringBuilder(strings[76]).append(tubeAxis).append(strings[87])
                        .append(bestFit.residual()).toString());
                Vector32 axisEnd = AngleUtils.offsetPoint(fitStart, tubeAxis, tube.length(false));
                bestFit.residual();
                bestFit = fitLine(fitStart, axisEnd, 0.5F * tube.radius(false), collected, false);
                double refitRadius = bestFit.params()[4];
                if (bestFit != null && bestFit.residual() < Tolerances.MAX_RESIDUAL
                        && l.clearance.isWithin(refitRadius)) {
                    tube.setParams(bestFit.params(), fitStart, fitEnd);
                    Log.logger.debug(new StringBuilder(strings[27]).append(bestFit.residual()).toString());
                }
            }

            tube.finish();
            FitResult result = new FitResult();
            result.start = fitStart;
            result.end = fitEnd;
            result.shape = tube;
            result.group = group;
            result.fit = bestFit;
            return result;
        }
        return null;
    }

    public static ConfigHolder solveOffsets(TubeShape shape, List<Constraint> constraints, List<Obstacle> obstacles,
            Clearance clearance, boolean followWorkplane, int snapDegrees, boolean addShape,
            Map<Graph, Graph> chainCache, int maxOutputDrops, ProgressBar stopLimit) {
        if (shape == null) {
            Log.logger.error(strings[60]);
            return null;
        }
        ExternalResource context = shape.getContext();
        boolean[] sideLimited = new boolean[2];
        while (!(sideLimited[0] && sideLimited[1])) {
            for (int side = 0; side < 2; side++) {
                if (ProgressBar.isCancelled(stopLimit)) {
                    return null;
                }
                if (sideLimited[side]) {
                    continue;
                }
                Vector32 e0 = shape.endpoint(0, false);
                Vector32 e1 = shape.endpoint(1, false);
                double cStart = 0.5 * shape.radius(false);
                Vector3 dirA = shape.axis(false);
                Vector32 origin = side == 0 ? e0 : e1;
                Vector3 outward = side == 0 ? new Vector3(-dirA.x, -dirA.y, -dirA.z) : new Vector3(dirA);
                double sectHit = cStart * Tolerances.RADIUS_SCALE;
                Frame2 frame = new Frame2();
                frame.setOrigin((Tuple3d) origin);
                frame.orient((Direction) outward, false);
                double reachLength = Tolerances.END_MARGIN + Tolerances.BIN_SIZE * Tolerances.MIN_COUNT;
                Vector32 reach = AngleUtils.offsetPoint(origin, outward, reachLength);
                TubeShape line = new TubeShape(null, context);
                line.setEndpoints(origin, reach, sectHit);
                line.finish();
                List placements = new ArrayList<>();
                placements.add(new Placement(line));
                List profCentered = Placer.place(placements, obstacles, constraints, context, maxOutputDrops,
                        followWorkplane, snapDegrees, null, 0, PlacedSample::new, chainCache);
                if (Lists.isEmpty(profCentered)) {
                    sideLimited[side] = true;
                    continue;
                }
                double band = Tolerances.BAND_SCALE * cStart;
                double binSize = Tolerances.BIN_SIZE;
                int bins = (int) (reachLength / binSize);
                Histogram outerHisto = new Histogram(bins, binSize, 0.0);
                Histogram innerHisto = new Histogram(bins, binSize, 0.0);
                for (Object item : profCentered) {
                    Vector32 pos = ((Sample) item).position();
                    double localX = frame.localX(pos);
                    double localY = frame.localY(pos);
                    double localZ = frame.localZ(pos);
                    double rNet = Math.sqrt(localX * localX + localY * localY) - cStart;
                    if (rNet < -band) {
                        outerHisto.add(localZ);
                    } else if (rNet < band) {
                        innerHisto.add(localZ);
                    }
                }
                int found = -1;
                double threshold = binSize / 0.01 * (2.0 * cStart / 0.1) * 100.0;
                int maxSparse = 5;
                int sparse = 0;
                int lastSparse = -1;
                int window = Tolerances.MIN_COUNT;
                int last = bins - window;
                for (int start = 0; start < last; start++) {
                    int innerCount = 0;
                    int outerCount = 0;
                    for (int k = 0; k < window; k++) {
                        innerCount += start + k < innerHisto.size() ? innerHisto.get(start + k) : 0;
                        outerCount += start + k < outerHisto.size() ? outerHisto.get(start + k) : 0;
                    }
                    if (innerCount < threshold) {
                        lastSparse = start;
                        sparse++;
                    }
                    if (outerCount > 2.0 * threshold) {
                        Log.logger.debug(new StringBuilder(strings[16]).append(side).append(strings[68]).append(start)
                                .append(strings[82]).append(outerCount).append(strings[33]).append(threshold)
                                .append("").toString());
                        found = start;
                        break;
                    }
                    if (sparse == maxSparse) {
                        Log.logger.debug(new StringBuilder(strings[19]).append(side).append(strings[105]).append(start)
                                .append(strings[94]).append(innerCount).append(strings[10]).append(threshold)
                                .append("").toString());
                        found = lastSparse;
                        break;
                    }
                    if (start == last - 1 && lastSparse != -1) {
                        found = lastSparse;
                        break;
                    }
                }
                boolean probe = false;
                int depthIndex = found;
                if (depthIndex == -1) {
                    depthIndex = bins - 1;
                    probe = true;
                } else {
                    sideLimited[side] = true;
                }
                shape = moveEndpoint(shape, side, depthIndex * binSize, probe, addShape, profCentered, clearance);
            }
        }
        return shape == null ? null
                : shape.solve(obstacles, constraints, followWorkplane, snapDegrees, chainCache, maxOutputDrops);
    }

    private static TubeShape moveEndpoint(TubeShape shape, int index, double offset, boolean probe, boolean addShape,
            List<Sample> profCentered, Clearance clearance) {
        Vector32 e0 = shape.endpoint(0, false);
        Vector32 e1 = shape.endpoint(1, false);
        double cStart = 0.5 * shape.radius(false);
        Vector3 dirA = shape.axis(false);
        Vector3 outward = index == 0 ? new Vector3(-dirA.x, -dirA.y, -dirA.z) : new Vector3(dirA);
        ExternalResource context = shape.getContext();
        double sectHit = cStart * Tolerances.RADIUS_SCALE;
        Vector32 target = AngleUtils.offsetPoint(index == 0 ? e0 : e1, outward, offset);
        if (probe) {
            Frame2 frame = new Frame2();
            frame.setOrigin((Tuple3d) target);
            frame.orient((Direction) outward, false);
            RayHit hit = HitFinder.find(frame, 2.0 * sectHit, 2.0 * sectHit, null, context, profCentered, clearance,
                    null, null, true, Tolerances.MIN_SPAN, Tolerances.MAX_SPAN, Tolerances.MAX_RADIUS, 0.0,
                    Double.POSITIVE_INFINITY, Tolerances.MAX_ITER);
            if (hit != null && HitFinder.withinTolerance(hit.distance, cStart)) {
                target = new Vector32(hit.x(), hit.y(), hit.z());
                Log.logger.debug(strings[22]);
            }
        }
        shape.setEndpoint(index, target);
        shape.rebuild();
        if (addShape) {
            shape.markModified();
            shape.notify(ChangeType.RECALCULATE_SHAPE, false);
            shape.updateView(false);
        }
        return shape;
    }
}
