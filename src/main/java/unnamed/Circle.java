/*
 * Models a circular part defined by a list of picked points, together with a tube drawn along the
 * local Z axis of its frame. configure builds the tube and a base outline from the stored diameter
 * and depth. refresh derives the centre, radius, circle frame and tessellated outline from the
 * first three points, and most other methods read those derived fields. Many results depend on a
 * partner node returned by CacheUtil.partnerOf and on whether this part is the mirrored variant,
 * which is decided by its type key suffix. The static initializer fills the string table and the
 * two key maps that resolveAlias uses, so every constant and map is ready before any instance
 * exists.
 */
package unnamed;

import geom.Matrix2;
import geom.Point2;
import geom.Point3;
import geom.Vec3;
import geom.Vector3;
import geom.Vector32;

import annotations.Localized;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.imageio.ImageIO;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * Works on the inherited frame, diameter, depth, height, point list and closed flag, and adds the
 * geometry derived from them. restore and readFrom call configure, refresh and afterLoad in that
 * order once the inherited state is loaded.
 */
public class Circle extends Node3 {

   /**
    * Returned by getTypeId, so toPropertyMap records this number for every Circle it is given.
    */
   public static final int TYPE_ID = 3504;

   /**
    * Ratio of the pick radius to the circle radius.
    */
   private static final float RADIUS_FACTOR = 0.15f;

   /**
    * Number of segments used to tessellate a circle.
    */
   public static final int SEGMENTS = 32;

   /**
    * Assigned from the string table at the end of the static initializer, after the table has been
    * filled.
    */
   private static final String DEFAULT_NAME;

   /**
    * Assigned in the static initializer right after DEFAULT_NAME, from the same table.
    */
   private static final String TYPE_KEY;

   /**
    * Keys that are only valid on the mirrored variant.
    */
   private static final Map<String, String> PASS_THROUGH_KEYS;

   /**
    * Keys that are replaced by their alias on the non-mirrored variant and are not valid on the mirrored variant.
    */
   private static final Map<String, String> ALIAS_KEYS;

   /**
    * Holds SEGMENTS points on the circle through the picked points. Starts empty but is set to
    * null by refresh whenever fewer than three points exist or the shape is open, so readers must
    * handle null.
    */
   private List<Point3> circlePoints = new ArrayList<>();

   /**
    * The base outline: SEGMENTS points around the frame origin at half the diameter. It stays
    * empty until configure runs with properties present.
    */
   private List<Point3> basePoints = new ArrayList<>();

   /**
    * Rebuilt from all picked points on each successful refresh and set to null otherwise.
    */
   private Plane circleBoundary;

   @SuppressWarnings("unused")
   private Plane baseBoundary;

   /**
    * Null until refresh finds at least three points on a closed shape.
    */
   private Point3 center = null;

   /**
    * Distance from the centre to the first point. refresh does not reset it when it cannot build a
    * circle, so it may keep the value from an earlier refresh.
    */
   private double radius = 0.0;

   /**
    * Local frame of the fitted circle, with its origin at center. frameAt, getLimit, isLocked,
    * measure and rebuildFromImage all treat null as "no circle yet".
    */
   private Frame2 circleFrame = null;

   /**
    * Created by configure. Until then distanceTo, getBounds, hitTest and addGeometry skip the
    * tube.
    */
   private TubeShape tube = null;

   /**
    * Name read from the properties, used when the part has no names.
    */
   private String fallbackName = null;

   //////////////////////////////////////////////////////////////////////

   public Circle() {
   }

   /**
    * Passes the window manager and resource straight to Node3. This class adds no setup of its own
    * here.
    */
   public Circle(WindowManager winMan, ExternalResource fc) {
      super(winMan, fc);
   }

   @Override
   public void attach(WindowManager winMan, ExternalResource fc) {
      super.attach(winMan, fc);
   }

   /**
    * The index is ignored, so every index yields circleFrame. Partners ask for index 1 in
    * buildProperties, getLimit and getParamValues.
    */
   @Override
   public Frame2 frameAt(int index) {
      return circleFrame;
   }

   @Override
   public void configure(ItemDetails desc) {
      // The superclass runs first, so properties and frame already hold the new description when
      // the tube is built below.
      super.configure(desc);

      // restore and readFrom call configure(null). Whatever properties holds after the superclass
      // call decides whether the tube is rebuilt.
      if (properties == null) {
         return;
      }

      String n;

      double sd = CacheUtil.tubeScale;
      double sa = CacheUtil.tubeOffset;

      // The tube radius. For example, a diameter of 10 gives a radius of 5.
      double d2 = 0.5 * diameter;

      tube = new TubeShape(null, getDocument());
      tube.setStyle(stringTable[131], false);
      // The tube axis runs from local (0, 0, -depth) to the frame origin. A depth of 4 therefore
      // spans z = -4 to 0 along the frame's Z axis.
      Vector32 anchor0 = frame.toWorld(0.0, 0.0, -depth);
      Vector32 anchor1 = frame.toWorld(0.0, 0.0, 0.0);

      tube.setColor(Color.YELLOW, false, false);
      tube.setMaterial(stringTable[58]);
      tube.setAxis(anchor0, anchor1, d2);

      // Both cap flags are false, and the array is handed to setCaps before build so the built
      // shape uses them.
      boolean[] active = new boolean[2];
      active[0] = false;
      active[1] = false;
      tube.setCaps(active);
      // build runs after all the setters so it sees the style, colour, material, axis and caps set
      // above.
      tube.build();
      tube.setVisible(true);

      // Arrays.asList wraps the returned array, so this list has a fixed size; adding or removing
      // elements throws.
      basePoints = Arrays.asList(CircUtils.points(frame, 0.5 * diameter, SEGMENTS));
      baseBoundary = new Boundary(basePoints, false);

      n = (String) properties.get(stringTable[70]);

      // Use the id as name if no name is set
      if ((this.getName() == null) || "".equals(this.getName())) {
         // getName falls back to fallbackName, which is assigned only after this check. On the
         // first configure the check therefore depends on names alone; on later calls a stored
         // fallback can make it skip.
         this.setName(n, false);
      }

      // Stored even when setName was skipped, so getName can return it while names is empty.
      fallbackName = n;
   }

   /**
    * Returns the live list rather than a copy. It is fixed-size once configure has run.
    */
   public List<Point3> getBasePoints() {
      return basePoints;
   }

   /**
    * May be null after a refresh that could not build the circle.
    */
   public List<Point3> getCirclePoints() {
      return circlePoints;
   }

   @Override
   public PropertyMap buildProperties() {
      // The geometry is written first with index -1; the partner offsets are added only when both
      // circle frames exist.
      PropertyMap h = new PropertyMap();
      putGeometry(
            h,
            -1,
            this.getLabelText(),
            frame,
            diameter,
            height,
            circleFrame,
            this.getDocument()
            );

      // The partner's circle frame is read with index 1. Without a partner or a circle frame on
      // both sides, only the base geometry is returned.
      Node3 upper = CacheUtil.partnerOf(this);
      Frame2 upperCircleFrame = (upper != null) ? upper.frameAt(
            1) : null;
      if ((upperCircleFrame != null) && (circleFrame != null)) {
         Vector32 first;
         Vector32 second;
         // The order of the two centres and the frame used depend on which side is mirrored. Both
         // branches express the offset in the mirrored part's own frame.
         if (this.isMirrored()) {
            first = circleFrame.getPosition();
            second = upperCircleFrame.getPosition();
         } else {
            first = upperCircleFrame.getPosition();
            second = circleFrame.getPosition();
         }
         Frame2 secondFrame = this.isMirrored() ? frame : upper.frame;
         Vector3 delta = AngleUtils.vectorBetween(first, second);
         Vector3 translated = secondFrame.toLocalVector(delta.x, delta.y, delta.z);
         // Absolute values make each stored offset independent of its sign. For example, a local
         // offset of (3, -4, 10) stores 3 and 4.
         double tx = Math.abs(translated.x);
         double ty = Math.abs(translated.y);
         h.put(
               QueryBuilder.buildKey(stringTable[171], -1, -1, false, false, false, false, false),
               Double.valueOf(tx));
         h.put(
               QueryBuilder.buildKey(stringTable[159], -1, -1, false, false, false, false, false),
               Double.valueOf(ty));
      }
      return h;
   }

   @Override
   public double getLimit() {
      // Returns 0 whenever either frame, the partner, or the partner's circle frame is missing.
      // Callers cannot tell these cases apart.
      if ((circleFrame == null)
            || (frame == null)) {
         return 0.0;
      }

      Node3 upper = CacheUtil.partnerOf(this);
      if (upper == null) {
         return 0.0;
      }
      Frame2 upperCircleFrame = upper.frameAt(1);
      if (upperCircleFrame == null) {
         return 0.0;
      }

      // Uses the same centre ordering and frame choice as buildProperties, but keeps only the
      // local Z component.
      Vector32 first;
      Vector32 second;
      if (this.isMirrored()) {
         first = circleFrame.getPosition();
         second = upperCircleFrame.getPosition();
      } else {
         first = upperCircleFrame.getPosition();
         second = circleFrame.getPosition();
      }
      Frame2 frme = this.isMirrored() ? frame : upper.frame;
      Vector3 d = AngleUtils.vectorBetween(first, second);
      Vector3 hypot = frme.toLocalVector(d.x, d.y, d.z);

      // The result is the scaled Z offset, capped at CacheUtil.maxLimit. With a factor of 0.5 and
      // a cap of 10, a Z offset of -30 gives min(15, 10) = 10.
      return (Math.min(CacheUtil.limitFactor * Math.abs(hypot.z), CacheUtil.maxLimit));
   }

   /**
    * Only the hidden flag is checked; the application and constraint are not consulted.
    */
   @Override
   public boolean isSelectable(App app, Constraint cs) {
      // Skip this instance if it is hidden
      if (isHidden()) {
         return false;
      }

      return true;
   }

   @Override
   public boolean pick(App app, Constraint cs, Pointer pointer, int x, int y, Vector32 worldPoint, boolean testDist,
         EntryNode entry) {
      boolean selected = false;

      // Settings2 wraps the constraint to expose the mode and sketch state used below.
      Settings2 st = new Settings2(cs);
      Settings[] stack = SettingsStack.current();

      int mode = st.mode;

      // In sketch mode the drag is measured in the sketch frame; otherwise it is measured in
      // circleFrame.
      Frame2 frme =
            st.isSketchMode()
                  ? st.sketchFrame(this)
                  : circleFrame;

      // Builds a pick ray from the screen coordinate and the pointer's screen size.
      ProjectedRay g = new ProjectedRay(cs, new Point2(x, y),
            new Point2(pointer.screenWidth, pointer.screenHeight), getDocument());

      Vector32 rayStart = g.getFirstSegment();
      Vector32 rayEnd = g.getSecondSegment();

      // Drag state lives in the application's pick map. Without an application or map, nothing is
      // selected and nothing changes.
      PropertyMap h = (app != null) ? app.getPickState() : null;

      if (h == null) {
         return selected;
      }

      // Mode 2 does not move vertices while a settings stack is present
      if ((mode != 2) || (stack == null)) {
         @SuppressWarnings("unchecked")
         List<Point3> vertexPoints = (ArrayList<Point3>) h.get(
               stringTable[122]
               );

         // -1 means no vertex index has been stored yet.
         int index = h.getInt(stringTable[63], -1);

         // Copy the current points if none are stored yet
         if (vertexPoints == null) {
            Log.logger.debug(
                  stringTable[88]);
            // The new list is put into the pick map before it is filled, so the map holds the same
            // list object that receives the copies.
            vertexPoints = new ArrayList<>();
            h.put(stringTable[90], vertexPoints);
            Iterator iterator = points.iterator();
            // Without a settings stack the first element is read before any check
            boolean skipCheck = stack == null;
            while (skipCheck || iterator.hasNext()) {
               skipCheck = false;
               Point3 v = (Point3) iterator.next();
               vertexPoints.add(new Point3(v));
            }
            // The vertex index comes from the lookup key and is written back into the pick map.
            index = lookup(getLookupKey());
            h.put(stringTable[109], Integer.valueOf(index));
         }

         // Both ray ends are taken into the chosen frame. Their X and Y difference, with Z forced
         // to 0, is turned back into a world vector, which keeps the drag in the frame's plane.
         // For example, local ends (1, 2, 5) and (4, 6, 9) give (3, 4, 0).
         Vector32 point = frme.toLocal(rayStart);
         Vector32 direction = frme.toLocal(rayEnd);

         Vector3 end = frme.toWorldVector((direction.x
               - point.x), (direction.y - point.y), 0.0);

         // Without a vertex index the pick leaves selected false and the geometry unchanged.
         if (index != -1) {
            Point3 pt = vertexPoints.get(index);
            // The dragged position of the chosen vertex: its stored copy offset by the in-plane
            // drag vector.
            Vector32 end2 = AngleUtils.offsetPoint(
                  pt.x, pt.y, pt.z,
                  end.x, end.y, end.z
                  );

            boolean moved = false;
            if ((app.keyState != null) && (app.keyState.shift)) {
               moveVertex(end2, index, entry, false, false);
               moved = stack != null;
            }
            if (!moved) {
               // Shift all stored points by the drag vector
               List<Point3> newPoints = Polylines.translate(vertexPoints, new Vec3(end));

               points = newPoints;
            }
            selected = true;
         }
      }

      // refresh comes after markDirty and fireChanged, so the centre, radius and outline are
      // rebuilt from the moved points before this method returns.
      if (selected) {
         // Update this instance
         markDirty();
         fireChanged();
         refresh();
      }

      return selected;
   }

   @Override
   public ViewMode2[] getModes(Constraint cs) {
      // Every constraint gets the same default mode set.
      return Modes.DEFAULT;
   }

   @Override
   public void refresh() {
      // The superclass refresh runs before any derived circle state is rebuilt.
      super.refresh();

      // Clearing first means a shape with fewer than three points, or an open one, leaves center,
      // circleFrame, circlePoints and circleBoundary all null.
      center = null;
      circleFrame = null;
      circlePoints = null;
      circleBoundary = null;

      if ((points == null) || (points.size() <= 2) || !closed) {
         return;
      }
      circleBoundary = new Boundary(points, false);

      // Only the first three points define the centre and radius. Any further points affect only
      // the boundary and the normal.
      center = new Point3(Samples.circleCenter(
            points.get(0),
            points.get(1),
            points.get(2)
            ));

      radius = AngleUtils.distance(center, points.get(0));

      // Get a coordinate system for circle
      circleFrame = new Frame2();
      // The circle frame is placed at the computed centre; its axes are set below.
      circleFrame.setOrigin((Tuple3f) center);

      // dirZ holds the frame's X axis passed to AngleUtils.project with the point normal, and dirY
      // does the same with the frame's Y axis. Both are normalised before setAxes receives them in
      // that order.
      Vector3 dirX = Polylines.normal(points);
      Vector3 dirZ = AngleUtils.project(frame.getXAxis(), dirX, false);
      dirZ.normalize();
      Vector3 dirY = AngleUtils.project(
            frame.getYAxis(), dirX, false);
      dirY.normalize();

      circleFrame.setAxes(dirZ, dirY, false, false);

      // The outline is tessellated in the new circle frame with the computed radius, so it matches
      // the picked circle rather than the stored diameter.
      circlePoints =
            Arrays.asList(
                  CircUtils.points(circleFrame, radius, SEGMENTS));

      // The pick radius scales with the circle. For example, radius 20 gives 0.15 × 20 = 3.0.
      pickRadius = RADIUS_FACTOR * (float) radius;
      // Runs last so the bounds see the new circlePoints.
      updateBounds();
   }

   //////////////////////////////////////////////////////////////////////

   @Override
   public void addToScene(
         BranchGroup parentBranch,
         Constraint cs, Render t
         ) {

      // CacheUtil.showTubes decides whether the tube, base outline and axes are drawn; labels are
      // added after the geometry.
      addGeometry(parentBranch, cs, CacheUtil.showTubes, true, true,
            true, false, false, true);
      addLabels(parentBranch, cs);
   }

   /**
    * Adds the geometry of the circle to the group.
    *
    * @return whether any geometry was added
    */
   private boolean addGeometry(
         BranchGroup parentTg,
         Constraint cs, boolean absoluteCoordinates, boolean elideOverlay,
         boolean labels, boolean drawTop, boolean drawFilled, boolean export,
         boolean circleCentered
         ) {
      // Both callers of this method pass fixed flag sets: addToScene for display and export for
      // writing.
      Settings[] stack = SettingsStack.current();
      // Without a constraint nothing is added and false is returned.
      if (cs == null) {
         return false;
      }

      boolean hasGeometry = false;

      // When drawing filled, both overlay flags are forced off for every outline below.
      boolean overlayTop = drawFilled ? false : isOverlayTop();
      boolean overlayFilled = drawFilled ? false : isOverlayFilled();
      // Export passes an empty mapping key; display uses the key of the current view.
      String mappingTypeKey = export
            ? ""
            : mappingKey(cs.getViewKey());

      Settings2 st = new Settings2(cs);
      if (st.isSketchMode()) {
         // Sketch geometry uses both outlines and the inherited frame.
         hasGeometry = addSketchGeometry(parentTg, circlePoints, basePoints,
               frame, cs, absoluteCoordinates, elideOverlay, false, drawTop,
               getStyle(), mappingKey(cs.getViewKey()), circleCentered,
               overlayTop, overlayFilled, getSideIndex(true), getColorIndex(), -1);
         // With a settings stack present, sketch mode draws only the sketch geometry. Without one,
         // the normal geometry below is added as well.
         if (stack != null) {
            return hasGeometry;
         }
      }

      int indexType = getSideIndex(true);
      // Side index 1 and 0 each select their own material, and any other value selects a third.
      // The outline colour comes from the unselected appearance of that material.
      String materialName = (indexType == 1)
            ? stringTable[11]
            : (indexType == 0)
                  ? stringTable[43]
                  : stringTable[49];

      Color color =
            AppearanceCache.colorOf(
                  Constraint.appearance(ItemState.UNSELECTED, materialName,
                        null, cs));

      // The tube, base outline and axes are drawn only in absolute coordinates and only once
      // configure has created the tube.
      if (absoluteCoordinates && (tube != null)) {
         // Add tube, which is in shared coordinates
         Node tubeTg = tube.render(cs, this).root;
         if (tubeTg != null) {
            parentTg.addChild(tubeTg);
         }

         Outlines.add(parentTg, basePoints, color, stringTable[134],
               true, false, 0.0f, false, cs, overlayTop, overlayFilled, mappingTypeKey);

         // Axis length is 30 percent of the smaller size. For example, width 10 and height 6 give
         // 1.8.
         double size = 0.3 * Math.min(getWidth(), getHeight());

         addAxes(parentTg, cs, frame, size, 1, stringTable[30],
               getColorIndex(),
               overlayTop, overlayFilled, mappingKey(cs.getViewKey()));

         hasGeometry = true;
      }

      // The top outline needs a closed shape, at least three tessellated points and drawTop.
      if (closed && (circlePoints != null)
            && (circlePoints.size() >= 3) && drawTop) {
         Outlines.add(parentTg, circlePoints, color, materialName,
               true, false, 0.0f, false, cs, overlayTop, overlayFilled, mappingTypeKey);
         hasGeometry = true;
      }

      return hasGeometry;
   }

   /**
    * Draws the vertex handles and the 2D overlay.
    *
    * @param cs The {@link Constraint} object
    * @param g  The current {@link java.awt.Graphics2D}
    *           context
    */
   @Override
   public void paint(Constraint cs, Graphics2D g) {
      // The environment check and the current application lookup run before any drawing.
      Environment.check();
      Settings[] stack = SettingsStack.current();

      Color vertexColor = Constraint.colorFor(ItemState.SELECTED_VERTEX,
         "", getColorIndex(), null, cs);
      App.current();

      List vectors = toVectors(points);
      // Vertex handles need a non-empty vector list, a frame and more than one point. Otherwise
      // only the overlay is painted.
      if (!Lists.isEmpty((Collection) vectors)
            && (frame != null)
            && (count() > 1)) {
         Settings2 st = new Settings2(cs);

         if (st.isSketchMode() || isOverlayTop()) {
            int i = 0;
            boolean skipCheck = stack == null;
            while (skipCheck || (i < vectors.size())) {
               skipCheck = false;
               // The selected vertex is drawn at 12 pixels with the selected composite; every
               // other vertex is drawn at 6 pixels.
               int ptSize = (i != getSelectedIndex())
                     ? 6
                     : 12;
               Composite composer =
                     (i != getSelectedIndex())
                           ? AppearanceCache.unselectedComposite
                           : AppearanceCache.selectedComposite;
               ShapeRenderer.drawPoint(
                     (Vector32) vectors.get(i), ptSize, cs, g,
                     getColorIndex(), vertexColor, true, true, composer, false
                     );
               ++i;
            }
         }
         // The overlay is painted once on both paths, after any handles.
         paintOverlay(cs, g);
         return;
      }

      paintOverlay(cs, g);
   }

   @Override
   public List<String> getTextLines() {
      return super.getTextLines();
   }

   @Override
   public void restore(List<String> v, Resolver lastResolver) {
      // Loads the inherited state, then rebuilds the tube, the derived circle and the load hooks,
      // in the same order as readFrom.
      super.restore(v, lastResolver);
      configure(null);
      refresh();
      afterLoad();
   }

   /**
    * @return The type id of circles
    */
   @Override
   public int getTypeId() {
      return TYPE_ID;
   }

   @Override
   public double distanceTo(double x, double y, double z) {
      // A closed shape is measured against the fitted circle; an open one is measured against the
      // stored diameter in the part frame.
      Frame2 frme = closed
            ? circleFrame
            : frame;
      double ratio = closed
            ? radius
            : 0.5 * diameter;

      // The local Z coordinate is not passed on, so the distance is taken within the frame's plane
      // to a circle of that radius about the origin.
      double u = Samples.circleDistance(frme.toLocalX(x, y, z), frme
            .toLocalY(x, y, z), 0.0, 0.0, ratio);
      if (tube != null) {
         double tubeDistance = tube.distanceTo(x, y, z);

         // The tube distance replaces the circle distance when it is smaller in magnitude, and its
         // sign is kept. For example, -2 against a tube distance of 1.5 gives 1.5.
         if (Math.abs(tubeDistance) < Math.abs(u)) {
            u = tubeDistance;
         }
      }
      return u;
   }

   @Override
   public EdgeTest getBounds() {
      // Starts empty, so a part without a tube or circle points reports an empty box.
      EdgeTest box = new EdgeTest();

      if (tube != null) {
         box.include(tube.getBounds());
      }

      if (!Lists.isEmpty((Collection) circlePoints)) {
         box.include(BoundsUtil.of(circlePoints));
      }

      return box;
   }

   @Override
   public List<Vector32> findPoints(Vector32 position) {
      // Returns null for every position.
      return(null);
   }

   @Override
   public ArrayList<String> getLabels(int includeId, ItemDetails locale) {
      Resolver resolver = getResolver();

      ArrayList<String> customOverrides = null;
      // A stored type field is passed on as the single custom override; otherwise the override
      // list stays null.
      String typeField = (String) getProperty(stringTable[157]);

      if (typeField != null) {
         customOverrides = new ArrayList<>();
         customOverrides.add(typeField);
      }

      Point3 origin = frame.getOrigin();
      // Labels are built from the identifier, the frame origin and the frame's Z axis, together
      // with the resolver and locale.
      ArrayList<String> result =
            CacheUtil.buildLabels(
                  getIdentifier(),
                  origin, frame.getZAxis(),
                  customOverrides,
                  includeId,
                  resolver, locale);
      return (result);
   }

   /**
    * Returns whether the stored overrides differ from the names of this part.
    *
    * @param cache the PropertyMap holding the stored overrides
    * @return true if the overrides have changed, otherwise false
    */
   @Override
   public boolean isChanged(PropertyMap cache) {
      Settings[] stack = SettingsStack.current();
      // A missing cache, or a cache without an overrides list, counts as unchanged.
      if (cache == null) {
         return false;
      }

      ArrayList overrides = (ArrayList) cache.get(stringTable[168]);
      if (overrides == null) {
         return false;
      }

      boolean changed = false;
      // A missing name list, or one whose size differs from the overrides, counts as changed.
      if ((names == null)
            || (names.size() != overrides.size())) {
         changed = true;
         if (stack != null) {
            return changed;
         }
      }

      Iterator i = overrides.iterator();
      boolean skipCheck = stack == null;
      while (skipCheck || i.hasNext()) {
         skipCheck = false;
         // Any override that is not among the names marks the part as changed.
         String s = (String) i.next();
         if (!names.contains(s)) {
            changed = true;
            if (stack != null) {
               break;
            }
         }
      }
      return changed;
   }

   @Override
   public String resolveName(String newName) {
      // The proposed name is ignored; the current name is returned unchanged.
      return getName();
   }

   @Override
   public String getName() {
      // Never returns null: the first name, else the fallback read by configure, else an empty
      // string.
      return Lists.isEmpty((Collection) names)
            ? ((fallbackName != null)
                  ? fallbackName
                  : "")
            : names.get(0);
   }

   //////////////////////////////////////////////////////////////////////

   @Override
   public PropertyMap describe(int index, String field, ItemDetails locale) {
      PropertyMap h = new PropertyMap();
      // The full label list is stored under one key and its first entry, when there is one, under
      // another.
      ArrayList<String> result = getLabels(index, locale);

      h.put(stringTable[82], result);
      if ((result != null)
            && (result.size() > 0)) {
         h.put(stringTable[26], result.get(0));
      }

      return h;
   }

   /**
    * @return <code>false</code> only when both the circle frame and the frame exist
    */
   @Override
   public boolean isLocked(String key) {
      // The key is not consulted.
      return (circleFrame == null)
            || (frame == null)
            ? true
            : false;
   }

   @Override
   public int getOrder() {
      Settings[] stack = SettingsStack.current();
      // An invalid part reports -1 before any lookup.
      if (!isValid()) {
         return -1;
      }

      Node3 upper = CacheUtil.partnerOf(this);
      // Partner flipping matters only when a prerequisite lookup returns -1.
      boolean bMirrored = (upper != null)
            ? upper.isFlipped()
            : false;

      List prerequisiteIds = CacheUtil.prerequisites(
            getKind());

      // When the kind has a prerequisite list, a 0 from any entry is returned at once. A -1
      // becomes the result only when the partner is flipped; otherwise the result is 1.
      if (prerequisiteIds != null) {
         int returnedOrder = 1;
         Iterator i = prerequisiteIds.iterator();
         boolean skipCheck = stack == null;
         while (skipCheck || i.hasNext()) {
            skipCheck = false;
            int prerequisiteOrder = lookup(QueryBuilder.fallbackKey((String) i.next()));
            if (prerequisiteOrder == 0) {
               return prerequisiteOrder;
            }
            if ((prerequisiteOrder == -1)
                  && bMirrored) {
               returnedOrder = -1;
            }
         }
         return returnedOrder;
      }

      // Without a prerequisite list, seven fixed keys are checked in order and the first result
      // other than 1 is returned. For example, results 1, 1 and 0 stop at the third key with 0.
      int bagStatus = lookup(QueryBuilder.fallbackKey(
            stringTable[102]));
      if (bagStatus != 1) {
         return bagStatus;
      }
      bagStatus = lookup(QueryBuilder.fallbackKey(
            stringTable[151]));
      if (bagStatus != 1) {
         return bagStatus;
      }
      bagStatus = lookup(QueryBuilder.fallbackKey(stringTable[127]));
      if (bagStatus != 1) {
         return bagStatus;
      }
      bagStatus = lookup(QueryBuilder.fallbackKey(stringTable[129]));
      if (bagStatus != 1) {
         return bagStatus;
      }
      bagStatus = lookup(QueryBuilder.fallbackKey(stringTable[13]));
      if (bagStatus != 1) {
         return bagStatus;
      }
      bagStatus = lookup(QueryBuilder.fallbackKey(stringTable[158]));
      if (bagStatus != 1) {
         return bagStatus;
      }
      bagStatus = lookup(QueryBuilder.fallbackKey(stringTable[3]));
      if (bagStatus != 1) {
         return bagStatus;
      }
      return 1;
   }

   @Override
   public String getSubtitle() {
      return super.getSubtitle();
   }

   @Override
   @Deprecated
   public String getKind() {
      // Returns the label text unless the input-type field matches one table entry, ignoring case;
      // in that case a fixed table value is returned.
      String subtitle = getLabelText();

      String inputType = getField(stringTable[40]);
      if ((inputType != null)
            && (stringTable[169].equalsIgnoreCase(inputType))) {
         subtitle = stringTable[106];
      }
      return subtitle;
   }

   /**
    * @return The current date for a valid mirrored part, otherwise <code>null</code>
    */
   @Override
   public Date getStartDate() {
      // For a valid part exactly one of getStartDate and getEndDate is non-null, chosen by the
      // mirrored flag. Each call creates a new Date.
      return isValid() && this.isMirrored()
            ? new Date()
            : null;
   }

   /**
    * @return The current date for a valid part that is not mirrored, otherwise <code>null</code>
    */
   @Override
   public Date getEndDate() {
      // Both dates are null for an invalid part.
      return isValid() && !this.isMirrored()
            ? new Date()
            : null;
   }

   /**
    * Returns true if the part is mirrored, otherwise false.
    */
   public boolean isMirrored() {
      // The mirrored flag decides the field ordering in buildProperties, getLimit, the label joins
      // and resolveAlias.
      return getTypeKey().endsWith(stringTable[84]);
   }

   @Override
   public int indexOf(String label) {
      // State labels return the side index, labels that are neither state nor field return -1, and
      // field labels go through alias resolution before lookup.
      QueryBuilder tc = new QueryBuilder(label);

      @SuppressWarnings("unused")
      Node3 upper = CacheUtil.partnerOf(this);

      if (tc.isState) {
         return getSideIndex(false);
      } else if (!tc.isField) {
         return (-1);
      }

      tc = resolveAlias(tc);
      // -1 also covers a key that resolveAlias rejects for this variant.
      return (tc == null) ? (-1) : lookup(tc.text);
   }

   private QueryBuilder resolveAlias(QueryBuilder tc) {
      // Returns null for a null query as well as for a key that is not valid on this variant.
      if (tc == null) {
         return(null);
      }

      boolean isMirrored = isMirrored();
      QueryBuilder result = null;

      // Keys in ALIAS_KEYS are rewritten only on the non-mirrored variant. String.replace swaps
      // every occurrence of the key in the text: with key "a", alias "b" and text "a.x", the
      // result is "b.x".
      String alias = ALIAS_KEYS.get(tc.key);
      if (alias != null) {
         result = isMirrored
               ? null
               : new QueryBuilder(tc.text.replace(
                     tc.key, alias));
      } else if (PASS_THROUGH_KEYS.containsKey(tc.key)) {
         result = isMirrored
               ? tc
               : null;
      } else {    // Non-variant-specific, pass through unchanged
         result = tc;
      }

      if (result == null) {
         return(null);
      }

      return(result);
   }

   @Override
   public Object getValue(String label) {
      QueryBuilder tc = new QueryBuilder(label);

      // State labels map side index 0, -1 and any other value to separate display and raw strings.
      // Index -1 yields an empty string in both forms.
      if (tc.isState) {
         int state = getSideIndex(false);
         if (state == 0) {
            return tc.isDisplay ? stringTable[31] : stringTable[118];
         }
         if (state == -1) {
            return tc.isDisplay ? "" : "";
         }
         return tc.isDisplay ? "" : stringTable[8];
      }

      tc = resolveAlias(tc);
      // Field labels follow the same alias rules as indexOf but return the looked-up value, or
      // null when the key is rejected.
      return (tc == null) ? null : lookupValue(tc.text);
   }

   @Override
   public String getFirstLabel() {
      Node3 upper = CacheUtil.partnerOf(this);
      // Joins this part's primary text with the partner's, using the same ordering rule as
      // joinOrdered. Without a partner, only this part's text is supplied.
      String newPrimary = (upper != null)
            ? upper.getPrimary()
            : null;
      return joinOrdered(getPrimary(), newPrimary, this.isMirrored(), stringTable[112]);
   }

   @Override
   public String getSecondLabel() {
      String s0, s1;
      boolean isMirrored = this.isMirrored();
      Settings[] stack = SettingsStack.current();
      Node3 upper = CacheUtil.partnerOf(this);
      String newSecondary = (upper != null)
            ? upper.getText()
            : null;

      // When mirrored, this part's own text comes first and the partner's second; otherwise the
      // order is reversed.
      if (isMirrored) {
         s0 = getText();
         s1 = newSecondary;
      } else {
         s0 = newSecondary;
         s1 = getText();
      }

      // Both texts null gives null, and both empty gives an empty string, before any joining.
      if ((s0 == null) && (s1 == null)) {
         return null;
      } else if ("".equals(s0) && "".equals(s1)) {
         return "";
      }

      String result = !Lists.isBlank(s0) ? s0 : "";

      if (!Lists.isBlank(s1)) {
         if (!Lists.isBlank(result)) {
            result = new StringBuilder(String.valueOf(result)).append("\n")
                  .append(s1).toString();
            if (stack != null) {
               return(result);
            }
         }
         result = s1;
      }

      return(result);
   }

   @Override
   public String getExtraLabel() {
      Node3 upper = CacheUtil.partnerOf(this);
      // Joins the extra texts with an empty separator. For example, mirrored "A" and partner "B"
      // give "AB".
      String newExtra = (upper != null)
            ? upper.getRest()
            : null;
      return joinOrdered(getRest(), newExtra, this.isMirrored(), "");
   }

   /**
    * Joins the two strings with the separator; the own string comes first when mirrored.
    */
   private static String joinOrdered(
         String oldString, String in,
         boolean isMirrored, String separator
         ) {
      String s0, s1;
      // Own string first when mirrored. For example, not mirrored, own "A", partner "B" and
      // separator "/" give "B/A".
      if (isMirrored) {
         s0 = oldString;
         s1 = in;
      } else {
         s0 = in;
         s1 = oldString;
      }

      // Only when both inputs are null is null returned, and both empty gives an empty string.
      // Otherwise each blank side becomes empty before the separator joins them.
      if ((s0 == null) && (s1 == null)) {
         return null;
      } else if ("".equals(s0) && "".equals(s1)) {
         return "";
      }

      if (Lists.isBlank(s0)) {
         s0 = "";
      }
      if (Lists.isBlank(s1)) {
         s1 = "";
      }
      return new StringBuilder(String.valueOf(s0)).append(separator).append(s1).toString();
   }

   @Override
   public void export(Exporter exp, Matrix2 pvm) {
      // Builds a standalone group with the filled and export flags set and writes it only when
      // some geometry was added.
      BranchGroup tg = new BranchGroup();
      boolean hasGeometry =
            addGeometry(tg, null, false, false, false, false, true, true, false);
      if (!hasGeometry) {
         return;
      }
      // Writes with the document's own transform.
      Matrix2 xyzpvm = Document4.transformOf(getDocument(), true);
      try {
         exp.write(tg, xyzpvm);
      } catch (InterruptedIOException e) {
         Log.logger.debug(Log.stackTrace(e));
      } catch (IOException e) {
         Log.logger.debug(Log.stackTrace(e));
      }
   }

   /**
    * Resolve a variable in the label context.
    *
    * @param key The key in the context
    * @return The value
    */
   @Override
   public Object evaluate(String key) {
      // Variables resolve against this part as context.
      return Expressions.resolve(key, this);
   }

   /**
    * Evaluate an expression in the label context.
    *
    * @param expr The expression to evaluate
    * @return The text, or an empty string if there is no value
    */
   @Override
   public String evaluateText(String expr) {
      // A null value becomes an empty string, so callers always receive text.
      Object in = evaluate(expr);
      if (in == null) {
         return "";
      }
      return in.toString();
   }

   @Override
   public String getLabelText() {
      // Read straight from the properties; null when the key is absent.
      return (String) getProperty(stringTable[172]);
   }

   /**
    * Localized display name of the item type.
    */
   @Override
   @Localized
   public String getTypeName() {
      return(stringTable[123]);
   }

   /**
    * Localized name of the description line.
    */
   @Override
   @Localized
   public String getDescription() {
      // Formatted with an empty argument array.
      return Messages.format(stringTable[81],
      new Object[] {
      });
   }

   /**
    * Returns the key used to determine which icon to present for the part.
    *
    * @return The icon key
    */
   @Override
   @Localized
   public String getIconKey() {
      // Three icon keys: one when a specific override is present and another override is empty,
      // one for closed shapes, and a default.
      if ((overrides != null)
            && overrides.containsKey(stringTable[128])
            && overrides.get(
                  stringTable[7]).equals("")) {
         return stringTable[35];
      } else if (closed) {
         return stringTable[170];
      }
      return stringTable[45];
   }

   @Override
   @Localized
   public String getHelp() {
      return(super.getHelp());
   }

   @Override
   public PropertyMap populate(String typeKey, PropertyMap locale) {
      // Without a frame no image options are built and null is returned.
      if (frame == null) {
         return(null);
      }

      PropertyMap h = super.populate(typeKey, locale);

      // Changes the image options the superclass stored in its map, so the returned map carries
      // these settings.
      ImageOptions st = (ImageOptions) h.get(stringTable[183]);
      st.generate = true;
      st.inheritViewport = false;
      // Output and working files go to a folder named after the serial inside the project's data
      // directory.
      Path pmiPath = Paths.get(Project.instance().getDataDirectory(), Long.toString(getSerial()));
      st.outputDir = pmiPath;
      st.title = getIdentifier();
      st.outputName = stringTable[91];
      st.outputType = stringTable[53];
      st.workDir = pmiPath;

      // Base frame at the bottom of the circle
      Frame2 baseFrame = new Frame2(frame);
      // The base frame keeps the frame's axes but moves its origin to local (0, 0, -depth/2). For
      // example, depth 8 places it 4 units along the negative Z axis.
      baseFrame.setOrigin((Tuple3d) frame.toWorld(0.0, 0.0, -0.5 * depth));
      st.frame = baseFrame;
      st.origin = new Vector32(baseFrame.getOrigin());
      st.normal = new Vector3(baseFrame.getZAxis());

      st.lineColor = CacheUtil.lineColor;
      st.textColor = CacheUtil.textColor;
      st.arrowColor = CacheUtil.arrowColor;
      st.fillColor = CacheUtil.fillColor;
      st.showDimensions = true;
      // Links are shown only for linked parts, and then only if CacheUtil.showLinks is on.
      st.showLinks =
            isLinked()
                  ? CacheUtil.showLinks
                  : false;
      st.showLabels = CacheUtil.showLabels;
      st.showGrid = CacheUtil.showGrid;
      st.showAxes = CacheUtil.showAxes;
      st.mode = 2;

      return(h);
   }

   //////////////////////////////////////////////////////////////////////
   // Item version fields
   //////////////////////////////////////////////////////////////////////

   public static PropertyMap toPropertyMap(Constrainable part) {
      // Builds a flat record of any Constrainable. It returns null, after logging, when the part
      // has no document.
      PropertyMap h = new PropertyMap();
      Settings[] stack = SettingsStack.current();

      // The (int) cast keeps only the low 32 bits of the serial.
      h.put(stringTable[85], Integer.valueOf((int) part.getSerial()));
      h.put((Object) stringTable[141], (Object) part.getClass().getName());

      Document4 document = ModelKeys.documentOf(part);
      if (document == null) {
         Log.logger.error(stringTable[97]
               + part.getIdentifier() + stringTable[50]);
         return(null);
      }

      // The definition number comes from the document; the next two fields always hold -1 and 0.
      h.put(stringTable[165], Integer
            .valueOf(document.getDefinition().getNumber()));
      h.put(stringTable[166], Integer.valueOf(-1));
      h.put(stringTable[78], Integer.valueOf(part.getLayer()));
      h.put(stringTable[180], Integer.valueOf(0));

      h.put((Object) stringTable[100], (Object) part.getName());
      h.put(stringTable[21], Integer
            .valueOf(part.getOrdinal()));
      h.put((Object) stringTable[176], (Object) part.getStamp());

      h.put(stringTable[24],
            new java.sql.Date(part.getCreated().getTime()));
      if (part.getModified() == null) {
         h.put(stringTable[74], new java.sql.Date(part.getCreated().getTime()));
         if (stack == null) {
            h.put(stringTable[1], new java.sql.Date(part.getModified().getTime()));
         }
      } else {
         h.put(stringTable[1], new java.sql.Date(part.getModified().getTime()));
      }

      h.put((Object) stringTable[56], (Object) part.getIdentifier());
      h.put(stringTable[6], part.isOnBoard()
            ? (stack == null ? 0 : 1)
            : 0);
      h.put(stringTable[164], part.isPolygon()
            ? (stack == null ? 0 : 1)
            : 0);
      h.put(stringTable[147], part.isMoving()
            ? (stack == null ? 0 : 1)
            : 0);
      h.put(stringTable[105], part.isTraversed()
            ? (stack == null ? 0 : 1)
            : 0);
      h.put(stringTable[76], part.isQueried()
            ? (stack == null ? 0 : 1)
            : 0);

      h.put((Object) stringTable[162], (Object) part.getText());
      h.put((Object) stringTable[130], (Object) part
            .getNote());
      h.put(stringTable[182], part.isProjected()
            ? (stack == null ? 0 : 1)
            : 0);

      h.put((Object) stringTable[39], (Object) part.getParams());
      h.put((Object) stringTable[154], (Object) part.getModelKey());

      h.put((Object) stringTable[135], (Object) part.getMachine());

      // The created time is stored both as a java.sql.Date above and as a Timestamp here.
      h.put(stringTable[57], new Timestamp(
            part.getCreated().getTime()));
      if (part.getModified() == null) {
         h.put(stringTable[181], new Timestamp(part.getCreated().getTime()));
         if (stack == null) {
            h.put(stringTable[79], new Timestamp(part.getModified().getTime()));
         }
      } else {
         h.put(stringTable[79], new Timestamp(part.getModified().getTime()));
      }

      String wmt = part.getTransform().toText();

      // A null transform text is stored as an empty string.
      wmt =
            (wmt == null)
                  ? ""
                  : wmt;

      h.put((Object) stringTable[0], (Object) wmt);

      // Records the part's own type id, which for a Circle is TYPE_ID.
      h.put(stringTable[133], Integer.valueOf(part.getTypeId()));
      return(h);
   }

   @Override
   public boolean createDefault() {
      // Needs both the frame and a sketch frame; otherwise the points are left untouched.
      if (frame == null) {
         return false;
      }
      Frame2 frme = getSketchFrame();
      if (frme == null) {
         return false;
      }

      // The width is read before reset, so the default circle spans the width the part had before
      // resetting.
      double d = getWidth();
      reset();
      double r2 = 0.5 * d;
      points = new ArrayList<>();
      // Three points at 0, 120 and 240 degrees
      double aa = 0.0;
      // The three points lie at radius width/2 in the sketch plane. For width 10 they are at (5,
      // 0), (-2.5, 4.33) and (-2.5, -4.33).
      points.add(new Point3(frme.toWorld(r2
            * Math.cos(aa), r2 * Math.sin(aa), 0.0)));
      aa = 2.0943951023931953;
      points.add(new Point3(frme.toWorld(r2
            * Math.cos(aa), r2 * Math.sin(aa), 0.0)));
      aa = 4.1887902047863905;
      points.add(new Point3(frme.toWorld(r2
            * Math.cos(aa), r2 * Math.sin(aa), 0.0)));
      closed = true;
      // refresh must run before rebuildFromImage, which needs circleFrame. The second refresh
      // rebuilds the derived state whether or not the image fit succeeded.
      refresh();
      rebuildFromImage();
      refresh();

      // Marks the new default as the saved state and flags the part as initialised.
      savedState = currentState;
      closed = true;
      setInitialized(true);
      return true;
   }

   /**
    * Fits the circle to the support image and moves its points onto the fit.
    */
   @Override
   public boolean rebuildFromImage() {
      Settings[] stack = SettingsStack.current();

      // Needs a valid part, a circle frame and support image 1 with a readable file. Each missing
      // piece returns false without changing points.
      if (!isValid()) {
         return false;
      }
      if (circleFrame == null) {
         return false;
      }

      ImageInfo pe = getImage(1);
      if (pe == null) {
         return false;
      }

      Frame2 targetImageFrame = getImageFrame(1);

      BufferedImage img = null;
      String hashKey = pe.path;
      if (hashKey != null) {
         try {
            // A read failure is logged, and the null image then ends the method below.
            img = ImageIO.read(new File(hashKey));
         } catch (IOException e) {
            Log.logger.error(stringTable[124] + hashKey);
         }
      }

      // No path or image could not be read
      if (img == null) {
         return(false);
      }
      int w = img.getWidth();
      // Physical units per pixel. For example, 200 units across 1000 pixels gives 0.2.
      double scale = (pe.physicalWidth / w);
      // The fit search uses radii of 2.5 and 1.5 times the stored radius. Diameter 10 gives 12.5
      // and 7.5.
      double r0 = 0.5 * diameter;
      ImageOptions so = ImageOptions.create(img, scale, targetImageFrame, CacheUtil.imageThreshold, null, 2.5 * r0,
            1.5 * r0);
      Fit result = Fit.compute(so, Tolerances.DEFAULT, true);
      // A fit error above 1e-05, or no hit, rejects the fit.
      if ((result.error > 1e-05)
            || (result.hit == null)) {
         return(false);
      }

      List<Point3> newPts = new ArrayList<>();
      Iterator iterator = points.iterator();
      boolean skipCheck = stack == null;
      while (skipCheck || iterator.hasNext()) {
         skipCheck = false;
         Point3 p = (Point3) iterator.next();
         Vector32 projection =
               AngleUtils.intersect(result.origin, result.hit,
                     p, result.hit);
         // Any point that cannot be projected aborts the method. points is replaced only after
         // every point is projected, so a partial result is never stored.
         if (projection == null) {
            return(false);
         }
         newPts.add(new Point3(projection));
      }
      points = newPts;

      // refresh rebuilds the circle from the moved points before the state is saved and listeners
      // are told.
      refresh();
      savedState = currentState;
      closed = true;
      setInitialized(true);

      fireChanged();
      return(true);
   }

   //////////////////////////////////////////////////////////////////////

   /**
    * Finds the index of the point handle closest to a given screen coordinate.
    */
   @Override
   public int indexAt(
         int mouseX, int mouseY, Constraint cs,
         Vector32 originW, double tolerance
         ) {
      // An empty point list returns -1. Otherwise the nearest handle is chosen by screen distance
      // within the tolerance, and the world origin is not used.
      if (Lists.isEmpty((Collection) points)) {
         return(-1);
      }
      return Snapper.nearestIndex(
            mouseX, mouseY, toVectors(points), null, cs, tolerance
            );
   }

   //////////////////////////////////////////////////////////////////////

   @Override
   public boolean isGroupable() {
      // Circles always refuse grouping.
      return false;
   }

   //////////////////////////////////////////////////////////////////////

   @Override
   public void onRemove() {
      // The current command is cleared before the superclass removal runs.
      Command.get().clear();

      super.onRemove();
   }

   /**
    * Copies the part geometry properties to the property map.
    */
   @Override
   public PropertyMap copyProperties() {
      PropertyMap h = super.copyProperties();
      Settings[] stack = SettingsStack.current();
      // Each point is copied into a new Point3, so the returned list does not share point objects
      // with this part.
      List<Point3> points2 = new ArrayList<>(points.size());
      Iterator iterator = points.iterator();
      boolean skipCheck = stack == null;
      while (skipCheck || iterator.hasNext()) {
         skipCheck = false;
         Point3 point = (Point3) iterator.next();
         points2.add(new Point3(point));
      }

      h.put(stringTable[68],
            points2);
      // The anchor's side is stored as a side index only when an anchor exists.
      Anchor anchor = getAnchor();
      if (anchor != null) {
         h.put(stringTable[20],
               Integer.valueOf(indexOfSide(anchor.getSide())));
      }
      return(h);
   }

   @Override
   public float getPickRadius() {
      // Holds the value last set by refresh.
      return(pickRadius);
   }

   @Override
   public boolean supportsMode(ViewMode2 mode, int featureSwitches) {
      // Every mode is accepted, whatever the feature switches.
      return true;
   }

   @Override
   public Point3[] getHandles(int type, boolean handleTied) {
      // Neither handle method supplies handles.
      return null;
   }

   @Override
   public ArrayList<Point3> getHandleList(int type, boolean handleTied) {
      return null;
   }

   /**
    * Property-based deserialization method.
    */
   @Override
   public void applyProperties(ParamSource source, Matrix2 fileReference) {
      // Needs a file reference, a source, the stored list and an underlying source object;
      // otherwise nothing changes.
      if ((fileReference == null)
            || (source == null)) {
         return;
      }

      @SuppressWarnings("unchecked")
      ArrayList<Object> TPM_UNSELECT_PART =
            (ArrayList<Object>) source.get(
                  stringTable[142]);
      if (TPM_UNSELECT_PART == null) {
         return;
      }

      int index = source.getInt(stringTable[115], -1);

      Pointer pointer = source.getPointer();
      if (source.getSource() == null) {
         return;
      }

      // Points change only when Selector.apply reports a change; then listeners are told, the
      // circle is rebuilt and the part is marked dirty.
      if (Selector.apply(TPM_UNSELECT_PART, fileReference,
            index, -1, !pointer.direct, null, points)) {
         fireChanged();
         refresh();
         markDirty();
      }
   }

   @Override
   public boolean hasFrame() {
      return (frame != null);
   }

   @Override
   public Frame2 getFrame() {
      return this.frame;
   }

   @Override
   public boolean readFrom(DataInputStream in, String id, String guid) {
      // The superclass reads the stream first; the derived state is then rebuilt in the same order
      // as restore.
      super.readFrom(in, id, guid);

      String key = (id != null) ? id : stringTable[101];
      key.trim().toLowerCase();

      try {
         configure(null);
         refresh();
         afterLoad();
         return(true);
      } catch (Exception e) {
         Log.logger.debug(Log.stackTrace(e));
         return(false);
      }
   }

   @Override
   public double measure(Vector32 position, int valueOpt) {
      // Without a circle frame every position reports positive infinity.
      if (circleFrame == null) {
         return(Double.POSITIVE_INFINITY);
      }

      return circleFrame.depthOf(position.x, position.y, position.z);
   }

   @Override
   public Map<Operation, String> getParamLabels() {
      // Adds labels for the centre, the diameter and the nine axis components on top of the
      // superclass labels.
      Map<Operation, String> result = super.getParamLabels();
      result.put(Param.CENTER_X, stringTable[89]);
      result.put(Param.CENTER_Y, stringTable[87]);
      result.put(Param.CENTER_Z, stringTable[107]);
      result.put(Param.DIAMETER, stringTable[18]);
      result.put(Param.DIR_X_X, stringTable[116]);
      result.put(Param.DIR_X_Y, stringTable[33]);
      result.put(Param.DIR_X_Z, stringTable[46]);
      result.put(Param.DIR_Y_X, stringTable[179]);
      result.put(Param.DIR_Y_Y, stringTable[108]);
      result.put(Param.DIR_Y_Z, stringTable[117]);
      result.put(Param.DIR_Z_X, stringTable[51]);
      result.put(Param.DIR_Z_Y, stringTable[52]);
      result.put(Param.DIR_Z_Z, stringTable[64]);
      return(result);
   }

   @Override
   public Map<Operation, String> getParamValues() {
      Map<Operation, String> result = super.getParamValues();
      Vector32 center = null;
      Vector3  dirX = null, dirY = null, dirZ = null;

      Document4 acq = getDocument();

      Frame2   frme;
      // frameAt ignores its index, so this is circleFrame. Without it no circle values are added.
      frme = frameAt(1);
      if (frme != null) {
         // The centre and axes are converted to display coordinates. The diameter is twice the
         // derived radius, not the stored diameter.
         center = acq.toDisplay(frme.getOrigin(), true);
         Vec3 ex = frme.getXAxis();
         Vec3 ey = frme.getYAxis();
         Vec3 ez = frme.getZAxis();
         dirX = acq.toDisplayDirection(ex, true);
         dirY = acq.toDisplayDirection(ey, true);
         dirZ = acq.toDisplayDirection(ez, true);
         Defaults2.put(Param.CENTER_X, Double.valueOf(center.x), result);
         Defaults2.put(Param.CENTER_Y, Double.valueOf(center.y), result);
         Defaults2.put(Param.CENTER_Z, Double.valueOf(center.z), result);
         Defaults2.put(Param.DIAMETER, Double.valueOf(radius * 2.0), result);
         Defaults2.put(Param.DIR_X_X, Double.valueOf(dirX.x), result);
         Defaults2.put(Param.DIR_X_Y, Double.valueOf(dirX.y), result);
         Defaults2.put(Param.DIR_X_Z, Double.valueOf(dirX.z), result);
         Defaults2.put(Param.DIR_Y_X, Double.valueOf(dirY.x), result);
         Defaults2.put(Param.DIR_Y_Y, Double.valueOf(dirY.y), result);
         Defaults2.put(Param.DIR_Y_Z, Double.valueOf(dirY.z), result);
         Defaults2.put(Param.DIR_Z_X, Double.valueOf(dirZ.x), result);
         Defaults2.put(Param.DIR_Z_Y, Double.valueOf(dirZ.y), result);
         Defaults2.put(Param.DIR_Z_Z, Double.valueOf(dirZ.z), result);
      }

      return(result);
   }

   @Override
   public String getHint() {
      return "";
   }

   /**
    * Get a label for the direction of the part.
    */
   @Override
   public String getDirectionLabel() {
      Vector3 direction = getDirection();
      // No direction gives an empty label. A Y component above 0.9999 or below -0.9999, which is
      // within about 0.81 degrees of ±Y, picks one of two vertical labels.
      if (direction == null) {
         return "";
      } else if (direction.y > .9999) {
         return stringTable[65];
      } else if (direction.y < (-.9999)) {
         return stringTable[94];
      }

      return stringTable[114];
   }

   @Override
   public Stream<Operation> streamParams() {
      // The superclass parameters come first, followed by every Param value.
      return Stream.concat(super.streamParams(),
            Stream.of(Param.values()));
   }

   @Override
   public Object getParam(Operation op) {
      Param param = op.as(Param.class);

      // Operations that are not Param values go to the superclass.
      if (param == null) {
         return super.getParam(op);
      }

      switch (param) {
         case CENTER_X:
         case CENTER_Y:
         case CENTER_Z:
         case DIAMETER:
         case DIR_X_X:
         case DIR_X_Y:
         case DIR_X_Z:
         case DIR_Y_X:
         case DIR_Y_Y:
         case DIR_Y_Z:
         case DIR_Z_X:
         case DIR_Z_Y:
         case DIR_Z_Z:
      }

      Log.logger.error(stringTable[113] + getClass().getSimpleName()
            + stringTable[140] + op + "");
      return(null);
   }

   @Override
   public boolean setParam(Operation op, Object value, boolean blueSigmaValue) {
      Param param = op.as(Param.class);

      // As in getParam, operations outside Param are passed to the superclass setter.
      if (param == null) {
         return super.setParam(op, value, blueSigmaValue);
      }

      switch (param) {
         case CENTER_X:
         case CENTER_Y:
         case CENTER_Z:
         case DIAMETER:
         case DIR_X_X:
         case DIR_X_Y:
         case DIR_X_Z:
         case DIR_Y_X:
         case DIR_Y_Y:
         case DIR_Y_Z:
         case DIR_Z_X:
         case DIR_Z_Y:
         case DIR_Z_Z:
      }

      Log.logger.error(stringTable[146] + getClass().getSimpleName()
            + stringTable[28] + op + "");
      return(false);
   }

   @Override
   public GroupState buildGroupState(boolean includeEquals, boolean includeHierarchy,
         double tolerance, int precedence, double breakDistance, boolean needTwo, boolean useProjection) {
      // Use circle points if existent
      List pts = circlePoints != null
            ? circlePoints
            : basePoints;
      // Uses the tessellated circle when it exists, otherwise the base outline.
      return GroupUtil.fromPoints(pts, null);
   }

   public GroupState getGroupState() {
      Node3 nextLine = CacheUtil.partnerOf(this);
      // Only a Circle partner produces a group state; any other node, or none, gives null.
      if (!(nextLine instanceof Circle)) {
         return(null);
      }

      Circle circle = (Circle) nextLine;
      Frame2   frme1 = new Frame2(circleFrame != null ? circleFrame : frame);
      Frame2   frme2 = new Frame2(circle.circleFrame != null ? circle.circleFrame : circle.frame);

      // Only the second frame, built from the partner, is flipped before both frames are lofted.
      frme2.flip();
      List<Frame2> frames = new ArrayList<>();
      frames.add(frme1);
      frames.add(frme2);

      // Each side uses its derived radius when valid, otherwise half its stored diameter.
      double r1 = isValid() ? radius : 0.5 * diameter;
      double r2 = circle.isValid() ? circle.radius
            : 0.5 * circle.diameter;
      List<Double> raddi = new ArrayList<>();
      raddi.add(Double.valueOf(r1));
      raddi.add(Double.valueOf(r2));

      return GroupUtil.loft(frames, raddi, SEGMENTS, false);
   }

   /**
    * Returns the radius (closed) or half the stored diameter (open).
    */
   public double getRadiusValue() {
      // For example, an open part with diameter 12 returns 6.
      return closed
            ? radius
            : 0.5 * diameter;
   }

   @Override
   public List<Pair<String, String>> getDetails(String groupName) {
      Node3 nextLine = CacheUtil.partnerOf(this);
      String kind = getKind();
      List<Pair<String, String>> rows = new ArrayList();

      rows.add(new Pair(stringTable[132], getLabel()));

      String key = stringTable[103];
      rows.add(new Pair(key, getField(key)));

      key = stringTable[47];
      rows.add(new Pair(key, getField(key)));

      rows.add(new Pair(
            stringTable[173],
            getSecondLabel()
            ));

      // The depth and diameter are scaled by 1000 and truncated toward zero by the int cast. For
      // example, 0.0125 becomes 12.
      int d2 = (int) (1000.0 * depth);
      int d1 = (int) (1000.0 * diameter);
      String value = d2 + "" + d1;
      Settings[] stack = SettingsStack.current();

      rows.add(new Pair(stringTable[96], value));

      String fileType = getLabelFor(stringTable[32]);
      // The file-type row is blanked for an open part with an empty group name, or for an invalid
      // partner under one named group.
      if ((!closed && groupName.equals(""))
            || (nextLine != null) && !nextLine.isValid()
            && groupName.equals(stringTable[59])) {
         fileType = "";
      }
      rows.add(new Pair(stringTable[27], fileType));

      boolean addPartner;
      // Each case checks the exact name after the hash match, because different strings can share
      // a hash code.
      switch (groupName.hashCode()) {
         case 80:
            if (!groupName.equals("")) {
               return(rows);
            }
            rows.add(new Pair(stringTable[83], getPrimary()));
            rows.add(new Pair(stringTable[80], getLabelFor(stringTable[75])));
            rows.add(new Pair(stringTable[160], getLabelFor(stringTable[22])));
            rows.add(new Pair(stringTable[136], getLabelFor(stringTable[9])));
            rows.add(new Pair(stringTable[54], getLabelFor(stringTable[19])));
            rows.add(new Pair(stringTable[137], getLabelFor(stringTable[167])));
            rows.add(new Pair(stringTable[48], getLabelFor(stringTable[145])));
            if (stack != null) {
               return(rows);
            }
            addPartner = true;
            break;
         case 2622:
            if (!groupName.equals(stringTable[148])) {
               return(rows);
            }
            addPartner = true;
            break;
         case 2044322:
            if (!groupName.equals(stringTable[152])) {
               return(rows);
            }
            addPartner = false;
            break;
         default:
            return(rows);
      }

      // Partner rows show empty strings when there is no partner.
      if (addPartner) {
         rows.add(new Pair(
               stringTable[95],
               nextLine != null ? nextLine.getPrimary() : ""
               ));
         rows.add(new Pair(
               stringTable[25],
               nextLine != null ? nextLine.getLabelFor(stringTable[71]) : ""
               ));
         rows.add(new Pair(
               stringTable[155],
               nextLine != null ? nextLine.getLabelFor(stringTable[14]) : ""
               ));
         rows.add(new Pair(
               stringTable[62],
               nextLine != null ? nextLine.getLabelFor(stringTable[4]) : ""
               ));
         rows.add(new Pair(
               stringTable[153],
               nextLine != null ? nextLine.getLabelFor(stringTable[125]) : ""
               ));
         rows.add(new Pair(
               stringTable[61],
               nextLine != null ? nextLine.getLabelFor(stringTable[139]) : ""
               ));
         rows.add(new Pair(
               stringTable[92],
               nextLine != null ? nextLine.getLabelFor(stringTable[38]) : ""
               ));
         if (stack != null) {
            return(rows);
         }
      }

      // The extra rows are added only for one kind, after any partner rows.
      if (stringTable[15].equals(kind)) {
         rows.add(new Pair(
               stringTable[95],
               getFirstLabel()
               ));
         rows.add(new Pair(
               stringTable[98],
               getLabelFor(stringTable[72])
               ));
         rows.add(new Pair(
               stringTable[41],
               getLabelFor(stringTable[119])
               ));
      }

      return(rows);
   }

   //////////////////////////////////////////////////////////////////////

   @Override
   public Hit hitTest(Vector32 position, Vector3 viewVector) {
      Hit result = null;

      // Returns null unless the hit check passes. Otherwise the result comes from the tube alone,
      // or null without one.
      if (!isValidHit()) {
         return null;
      }

      if (tube != null) {
         result = tube.intersect(position, viewVector);
      }

      return result;
   }

   //////////////////////////////////////////////////////////////////////

   private static final String[] stringTable;

   static {
      // The table has room for 185 entries, filled in the order the loop decodes them.
      String[] table = new String[185];
      int count = 0;
      String blob = "";
      int blobLength = blob.length();
      int chunkLength = 8;
      int pos = -1;
      int key = 120;
      boolean secondBlob = false;
      // Each chunk is preceded by its length; the table is stored in two parts
      while (true) {
         // pos is pre-incremented so the chunk starts just after the length character; the first
         // chunk of each part has a fixed length instead.
         String chunk = blob.substring(++pos, pos + chunkLength);
         char[] chars = chunk.toCharArray();
         int k = 0;
         do {
            int mask;
            switch (k % 7) {
               case 0:
                  mask = 41;
                  break;
               case 1:
                  mask = 76;
                  break;
               case 2:
                  mask = 95;
                  break;
               case 3:
                  mask = 34;
                  break;
               case 4:
                  mask = 37;
                  break;
               case 5:
                  mask = 113;
                  break;
               default:
                  mask = 87;
                  break;
            }
            // Each character is XORed with the key combined with one of seven masks, chosen by its
            // index modulo 7.
            chars[k] = (char) (chars[k] ^ (key ^ mask));
            k++;
         } while (k < chars.length);
         // Entries are interned, so equal table strings are the same object.
         table[count++] = new String(chars).intern();
         // The character after a chunk gives the length of the next chunk in the same part.
         if ((pos += chunkLength) < blobLength) {
            chunkLength = blob.charAt(pos);
            continue;
         }
         // After the second part is processed the loop ends. Otherwise the second part starts with
         // its own key and first chunk length.
         if (secondBlob) {
            break;
         }
         blob = "";
         blobLength = blob.length();
         chunkLength = 6;
         pos = -1;
         key = 106;
         secondBlob = true;
      }
      stringTable = table;

      // The named constants and maps are filled only after stringTable is assigned, because they
      // read from it.
      DEFAULT_NAME = stringTable[17];
      TYPE_KEY = stringTable[144];
      // Ten pass-through keys are added. resolveAlias consults only their presence, not the mapped
      // values.
      PASS_THROUGH_KEYS = new HashMap<>();
      PASS_THROUGH_KEYS
            .put(stringTable[34],
                  stringTable[60]);
      PASS_THROUGH_KEYS
            .put(stringTable[69],
                  stringTable[138]);
      PASS_THROUGH_KEYS
            .put(stringTable[86],
                  stringTable[44]);
      PASS_THROUGH_KEYS
            .put(stringTable[110],
                  stringTable[55]);
      PASS_THROUGH_KEYS
            .put(stringTable[120],
                  stringTable[150]);
      PASS_THROUGH_KEYS
            .put(stringTable[143],
                  stringTable[37]);
      PASS_THROUGH_KEYS
            .put(stringTable[111],
                  stringTable[121]);
      PASS_THROUGH_KEYS
            .put(stringTable[77],
                  stringTable[67]);
      PASS_THROUGH_KEYS
            .put(stringTable[177],
                  stringTable[156]);
      PASS_THROUGH_KEYS
            .put(stringTable[161],
                  stringTable[126]);
      // Ten alias pairs map a key to the text that replaces it on the non-mirrored variant.
      ALIAS_KEYS = new HashMap<>();
      ALIAS_KEYS
            .put(stringTable[175],
                  stringTable[23]);
      ALIAS_KEYS
            .put(stringTable[10],
                  stringTable[149]);
      ALIAS_KEYS
            .put(stringTable[184],
                  stringTable[16]);
      ALIAS_KEYS
            .put(stringTable[73],
                  stringTable[178]);
      ALIAS_KEYS
            .put(stringTable[5],
                  stringTable[66]);
      ALIAS_KEYS
            .put(stringTable[29],
                  stringTable[174]);
      ALIAS_KEYS
            .put(stringTable[104],
                  stringTable[2]);
      ALIAS_KEYS
            .put(stringTable[163],
                  stringTable[99]);
      ALIAS_KEYS
            .put(stringTable[12],
                  stringTable[36]);
      ALIAS_KEYS
            .put(stringTable[93],
                  stringTable[42]);
   }

}
