/*
 * Writes a model's items to files: an XML document of batch tag names and item group names,
 * plain-text reports made of a fixed header plus text the attachment appends itself, a companion
 * segment file for visible polylines, per-group summary and detail files, and a data file.
 * formatValue turns arbitrary values into strings, converting quantities to base units first.
 * groupByName builds the name-to-items map that writeGroups, writeSummaries and writeDetails walk,
 * and each of these stops at the first group that fails. Every TEXT_, MSG_ and EXT_ constant and
 * FORMAT_KINDS, like the string table TABLE that all methods index, is filled by the static
 * initializer at the end.
 */
package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jogamp.vecmath.Tuple3f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import geom.Matrix2;
import geom.Transform;
import geom.Vector32;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public class ReportWriter2 {

	/**
	 * Used only by putFormatted, together with defaultPrecision; callers of formatValue pass their
	 * own locale and precision.
	 */
	private static final Locale formatLocale = Locale.FRENCH;

	private static final int defaultPrecision = 5;

	/**
	 * Like every TEXT_, MSG_ and EXT_ constant declared without a value, this is assigned in the
	 * static initializer from an entry of TABLE.
	 */
	public static final Messages MSG_C;

	public static final String TEXT_T;

	public static final String TEXT_U;

	public static final String TEXT_V;

	public static final String TEXT_W;

	public static final String TEXT_X;

	public static final String EMPTY_Y = "";

	public static final String EMPTY_Z = "";

	public static final String EMPTY_A = "";

	public static final String NEWLINE = "\n";

	public static final String TEXT_C;

	public static final Messages MSG_D;

	public static final Messages MSG_E;

	public static final Messages MSG_F;

	public static final Messages MSG_G;

	public static final Messages MSG_H;

	public static final Messages MSG_I;

	public static final Messages MSG_J;

	public static final Messages MSG_K;

	public static final Messages MSG_L;

	public static final Messages MSG_M;

	public static final Messages MSG_N;

	public static final Messages MSG_O;

	public static final Messages MSG_P;

	public static final Messages MSG_Q;

	public static final Messages MSG_R;

	public static final Messages MSG_S;

	/**
	 * Reports are joined with NEWLINE, not this platform separator, so their line breaks are the
	 * same on every system.
	 */
	public static final String LINE_SEPARATOR = System.lineSeparator();

	public static final String TAB = "\t";

	public static final String TEXT_F;

	public static final ExtensionFileMatcher EXT_G;

	public static final ExtensionFileMatcher EXT_H;

	public static final ExtensionFileMatcher EXT_I;

	public static final ExtensionFileMatcher EXT_J;

	public static final ExtensionFileMatcher EXT_K;

	public static final ExtensionFileMatcher EXT_L;

	public static final ExtensionFileMatcher EXT_M;

	public static final ExtensionFileMatcher EXT_N;

	public static final ExtensionFileMatcher EXT_O;

	public static final ExtensionFileMatcher EXT_P;

	public static final ExtensionFileMatcher EXT_Q;

	public static final ExtensionFileMatcher EXT_R;

	public static final ExtensionFileMatcher EXT_S;

	public static final ExtensionFileMatcher EXT_T;

	public static final ExtensionFileMatcher EXT_U;

	public static final ExtensionFileMatcher EXT_V;

	public static final ExtensionFileMatcher EXT_W;

	public static final ExtensionFileMatcher EXT_X;

	public static final ExtensionFileMatcher EXT_Y;

	public static final ExtensionFileMatcher EXT_Z;

	public static final ExtensionFileMatcher EXT_AA;

	public static final ExtensionFileMatcher EXT_AB;

	public static final ExtensionFileMatcher EXT_AC;

	public static final ExtensionFileMatcher EXT_AD;

	public static final ExtensionFileMatcher EXT_AE;

	/**
	 * Set in the static initializer to a one-element array holding FormatKind.DEFAULT.
	 */
	public static final FormatKind[] FORMAT_KINDS;

	/** Tells the files of the program's own formats, which hold the unit of their values themselves. */
	public static final FileMatcher FILE_MATCHER = FormatType.FILES;

	/** Names the files that the program writes its results to. */
	public static final FileMatcher DEFAULT = FILE_MATCHER;

	private ReportWriter2() {
	}

	/**
	 * The root element is named by TABLE[13]; a Document3 first adds one empty child per batch
	 * tag, then every attachment adds one child per item group name, repeated for each item, so
	 * names are not deduplicated. Only parser and transformer errors are caught, logged at debug
	 * level, and reported as false; createElement rejects invalid names with an unchecked
	 * DOMException that escapes.
	 */
	public static boolean writeXml(File file, Attachment h, Matrix2 matrix) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = builder.newDocument();
			Element head = doc.createElement(TABLE[13]);
			doc.appendChild(head);
			if (h instanceof Document3 id) {
				id.forEachBatch(b -> {
					head.appendChild(doc.createElement(b.getTagName()));
				});
			}
			for (Constrainable p : Document3.itemsOf(h)) {
				String name = p.getGroupName();
				head.appendChild(doc.createElement(name));
			}
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			// Both output properties come from TABLE, so the layout of the written XML is decided
			// by those entries.
			transformer.setOutputProperty(TABLE[111], TABLE[69]);
			transformer.setOutputProperty(TABLE[47], EMPTY_Y);
			transformer.transform(new DOMSource(doc), new StreamResult(file));
			return true;
		} catch (ParserConfigurationException | TransformerException x) {
			Log.logger.debug(Log.stackTraceOf(x));
			return false;
		}
	}

	/**
	 * Charset.forName throws an unchecked exception if the name in TABLE[99] is unsupported, so
	 * openWriter, openReader and readLines all depend on it.
	 */
	private static Charset defaultCharset() {
		return Charset.forName(TABLE[99]);
	}

	/**
	 * The caller owns the returned writer and must close it; FileWriter creates the file or
	 * truncates an existing one.
	 */
	public static BufferedWriter openWriter(Path directory) throws IOException {
		File file = resolveFile(directory);
		Charset charset = defaultCharset();
		return new BufferedWriter(new FileWriter(file, charset));
	}

	/**
	 * openWriter and openReader both go through this, so a reader opens exactly the file the
	 * writer produced for the same directory.
	 */
	private static File resolveFile(Path directory) {
		return EXT_H.pathFor(directory, true).toFile();
	}

	public static BufferedReader openReader(Path directory) throws IOException {
		File file = resolveFile(directory);
		Charset charset = defaultCharset();
		return new BufferedReader(new FileReader(file, charset));
	}

	/**
	 * Decodes with the same charset as openWriter; bytes that are invalid in that charset make
	 * Files.readAllLines throw.
	 */
	public static List<String> readLines(Path file) throws IOException {
		return Files.readAllLines(file, defaultCharset());
	}

	/**
	 * HashMap iteration order is unspecified, so groups are written in no fixed order; on the
	 * first failure the method returns false and groups already written stay on disk.
	 */
	public static boolean writeGroups(Path directory, Map<String, List<Constrainable>> map) {
		for (Map.Entry<String, List<Constrainable>> entry : map.entrySet()) {
			String group = entry.getKey();
			List<Constrainable> list = entry.getValue();
			Log.logger.info(TABLE[66], group);
			if (!SectionWriter.writeSection(directory, group, list, SectionOptions.DEFAULT)) {
				Log.logger.error(TABLE[6], group);
				return false;
			}
		}
		return true;
	}

	/**
	 * Replaces any earlier entry for the key; a null value is stored as null because formatValue
	 * returns null for it.
	 */
	public static void putFormatted(ModelKey key, Object value, Map<ModelKey, String> vault) {
		String formatted = formatValue(value, formatLocale, defaultPrecision);
		vault.put(key, formatted);
	}

	/**
	 * The checks run in order and the first match wins. Strings, Booleans, Paths and enums are
	 * returned as they are, while quantities, colours, numbers, Desktop2 values and unknown types
	 * go through Lists.normalize. A number that ValueFormat.isIntegral accepts is printed with
	 * toString, so Integer 42 gives "42"; any other number goes to NumberFormatter with the
	 * precision, 1 and the locale.
	 */
	public static String formatValue(Object value, Locale locale, int precision) {
		if (value == null)
			return null;
		String base;
		if (value instanceof Quantity<?>) {
			Quantity<?> q = (Quantity<?>) value;
			base = formatQuantity(q, locale, precision);
		} else if (value instanceof Color) {
			Color c = (Color) value;
			base = ValueFormat.formatColor(c);
		} else if (value instanceof Number) {
			Number n = (Number) value;
			if (ValueFormat.isIntegral(n)) {
				base = n.toString();
			} else {
				base = NumberFormatter.formatNumber(n, precision, 1, locale);
			}
		} else if (value instanceof Desktop2) {
			Desktop2 mode = (Desktop2) value;
			base = mode.toString();
		} else if (value instanceof String) {
			String text = (String) value;
			return text;
		} else if (value instanceof Boolean || value instanceof Path || value.getClass().isEnum()) {
			return value.toString();
		} else {
			// An unexpected type is logged as an error but still yields its toString, so callers
			// always get a string.
			Log.logger.error(TABLE[30], value);
			base = value.toString();
		}
		return Lists.normalize(base);
	}

	/**
	 * Lengths, volumes, angles, times and surfaces are first converted to metres, cubic metres,
	 * radians, seconds and square metres, so a length held in millimetres is printed in metres.
	 * Every other type keeps its own unit.
	 */
	private static String formatQuantity(Quantity<?> q, Locale locale, int precision) {
		QuantityType typ = q.getType();
		String formatted;
		switch (typ) {
			case LENGTH:
				formatted = q.convertTo(LengthUnit.METRE).format(precision, locale);
				break;
			case VOLUME:
				formatted = q.convertTo(VolumeUnit.METRE3).format(precision, locale);
				break;
			case ANGLE:
				formatted = q.convertTo(AngleUnit.RADIAN).format(precision, locale);
				break;
			case TIME:
				formatted = q.convertTo(DurationUnit.SECONDS).format(precision, locale);
				break;
			case SURFACE:
				formatted = q.convertTo(AreaUnit.METRE2).format(precision, locale);
				break;
			default:
				formatted = q.format(precision, locale);
		}
		return formatted;
	}

	public static Map<String, List<Constrainable>> groupItemsByName(Attachment h) {
		List<Constrainable> points = Document3.itemsOf(h);
		return groupByName(points);
	}

	/**
	 * A null list gives an empty map. Items keep their input order inside each group, so items
	 * named A, B, A give A holding the first and third and B the second. A null group name becomes
	 * one more key.
	 */
	public static Map<String, List<Constrainable>> groupByName(List<Constrainable> ls) {
		Map<String, List<Constrainable>> map = new HashMap<String, List<Constrainable>>();
		if (ls == null)
			return map;
		for (Constrainable p : ls) {
			String name = p.getGroupName();
			List<Constrainable> group = map.get(name);
			if (group == null) {
				group = new ArrayList<>();
				map.put(name, group);
			}
			group.add(p);
		}
		return map;
	}

	/**
	 * Builds the report as a list of lines: user and host, the current date, fixed header lines
	 * and the title, then whatever the attachment appends, then footer lines. It writes with
	 * FileWriter's default charset rather than defaultCharset() and returns false only when
	 * writing throws an IOException.
	 */
	public static boolean writeReport(File file, Attachment h, ArrayList<Color> textures, Matrix2 matrix) {
		List<String> ls = new ArrayList<>();
		WindowManager wm = WindowManager.current();
		ls.add(TABLE[76] + wm.getUserName() + TABLE[83] + wm.getHostName() + EMPTY_A);
		ls.add(EMPTY_A);
		ls.add(new SimpleDateFormat(TABLE[79]).format(new Date()));
		ls.add(TABLE[77]);
		ls.add(TABLE[0]);
		ls.add(TABLE[55]);
		ls.add(TABLE[32]);
		ls.add(TABLE[48]);
		ls.add(EMPTY_Z + h.getTitle());
		// The attachment is both the receiver and the root argument, and the 0 is the starting
		// depth handed to appendTo.
		h.appendTo(ls, 0, h, textures, matrix);
		ls.add(TABLE[72]);
		ls.add(TABLE[90]);
		ls.add(EMPTY_Y);
		String out = String.join(NEWLINE, ls);
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(out);
			return true;
		} catch (IOException x) {
			Log.logger.error(TABLE[43] + Log.stackTraceOf(x));
			return false;
		}
	}

	/**
	 * True only for the MSZ and VSZ kinds; isDefaultUnitMatcher makes the same test against a file
	 * matcher.
	 */
	public static boolean isDefaultUnit(FormatKind k) {
		if (FormatType.MSZ.equals(k) || FormatType.VSZ.equals(k))
			return true;
		return false;
	}

	public static boolean isDefaultUnitMatcher(FileMatcher ff) {
		if (FormatType.MSZ.matches(ff) || FormatType.VSZ.matches(ff))
			return true;
		return false;
	}

	/** Whether the extension is that of one of the program's own formats. */
	public static boolean acceptsFile(ExtensionFileMatcher matcher) {
		return isDefaultUnitMatcher(matcher);
	}

	/** Whether the import format is one of the program's own. */
	public static boolean acceptsFormat(ImportFormat format) {
		// Formats that are not a DataFormat are never accepted, whatever their files look like.
		return format instanceof DataFormat data && isDefaultUnitMatcher(data.getMatcher());
	}

	public static boolean writeReportPlain(File file, Attachment h, Matrix2 matrix) {
		// The 64 is only the initial capacity: the list holds a single null colour, which is what
		// appendTo receives as the textures.
		ArrayList<Color> ls = new ArrayList<Color>(64);
		ls.add(null);
		return writeReport(file, h, ls, matrix);
	}

	/**
	 * Always requests every detail (b_all true) and discards the success flag.
	 */
	public static void writeDocument(File file, Attachment h, Matrix2 matrix, boolean addTimestamp) {
		writeFullReport(file, h, matrix, true, addTimestamp);
	}

	/**
	 * Produces up to two files: the main report and, for polylines, a segment file beside it. The
	 * result is false if either write fails, and the segment file is still attempted after the
	 * main write has failed.
	 */
	public static boolean writeFullReport(File file, Attachment h, Matrix2 matrix, boolean b_all, boolean addTimestamp) {
		boolean rs = true;
		// One formatter serves the timestamps of both files.
		SimpleDateFormat format = new SimpleDateFormat(TABLE[97]);
		List<String> ls = new ArrayList<>();
		String version = Config.getDefaultLabel();
		Config cfg = Config.instance();
		if (cfg != null) {
			// When a Config instance exists, its major and minor numbers replace the default
			// label.
			version = cfg.getMajor() + EMPTY_A + cfg.getMinor();
		}
		ls.add(TABLE[12]);
		ls.add(TABLE[73] + WindowManager.current().getUserName());
		ls.add(TABLE[96]);
		ls.add(TABLE[19]);
		ls.add(TABLE[98] + format.format(new Date()));
		ls.add(TABLE[16] + version);
		ls.add(TABLE[24]);
		// addTimestamp decides which single line surrounds the details: TABLE[41] goes before them
		// when it is false, TABLE[38] after them when it is true.
		if (!addTimestamp) {
			ls.add(TABLE[41]);
		}
		h.appendDetailsTo(ls, 0, h, matrix, TABLE[35], b_all, addTimestamp);
		if (addTimestamp) {
			ls.add(TABLE[38]);
		}
		String out = String.join(NEWLINE, ls);
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(out);
		} catch (IOException x) {
			rs = false;
			Log.logger.error(TABLE[74] + Log.stackTraceOf(x));
		}
		// Visible polylines are additionally written to a separate file.
		List<PolylineShape> polylines = new ArrayList<>();
		Document3 dx = null;
		// A single polyline uses its owner as the reference document. A Document3 contributes each
		// of its items that is a polyline. Any other attachment leaves dx null, so no segment file
		// is written.
		if (h instanceof PolylineShape) {
			PolylineShape p = (PolylineShape) h;
			dx = p.getOwner();
			polylines.add(p);
		} else if (h instanceof Document3 id) {
			id.forEachItem(oi -> {
				if (oi instanceof PolylineShape) {
					polylines.add((PolylineShape) oi);
				}
			});
			dx = id;
		}
		if (Lists.isEmpty(polylines) || dx == null)
			return rs;
		boolean has = false;
		List<String> lf = new ArrayList<>();
		lf.add(TABLE[75]);
		lf.add(TABLE[89] + WindowManager.current().getUserName());
		lf.add(TABLE[56]);
		lf.add(TABLE[116]);
		lf.add(TABLE[28] + format.format(new Date()));
		lf.add(TABLE[78] + version);
		lf.add(TABLE[84]);
		// Polylines that are hidden or have fewer than two vertices are skipped and add no heading
		// line.
		for (PolylineShape p : polylines) {
			if (!p.isVisible())
				continue;
			List<? extends Tuple3f> vertices = p.getPoints(false);
			if (Lists.isEmpty(vertices))
				continue;
			if (vertices.size() < 2)
				continue;
			has = true;
			// The unit label comes from converting the polyline owner's units to those of the
			// reference document.
			String unit = p.getOwner().getUnits().convert(dx.getUnits());
			String name = p.getName().replaceAll(" ", EMPTY_Z);
			String item = TABLE[59] + EMPTY_A + name + TAB + TABLE[52] + EMPTY_Y + unit + EMPTY_Y;
			String desc = stripNewlines(p.getDescription());
			if (!Lists.isBlank(desc)) {
				desc = desc.replace(EMPTY_Y, EMPTY_A);
				item += TAB + TABLE[107] + EMPTY_Y + desc + EMPTY_Y;
			}
			lf.add(item);
			// n vertices give n-1 segments, or n when the polyline is closed, the last one
			// wrapping back to the first vertex through the modulo. For example, four vertices on
			// a closed polyline give total 5 and segments 0-1, 1-2, 2-3 and 3-0.
			int total = vertices.size();
			if (p.isClosed())
				total++;
			int c = 0;
			while (true) {
				if (c < total - 1) {
					Vector32 v = new Vector32(vertices.get(c));
					Vector32 w = new Vector32(vertices.get((c + 1) % vertices.size()));
					Document4 property = p.getOptions();
					String start = formatPoint(v, property, matrix, null);
					String end = formatPoint(w, property, matrix, null);
					// The width is doubled before formatScaled applies the matrix scale and the
					// factor of 1000.
					String tw = formatScaled((2 * p.getWidth(false)), matrix);
					String segment = TABLE[25] + TAB + TABLE[57] + start + TAB + TABLE[108] + end + TAB + TABLE[85] + EMPTY_Y + tw + EMPTY_Y;
					lf.add(segment);
				} else {
					break;
				}
				c++;
			}
		}
		// The second file is written only if at least one polyline produced segments; its path is
		// the report's absolute path without its extension, followed by TABLE[2].
		if (has) {
			String plist = AppPaths.withoutExtension(file.getAbsolutePath());
			File lfile = new File(plist + TABLE[2]);
			String out1 = String.join(NEWLINE, lf);
			try (BufferedWriter writer = new BufferedWriter(new FileWriter(lfile))) {
				writer.write(out1);
			} catch (IOException x) {
				rs = false;
				Log.logger.error(TABLE[109] + Log.stackTraceOf(x));
			}
		}
		return rs;
	}

	/**
	 * A blank name falls back to the default name for the index. The prefix is added only when
	 * addPrefix is set and h is a Document3. Each space, including any in the prefix, is finally
	 * replaced by EMPTY_Z.
	 */
	public static String formatName(String name, int index, Attachment h, boolean addPrefix) {
		String out = !Lists.isBlank(name) ? name : Constrainable.defaultName(index);
		out = EMPTY_Y + Lists.trim(out);
		if (addPrefix && h instanceof Document3) {
			Document3 id = (Document3) h;
			String pf = id.prefix(h, addPrefix);
			out = pf + out;
		}
		return out.replaceAll(" ", EMPTY_Z);
	}

	/**
	 * Null gives EMPTY_A. Only "\n" is replaced, so a "\r" left by Windows line endings survives
	 * until the final trim, which removes it only at the ends.
	 */
	public static String stripNewlines(String text) {
		if (text == null)
			return EMPTY_A;
		return Lists.trim(text.replace(NEWLINE, EMPTY_A));
	}

	/**
	 * The point is transformed by the matrix first and by the options second, then each coordinate
	 * is multiplied by 1000, so x = 0.0125 becomes 12.5. The Locale.US formats always print a dot
	 * as the decimal separator, and the id suffix is added only when the id is not blank.
	 */
	public static String formatPoint(Vector32 v, Document4 property, Matrix2 matrix, String id) {
		Vector32 u = new Vector32(v);
		u = Geometry.transformPoint(u, matrix);
		u = property.transform(u, true);
		float x_val = (float) u.x * 1000f;
		float y_val = (float) u.y * 1000f;
		float z_val = (float) u.z * 1000f;
		String fmt = TABLE[92] + String.format(Locale.US, TABLE[36], x_val) + TABLE[91] + TABLE[113] + String.format(Locale.US, TABLE[62], y_val) + TABLE[115] + TABLE[10] + String.format(Locale.US, TABLE[62], z_val) + TABLE[14] + (!Lists.isBlank(id) ? TABLE[22] + id : EMPTY_A);
		return fmt;
	}

	public static String formatLine(Transform line, Matrix2 matrix, Document4 property) {
		// The line is composed with the matrix, and the property's matrix is then placed first in
		// the array passed to combine; swapping either order changes the resulting transform.
		matrix = Angles.compose(new Object[] { matrix, line });
		matrix = Angles.combine(new Matrix2[] { property.getMatrix(false), matrix });
		return Geometry.formatTransform(new Transform(matrix), true, false);
	}

	/**
	 * The value is normalized with AngleUtils.normalize before it is formatted, and the suffix
	 * TABLE[1] is appended.
	 */
	public static String formatLength(double r) {
		double angle = AngleUtils.normalize(r);
		String rs = String.format(Locale.US, TABLE[62], angle) + TABLE[1];
		return rs;
	}

	/**
	 * With a null matrix the scale is 1. For example, len 0.004 with scale 2 gives 2 × 0.004 ×
	 * 1000 = 8.0 before it is formatted and TABLE[71] is appended.
	 */
	public static String formatScaled(double len, Matrix2 matrix) {
		double shift = 1.0;
		if (matrix != null) {
			shift = matrix.getScale();
		}
		double value = shift * len * 1000.0;
		String tw = String.format(Locale.US, TABLE[62], value) + TABLE[71];
		return tw;
	}

	/**
	 * Matching ignores case by upper-casing the code first; a code that matches none of the three
	 * entries gets the same unit as the TABLE[11] code, and a null code throws
	 * NullPointerException.
	 */
	public static String unitForCode(String code) {
		String codeUC = code.toUpperCase();
		String unit;
		if (codeUC.equals(TABLE[23])) {
			unit = TABLE[35];
		} else if (codeUC.equals(TABLE[11])) {
			unit = TABLE[31];
		} else if (codeUC.equals(TABLE[7])) {
			unit = TABLE[51];
		} else {
			unit = TABLE[31];
		}
		return unit;
	}

	/**
	 * Stops at the first group whose summary file fails; writeDetails does the same for detail
	 * files.
	 */
	public static boolean writeSummaries(Path directory, Map<String, List<Constrainable>> map) {
		for (Map.Entry<String, List<Constrainable>> entry : map.entrySet()) {
			String group = entry.getKey();
			List<Constrainable> list = entry.getValue();
			boolean pass = writeSummaryFile(directory, group, list);
			if (!pass)
				return false;
		}
		return true;
	}

	public static boolean writeDetails(Path directory, Map<String, List<Constrainable>> map) {
		for (Map.Entry<String, List<Constrainable>> entry : map.entrySet()) {
			String group = entry.getKey();
			List<Constrainable> list = entry.getValue();
			boolean pass = writeDetailFile(directory, group, list);
			if (!pass)
				return false;
		}
		return true;
	}

	/**
	 * bck is resolved beneath the file's own path. The method fails when bf is missing or does not
	 * exist, or when AppPaths.backup fails, and otherwise returns true only if the prompt answers
	 * 0.
	 */
	public static boolean backupFile(File file, Path bf) {
		Path bck = file.toPath().resolve(TABLE[21]);
		if (Lists.isMissing(bf) || !bf.toFile().exists()) {
			Log.logger.error(TABLE[94] + bf);
			return false;
		}
		if (!AppPaths.backup(bck, true))
			return false;
		int ack = ConsoleInput.promptChoice(bf.toString(), file.toString(), bck.toString());
		if (ack == 0)
			return true;
		return false;
	}

	/**
	 * An empty group writes nothing and counts as success. The first item decides for the whole
	 * group whether a summary exists, and also supplies the header labels that open the file after
	 * the timestamp line.
	 */
	public static boolean writeSummaryFile(Path directory, String group, List<Constrainable> list) {
		if (list.isEmpty())
			return true;
		Constrainable f = list.get(0);
		if (!f.hasSummary())
			return true;
		File file = directory.resolve(EXT_G.fileNameFor(group, true)).toFile();
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			CommentStyle cs = CommentStyle.DEFAULT;
			writer.write(cs.prefix() + TABLE[68] + DateFormatter.timestamp() + NEWLINE);
			List<String> head = f.getHeaderLabel();
			writer.write(cs.prefix() + Lists.join(TAB, head) + TABLE[101]);
			for (Constrainable p : list) {
				p.writeSummary(writer);
			}
		} catch (IOException x) {
			Log.logger.error(TABLE[86] + Log.stackTraceOf(x));
			return false;
		}
		return true;
	}

	/**
	 * Mirrors writeSummaryFile: the first item decides whether the group has details, and a line
	 * with EMPTY_Y separates the timestamp header from the items' own output.
	 */
	public static boolean writeDetailFile(Path directory, String group, List<Constrainable> list) {
		if (list.isEmpty())
			return true;
		Constrainable f = list.get(0);
		if (!f.hasDetails())
			return true;
		File file = directory.resolve(EXT_I.fileNameFor(group, true)).toFile();
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			LineStyle ls = LineStyle.DEFAULT;
			writer.write(ls.prefix() + ls.format(TABLE[100], DateFormatter.timestamp()) + NEWLINE);
			writer.write(EMPTY_Y + NEWLINE);
			for (Constrainable p : list) {
				p.writeDetails(writer);
			}
		} catch (IOException x) {
			Log.logger.error(TABLE[5] + Log.stackTraceOf(x));
			return false;
		}
		return true;
	}

	/**
	 * try-with-resources closes the DataWriter even when an item fails. A null item list still
	 * leaves a created data file and returns true, and IO errors are logged only at debug level.
	 */
	public static boolean writeDataFile(File file, Attachment h, Matrix2 matrix) {
		try (DataWriter wr = new DataWriter(file)) {
			List<Constrainable> list = Document3.itemsOf(h);
			if (list != null) {
				for (Constrainable p : list) {
					p.writeData(wr, matrix);
				}
			}
			return true;
		} catch (IOException x) {
			Log.logger.debug(Log.stackTraceOf(x));
			return false;
		}
	}

	/**
	 * Writes the reduced report: not every detail, and the TABLE[41] line before the details.
	 */
	public static boolean writeCompact(File file, Attachment h, Matrix2 matrix) {
		return writeFullReport(file, h, matrix, false, false);
	}

	/**
	 * Always returns false and never touches the file.
	 */
	public static boolean writeNothing(File file, Attachment h, Matrix2 matrix) {
		return false;
	}

	/**
	 * The 119 entries are read only by index, so changing the order of the table shifts every
	 * lookup.
	 */
	private static final String[] TABLE;

	static {
		// Decodes the string table from two XOR-obfuscated chunks, each with its own key.
		String[] _tbl = new String[119];
		int _cnt = 0;
		String _b = "";
		int _len = _b.length();
		// The first entry's length is fixed here; each later length is read from the character
		// that follows the previous entry.
		char _part = 13;
		int _i = -1;
		int _key = 11;
		boolean _second = false;
		while (true) {
			char[] _chars = _b.substring(++_i, _i + _part).toCharArray();
			int _j = 0;
			do {
				int _mask;
				// The mask cycles over seven values by position within the entry, so characters at
				// positions 0, 7, 14 and so on share one mask.
				switch (_j % 7) {
					case 0:
						_mask = 37;
						break;
					case 1:
						_mask = 59;
						break;
					case 2:
						_mask = 6;
						break;
					case 3:
						_mask = 45;
						break;
					case 4:
						_mask = 123;
						break;
					case 5:
						_mask = 126;
						break;
					default:
						_mask = 83;
				}
				_chars[_j] = (char) (_chars[_j] ^ (_key ^ _mask));
				_j++;
			} while (_j < _chars.length);
			_tbl[_cnt++] = new String(_chars).intern();
			// Moves past the entry; if characters remain, the next one is taken as the following
			// entry's length.
			if ((_i += _part) < _len) {
				_part = _b.charAt(_i);
				continue;
			}
			// Stops once the second source is used up, so entries from both sources end up in the
			// one array in order.
			if (_second)
				break;
			// Switches to the second source with its own first length and key, while _cnt keeps
			// counting, so its entries go after those of the first source.
			_b = "";
			_len = _b.length();
			_part = 5;
			_i = -1;
			_key = 58;
			_second = true;
		}
		TABLE = _tbl;
		// These assignments must follow the loop because each reads an entry of the finished
		// TABLE.
		TEXT_W = TABLE[118];
		TEXT_T = TABLE[40];
		TEXT_V = TABLE[95];
		TEXT_U = TABLE[117];
		TEXT_C = TABLE[88];
		TEXT_F = TABLE[60];
		TEXT_X = TABLE[67];
		MSG_C = new Messages(TABLE[18]);
		MSG_D = new Messages(TABLE[110]);
		MSG_E = new Messages(TABLE[20]);
		MSG_F = new Messages(TABLE[104]);
		MSG_G = new Messages(TABLE[45]);
		MSG_H = new Messages(TABLE[3]);
		MSG_I = new Messages(TABLE[37]);
		MSG_J = new Messages(TABLE[114]);
		MSG_K = new Messages(TABLE[87]);
		MSG_L = new Messages(TABLE[39]);
		MSG_M = new Messages(TABLE[80]);
		MSG_N = new Messages(TABLE[63]);
		MSG_O = new Messages(TABLE[65]);
		MSG_P = new Messages(TABLE[61]);
		MSG_Q = new Messages(TABLE[44]);
		MSG_R = new Messages(TABLE[82]);
		MSG_S = new Messages(TABLE[105]);
		EXT_G = new ExtensionFileMatcher(TABLE[112]);
		EXT_H = new ExtensionFileMatcher(TABLE[33]);
		EXT_I = new ExtensionFileMatcher(TABLE[17]);
		EXT_J = new ExtensionFileMatcher(TABLE[49]);
		EXT_K = new ExtensionFileMatcher(TABLE[54]);
		EXT_L = new ExtensionFileMatcher(TABLE[15]);
		EXT_M = new ExtensionFileMatcher(TABLE[70]);
		EXT_N = new ExtensionFileMatcher(TABLE[103]);
		EXT_O = new ExtensionFileMatcher(TABLE[4]);
		EXT_P = new ExtensionFileMatcher(TABLE[81]);
		EXT_Q = new ExtensionFileMatcher(TABLE[46]);
		EXT_R = new ExtensionFileMatcher(TABLE[34]);
		EXT_S = new ExtensionFileMatcher(TABLE[64]);
		EXT_T = new ExtensionFileMatcher(TABLE[93]);
		EXT_U = new ExtensionFileMatcher(TABLE[9]);
		EXT_V = new ExtensionFileMatcher(TABLE[27]);
		EXT_W = new ExtensionFileMatcher(TABLE[29]);
		EXT_X = new ExtensionFileMatcher(TABLE[50]);
		EXT_Y = new ExtensionFileMatcher(TABLE[8]);
		EXT_Z = new ExtensionFileMatcher(TABLE[42]);
		EXT_AA = new ExtensionFileMatcher(TABLE[106]);
		EXT_AB = new ExtensionFileMatcher(TABLE[53]);
		EXT_AC = new ExtensionFileMatcher(TABLE[58]);
		EXT_AD = new ExtensionFileMatcher(TABLE[26]);
		EXT_AE = new ExtensionFileMatcher(TABLE[102]);
		FORMAT_KINDS = new FormatKind[] { FormatKind.DEFAULT };
	}
}
