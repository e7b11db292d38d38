/*
 * Keeps the program's settings as static state: a top-level PropertyMap plus nine optional group
 * maps that loadSettings fills from it, and a small cache of images read during the same call. The
 * first static block builds a string table once, and every key used to read or write these maps is
 * an entry of that table rather than a literal. Callers should run loadSettings before using the
 * group accessors. Until then each group map is null and the accessors answer with null,
 * DEFAULT_LIMIT or true. Images are fetched afterwards by key through loadImage, from a cache
 * created in the last static block.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * All members are static and no per-instance state exists, so every caller reads and writes the
 * same maps.
 */
public class SettingsKeys {

    /**
     * Starts as an empty map from the first static block, so it is non-null before loadSettings
     * runs; loadSettings then points it at the caller's map.
     */
    public static PropertyMap settings;

    /**
     * Each group map stays null until loadSettings meets one of that group's keys; every accessor
     * checks for null first and falls back to null, DEFAULT_LIMIT or true.
     */
    public static PropertyMap primary;
    public static PropertyMap secondary;
    public static PropertyMap tertiary;
    public static PropertyMap quaternary;

    public static PropertyMap quinary;
    public static PropertyMap senary;
    public static PropertyMap septenary;

    public static PropertyMap octonary;
    public static PropertyMap nonary;

    /**
     * Private, so images are reached only through loadImage; it is assigned in the static block at
     * the end of the class.
     */
    private static PropertyMap imageCache;
    
    /**
     * Holds the 89 interned strings built once in the first static block; its entries serve as the
     * keys for all map reads and writes below.
     */
    private static final String[] lookupTable;

    /**
     * Returned by every limit accessor when its group is null or has no limit entry, so an
     * unconfigured group behaves as if its limit were 18.
     */
    public static final int DEFAULT_LIMIT = 18;

    /**
     * Five fixed table entries exposed to other classes, assigned in the static block only after
     * the table is complete.
     */
    public static final String constB;
    public static final String constC;
    public static final String constD;
    public static final String constE;
    public static final String constF;

    static{
        // The table must have room for every slice, since each slice is stored at the next free
        // index with no bounds check.
        String[] _table = new String[89];
        int _count = 0;
        String unhash = "";
        int unhashCount = "".length();
        char sliceSize = '.';
        // sliceSize holds the first slice's length up front; later lengths are read from the char
        // that precedes each slice. ptr starts at -1 because a ptr++ before each substring skips a
        // length char, so the first slice begins at index 0.
        int ptr = -1;
        // two encoded blocks are read in turn; every slice is prefixed by its length
        decode:
        while (true) {
            // Each pass of the outer loop handles one slice of the first block with key 63; slices
            // of the second block use 38 instead, set further down.
            int xorkey = 63;
            ptr++;
            // After ptr++ it points just past the length char, so with the length char at index 9
            // and a length of 4 the slice covers indexes 10 to 13.
            String slice = unhash.substring(ptr, ptr + sliceSize);
            // Tells the inner loop which block it is in, which decides whether control returns to
            // the outer loop or stays in the inner one after each slice.
            boolean secondBlock = false;
            while (true) {
                char[] characters = slice.toCharArray();
                int w = characters.length;
                int pos = 0;
                do {
                    // Each char is XORed with the block key combined with one of seven fixed masks
                    // chosen by pos%7, so the mask pattern repeats every seven chars; for the char
                    // at pos 9, 9%7 is 2, so it is XORed with xorkey^74. The do-while needs a
                    // slice of at least one char, since it touches characters[0] before testing.
                    characters[pos] = (char) (characters[pos] ^ (xorkey ^ ((pos%7)==0?91:((pos%7)==1?58:((pos%7)==2?74:((pos%7)==3?6:((pos%7)==4?2:((pos%7)==5?105:14))))))));
                    pos++;
                } while (w > pos);
                String word = new String(characters);
                // Interning makes each table entry the canonical instance of its text, so an equal
                // literal elsewhere is the same String object.
                word = word.intern();

                // _count advances once per slice, so the words land in the table in the order they
                // appear across both blocks.
                _table[_count++] = word;
                // Moves ptr onto the length char of the next slice, or past the end once the block
                // is used up.
                ptr += sliceSize;
                // More data remains in the current block, so the next length is read here; in the
                // first block control jumps back to the outer loop, which resets the key to 63,
                // while in the second block it falls through to the key-38 steps below.
                if (ptr < unhashCount) {
                    sliceSize = unhash.charAt(ptr);
                    if (!secondBlock) {
                        continue decode;
                    }
                } else if (secondBlock) {
                    break decode;
                } else {
                    // The first block is used up: switch to the second block's data, with its
                    // first slice length given directly and ptr reset to -1 so the ptr++ below
                    // starts at index 0.
                    unhash = "";
                    unhashCount = "".length();
                    sliceSize = '\b';
                    ptr = -1;
                }
                // Reached for the second block's first slice and again after each length read
                // within that block.
                xorkey = 38;
                ptr++;
                slice = unhash.substring(ptr, ptr + sliceSize);
                secondBlock = true;
            }
        }
        // Only here can the constants be assigned, because every slice has now been stored.
        lookupTable = _table;
        constD = lookupTable[73];
        constB = lookupTable[69];
        constF = lookupTable[47];
        constE = lookupTable[61];
        constC = lookupTable[58];
        // Gives settings an empty map until loadSettings supplies the real one.
        settings = new PropertyMap();
    }

    /**
     * Returns the group's token array cast to String[], or null when the group map was never
     * created; a value of another type would raise ClassCastException.
     */
    public static String[] getPrimaryTokens(){
        if(primary == null) return null;
        return (String[])primary.get(lookupTable[52]);
    }

    /**
     * A null group or an absent limit entry yields DEFAULT_LIMIT; otherwise the stored string is
     * parsed, so "25" gives 25 and a non-numeric value throws NumberFormatException.
     */
    public static int getPrimaryLimit(){
        if(primary == null){
            return DEFAULT_LIMIT;
        }
        // The presence test keeps parseInt from being reached for a group that has no limit entry.
        if(primary.containsKey(lookupTable[86])){
            return Integer.parseInt((String)primary.get(lookupTable[86]));
        }
        return DEFAULT_LIMIT;
    }

    /**
     * A group counts as disabled only when its flag entry exists and its value equals table entry
     * 8 with case ignored; a missing group, a missing flag or any other value leaves it enabled.
     */
    public static boolean isPrimaryEnabled(){
        if(primary == null){
            return true;
        }
        // containsKey is tested first, so the String cast and equalsIgnoreCase run only when the
        // flag entry is present.
        if(primary.containsKey(lookupTable[87]) && ((String)primary.get(lookupTable[87])).equalsIgnoreCase(lookupTable[8])){
            return false;
        }
        return true;
    }

    /**
     * Returns the stored name cast to String, or null when the group map is null.
     */
    public static String getPrimaryName(){
        if(primary == null) return null;
        return (String)primary.get(lookupTable[3]);
    }

    /**
     * Returns the list of maps that loadSettings stores from ConfigParser.parseList, or null when
     * the group map is null.
     */
    public static ArrayList<PropertyMap> getPrimaryEntries(){
        if(primary == null) return null;
        return (ArrayList<PropertyMap>)primary.get(lookupTable[39]);
    }

    /**
     * Returns the nested map that loadSettings stores from ConfigParser.parseMap, or null when the
     * group map is null.
     */
    public static PropertyMap getPrimaryOptions(){
        if(primary == null) return null;
        return (PropertyMap)primary.get(lookupTable[66]);
    }

    /**
     * The secondary accessors repeat the primary pattern, each checking secondary for null before
     * reading it.
     */
    public static String[] getSecondaryTokens(){
        if(secondary == null) return null;
        return (String[])secondary.get(lookupTable[78]);
    }

    public static int getSecondaryLimit(){
        if(secondary == null){
            return DEFAULT_LIMIT;
        }
        if(secondary.containsKey(lookupTable[86])){
            return Integer.parseInt((String)secondary.get(lookupTable[86]));
        }
        return DEFAULT_LIMIT;
    }

    /**
     * Same rule as the primary flag: enabled unless the flag entry is present and matches table
     * entry 8 ignoring case.
     */
    public static boolean isSecondaryEnabled(){
        if(secondary == null){
            return true;
        }
        if(secondary.containsKey(lookupTable[87]) && ((String)secondary.get(lookupTable[87])).equalsIgnoreCase(lookupTable[8])){
            return false;
        }
        return true;
    }

    public static String getSecondaryName(){
        if(secondary == null) return null;
        return (String)secondary.get(lookupTable[3]);
    }

    public static ArrayList<PropertyMap> getSecondaryEntries(){
        if(secondary == null) return null;
        return (ArrayList<PropertyMap>)secondary.get(lookupTable[39]);
    }

    public static PropertyMap getSecondaryOptions(){
        if(secondary == null) return null;
        return (PropertyMap)secondary.get(lookupTable[66]);
    }

    /**
     * Tertiary accessors follow the same null-then-lookup pattern against the tertiary map.
     */
    public static String[] getTertiaryTokens(){
        if(tertiary == null) return null;
        return (String[])tertiary.get(lookupTable[78]);
    }

    public static int getTertiaryLimit(){
        if(tertiary == null){
            return DEFAULT_LIMIT;
        }
        if(tertiary.containsKey(lookupTable[86])){
            return Integer.parseInt((String)tertiary.get(lookupTable[86]));
        }
        return DEFAULT_LIMIT;
    }

    public static boolean isTertiaryEnabled(){
        if(tertiary == null){
            return true;
        }
        if(tertiary.containsKey(lookupTable[87]) && ((String)tertiary.get(lookupTable[87])).equalsIgnoreCase(lookupTable[8])){
            return false;
        }
        return true;
    }

    public static String getTertiaryName(){
        if(tertiary == null) return null;
        return (String)tertiary.get(lookupTable[3]);
    }

    public static ArrayList<PropertyMap> getTertiaryEntries(){
        if(tertiary == null) return null;
        return (ArrayList<PropertyMap>)tertiary.get(lookupTable[39]);
    }

    public static PropertyMap getTertiaryOptions(){
        if(tertiary == null) return null;
        return (PropertyMap)tertiary.get(lookupTable[17]);
    }

    /**
     * Quaternary has no options accessor, and loadSettings stores no options map for this group
     * either.
     */
    public static String[] getQuaternaryTokens(){
        if(quaternary == null) return null;
        return (String[])quaternary.get(lookupTable[78]);
    }

    public static int getQuaternaryLimit(){
        if(quaternary == null){
            return DEFAULT_LIMIT;
        }
        if(quaternary.containsKey(lookupTable[15])){
            return Integer.parseInt((String)quaternary.get(lookupTable[86]));
        }
        return DEFAULT_LIMIT;
    }

    public static boolean isQuaternaryEnabled(){
        if(quaternary == null){
            return true;
        }
        if(quaternary.containsKey(lookupTable[87]) && ((String)quaternary.get(lookupTable[87])).equalsIgnoreCase(lookupTable[8])){
            return false;
        }
        return true;
    }

    public static String getQuaternaryName(){
        if(quaternary == null) return null;
        return (String)quaternary.get(lookupTable[3]);
    }

    public static ArrayList<PropertyMap> getQuaternaryEntries(){
        if(quaternary == null) return null;
        return (ArrayList<PropertyMap>)quaternary.get(lookupTable[39]);
    }

    /**
     * Quinary again has tokens, limit, flag, name, entries and options accessors, all null-checked
     * like the others.
     */
    public static String[] getQuinaryTokens(){
        if(quinary == null) return null;
        return (String[])quinary.get(lookupTable[78]);
    }

    public static int getQuinaryLimit(){
        if(quinary == null){
            return DEFAULT_LIMIT;
        }
        if(quinary.containsKey(lookupTable[86])){
            return Integer.parseInt((String)quinary.get(lookupTable[86]));
        }
        return DEFAULT_LIMIT;
    }

    public static boolean isQuinaryEnabled(){
        if(quinary == null){
            return true;
        }
        if(quinary.containsKey(lookupTable[84]) && ((String)quinary.get(lookupTable[87])).equalsIgnoreCase(lookupTable[13])){
            return false;
        }
        return true;
    }

    public static String getQuinaryName(){
        if(quinary == null) return null;
        return (String)quinary.get(lookupTable[3]);
    }

    public static ArrayList<PropertyMap> getQuinaryEntries(){
        if(quinary == null) return null;
        return (ArrayList<PropertyMap>)quinary.get(lookupTable[39]);
    }

    public static PropertyMap getQuinaryOptions(){
        if(quinary == null) return null;
        return (PropertyMap)quinary.get(lookupTable[66]);
    }

    /**
     * Senary and septenary have no options accessor, matching loadSettings, which parses no
     * options map for them.
     */
    public static String[] getSenaryTokens(){
        if(senary == null) return null;
        return (String[])senary.get(lookupTable[78]);
    }

    public static int getSenaryLimit(){
        if(senary == null){
            return DEFAULT_LIMIT;
        }
        if(senary.containsKey(lookupTable[86])){
            return Integer.parseInt((String)senary.get(lookupTable[86]));
        }
        return DEFAULT_LIMIT;
    }

    public static boolean isSenaryEnabled(){
        if(senary == null){
            return true;
        }
        if(senary.containsKey(lookupTable[87]) && ((String)senary.get(lookupTable[87])).equalsIgnoreCase(lookupTable[8])){
            return false;
        }
        return true;
    }

    public static String getSenaryName(){
        if(senary == null) return null;
        return (String)senary.get(lookupTable[3]);
    }

    public static ArrayList<PropertyMap> getSenaryEntries(){
        if(senary == null) return null;
        return (ArrayList<PropertyMap>)senary.get(lookupTable[39]);
    }

    public static String[] getSeptenaryTokens(){
        if(septenary == null) return null;
        return (String[])septenary.get(lookupTable[78]);
    }

    public static int getSeptenaryLimit(){
        if(septenary == null){
            return DEFAULT_LIMIT;
        }
        if(septenary.containsKey(lookupTable[86])){
            return Integer.parseInt((String)septenary.get(lookupTable[86]));
        }
        return DEFAULT_LIMIT;
    }

    public static boolean isSeptenaryEnabled(){
        if(septenary == null){
            return true;
        }
        if(septenary.containsKey(lookupTable[87]) && ((String)septenary.get(lookupTable[87])).equalsIgnoreCase(lookupTable[8])){
            return false;
        }
        return true;
    }

    public static String getSeptenaryName(){
        if(septenary == null) return null;
        return (String)septenary.get(lookupTable[74]);
    }

    public static ArrayList<PropertyMap> getSeptenaryEntries(){
        if(septenary == null) return null;
        return (ArrayList<PropertyMap>)septenary.get(lookupTable[39]);
    }

    /**
     * Octonary accessors read the octonary map populated by the octonary section of loadSettings.
     */
    public static String[] getOctonaryTokens(){
        if(octonary == null) return null;
        return (String[])octonary.get(lookupTable[78]);
    }

    public static int getOctonaryLimit(){
        if(octonary == null){
            return DEFAULT_LIMIT;
        }
        if(octonary.containsKey(lookupTable[86])){
            return Integer.parseInt((String)octonary.get(lookupTable[86]));
        }
        return DEFAULT_LIMIT;
    }

    public static boolean isOctonaryEnabled(){
        if(octonary == null){
            return true;
        }
        if(octonary.containsKey(lookupTable[87]) && ((String)octonary.get(lookupTable[87])).equalsIgnoreCase(lookupTable[8])){
            return false;
        }
        return true;
    }

    public static String getOctonaryName(){
        if(octonary == null) return null;
        return (String)octonary.get(lookupTable[3]);
    }

    public static ArrayList<PropertyMap> getOctonaryEntries(){
        if(octonary == null) return null;
        return (ArrayList<PropertyMap>)octonary.get(lookupTable[22]);
    }

    public static PropertyMap getOctonaryOptions(){
        if(octonary == null) return null;
        return (PropertyMap)octonary.get(lookupTable[66]);
    }

    /**
     * Nonary is the last group; its accessors follow the same pattern as the first.
     */
    public static String[] getNonaryTokens(){
        if(nonary == null) return null;
        return (String[])nonary.get(lookupTable[78]);
    }

    /**
     * DEFAULT_LIMIT unless the nonary map holds a limit entry, which must parse as an int.
     */
    public static int getNonaryLimit(){
        if(nonary == null){
            return DEFAULT_LIMIT;
        }
        if(nonary.containsKey(lookupTable[86])){
            return Integer.parseInt((String)nonary.get(lookupTable[86]));
        }
        return DEFAULT_LIMIT;
    }

    public static boolean isNonaryEnabled(){
        if(nonary == null){
            return true;
        }
        if(nonary.containsKey(lookupTable[87]) && ((String)nonary.get(lookupTable[87])).equalsIgnoreCase(lookupTable[8])){
            return false;
        }
        return true;
    }

    public static String getNonaryName(){
        if(nonary == null) return null;
        return (String)nonary.get(lookupTable[3]);
    }

    public static ArrayList<PropertyMap> getNonaryEntries(){
        if(nonary == null) return null;
        return (ArrayList<PropertyMap>)nonary.get(lookupTable[39]);
    }

    /**
     * Null for a missing group; otherwise whatever is stored under the options key, cast to
     * PropertyMap.
     */
    public static PropertyMap getNonaryOptions(){
        if(nonary == null) return null;
        return (PropertyMap)nonary.get(lookupTable[66]);
    }

    /**
     * Fills the nine group maps from the given settings, then reads five images into the cache.
     * Each group is created lazily on the first of its keys that is present, so a group with none
     * of its keys stays null. Group maps are never reset, so a second call adds to or overwrites
     * entries in the existing maps rather than starting them afresh.
     */
    public static void loadSettings(PropertyMap settings){
        // From here on the shared settings field is the map passed in, and every lookup below
        // reads from it.
        SettingsKeys.settings = settings;
        
        //load primary options
        if(SettingsKeys.settings.containsKey(lookupTable[81])){
            // Created only when needed, so the accessors' null checks tell a configured group from
            // one with no keys.
            if(primary == null) primary = new PropertyMap();
            // split("") breaks the string into one-char strings, so "abc" becomes {"a","b","c"}; a
            // null value here throws NullPointerException.
            primary.put(lookupTable[78],((String)SettingsKeys.settings.get(lookupTable[32])).split(""));
        }
        if(SettingsKeys.settings.containsKey(lookupTable[5])){
            if(primary == null) primary = new PropertyMap();
            // Hands the raw string to the group map's load method, which fills the map from that
            // text.
            primary.load((String)SettingsKeys.settings.get(lookupTable[56]));
        }
        if(SettingsKeys.settings.containsKey(lookupTable[53])){
            if(primary == null) primary = new PropertyMap();
            String source = (String)SettingsKeys.settings.get(lookupTable[35]);
            // A null source skips parsing, so no list is stored and any earlier list for this
            // group is kept.
            if(source != null){
                ArrayList<PropertyMap> entries = ConfigParser.parseList(source);
                primary.put(lookupTable[39],entries);
            }
        }
        if(SettingsKeys.settings.containsKey(lookupTable[10])){
            if(primary == null) primary = new PropertyMap();
            // The parsed map is stored as a single value, which the options accessor returns as a
            // nested PropertyMap.
            PropertyMap data = ConfigParser.parseMap((String)SettingsKeys.settings.get(lookupTable[50]));
            primary.put(lookupTable[66],data);
        }
        
        //load secondary options
        if(SettingsKeys.settings.containsKey(lookupTable[43])){
            // The secondary section repeats the primary steps with its own keys, in the same
            // order: tokens, load, entries, options.
            if(secondary == null) secondary = new PropertyMap();
            secondary.put(lookupTable[78],((String)SettingsKeys.settings.get(lookupTable[48])).split(""));
        }
        if(SettingsKeys.settings.containsKey(lookupTable[44])){
            if(secondary == null) secondary = new PropertyMap();
            secondary.load((String)SettingsKeys.settings.get(lookupTable[33]));
        }
        if(SettingsKeys.settings.containsKey(lookupTable[18])){
            if(secondary == null) secondary = new PropertyMap();
            String source = (String)SettingsKeys.settings.get(lookupTable[64]);
            if(source != null){
                ArrayList<PropertyMap> entries = ConfigParser.parseList(source);
                secondary.put(lookupTable[39],entries);
            }
        }
        if(SettingsKeys.settings.containsKey(lookupTable[82])){
            if(secondary == null) secondary = new PropertyMap();
            PropertyMap data = ConfigParser.parseMap((String)SettingsKeys.settings.get(lookupTable[77]));
            secondary.put(lookupTable[66],data);
        }
        
        //load tertiary options
        if(SettingsKeys.settings.containsKey(lookupTable[45])){
            if(tertiary == null) tertiary = new PropertyMap();
            tertiary.put(lookupTable[78],((String)SettingsKeys.settings.get(lookupTable[30])).split(""));
        }
        if(SettingsKeys.settings.containsKey(lookupTable[65])){
            if(tertiary == null) tertiary = new PropertyMap();
            tertiary.load((String)SettingsKeys.settings.get(lookupTable[19]));
        }
        if(SettingsKeys.settings.containsKey(lookupTable[12])){
            if(tertiary == null) tertiary = new PropertyMap();
            String source = (String)SettingsKeys.settings.get(lookupTable[0]);
            if(source != null){
                ArrayList<PropertyMap> entries = ConfigParser.parseList(source);
                tertiary.put(lookupTable[39],entries);
            }
        }
        if(SettingsKeys.settings.containsKey(lookupTable[70])){
            if(tertiary == null) tertiary = new PropertyMap();
            PropertyMap data = ConfigParser.parseMap((String)SettingsKeys.settings.get(lookupTable[60]));
            tertiary.put(lookupTable[66],data);
        }
        
        //load quaternary options
        if(SettingsKeys.settings.containsKey(lookupTable[27])){
            // From the quaternary group onward, each section has tokens, load and entries steps
            // but stores no options map.
            if(quaternary == null) quaternary = new PropertyMap();
            quaternary.put(lookupTable[78],((String)SettingsKeys.settings.get(lookupTable[62])).split(""));
            ((String)SettingsKeys.settings.get(lookupTable[62])).split("");
        }
        if(SettingsKeys.settings.containsKey(lookupTable[24])){
            if(quaternary == null) quaternary = new PropertyMap();
            quaternary.load((String)SettingsKeys.settings.get(lookupTable[21]));
        }
        if(SettingsKeys.settings.containsKey(lookupTable[54])){
            if(quaternary == null) quaternary = new PropertyMap();
            String source = (String)SettingsKeys.settings.get(lookupTable[75]);
            if(source != null){
                ArrayList<PropertyMap> entries = ConfigParser.parseList(source);
                quaternary.put(lookupTable[39],entries);
            }
        }
        
        //load quinary options
        if(SettingsKeys.settings.containsKey(lookupTable[79])){
            if(quinary == null) quinary = new PropertyMap();
            quinary.put(lookupTable[78],((String)SettingsKeys.settings.get(lookupTable[28])).split(""));
            ((String)SettingsKeys.settings.get(lookupTable[28])).split("");
        }
        if(SettingsKeys.settings.containsKey(lookupTable[42])){
            if(quinary == null) quinary = new PropertyMap();
            quinary.load((String)SettingsKeys.settings.get(lookupTable[46]));
        }
        if(SettingsKeys.settings.containsKey(lookupTable[31])){
            if(quinary == null) quinary = new PropertyMap();
            String source = (String)SettingsKeys.settings.get(lookupTable[20]);
            if(source != null){
                ArrayList<PropertyMap> entries = ConfigParser.parseList(source);
                quinary.put(lookupTable[39],entries);
            }
        }
        
        //load senary options
        if(SettingsKeys.settings.containsKey(lookupTable[83])){
            if(senary == null) senary = new PropertyMap();
            senary.put(lookupTable[78],((String)SettingsKeys.settings.get(lookupTable[41])).split(""));
            ((String)SettingsKeys.settings.get(lookupTable[41])).split("");
        }
        if(SettingsKeys.settings.containsKey(lookupTable[1])){
            if(senary == null) senary = new PropertyMap();
            senary.load((String)SettingsKeys.settings.get(lookupTable[85]));
        }
        if(SettingsKeys.settings.containsKey(lookupTable[49])){
            if(senary == null) senary = new PropertyMap();
            String source = (String)SettingsKeys.settings.get(lookupTable[68]);
            if(source != null){
                ArrayList<PropertyMap> entries = ConfigParser.parseList(source);
                senary.put(lookupTable[39],entries);
            }
        }
        
        //load septenary options
        if(SettingsKeys.settings.containsKey(lookupTable[67])){
            if(septenary == null) septenary = new PropertyMap();
            septenary.put(lookupTable[78],((String)SettingsKeys.settings.get(lookupTable[25])).split(""));
            ((String)SettingsKeys.settings.get(lookupTable[25])).split("");
        }
        if(SettingsKeys.settings.containsKey(lookupTable[23])){
            if(septenary == null) septenary = new PropertyMap();
            septenary.load((String)SettingsKeys.settings.get(lookupTable[7]));
        }
        if(SettingsKeys.settings.containsKey(lookupTable[6])){
            if(septenary == null) septenary = new PropertyMap();
            String source = (String)SettingsKeys.settings.get(lookupTable[11]);
            if(source != null){
                ArrayList<PropertyMap> entries = ConfigParser.parseList(source);
                septenary.put(lookupTable[39],entries);
            }
        }
        
        //load octonary options
        if(SettingsKeys.settings.containsKey(lookupTable[76])){
            if(octonary == null) octonary = new PropertyMap();
            octonary.put(lookupTable[78],((String)SettingsKeys.settings.get(lookupTable[40])).split(""));
            ((String)SettingsKeys.settings.get(lookupTable[40])).split("");
        }
        if(SettingsKeys.settings.containsKey(lookupTable[16])){
            if(octonary == null) octonary = new PropertyMap();
            octonary.load((String)SettingsKeys.settings.get(lookupTable[55]));
        }
        if(SettingsKeys.settings.containsKey(lookupTable[71])){
            if(octonary == null) octonary = new PropertyMap();
            String source = (String)SettingsKeys.settings.get(lookupTable[63]);
            if(source != null){
                ArrayList<PropertyMap> entries = ConfigParser.parseList(source);
                octonary.put(lookupTable[39],entries);
            }
        }
        
        //load nonary options
        if(SettingsKeys.settings.containsKey(lookupTable[26])){
            // Nonary is the last group section; after it, the image loading runs whatever groups
            // were configured.
            if(nonary == null) nonary = new PropertyMap();
            nonary.put(lookupTable[78],((String)SettingsKeys.settings.get(lookupTable[34])).split(""));
            ((String)SettingsKeys.settings.get(lookupTable[34])).split("");
        }
        if(SettingsKeys.settings.containsKey(lookupTable[36])){
            if(nonary == null) nonary = new PropertyMap();
            nonary.load((String)SettingsKeys.settings.get(lookupTable[9]));
        }
        if(SettingsKeys.settings.containsKey(lookupTable[37])){
            if(nonary == null) nonary = new PropertyMap();
            String source = (String)SettingsKeys.settings.get(lookupTable[29]);
            if(source != null){
                ArrayList<PropertyMap> entries = ConfigParser.parseList(source);
                nonary.put(lookupTable[39],entries);
            }
        }
        
        //load images
        imageCache.put(lookupTable[4],ImageWriter.read(ResourceLocator.getPrefixedResourceUrl((String)(SettingsKeys.settings.get(lookupTable[14])))));
        // Each image path from settings is resolved to a URL by ResourceLocator and read by
        // ImageWriter; these lines run on every call, and they need imageCache to exist already
        // from the last static block.
        imageCache.put(lookupTable[38],ImageWriter.read(ResourceLocator.getPrefixedResourceUrl((String)(SettingsKeys.settings.get(lookupTable[57])))));
        imageCache.put(lookupTable[59],ImageWriter.read(ResourceLocator.getPrefixedResourceUrl((String)(SettingsKeys.settings.get(lookupTable[88])))));
        imageCache.put(lookupTable[72],ImageWriter.read(ResourceLocator.getPrefixedResourceUrl((String)(SettingsKeys.settings.get(lookupTable[51])))));
        // Five images are stored in all, each under its own table key, which callers of loadImage
        // must pass to get it back.
        imageCache.put(lookupTable[2],ImageWriter.read(ResourceLocator.getPrefixedResourceUrl((String)(SettingsKeys.settings.get(lookupTable[80])))));
    }

    /**
     * Returns the cached entry for name cast to BufferedImage; the cache holds images only after
     * loadSettings has run.
     */
    public static BufferedImage loadImage(String name){
        return (BufferedImage)imageCache.get(name);
    }

    static{
        // Static initializers run in textual order, so this runs after the string table is built
        // and before any static method can be called from other classes.
        imageCache = new PropertyMap();
    }
}
