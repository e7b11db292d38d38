package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class ProfileCatalog implements Storable {

   public List<CatalogEntry> sortedEntries() {
      List<CatalogEntry> list = new ArrayList<>(entries.values());
      list.sort(reverseOrder);
      return list;
   }

   private boolean dirty = false;
   private UUID uuid = null;
   private String displayName = "";
   private String key = "";
   private String subtitle = "";
   private String label = "";
   private String version = "";
   private String author = "";
   private Map<String, CatalogEntry> entries;

   private boolean enabled = false;
   private LicenseType type;
   private boolean bundled;
   private boolean readOnly;

   private static final String[] strings;
   private static final Comparator<CatalogEntry> reverseOrder;
   public static final FileMatcher marker;

   private static ProfileCatalog[] createDefaults() {
      ProfileCatalog[] catalogs = new ProfileCatalog[]{new ProfileCatalog(strings[1], strings[42], strings[18], "", "", false, LicenseType.EDFSTANDARD), new ProfileCatalog(strings[47], strings[30], strings[29], "", "", false, LicenseType.EDFSTANDARD), new ProfileCatalog(strings[7], strings[45], strings[8], "", "", true, LicenseType.EDFAVANCEE), new ProfileCatalog(strings[19], strings[10], strings[5], "", "", false, LicenseType.EDFAVANCEE), new ProfileCatalog(strings[11], strings[12], strings[25], "", "", false, LicenseType.EDFSTANDARD), new ProfileCatalog(strings[37], strings[43], strings[13], "", "", false, LicenseType.EDFSTANDARD), new ProfileCatalog(strings[6], strings[31], strings[2], "", "", false, LicenseType.EDFSTANDARD), new ProfileCatalog(strings[16], strings[20], strings[14], "", "", true, LicenseType.EDFAVANCEE), new ProfileCatalog(strings[32], strings[40], strings[3], "", "", false, LicenseType.EDFAVANCEE), new ProfileCatalog(strings[48], strings[35], strings[17], "", "", false, LicenseType.EDFSTANDARD), new ProfileCatalog(strings[37], strings[43], strings[13], "", "", false, LicenseType.EDFSTANDARD), new ProfileCatalog(strings[6], strings[31], strings[2], "", "", false, LicenseType.EDFSTANDARD), new ProfileCatalog(strings[16], strings[20], strings[14], "", "", true, LicenseType.EDFAVANCEE), new ProfileCatalog(strings[32], strings[40], strings[3], "", "", false, LicenseType.EDFAVANCEE), new ProfileCatalog(strings[48], strings[35], strings[17], "", "", false, LicenseType.EDFSTANDARD)};
      return catalogs;
   }

   public ProfileCatalog(String displayName, String key) {
      this(displayName, key, key, "", "", "", false, LicenseType.UNDEFINED);
   }

   private ProfileCatalog(String displayName, String subtitle, String label, String version, String author, boolean enabled, LicenseType type) {
      this(displayName, displayName, subtitle, label, version, author, enabled, type);
   }

   private ProfileCatalog(String displayName, String key, String subtitle, String label, String version, String author, boolean enabled, LicenseType type) {
      this.setKey(key);
      this.setDisplayName(displayName);
      this.setSubtitle(subtitle);
      this.setLabel(label);
      this.setVersion(version);
      this.setAuthor(author);
      this.setEnabled(enabled);
      this.setType(type);
      this.uuid = UUID.randomUUID();
      this.entries = new HashMap<>();
   }

   public void setBundled(boolean bundled) {
      this.bundled = bundled;
   }

   public boolean isBundled() {
      return this.bundled;
   }

   public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
   }

   public boolean isReadOnly() {
      return this.readOnly;
   }

   public String getDisplayName() {
      return this.displayName;
   }

   public void setDisplayName(String displayName) {
      this.displayName = displayName;
   }

   public String getKey() {
      return this.key;
   }

   public void setKey(String value) {
      this.key = Session.normalize(value);
   }

   public String getSubtitle() {
      return this.subtitle;
   }

   public void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
   }

   public String getLabel() {
      return this.label;
   }

   public void setLabel(String label) {
      this.label = label;
   }

   public String getVersion() {
      return this.version;
   }

   public void setVersion(String version) {
      this.version = version;
   }

   public String getAuthor() {
      return this.author;
   }

   public void setAuthor(String author) {
      this.author = author;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public LicenseType getType() {
      return this.type;
   }

   public void setType(LicenseType type) {
      this.type = type;
   }

   public boolean isDirty() {
      return this.dirty;
   }

   public void setDirty(boolean dirty) {
      this.dirty = dirty;
   }

   public UUID getUuid() {
      return this.uuid;
   }

   public void setUuid(UUID uuid) {
      this.uuid = uuid;
   }

   public String buildFileName(Document4 options) {
      return buildFileName(this.displayName, options);
   }

   public static String buildFileName(String name, Document4 options) {
      String normalized = Session.normalize(name);
      return (new StringBuilder(String.valueOf(normalized))).append("").append(options.nameSuffix(true)).append(strings[51]).toString();
   }

   public static boolean fileExists(Path path, String name, Document4 options) {
      return path.resolve(buildFileName(name, options)).toFile().exists();
   }

   public static boolean isNameAvailable(String name, Path path, Document4 options) {
      return !fileExists(path, name, options);
   }

   public CatalogEntry findEntry(String name, AccountInfo account) {
      String lookupKey = name.toUpperCase();
      if (account != null) {
         lookupKey = new StringBuilder(String.valueOf(name)).append("").append(account.nameSuffix(true)).toString();
      }

      CatalogEntry fallback = this.entries.get(name);
      return this.entries.getOrDefault(lookupKey, fallback);
   }

   public CatalogEntry getOrCreateEntry(Session session, AccountInfo account) {
      CatalogEntry entry = this.findEntry(session.getName(), account);
      if (entry == null) {
         String s = session.getName();
         entry = new CatalogEntry(s, account);
         entry.setDisplayName(session.displayNameFor(account, true));
         entry.setSubtitle(session.subtitleFor(account));
         entry.setKey(s);
         entry.setLabel(session.labelFor(account));
         this.addEntry(entry);
      }

      return entry;
   }

   public CatalogEntry addEntry(CatalogEntry entry) {
      CatalogEntry previous = this.entries.put(entry.getName().toUpperCase(), entry);
      return entry;
   }

   public void loadFrom(Session session) {
      this.loadDirectory(session.getDirectory(), false);
   }

   public void loadDirectory(Path path, boolean recursive) {
      int count = Globals.matrix.getCount();
      if (Lists.isEmpty(path)) {
         return;
      }

      Iterator iterator = AppPaths.listMatching(path.toFile(), marker, recursive).iterator();
      // with a zero count the first element is read before any hasNext check
      boolean checkNext = count != 0;
      while (true) {
         if (checkNext) {
            if (!iterator.hasNext()) {
               return;
            }

            checkNext = false;
            continue;
         }

         this.loadFile((File)iterator.next());
         checkNext = true;
      }
   }

   public void loadFile(File file) {
      this.parseFile(file, (AccountInfo)null);
   }

   public void parseFile(File file, AccountInfo account) {
      int count = Globals.matrix.getCount();
      List list = null;

      try {
         list = CatalogEntry.parseAll(file, null);
      } catch (SAXException | IOException | ParserConfigurationException e) {
         Log.logger.debug(Log.stackTraceOf(e));
      }

      if (!Lists.isEmpty(list)) {
         this.setKey(((CatalogEntry)list.get(0)).getId());
      }

      if (list == null) {
         return;
      }

      Iterator iterator = list.iterator();
      // with a zero count the first element is read before any hasNext check
      boolean checkNext = count != 0;
      while (true) {
         if (checkNext) {
            if (!iterator.hasNext()) {
               return;
            }

            checkNext = false;
            continue;
         }

         CatalogEntry entry = (CatalogEntry)iterator.next();
         entry.setAccount(account);
         this.addEntry(entry);
         checkNext = true;
      }
   }

   public void saveXml(AccountInfo account, boolean all, String name, Path path) {
      int level = Globals.matrix.getLevel();

      try {
         Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
         Element element = document.createElement(strings[39]);
         document.appendChild(element);
         element.setAttribute(strings[44], SystemInfo.getUserName());
         element.setAttribute(strings[24], SystemInfo.getHostName());
         appendEntries: {
            if (all) {
               Iterator iterator = this.sortedEntries().iterator();
               // with a non-zero level the first element is read before any hasNext check
               boolean checkNext = level == 0;
               while (true) {
                  if (checkNext) {
                     if (!iterator.hasNext()) {
                        break;
                     }

                     checkNext = false;
                  } else {
                     this.appendEntryElement(document, element, (CatalogEntry)iterator.next(), "");
                     checkNext = true;
                  }
               }

               if (level == 0) {
                  break appendEntries;
               }
            }

            CatalogEntry entry = this.findEntry(name, account);
            if (entry != null) {
               this.appendEntryElement(document, element, entry, "");
               if (level == 0) {
                  break appendEntries;
               }
            }

            if (Log.logger != null) {
               Log.logger.error((new StringBuilder(strings[0])).append(account.nameSuffix(true)).append(strings[41]).toString());
               if (level == 0) {
                  break appendEntries;
               }
            }

            System.err.println((new StringBuilder(strings[36])).append(account.nameSuffix(true)).append(strings[34]).toString());
         }

         Transformer transformer = TransformerFactory.newInstance().newTransformer();
         transformer.setOutputProperty(strings[50], strings[46]);
         transformer.setOutputProperty(strings[33], "");
         DOMSource source = new DOMSource(document);
         File file = FileResolver.resolve(path, buildFileName(account));
         transformer.transform(source, new StreamResult(file));
      } catch (ParserConfigurationException e) {
         Log.logger.debug(Log.stackTraceOf(e));
      } catch (TransformerException e) {
         Log.logger.debug(Log.stackTraceOf(e));
      }
   }

   private void appendTextElement(Document document, Element element, String name, String text) {
      Element child = document.createElement(name);
      child.appendChild(document.createTextNode(text));
      element.appendChild(child);
   }

   protected void appendEntryElement(Document document, Element element, CatalogEntry entry, String s) {
      Element child = document.createElement(strings[21]);
      element.appendChild(child);
      child.setAttribute(strings[15], entry.getUuid());
      child.setAttribute(strings[9], entry.getKey());
      this.appendTextElement(document, child, strings[22], this.getKey());
      this.appendTextElement(document, child, strings[26], entry.getDisplayName());
      this.appendTextElement(document, child, strings[4], entry.getType().toString());
      this.appendTextElement(document, child, strings[28], String.valueOf(entry.getVersion()));
      this.appendTextElement(document, child, strings[38], entry.getLicenseType().toString());
      int level = Globals.matrix.getLevel();
      this.appendTextElement(document, child, strings[27], entry.isEnabled());
      int next = level;
      if (s == null || s.equals("")) {
         s = Session.current().getWorkingDirectory();
      }

      this.appendTextElement(document, child, strings[49], s);
      if (Settings.isCounterEnabled()) {
         next++;
         Globals.matrix.setLevel(next);
      }
   }

   static {
      // decodes the packed string table; the second block uses its own key
      String[] decoded = new String[52];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '.';
      int offset = -1;
      int key = 73;
      boolean secondBlock = false;
      while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 63;
                  break;
               case 1:
                  mask = 70;
                  break;
               case 2:
                  mask = 106;
                  break;
               case 3:
                  mask = 79;
                  break;
               case 4:
                  mask = 94;
                  break;
               case 5:
                  mask = 26;
                  break;
               default:
                  mask = 108;
                  break;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);

         decoded[count++] = new String(chars).intern();
         if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }

         if (secondBlock) {
            break;
         }

         packed = "";
         packedLength = "".length();
         chunkLength = '\u0006';
         offset = -1;
         key = 26;
         secondBlock = true;
      }

      strings = decoded;
      reverseOrder = Comparator.comparing(CatalogEntry::getSortKey).reversed();
      marker = new NameMatcher(strings[23]);
   }
}
