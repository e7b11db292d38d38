/*
 * Holds a ModelNode tree built from a flat item list and relays ModelListener callbacks to
 * registered TreeListener instances as TreeEvent objects. The root carries no item, and loadNodes
 * replaces the whole tree with one child per item, both at construction and on fireLoaded. The
 * insert and remove callbacks change the tree before notifying. The other callbacks only copy the
 * model, the settings and sometimes one extra attribute into the event. Attribute and event keys
 * come from a static table decoded at class load, so readers and writers must use the same
 * indices.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

public class TreeModel implements ModelListener {
   public Store getState() {
      return state;
   }
   /**
    * Swing's EventListenerList stores listeners by class, and getListeners returns a fresh array,
    * so a listener added or removed during delivery does not disturb the loop in progress.
    */
   private final EventListenerList listeners = new EventListenerList();
   /**
    * loadNodes replaces this rather than changing it, so a reference to an older root no longer
    * follows the model.
    */
   protected ModelNode root = null;
   protected WindowManager owner;
   public ModelNode getRoot() { return root; }
   public WindowManager getOwner() {
      return owner;
   }
   protected Project3 settings = null;
   public Project3 getSettings() {
      return settings;
   }
   public TreeModel(Project3 settings, WindowManager owner, ArrayList<ItemNode> items) {
      this.settings = settings;
      this.owner = owner;
      // Builds the tree right away, so root is set before the constructor returns; a null list
      // gives a root with no children.
      loadNodes(items);
   }
   public void addListener(TreeListener listener) {
      // Compares by reference first, so registering the same listener twice has no effect;
      // EventListenerList itself would store the duplicate.
      TreeListener[] l = listeners.getListeners(TreeListener.class);
      for(int i = 0; i < l.length; i++){
         if (l[i] == listener){
            return;
         }
      }
      listeners.add(TreeListener.class, listener);
   }
   public void removeListener(TreeListener listener) {
      // EventListenerList ignores a listener that was never added.
      listeners.remove(TreeListener.class, listener);
   }
   public TreeListener[] getListeners() {
      return listeners.getListeners(TreeListener.class);
   }
   public Document2 snapshot() {
      // Passes true so the resulting document is finished. A new document is built on every call.
      return root.buildTree(true);
   }
   public void loadNodes(ArrayList<ItemNode> items) {

      // The old tree is dropped. Every item becomes a direct child of the new root, so no nesting
      // is derived from the list.
      root = new ModelNode(this);
      root.setItem(null);
      if (items != null) {
         for (ItemNode item: items) {
            ModelNode node = new ModelNode(this);
            node.setItem(item);
            root.addChild(node);
         }
      }
   }
   @Override
   public void fireNodeOpened(Attributes attributes) {
      Project3 settings = (Project3)attributes.get(keys[8]);
      // The event is built only when at least one listener is registered; the settings read from
      // the attributes are passed on with the model.
      if (getListeners() != null && getListeners().length > 0 ) {
         TreeEvent event = new TreeEvent();
         event.put(keys[4], this);
         event.put(keys[8], settings);
         for (TreeListener listener: getListeners()) {
            listener.nodeOpened(event);
         }
      }
   }
   @Override
   public void fireNodeExpanded(Attributes attributes) {
      Project3 settings = (Project3)attributes.get(keys[8]);
      if (getListeners() != null && getListeners().length > 0 ) {
         TreeEvent event = new TreeEvent();
         event.put(keys[4], this);
         event.put(keys[8], settings);
         // Same event as fireNodeOpened plus one attribute copied across under a different key. It
         // is delivered through nodeOpened because TreeListener has no expand callback.
         event.put(keys[5], attributes.get(keys[2]));
         for (TreeListener listener: getListeners()) {
            listener.nodeOpened(event);
         }
      }
   }
   @Override
   public void fireNodeSelected(Attributes attributes) {
      Project3 settings = (Project3)attributes.get(keys[8]);
      if (getListeners() != null && getListeners().length > 0 ) {
         TreeEvent event = new TreeEvent();
         event.put(keys[4], this);
         event.put(keys[8], settings);
         // Also delivered through nodeOpened, with one more attribute copied across under a new
         // key.
         event.put(keys[9], attributes.get(keys[10]));
         for (TreeListener listener: getListeners()) {
            listener.nodeOpened(event);
         }
      }
   }
   @Override
   public void fireNodeRemoved(Attributes attributes) {
      Project3 settings = (Project3)attributes.get(keys[8]);
      ItemNode item = (ItemNode)attributes.get(keys[6]);
      // Without an item under this key the method returns before notifying anyone.
      if (item == null) return;
      // The tree changes before notification, so listeners already see the tree without the item.
      // The event then copies an attribute under a different key from the one the item was read
      // from.
      root.removeItem(item);
      if (getListeners() != null && getListeners().length > 0 ) {
         TreeEvent event = new TreeEvent();
         event.put(keys[4], this);
         event.put(keys[8], settings);
         event.put(keys[1], attributes.get(keys[1]));
         for (TreeListener listener: getListeners()) {
            listener.nodeRemoved(event);
         }
      }
   }
   @Override
   public void ignoreEventI(Attributes attributes) {

   }
   @Override
   public void fireNodeUpdated(Attributes attributes) {
      Project3 settings = (Project3)attributes.get(keys[8]);
      // Leaves the tree unchanged and passes one attribute to nodeUpdated.
      if (getListeners() != null && getListeners().length > 0 ) {
         TreeEvent event = new TreeEvent();
         event.put(keys[4], this);
         event.put(keys[8], settings);
         event.put(keys[1], attributes.get(keys[1]));
         for (TreeListener listener: getListeners()) {
            listener.nodeUpdated(event);
         }
      }
   }
   @Override
   public void fireNodeInserted(Attributes attributes) {
      Project3 settings = (Project3)attributes.get(keys[8]);
      // The item is read and forwarded under the same key.
      ItemNode item = (ItemNode)attributes.get(keys[1]);
      if (item == null) return;
      // Appended as a new direct child of the root, so an inserted item is never nested, and a
      // repeated item is added again.
      root.addItem(item);
      if (getListeners() != null && getListeners().length > 0 ) {
         TreeEvent event = new TreeEvent();
         event.put(keys[4], this);
         event.put(keys[8], settings);
         event.put(keys[1], attributes.get(keys[1]));
         for (TreeListener listener: getListeners()) {
            listener.nodeInserted(event);
         }
      }
   }
   @Override
   public void fireNodeRefreshed(Attributes attributes) {
      Project3 settings = (Project3)attributes.get(keys[8]);
      // The tree is not rebuilt; listeners get only the model and the settings, through
      // nodeOpened.
      if (getListeners() != null && getListeners().length > 0 ) {
         TreeEvent event = new TreeEvent();
         event.put(keys[4], this);
         event.put(keys[8], settings);
         for (TreeListener listener: getListeners()) {
            listener.nodeOpened(event);
         }
      }
   }
   @Override
   public void ignoreEventJ(Attributes attributes) {

   }
   @Override
   public void fireNodeClosed(Attributes attributes) {
      Project3 settings = (Project3)attributes.get(keys[8]);
      if (getListeners() != null && getListeners().length > 0 ) {
         TreeEvent event = new TreeEvent();
         event.put(keys[4], this);
         event.put(keys[8], settings);
         for (TreeListener listener: getListeners()) {
            // Same event as fireNodeRefreshed, but delivered to nodeClosed.
            listener.nodeClosed(event);
         }
      }
   }
   @Override
   public void ignoreEventK(Attributes attributes) {

   }
   @Override
   public void ignoreEventL(Attributes attributes) {

   }
   @Override
   public void ignoreEventM(Attributes attributes) {

   }
   @Override
   public void ignoreEventN(Attributes attributes) {

   }
   @Override
   public void ignoreEventO(Attributes attributes) {

   }
   @Override
   public void ignoreEventP(Attributes attributes) {

   }
   @Override
   public void ignoreEventQ(Attributes attributes) {

   }
   @Override
   public void ignoreEventR(Attributes attributes) {

   }
   @Override
   public void ignoreEventS(Attributes attributes) {

   }
   @Override
   public void ignoreEventT(Attributes attributes) {

   }
   @Override
   public void ignoreEventU(Attributes attributes) {

   }
   @Override
   public void fireLoaded(Attributes attributes) {
      // Settings are read under a different key from the other callbacks, and the model is stored
      // under another key as well.
      Project3 settings = (Project3)attributes.get(keys[7]);
      // Rebuilds the whole tree from the list in the attributes, and a missing list leaves an
      // empty root. The cast cannot check element types at runtime.
      loadNodes((ArrayList<ItemNode>)attributes.get(keys[3]));
      if (getListeners() != null && getListeners().length > 0 ) {
         TreeEvent event = new TreeEvent();
         event.put(keys[0], this);
         event.put(keys[8], settings);
         for (TreeListener listener: getListeners()) {
            listener.nodeOpened(event);
         }
      }
   }
   @Override
   public void ignoreEventE(Attributes attributes) {

   }
   /**
    * Created once per model and never replaced; getState hands out this same instance.
    */
   private Store state = new Store();
   private static final String[] keys;
   // Decodes the attribute keys: two length-prefixed blocks, each with its own seed.
   static {
      // The loop fills k in order, so the number of blocks across both sources must not exceed
      // these eleven slots.
      String[] k = new String[11];
      int ki = 0;
      String s = "";
      int n = "".length();
      int len = 9;
      int seed = 49;
      int m = -1;
      // Set when the loop switches to the second source, so running out of that source ends the
      // loop instead of switching again.
      boolean last = false;
      while (true) {
         m++;
         char[] array = s.substring(m, m + len).toCharArray();
         int i = 0;
         do {
            int mask;
            switch (i % 7) {
               case 0: mask = 31; break;
               case 1: mask = 127; break;
               case 2: mask = 36; break;
               case 3: mask = 66; break;
               case 4: mask = 17; break;
               case 5: mask = 91; break;
               default: mask = 69; break;
            }
            // The per-position mask is combined with the seed of the current source, so the two
            // sources use different values.
            array[i] = (char)(array[i] ^ (seed ^ mask));
            i++;
         } while (i < array.length);
         k[ki++] = new String(array).intern();
         m += len;
         // Another length prefix follows while characters remain in the current source; otherwise
         // the source, length, seed and offset are reset for the second pass.
         if (m < n) {
            len = s.charAt(m);
         } else if (last) {
            break;
         } else {
            last = true;
            s = "";
            n = "".length();
            len = 10;
            seed = 125;
            m = -1;
         }
      }
      keys = k;
   }

}
