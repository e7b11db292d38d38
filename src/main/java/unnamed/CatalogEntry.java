/*
 * Represents one catalogue entry, either built for a new project or read from a catalogue XML file
 * by parseAll. A new entry starts with a random uuid, the current time as its version and the
 * session's licence; parsing overwrites these from the element. setTarget stamps a new version, so
 * the version tracks when a folder was last chosen. The project content is loaded only when
 * setPath is followed by prepare.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * An entry of a profile catalogue: a project of a user, the folder it goes to and how it was kept.
 * A catalogue file holds one element an entry, with its uuid and key as attributes and, as child
 * elements in this order, the catalogue's key, the display name, the type, the version, the licence
 * type, whether it is enabled and the working folder.
 */
public class CatalogEntry {

    private String name;
    private AccountInfo account;
    private String uuid = UUID.randomUUID().toString();
    private String key = "";
    private String id = "";
    private String displayName = "";
    private String subtitle = "";
    private String label = "";
    private ProductType type = ProductType.MYSURVEYPROJECT;
    /**
     * Milliseconds since the epoch at construction; setTarget or parsing replaces it later.
     */
    private long version = System.currentTimeMillis();
    /**
     * Each new entry creates a SessionStore to read the current licence, including entries whose
     * licence parseAll then overwrites.
     */
    private LicenseType licenseType = new SessionStore().getLicense();
    private boolean enabled = true;
    private Path target;
    private Path accountRoot;
    private boolean usesNewFolder;
    private Path path;
    private String content;

    /** The entry of the name for the project, whose name is added to the entry's. */
    public CatalogEntry(String name, AccountInfo account) {
        // Without an account the name is kept as given; otherwise the account's suffix is
        // appended.
        this.name = account == null ? name : name + account.nameSuffix(true);
        this.account = account;
    }

    /**
     * The entries of the catalogue file.
     * @param catalogKey the key of the catalogue whose entries are read, or null for all
     */
    public static List<CatalogEntry> parseAll(File file, String catalogKey)
            throws SAXException, IOException, ParserConfigurationException {
        // Uses the default DocumentBuilderFactory settings; each element child of the root element
        // is treated as one entry.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        List<CatalogEntry> entries = new ArrayList<>();
        for (Element element : children(root)) {
            List<Element> values = children(element);
            // Skips elements with fewer than six child elements, and, when catalogKey is given,
            // those whose first child's text differs from it.
            if (values.size() < 6 || catalogKey != null && !catalogKey.equals(values.get(0).getTextContent())) {
                continue;
            }
            CatalogEntry entry = new CatalogEntry("", null);
            NamedNodeMap attributes = element.getAttributes();
            // Attributes are told apart by their value, not their name: a value that round-trips
            // as a canonical UUID becomes the uuid, and any other becomes both key and name. Where
            // several attributes qualify, the last one read wins.
            for (int i = 0; i < attributes.getLength(); i++) {
                String value = attributes.item(i).getNodeValue();
                if (isUuid(value)) {
                    entry.uuid = value;
                } else {
                    entry.setKey(value);
                    entry.name = value;
                }
            }
            // The child elements are read by position, not by tag name, so their order in the file
            // must match.
            entry.id = values.get(0).getTextContent();
            entry.displayName = values.get(1).getTextContent();
            // valueOf throws IllegalArgumentException and parseLong throws NumberFormatException
            // on unknown or malformed text, which ends the whole parse rather than skipping that
            // entry.
            entry.type = ProductType.valueOf(values.get(2).getTextContent());
            entry.version = Long.parseLong(values.get(3).getTextContent());
            entry.licenseType = LicenseType.valueOf(values.get(4).getTextContent());
            entry.enabled = Boolean.parseBoolean(values.get(5).getTextContent());
            // The seventh child, the working folder, is optional.
            if (values.size() > 6) {
                entry.target = Paths.get(values.get(6).getTextContent());
            }
            entries.add(entry);
        }
        return entries;
    }

    private static List<Element> children(Node parent) {
        List<Element> elements = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element element) {
                elements.add(element);
            }
        }
        return elements;
    }

    private static boolean isUuid(String value) {
        try {
            // Comparing the round trip rejects text that UUID.fromString accepts but does not
            // write back the same way, such as upper-case digits or shortened groups.
            return UUID.fromString(value).toString().equals(value);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The key of the catalogue that the entry was read from. */
    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = Session.normalize(key);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ProductType getType() {
        return type;
    }

    /** When the entry was made or last given a folder, which orders the entries. */
    public long getVersion() {
        return version;
    }

    public long getSortKey() {
        return version;
    }

    public LicenseType getLicenseType() {
        return licenseType;
    }

    /** Whether the entry is used, as the catalogue file writes it. */
    public String isEnabled() {
        return String.valueOf(enabled);
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }

    /** The folder that the project goes to. */
    public void setTarget(Path target) {
        this.target = target;
        this.version = System.currentTimeMillis();
    }

    public String getStorageDir() {
        return target == null ? null : target.toString();
    }

    public String getLocation() {
        return target != null ? target.toString() : subtitle;
    }

    public void setAccountRoot(Path accountRoot) {
        this.accountRoot = accountRoot;
    }

    /** The project's own folder, else the one it goes to, else none. */
    public Path getHomeFolder() {
        if (accountRoot != null) {
            return accountRoot;
        }
        // Returns the empty path rather than null, so callers always get a Path.
        return target != null ? target : Paths.get("");
    }

    /** Whether the project goes to a new folder of its own rather than the chosen one. */
    public boolean isSharedMode() {
        return usesNewFolder;
    }

    public void setUsesNewFolder(boolean usesNewFolder) {
        this.usesNewFolder = usesNewFolder;
    }

    /** The project file that the entry's content is read from. */
    public void setPath(Path path) {
        this.path = path;
    }

    /** Reads the content of the project file, where there is one; an error is logged. */
    public void prepare() {
        try {
            // A missing path or one that is not a regular file sets content to null; on a read
            // error content keeps its former value.
            content = path != null && Files.isRegularFile(path) ? Files.readString(path) : null;
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        // Falls back to the name while no label has been set.
        return label.isEmpty() ? name : label;
    }
}
