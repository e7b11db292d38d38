/*
 * A tree node that may wrap an item, keeps a parent link and a child list created on first use,
 * and passes its one TreeModel to every node it creates. Items are added as new direct children
 * and removed through a search that checks each level's direct children before going deeper.
 * Lookups evaluate an expression against the wrapped item. buildTree assembles a Document2 from a
 * BuildContext, the item's leaf items and each child's subtree, and logs and skips any part that
 * throws.
 */
package unnamed;

import annotations.Exposed;

import java.util.ArrayList;

public class ModelNode implements Buildable {
    public TreeModel getModel() {
        return model;
    }

    /**
     * Returns null rather than an empty list when no item is set, which is why buildTree checks
     * for null.
     */
    public ArrayList<LeafItem> getItems() {
        return item != null ? item.getLeafItems() : null;
    }
    /**
     * Returns null when there is no item. An Evaluator item is evaluated with a key from the
     * decoded table and the expression split into one-character strings; any other item goes
     * through Expressions.evaluate.
     */
    @Exposed
    public Object lookup(String e) {
        if( item == null ) return null;
        if( item instanceof Evaluator ) {
            return item.evaluate(keys[2], e.split(""));
        }
        return Expressions.evaluate(e, item);
    }
    @Exposed
    public Object lookupString(String e) {
        // A null lookup result becomes an empty string, so a caller always gets a String back.
        Object o = lookup(e);
        if( o == null ) return new String("");
        return o.toString();
    }
    public boolean isLeaf() {
        // A null or empty child list both count as a leaf, so a node whose last child was removed
        // is a leaf again.
        if (children == null || !(children.size() > 0)) {
            return true;
        }
        return false;
    }

    public ModelNode getParent() {
        return parent;
    }
    public ArrayList<ModelNode> getChildren() {
        return children;
    }
    public void setItem(ItemNode item) {
        this.item = item;
    }
    public void setParent(ModelNode node) {
        parent = node;
    }
    private ItemNode item = null;
    public ItemNode getItem() {
        return item;
    }
    private TreeModel model;
    public ModelNode(TreeModel m) {
        // Children start null and are created by the first addChild, so a new node is a leaf with
        // no parent.
        children = null;
        parent = null;
        model = m;
    }
    public void addItem(ItemNode item) {
        // The new node shares this node's model. Duplicates are not checked, so adding the same
        // item twice gives two nodes.
        ModelNode node = new ModelNode(this.model);
        node.setItem(item);
        addChild(node);
    }
    private ArrayList<ModelNode> children;
    private ModelNode parent;
    public void addChild(ModelNode child) {
        if (children == null)
            children = new ArrayList<ModelNode>();
        // The parent link is set after appending, so the child's parent matches the list that
        // holds it; the child is not detached from any earlier parent.
        children.add(child);
        child.setParent(this);
    }
    // Returns the node holding the item, among the children or further down their subtrees.
    public ModelNode findNode(ItemNode item) {
        // Items are matched by reference, and all direct children are checked before any
        // recursion, so a shallow match wins over a deeper one.
        if (children == null) return null;
        for (ModelNode node : children) {
            if (node.getItem() == item) {
                return node;
            }
        }
        for (ModelNode node : children) {
            ModelNode m = node.findNode(item);
            if (m != null) return m;
        }
        return null;
    }
    public void removeItem(ItemNode item) {
        if (children == null) {
            return;
        }
        // Only the first node that findNode returns is removed, from whichever parent holds it,
        // which may be a descendant of this node. Its whole subtree goes with it, and its own
        // parent link is left as it was.
        final ModelNode node = this.findNode(item);
        if (node == null) return;
        ModelNode p = node.getParent();
        if (p != null && p.getChildren() != null) {
            p.getChildren().remove(node);
        }
    }
        // Buildable
   @Override
   public Document2 buildTree( boolean isRoot ) {
      // Each item and each child is built in its own try block, so one failing part is logged
      // under a decoded message and skipped while the rest of the document is still built.
      try {
         Document2 d = new Document2();
         BuildContext b = new BuildContext(this);
         d.add( b );
         ArrayList<LeafItem> items = getItems();
         if (items != null) {
            for (LeafItem item : items) {
               try {
                  d.add(item.buildTree(false));
               } catch (Exception e) {
                  Log.logger.error(keys[1]);
                  Log.logger.error(Log.stackTrace(e));
               }
            }
         }
         if( children != null ) {
            for( Buildable child : children ) {
               try {
                  d.add( child.buildTree( false ) );
               } catch (Exception e) {
                  Log.logger.error(keys[0]);
                  Log.logger.error(Log.stackTrace(e));
               }
            }
         }
         // Only the top call passes true; children are built with false, so finish runs once, on
         // the outermost document.
         if (isRoot) {
            d.finish();
         }
         return d;
      } catch( Exception e ) {
         // Written as a throw so the compiler sees the method end here; unwrap itself never
         // returns normally.
         throw unwrap( e );
      }
   }
   // Rethrows the exception unchanged without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException unwrap(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original exception, checked or not, passes
      // through unchanged; the RuntimeException return type only lets callers write throw.
      throw (T) thrown;
   }
   private static final String[] keys;
   // Decodes the log and lookup keys from a length-prefixed block.
   static{
      String[] k = new String[3];
      int ki = 0;
      String s = "";
      int n = "".length();
      // The first block length is fixed. Each later length is read from the character just after
      // the previous block, and the increment of m at the top of the loop steps past that
      // character.
      int len = 39;
      int m = -1;
      while (true) {
         m++;
         char[] array = s.substring(m, m + len).toCharArray();
         int i = 0;
         do {
            int mask;
            // The mask cycles through seven values by position, and each character is XORed with
            // 42 combined with that mask.
            switch (i % 7) {
               case 0: mask = 64; break;
               case 1: mask = 86; break;
               case 2: mask = 4; break;
               case 3: mask = 105; break;
               case 4: mask = 58; break;
               case 5: mask = 76; break;
               default: mask = 22; break;
            }
            array[i] = (char)(array[i] ^ (42 ^ mask));
            i++;
         } while (i < array.length);
         // Interned, so equal keys share one instance.
         k[ki++] = new String(array).intern();
         m += len;
         // The loop ends once the offset reaches the end of the source.
         if (m >= n) break;
         len = s.charAt(m);
      }
      keys = k;
   }
}
