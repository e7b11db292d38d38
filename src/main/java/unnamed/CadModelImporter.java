/*
 * Loads a CAD file through a reader picked by its file extension, then turns the resulting model
 * into scene items. The constructor reads the file and copies settings from the build context.
 * loadModel then walks the model twice: first with a scanner that counts elements for progress,
 * then with a ModelCollector that is given this importer. BRep bodies are meshed into triangle-set
 * and polyline items, and every item is handed to the collector. convertBodyFaces can instead turn
 * a body made only of coaxial, equal-radius cylinders, optionally capped by plane faces, into a
 * single tube. All coordinates are divided by 1000 and then passed through the optional import
 * transform.
 */
package unnamed;

import cadex.Base_ProgressStatus;
import cadex.Base_Reader;
import cadex.Base_UTF16String;
import cadex.ModelAlgo_BRepMesher;
import cadex.ModelAlgo_BRepMesherParameters;
import cadex.ModelAlgo_BoundingBox;
import cadex.ModelData_Appearance;
import cadex.ModelData_Axis2Placement;
import cadex.ModelData_Axis3Placement;
import cadex.ModelData_BRepRepresentation;
import cadex.ModelData_Body;
import cadex.ModelData_BodyList;
import cadex.ModelData_BodyType;
import cadex.ModelData_Box2d;
import cadex.ModelData_Circle;
import cadex.ModelData_Color;
import cadex.ModelData_Curve;
import cadex.ModelData_CurveType;
import cadex.ModelData_CylindricalSurface;
import cadex.ModelData_Direction;
import cadex.ModelData_Edge;
import cadex.ModelData_Ellipse;
import cadex.ModelData_Face;
import cadex.ModelData_IndexedTriangleSet;
import cadex.ModelData_Line;
import cadex.ModelData_Model;
import cadex.ModelData_Plane;
import cadex.ModelData_Point;
import cadex.ModelData_Point2d;
import cadex.ModelData_PolyLineSet;
import cadex.ModelData_PolyRepresentation;
import cadex.ModelData_PolyShapeList;
import cadex.ModelData_PolyVertexSet;
import cadex.ModelData_Shape;
import cadex.ModelData_ShapeType;
import cadex.ModelData_Surface;
import cadex.ModelData_SurfaceType;
import cadex.ModelData_Transformation;
import cadex.ModelData_Vector;
import cadex.ModelData_Vectorf;

import annotations.NonNull;

import geom.Vec3;
import geom.Vector3;
import geom.Vector32;
import geom.Point2;
import geom.Point3;
import geom.ClickPoint;
import geom.Direction;
import geom.Matrix2;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.apache.commons.io.FilenameUtils;
import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Tuple3d;

public class CadModelImporter
{
	/* Encoded string table, decoded once when the class is loaded. */
	private static final String[] STRINGS;

	/**
	 * Fills STRINGS by splitting each blob into chunks and XOR-ing every char of a chunk with
	 * keys[part] ^ mask[k % 7]. The index count runs across both blobs, so the second blob's
	 * entries follow the first blob's entries in the 65-slot table.
	 */
	static
	{
		String[] table = new String[65];
		int count = 0;
		int[] mask = { 103, 107, 115, 49, 117, 16, 59 };
		String[] blobs = { "", "" };
		int[] keys = { 46, 118 };
		// Length of the first chunk of each blob; the length of every later chunk is read from the
		// char that directly follows the previous chunk.
		char[] firstLengths = { '\b', '6' };

		for (int part = 0; part < blobs.length; part++)
		{
			String blob = blobs[part];
			int chunkLength = firstLengths[part];
			int pos = -1;

			/* Each chunk after the first is preceded by a char holding its length. */
			while (true)
			{
				// pos starts at -1, so this increment lands on 0 for the first chunk and steps
				// over the length char for later ones. For example, with a first length of 8,
				// chars 0..7 are read, pos becomes 8, charAt(8) gives the next length, and the
				// next chunk starts at 9.
				pos++;
				char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
				int k = 0;
				do
				{
					// The mask repeats every seven chars. For part 0 and k = 0 the XOR value is 46
					// ^ 103 = 73, and k = 7 reuses mask[0].
					chars[k] = (char) (chars[k] ^ (keys[part] ^ mask[k % 7]));
					k++;
				}
				while (k < chars.length);

				// Interning lets the decoded entries compare by identity with equal literals;
				// equals is still what the code uses.
				table[count++] = new String(chars).intern();

				pos += chunkLength;
				if (pos >= blob.length())
					break;
				chunkLength = blob.charAt(pos);
			}
		}

		STRINGS = table;
	}

	/**
	 * One Fine-granularity parameter set, reused by every mesher that meshBody creates for this
	 * importer.
	 */
	private ModelAlgo_BRepMesherParameters mesherParameters = 
			new ModelAlgo_BRepMesherParameters(ModelAlgo_BRepMesherParameters.Granularity.Fine);

	public static double offsetX = 0, offsetY = 0;

	public static Vector32 origin = null;
	
	/**
	 * Static, so each constructor call replaces the window manager and resource used by items that
	 * any importer instance creates afterwards.
	 */
	private static WindowManager session = null;
	private static ExternalResource model;
	/**
	 * Stays null until loadModel runs; meshBody and convertTriangleSet dereference it, so bodies
	 * can only be converted after loadModel has created it.
	 */
	private ModelCollector collector;
	
	/**
	 * Import transform from the build context. It may be null, which convertBodyFaces checks
	 * before scaling the tube radius.
	 */
	private Matrix2 transform;
	private boolean mergeFaces;
	private boolean keepEdges;
	private boolean skipDegenerate;
	
	private boolean withColors;
	
	private ExportWriter writer;
	private ByteArrayOutputStream buffer;
	private String outputName;
	private String formatName;
	/**
	 * Set to true in the constructor and passed unchanged to the collector together with the
	 * writer, output name and format name.
	 */
	private boolean ready;
	
	public ByteArrayOutputStream getBuffer() { return buffer; }
	public String getOutputName() { return outputName; }
	public String getFormatName() { return formatName; }
	public boolean isReady() { return ready; }
	
	/** Pool of threads */
	final ExecutorService executor = Executors.newWorkStealingPool(2);
	
	/* Reader classes by upper-case file extension. */
	private static final Map<String, Class<? extends Base_Reader>> readerRegistry = 
			new HashMap<String, Class<? extends Base_Reader>>();
	
	/**
	 * Shared counters across all instances: resultCount grows by one per tube built, and faceCount
	 * grows by one per triangle set converted.
	 */
	public static int resultCount = 0;
	public static int solidCount = 0;
	public static int shellCount = 0;
	public static int faceCount = 0;
	
	/** Auxiliary vector */
	final static Vector3 vectorBuffer = new Vector3(0.0d, 0.0d, 0.0d);
	
	/**
	 * Stays null when the context has no progress monitor; readFile and ReportProgress both skip
	 * reporting in that case.
	 */
	Consumer<Float> progressListener;
	
	/** Number of elements counted by the model scanner, used to scale the progress. */
	private int totalCount;
	
	/**
	 * Reads the file into the model first, then copies the settings. progressListener is set
	 * before readFile so that the reader's progress can be forwarded during the read.
	 */
	public CadModelImporter(String filename, @NonNull BuildContext2 ctx, 
			ModelData_Model model, ExternalResource externalRef)
	{
		if (ctx.getProgressMonitor() != null)
		{
			// Starts the monitor before any progress is reported. ReportProgress later maps
			// element progress into the 20 to 100 range.
			ctx.getProgressMonitor().begin(0);
			
			final BuildContext2 ctxFinal = ctx;
			progressListener = x -> ctxFinal.getProgressMonitor().report(x);
		}
		
		// A failed read is only logged; construction continues, so the model may stay empty and
		// later steps still run.
		if (!readFile(filename, model))
		{
			Log.logger.error(STRINGS[3] + filename);
		}
		
		// Overwrites the static fields for all instances, after the file has been read.
		CadModelImporter.session = ctx.getWindowManager();
		CadModelImporter.model = externalRef; 
		
		this.transform = ctx.getTransform();
		this.mergeFaces = ctx.isMergeFaces();
		this.keepEdges = ctx.isKeepEdges();
		this.skipDegenerate = ctx.isSkipDegenerate();
		
		this.outputName = DebugFlags.getOutputName();
		this.formatName = STRINGS[4];
		// Every export goes into an in-memory buffer through the writer. loadModel appends a
		// trailer to it, and getBuffer exposes it.
		this.buffer = new ByteArrayOutputStream();
		writer = new ExportWriter(buffer);
		this.ready = true;
		
		this.withColors = ctx.isWithColors();
	}
	
	/** Converts one BREP body and adds it to scene */
	ArrayList<Constrainable> convertBody(ModelData_Body body, ModelData_Transformation trf, 
			ModelData_Appearance defaultAppearance, Color bodyColor)
	{
		// Goes straight to meshing. The tube detection in convertBodyFaces is not on this path.
		return meshBody(body, trf, defaultAppearance, bodyColor);
	}

	/** Turns a body of coaxial cylinder faces of one radius, optionally closed by plane faces,
	 * into a tube item; any other body is meshed. */
	ArrayList<Constrainable> convertBodyFaces(ModelData_Body body, ModelData_Transformation trf, 
			ModelData_Appearance defaultAppearance, Color bodyColor)
	{
		// Starts true and turns false at the first face or edge that does not fit the tube
		// pattern. Once false, the method returns the meshed body instead of a tube.
		boolean soleRadius = true;
		// Negative infinity is the marker for "no cylinder seen yet"; the first cylinder's radius
		// replaces it, and later cylinders must match it exactly.
		double refRadius = Double.NEGATIVE_INFINITY;
		// refVector, refOrigin and refHeight are taken from the first cylinder face, and every
		// later cylinder is compared against them within Tolerances.EPSILON.
		Vector3 refVector = null;
		Vector32 refOrigin = null;
		Point2 refHeight = null;
		ArrayList<PropertyMap> propertiesCylinder = null;
		ArrayList<PropertyMap> propertiesPlanar = null;
		Frame2 planeFrame = null;

		ModelData_Shape.Iterator faceIterator;
		
		for (faceIterator = new ModelData_Shape.Iterator(body, ModelData_ShapeType.ModelData_ST_Face);
				faceIterator.HasNext();)
		{
			ModelData_Face face = ModelData_Face.Cast(faceIterator.Next());

			ModelData_Surface surface = face.Surface();
		    
			// Parametric bounds of the face. For cylinders the code treats X as the angular range,
			// later converted to degrees in buildLoop, and Y as the height range.
			ModelData_Box2d box = new ModelData_Box2d();
			ModelAlgo_BoundingBox.Compute(face, box);
			
			String surfaceClass = null;
			
			switch (surface.Type())
			{
	    		// Each plane face gets its own property map holding a frame at the plane's
	    		// location and normal, plus an empty loop list and an empty circle-range list. The
	    		// edge pass below fills both lists.
	    		case ModelData_ST_Plane:
	    		{
	    			surfaceClass = STRINGS[60];
	    			
	    			// After an earlier mismatch no more data is collected; the check after the
	    			// switch sends the body to meshBody.
	    			if (!soleRadius)
	    				break;
	    			
	    			if (propertiesPlanar == null)
	    			{
	    				propertiesPlanar = new ArrayList<PropertyMap>();
	    			}
	    			
	    			ModelData_Plane plane = ModelData_Plane.Cast(surface);
	    			ModelData_Direction dir = plane.Direction();
	    			double dx = dir.X();
	    			double dy = dir.Y();
	    			double dz = dir.Z();
	    			
	    			ModelData_Axis3Placement axis = plane.Position();
	    			double px = axis.Location().X();
	    			double py = axis.Location().Y();
	    			double pz = axis.Location().Z();
	    			
	    			PropertyMap propertiesFlat = new PropertyMap();
	    			propertiesPlanar.add(propertiesFlat);
	    			
	    			Frame2 frame = new Frame2();
	    			propertiesFlat.put(STRINGS[56], frame);
	    			frame.setOriginAt(px, py, pz);
	    			frame.setAxisTo(dx, dy, dz, true);
	    			
	    			ArrayList<String> loop = new ArrayList<String>();
	    			ArrayList<ClickPoint> circles = new ArrayList<ClickPoint>();
	    			propertiesFlat.put(STRINGS[44], loop);
	    			propertiesFlat.put(STRINGS[24], circles);
	    			
	    			ModelData_Point2d pMin = box.MinCorner();
	    			ModelData_Point2d pMax = box.MaxCorner();
	    			pMin.X();
	    			pMax.X();
	    			pMin.Y();
	    			pMax.Y();
	    			
	    			break;
	    		}
	    		case ModelData_ST_Cylinder:
	    		{
	    			surfaceClass = STRINGS[29];

	    			// Determine if all cylinders share same ref properties.
	    			ModelData_CylindricalSurface csurface = ModelData_CylindricalSurface.Cast(surface);

	    			if (refRadius == Double.NEGATIVE_INFINITY)
	    				refRadius = csurface.Radius();
	    			else if (refRadius != csurface.Radius())
	    				soleRadius = false;

	    			if (soleRadius)
	    			{
	    				ModelData_Axis3Placement axis = csurface.Position();
	    				double px = axis.Location().X();
	    				double py = axis.Location().Y();
	    				double pz = axis.Location().Z();
	    				
	    				if (refOrigin == null)
	    				{
	    					refOrigin = new Vector32(px, py, pz);
	    				}
	    				else if (AngleUtils.distance3(refOrigin.x, refOrigin.y, refOrigin.z, px, py, pz) > Tolerances.EPSILON)
	    				{
	    					soleRadius = false;
	    				}
	    			}

	    			if (soleRadius)
	    			{
	    				ModelData_Direction dir = csurface.Direction();

	    				double dx = dir.X();
	    				double dy = dir.Y();
	    				double dz = dir.Z();
	    				
	    				if (refVector == null)
	    				{
	    					refVector = new Vector3(dx, dy, dz);
	    				}
	    				else if (AngleUtils.distance3(refVector.x, refVector.y, refVector.z, dx, dy, dz) > Tolerances.EPSILON)
	    				{
	    					soleRadius = false;
	    				}
	    			}

	    			if (soleRadius)
	    			{
	    				ModelData_Point2d pMin = box.MinCorner();
	    				ModelData_Point2d pMax = box.MaxCorner();
	    				
	    				double h0 = pMin.Y();
	    				double h1 = pMax.Y();
	    				
	    				if (refHeight == null)
	    				{
	    					refHeight = new Point2(h0, h1);
	    				}
	    				else if (AngleUtils.distance2(refHeight.x, refHeight.y, h0, h1) > Tolerances.EPSILON)
	    				{
	    					soleRadius = false;
	    				}
	    			}

	    			if (soleRadius)
	    			{
	    				ModelData_Point2d pMin = box.MinCorner();
	    				ModelData_Point2d pMax = box.MaxCorner();
	    				
	    				double w0 = pMin.X();
	    				double w1 = pMax.X();
	    				
	    				// The frame is built only once, from the first cylinder's origin and axis.
	    				// Every later edge test measures positions and directions in this local
	    				// frame, where the axis is local z.
	    				if (planeFrame == null)
	    				{
	    					planeFrame = new Frame2();
	    					
	    					planeFrame.setOrigin((Tuple3d) refOrigin);
	    					planeFrame.setAxis((Direction) refVector, true);
	    				}
	    				
	    				if (propertiesCylinder == null)
	    				{
	    					propertiesCylinder = new ArrayList<PropertyMap>();
	    				}

	    				// One map per cylinder face, storing its angular bounds w0 and w1 and a
	    				// loop list for the edge markers added below.
	    				PropertyMap propertiesArc = new PropertyMap();
	    				propertiesCylinder.add(propertiesArc);

	    				propertiesArc.put(STRINGS[46], w0);
	    				propertiesArc.put(STRINGS[33], w1);
	    				
	    				ArrayList<String> loop = new ArrayList<String>();
	    				propertiesArc.put(STRINGS[44], loop);
	    			}
	    			
	    			break;
	    		}
	    		case ModelData_ST_Cone:
	    		{
	    			surfaceClass = STRINGS[35];
	    			soleRadius = false;
	    			
	    			break;
	    		}
	    		case ModelData_ST_Revolution:
	    		{
	    			surfaceClass = STRINGS[25];
	    			soleRadius = false;
	    			
	    			break;
	    		}
	    		case ModelData_ST_Sphere:
	    		{
	    			surfaceClass = STRINGS[6];
	    			soleRadius = false;
	    			
	    			break;
	    		}
	    		case ModelData_ST_Torus:
	    		{
	    			surfaceClass = STRINGS[17];
	    			soleRadius = false;
	    			
	    			break;
	    		}
	    		case ModelData_ST_LinearExtrusion:
	    		{
	    			surfaceClass = STRINGS[8];
	    			soleRadius = false;
	    			
	    			break;
	    		}
	    		case ModelData_ST_BSpline:
	    		{
	    			surfaceClass = STRINGS[62];
	    			soleRadius = false;
	    			
	    			break;
	    		}
	    		case ModelData_ST_Bezier:
	    		{
	    			surfaceClass = STRINGS[58];
	    			soleRadius = false;
	    			
	    			break;
	    		}
	    		case ModelData_ST_Offset:
	    		{
	    			surfaceClass = STRINGS[49];
	    			soleRadius = false;
	    			
	    			break;
	    		}
	    		case ModelData_ST_Trimmed:
	    		{
	    			surfaceClass = STRINGS[59];
	    			soleRadius = false;
	    			
	    			break;
	    		}
	    		case ModelData_SrfT_Undefined:
	    		{
	    			surfaceClass = STRINGS[19];
	    			soleRadius = false;
	    			
	    			break;
	    		}
	    		default:
	    		{
	    			surfaceClass = "";
	    			soleRadius = false;
	    			
	    			break;
	    		}
    		}
			
			// A face that fails is rejected before its edges are looked at, and the whole body is
			// meshed instead.
			if (!soleRadius)
			{
				return meshBody(body, trf, defaultAppearance, bodyColor);
			}
			
			/* Properties of the latest cylinder and plane faces. */
			PropertyMap cylinderProps = propertiesCylinder != null 
					? propertiesCylinder.get(propertiesCylinder.size() - 1) : null;
			PropertyMap planeProps = propertiesPlanar != null 
					? propertiesPlanar.get(propertiesPlanar.size() - 1) : null;
			
			// Iterates the face's direct sub-shapes (its loops) and then, with a second iterator,
			// the edges of each loop.
			ModelData_Shape.Iterator loopIterator = new ModelData_Shape.Iterator(face);
			
			// One-element arrays that edge.Curve fills with the edge's parameter range on its
			// curve.
			double[] k0 = new double[1];
			double[] k1 = new double[1];
			
			/* Edge centre in the local frame of the cylinder axis. */
			Vector32 local = new Vector32();
			
			while (soleRadius && loopIterator.HasNext())
			{
				ModelData_Shape.Iterator edgeIterator = new ModelData_Shape.Iterator(loopIterator.Next());
				
				while (soleRadius && edgeIterator.HasNext())
				{
					ModelData_Edge edge = 
							ModelData_Edge.Cast(edgeIterator.Next());
					
					// A degenerated edge, such as a collapsed seam, rules out a tube.
					if (edge.IsDegenerated())
					{
						soleRadius = false;
						break;
					}

					ModelData_Curve curve = edge.Curve(k0, k1);
					ModelData_CurveType ct = curve.Type();
					
					String curveClass = null;
					
					switch (ct)
					{
						case ModelData_CT_Line:
						{
							curveClass = STRINGS[32];
							
							ModelData_Line line = ModelData_Line.Cast(curve);
							
							switch (surface.Type())
							{
								case ModelData_ST_Cylinder:
								{
									ModelData_Direction dir = line.Direction();
									Vector3 ldir = planeFrame.directionToLocal(dir.X(), dir.Y(), dir.Z());
									
									// A straight edge on the cylinder must run along the local z
									// axis; its x and y direction components must be within
									// tolerance of zero.
									if (Math.abs(ldir.x) > Tolerances.EPSILON_X || 
											Math.abs(ldir.y) > Tolerances.EPSILON)
									{
										soleRadius = false;
										break;
									}
									
									double t0 = k0[0];
									double t1 = k1[0];
									
									String vdesc = STRINGS[0];
									
									ArrayList<String> loopCy = 
											((ArrayList<String>) cylinderProps.get(STRINGS[44]));
									loopCy.add(vdesc);
									
									break;
								}
								case ModelData_ST_Plane:
								{
									soleRadius = false;
									
									break;
								}
								default:
								{
									break;
								}
							}
							
							break;
						}
						case ModelData_CT_Circle:
						{
							curveClass = STRINGS[38];
							
							ModelData_Circle circle = ModelData_Circle.Cast(curve);
							
							switch (surface.Type())
							{
								case ModelData_ST_Cylinder:
								{
									// A circular edge on the cylinder must have exactly the
									// cylinder's radius and a centre on the axis.
									if (circle.Radius() != refRadius)
									{
										soleRadius = false;
										break;
									}
									
									ModelData_Axis2Placement axis = circle.Position();
									double px = axis.Location().X();
									double py = axis.Location().Y();
									double pz = axis.Location().Z();
									
									planeFrame.toLocal(px, py, pz, local);
									
									if (Math.abs(local.x) > Tolerances.EPSILON || 
											Math.abs(local.y) > Tolerances.EPSILON)
									{
										soleRadius = false;
										break;
									}
									
									double t0 = k0[0];
									double t1 = k1[0];
									
									double z = local.z;
									
									String vdesc;
									// The circle's local z picks the marker: a match with the low
									// height gives one marker, a match with the high height gives
									// the other. For example, with refHeight (0, 50), a circle at
									// z = 50 gets the second marker, and one at z = 20 rejects the
									// body.
									if (Math.abs(refHeight.x - z) < Tolerances.EPSILON)
										vdesc = STRINGS[26];
									else if (Math.abs(refHeight.y - z) < Tolerances.EPSILON)
										vdesc = STRINGS[36];
									else
									{
										soleRadius = false;
										break;
									}
									
									ArrayList<String> loopCy = 
											((ArrayList<String>) cylinderProps.get(STRINGS[44]));
									loopCy.add(vdesc);
									
									break;
								}
								case ModelData_ST_Plane:
								{
									if (circle.Radius() != refRadius)
									{
										soleRadius = false;
										break;
									}
									
									ModelData_Axis2Placement axis = circle.Position();
									double px = axis.Location().X();
									double py = axis.Location().Y();
									double pz = axis.Location().Z();
									
									planeFrame.toLocal(px, py, pz, local);
									
									// Unlike the cylinder case, the x offset here is compared
									// against EPSILON_X.
									if (Math.abs(local.x) > Tolerances.EPSILON_X || 
											Math.abs(local.y) > Tolerances.EPSILON)
									{
										soleRadius = false;
										break;
									}
									
									double t0 = k0[0];
									double t1 = k1[0];
									
									double z = local.z;
									
									String vdesc;
									if (Math.abs(refHeight.x - z) < Tolerances.EPSILON)
										vdesc = STRINGS[11];
									else if (Math.abs(refHeight.y - z) < Tolerances.EPSILON)
										vdesc = STRINGS[13];
									else
									{
										soleRadius = false;
										break;
									}
									
									ArrayList<String> loopPl = 
											((ArrayList<String>) planeProps.get(STRINGS[44]));
									loopPl.add(vdesc);
									
									// The edge's parameter range is kept as an (x, y) pair;
									// buildLoop converts it to degrees to check that the plane's
									// circles close all the way round.
									ArrayList<ClickPoint> loopIx = 
											((ArrayList<ClickPoint>) planeProps.get(STRINGS[24]));
									loopIx.add(new ClickPoint((float) t0, (float) t1));
									
									break;
								}
								default:
								{
									break;
								}
							}
							
							break;
						}
						// Any non-line, non-circle edge rules out a tube.
						case ModelData_CT_Ellipse:
						{
							curveClass = STRINGS[21];
							ModelData_Ellipse.Cast(curve);
							soleRadius = false;
							
							break;
						}
						case ModelData_CT_Hyperbola:
						{
							curveClass = STRINGS[52];
							soleRadius = false;
							
							break;
						}
						case ModelData_CT_Parabola:
						{
							curveClass = STRINGS[53];
							soleRadius = false;
							
							break;
						}
						case ModelData_CT_Bezier:
						{
							curveClass = STRINGS[47];
							soleRadius = false;
							
							break;
						}
						case ModelData_CT_BSpline:
						{
							curveClass = STRINGS[18];
							soleRadius = false;
							
							break;
						}
						case ModelData_CT_Offset:
						{
							curveClass = STRINGS[1];
							soleRadius = false;
							
							break;
						}
						case ModelData_CT_Trimmed:
						{
							curveClass = STRINGS[30];
							soleRadius = false;
							
							break;
						}
						case ModelData_CT_Undefined:
						{
							curveClass = STRINGS[51];
							soleRadius = false;
							
							break;
						}
						case ModelData_CT_UserDefined:
						{
							curveClass = STRINGS[2];
							soleRadius = false;
							
							break;
						}
						default:
						{
							curveClass = "";
							soleRadius = false;
							
							break;
						}
					}
				}
			}
			
			if (!soleRadius)
			{
				return meshBody(body, trf, defaultAppearance, bodyColor);
			}
		}
		
		// Reached only when every face and edge passed; buildLoop can still reject the body by
		// returning null.
		PropertyMap shape = soleRadius 
				? buildLoop(refRadius, refVector, refOrigin, refHeight, planeFrame, 
						propertiesCylinder, propertiesPlanar) 
				: null;
		
		if (shape != null)
		{
			double radius = (Double) shape.get(STRINGS[41]);
			Vector32 start = (Vector32) shape.get(STRINGS[61]);
			Vector32 end = (Vector32) shape.get(STRINGS[50]);
			boolean soleArc = (Boolean) shape.get(STRINGS[22]);
			
			Vector32 ss = this.transformPoint(trf, start.x, start.y, start.z);
			Vector32 ee = this.transformPoint(trf, end.x, end.y, end.z);
			
			// Same 1/1000 scaling as the points, so a radius of 5000 becomes 5.0.
			double radiusFactored = radius / 1000.0;
			
			// The scaled radius is sent through the import transform as an X vector, and the
			// length of the result is used as the new radius. The tube therefore follows the
			// transform's scale along X.
			if (this.transform != null)
			{
				Vec3 scaledUnitX = new Vec3((float) radiusFactored, 0.0f, 0.0f);
				
				this.transform.transform(scaledUnitX);
				
				radiusFactored = scaledUnitX.length();
			}
			
			// The tube is created with the static session and resource, built from its two end
			// points and radius, and committed before being returned.
			TubeShape lineItemCyl = new TubeShape(session, model);
			lineItemCyl.setEnds(ss, ee, radiusFactored);
			lineItemCyl.build();

			lineItemCyl.commit();
			
			ArrayList<Constrainable> result = new ArrayList<Constrainable>();
			result.add(lineItemCyl);
			
			resultCount++;
			
			return result;
		}

		return meshBody(body, trf, defaultAppearance, bodyColor);
	}
	
	/** Places the point as the body is placed, scales it down by 1000 and applies the import transform. */
	private Vector32 transformPoint(ModelData_Transformation trf, double x, double y, double z)
	{
		// The library transforms in place, so the coordinates are wrapped in one-element arrays
		// and read back afterwards.
		double[] px = { x }, py = { y }, pz = { z };
		
		trf.Transform(px, py, pz);
		
		double bx = px[0] / 1000.0, 
				by = py[0] / 1000.0, 
				bz = pz[0] / 1000.0;
		
		// Passes 1.0 as the fourth argument for points; normals in convertTriangleSet pass 0.0
		// instead.
		double xx = Angles.transformX(bx, by, bz, 1.0d, transform);
		double yy = Angles.transformY(bx, by, bz, 1.0d, transform);
		double zz = Angles.transformZ(bx, by, bz, 1.0d, transform);
		
		return new Vector32(xx, yy, zz);
	}
	
	/** Checks that the collected faces close all the way around the axis and
	 * returns the radius and end points of the tube, or null. */
	@SuppressWarnings("unchecked")
	private static PropertyMap buildLoop(double realRadius, Vector3 refVector, 
			Vector32 refOrigin, Point2 refHeight, Frame2 planeFrame, ArrayList<PropertyMap> propertiesCylinder, 
			ArrayList<PropertyMap> propertiesPlanar)
	{
		/* Angular coverage, one slot per degree. */
		boolean[] angs = new boolean[360];
		
		// Each cylinder face must carry exactly four edge markers: one of each single marker and
		// two of the pair marker. Any other mix rejects the body.
		for (PropertyMap properties : propertiesCylinder)
		{
			ArrayList<String> loopCy = (ArrayList<String>) properties.get(STRINGS[5]);
			
			int singleCount0 = 0;
			int singleCount1 = 0;
			int pairCount = 0;
			int edgeCount = 0;
			
			if (loopCy != null)
			{
				for (String vi : loopCy)
				{
					if (vi.equals(STRINGS[34]))
						singleCount0++;
					else if (vi.equals(STRINGS[12]))
						singleCount1++;
					else if (vi.equals(STRINGS[14]))
						pairCount++;
					
					edgeCount++;
				}
			}
			
			if (edgeCount != 4 || singleCount0 != 1 || singleCount1 != 1 || pairCount != 2)
				return null;
			
			double g0 = properties.getDouble(STRINGS[45], 0.0);
			double g1 = properties.getDouble(STRINGS[9], 0.0);
			
			// Radians to whole degrees, truncated. For example, g0 = 5.5 gives 315 and g1 = 0.5
			// gives 28; a1 then becomes 388, so slots 315..359 and 0..28 are set.
			int a0 = (int) (g0 * 57.29577951308232);
			int a1 = (int) (g1 * 57.29577951308232);
			
			/* Note that an angular range may overrun 2 pi. */
			if (a1 < a0)
				a1 += 360;
			
			// Both ends are included, so neighbouring faces that meet at a shared angle leave no
			// gap between them.
			for (int a = a0; a <= a1; a++)
			{
				angs[a % 360] = true;
			}
		}
		
		// Counts degrees that no cylinder face covered; a single uncovered degree means the faces
		// do not close round the axis.
		int tc = 0;
		for (int ix = 0; ix < 360; ix++)
			tc += angs[ix] ? 0 : 1;
		
		if (tc != 0)
			return null;
		
		// Zero or one plane is accepted and gives soleArc false. Exactly two planes are each
		// checked below and give soleArc true. More than two planes reject the body.
		if (propertiesPlanar != null && propertiesPlanar.size() > 2)
			return null;
		
		boolean soleArc;
		
		if (propertiesPlanar != null && propertiesPlanar.size() == 2)
		{
			soleArc = true;
			
			for (PropertyMap properties : propertiesPlanar)
			{
				ArrayList<String> loopPl = (ArrayList<String>) properties.get(STRINGS[44]);
				
				if (loopPl == null)
					return null;
				
				ArrayList<ClickPoint> loopIx = 
						(ArrayList<ClickPoint>) properties.get(STRINGS[10]);
				if (loopIx == null)
					return null;
				
				int pairCount0 = 0;
				int pairCount1 = 0;
				int edgeCount = 0;
				
				for (String vi : loopPl)
				{
					if (vi.equals(STRINGS[39]))
						pairCount0++;
					else if (vi.equals(STRINGS[42]))
						pairCount1++;
					
					edgeCount++;
				}
				
				// Each cap plane must have exactly two marked edges, and both must carry the same
				// marker.
				if (edgeCount != 2)
					return null;
				
				if (pairCount0 != 2 && pairCount1 != 2)
					return null;
				
				// Coverage is reset for each plane, so each cap's circle ranges must cover all 360
				// degrees by themselves.
				for (int ix = 0; ix < 360; ix++)
					angs[ix] = false;
				
				for (ClickPoint pt : loopIx)
				{
					double g0 = pt.x, g1 = pt.y;
					
					int a0 = (int) (g0 * 57.29577951308232);
					int a1 = (int) (g1 * 57.29577951308232);
					
					if (a1 < a0)
						a1 += 360;
					
					for (int a = a0; a <= a1; a++)
					{
						angs[a % 360] = true;
					}
				}
				
				int gaps = 0;
				for (int ix = 0; ix < 360; ix++)
					gaps += angs[ix] ? 0 : 1;
				
				if (gaps != 0)
					return null;
			}
		}
		else
		{
			soleArc = false;
		}
		
		// The tube's end points lie on the reference axis at the low and high heights, computed by
		// pointOnAxis from the first cylinder's origin and direction.
		PropertyMap shape = new PropertyMap();
		shape.put(STRINGS[55], realRadius);
		shape.put(STRINGS[48], AngleUtils.pointOnAxis(refOrigin, refVector, refHeight.x));
		shape.put(STRINGS[15], AngleUtils.pointOnAxis(refOrigin, refVector, refHeight.y));
		shape.put(STRINGS[31], soleArc);
		
		return shape;
	}

	/** Builds a mesh grouping all elementary surfaces
	 * of given BRep body. */
	protected ArrayList<Constrainable> meshBody(ModelData_Body body, 
			ModelData_Transformation trf, ModelData_Appearance defaultAppearance, 
			Color bodyColor)
	{
		// Stays true only when no face lies on a cylinder or trimmed surface; the value is passed
		// to convertTriangleSet.
		boolean invert = true;
		
		for (ModelData_Shape.Iterator faceIterator = new ModelData_Shape.Iterator(
				body, ModelData_ShapeType.ModelData_ST_Face); faceIterator.HasNext();)
		{
			ModelData_Face face = ModelData_Face.Cast(faceIterator.Next());

			ModelData_SurfaceType st = face.Surface().Type();
			
			if (st == ModelData_SurfaceType.ModelData_ST_Cylinder
					|| st == ModelData_SurfaceType.ModelData_ST_Trimmed)
			{
				invert = false;
				
				break;
			}
		}
		
		ModelData_BRepRepresentation rep = new ModelData_BRepRepresentation(body);
		
		// The body's own appearance colour, when present, overrides the colour of every item
		// produced from the body.
		ModelData_Appearance formAppearance = rep.Appearance(body);

		Color formColor = null;
		ModelData_Color cadexColor = new ModelData_Color();
		if (formAppearance != null && formAppearance.ToColor(cadexColor))
		{
			formColor = new java.awt.Color(cadexColor.R(), cadexColor.G(), cadexColor.B());
		}
	
		ModelAlgo_BRepMesher mesher = new ModelAlgo_BRepMesher(this.mesherParameters);
		
		/* Convert the model to polygonal shape
		 * (e.g. lines, polylines and set of triangles) */
		ModelData_PolyShapeList polyRep = mesher.Compute(body);
		
		ArrayList<Constrainable> output = new ArrayList<Constrainable>();

		for (long i = 0; i < polyRep.Size(); i++) 
		{ 
			ModelData_PolyVertexSet vertexSet = polyRep.Access(i);
			Constrainable item = null;
			
			if (vertexSet.TypeId() == ModelData_IndexedTriangleSet.GetTypeId()) 
			{ 
			    item = convertTriangleSet(vertexSet, trf, invert, defaultAppearance);
			} 
			else if (vertexSet.TypeId() == ModelData_PolyLineSet.GetTypeId()) 
			{ 
				item = convertPolyLine(ModelData_PolyLineSet.Cast(vertexSet), trf);
			} 
			else 
			{
				Log.logger.info(STRINGS[20] + vertexSet.TypeId());
			} 
			
			if (item != null)
			{
				if (STRINGS[7].equals(item.getKind()))
				{
					int a = 1;
				}
				
				if (formColor != null)
					item.setColor(formColor, false, false);
				output.add(item);
				
				// Each item is also registered with the collector under the body colour, which
				// needs loadModel to have created the collector.
				collector.addItem(item, bodyColor);
			} 
	    }
		
		return output;
	}
	
	private Constrainable convertPolyLine(ModelData_PolyLineSet polyLineSet, ModelData_Transformation trf)
	{
		if (polyLineSet != null)
		{
			// All polylines of the set go into one point list, so the whole set becomes a single
			// PolylineItem. Returns null only when the set itself is null.
			ArrayList<Point3> pointList = new ArrayList<Point3>();
			
			double[] px = new double[1];
			double[] py = new double[1];
			double[] pz = new double[1];

			for (int polyLineIndex = 0; polyLineIndex < polyLineSet.NumberOfPolyLines(); 
					polyLineIndex++)
			{
				for (int pointIndex = 0; pointIndex < polyLineSet.NumberOfVertices(polyLineIndex); 
						pointIndex++)
				{
					ModelData_Point point = polyLineSet.Coordinate(polyLineIndex, pointIndex);
						
				    px[0] = point.X();
				    py[0] = point.Y();
				    pz[0] = point.Z();
				    
				    trf.Transform(px, py, pz);

					double x = px[0] / 1000.0, 
							y = py[0] / 1000.0, 
							z = pz[0] / 1000.0;
					
					double xx = Angles.transformX(x, y, z, 1.0d, this.transform);
					double yy = Angles.transformY(x, y, z, 1.0d, this.transform);
					double zz = Angles.transformZ(x, y, z, 1.0d, this.transform);
					
					pointList.add(new Point3((float) xx, (float) yy, (float) zz));
				}
			}
			
			Constrainable polyLineItem = new PolylineItem(session, model);
			((PolylineItem) polyLineItem).setPoints(pointList);

			polyLineItem.commit();
			
			return polyLineItem;
		}

		return null;
	}

	private Constrainable convertTriangleSet(ModelData_PolyVertexSet vertexSet, ModelData_Transformation trf, 
			boolean invert, ModelData_Appearance defaultAppearance) 
	{
		// The collector resolves a texture path from the appearance. When one exists, every
		// triangle of this set is tagged with the same fixed texture key.
		Path diffuseTex = this.collector.texturePath(defaultAppearance);
		
		String diffuseTexKey = null;
		AppearanceFactory diffuseTexData = null;
		if (diffuseTex != null)
		{
			diffuseTexKey = STRINGS[64];
			diffuseTexData = AppearanceFactory.create(diffuseTexKey, false, 
					diffuseTex.toString());
		}
		
		ArrayList<Vector32> points = new ArrayList<>();
		ArrayList<Vec3> normals = new ArrayList<>();
		ArrayList<TexCoord2f> uvs = new ArrayList<TexCoord2f>();
		
		ArrayList<GroupItem> faces = new ArrayList<>();

		/* head */
		GroupItem g = new GroupItem("");
		faces.add(g);

		// Iterate over point list and extract coordinate values
		ModelData_IndexedTriangleSet polyRepIndexSet = ModelData_IndexedTriangleSet.Cast(vertexSet);
		// Points keep the library's vertex order, because the triangle indices read below refer to
		// positions in this list.
		for (int index = 0; index < polyRepIndexSet.NumberOfVertices(); index++) 
		{	
			// Get coordinate by index and save it in vertex list
			ModelData_Point modelPoint = polyRepIndexSet.Coordinate(index);

			double[] px = new double[1];
			double[] py = new double[1];
			double[] pz = new double[1];

			px[0] = modelPoint.X();
		    py[0] = modelPoint.Y();
		    pz[0] = modelPoint.Z();
		    
		    trf.Transform(px, py, pz);

			double x = px[0] / 1000.0, 
					y = py[0] / 1000.0, 
					z = pz[0] / 1000.0;
			
			double xx = Angles.transformX(x, y, z, 1.0d, this.transform);
			double yy = Angles.transformY(x, y, z, 1.0d, this.transform);
			double zz = Angles.transformZ(x, y, z, 1.0d, this.transform);
			
			points.add(new Vector32(xx, yy, zz));
		}
		
		// Iterate over normal list and extract coordinate values
		for (int i = 0; i < polyRepIndexSet.NumberOfNormals(); i++)
		{
			ModelData_Vectorf normalSrc = polyRepIndexSet.Normal(i);
			
			// Copy coordinates to local vertex
			ModelData_Vector normal = new ModelData_Vector(normalSrc.X(), 
					normalSrc.Y(), normalSrc.Z());
			
			// Normals get the body placement and the import transform, but not the 1/1000 scaling.
			// They are renormalized because either transform can change their length.
			normal.Transform(trf);

			double r = normal.X(), s = normal.Y(), t = normal.Z();
			
			double rr = Angles.transformX(r, s, t, 0.0d, this.transform);
			double ss = Angles.transformY(r, s, t, 0.0d, this.transform);
			double tt = Angles.transformZ(r, s, t, 0.0d, this.transform);
			
			Vec3 normalHolder = new Vec3((float) rr, (float) ss, (float) tt);
			
			normalHolder.normalize();
			normals.add(normalHolder);
		}
		
		if (polyRepIndexSet.HasUVCoordinates())
		{
			for (int i = 0; i < polyRepIndexSet.NumberOfUVCoordinates(); i++)
			{
				ModelData_Point2d uv = polyRepIndexSet.UVCoordinate(i);
				uvs.add(new TexCoord2f((float) uv.X(), (float) uv.Y()));
			}
		}
		
		int facesCount = polyRepIndexSet.NumberOfFaces();
		
		for (int i = 0; i < facesCount; i++)
		{
			ItemEntry face = new ItemEntry();
			if (diffuseTexKey != null)
				face.textureKey = diffuseTexKey;

			// Each face is a triangle; its three corners store coordinate, normal and, when
			// present, UV indices into the lists built above.
			for (int t = 0; t < 3; t++)
			{
				face.addVertexIndex(polyRepIndexSet.CoordinateIndex(i, t));
				face.addNormalIndex(polyRepIndexSet.NormalIndex(i, t));
				if (polyRepIndexSet.HasUVCoordinates())
				{
					face.addTexCoordIndex(polyRepIndexSet.UVCoordinateIndex(i, t));
				}
			}

			g.addEntry(face);
		}
		
		Vector32[] pointsFinal = points.toArray(new Vector32[points.size()]);
		Vec3[] normalsFinal = normals.toArray(new Vec3[normals.size()]);
		TexCoord2f[] uvsFinal = null;
		if (!Lists.isEmpty(uvs))
		{
			uvsFinal = uvs.toArray(new TexCoord2f[uvs.size()]);
		}
		
		GroupState triangleMesh = new GroupState(null);
		
		triangleMesh.vertices = pointsFinal;
		triangleMesh.normals = normalsFinal;
		if (uvsFinal != null)
			triangleMesh.texCoords = uvsFinal;
		triangleMesh.groups = faces;
 		// prepare runs before the texture map is attached; the map is created only when needed.
 		triangleMesh.prepare();
		
 		if (diffuseTexKey != null && diffuseTexData != null)
 		{
 			if (triangleMesh.textures == null)
 				triangleMesh.textures = new HashMap<>();
 			
 			triangleMesh.textures.put(diffuseTexKey, diffuseTexData);
 		}
 		
 		Constrainable result = triangleMesh.createItem(session, model, true, this.withColors);
 		
 		// Logs at counts 0, 1000, 2000 and so on, since the check comes before the increment.
 		if (faceCount % 1000 == 0)
 			Log.logger.debug(STRINGS[28] + faceCount);
 		faceCount++;
 		
		return result;
	}

	/**
	 * These helpers all write into the shared static vectorBuffer, so each returned string
	 * reflects only its own call.
	 */
	static String pointToString(ModelData_Point point)
	{
		vectorBuffer.set(point.X(), point.Y(), point.Z());
		
		return vectorBuffer.toString();
	}

	static String directionToString(ModelData_Direction dir)
	{
		vectorBuffer.set(dir.X(), dir.Y(), dir.Z());
		
		return vectorBuffer.toString();
	}

	/**
	 * Formats the placement's axis direction, not its location.
	 */
	static String axis3ToString(ModelData_Axis3Placement place)
	{
		vectorBuffer.set(place.Axis().X(), 
				place.Axis().Y(), 
				place.Axis().Z());
		
		return vectorBuffer.toString();
	}
	
	static String axis2ToString(ModelData_Axis2Placement place)
	{
		vectorBuffer.set(place.Axis().X(), 
				place.Axis().Y(), 
				place.Axis().Z());
		
		return vectorBuffer.toString();
	}
	
	static Matrix2 toMatrix(ModelData_Transformation trf)
	{
		// Copies the 3x3 linear part as is and divides the translation by 1000 to match the point
		// scaling; the bottom row is set to 0, 0, 0, 1. For example, a translation of 2500 becomes
		// 2.5.
		Matrix2 transform = new Matrix2();
		
		transform.m00 = trf.Data(0, 0);
		transform.m10 = trf.Data(1, 0);
		transform.m20 = trf.Data(2, 0);
		transform.m30 = 0d;
		
		transform.m01 = trf.Data(0, 1);
		transform.m11 = trf.Data(1, 1);
		transform.m21 = trf.Data(2, 1);
		transform.m31 = 0d;
		
		transform.m02 = trf.Data(0, 2);
		transform.m12 = trf.Data(1, 2);
		transform.m22 = trf.Data(2, 2);
		transform.m32 = 0d;
		
		transform.m03 = trf.Data(0, 3) / 1000.0;
		transform.m13 = trf.Data(1, 3) / 1000.0;
		transform.m23 = trf.Data(2, 3) / 1000.0;
		transform.m33 = 1d;
		
		return transform;
	}
	
	static void printMatrixRange(Matrix2 trf, int indent)
	{
		for (int p = 0; p < 4; p++)
		{
			for (int rp = 0; rp < indent; rp++)
				System.out.print(STRINGS[57]);
			
			// Prints getElement(i, p), so each printed line is one matrix column; printMatrix
			// below prints getElement(p, i), one row per line. Each line is prefixed by the indent
			// repeated indent times.
			for (int i = 0; i < 4; i++)
				System.out.print(String.format(STRINGS[37], trf.getElement(i, p)) + " ");
			
			System.out.println();
		}
	}
	
	static void printMatrix(Matrix2 trf)
	{
		for (int p = 0; p < 4; p++)
		{
			for (int i = 0; i < 4; i++)
				System.out.print(String.format(STRINGS[27], trf.getElement(p, i)) + " ");
			
			System.out.println();
		}
	}

	void addPolyRepresentation(ModelData_PolyRepresentation rep, ModelData_Transformation trf, 
			ModelData_Appearance defaultAppearance)
	{
		ModelData_PolyShapeList polyShapes = rep.Get();
		
		for (int i = 0; i < polyShapes.Size(); i++)
		{
			ModelData_PolyVertexSet polys = polyShapes.Access(i);

			// Only triangle sets are converted; every other vertex set type is logged as an error
			// and skipped.
			if (polys.TypeId() == ModelData_IndexedTriangleSet.GetTypeId())
			{
				Constrainable g = this.convertTriangleSet(polys, trf, true, defaultAppearance);
				
				// The colour comes from each vertex set's own appearance and is null when it has
				// none. That null is passed to both setColor and the collector.
				Color cc = this.toAwtColor(polys.Appearance());

				g.setColor(cc, false, false);
				
				collector.addItem(g, cc);
			}
			else
			{
				Log.logger.error(STRINGS[16] + polys.TypeId());
			}
		}
	}
	
	void addBRepRepresentation(ModelData_BRepRepresentation rep, ModelData_Transformation trf)
	{	
	    // Get the body list from representation
		ModelData_BodyList bodyList = rep.Get();
	    
	    for (long bodyIndex = 0; bodyIndex < bodyList.Size(); bodyIndex++)
	    {
	    	ModelData_Body body = bodyList.Access(bodyIndex);

	    	// Make sure we process only proper shells
	    	ModelData_BodyType bodyType = body.BodyType();
	    	
	    	boolean skipBody = false;
			
	    	// Wireframe, solid and sheet bodies are converted; any other body type is logged and
	    	// skipped.
	    	switch (bodyType)
	    	{
	    		case ModelData_BT_Wireframe:
	    		case ModelData_BT_Solid:
	    		case ModelData_BT_Sheet:
	    		{
	    			break;
	    		}
	    		default:
	    		{
	    			Log.logger.info(STRINGS[63] + bodyType);
	    			
	    			skipBody = true;
	    			break;
	    		}
	    	}

	    	// Getting bodies colour.
	    	Color bodyColor = this.getBodyColor(rep, body);

	    	if (!skipBody)
		    {
	    		ModelData_Appearance defaultAppearance = rep.Appearance(body);
	    		
		        // Convert body to a group of mesh items
		        this.convertBody(body, trf, defaultAppearance, bodyColor);
		    }
	    }
	}
    
	private Color toAwtColor(ModelData_Appearance appearance)
	{
		ModelData_Color cadexColor = new ModelData_Color();
		// Returns null when there is no appearance or when it cannot be turned into a colour.
		if (appearance != null && appearance.ToColor(cadexColor))
		{
			Color awtColor = new Color(cadexColor.R(), cadexColor.G(), cadexColor.B());
			
			return awtColor;
		}
		else
			return null;
	}
	
	public Color getBodyColor(ModelData_BRepRepresentation rep, ModelData_Body body)
	{
		Color bodyColor = null;
		
		if (rep != null)
		{	
			ModelData_Appearance formAppearance = rep.Appearance(body);
			
			bodyColor = this.toAwtColor(formAppearance);
		}
		
		return bodyColor;
	}
	
	public void loadModel(String filepath, ModelData_Model model, 
			FileRecord impostor, boolean linkToCad, boolean fastener, boolean addToLibrary, boolean isLibrarySpecified)
	{
		long millis1 = System.currentTimeMillis();
		
		// The collector must exist before either visitor runs, because meshing during the
		// collector's walk adds items to it.
		collector = new ModelCollector(filepath, linkToCad, impostor, fastener, addToLibrary, 
				isLibrarySpecified, this.transform, session, this, 
				this.keepEdges, this.mergeFaces, this.skipDegenerate, 
				this.writer, this.outputName, this.formatName, this.ready);
		
		if (model != null)
		{
			ModelScanner modelScanner = new ModelScanner(this);
			// The first pass only counts elements, and that count sets totalCount for
			// ReportProgress during the second pass.
			model.Accept(modelScanner);
			
			this.totalCount = modelScanner.elementCount;
			
		    model.Accept(collector);
		    
		    long millis2 = System.currentTimeMillis();
		    
		    Log.logger.info(STRINGS[40] + (millis2 - millis1));
		}
		
		// The trailer is written even when the model is null, so the buffer always ends with it
		// unless writing fails, which is only logged.
		try 
		{
			writer.writeUTF(STRINGS[54]);
		} 
		catch (IOException exc) 
		{
			Log.logger.error(STRINGS[23]);
			
			Log.logger.error(Log.stackTrace(exc));
		}
	}

	/** Forwards the number of processed elements to the progress listener. */
	void ReportProgress(int processed)
	{
		// Maps element progress onto the 20 to 100 range. For example, 50 of 200 elements gives 25
		// percent and reports 40.
		float progress = (float) processed / totalCount * 100.0f;
		if (progressListener != null)
			progressListener.accept(20.0f + 0.8f * progress);
	}
	
	/** Reads the file with the reader registered for its extension into the model. */
	private boolean readFile(String filepath, ModelData_Model model)
	{
		boolean result = false;
		
		/* Determine the file type by file extension */
		String extension = FilenameUtils.getExtension(filepath).toUpperCase();

		/* Get the reader class from the registry */
		Class<? extends Base_Reader> readerClass = readerRegistry.get(extension);
		if (readerClass == null)
			return result;
		
		// try-with-resources closes the status object after reading. The forwarder is registered
		// only when a listener exists.
		try (Base_ProgressStatus progressProvider = new Base_ProgressStatus()) 
		{
			// Each read creates a fresh reader through its public no-argument constructor; a
			// reader class without one fails here and makes readFile return false.
			Base_Reader reader = readerClass.getConstructor().newInstance();

			if (this.progressListener != null)
			{
				/* Getting Progress Notifications */
				progressProvider.Register(
						new ProgressForwarder(this, filepath));
				
				reader.SetProgressStatus(progressProvider);
			}
			
			// The data is transferred into the model only after a successful read; the result of
			// the transfer is what readFile returns.
			if (reader.ReadFile(new Base_UTF16String(filepath))) 
			{
				/* Transferring data from the reader to the model */
				result = reader.Transfer(model);
			}
		} 
		catch (ReflectiveOperationException | IllegalArgumentException | SecurityException exc) 
		{
			Log.logger.error(Log.stackTrace(exc));
			
			result = false;
		}
		
		return result;
	}
	
	public static void registerReader(String extension, Class<? extends Base_Reader> reader) 
	{
		// A later registration for the same extension replaces the earlier one.
		readerRegistry.put(extension.toUpperCase(), reader);
	}
	
	private static String readerName(Base_Reader reader)
	{
		String readerClass = reader.getClass().getName();
		
		// Removes matches of the pattern from the class name, then keeps the text before the first
		// underscore. The remaining name must contain an underscore, otherwise substring throws.
		readerClass = readerClass.replaceAll(STRINGS[43], "");
		readerClass = readerClass.substring(0, readerClass.indexOf('_')).toLowerCase();
		
		return readerClass;
	}
}
