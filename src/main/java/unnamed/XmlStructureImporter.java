/*
 * Reads an XML description of classes and positioned items into an ImportNode tree, then mirrors
 * that tree as folders and records under a target FileRecord. applyXml drives the flow. parseFile
 * builds the tree: class elements become nodes linked by parent id, and item elements become
 * ImportName objects hung on their class node or on the root. collectEmptyNodes gathers nodes that
 * hold nothing, and importNode finds or creates one folder per node and inserts the created items.
 * One map of created items, keyed by key, is shared across the import so that older records with a
 * matching key in the target folder can be handed to the window manager afterwards.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlStructureImporter {
    /**
     * Passed to every Document3 and item created during import, and receives the request listing
     * replaced records.
     */
    private WindowManager windowManager;
    /**
     * Copied onto every item that parseFile builds, so a setListener call only affects later
     * parses.
     */
    private ItemDetails listener;
    /**
     * Shared by all instances. The static initializer sets it to 7, parseFile increments it while
     * Settings.isActive() holds, and flagMarker reports whether it is zero.
     */
    private static int flag;

    /**
     * Filled once by the static initializer; every element name, attribute name, property key and
     * log prefix below is looked up here by index.
     */
    private static final String[] strings;

    // decodes the string table
    static {
        String[] decoded = new String[49];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int partLength = 14;
        setFlag(7);
        int key = 48;
        boolean secondPart = false;
        int offset = -1;
        // Each pass cuts a segment from data, XORs every char with key ^ mask (mask cycling
        // through seven values by position) and interns the result. The char just after a segment
        // gives the next segment's length. When data runs out, the loop switches once to a second
        // data string with its own key and first length, and stops when that one runs out.
        while (true) {
            offset++;
            String part = data.substring(offset, offset + partLength);
            char[] chars = part.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                case 0: mask = 76; break;
                case 1: mask = 118; break;
                case 2: mask = 99; break;
                case 3: mask = 1; break;
                case 4: mask = 32; break;
                case 5: mask = 119; break;
                default: mask = 2; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += partLength;
            if (offset < dataLength) {
                partLength = data.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            partLength = 5;
            offset = -1;
            key = 113;
            secondPart = true;
        }
        strings = decoded;
    }

    public XmlStructureImporter(WindowManager windowManager, ItemDetails listener) {
        // The marker is read before any field is set; a non-zero marker, meaning the static flag
        // is still 0, makes the constructor call Settings.enforce with the current active state.
        int marker = flagMarker();
        this.listener = null;
        this.windowManager = windowManager;
        this.setListener(listener);
        if (marker != 0) Settings.enforce(Settings.isActive());
    }

    public void setListener(ItemDetails listener) {
        this.listener = listener;
    }

    /**
     * Returns false for null. Returns true for a node without id, for one with at least one item,
     * or for one with any descendant that qualifies. Example: a node with an id, no items and one
     * child whose own child has an item yields true after two recursive calls; a leaf with an id
     * and an empty item list yields false.
     */
    private static boolean hasContent(ImportNode node) {
        boolean result = false;
        if (node == null) return result;

        // a node without id counts as content
        if (node.getId() == null) {
            return true;
        }
        result = true;

        // has direct items → content
        List items = node.getItems();
        if (items != null && items.size() > 0) {
            return result;
        }

        // check children recursively
        if (node.getChildren() != null && node.getChildren().size() != 0) {
            Iterator iterator = node.getChildren().iterator();
            while (iterator.hasNext()) {
                ImportNode child = (ImportNode) iterator.next();
                if (XmlStructureImporter.hasContent(child)) return result;
            }
        }
        return false;
    }

    /**
     * Walks the tree depth first, parent before children, adding one PropertyMap per node without
     * content that holds its id and the node itself. Children are visited even when their parent
     * was added, so an empty subtree contributes every node in it.
     */
    private void collectEmptyNodes(ImportNode node, List<PropertyMap> list) {
        if (node == null) return;

        if (!XmlStructureImporter.hasContent(node)) {
            PropertyMap entry = new PropertyMap();
            entry.put(strings[30], node.getId());
            entry.put(strings[45], node);
            list.add(entry);
        }

        if (node.getChildren() != null) {
            Iterator iterator = node.getChildren().iterator();
            while (iterator.hasNext()) {
                ImportNode child = (ImportNode) iterator.next();
                this.collectEmptyNodes(child, list);
            }
        }
    }

    /**
     * Returns false only when parsing yields no tree; otherwise it returns true, even when nothing
     * was imported. type goes to parseFile, where it picks the root and filters item kinds.
     */
    public boolean applyXml(String filePath, FileRecord targetFolder, String type) {
        boolean result = false;

        ImportNode rootNode = this.parseFile(filePath, type);
        if (rootNode == null) return result;

        List<PropertyMap> entries = new ArrayList<>();
        this.collectEmptyNodes(rootNode, entries);

        // Each collected entry is read back under two keys. Entries lacking either node are
        // skipped; otherwise the first node is moved into the second.
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            PropertyMap entry = (PropertyMap) iterator.next();

            ImportNode movedNode = (ImportNode) entry.get(strings[14]);
            ImportNode targetNode = (ImportNode) entry.get(strings[39]);
            if (movedNode == null || targetNode == null) continue;
            movedNode.moveInto(targetNode);
        }

        // Root items are imported only inside this check, so a root with no child classes imports
        // nothing, not even its own items.
        if (rootNode.getChildren() != null) {
            // One map serves the whole import; every created item is recorded by key, so equal
            // keys across folders resolve to the last item created.
            HashMap<String, Constrainable> existingMap = new HashMap<>();
            Iterator iterator2 = rootNode.getChildren().iterator();
            while (iterator2.hasNext()) {
                ImportNode child = (ImportNode) iterator2.next();
                this.importNode(child, targetFolder, existingMap);
            }
            // items that match no class are held on the root: they go into the root's own folder
            if (rootNode.getItems() != null) {
                // A fresh node carries the root's properties and items but no children, so
                // importNode files only those items and does not walk the class nodes a second
                // time.
                ImportNode rootItems = new ImportNode();
                rootItems.setProperties(rootNode.getProperties());
                rootItems.setItems(rootNode.getItems());
                this.importNode(rootItems, targetFolder, existingMap);
            }

            // A record already in the target folder is collected when its key matches a newly
            // created item but it is a different object; the new items themselves match by
            // identity and stay.
            List discarded = new ArrayList();
            targetFolder.forEach(constrainable -> {
                Constrainable match = existingMap.get(constrainable.getKey());
                if (match != null && constrainable != match) {
                    discarded.add(constrainable);
                }
            });

            // The window manager gets a request only when something was collected; the request
            // holds the list and a true flag.
            if (!Lists.isEmpty((Collection) discarded)) {
                PropertyMap fc = new PropertyMap();
                fc.put(strings[8], discarded);
                fc.put(strings[0], Boolean.valueOf(true));
                this.windowManager.dispatch(fc);
            }
        }

        // Pending project work is flushed before one structure change is announced on the target
        // folder, whatever was imported.
        Project2.flush();
        targetFolder.getEvents().fire(ChangeType.STRUCTURE_MODIFIED, targetFolder, false, null);
        return true;
    }

    /**
     * Gets the folder named by the node's name property under parent, then inserts each item the
     * node holds, then recurses into the children with that folder as their parent.
     */
    public void importNode(ImportNode node, FileRecord parent, Map<String, Constrainable> existingMap) {
        if (node == null) return;

        ExternalResource externalResource = AppContext2.resolve(parent, ExternalResource.class);
        // One timestamp per call serves the folder's created and modified dates and every item
        // created at this level; each recursive call takes its own.
        Date lastUpdate = new Date();
        String folderName = (String) node.getProperties().get(strings[22]);
        List linkedFiles = null;
        linkedFiles = node.getItems();

        FileRecord folderRecord = parent.find(folderName, null);
        // A folder is created when none matches the name or the match has no data; the new
        // Document3 is inserted through the transactions of the resource resolved from parent.
        if ((folderRecord != null ? folderRecord.getData() : null) == null) {
            Document3 document3 = new Document3(this.windowManager);
            document3.setName(folderName, false);
            document3.setCreated(lastUpdate);
            document3.setModified(lastUpdate, false);
            folderRecord = externalResource.getTransactions().insert(document3, parent, true);
        }

        if (linkedFiles != null) {
            int i = 0;
            while (i < linkedFiles.size()) {
                ImportName item = (ImportName) linkedFiles.get(i);
                Constrainable created = null;
                // Items whose create returns null are skipped and never reach existingMap.
                if ((created = item.create(this.windowManager, externalResource, false, false)) != null) {
                    created.setCreated(lastUpdate);
                    created.setModified(lastUpdate);
                    // Inserted with all InsertOptions false and position -1. A later item with an
                    // equal key replaces the earlier one in the map.
                    externalResource.getTransactions().insert(
                            created, folderRecord,
                            new InsertOptions(false, false, false),
                            true, -1, null);
                    existingMap.put(created.getKey(), created);
                }
                ++i;
            }
        }

        if (node.getChildren() != null) {
            Iterator iterator = node.getChildren().iterator();
            while (iterator.hasNext()) {
                ImportNode child = (ImportNode) iterator.next();
                this.importNode(child, folderRecord, existingMap);
            }
        }
    }

    /**
     * Returns the root of a new tree, or null when the file can't be parsed or any later step
     * throws. fileType picks the root's id and folder name and limits which item kinds are kept;
     * null keeps all kinds.
     */
    public ImportNode parseFile(String filePath, String fileType) {
        int startFlag = getFlag();
        ImportNode rootNode = null;
        try {
            // External general and parameter entities and external DTD loading are switched off
            // before parsing. A factory that rejects a feature keeps its defaults instead of
            // failing.
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            try {
                dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException e) {
                // parser does not know these features; keep its defaults
            }
            Document d = null;
            File file = new File(filePath);

            // A parse failure is logged with the path and returns null directly, which also skips
            // the flag update at the end.
            try {
                d = dbFactory.newDocumentBuilder().parse(file);
            } catch (Exception e) {
                Log.logger.error(strings[29] + filePath);
            }

            if (d == null) return null;

            d.getDocumentElement().normalize();
            Element docNode = d.getDocumentElement();
            PropertyMap classes = new PropertyMap();

            // First pass: each class element becomes a node keyed by its id attribute, with its
            // name and parent id stored as properties. Nothing is linked yet, so a parent may
            // appear after its children in the file.
            NodeList nodeClass = docNode.getElementsByTagName(strings[31]);
            if (nodeClass != null && nodeClass.getLength() > 0) {
                int index = 0;
                while (index < nodeClass.getLength()) {
                    Element classNode = (Element) nodeClass.item(index);
                    String id = XmlUtil.getAttribute(classNode, strings[28]);
                    String name = XmlUtil.getAttribute(classNode, strings[34]);
                    String pid = XmlUtil.getAttribute(classNode, strings[7]);

                    ImportNode node = new ImportNode();
                    PropertyMap props = new PropertyMap();
                    node.setId(id);
                    props.put((Object) strings[26], (Object) name);
                    props.put((Object) strings[42], (Object) pid);
                    node.setProperties(props);

                    classes.put(id, node);
                    ++index;
                }
            }

            PropertyMap prop = new PropertyMap();
            String className = null;
            // Null and each recognised type give the root a fixed id and folder name; an unknown
            // type uses one string for both.
            if (fileType == null) {
                rootNode = new ImportNode();
                className = strings[12];
                rootNode.setId(className);
                prop.put((Object) strings[22], (Object) strings[36]);
                rootNode.setProperties(prop);
            } else {
                String selectedType = fileType;

                if (selectedType.equals(strings[27])) {
                    rootNode = new ImportNode();
                    className = strings[41];
                    rootNode.setId(className);
                    prop.put((Object) strings[22], (Object) strings[13]);
                    rootNode.setProperties(prop);
                } else if (selectedType.equals(strings[44])) {
                    rootNode = new ImportNode();
                    className = strings[46];
                    rootNode.setId(className);
                    prop = new PropertyMap();
                    prop.put((Object) strings[22], (Object) strings[37]);
                    rootNode.setProperties(prop);
                } else if (selectedType.equals(strings[3])) {
                    rootNode = new ImportNode();
                    className = strings[47];
                    rootNode.setId(className);
                    prop.put((Object) strings[22], (Object) strings[43]);
                    rootNode.setProperties(prop);
                } else if (selectedType.equals(strings[19])) {
                    rootNode = new ImportNode();
                    className = strings[9];
                    rootNode.setId(className);
                    prop.put((Object) strings[22], (Object) strings[24]);
                    rootNode.setProperties(prop);
                } else {
                    rootNode = new ImportNode();
                    rootNode.setId(strings[36]);
                    prop.put((Object) strings[22], (Object) strings[36]);
                    rootNode.setProperties(prop);
                }
            }

            // Second pass: a class whose parent id names another class becomes that class's child;
            // a missing or unknown parent id puts it under the root.
            int classIndex = 0;
            while (classIndex < classes.size()) {
                String classId = (String) classes.keyAt(classIndex);
                ImportNode classNodeEntry = (ImportNode) classes.get(classId);
                String parentId = (String) classNodeEntry.getProperties().get(strings[6]);
                ImportNode parentNode = (ImportNode) classes.get(parentId);
                if (parentNode != null) {
                    parentNode.addChild(classNodeEntry);
                } else {
                    rootNode.addChild(classNodeEntry);
                }
                ++classIndex;
            }

            // Item elements: the id attribute decides the item's kind, and classKey names its
            // owning class.
            nodeClass = docNode.getElementsByTagName(strings[33]);
            if (nodeClass != null && nodeClass.getLength() > 0) {
                int itemIndex = 0;
                while (itemIndex < nodeClass.getLength()) {
                    double amountA = 0.0;
                    double amountB = 0.0;
                    double amountC = 0.0;
                    double amountD = 0.0;
                    Element classNode = (Element) nodeClass.item(itemIndex);
                    String id = XmlUtil.getAttribute(classNode, strings[1]);
                    String name = XmlUtil.getAttribute(classNode, strings[25]);
                    String classKey = XmlUtil.getAttribute(classNode, strings[4]);
                    Globals.Matrix2 matrix2 = new Globals.Matrix2();

                    // Four attributes each hold three space-separated numbers that fill one matrix
                    // column, rows 0 to 2; for example "1 0 0" sets m00=1, m10=0, m20=0. Fewer
                    // than three values, or a double space that yields an empty token, throws, and
                    // the outer catch then discards the whole tree.
                    String[] coords = null;
                    coords = XmlUtil.findAttribute(classNode, strings[23])
                            .trim().split(" ");
                    matrix2.m00 = Double.parseDouble(coords[0].trim());
                    matrix2.m10 = Double.parseDouble(coords[1].trim());
                    matrix2.m20 = Double.parseDouble(coords[2].trim());

                    coords = XmlUtil.findAttribute(classNode, strings[10])
                            .trim().split(" ");
                    matrix2.m01 = Double.parseDouble(coords[0].trim());
                    matrix2.m11 = Double.parseDouble(coords[1].trim());
                    matrix2.m21 = Double.parseDouble(coords[2].trim());

                    coords = XmlUtil.findAttribute(classNode, strings[5])
                            .trim().split(" ");
                    matrix2.m02 = Double.parseDouble(coords[0].trim());
                    matrix2.m12 = Double.parseDouble(coords[1].trim());
                    matrix2.m22 = Double.parseDouble(coords[2].trim());

                    coords = XmlUtil.findAttribute(classNode, strings[11])
                            .trim().split(" ");
                    matrix2.m03 = Double.parseDouble(coords[0].trim());
                    matrix2.m13 = Double.parseDouble(coords[1].trim());
                    matrix2.m23 = Double.parseDouble(coords[2].trim());
                    // m33 is set explicitly so the matrix carries a bottom-right 1, which the
                    // attributes never supply.
                    matrix2.m33 = 1.0;

                    // The four amounts are optional and stay 0.0 when their attribute is absent.
                    String numValue = XmlUtil.findAttribute(classNode, strings[21]);
                    if (numValue != null) {
                        amountA = Double.parseDouble(numValue);
                    }

                    if ((numValue = XmlUtil.findAttribute(classNode, strings[48])) != null) {
                        amountB = Double.parseDouble(numValue);
                    }

                    if ((numValue = XmlUtil.findAttribute(classNode, strings[15])) != null) {
                        amountC = Double.parseDouble(numValue);
                    }

                    if ((numValue = XmlUtil.findAttribute(classNode, strings[40])) != null) {
                        amountD = Double.parseDouble(numValue);
                    }

                    // Each item keeps its source element through a Store added to its properties.
                    Store store = new Store();
                    store.setSource(classNode);

                    if (id.equals(strings[35])) {
                        if (fileType == null || fileType.equals(strings[35])) {
                            ItemKindOne itemKindOne = new ItemKindOne();
                            itemKindOne.amountA = amountA;
                            itemKindOne.amountB = amountB;
                            itemKindOne.amountC = amountC;
                            itemKindOne.amountD = amountD;
                            // Spaces are removed from the name, so "Main Hall" becomes "MainHall".
                            itemKindOne.setName(name.replace(" ", ""));
                            itemKindOne.setMatrix(matrix2);

                            itemKindOne.properties.add(store);
                            itemKindOne.properties.put(strings[32], (Object) id);
                            itemKindOne.listener = this.listener;
                            // Attached under the class named by classKey, or under the root when
                            // no class has that id.
                            this.attachChild(itemKindOne, classKey, classes, rootNode);
                        }
                    } else if (id.equals(strings[20])) {
                        // Here the type must equal the item's own id for the item to be kept.
                        if (fileType == null || fileType.equals(id)) {
                            ItemKindTwo itemKind2 = new ItemKindTwo();
                            itemKind2.amountA = amountA;
                            itemKind2.amountB = amountB;
                            itemKind2.amountC = amountC;
                            itemKind2.amountD = amountD;
                            itemKind2.setName(name.replace(" ", ""));
                            itemKind2.setMatrix(matrix2);

                            itemKind2.properties.add(store);
                            itemKind2.properties.put(strings[16], (Object) id);
                            itemKind2.listener = this.listener;
                            this.attachChild(itemKind2, classKey, classes, rootNode);
                        }
                    } else if (id.equals(strings[18])) {
                        if (fileType == null || fileType.equals(id)) {
                            ItemKindTwo itemKind2 = new ItemKindTwo();
                            itemKind2.amountA = amountA;
                            itemKind2.amountB = amountB;
                            itemKind2.amountC = amountC;
                            itemKind2.amountD = amountD;
                            itemKind2.setName(name.replace(" ", ""));
                            itemKind2.setMatrix(matrix2);

                            itemKind2.properties.add(store);
                            itemKind2.properties.put(strings[32], (Object) id);
                            itemKind2.listener = this.listener;
                            this.attachChild(itemKind2, classKey, classes, rootNode);
                        }
                    } else if (id.equals(strings[38]) || id.equals(strings[2])) {
                        // This branch accepts two ids but filters only against the first, so with
                        // a non-null type an item with the second id is kept only when the type
                        // equals the first id.
                        if (fileType == null || fileType.equals(strings[38])) {
                            ItemKindThree itemKind3 = new ItemKindThree();
                            itemKind3.amountA = amountA;
                            itemKind3.amountB = amountB;
                            itemKind3.amountC = amountC;
                            itemKind3.amountD = amountD;
                            itemKind3.label = id;
                            itemKind3.setName(name.replace(" ", ""));
                            itemKind3.setMatrix(matrix2);

                            itemKind3.properties.add(store);
                            itemKind3.properties.put(strings[32], (Object) id);
                            itemKind3.listener = this.listener;
                            this.attachChild(itemKind3, classKey, classes, rootNode);
                        }
                    }
                    ++itemIndex;
                }
            }
        } catch (Exception e) {
            Log.logger.error(strings[17] + e.getMessage());
            rootNode = null;
        }
        // Reached after success and after caught failures, but not after the early null return
        // above; while settings are active, the flag grows by one per such parse.
        if (Settings.isActive()) {
            startFlag++;
            setFlag(startFlag);
        }
        return rootNode;
    }

    /**
     * Hangs the item on the class node named by classKey, or on the root when no class matches,
     * creating the item list on first use.
     */
    private void attachChild(ImportName item, String classKey,
            PropertyMap classes, ImportNode rootNode) {
        ImportNode parent = (ImportNode) classes.get(classKey);
        if (parent == null) {
            parent = rootNode;
        }

        List items = parent.getItems();
        if (items == null) {
            items = new ArrayList();
            parent.setItems(items);
        }
        items.add(item);
    }

    public static void setFlag(int flag) {
        XmlStructureImporter.flag = flag;
    }

    public static int getFlag() {
        return flag;
    }

    /**
     * Returns 77 while the static flag is 0 and 0 otherwise; the constructor treats any non-zero
     * result as its trigger.
     */
    public static int flagMarker() {
        if (XmlStructureImporter.getFlag() == 0) {
            return 77;
        }
        return 0;
    }

    private static Exception passThrough(Exception exception) {
        return exception;
    }
}
