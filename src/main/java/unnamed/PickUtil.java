/*
 * Works out what a screen click hits and reports it in a PickHit. pick first asks the constraint's
 * audio device for a direct click. It then gathers candidate click events from the constraint's
 * targets and from a Java 3D PickCanvas through pickList, and sorts them by distance to a
 * projected reference point. Walking that list, it keeps a primary, a secondary and an octree hit,
 * and it may finally reconcile the primary point with the direct click. The static initializer
 * must fill the message table and the two object pools first, because logging and leases use them.
 * Smaller helpers match attachments, choose the constrainable behind a hit, and pick polygon
 * vertices or edges on screen.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import policy.PickPolicy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import org.jogamp.java3d.Node;
import org.jogamp.java3d.utils.picking.PickCanvas;
import org.jogamp.java3d.utils.picking.PickResult;

import geom.ClickPoint;
import geom.Matrix2;
import geom.Vector3;
import geom.Vector32;

public class PickUtil {

   public static boolean debugMode;

   private static final boolean ENABLED_FLAG = false;

   public static final double MAX_DISTANCE = 10000.0;

   public static final double SMALL_DISTANCE = 0.1;

   public static final float EPSILON = 0.02f;

   public static final double DISTANCE_STEP = 0.2;

   public static final double SCALE_STEP = 0.1;

   public static final double ANGLE_EPSILON = 0.005;

   public static final double ANGLE_TOLERANCE = 0.005;

   public static final double WEIGHT_EPSILON = 0.01;

   public static final int MAX_HITS = 10;

   public static final double PICK_TOLERANCE = 0.05;

   public static final int MODE_NONE = 1;

   public static final int MODE_ALL = 2;

   /**
    * Leased only while the device looks up its direct click in pick.
    */
   private static final ObjectPool primaryPool;

   /**
    * Leased while the PickCanvas is given its tolerance and queried in pickList.
    */
   private static final ObjectPool secondaryPool;

   /**
    * Filled by the static initializer; pick and pickTimed append values to its entries when they
    * log.
    */
   private static final String[] logMessages;

   /**
    * Becomes true only at the end of the static initializer; pickList collects constraint targets
    * only when it is set.
    */
   private static boolean initialized;

   // Decodes the message table from two encoded strings made of length-prefixed chunks
   static {
      String[] decoded = new String[10];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char chunkLength = '\u0011';
      int offset = -1;
      int key = 86;
      boolean lastPart = false;
      while (true) {
         offset++;
         String chunk = data.substring(offset, offset + chunkLength);
         char[] chars = chunk.toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 51;
                  break;
               case 1:
                  mask = 106;
                  break;
               case 2:
                  mask = 83;
                  break;
               case 3:
                  mask = 122;
                  break;
               case 4:
                  mask = 8;
                  break;
               case 5:
                  mask = 68;
                  break;
               default:
                  mask = 78;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         // The character after each chunk gives the length of the next one; when the current
         // string runs out, the second part is loaded with its own key, and the loop ends once
         // that part is used up.
         if ((offset += chunkLength) < dataLength) {
            chunkLength = data.charAt(offset);
            continue;
         }
         if (lastPart) {
            break;
         }
         data = "";
         dataLength = data.length();
         chunkLength = '1';
         offset = -1;
         key = 125;
         lastPart = true;
      }
      // The table is published only after both parts are processed, and the pools are created
      // after it because their names are taken from its entries.
      logMessages = decoded;
      initialized = true;
      debugMode = false;
      primaryPool = ObjectPool.create(logMessages[5], 1000, false);
      secondaryPool = ObjectPool.create(logMessages[3], 1000, false);
   }

   /**
    * Points the canvas at the pixel and returns its hits as sorted by pickAllSorted, or null when
    * that call throws; in debug logging the elapsed time is appended to a message.
    */
   public static PickResult[] pickTimed(int x, int y, PickCanvas pickCanvas) {
      long startTime = System.currentTimeMillis();
      pickCanvas.setShapeLocation(x, y);
      PickResult[] result = null;
      try {
         result = pickCanvas.pickAllSorted();
      } catch (Exception e) {}
      try {
         if (AudioDevice.debugLogging) {
            Log.logger.debug(logMessages[0] + (System.currentTimeMillis() - startTime));
         }
      } catch (Exception e) {
         // A failure while logging is rethrown unchecked through sneakyThrow, so the method needs
         // no throws clause.
         throw sneakyThrow(passThrough(e));
      }
      System.currentTimeMillis();
      return result;
   }

   /**
    * Returns a new PickHit, never null, for the pixel. When focusedWrapper is given it fills the
    * hit's bounds and can be skipped as a target. selectOnly makes the method also reconcile the
    * chosen point with the direct click before returning. distanceRadius is the tolerance used by
    * pickList and by the bound computations.
    */
   @NonNull
   public static PickHit pick(
           int x,
           int y,
           Constraint constraint,
           @Nullable Attachment focusedWrapper,
           boolean selectOnly,
           boolean alwaysExclude,
           boolean excludeNoTolerance,
           double targetHeight,
           double distanceRadius,
           PickRule rule,
           boolean usePickMode) {
      // returnPreview and pickFlags stay at false and 0 and go unchanged to pickClick.
      boolean returnPreview = false;
      // When loadStrings returns non-null, several filters below are bypassed: focused targets are
      // not skipped and every candidate may attach.
      String[] strings = ClickEvent.loadStrings();
      int pickFlags = 0;
      long startTime = System.currentTimeMillis();
      PickHit pickResult = new PickHit();
      pickResult.reset();
      AudioDevice audioDevice = constraint.getDevice();
      SceneObject scene = audioDevice != null ? audioDevice.getScene() : null;
      // A forced scene state lets any candidate attach regardless of distance and stops the direct
      // point from replacing the primary.
      pickResult.forced = scene != null && scene.state.forced;
      // Reference point that every distance below, and the sort order, is measured from.
      Vector32 vec3 = constraint.project(null);
      Vector3 vec32 = new Vector3();
      constraint.fill(vec32, new Vector32(), new Vector3(), null);
      Vector3 pos2 = new Vector3(vec32);
      PickTransform picked = constraint.getTransform();
      if (focusedWrapper != null) {
         // The outer radius is half again the tolerance: for a tolerance of 4, the count and the
         // full limit use 6, while the upper and lower bounds use 4.
         double outerRadius = 1.5 * distanceRadius;
         int count = focusedWrapper.computeCount(x, y, constraint, vec3, outerRadius);
         int upperBound = focusedWrapper.computeUpperBound(x, y, constraint, vec3, distanceRadius);
         int lowerBound = focusedWrapper.computeLowerBound(x, y, constraint, vec3, distanceRadius);
         int fullLimit = focusedWrapper.computeFullLimit(x, y, picked, constraint, vec3, pos2, outerRadius);
         pickResult.bounds.setLowerBound(lowerBound);
         pickResult.bounds.setUpperBound(upperBound);
         pickResult.bounds.setCount(count);
         pickResult.bounds.setFullLimit(fullLimit);
         pickResult.bounds.setConstraint(constraint);
         if (AudioDevice.debugLogging) {
            Log.logger.debug(logMessages[7] + pickResult.bounds.toString());
         }
      }
      long t = System.currentTimeMillis();
      ClickEvent directClick;
      // try-with-resources releases the lease even when pickClick throws.
      try (PoolLease lease = primaryPool.lease()) {
         directClick = audioDevice != null
                 ? audioDevice.pickClick(x, y, rule, usePickMode, returnPreview, pickFlags, true)
                 : null;
      }
      // A direct lookup that takes over 200 ms is logged as an error, prefixed with the device
      // name.
      if (System.currentTimeMillis() - t > 200L) {
         Log.logger.error((audioDevice != null ? audioDevice.getName() : "") + logMessages[4] + Log.formatElapsed(t));
      }
      System.currentTimeMillis();
      pickResult.setClick(directClick);
      pickResult.setPending(null);

      Vector32 directPoint = directClick != null ? directClick.getPoint() : null;
      // Without a direct point this stays infinite, so the attach test in the loop passes for any
      // candidate that has a finite distance.
      double directDistance = Double.POSITIVE_INFINITY;
      if (directPoint != null) {
         directDistance = AngleUtils.distance(vec3, directPoint);
      }
      // A pixel select that landed on a click point counts as found even if no candidate is chosen
      // later.
      if (directClick != null && directClick.getKind() == ClickKind.PIXEL_SELECT
              && directClick.getObject() instanceof ClickPoint) {
         pickResult.found = true;
      }

      List<ClickEvent> ev1 = new ArrayList<>();
      // An octree context click carrying a context item is copied into an item event owned by that
      // item, with the clicked object moved into data, so it competes with the other candidates.
      if (directClick != null && directClick.getKind() == ClickKind.OCTREE_CONTEXT
              && directClick.data instanceof ContextItem) {
         ClickEvent ev2 = new ClickEvent(directClick);
         ev2.setOwner(directClick.data, ClickKind.ITEM);
         ev2.data = directClick.getObject();
         ev1.add(ev2);
      }

      Vector32 primaryVector3 = null;
      Object primaryObject = null;
      boolean hasAlternate = false;
      boolean primaryFallback = false;
      boolean hasPrimary = false;
      boolean isPrevious = false;
      boolean foundPrevious = false;
      // Default tolerance; each candidate overwrites it with its own, and the last value is used
      // again after the loop when the direct point is compared with the primary.
      double closestDistance = 0.1;
      double targetDistance = Double.POSITIVE_INFINITY;

      // pickList returns candidates limited by PickFilter to constrainables that accept this
      // device.
      List<ClickEvent> ev2 = pickList(x, y, constraint, new PickFilter(audioDevice), distanceRadius);
      if (!Lists.isEmpty(ev2)) {
         ev1.addAll(ev2);
      }
      ev1 = ClickEvent.sortByDistance(ev1, vec3);
      t = System.currentTimeMillis();

      // Distance of the first primary; a later candidate must lie within five times this distance,
      // or within 5 when it is below 1, to replace it.
      double primaryDist = Double.POSITIVE_INFINITY;
      for (ClickEvent click : ev1) {
         Vector32 clickPoint = click.getSource().getLocation();
         Object sourceTarget = click.getObject();
         Object clickData = click.data;
         // Unless strings are loaded or alwaysExclude is set, the focused attachment and its
         // linked target are skipped.
         if (!alwaysExclude && matches(focusedWrapper, sourceTarget) && strings == null) {
            continue;
         }

         // buildResult receives alwaysExclude as its selectOnly, excludeNoTolerance as its
         // alwaysExclude, and targetHeight as its camDistance.
         PickHit preview = buildResult(sourceTarget, clickPoint, vec3, focusedWrapper, alwaysExclude, excludeNoTolerance, targetHeight);
         if (preview != null) {
            preview.data = clickData;
            preview.constraint = constraint;
         }

         if (preview.found && !pickResult.found) {
            pickResult.found = true;
            pickResult.point = preview.point;
         }

         // When the focused attachment is hit through different data, that data becomes the
         // bounds' source.
         if (preview.object != null && preview.object == focusedWrapper && preview.data != preview.object) {
            pickResult.bounds.setSource(preview.data);
         }

         // A pickable, found candidate can become primary; unless alwaysExclude is set, the
         // focused attachment itself cannot.
         boolean pickablePreview = preview.pickable && preview.found && preview.object != null;
         if (!alwaysExclude && pickablePreview) {
            pickablePreview = preview.object != focusedWrapper;
         }

         // Found constrainables that are neither pickable nor octrees are secondary candidates;
         // found octrees that are not pickable are octree candidates.
         boolean alternatePreview = !preview.pickable && preview.found;
         alternatePreview = alternatePreview && preview.object != null;
         alternatePreview = alternatePreview && preview.object instanceof Constrainable;
         alternatePreview = alternatePreview && !(preview.object instanceof Octree);
         boolean octreePreview = preview.object instanceof Octree;
         octreePreview = !preview.pickable && preview.found && octreePreview;

         Octree primarySource = octreePreview ? (Octree) preview.object : null;
         closestDistance = preview.object instanceof Constrainable
                 ? ((Constrainable) preview.object).getTolerance(0.1)
                 : 0.1;

         double hitDistance = Double.POSITIVE_INFINITY;
         if (preview.point != null) {
            hitDistance = AngleUtils.distance(vec3, preview.point);
         }

         // For a direct distance of 3 and a tolerance of 0.1, a hit at 3.05 attaches and one at
         // 3.2 does not, unless the scene is forced, the view is top view, an octree is hit in POV
         // view, or the candidate carries an alternate point.
         boolean canAttach = pickResult.forced || hitDistance < directDistance + closestDistance;
         if (audioDevice != null && audioDevice.getViewMode() == ViewMode.TOP_VIEW) {
            canAttach = true;
         }

         boolean octreeAttach = audioDevice != null && audioDevice.getViewMode() == ViewMode.POV;
         if (octreeAttach && octreePreview) {
            canAttach = true;
         }

         if (preview.alternate != null) {
            canAttach = true;
         }

         if (canAttach || strings != null) {
            // buildResult marks every found result as a fallback, so the first qualifying
            // candidate sets primaryFallback, and no later candidate replaces that primary.
            if (!primaryFallback
                    && pickablePreview
                    && (!hasPrimary || hitDistance < 5.0 * Math.max(primaryDist, 1.0))
                    && (preview.fallback || !hasPrimary)) {

               primaryVector3 = preview.point;
               primaryObject = preview.object;
               pickResult.found = true;
               if (preview.alternate != null) {
                  hasAlternate = true;
               }

               pickResult.point = primaryVector3;
               pickResult.primary = primaryObject;
               pickResult.overlap = hasAlternate;
               pickResult.depth = preview.depth;
               pickResult.fallback = preview.fallback;
               primaryFallback = preview.fallback;
               hasPrimary = true;
               // Records the distance of the first primary only.
               if (primaryDist == Double.POSITIVE_INFINITY) {
                  primaryDist = hitDistance;
               }

               // The click behind the primary becomes the pending click; it is cleared again if
               // the direct point wins below.
               pickResult.setPending(click);
            }

            // Only the first secondary and the first octree candidate that attach are kept.
            if (!isPrevious && alternatePreview) {
               pickResult.secondary = preview.object;
               pickResult.secondaryPoint = preview.point;
               isPrevious = true;
            }

            if (!foundPrevious && octreePreview) {
               pickResult.octree = primarySource;
               pickResult.octreePoint = preview.point;
               pickResult.octreeData = preview.data;
               foundPrevious = true;
            }
         }
      }

      // The candidate loop is logged as an error when it takes over 100 ms, and the whole pick
      // when it takes over 1000 ms.
      if (System.currentTimeMillis() - t > 100L) {
         Log.logger.error(logMessages[2] + Log.formatElapsed(t));
      }
      if (primaryVector3 == null) {
         pickResult.fallback = true;
      }
      if (System.currentTimeMillis() - startTime > 1000L) {
         Log.logger.error(logMessages[8] + Log.formatElapsed(startTime));
      }

      // Without selectOnly the hit is returned as collected, still holding the direct click.
      if (!selectOnly) {
         return pickResult;
      }
      // When the focused attachment itself became primary, the direct click is dropped and the
      // primary point kept.
      if (primaryVector3 != null && primaryObject == focusedWrapper) {
         if (AudioDevice.debugLogging) {
            Log.logger.debug(logMessages[1] + focusedWrapper.getName() + logMessages[6]);
         }

         pickResult.setClick(null);
         return pickResult;
      }

      // With no direct point there is nothing to reconcile, and the hit keeps its direct click.
      if (directPoint == null) {
         return pickResult;
      }

      Vector32 finalPoint;
      // With no primary, the direct point is taken. A primary with an alternate point keeps that
      // point. Otherwise the direct point wins when it is nearer by more than the last tolerance,
      // outside top view and without forcing; for a primary at 5, tolerance 0.1 and direct at 4.8,
      // the direct point wins.
      if (primaryVector3 == null) {
         finalPoint = directPoint;
         pickResult.fallback = true;
      } else if (hasAlternate) {
         finalPoint = primaryVector3;
         pickResult.setClick(null);
      } else {
         finalPoint = primaryVector3;
         double primaryDistance = AngleUtils.distance(vec3, primaryVector3);
         if (!pickResult.forced && directDistance < primaryDistance - closestDistance
                 && audioDevice != null && audioDevice.getViewMode() != ViewMode.TOP_VIEW) {
            // finalPoint is the same object as primaryVector3 and pickResult.point, so set
            // overwrites the primary's point in place.
            finalPoint.set(directPoint);
            pickResult.primary = null;
            pickResult.fallback = true;
            pickResult.setPending(null);
            if (strings != null) {
               pickResult.setClick(null);
            }
         } else {
            pickResult.setClick(null);
         }
      }

      pickResult.found = true;
      pickResult.point = finalPoint;
      if (AudioDevice.debugLogging) {
         Log.logger.debug(logMessages[9]);
      }

      if (Settings.isEnabled()) {
         ClickEvent.logStrings(new String[2]);
      }
      return pickResult;
   }

   /**
    * True when the attachment equals the target, or when it is an AttachmentLink whose linked
    * object equals the target; a null target matches only a null attachment.
    */
   public static boolean matches(Attachment attachment, Object target) {
      if (Objects.equals(attachment, target)) {
         return true;
      } else if (target == null) {
         return false;
      } else if (!(attachment instanceof AttachmentLink)) {
         return false;
      } else {
         AttachmentLink link = (AttachmentLink) attachment;
         return target.equals(link.getLinked());
      }
   }

   /**
    * An octree hit is returned when the constraint has no transform, or when the transform's
    * target has a path different from the octree root's. In every other case the primary, then the
    * secondary, is returned if it is constrainable, and otherwise null.
    */
   public static Constrainable findTarget(PickHit hit, Constraint constraint) {
      if (hit.octree != null) {
         if (constraint.getTransform() == null) {
            return hit.octree;
         }
         if (constraint.getTransform().getTarget() == null
                 || hit.octree.getRoot().getPath().equals(constraint.getTransform().getTarget().getPath())) {
            if (hit.primary instanceof Constrainable) {
               return (Constrainable) hit.primary;
            }
            if (hit.secondary instanceof Constrainable) {
               return (Constrainable) hit.secondary;
            }
         } else {
            return hit.octree;
         }
      }
      if (hit.primary instanceof Constrainable) {
         return (Constrainable) hit.primary;
      } else if (hit.secondary instanceof Constrainable) {
         return (Constrainable) hit.secondary;
      }
      return null;
   }

   /**
    * Any constrainable target yields a found fallback result holding a copy of its point, unless
    * it is the wrapper and selectOnly is false; octrees qualify but are never pickable. With
    * alwaysExclude, a pickable target other than the wrapper is handed to applyTo with a start
    * point, scale limit and reference, and takes the alternate point when applyTo succeeds. Other
    * targets get the empty reset result.
    */
   private static PickHit buildResult(Object target, Vector32 targetVec, Vector32 vec1, ModelWrapper wrapper, boolean selectOnly, boolean alwaysExclude, double camDistance) {
      PickHit result = new PickHit();
      result.reset();
      boolean foundAttachment = target != null && target == wrapper;
      boolean pickable = false;
      if (target != null && !(target instanceof Octree) && target instanceof Constrainable) {
         Constrainable constrainable = (Constrainable) target;
         pickable = constrainable.canPick();
      }
      if (pickable || target instanceof Constrainable) {
         if (selectOnly || !foundAttachment) {
            result.point = targetVec != null ? new Vector32(targetVec) : null;
            if (pickable && alwaysExclude) {
               if (target instanceof Constrainable && target != wrapper) {
                  result.startPoint = new Vector32(result.point);
                  result.scaleLimit = camDistance;
                  result.reference = vec1;
                  if (((Constrainable) target).applyTo(result) && result.alternate != null) {
                     result.point = result.alternate;
                  }
               }
            }

            result.object = target;
            result.found = true;
            result.pickable = pickable;
            result.fallback = true;
            return result;
         }
      }
      return result;
   }

   /**
    * True only for a hit with at least one intersection whose node maps to this exact wrapper
    * instance.
    */
   public static boolean hitsObject(PickResult pickResult, ModelWrapper wrapper) {
      if (pickResult == null || wrapper == null) {
         return false;
      }
      if (pickResult.numIntersections() == 0) {
         return false;
      }
      if (NodeLookup.getModel(pickResult.getObject()) == wrapper) {
         return true;
      }
      return false;
   }

   @Nullable
   public static Vector32 computeBounds(ImageItem imageItem, Vector3 transform, PickRule rule) {
      if (imageItem == null) {
         return null;
      }
      return imageItem.getBounds(rule, transform);
   }

   /**
    * When the item's resource is not the document, the transform is copied and mapped through the
    * document-to-resource matrix, leaving the caller's vector unchanged; if there is no matrix,
    * the transform is used as given.
    */
   public static Vector32 computeBoundsIn(ImageItem imageItem, Vector3 transform, Document4 document, PickPolicy rule) {
      ExternalResource resource = imageItem.getResource();
      Vector3 transform2 = transform;
      if (resource != document) {
         Matrix2 m = ServiceLocator.getInstance().getTransform(document, resource);
         if (m != null) {
            transform2 = new Vector3(transform);
            m.transform(transform2);
         }
      }
      return computeBounds(imageItem, transform2, rule);
   }

   /**
    * Gathers candidate events from two sources: the constraint's targets, filtered by the
    * predicate and tolerance, and the canvas hits at the pixel. A canvas hit becomes an event only
    * if its node has user data other than the root key and a point can be derived from it; loaded
    * strings bypass these checks.
    */
   private static List<ClickEvent> pickList(int pickX, int pickY, @NonNull Constraint pickResult, Predicate<Candidate> options, double pickConstraint) {
      List<ClickEvent> events = new ArrayList<>();
      AudioDevice device = pickResult.getDevice();
      String[] strings = ClickEvent.loadStrings();
      System.currentTimeMillis();
      if (initialized) {
         Collection pulled = pickResult.getTargets(null).collect(pickX, pickY, device, options, pickConstraint, false);
         if (!Lists.isEmpty(pulled)) {
            events.addAll(pulled);
         }
      }

      System.currentTimeMillis();
      System.currentTimeMillis();
      PickResult[] results;
      try (PoolLease lease = secondaryPool.lease()) {
         PickCanvas canvas = pickResult.getCanvas();
         // The canvas keeps this tolerance after the call.
         canvas.setTolerance((float) pickConstraint);
         results = pickTimed(pickX, pickY, canvas);
      }

      System.currentTimeMillis();
      if (results != null) {
         for (PickResult result : results) {
            if (result != null && (result.numIntersections() != 0 || strings != null)) {
               Node node = result.getObject();
               ModelWrapper model = NodeLookup.getModel(node);
               Object userData = NodeLookup.getUserData(node);
               if (userData != null) {
                  if (!(userData instanceof String) || !userData.equals(Graph.ROOT_KEY) || strings != null) {
                     Vector32 point = pickResult.toPoint(result);
                     if (point != null || strings != null) {
                        ClickEvent event = new ClickEvent(new ClickSource(point));
                        if (model != null) {
                           // Hits on nodes without a model get no owner but still carry their user
                           // data.
                           event.setOwner(model, ClickKind.ITEM);
                        }

                        event.data = userData;
                        events.add(event);
                     }
                  }
               }
            }
         }
      }

      return events;
   }

   private static Exception passThrough(Exception e) {
      return e;
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * The index of the point that the view shows within the tolerance of the pixel, or -1.
    * @param origin what the points are moved by before they are shown, or null for none
    * @param nearest whether the nearest such point is taken; else the first
    */
   public static int pickVertex(int x, int y, List<Vector32> points, Vector32 origin, boolean nearest, Constraint view,
         double tolerance) {
      if (nearest) {
         return Snapper.nearestIndex(x, y, points, origin, view, tolerance);
      }
      for (int i = 0; i < points.size(); i++) {
         // Testing one point at a time in a one-element list returns the first index in list order
         // that lies within tolerance, not the nearest.
         if (Snapper.nearestIndex(x, y, List.of(points.get(i)), origin, view, tolerance) == 0) {
            return i;
         }
      }
      return -1;
   }

   /**
    * The index of the edge, from the point of the index to the next one and from the last back to the first, that
    * the view shows nearest to the pixel within the tolerance, or -1.
    * @param origin what the points are moved by before they are shown, or null for none
    */
   public static int pickEdge(int x, int y, List<Vector32> points, Vector32 origin, Constraint view, double tolerance) {
      int nearest = -1;
      // best starts at the tolerance and shrinks, so a later edge at an equal distance replaces an
      // earlier one; with a single point, the only edge runs from that point to itself.
      double best = tolerance;
      for (int i = 0; i < points.size(); i++) {
         geom.Point2 a = view.toScreen(shifted(points.get(i), origin));
         // The modulo closes the polygon: with four points, index 3 pairs with index 0.
         geom.Point2 b = view.toScreen(shifted(points.get((i + 1) % points.size()), origin));
         // A point the view cannot place on screen drops both edges that touch it.
         if (a == null || b == null) {
            continue;
         }
         double distance = java.awt.geom.Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y);
         if (distance <= best) {
            best = distance;
            nearest = i;
         }
      }
      return nearest;
   }

   /**
    * Works on a copy, so the caller's point is unchanged even when the origin is added.
    */
   private static Vector32 shifted(Vector32 point, Vector32 origin) {
      Vector32 moved = new Vector32(point);
      if (origin != null) {
         moved.add(origin);
      }
      return moved;
   }
}
