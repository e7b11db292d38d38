/*
 * Holds static drawing, fitting and reporting settings that the whole program shares, and helpers
 * that derive partners, labels and status texts for nodes. partnerOf searches the node's owner for
 * a sibling with the same name. isApplicable combines the per-kind prerequisite map with the
 * node's own values. The format methods turn lists and maps into comma-joined texts for the
 * status. All state is static and mutable, so a change is seen everywhere at once.
 */
package unnamed;

import geom.Point3;
import geom.Vec3;
import geom.Vector32;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The settings that circles and their pairs are drawn, fitted and reported with, and how the pairs are found. */
class CacheUtil {

    /** How the tubes of items are scaled and moved along their axes. */
    static double tubeScale = 1;
    static double tubeOffset = 0;
    /** How far an item reaches along the axis to its partner, as a share of the distance between them, and at most. */
    static double limitFactor = 1;
    static double maxLimit = Double.MAX_VALUE;
    static boolean showTubes = true;
    static boolean showLinks = true;
    static boolean showLabels = true;
    static boolean showGrid;
    static boolean showAxes = true;
    static Color lineColor = Color.YELLOW;
    static Color textColor = Color.WHITE;
    static Color arrowColor = Color.RED;
    static Color fillColor = Color.DARK_GRAY;
    /** The brightness, from 0 to 255, from which the pixels of an image are taken as part of a circle. */
    static int imageThreshold = 128;
    /** The keys of the values that an item of a kind needs before it is in order, by the kind. */
    private static final Map<String, List<String>> prerequisites = new HashMap<>();

    /** The other item of the node's name in its folder: its partner, or null where it has none. */
    static Node3 partnerOf(Node3 node) {
        // A one-element array lets the lambda record the match, since captured locals must be
        // effectively final; if several siblings share the name, the last one visited wins.
        Node3[] partner = new Node3[1];
        if (node.getOwner() != null) {
            node.getOwner().forEachChild(child -> {
                // A node without a name never finds a partner.
                if (child != node && child instanceof Node3 other && node.getName() != null
                        && node.getName().equals(other.getName())) {
                    partner[0] = other;
                }
            });
        }
        return partner[0];
    }

    /**
     * The labels of an item: its identifier where it is asked for, then the given texts, or where there are none
     * the place of its origin as it is shown.
     */
    static ArrayList<String> buildLabels(String identifier, Point3 origin, Vec3 axis, ArrayList<String> texts,
            int includeId, Resolver resolver, ItemDetails locale) {
        ArrayList<String> labels = new ArrayList<>();
        // Any non-zero value asks for the identifier.
        if (includeId != 0) {
            labels.add(identifier);
        }
        if (texts != null) {
            labels.addAll(texts);
        } else {
            // The origin is converted to display coordinates, and its three components are
            // formatted and joined by single spaces.
            Vector32 shown = Document4.toDisplay(new Vector32(origin), null, null);
            labels.add(Lists.format(shown.x) + " " + Lists.format(shown.y) + " " + Lists.format(shown.z));
        }
        return labels;
    }

    /** The keys of the values that an item of the kind needs, or null where its kind names none. */
    static List<String> prerequisites(String kind) {
        return prerequisites.get(kind);
    }

    /** The texts that the status of a node shows after the values of its checks, where they are set. */
    static String flagHint;
    static String primaryFlagHint;
    static String limitFlagHint;
    static String extendedFlagHint;
    static String linkHint;
    static String valueHint;
    static String definitionHint;

    static String getFlagHint() {
        return flagHint;
    }

    static String getPrimaryFlagHint() {
        return primaryFlagHint;
    }

    static String getLimitFlagHint() {
        return limitFlagHint;
    }

    static String getExtendedFlagHint() {
        return extendedFlagHint;
    }

    static String getLinkHint() {
        return linkHint;
    }

    static String getValueHint() {
        return valueHint;
    }

    static String getDefinitionHint() {
        return definitionHint;
    }

    /** Whether the check of the key applies to the node: its kind needs the key, or the node has a value of it. */
    static boolean isApplicable(String key, Node3 node) {
        List<String> keys = prerequisites(node.getKind());
        // && binds tighter than ||, so the check applies when the kind's list names the key, or
        // else when the node holds a non-null value for it; a kind absent from the map relies on
        // the value alone.
        return keys != null && keys.contains(key) || node.getProperty(key) != null;
    }

    /** The node's kind and name, as its status shows them. */
    static String describe(Node3 node) {
        return node.getTypeName() + " " + node.getName();
    }

    /** The names of the points, apart by commas. */
    static String formatItems(List<Field> items) {
        // A null list gives an empty string rather than failing.
        return items == null ? "" : items.stream().map(Field::getName).collect(java.util.stream.Collectors.joining(", "));
    }

    /** The values, each after its key, apart by commas, in the order of their keys. */
    static String formatEntries(Map<?, ?> entries) {
        if (entries == null) {
            return "";
        }
        // Keys become strings before sorting, so order is by text: keys 10 and 9 come out as
        // "10=…, 9=…". Keys that print the same collapse to the last one seen.
        Map<String, Object> sorted = new TreeMap<>();
        entries.forEach((key, value) -> sorted.put(String.valueOf(key), value));
        List<String> texts = new ArrayList<>();
        sorted.forEach((key, value) -> texts.add(key + "=" + value));
        return String.join(", ", texts);
    }

    /** The titles of the items, apart by commas. */
    static String formatChildren(List<? extends Attachment> children) {
        // A null list gives an empty string, as in the other format methods.
        return children == null ? "" : String.join(", ", Lists.map(children, Attachment::getTitle, false));
    }
}
