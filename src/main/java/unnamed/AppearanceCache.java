package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.vecmath.Color3f;

// Cache of common Appearance, Material, LineAttributes etc.
public class AppearanceCache {

	private static final String[] stringTable;

	// Decodes the string table from two encoded blocks of length-prefixed segments
	static {
		String[] table = new String[105];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\u001f';
		int position = -1;
		int key = 41;
		boolean secondBlock = false;

		while (true) {
			position++;
			String segment = data.substring(position, position + segmentLength);
			char[] charArray = segment.toCharArray();
			int i = 0;
			do {
				int keyDigit;

				switch (i % 7) {

				case 0:
					keyDigit = 'D';
					break;

				case 1:
					keyDigit = '\u0017';
					break;

				case 2:
					keyDigit = 'm';
					break;

				case 3:
					keyDigit = '\u0006';
					break;

				case 4:
					keyDigit = 'W';
					break;

				case 5:
					keyDigit = 'q';
					break;

				default:
					keyDigit = 'B';
					break;
				}

				charArray[i] = (char) (charArray[i] ^ (key ^ keyDigit));
				i++;
			} while (i < charArray.length);

			table[count++] = new String(charArray).intern();

			if ((position += segmentLength) < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}

			data = "";
			dataLength = data.length();
			segmentLength = '\n';
			position = -1;
			key = 88;
			secondBlock = true;
		}
		stringTable = table;
	}

	public static final Color whiteColor = NamedColor.COLOR_WHITE.getColor();
	public static final Color3f whiteVector = NamedColor.COLOR_WHITE.getColor3f();
	public static final Color redColor = NamedColor.COLOR_RED.getColor();
	public static final Color3f redVector = NamedColor.COLOR_RED.getColor3f();
	public static final Color greenColor = NamedColor.COLOR_GREEN.getColor();
	public static final Color3f greenVector = NamedColor.COLOR_GREEN.getColor3f();
	public static final Color blueColor = NamedColor.COLOR_BLUE.getColor();
	public static final Color3f blueVector = NamedColor.COLOR_BLUE.getColor3f();
	public static final Color yellowColor = NamedColor.COLOR_YELLOW.getColor();
	public static final Color3f yellowVector = NamedColor.COLOR_YELLOW.getColor3f();
	public static final Color lightGrayColor = NamedColor.COLOR_LIGHT_GRAY.getColor();
	public static final Color3f lightGrayVector = NamedColor.COLOR_LIGHT_GRAY.getColor3f();
	public static final Color darkGrayColor = NamedColor.COLOR_DARK_GRAY.getColor();
	public static final Color3f darkGrayVector = NamedColor.COLOR_DARK_GRAY.getColor3f();
	public static final Color blackColor = NamedColor.COLOR_BLACK.getColor();
	public static final Color3f blackVector = NamedColor.COLOR_BLACK.getColor3f();

	public Appearance defaultAppearance;

	public static Appearance createAppearance() {
		Appearance app = new Appearance();
		return app;
	}

	public static Color findNamedColor(Color3f v) {
		for (NamedColor namedColor : NamedColor.values()) {
			if (namedColor.getColor3f().equals(v)) {
				return namedColor.getColor();
			}
		}
		return new Color((int) (v.x * 255), (int) (v.y * 255), (int) (v.z * 255));
	}

	public static final Hashtable<TextAttribute, Object> fontAttributes = new Hashtable<TextAttribute, Object>();

	static {
		fontAttributes.put(TextAttribute.FAMILY, stringTable[85]);
		fontAttributes.put(TextAttribute.FOREGROUND, Color.WHITE);
		fontAttributes.put(TextAttribute.SIZE, new Float(15));
	}

	private LineAttributes defaultLineAttributes = null;
	private Material defaultMaterial = null;
	private ColoringAttributes defaultColoringAttributes = null;
	private RenderingAttributes defaultRenderingAttributes = null;
	private TextureAttributes defaultTextureAttributes = null;

	public static final int textureModeReplace = 5;
	public static final int textureModeNone = 0;

	public static final Composite semiTransparentComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F);

	public static final Composite faintComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2F);
	public static final Composite faintestComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1F);

	public static final int defaultPointSize = 12;
	public static final int defaultLinePattern = 6;
	public static final int defaultCullFace = 4;
	public static final int defaultPolygonMode = 12;

	private static final boolean debugEnabled = false;
	private PropertyMap settings = new PropertyMap();

	private Map<String, TransparencyAttributes> transparencyAttributesByName = new HashMap<String, TransparencyAttributes>();
	private Map<String, PolygonAttributes> polygonAttributesByName = new HashMap<String, PolygonAttributes>();
	private Map<String, LineAttributes> lineAttributesByName = new HashMap<String, LineAttributes>();
	private Map<String, PointAttributes> pointAttributesByName = new HashMap<String, PointAttributes>();
	private Map<String, Material> materialsByName = new HashMap<String, Material>();

	private Map<String, Appearance> appearancesByKey = new HashMap<String, Appearance>();

	public static Color selectedVertexColor = whiteColor;
	public static Color3f selectedVertexVector = whiteVector;
	public static Color3f fallbackVector = blueVector;

	private static float scaleX = 1f, scaleY = 1f, scaleZ = 1f, scaleW = 1f;
	private static float lineWidth = 1f, pointSize = 1f, maxLineWidth = 1f;
	private static int alphaTestFunction = 2;
	private static float alphaTestValue = 1f;
	private static float shininess = 64f;
	public static float lineScale = 1;
	public static float pointRadius = 2;
	public static float maxPointRadius = 5;

	private static Color3f defaultRedVector, defaultGreenVector, defaultBlueVector;

	public static Map<String, Color3f> selectedVectorsByName = new HashMap<String, Color3f>();
	public static Map<String, Color3f> vectorsByName = new HashMap<String, Color3f>();
	public static Map<String, Color3f> overrideVectorsByName = new HashMap<String, Color3f>();

	private static void putSelectedVector(Color3f v, String name) {
		selectedVectorsByName.put(name, v);

	}

	public static void putVector(Color3f v, String name) {
		vectorsByName.put(name, v);
	}

	public static Color3f resolveVector(ItemState itemState, String name, Color color, Appearance appearance) {
		if (appearance != null) {
			Material mat = appearance.getMaterial();
			if (mat != null) {
				Color3f vect = new Color3f();
				mat.getDiffuseColor(vect);
				return vect;
			}

		}
		Color3f vect = null;
		if (vectorsByName.containsKey(name)) {
			vect = vectorsByName.get(name);
		}
		if (vect != null) {
			return vect;
		}

		vect = new Color3f(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f);
		return vect;
	}

	public static Color3f resolveSelectedVector(ItemState itemState, String name, Color color, Appearance appearance) {
		if (itemState == ItemState.SELECTED_VERTEX) {
			return AppearanceCache.selectedVertexVector;
		}
		if (appearance != null) {
			Material mat = appearance.getMaterial();
			if (mat != null) {
				Color3f vect = new Color3f();
				mat.getDiffuseColor(vect);
				return vect;
			}

		}
		Color3f vect = null;
		if (selectedVectorsByName.containsKey(name)) {
			vect = selectedVectorsByName.get(name);
		}
		if (vect != null) {
			return vect;
		}

		vect = new Color3f(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f);
		return vect;
	}

	public static Color resolveColor(ItemState itemState, String name, Color color, Appearance appearance) {
		Color finalColor = color;
		if (itemState == ItemState.SELECTED_VERTEX) {
			return AppearanceCache.selectedVertexColor;
		}
		if (appearance != null) {
			Material mat = appearance.getMaterial();
			if (mat != null) {
				Color3f vect = new Color3f();
				mat.getDiffuseColor(vect);
				return findNamedColor(vect);
			}
		}
		Color3f vect = null;
		if (selectedVectorsByName.containsKey(name)) {
			vect = selectedVectorsByName.get(name);
		}
		if (vect != null) {
			return findNamedColor(vect);
		}
		return finalColor;
	}

	private static void putOverrideVector(Color3f v, String name) {
		overrideVectorsByName.put(name, v);
	}

	public static Color toColor(Color3f v) {
		return new Color((int) (v.x * 255), (int) (v.y * 255), (int) (v.z * 255));
	}

	public static Color3f colorToVector(Color c) {
		return new Color3f(c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f);
	}

	public static void loadSettings(WindowManager wm) {
		PropertyMap settings = wm == null ? new PropertyMap() : wm.getPropertyMap();
		if (settings.hasProperty(stringTable[104])) {
			shininess = (float) (double) ((Double) settings.getProperty(stringTable[60]));
		}

		if (settings.hasProperty(stringTable[32])) {
			selectedVertexVector = (Color3f) settings.getProperty(stringTable[47]);
			selectedVertexColor = AppearanceCache.findNamedColor(selectedVertexVector);
		}
		if (settings.hasProperty(stringTable[75])) {
			lineWidth = (float) (double) ((Double) settings.getProperty(stringTable[77]));
			maxLineWidth = lineWidth;
			pointSize = lineWidth;

		}
		if (settings.hasProperty(stringTable[68])) {
			maxLineWidth = (float) (double) ((Double) settings.getProperty(stringTable[12]));
			pointSize = maxLineWidth;
		}
		if (settings.hasProperty(stringTable[88])) {
			pointSize = (float) (double) ((Double) settings.getProperty(stringTable[4]));
		}
		maxLineWidth = 2 * pointSize;

		if (settings.hasProperty(stringTable[99])) {
			scaleX = (float) (double) ((Double) settings.getProperty(stringTable[90]));
			scaleZ = scaleX;
			scaleY = scaleX;
			scaleW = scaleX;
		}
		if (settings.hasProperty(stringTable[53])) {
			scaleZ = (float) (double) ((Double) settings.getProperty(stringTable[13]));
			scaleY = scaleZ;
			scaleW = scaleZ;
		}
		if (settings.hasProperty(stringTable[9])) {
			scaleY = (float) (double) ((Double) settings.getProperty(stringTable[89]));
		}

		if (settings.hasProperty(stringTable[80])) {
			scaleW = (float) (double) ((Double) settings.getProperty(stringTable[74]));
		}

		if (settings.hasProperty(stringTable[94])) {
			alphaTestFunction = ((Integer) settings.getProperty(stringTable[55]));
		}
		if (settings.hasProperty(stringTable[14])) {
			alphaTestValue = (float) (double) ((Double) settings.getProperty(stringTable[79]));
		}

		defaultRedVector = (Color3f) settings.getProperty(stringTable[0]);
		defaultGreenVector = (Color3f) settings.getProperty(stringTable[52]);
		defaultBlueVector = (Color3f) settings.getProperty(stringTable[63]);
		if (defaultRedVector == null) {
			defaultRedVector = colorToVector(Color.red);
		}
		if (defaultGreenVector == null) {
			defaultGreenVector = colorToVector(Color.green);
		}
		if (defaultBlueVector == null) {
			defaultBlueVector = colorToVector(Color.blue);
		}

	}

	public AppearanceCache() {

		defaultLineAttributes = new LineAttributes(1f, LineAttributes.PATTERN_SOLID, true);
		defaultLineAttributes.setLineAntialiasingEnable(true);
		defaultLineAttributes.setCapability(1);

		defaultMaterial = new Material();
		defaultMaterial.setCapability(0);
		defaultMaterial.setCapability(1);
		defaultMaterial.setLightingEnable(true);
		defaultMaterial.setShininess(shininess);

		defaultColoringAttributes = new ColoringAttributes();
		defaultColoringAttributes.setShadeModel(ColoringAttributes.NICEST);

		defaultRenderingAttributes = new RenderingAttributes();
		defaultRenderingAttributes.setCapability(3);
		defaultRenderingAttributes.setCapability(11);
		defaultRenderingAttributes.setCapability(1);
		defaultRenderingAttributes.setCapability(13);
		defaultRenderingAttributes.setCapability(10);
		defaultRenderingAttributes.setAlphaTestFunction(alphaTestFunction);
		defaultRenderingAttributes.setAlphaTestValue(alphaTestValue);

		defaultTextureAttributes = new TextureAttributes();

		defaultTextureAttributes.setTextureMode(textureModeReplace);

		PointAttributes pa = new PointAttributes();
		pa.setPointSize(20f);
		String propertiesString = ShapeRenderer.getPropertiesString();
		pa.setPointAntialiasingEnable(false);
		putPointAttributes(pa, stringTable[64]);
		putSelectedVector(redVector, stringTable[66]);

		LineAttributes la = new LineAttributes();
		la.setLineAntialiasingEnable(true);
		la.setLineWidth(2f);
		la.setLinePattern(LineAttributes.PATTERN_DOT);
		putLineAttributes(la, stringTable[57]);

		la = new LineAttributes();
		la.setLineAntialiasingEnable(true);
		la.setLineWidth(1.5f);
		putLineAttributes(la, stringTable[20]);
		putLineAttributes(la, stringTable[5]);
		putLineAttributes(la, stringTable[58]);

		la = new LineAttributes();
		la.setLineAntialiasingEnable(true);
		la.setLineWidth(1f);
		la.setLinePattern(LineAttributes.PATTERN_SOLID);
		putLineAttributes(la, stringTable[95]);
		putLineAttributes(la, stringTable[15]);
		putLineAttributes(la, stringTable[82]);
		putLineAttributes(la, stringTable[22]);

		la = new LineAttributes();
		la.setLineAntialiasingEnable(true);
		la.setLineWidth(2f);
		la.setLinePattern(LineAttributes.PATTERN_SOLID);
		putLineAttributes(la, stringTable[26]);

		la = new LineAttributes();
		la.setLineAntialiasingEnable(true);
		la.setLineWidth(2f);
		la.setLinePattern(LineAttributes.PATTERN_DOT);
		putLineAttributes(la, stringTable[103]);
		putLineAttributes(la, stringTable[96]);

		la = new LineAttributes();
		la.setLineAntialiasingEnable(true);
		la.setLineWidth(1f);
		la.setLinePattern(LineAttributes.PATTERN_DOT);
		putLineAttributes(la, stringTable[86]);
		putLineAttributes(la, stringTable[36]);

		la = new LineAttributes();
		la.setLineAntialiasingEnable(true);
		la.setLineWidth(1f);
		putLineAttributes(la, stringTable[69]);
		putLineAttributes(la, stringTable[43]);
		putLineAttributes(la, stringTable[48]);
		putLineAttributes(la, stringTable[51]);

		la = new LineAttributes();
		la.setLineAntialiasingEnable(true);
		la.setLineWidth(3f);
		putLineAttributes(la, stringTable[7]);
		putLineAttributes(la, stringTable[59]);
		putLineAttributes(la, stringTable[10]);
		putLineAttributes(la, stringTable[49]);

		la = new LineAttributes();
		la.setLineAntialiasingEnable(true);
		la.setLineWidth(2f);
		putLineAttributes(la, stringTable[65]);

		la = new LineAttributes();
		la.setLineAntialiasingEnable(true);
		la.setLineWidth(6f);
		putLineAttributes(la, stringTable[100]);

		la = new LineAttributes();
		la.setLineAntialiasingEnable(true);
		la.setLineWidth(2f);
		putLineAttributes(la, stringTable[91]);
		putLineAttributes(la, stringTable[46]);

		PolygonAttributes pa2 = new PolygonAttributes();
		pa2.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		pa2.setCullFace(PolygonAttributes.CULL_NONE);
		pa2.setBackFaceNormalFlip(true);
		putPolygonAttributes(pa2, stringTable[1]);
		putPolygonAttributes(pa2, stringTable[73]);
		putPolygonAttributes(pa2, stringTable[70]);
		putPolygonAttributes(pa2, stringTable[83]);
		putPolygonAttributes(pa2, stringTable[101]);
		putPolygonAttributes(pa2, stringTable[102]);
		putPolygonAttributes(pa2, stringTable[56]);
		putPolygonAttributes(pa2, stringTable[76]);

		pa2 = new PolygonAttributes();
		pa2.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		pa2.setCullFace(PolygonAttributes.CULL_BACK);
		putPolygonAttributes(pa2, stringTable[3]);
		putPolygonAttributes(pa2, stringTable[19]);
		putPolygonAttributes(pa2, stringTable[71]);

		pa2 = new PolygonAttributes();
		pa2.setPolygonMode(PolygonAttributes.POLYGON_LINE);
		pa2.setCullFace(PolygonAttributes.CULL_NONE);
		putPolygonAttributes(pa2, stringTable[78]);

		TransparencyAttributes trans = new TransparencyAttributes();
		trans.setTransparencyMode(TransparencyAttributes.FASTEST);
		trans.setTransparency(0.1f);
		putTransparencyAttributes(trans, stringTable[39]);

		trans = new TransparencyAttributes();
		trans.setTransparencyMode(TransparencyAttributes.FASTEST);
		trans.setTransparency(0.3f);
		putTransparencyAttributes(trans, stringTable[24]);
		putTransparencyAttributes(trans, stringTable[42]);
		putTransparencyAttributes(trans, stringTable[28]);
		putTransparencyAttributes(trans, stringTable[29]);
		putTransparencyAttributes(trans, stringTable[61]);
		putTransparencyAttributes(trans, stringTable[72]);
		putTransparencyAttributes(trans, stringTable[62]);
		putTransparencyAttributes(trans, stringTable[54]);
		putTransparencyAttributes(trans, stringTable[83]);
		putTransparencyAttributes(trans, stringTable[101]);
		putTransparencyAttributes(trans, stringTable[102]);
		putTransparencyAttributes(trans, stringTable[25]);
		putTransparencyAttributes(trans, stringTable[30]);
		putTransparencyAttributes(trans, stringTable[2]);
		putTransparencyAttributes(trans, stringTable[6]);
		putTransparencyAttributes(trans, stringTable[35]);
		putTransparencyAttributes(trans, stringTable[40]);
		putTransparencyAttributes(trans, stringTable[23]);
		putTransparencyAttributes(trans, stringTable[50]);
		putTransparencyAttributes(trans, stringTable[44]);
		putTransparencyAttributes(trans, stringTable[97]);
		putTransparencyAttributes(trans, stringTable[45]);

		trans = new TransparencyAttributes();
		trans.setTransparencyMode(TransparencyAttributes.FASTEST);
		trans.setTransparency(0.7f);
		putTransparencyAttributes(trans, stringTable[87]);

		trans = new TransparencyAttributes();
		trans.setTransparencyMode(TransparencyAttributes.FASTEST);
		trans.setTransparency(1f);
		putTransparencyAttributes(trans, stringTable[31]);
		putTransparencyAttributes(trans, stringTable[73]);
		putTransparencyAttributes(trans, stringTable[33]);
		putTransparencyAttributes(trans, stringTable[41]);

		putOverrideVector(whiteVector, stringTable[39]);
		putOverrideVector(whiteVector, stringTable[92]);
		putOverrideVector(whiteVector, stringTable[21]);
		putOverrideVector(defaultRedVector, stringTable[37]);
		putOverrideVector(defaultGreenVector, stringTable[8]);
		putOverrideVector(defaultBlueVector, stringTable[98]);
		putOverrideVector(redVector, stringTable[16]);
		putOverrideVector(blueVector, stringTable[34]);
		putOverrideVector(greenVector, stringTable[18]);
		putOverrideVector(redVector, stringTable[67]);
		putOverrideVector(yellowVector, stringTable[38]);
		putOverrideVector(yellowVector, stringTable[93]);
		putOverrideVector(yellowVector, stringTable[73]);
		putOverrideVector(greenVector, stringTable[83]);
		putOverrideVector(greenVector, stringTable[101]);
		putOverrideVector(redVector, stringTable[102]);
		putOverrideVector(whiteVector, stringTable[11]);
		putOverrideVector(redVector, stringTable[81]);

		defaultAppearance = buildAppearance(buildAppearanceKey(ItemState.UNSELECTED, stringTable[17],
				"", "", yellowColor, null, false));

		if (propertiesString == null) {
			Settings.apply(Settings.getCurrent());
		}

	}

	private void putMaterial(Material m, String name) {
		materialsByName.put(name, (Material) m.cloneNodeComponent(true));
	}

	private void putPointAttributes(PointAttributes pa, String name) {
		pointAttributesByName.put(name, (PointAttributes) pa.cloneNodeComponent(true));
	}

	private void putLineAttributes(LineAttributes la, String name) {
		lineAttributesByName.put(name, (LineAttributes) la.cloneNodeComponent(true));
	}

	private void putTransparencyAttributes(TransparencyAttributes la, String name) {
		transparencyAttributesByName.put(name, (TransparencyAttributes) la.cloneNodeComponent(true));
	}

	private void putPolygonAttributes(PolygonAttributes pa, String name) {
		polygonAttributesByName.put(name, (PolygonAttributes) pa.cloneNodeComponent(true));
	}

	private void setTransparency(float t) {
		String propertiesString = ShapeRenderer.getPropertiesString();
		Iterator<Map.Entry<String, TransparencyAttributes>> it = transparencyAttributesByName.entrySet().iterator();
		// without a properties string the first entry is read before hasNext() is checked
		boolean checkNext = propertiesString != null;
		while (!checkNext || it.hasNext()) {
			checkNext = true;
			TransparencyAttributes attributes = it.next().getValue();
			if (attributes != null) {
				attributes.setTransparency(t);
			}
		}
	}

	public static Color3f resolveFallbackVector(ItemState itemState, String name, Color color) {
		String propertiesString = ShapeRenderer.getPropertiesString();
		Color3f vector3f = null;
		if (AppearanceCache.overrideVectorsByName.containsKey(name)) {
			vector3f = AppearanceCache.overrideVectorsByName.get(name);
		}
		if (vector3f != null) {
			return vector3f;
		}
		Color3f vect;
		switch (itemState) {
		case SELECTED_VERTEX:
			vect = AppearanceCache.selectedVertexVector;
			if (propertiesString != null) {
				return vect;
			}
			break;
		default:
			break;
		}
		if (color == null) {
			vect = AppearanceCache.fallbackVector;
			if (propertiesString != null) {
				return vect;
			}
		}
		vect = new Color3f(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f);
		return vect;
	}

	private String buildAppearanceKey(ItemState itemState, String name, String patternName, String n2, Color color,
			Constraint constraint, boolean brighter) {
		return AppearanceFactory.createKey(itemState, name, patternName, n2, color, constraint, brighter,
				transparencyAttributesByName, polygonAttributesByName, lineAttributesByName, pointAttributesByName,
				materialsByName);
	}

	private Appearance buildAppearance(String key) {

		return AppearanceFactory.createAppearance(key, transparencyAttributesByName, polygonAttributesByName,
				lineAttributesByName, pointAttributesByName, materialsByName, defaultLineAttributes,
				defaultRenderingAttributes, lineWidth, pointSize, maxLineWidth, shininess);

	}

	public static Material createMaterial(int r, int g, int b, float shininess) {
		Color3f v = new Color3f(r / 255f, g / 255f, b / 255f);
		Material material = new Material();
		material.setCapability(0);
		material.setCapability(1);
		material.setLightingEnable(true);
		material.setShininess(shininess);
		material.setDiffuseColor(v);
		material.setAmbientColor(new Color3f(0, 0, 0));
		material.setSpecularColor(new Color3f(0.5f, 0.5f, 0.5f));
		return material;
	}

	public Appearance getAppearance(ItemState itemState, String geometryUri, String constraintUri, String n3,
			Color color, Constraint constraint, boolean p) {
		String key = buildAppearanceKey(itemState, geometryUri, constraintUri, n3, color, constraint, p);
		Appearance appearance = appearancesByKey.get(key);
		if (appearance == null) {
			appearance = buildAppearance(key);
			appearancesByKey.put(key, appearance);
			if (debugEnabled || appearancesByKey.size() % 10 == 0) {
				Log.logger.debug(stringTable[27] + appearancesByKey.size());
			}
		}

		return appearance;
	}

	public Appearance styleAppearance(String geometryUri, boolean highlight, boolean b, float trans,
			String constraintUri, String n3, Color color, Constraint constraint, boolean brighter) {
		String propertiesString = ShapeRenderer.getPropertiesString();
		ItemState itemState = ItemState.UNSELECTED;
		if (highlight) {
			itemState = ItemState.SELECTED;
		}

		// a selected item only becomes hovered when there is no properties string
		if (b && (!highlight || propertiesString == null)) {
			itemState = ItemState.HOVERED;
		}

		Appearance ap1 = getAppearance(itemState, geometryUri, constraintUri, null, color, constraint, brighter);
		if (!stringTable[84].equals(constraintUri) && !highlight && !b && trans != -1) {
			Appearance ap2 = (Appearance) ap1.cloneNodeComponent(true);
			TransparencyAttributes ta = new TransparencyAttributes();
			ta.setTransparencyMode(TransparencyAttributes.FASTEST);
			ta.setTransparency(trans);
			ap2.setTransparencyAttributes(ta);
			ap1 = ap2;
		}

		if (WindowManager.getCurrent() != null && (WindowManager.getCurrent().isWireframe())) {
			Appearance ap2 = (Appearance) ap1.cloneNodeComponent(true);
			PolygonAttributes pa = new PolygonAttributes();
			pa.setPolygonMode(PolygonAttributes.POLYGON_LINE);
			ap2.setPolygonAttributes(pa);
			ap1 = ap2;
		}

		return ap1;
	}

	public static final Composite selectedComposite = AlphaComposite.SrcOver;
	public static final Composite unselectedComposite = semiTransparentComposite;

	/** The colour of the appearance's material, or null where it has none. */
	public static Color colorOf(Appearance appearance) {
		if (appearance == null || appearance.getMaterial() == null) {
			return null;
		}
		Color3f vect = new Color3f();
		appearance.getMaterial().getDiffuseColor(vect);
		return findNamedColor(vect);
	}
}
