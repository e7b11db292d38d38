/*
 * Listener for tree events, with one callback each for removal, update, insertion, opening and
 * closing, each taking a TreeEvent.
 */
package unnamed;

import java.util.EventListener;

public interface TreeListener extends EventListener {
   public void nodeRemoved(TreeEvent event);
   public void nodeUpdated(TreeEvent event);
   public void nodeInserted(TreeEvent event);
   public void nodeOpened(TreeEvent event);
   public void nodeClosed(TreeEvent event);
}
