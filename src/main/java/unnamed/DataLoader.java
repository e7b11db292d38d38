package unnamed;

import annotations.NonNull;

import geometry.ConstrainableBatch;

import java.awt.Color;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * Loads a model stream: a property header, then either a node table followed by the
 * objects it owns, or a legacy document block.
 */

@SuppressWarnings({
        "rawtypes", "unchecked"
})

public class DataLoader extends BaseLoader {

    public static final String KEY_NAME;
    public static final String KEY_VALUE;
    public static final String KEY_KIND;
    public static final String KEY_TAG;
    public static final String KEY_LABEL;

    private AtomicInteger processed = new AtomicInteger(0);
    private AtomicInteger skipped = new AtomicInteger(0);
    public int[] slotCounts = new int[12];
    public int mode = 0;
    private WindowManager context;
    protected ImportNode root = new ImportNode();
    private String filter = "";
    private ExternalResource options;
    private ArrayList<PropertyMap> entries = new ArrayList<>();
    private Consumer<Float> progressListener;
    private boolean validator;

    private static final String[] strings;

    static {
        String[] decoded = new String[65];
        int count = 0;
        // Two encoded sources, each split into length-prefixed chunks
        String[] sources = { "", "" };
        char[] firstChunkLengths = { '\u000f', '\u001f' };
        int[] keys = { 101, 87 };
        int[] mask = { 60, 119, 29, 1, 37, 24, 82 };
        for (int pass = 0; pass < 2; pass++) {
            String source = sources[pass];
            int sourceLength = source.length();
            char chunkLength = firstChunkLengths[pass];
            int position = -1;
            while (true) {
                position++;
                char[] chars = source.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    chars[index] = (char) (chars[index] ^ (keys[pass] ^ mask[index % 7]));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                position += chunkLength;
                if (position >= sourceLength) {
                    break;
                }
                chunkLength = source.charAt(position);
            }
        }
        strings = decoded;
        KEY_TAG = strings[17];
        KEY_VALUE = strings[21];
        KEY_KIND = strings[8];
        KEY_NAME = strings[41];
        KEY_LABEL = strings[27];
    }


    // ======================================================================
    // Initialization
    // ======================================================================

    public DataLoader(WindowManager windowManager, ExternalResource resource, ItemDetails details, boolean legacyMode, String importFilter, ProgressBar progressBar) {
        super(details);
        Settings[] settings = Serializer.getSettings();

        filter = importFilter;

        if (progressBar != null) {
            progressBar.begin(0);
            progressListener = v -> progressBar.update((float) v);
        }

        Arrays.fill(slotCounts, 0);

        context = windowManager;
        options = resource;
        validator = (options == null || options.getTarget() == null);

        if (settings == null) {
            Settings.verify(Settings.isReady());
        }
    }

    public DataLoader(WindowManager windowManager, ExternalResource resource) {
        super();

        Arrays.fill(slotCounts, 0);

        context = windowManager;
        options = resource;

        if (!Settings.isReady()) {
            Serializer.setSettings(new Settings[1]);
        }
    }

    // ======================================================================
    // Accessors
    // ======================================================================

    @Override
    public ImportNode getRootNode() {
        return root;
    }

    public ArrayList<PropertyMap> getEntries() {
        return entries;
    }

    public ImportNode getRoot() {
        return root;
    }

    public int getProcessedCount() {
        return processed.get();
    }

    public int getSkippedCount() {
        return skipped.get();
    }

    @Override
    public void readFrom(InputStreamReader reader) throws Exception {
    }

    @Override
    public Document3 load(ByteStreamReader reader) throws Exception {
        FileRecord record = (FileRecord) rowFilter.get(strings[0]);
        if (record == null) {
            Log.logger.error(strings[29]);
            return null;
        }

        if (!AppContext2.validate(record, options)) {
            Log.logger.error(strings[34]);
            return null;
        }

        long startTime = System.currentTimeMillis();
        int fileSize = reader.available();
        entries = new ArrayList<>();
        processed.set(0);
        skipped.set(0);
        PropertyMap typeCounts = new PropertyMap();
        long[] timings = new long[10];

        // --- Read PropertyMap header ---

        PropertyMap header = Serializer.readProperties(reader, progressDialog);
        if (header == null) {
            return null;
        }
        this.geom = (String) header.getValue(strings[56], null);

        // Parse the mode flags listed in the header
        boolean isParent = false;
        boolean useModID = false;
        boolean old = false;
        String mods = (String) header.get(strings[7]);
        if (mods != null) {
            for (String modToken : mods.split("")) {
                String[] parsed = modToken.trim().split("");
                String flag = parsed[0].trim().toLowerCase();
                if (flag.equals(strings[24])) {
                    isParent = true;
                } else if (flag.equals(strings[38])) {
                    if (parsed.length == 2) {
                        this.instance = parsed[1].trim();
                    }
                } else if (flag.equals(strings[1])) {
                    useModID = true;
                } else if (flag.equals(strings[6])) {
                    old = true;
                    Log.logger.debug(strings[55]);
                }
            }
        }

        // The filter counts as unchanged for parent streams or when the header names the same filter
        boolean sameFilter = false;
        if (isParent || ((String) header.get(strings[9])).toLowerCase().trim().equals(filter.toLowerCase().trim())) {
            sameFilter = true;
        }

        // --- Extract parameters from rowFilter ---

        Document3 targetDocument = (Document3) rowFilter.get(strings[64]);
        boolean legacySwap = rowFilter.getBoolean(strings[15], false);
        Color color = (Color) rowFilter.get(strings[5]);
        InsertOptions insertion = (InsertOptions) rowFilter.get(strings[11]);
        File targetFile = (File) rowFilter.get(strings[37]);
        int maxEntries = rowFilter.getInt(strings[40], Integer.MAX_VALUE);
        boolean addResults = rowFilter.getBoolean(strings[42], true);
        boolean center = rowFilter.getBoolean(strings[60], true);

        // --- Without the legacy flag the stream holds a node table followed by the objects ---

        Document3 layer;
        if (!old) {
            root.setProperties(new PropertyMap());
            root.setName(filter);
            PropertyMap metaProps = root.getProperties();
            metaProps.put(strings[32], header);

            PropertyMap mmMap = new PropertyMap();
            mmMap.put(strings[10], header.get(strings[51]));
            metaProps.put(strings[54], mmMap);
            metaProps.put(strings[22], sameFilter);

            List<ImportNode> temp = new ArrayList<>();
            List<ImportNode> up = new ArrayList<>();
            Map<Integer, ImportNode> nodes = new HashMap<>();

            int totalEntries = reader.readInt();

            for (int i = 0; i < totalEntries; i++) {
                PropertyMap body = Document3.readEntry(reader, geom, instance);
                if (body == null) {
                    continue;
                }
                int slot = (Integer) body.get(strings[23]);
                String chunkName = (String) body.get(strings[47]);

                int up0 = body.containsKey(strings[48]) ? (Integer) body.get(strings[48]) : Integer.MIN_VALUE;
                ImportNode node = new ImportNode();
                temp.add(node);
                node.setProperties(new PropertyMap());
                PropertyMap propsMap = node.getProperties();
                propsMap.put(strings[54], body);
                String name = useModID ? filter : chunkName;
                node.setName(name);
                nodes.put(slot, node);
                if (up0 == Integer.MIN_VALUE) {
                    Log.logger.debug(strings[63] + node.getName() + strings[25] + slot);
                    up.add(node);
                }
            }

            // Attach every node to its parent slot, or to the root when it has none
            Iterator<ImportNode> nodeIterator = temp.iterator();
            while (nodeIterator.hasNext()) {
                ImportNode node = nodeIterator.next();
                PropertyMap nodeProps = node.getProperties();
                PropertyMap body = (PropertyMap) nodeProps.get(strings[54]);
                int upSlot = (Integer) body.get(strings[30]);
                int parentSlot = body.containsKey(strings[48]) ? (Integer) body.get(strings[48]) : Integer.MIN_VALUE;
                ImportNode parent;
                if (parentSlot != Integer.MIN_VALUE) {
                    parent = nodes.get(parentSlot);
                } else {
                    parent = null;
                }
                if (parent != null) {
                    parent.addChild(node);
                } else {
                    root.addChild(node);
                }
            }

            Log.logger.debug(strings[49]);
            PropertyMap nodeRefs = new PropertyMap();
            layer = buildNode(targetDocument, root, context, record, color, addResults, legacySwap, progressDialog, nodeRefs);
            if (layer != null) {
                layer.attach(this);
            }
            switchMap.put(strings[57], layer);
            root.setComplete(true);
            Log.logger.debug(strings[61]);

            // The object count is either stored up front or implied by the end of the stream
            int remaining = 0;
            boolean counted = reader.readBoolean();
            if (counted) {
                remaining = reader.readInt();
            }
            int lastPercent = 0;
            while (counted ? remaining-- > 0 : reader.available() > 0) {
                if (processed.get() > maxEntries) {
                    break;
                }
                try {
                    reader.available();
                } catch (Exception e) {
                    Log.logger.error(strings[28]);
                    break;
                }
                long position = reader.position();
                float percent = 100.0F * position / fileSize;
                if (Math.floor(percent) != lastPercent) {
                    lastPercent = (int) Math.floor(percent);
                    if (progressListener != null) {
                        progressListener.accept(percent);
                    }
                    reportProgress(Long.valueOf(position), Long.valueOf(fileSize));
                }
                Constrainable obj = readPacket(reader, geom, instance, center, transform, insertion, targetFile, addResults,
                        legacySwap, null, options, nodes, root, nodeRefs, progressDialog, timings, typeCounts, processed, skipped);
                if (obj == null) {
                    break;
                }
            }

            if (progressDialog != null) {
                progressDialog.put(ItemDetails.STATUS, strings[46] + processed);
            }
            Iterator countIterator = typeCounts.entries().iterator();
            while (countIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) countIterator.next();
                int typeId = (Integer) entry.getKey();
                int typeCount = (Integer) entry.getValue();
                if (progressDialog != null) {
                    progressDialog.put(ItemDetails.STATUS, strings[43] + Constrainable.typeName(typeId) + strings[13] + typeCount);
                }
            }

            long elapsed = (System.currentTimeMillis() - startTime) / 1000L;
            long minutes = elapsed / 60L;
            long seconds = elapsed - 60L * minutes;
            Log.logger.info(String.format(strings[36], minutes, seconds));
            Log.logger.info(String.format(strings[39]));
            Log.logger.info(strings[33] + (int) (timings[0] / 1E09));
            Log.logger.info(strings[12] + (int) (timings[1] / 1E09));
            Log.logger.info(strings[31] + (int) (timings[2] / 1E09));
            Log.logger.info(strings[20] + (int) (timings[3] / 1E09));
            Log.logger.info(strings[19] + (int) (timings[4] / 1E09));
            Log.logger.info(strings[16] + (int) (timings[5] / 1E09));
        } else {
            String instanceName = reader.readUTF();
            if (!strings[62].equalsIgnoreCase(instanceName)) {
                return null;
            }
            String sRHS = reader.readUTF();
            if (!strings[2].equalsIgnoreCase(sRHS)) {
                return null;
            }
            layer = Document3.read(reader, geom, instance, targetDocument, useModID ? filter : null, root.getKind(), color, record, addResults, legacySwap, isParent, center, transform, insertion, targetFile,
                    progressDialog, timings, typeCounts, processed, skipped);

            if (layer != null) {
                layer.attach(this);
            }
            switchMap.put(strings[57], layer);
        }

        this.modelMeta = new ModelMetadata();
        this.modelMeta.format = DataFormat.MSZ.toString();
        this.modelMeta.geom = this.geom;
        this.modelMeta.instance = this.instance;
        this.modelMeta.legacy = old;
        return layer;
    }

    /**
     * Reads one Constrainable from the stream and adds it to its owning document.
     * Returns null if it cannot be read or is invalid.
     */
    public static Constrainable readPacket(ByteStreamReader reader, String geom, String instance,
                                           boolean useMod, ConstrainableBatch matrix,
                                           InsertOptions insertion, File targetFile,
                                           boolean addResults, boolean forceHidden,
                                           FileRecord record, ExternalResource resource,
                                           Map<Integer, ImportNode> nodes, ImportNode fallbackNode,
                                           PropertyMap refs, ItemDetails progressLabel,
                                           long[] timings, PropertyMap dupLog,
                                           @NonNull AtomicInteger processed,
                                           @NonNull AtomicInteger skipped) {

        long startTime = System.nanoTime();
        String nodeName = "";
        String sourceName = "";

        // Deserialize the Constrainable object from the stream
        Constrainable obj;
        try {
            obj = ConstrainableReader.read(reader, resource, geom, instance, useMod);
        } catch (Exception e) {
            Log.logger.error(strings[58]);
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
        if (obj != null && !obj.isValid()) {
            if (progressLabel != null) {
                progressLabel.put(strings[45], obj.getName());
            }
        }

        // Missing and invalid objects and objects outside the visible IDs are counted as skipped
        if (obj == null || !obj.isValid() || (WindowManager.visibleIds != null
                && !WindowManager.visibleIds.contains(obj.getId()))) {
            skipped.incrementAndGet();
            return obj;
        }

        if (timings != null) {
            timings[0] += System.nanoTime() - startTime;
        }
        startTime = System.nanoTime();

        // Apply batch transform
        if (matrix != null) {
            obj.apply(matrix);
        }

        if (timings != null) {
            timings[1] += System.nanoTime() - startTime;
        }
        startTime = System.nanoTime();

        // Resolve the owning document, either from the given record or from the node table
        Document3 document;
        FileRecord owner;
        if (record != null) {
            owner = record;
            document = owner.getDocument();
        } else {
            ImportNode targetNode = nodes.get((int) obj.getRefId());
            if (targetNode == null) {
                targetNode = fallbackNode;
                PropertyMap fallbackProps = fallbackNode.getProperties();
                if (fallbackProps != null && fallbackProps.containsKey(strings[22]) && fallbackNode.isReference()) {
                    targetNode = fallbackNode.getChild(0);
                }
            }
            if (timings != null) {
                timings[2] += System.nanoTime() - startTime;
            }
            startTime = System.nanoTime();

            document = (Document3) refs.get(targetNode);
            owner = refs.getRecord(targetNode);

            if (timings != null) {
                timings[3] += System.nanoTime() - startTime;
            }
            startTime = System.nanoTime();
            sourceName = targetNode.getProperties().getValue(strings[50], "");
            nodeName = targetNode.getProperties().getValue(strings[35], "");
        }

        if (!"".equals(sourceName)) {
            obj.setProperty(strings[59], sourceName + "" + obj.getName(), false);
        }
        if (!"".equals(nodeName)) {
            obj.setProperty(strings[3], nodeName, false);
        }

        if (timings != null) {
            timings[4] += System.nanoTime() - startTime;
        }
        startTime = System.nanoTime();

        int kind = (int) obj.getSize();
        processed.incrementAndGet();
        if (addResults && resource != null && resource.getTarget() != null) {
            resource.getTarget().insert(obj, owner, insertion, forceHidden, kind, targetFile);
        } else {
            document.add(obj);
        }
        obj.finish();

        if (timings != null) {
            timings[5] += System.nanoTime() - startTime;
        }
        startTime = System.nanoTime();
        if (dupLog != null) {
            dupLog.put(obj.getId(), dupLog.getInt(obj.getId(), 0) + 1);
        }

        if (processed.get() % (10 * 1000) == 0) {
            Log.logger.debug(strings[52] + processed.get());
        }

        return obj;
    }


    /**
     * Builds the FileRecord/Document tree from an ImportNode hierarchy.
     * Recursively creates FileRecords for each ImportNode and registers them in refs.
     */
    public static Document3 buildNode(Document3 document, ImportNode node, WindowManager windowManager,
                                      FileRecord record, Color color,
                                      boolean readOnly, boolean locked,
                                      ItemDetails progressLabel, PropertyMap refs) {
        if ((node == null) || (record == null)) {
            return null;
        }
        boolean emptyRecord = node.getProperties().getBoolean(strings[26], false);
        boolean isCopy = node.isLinked();

        if (emptyRecord && isCopy) {
            return buildNode(document, node.getChildren().get(0), windowManager, record, color, readOnly, locked, progressLabel, refs);
        }

        if (isCopy && (node.getOwner() == null)) {
            PropertyMap childProps = node.getChildren().get(0).getProperties();
            PropertyMap templateProps = (PropertyMap) childProps.get(strings[44]);
            String s = (templateProps != null) ? (String) templateProps.get(strings[14]) : null;
            Store store = new Store();
            if (s != null) {
                store.load(s);
            }
            store.add(strings[4]);
            if (templateProps != null) {
                templateProps.put(strings[53], store.save());
            }
        }

        FileRecord fileRecord = FileRecord.create(document, (PropertyMap) node.getProperties().get(strings[54]), windowManager, node.getName(), node.getKind(), color, record, readOnly, locked, progressLabel);

        Document3 created = fileRecord.getDocument();
        // Register import node -> (Document3, FileRecord) mapping for object routing
        refs.register(node, created, fileRecord);

        // build children
        if (node.getChildren() != null) {
            Iterator iter = node.getChildren().iterator();
            while (iter.hasNext()) {
                buildNode(null, (ImportNode) iter.next(), windowManager, fileRecord, color, readOnly, locked, progressLabel, refs);
            }
        }
        return created;
    }

}
