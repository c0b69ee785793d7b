package unnamed;

import geometry.Vector3;
import geometry.Vector32;
import geometry.Point2;
import geometry.Point32;
import geometry.Tuple3;
import geometry.Angles;
import geometry.PointF;
import geometry.Color3;

import annotations.NonNull;
import annotations.Nullable;

import solids.ShapeWrapper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.util.Pair;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class PathItemBuilder {

    public static final boolean skipRefinement = false;
    public static final boolean enableDebugOutput = true;
    public static final boolean verboseLogging = false;

    public static boolean useSweepMode = false;
    public static boolean useSymmetry = false;

    public static final double COARSE_STEP = 0.08;
    public static final double FINE_STEP = 0.2;
    public static final double COARSE_TOLERANCE = 0.08;
    public static final double FINE_TOLERANCE = 0.2;

    private static final String[] lookupStrings;

    // Decodes the two encoded string blocks into the lookup table.
    static {
        String[] decoded = new String[85];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\u0002';
        int position = -1;
        int key = 66;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 85;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 92;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    case 4:
                        mask = 63;
                        break;
                    case 5:
                        mask = 11;
                        break;
                    default:
                        mask = 47;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < encodedLength) {
                partLength = encoded.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            partLength = '\u0013';
            position = -1;
            key = 86;
            lastBlock = true;
        }
        lookupStrings = decoded;
    }

    public static String generateReport(DetectionTarget target, int timeoutSeconds, Map<CandidateList, CandidateList> refinementCache) {
        List<Edge> edges = target.seeds;
        Point32 anchor = target.start;
        Document3 doc = target.document;
        boolean allowGrowth = target.allowSplit;
        int maxSegmentCount = target.depthLimit;
        Path outputDir = target.outputPath;
        Object flags = target.flagPredicate;
        EntryHandle boundaryRef = target.entry;
        boolean traceEnabled = Environment.traceEnabled;
        double traceStep = Environment.traceScale;
        double traceScale = Environment.traceOffset;

        BuildContext ctx = new BuildContext(target, traceEnabled, traceStep, traceScale);
        ctx.setAnchor(anchor, doc);
        ctx.setSeeds(edges);
        ctx.outputDir = outputDir;
        ctx.pending = null;
        ctx.useCache = true;

        String labelPrefix = lookupStrings[82] + timeoutSeconds;
        ctx.lastSegment = null;
        ctx.pending = null;
        ctx.exportPaths = false;
        ctx.mirrorResult = false;

        assert flags instanceof BuildOptions : lookupStrings[31];
        BuildOptions opts = flags instanceof BuildOptions ? (BuildOptions) flags : null;
        if (opts != null) {
            ctx.exportPaths = opts.exportPaths;
            ctx.mirrorResult = opts.mirrorResult;
            if (ctx.mirrorResult) {
                ctx.exportPaths = true;
            }
            if (traceEnabled) {
                ctx.tracker.configure(traceEnabled, traceStep, traceScale);
            }
            if (opts.axisVector != null) {
                ctx.axisVector = opts.axisVector;
                ctx.targetOwner = opts.targetOwner;
            }
            if (opts.startVector != null && opts.endVector != null) {
                ctx.startVector = opts.startVector;
                ctx.endVector = opts.endVector;
                ctx.startOwner = opts.startOwner;
                ctx.endOwner = opts.endOwner;
            }
        }

        Notification notification = null;
        String message = "";
        PropagationStatusMessage statusMsg = new PropagationStatusMessage(target);
        statusMsg.setPhase(Phase.DETECT);
        if (target.isCancelled()) {
            statusMsg.setOutcome(RunOutcome.DONE_FAIL);
            String cancelled = lookupStrings[56];
            notification = new Notification(statusMsg);
            NotificationDispatcher.dispatch(notification);
            return (opts.returnText) ? cancelled : null;
        }
        statusMsg.setOutcome(RunOutcome.ONGOING);
        notification = new Notification(statusMsg);
        NotificationDispatcher.dispatch(notification);

        ctx.log.addEntryLogged(lookupStrings[37], lookupStrings[44], true);
        List<Edge> filterEdges = null;
        Stopwatch sw = new Stopwatch();
        CollectionItem item = buildGroup(ctx, filterEdges, allowGrowth, maxSegmentCount, boundaryRef, refinementCache, opts.addToDocument, true, opts.useMaster, opts.useSelection, opts.useRecord, "\t");
        ctx.log.addEntryLogged(lookupStrings[37], lookupStrings[27] + Log.formatDuration(sw.elapsed()), true);
        statusMsg = new PropagationStatusMessage(target);
        statusMsg.setPhase(Phase.DETECT);
        String result;
        if (item == null) {
            statusMsg.setOutcome(RunOutcome.DONE_FAIL);
            result = lookupStrings[28];
        } else {
            ctx.log.addEntryLogged(lookupStrings[37], lookupStrings[18], true);
            sw = new Stopwatch();
            Ticker ticker = item.buildTicker(ctx.getFaces(), filterEdges, allowGrowth, maxSegmentCount);
            if (ticker != null) {
                String msg = ticker.toString();
                item.setProperty(lookupStrings[64], (Object) msg, false);
                ctx.log.addEntryLogged(lookupStrings[37], lookupStrings[4] + msg, true);
            }
            ctx.log.addEntryLogged(lookupStrings[37], lookupStrings[80] + Log.formatDuration(sw.elapsed()), true);
            if (!CollectionUtils.isEmpty(target.titleFormat)) {
                labelPrefix = target.titleFormat;
            }
            if (item instanceof RunSegment) {
                float val = ((RunSegment) item).getSpan(false);
                Quantity qty = new Quantity<>(LengthUnit.METRE, val);
                labelPrefix = MessageFormat.format((target.titleFormat != null) ? target.titleFormat : "", qty.convert(LengthUnit.INCH).get(1));
            }
            item.setName(labelPrefix, true);
            if (item.getDocument() != null && item.getDocument().getLayer() != null) {
                item.getDocument().getLayer().fire(ModificationType.ITEM_GROUP_MODIFIED, boundaryRef, false, null);
            }
            if (opts.registerItem) {
                AppContext2.getInstance().register(item);
            }
            statusMsg.setOutcome(RunOutcome.DONE_SUCCESS);
            double measure = (item instanceof ExactMeasurement) ? ((ExactMeasurement) item).getPosition() : ((RunSegment) item).getLength(false);
            int pageCount = (item instanceof ExactMeasurement) ? (((ExactMeasurement) item).getPageCount() - 1) : 1;

            statusMsg.setValue(measure);
            statusMsg.setPages(pageCount);
            statusMsg.setItem(item);
            result = lookupStrings[77];
        }
        notification = new Notification(statusMsg);
        NotificationDispatcher.dispatch(notification);
        Log.logger.debug(lookupStrings[20] + result);
        if (opts.returnText) {
            return result;
        }
        return null;
    }

    public static CollectionItem buildGroup(@NonNull BuildContext context, List<Edge> edges, boolean allowGrowth, int maxSegmentCount, EntryHandle newParent, Map<CandidateList, CandidateList> refinementCache, boolean addToDocument, boolean recordUndo, boolean useMaster, boolean useSelection, boolean useCache, @NonNull String prefix) {
        Stopwatch sw = new Stopwatch();
        EntryHandle parent = newParent;
        if (parent == null) {
            Profile profile = AppContext2.getProfile();
            DocumentData data = profile != null ? profile.getDocument() : null;
            parent = (data != null && data.getRootDataSet() != null) ? data.getRootDataSet().getHandle() : null;
        }
        Document3 doc = (parent != null) ? parent.getDocument() : null;
        context.log.addEntryLogged(lookupStrings[37], prefix + lookupStrings[67], true);
        RunSegment segment = buildSegment(context, edges, allowGrowth, maxSegmentCount, -1.0, false, false, parent, refinementCache, recordUndo, useMaster, useSelection, useCache, prefix + "\t");
        context.log.addEntryLogged(lookupStrings[37], prefix + lookupStrings[54] + Log.formatDuration(sw.elapsed()), true);
        if (segment == null) {
            return null;
        }
        if (context.isCancelled()) {
            return null;
        }
        if (addToDocument && doc != null && doc.getLayer() != null) {
            doc.addItem(segment, parent, new ItemPolicy(useMaster, useSelection, useCache), recordUndo, -1, null);
            doc.getLayer().fire(ModificationType.ITEM_ADDED, newParent, false, segment);
        }
        if (context.exportPaths) {
            Stopwatch extendTimer = new Stopwatch();
            Path exportDir = (context.outputDir != null) ? context.outputDir.resolve(lookupStrings[6]) : null;
            for (int end = 0; end < 2; end++) {
                Path endDir = (exportDir != null) ? exportDir.resolve(lookupStrings[84] + end).resolve(lookupStrings[11]) : null;
                tryExtend(end, segment, edges, context.getFaces(), context.tracker, allowGrowth, maxSegmentCount, addToDocument, endDir, context, prefix + "\t");
            }
            context.log.addEntryLogged(lookupStrings[37], prefix + lookupStrings[38] + Log.formatDuration(extendTimer.elapsed()), true);
            String valuesText = CollectionUtils.join(segment.getValues(false), " ");
            String widthText = CollectionUtils.formatFloat(Float.valueOf(segment.getWidth(false)));
            String lengthText = CollectionUtils.formatFloat(Float.valueOf(segment.getLength(false)));
            String summary = lookupStrings[5] + valuesText + lookupStrings[19] + widthText + lookupStrings[32] + lengthText;
            context.log.addEntryLogged(lookupStrings[37], prefix + summary, true);
        }
        if (!context.mirrorResult) {
            return segment;
        }
        if (context.isCancelled()) {
            return null;
        }
        context.log.addEntryLogged(lookupStrings[37], prefix + lookupStrings[65], true);
        new Stopwatch();
        // Replace the approximate segment with an exact measurement over the same endpoints.
        ExactMeasurement exact = new ExactMeasurement(null, segment.getDocument());
        List<Point32> points = new ArrayList<>();
        points.add(segment.getPoint(0, false));
        points.add(segment.getPoint(1, false));
        exact.setPoints(points, 0.5F * segment.getSpan(false));
        exact.rebuild();
        List<CollectionItem> removed = new ArrayList<>();
        removed.add(segment);
        if (CommandDispatcher.getInstance() != null) {
            CommandDispatcher.getInstance().execute(CommandType.DELETE_ITEMS, removed);
        }
        if (doc != null && newParent != null && doc.getLayer() != null) {
            doc.addItem(exact, newParent, new ItemPolicy(segment.usesMaster(), segment.usesSelection(), segment.usesRecord()), recordUndo, -1, null);
            doc.getLayer().fire(ModificationType.ITEM_GROUP_MODIFIED, newParent, false, null);
        }
        if (ExactRefiner.refine(context, exact, edges, allowGrowth, maxSegmentCount, refinementCache, true, true, true, prefix) == -1) {
            List<CollectionItem> failed = new ArrayList<>();
            failed.add(exact);
            if (CommandDispatcher.getInstance() != null) {
                CommandDispatcher.getInstance().execute(CommandType.DELETE_ITEMS, failed);
            }
            exact = null;
        }
        if (exact != null) {
            exact.setSelected(false);
            exact.markModified(ModificationType.RECALCULATE_SHAPE, false);
        }
        return exact;
    }

    public static RunSegment buildSegment(@NonNull BuildContext context, List<Edge> edges, boolean allowGrowth, int maxSegmentCount, double baseRadius, boolean writeDebug, boolean convertToExact, EntryHandle newParent, Map<CandidateList, CandidateList> refinementCache, boolean addToDocument, boolean useMaster, boolean useSelection, boolean useCache, @NonNull String prefix) {
        RunSegment previous = context.lastSegment;
        EntryHandle target = newParent;
        if (target == null) {
            if (previous != null && previous.getParent() != null) {
                target = previous.getParent().getHandle();
            } else {
                Profile profile = AppContext2.getProfile();
                if (profile != null) {
                    DocumentData data = profile.getDocument();
                    target = (data != null && data.getRootDataSet() != null) ? data.getRootDataSet().getHandle() : null;
                }
            }
        }

        Document3 doc = (target != null) ? target.getDocument() : null;
        if (previous != null && previous.getDocument() != doc) {
            String warning = prefix + lookupStrings[33];
            context.log.addEntryLogged(lookupStrings[22], warning, true);
            PropagationStatusMessage.send(context.target, Phase.DETECT, RunOutcome.DONE_FAIL, null, warning);
            return null;
        }
        Point32 starting = context.getAnchor(doc);
        String anchorText = (starting != null) ? CollectionUtils.join(starting, " ") : lookupStrings[29];
        String msg = lookupStrings[78] + anchorText;
        context.log.addEntryLogged(lookupStrings[37], prefix + msg, true);

        Point32 start, end;
        Stopwatch sw = new Stopwatch();
        RunSegment segment = buildPrimarySegment(context, edges, allowGrowth, maxSegmentCount, doc, Environment.primarySpan, baseRadius, useSymmetry, refinementCache, prefix + "\t");
        String duration = Log.formatDuration(sw.elapsed());
        msg = lookupStrings[70] + duration;
        context.log.addEntryLogged(lookupStrings[37], prefix + msg, true);
        if (segment == null) {
            return null;
        }
        if (context.isCancelled()) {
            return null;
        }
        start = context.getStartPoint(doc);
        end = context.getEndPoint(doc);
        if (start != null && end != null && !writeDebug) {
            // Project the requested start and end points onto the segment's axis.
            Point32 originPoint = segment.getPoint(0, false);
            Vector3 axisDir = segment.getDirection(false);
            SolidBuilder plane = new SolidBuilder();
            plane.setOrigin((Tuple3d) originPoint);
            plane.setDirection((Tuple3) axisDir, false);
            double a1 = plane.planeDistance(start.x, start.y, start.z);
            double a2 = plane.planeDistance(end.x, end.y, end.z);
            segment.setEndpoints(plane.pointAt(0.0, 0.0, a1), plane.pointAt(0.0, 0.0, a2), 0.5 * segment.getSpan(false));
            segment.commit();
            segment.refresh();
        }
        if (context.isCancelled()) {
            return null;
        }
        if (previous != null) {
            previous.setEndpoints(segment.getPoint(0, false), segment.getPoint(1, false), 0.5 * segment.getSpan(false));
            previous.commit();
            previous.refresh();
            if (convertToExact) {
                previous.markModified(ModificationType.RECALCULATE_SHAPE, false);
                previous.markModified(ModificationType.STRUCTURE_MODIFIED, false);
            }
        } else {
            ItemPolicy policy = new ItemPolicy(useMaster, useSelection, useCache);
            segment.setPolicy(policy);
            if (convertToExact && doc != null && doc.getLayer() != null) {
                doc.addItem(segment, target, policy, addToDocument, -1, null);
                doc.getLayer().fire(ModificationType.ITEM_ADDED, target, false, segment);
            }
        }
        RunSegment result = (previous != null) ? previous : segment;

        if (!writeDebug) {
            return result;
        }
        Stopwatch debugTimer = new Stopwatch();
        Path debugDir = (context.outputDir != null) ? context.outputDir.resolve(lookupStrings[61]) : null;

        for (int pass = 0; pass < 2; ++pass) {
            if (context.isCancelled()) {
                return null;
            }
            Path targetDir = (debugDir != null) ? debugDir.resolve(lookupStrings[51] + pass).resolve(lookupStrings[12]) : null;
            tryExtend(pass, result, edges, context.getFaces(), context.tracker, allowGrowth, maxSegmentCount, convertToExact, targetDir, context, prefix + "\t");
        }
        String debugElapsed = Log.formatDuration(debugTimer.elapsed());
        msg = lookupStrings[30] + debugElapsed;
        context.log.addEntryLogged(lookupStrings[37], prefix + msg, true);
        return result;
    }

    private static List<SolidBuilder> expandFace(@NonNull Vector32 face, Point32 anchor, double radius, double coneAngle, int sampleSteps, boolean includeAxisFrames, boolean includeWorld) {
        List<Vector32> faces = new ArrayList<>();
        faces.add(face);
        return collectFaceRings(faces, anchor, radius, coneAngle, sampleSteps, includeAxisFrames, includeWorld);
    }

    private static List<SolidBuilder> collectFaceRings(@Nullable List<Vector32> sampleFaces, Point32 center, double radius, double coneAngle, int sampleSteps, boolean includeCardinal, boolean includeCandidates) {
        int validFaces = 0;
        for (Vector32 frame : sampleFaces) {
            if (frame != null) {
                validFaces++;
            }
        }
        List<Vector32> directions = new ArrayList<>();
        if (validFaces > 0) {
            for (Vector32 frame : sampleFaces) {
                if (frame != null) {
                    MeshFactory.addDirection(frame, directions, false);
                }
            }
        }
        if (includeCardinal) {
            MeshFactory.addDirection(new Vector32(0.0F, 0.0F, 1.0F), directions, false);
            MeshFactory.addDirection(new Vector32(0.0F, 0.0F, -1.0F), directions, false);

            MeshFactory.addDirection(new Vector32(-1.0F, 0.0F, 0.0F), directions, false);
            MeshFactory.addDirection(new Vector32(1.0F, 0.0F, 0.0F), directions, false);

            MeshFactory.addDirection(new Vector32(0.0F, -1.0F, 0.0F), directions, false);
            MeshFactory.addDirection(new Vector32(0.0F, 1.0F, 0.0F), directions, false);
        }
        if (includeCandidates) {
            if (!CollectionUtils.isEmpty(sampleFaces)) {
                for (Vector32 dir : sampleFaces) {
                    if (dir == null) {
                        continue;
                    }
                    Vector32[] candidates = MeshFactory.directions(sampleSteps, dir, coneAngle, true);
                    for (Vector32 candidate : candidates) {
                        MeshFactory.addDirection(candidate, directions, true);
                    }
                }
            } else {
                Vector32[] candidates = MeshFactory.directions(sampleSteps, null, coneAngle, true);
                for (Vector32 candidate : candidates) {
                    MeshFactory.addDirection(candidate, directions, true);
                }
            }
        }
        List<SolidBuilder> rings = new ArrayList<>();
        for (Vector32 dir : directions) {
            SolidBuilder plane = new SolidBuilder();
            plane.setNormal(dir, true);
            plane.setOrigin((Tuple3d) VectorMath.offset(center, plane.getNormal(), radius));
            rings.add(plane);
        }
        return rings;
    }

    public static boolean tryExtend(int endpoint, @NonNull RunSegment target, List<Edge> edges, List<MeshFace> faces, Tracker tracker, boolean allowScale, int depthLimit, boolean convertToExact, Path outputDir, BuildBase context, @NonNull String prefix) {
        Document3 owner = target.getDocument();
        double width = target.getWidth(false);
        double extendStep = Sizing.sliceHeight(width);
        Point32 p1 = target.getPoint(0, false);
        Point32 p2 = target.getPoint(1, false);
        Vector3 axisVector = target.getDirection(false);
        Point32 endpointPos = (endpoint == 0) ? p1 : p2;
        Vector3 startVector = (endpoint == 0) ? new Vector3(-axisVector.x, -axisVector.y, -axisVector.z) : new Vector3(axisVector);
        SolidBuilder builder = new SolidBuilder();
        builder.setOrigin((Tuple3d) endpointPos);
        builder.setDirection((Tuple3) startVector, true);
        double progress = 0.0;
        boolean finished = false;
        int completed = 0;
        String message = prefix + lookupStrings[71] + endpoint;
        if (context != null && context.log != null) {
            context.log.addEntryLogged(lookupStrings[37], message, true);
        }
        List<Point32> extendedPts = new ArrayList<>();
        extendedPts.add(p1);
        extendedPts.add(p2);
        Stopwatch loopTimer = new Stopwatch();
        while (!finished) {
            if (BuildBase.checkCancelled(context)) {
                return false;
            }
            StepResult step = searchStep(builder, width, owner, progress, extendStep, completed, edges, faces, allowScale, depthLimit, outputDir, (context != null) ? context.log : null, prefix);
            if (step == null) {
                break;
            }
            for (CutHit cut : step.segments) {
                extendedPts.add(cut.getEndpoint());
            }
            SolidBuilder centroid = Centroids.average(extendedPts);
            // The search stops once a cut is found before the end of the search window.
            finished = (step.getIndex() != step.getCount() - 1);
            builder = new SolidBuilder(step.getFrame());
            if (centroid != null && step.segments != null && step.segments.size() > 0) {
                SolidBuilder centerFrame = new SolidBuilder(centroid);
                double centerShift = centerFrame.localZ(endpointPos);
                centerFrame.setOrigin((Tuple3d) VectorMath.offset(centerFrame.centerPoint(), centerFrame.getAxis(), centerShift));
                builder = centerFrame;
            }
            progress += step.getStep();
            target.setPoint(endpoint, VectorMath.offset(endpointPos, builder.getAxis(), progress));
            target.commit();
            if (convertToExact) {
                target.refresh();
                target.markModified(ModificationType.RECALCULATE_SHAPE, false);
                target.setSelected(false);
            }
            completed++;
        }
        long elapsed = loopTimer.elapsed();
        String progressText = CollectionUtils.formatNumber(Double.valueOf(progress), 2);
        String timing = Log.formatDuration(elapsed);
        String outcome = prefix + lookupStrings[49] + endpoint + lookupStrings[81] + progressText + lookupStrings[47] + timing;
        if (progress != 0.0) {
            String rateText = Log.formatDuration((long) ((float) elapsed / (float) progress));
            outcome = outcome + lookupStrings[0] + rateText + lookupStrings[53];
        }
        if (context != null && context.log != null) {
            context.log.addEntryLogged(lookupStrings[37], outcome, true);
        }
        return (progress != 0.0);
    }

    private static StepResult searchStep(@NonNull SolidBuilder from, double targetWidth, Document3 owner, double progress, double extendStep, int stepIndex, List<Edge> edges, List<MeshFace> surfaces, boolean allowScale, int iterationCount, Path outputDir, Destination logSink, @NonNull String prefix) {
        double chunkSize = Sizing.stepSize(targetWidth);
        SolidBuilder frame = new SolidBuilder(from);
        double detectionLen = Sizing.totalLength(targetWidth);
        int sampleCount = (int) (detectionLen / chunkSize);
        if (sampleCount < Environment.minSteps) {
            sampleCount = Environment.minSteps;
        }
        int startCount = (int) (extendStep / chunkSize);
        frame.getOrigin();
        List<Gaussian> samples = collectSamples(frame, owner, targetWidth, progress, extendStep, edges, surfaces, allowScale, iterationCount, chunkSize, 1);
        if (CollectionUtils.isEmpty(samples)) {
            return null;
        }
        SolidBuilder detectFrame = new SolidBuilder(frame);
        detectFrame.setOrigin((Tuple3d) VectorMath.offset(frame.centerPoint(), frame.getAxis(), progress));
        int cutIndex = findCutIndex(detectFrame, targetWidth, stepIndex, samples, extendStep, chunkSize, chunkSize, sampleCount, Environment.scaleRatio, outputDir, logSink, prefix + "\t");
        if (cutIndex == 0) {
            return null;
        }
        int index = cutIndex;
        if (index == -1) {
            index = startCount - 1;
        }
        double segment = index * chunkSize;
        double bandRadius = Sizing.maxRadius(targetWidth);
        double bandDepth = Sizing.minRadius(targetWidth);
        double bandSize = (extendStep - bandDepth - bandDepth) / 6;
        int bandCount = (int) ((segment - bandDepth) / bandSize);
        List<CutHit> hits = new ArrayList<>();

        for (int band = 0; band < bandCount; ++band) {
            double bandStart = bandSize * band;
            List<PointSample> points = new ArrayList<>();
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < samples.size(); ++i) {
                Point32 center = samples.get(i).getCenter();
                double s = detectFrame.localZ(center);
                if (s > bandStart && s < bandStart + bandDepth) {
                    double u = detectFrame.localX((Point2) center);
                    double v = detectFrame.localY(center);
                    points.add(new PointSample(u, v));
                    ids.add(Integer.valueOf(i));
                }
            }
            SolidBuilder bandFrame = new SolidBuilder(detectFrame);
            bandFrame.setOrigin((Tuple3d) VectorMath.offset(detectFrame.centerPoint(), detectFrame.getAxis(), bandStart));
            double segmentStep = Environment.pathSpacing;
            String segmentDebugDir = lookupStrings[2] + stepIndex + lookupStrings[79] + band;
            CutTracer tracer = CutTracer.trace(bandFrame, bandRadius, bandRadius, points, ids, segmentStep, targetWidth, outputDir, segmentDebugDir, false, null, Sizing.stepSize(targetWidth), Sizing.innerRadius(targetWidth), Sizing.outerRadius(targetWidth), Environment.maxError);
            CutHit segHit = tracer != null ? tracer.sample(0.0, 0.0) : null;
            if (segHit != null) {
                hits.add(segHit);
            }
        }
        return new StepResult(frame, progress, segment, chunkSize, startCount, index, hits);
    }

    public static PathResult createPathResult(SolidBuilder frame, double width, double height, List<Gaussian> nodes, String name, double targetWidth, double innerRadius, double outerRadius, Point2 center, boolean closed, Path outputDir, double spacing, double maxError) {
        if (CollectionUtils.isEmpty(nodes)) {
            return null;
        }
        double step = Sizing.stepSize(targetWidth);
        PathResult result = new PathResult(frame, name, width, height, step, spacing, nodes);
        result.setClosed(closed);
        result.solve(targetWidth, innerRadius, outerRadius, outputDir, maxError, center);
        result.setCenter(center);
        if (outputDir != null) {
            AppPaths.ensureDir(outputDir);
            result.exportImage(outputDir.resolve(lookupStrings[73]).toString(), 0);
            result.exportImage(outputDir.resolve(lookupStrings[23]).toString(), 1);
            result.exportData(outputDir.resolve(lookupStrings[66]).toString(), 0);
            result.exportData(outputDir.resolve(lookupStrings[34]).toString(), 1);
        }
        return result;
    }

    private static List<Gaussian> collectSamples(SolidBuilder solid, Document3 target, double targetWidth, double progress, double extendStep, List<Edge> edges, List<MeshFace> surfaces, boolean allowScale, int iterationCount, double spacing, int directionCap) {
        double probeWidth = targetWidth * Environment.spanScale;
        Point32 shiftedOrigin = VectorMath.offset(solid.centerPoint(), solid.getAxis(), progress);
        Point32 shiftedEnd = VectorMath.offset(shiftedOrigin, solid.getAxis(), extendStep);
        RunSegment probe = new RunSegment(null, target);
        probe.setEndpoints(shiftedOrigin, shiftedEnd, probeWidth);
        probe.rebuild();
        List<ShapeWrapper> zones = new ArrayList<>();
        zones.add(new ShapeWrapper(probe));
        return NodePool.buildNodes(zones, surfaces, edges, target, allowScale, iterationCount, null, 0, NodeFactory::new, null, spacing, directionCap);
    }

    private static int findCutIndex(@NonNull SolidBuilder solid, double targetWidth, int seed, @NonNull List<Gaussian> samples, double extendStep, double chunkSize, double progress, int steps, double shoulder, Path outputDir, Destination logSink, @NonNull String prefix) {
        Stopwatch timer = new Stopwatch();
        double innerGap = shoulder * targetWidth;
        int chunkCount = (int) (extendStep / chunkSize);
        Histogram chunkHistogram1 = new Histogram(chunkCount, chunkSize, 0.0);
        Histogram chunkHistogram2 = new Histogram(chunkCount, chunkSize, 0.0);
        for (Gaussian sample : samples) {
            Point32 world = sample.getCenter();
            double thickness = solid.localX((Point2) world);
            double offset = solid.localY(world);
            double planeZ = solid.localZ(world);
            double inner = Math.sqrt(thickness * thickness + offset * offset) - targetWidth;
            if (inner < -innerGap) {
                chunkHistogram1.add(planeZ);
            } else if (inner < innerGap) {
                chunkHistogram2.add(planeZ);
            }
        }
        if (logSink != null) {
            logSink.addEntryLogged(lookupStrings[37], prefix + lookupStrings[1] + seed + lookupStrings[62] + Log.formatDuration(timer.elapsed()), true);
        }
        int subIndex = -1;
        double emptyLimit = steps * Sizing.emptyLimit(targetWidth, chunkSize);
        double peakLimit = Sizing.peakLimit(targetWidth, chunkSize);
        if (logSink != null) {
            logSink.addEntryLogged(lookupStrings[37], lookupStrings[39] + targetWidth + lookupStrings[55] + chunkSize, true);
            logSink.addEntryLogged(lookupStrings[37], lookupStrings[45] + emptyLimit + lookupStrings[9] + peakLimit, true);
            logSink.addEntryLogged(lookupStrings[37], lookupStrings[74] + steps, true);
        }
        int windowEmptyCount = 0;
        int startIndex = -1;
        int windowLimit = chunkCount - steps;
        timer = new Stopwatch();
        // Slide a window of the given number of chunks and stop at the first peak or empty run.
        for (int offset = 0; offset < windowLimit; offset++) {
            int innerSum = 0;
            int outerSum = 0;
            int lastPeak = -1;
            for (int i = 0; i < steps; i++) {
                if (offset + i < chunkHistogram2.size()) {
                    innerSum += chunkHistogram2.get(offset + i);
                }
                if (offset + i < chunkHistogram1.size()) {
                    int value1 = chunkHistogram1.get(offset + i);
                    outerSum += value1;
                    if (value1 > 0) {
                        lastPeak = offset + i;
                    }
                }
            }
            if (innerSum < emptyLimit) {
                if (startIndex == -1) {
                    startIndex = offset;
                }
                windowEmptyCount++;
            } else {
                windowEmptyCount = 0;
                startIndex = -1;
            }
            if (outerSum > peakLimit) {
                String message = prefix + lookupStrings[10] + seed + lookupStrings[57] + offset + lookupStrings[7] + outerSum + lookupStrings[26] + peakLimit + "";
                if (logSink != null) {
                    logSink.addEntryLogged(lookupStrings[37], message, true);
                }
                subIndex = Math.max(lastPeak > -1 ? (lastPeak + offset - 1) / 2 : offset - 1, 0);
                break;
            }
            if (windowEmptyCount == steps) {
                String message = prefix + lookupStrings[10] + seed + lookupStrings[36] + offset + lookupStrings[41] + innerSum + lookupStrings[69] + emptyLimit + "";
                if (logSink != null) {
                    logSink.addEntryLogged(lookupStrings[37], message, true);
                }
                subIndex = Math.max(startIndex - 1, 0);
                break;
            }
            if (offset == windowLimit - 1 && startIndex != -1) {
                subIndex = Math.max(startIndex - 1, 0);
                break;
            }
        }
        if (logSink != null) {
            logSink.addEntryLogged(lookupStrings[37], prefix + lookupStrings[10] + seed + lookupStrings[15] + subIndex + lookupStrings[35] + Log.formatDuration(timer.elapsed()), true);
        }
        if (outputDir != null) {
            int outHeight = Math.max(chunkHistogram1.getMax(), chunkHistogram2.getMax());
            int outWidth = chunkCount;
            String fileTag = CollectionUtils.join(solid.getNormal(), "");
            chunkHistogram1.write(outWidth, outHeight, outputDir.resolve(lookupStrings[17] + seed + "" + fileTag).toString(), List.of(Integer.valueOf(subIndex)));
            fileTag = CollectionUtils.join(solid.getNormal(), "");
            chunkHistogram2.write(outWidth, outHeight, outputDir.resolve(lookupStrings[40] + seed + "" + fileTag).toString(), List.of(Integer.valueOf(subIndex)));
        }
        return subIndex;
    }

    public static RunSegment createLine(Point32 start, Point32 end, Document3 target, double width) {
        RunSegment measure = new RunSegment(null, target);
        measure.setEndpoints(start, end, width);
        measure.rebuild();
        return measure;
    }

    public static RunSegment createSpan(Point32 one, Point32 two, double width, Document3 target, EntryHandle newParent, @NonNull BuildContext context, List<Edge> candidates, boolean convertToExact, int threadCount, Map<CandidateList, CandidateList> cache, int groupIndex, Path outputDir, @NonNull String prefix) {
        Vector3 centerline = VectorMath.vectorBetween(two, one);

        SolidBuilder frame = new SolidBuilder();
        frame.setDirection((Tuple3) VectorMath.vectorBetween(one, two), false);
        frame.setOrigin((Tuple3d) one);
        String folderSuffix = "";
        context.log.addEntryLogged(lookupStrings[37], prefix + lookupStrings[21] + groupIndex + lookupStrings[75] + CollectionUtils.join(one, " "), true);
        RunSegment result = null;
        if (useSweepMode) {
            double half = 5.0;
            double span = 2.0 * half;
            int bins = 5;
            double step = span / bins;
            for (int i = 0; i < bins; i++) {
                Point32 samplePoint = VectorMath.offset(one, centerline, (-half + i * step) * width);
                result = ApproxSearch.search(samplePoint, centerline, Math.PI / 4, width, context.getFaces(), candidates, target, newParent, convertToExact, threadCount, outputDir, folderSuffix,
                        context.tracker, context.log, prefix);
                if (result != null) {
                    return result;
                }
            }
            return result;
        }
        Point32 refPoint = VectorMath.offset(one, centerline, 1.0 * width);
        Vector32 axis = new Vector32(centerline);
        axis.normalize();
        List<SolidBuilder> plane = expandFace(axis, refPoint, 1.5 * width, Math.PI / 2, 1, true, true);
        List<SolidBuilder> culled = new ArrayList<>();
        for (SolidBuilder frameOption : plane) {
            if (VectorMath.dot((Tuple3) frameOption.getNormal(), (Tuple3) axis) < -Environment.epsilon) {
                continue;
            }
            culled.add(frameOption);
        }
        result = finishSpan(culled, target, context, candidates, convertToExact, threadCount, width, one, false, false, folderSuffix, outputDir, cache, context.log, "\t" + prefix);
        return result;
    }

    private static RunSegment finishSpan(List<SolidBuilder> candidates, Document3 document, @NonNull BuildContext context, List<Edge> edges, boolean convertToExact, int threadCount, double targetWidth, @NonNull Point32 center, boolean preferCenterAxis, boolean enforceSide, String folderSuffix,
                                                Path outputDir, Map<CandidateList, CandidateList> cache, Destination logSink, @NonNull String prefix) {
        List<MeshFace> surfaces = context.getFaces();
        int minPoints = Environment.minPoints;
        double spacing = Sizing.stepSize(targetWidth);
        double clearance = Sizing.clearance(targetWidth, preferCenterAxis);
        double radius = Sizing.maxRadius(targetWidth);
        Path solveRoot = outputDir != null ? outputDir.resolve(folderSuffix + lookupStrings[24]) : null;
        if (solveRoot != null) {
            AppPaths.ensureDir(solveRoot);
        }
        AppPaths.prepare(solveRoot, false);
        PathResult best = null;
        int candidateIndex = -1;
        for (SolidBuilder frame : candidates) {
            if (context.isCancelled()) {
                return null;
            }
            candidateIndex++;
            Vector32 axis;
            if (enforceSide) {
                axis = frame.getNormal();
            } else {
                // Orient the normal so that it points away from the center.
                double side = VectorMath.dot(VectorMath.vectorBetween(center, frame.getRef()), frame.getNormal());
                axis = new Vector32(frame.getNormal());
                if (side < 0.0) {
                    axis.negate();
                }
            }
            String caseTag = lookupStrings[58] + candidateIndex + "" + CollectionUtils.join(frame.getNormal(), "");
            Path caseRoot = solveRoot != null ? solveRoot.resolve(caseTag) : null;
            SolidBuilder search = new SolidBuilder();
            search.setNormal(axis, true);
            search.setUp((Tuple3f) frame.getRef());
            ShapeWrapperHolder shape = ShapeWrapperHolder.create(search, document, radius / 2.0, radius / 2.0, clearance / 2.0);
            List<ShapeWrapper> zones = new ArrayList<>();
            zones.add(new ShapeWrapper(shape));
            List<Gaussian> samples = NodePool.buildNodes(zones, surfaces, edges, document, convertToExact, threadCount, null, 0, NodeFactory::new, cache, spacing, 1);
            if (context.isCancelled()) {
                return null;
            }
            if (caseRoot != null) {
                CollectionUtils.createFolder(caseRoot, caseTag, true);
            }
            PathResult result = solveBest(search, samples, targetWidth, preferCenterAxis ? center : null, enforceSide, caseRoot, caseTag);
            if (result == null) {
                continue;
            }
            Pair<Point32[], Double> span = result.getBest();
            List<?> contour = result.getPoints();
            if (span == null || contour == null) {
                continue;
            }
            VectorMath.vectorBetween(span.getKey()[0], span.getKey()[1]);
            if (best == null || contour.size() > best.getPoints().size()) {
                best = result;
            }
            if (best.getPoints().size() >= minPoints) {
                break;
            }
        }
        if (best == null || best.getBest() == null || best.getPoints().size() < minPoints) {
            return null;
        }
        int count = best.getPoints().size();
        String message = prefix + lookupStrings[72] + count + lookupStrings[13];
        if (logSink != null) {
            logSink.addEntryLogged(lookupStrings[37], message, true);
        }
        double resultWidth = targetWidth > 0.0 ? targetWidth : best.getBest().getValue().doubleValue();
        return createLine(best.getBest().getKey()[0], best.getBest().getKey()[1], document, resultWidth);
    }

    private static Pair<SolidBuilder, Boundary> fitBoundary(@NonNull Point32 source, Document3 sourceDoc, List<Gaussian> band, double sliceThickness, Path outputDir) {
        double padding = 0.02 * sliceThickness;
        int targetCount = Environment.sampleCount;
        List<Angles> samples = GaussianSampler.sample(source, sourceDoc, 100, sliceThickness, band, 3 * targetCount);
        if (samples == null) {
            Log.logger.error(lookupStrings[59]);
            return null;
        }

        BoundaryFitter fitter = BoundaryFitter.fit(samples, targetCount, true);
        if (fitter != null && fitter.direction != null) {
            SolidBuilder profile = new SolidBuilder();
            profile.setOrigin((Tuple3d) source);
            profile.setDirection((Tuple3) fitter.direction, false);
            double extentU = 0.0;
            double extentV = 0.0;
            List<Angles> bounds = new ArrayList<>();
            // Project the samples lying close to the fitted plane into its 2D coordinates.
            for (Gaussian sample : band) {
                if (Math.abs(profile.planeDistance(sample.getX(), sample.getY(), sample.getZ())) > padding) {
                    continue;
                }
                double localU = profile.localU(sample.getX(), sample.getY(), sample.getZ());
                double localV = profile.localV(sample.getX(), sample.getY(), sample.getZ());
                bounds.add(new Angles(localU, localV));
                if (Math.abs(localU) > extentU) {
                    extentU = Math.abs(localU);
                }
                if (Math.abs(localV) > extentV) {
                    extentV = Math.abs(localV);
                }
            }
            double spanU = 2.0 * extentU;
            double spanV = 2.0 * extentV;
            PointF primary = new PointF(-(float) extentU - 2.0F * (float) sliceThickness, -(float) extentV - 2.0F * (float) sliceThickness);
            int sizeU = (int) Math.ceil(spanU / sliceThickness) + 3;
            int sizeV = (int) Math.ceil(spanV / sliceThickness) + 3;
            Raster polarProfile = new Raster(primary, sizeU, sizeV, sliceThickness, false);
            polarProfile.fill(bounds, 1, null, false, true);
            polarProfile.finish();
            Color3 start = polarProfile.toIndex(0.0, 0.0);
            int clusterIndex = 1;
            List<Integer> neighbors = polarProfile.neighbors(start.x, start.y, clusterIndex, clusterIndex);
            if (CollectionUtils.isEmpty(neighbors)) {
                Log.logger.debug(lookupStrings[60]);
                return null;
            }
            List<Angles> merged = new ArrayList<>();
            for (Integer id : neighbors) {
                List<Cluster> parts = polarProfile.getLayers().get(id);
                if (CollectionUtils.isEmpty(parts)) {
                    continue;
                }
                for (Cluster part : parts) {
                    List<Integer> indices = part.getMembers();
                    if (CollectionUtils.isEmpty(indices)) {
                        continue;
                    }
                    for (Integer index : indices) {
                        merged.add(bounds.get(index.intValue()));
                    }
                }
            }
            if (CollectionUtils.isEmpty(merged)) {
                Log.logger.debug(lookupStrings[48]);
                return null;
            }
            Boundary boundary2 = new Boundary(merged);
            if (outputDir != null) {
                int imgW = polarProfile.getWidth();
                int imgH = polarProfile.getHeight();
                BufferedImage imgPre = polarProfile.render(polarProfile.getLayers(), imgW, imgH, 50);
                BufferedImage polarImage = new BufferedImage(imgW, imgH, imgPre.getType());
                Graphics2D polarDraw = polarImage.createGraphics();
                polarDraw.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                polarDraw.drawImage(imgPre, 0, 0, imgW, imgH, null);
                Angles boundsMin = boundary2.getMinPoint();
                Angles boundsMax = boundary2.getMaxPoint();
                Color3 minPixel = polarProfile.toIndex(boundsMin.x, boundsMin.y);
                Color3 maxPixel = polarProfile.toIndex(boundsMax.x, boundsMax.y);
                Angles polarUvStart = new Angles(minPixel.x, imgH - 1 - minPixel.y);
                Angles polarUvEnd = new Angles(maxPixel.x, imgH - 1 - maxPixel.y);
                Angles pixelU = boundary2.getStart();
                Angles pixelV = boundary2.getEnd();
                Color3 pixelUvU = polarProfile.toIndex(pixelU.x, pixelU.y);
                Color3 pixelUvV = polarProfile.toIndex(pixelV.x, pixelV.y);
                Angles drawU = new Angles(pixelUvU.x, imgH - 1 - pixelUvU.y);
                Angles drawV = new Angles(pixelUvV.x, imgH - 1 - pixelUvV.y);
                Drawing.drawLine(polarDraw, polarUvStart, polarUvEnd, Color.GREEN, null, null);
                Drawing.drawLine(polarDraw, drawU, drawV, Color.RED, null, null);
                polarDraw.dispose();
                String radiusLabel = String.format(lookupStrings[16], Double.valueOf(sliceThickness * 1000.0));
                String suffix = ImageFormat.JPG.extension();
                ImageLoader.writeImage(polarImage, outputDir.resolve(lookupStrings[42] + radiusLabel + suffix), ImageFormat.JPG);
            }
            return new Pair<>(profile, boundary2);
        }
        Log.logger.debug(lookupStrings[76]);
        return null;
    }

    private static PathResult solveBest(SolidBuilder plane, List<Gaussian> nodes, double targetWidth, Point2 center, boolean closed, Path outputDir, String folderName) {
        if (outputDir != null) {
            CollectionUtils.createFolder(outputDir, folderName, true);
        }
        if (CollectionUtils.isEmpty(nodes)) {
            return null;
        }
        Point32 origin = plane.centerPoint();
        Vector3 axis = new Vector3(plane.getAxis());
        SolidBuilder fittedPlane = new SolidBuilder();
        fittedPlane.setOrigin((Tuple3d) origin);
        fittedPlane.setDirection((Tuple3) axis, false);
        double bandRadius = Sizing.maxRadius(targetWidth);
        double primarySpacing = Sizing.innerRadius(targetWidth);
        double fallbackSpacing = Sizing.outerRadius(targetWidth);
        double[] sizeOptions;
        if (targetWidth == -1.0) {
            sizeOptions = Sizing.defaultSizes();
        } else {
            sizeOptions = new double[] { Sizing.minRadius(targetWidth) };
        }
        Map<Integer, PathResult> sampleMap = new HashMap<>();
        Map<Integer, AtomicBoolean> finishedFlags = new HashMap<>();
        for (int i = 0; i < sizeOptions.length; ++i) {
            finishedFlags.put(i, new AtomicBoolean(false));
        }
        for (int i = 0; i < sizeOptions.length; ++i) {
            double spacing = sizeOptions[i];
            new ExportTask(null, outputDir, spacing, fittedPlane, bandRadius, nodes, folderName, targetWidth, primarySpacing, fallbackSpacing, center, closed, finishedFlags, i, sampleMap).execute();
        }
        // Wait until every background task has reported completion.
        boolean allFinished = false;
        while (!allFinished) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                Log.logger.error(lookupStrings[63]);
                Log.logger.error(Log.stackTraceOf(e));
            }
            int pending = 0;
            for (AtomicBoolean flag : finishedFlags.values()) {
                if (!flag.get()) {
                    pending++;
                }
            }
            if (pending == 0) {
                allFinished = true;
            }
        }
        PathResult bestResult = null;
        for (int i = 0; i < sizeOptions.length; ++i) {
            PathResult candidate = sampleMap.get(i);
            if (candidate == null || candidate.getPoints() == null) {
                continue;
            }
            if (bestResult == null || candidate.getPoints().size() > bestResult.getPoints().size()) {
                bestResult = candidate;
            }
        }
        if (bestResult == null || bestResult.getBest() == null) {
            return null;
        }
        Point32 bestStart = bestResult.getBest().getKey()[0];
        Point32 bestEnd = bestResult.getBest().getKey()[1];
        Vector3 bestDirection = (bestStart != null && bestEnd != null) ? VectorMath.vectorBetween(bestStart, bestEnd) : null;
        if (bestDirection == null) {
            return null;
        }
        return bestResult;
    }

    private static List<SolidBuilder> buildOffsetPoints(Point32 root, Document3 rootDoc, double baseRadius, Vector3 axisDir, Document3 axisDoc, double angleRad, List<MeshFace> surfaces, List<Edge> edges, boolean allowGrowth, int maxSegmentCount, Map<CandidateList, CandidateList> refinementCache, Path outputDir) {
        List<SolidBuilder> frames = new ArrayList<>();
        List<Vector32> directions = new ArrayList<>();
        if (axisDir != null) {
            // An explicit axis overrides the direction search.
            Vector3 projected = Environment2.project(axisDir, axisDoc, rootDoc);
            Vector3 normalized = new Vector3(projected);
            normalized.normalize();
            Vector32 directionVec = new Vector32(normalized);
            SolidBuilder axisFrame = new SolidBuilder();
            axisFrame.setOrigin((Tuple3d) root);
            axisFrame.setNormal(directionVec, true);
            frames.add(axisFrame);
            return frames;
        }
        double cosLimit = Math.cos(VectorMath.degreesToRadians(2.0F));
        double searchSize = Sizing.radiusFor(baseRadius);

        List<Gaussian> zones = NodePool.sampleAround(root, rootDoc, searchSize, null, surfaces, edges, allowGrowth, maxSegmentCount, NodeFactory::new, 2, refinementCache);
        List<Vector3> axes = computeDirections(baseRadius, root, rootDoc, zones, cosLimit, outputDir);
        if (!CollectionUtils.isEmpty(axes)) {
            for (Vector3 axis : axes) {
                Vector32 vector32 = (axis != null) ? new Vector32(axis) : null;
                if (vector32 == null) {
                    continue;
                }
                vector32.normalize();
                directions.add(vector32);
            }
        }
        frames = collectFaceRings(directions, root, 0.0, angleRad, 2, true, true);
        return frames;
    }

    public static List<Vector3> computeDirections(double baseRadius, @NonNull Point32 root, Document3 rootDoc, List<Gaussian> samples, double cosLimit, Path outputDir) {
        if (CollectionUtils.isEmpty(samples)) {
            return null;
        }
        double[] angleRad = Sizing.anglesFor(baseRadius);
        List<Vector3> vectors = new ArrayList<>();
        for (double angle : angleRad) {
            Pair<SolidBuilder, Boundary> plane = fitBoundary(root, rootDoc, samples, 2.0 * angle, outputDir);
            SolidBuilder basis = (plane != null) ? plane.getKey() : null;
            Boundary boundary = (plane != null) ? plane.getValue() : null;
            if (basis != null && boundary != null) {
                Angles maxPoint = boundary.getCenter();
                Vector3 vectorMax = basis.vectorAt(maxPoint.x, maxPoint.y, 0.0);
                boolean similar = false;
                for (Vector3 vector : vectors) {
                    if (VectorMath.isSimilar(vectorMax, vector, cosLimit, true)) {
                        similar = true;
                        break;
                    }
                }
                if (!similar) {
                    vectors.add(vectorMax);
                }
            }
        }
        return vectors;
    }

    public static RunSegment buildPrimarySegment(@NonNull BuildContext context, List<Edge> edges, boolean allowGrowth, int maxSegmentCount,
                                                        Document3 doc, double clearancePadding, double baseRadius, boolean useAxis, Map<CandidateList, CandidateList> refinementCache, @NonNull String prefix) {
        Point32 root = context.getAnchor(doc);
        if (root == null) {
            String warning = prefix + lookupStrings[52];
            context.log.addEntryLogged(lookupStrings[37], warning, true);
            PropagationStatusMessage.send(context.target, Phase.DETECT, RunOutcome.DONE_FAIL, null, warning);
            return null;
        }
        String msg1 = lookupStrings[50];
        context.log.addEntryLogged(lookupStrings[37], prefix + msg1, true);
        if (context.axisVector != null) {
            String msg2 = lookupStrings[68] + CollectionUtils.join(context.axisVector, " ");
            context.log.addEntryLogged(lookupStrings[37], prefix + msg2, true);
        }
        if (context.startVector != null) {
            String msg2 = lookupStrings[8] + CollectionUtils.join(context.startVector, " ");
            context.log.addEntryLogged(lookupStrings[37], prefix + msg2, true);
        }
        if (context.endVector != null) {
            String msg2 = lookupStrings[83] + CollectionUtils.join(context.endVector, " ");
            context.log.addEntryLogged(lookupStrings[37], prefix + msg2, true);
        }
        double coneAngle = Math.PI / 6;
        List<SolidBuilder> plane = buildOffsetPoints(root, doc, baseRadius, context.axisVector, context.targetOwner, coneAngle, context.getFaces(), edges, allowGrowth, maxSegmentCount, refinementCache, context.outputDir);
        String msg2 = prefix + lookupStrings[25];
        context.log.addEntryLogged(lookupStrings[37], msg2, true);
        RunSegment base = finishSpan(plane, doc, context, edges, allowGrowth, maxSegmentCount, baseRadius, root, true, true, lookupStrings[46], context.outputDir, refinementCache, context.log, "\t" + prefix);
        if (base == null) {
            String msg3 = prefix + lookupStrings[14];
            context.log.addEntryLogged(lookupStrings[37], msg3, true);
            PropagationStatusMessage.send(context.target, Phase.DETECT, RunOutcome.DONE_FAIL, null, msg3);
            return null;
        }
        msg2 = lookupStrings[43] + CollectionUtils.join(base.getValues(false), " ") + lookupStrings[3] + CollectionUtils.formatFloat(Float.valueOf(base.getWidth(false)));
        context.log.addEntryLogged(lookupStrings[37], prefix + msg2, true);
        return base;
    }

    @Deprecated
    public static boolean applyMatch(RunSegment measure, RunStage stage, Tracker tracker, boolean convertMode, Map<CandidateList, CandidateList> cache, int threadCount, BuildBase base, @NonNull String prefix) {
        if (stage == null || stage.getPart() == null || stage.getPart().getFirstFace() == null) {
            return false;
        }
        List<MeshFace> fenceFaces = new ArrayList<>();
        fenceFaces.add(stage.getPart().getFirstFace());
        List<Edge> stageEdges = stage.getEdges();
        boolean advancedStart = tryExtend(0, measure, stageEdges, fenceFaces, tracker, false, 0, convertMode, null, base, prefix);
        boolean advancedEnd = tryExtend(1, measure, stageEdges, fenceFaces, tracker, false, 0, convertMode, null, base, prefix);
        if (!advancedStart && !advancedEnd) {
            return false;
        }
        return true;
    }
}
