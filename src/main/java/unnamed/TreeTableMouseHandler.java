/*
 * Reacts to mouse presses on a JXTreeTable whose rows hold SelectionNode objects. A left press in
 * column 1 flips the row's checkbox right away and hands the model update to the dispatcher. That
 * update adds or removes the item in the shared LeafItem, attaches or detaches it, then notifies
 * the Project3 handler. A right press opens a ContextMenu for the item. The other mouse events do
 * nothing.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

import geometry.ClickPoint;

class TreeTableMouseHandler implements MouseListener {
    final OuterPanel owner;
    
    final private JXTreeTable treeTable;
    
    final private LeafItem model;
    
    final private Project3 handler;
    
    final private FolderPickerDialog dispatcher;
    
    
    TreeTableMouseHandler(
            final OuterPanel owner,
            final JXTreeTable treeTable,
            final LeafItem model,
            final Project3 handler,
            final FolderPickerDialog dispatcher) {
        super();
        
        this.owner = owner;
        
        this.treeTable = treeTable;
        this.model = model;
        this.handler = handler;
        this.dispatcher = dispatcher;
    }
    
    
    @Override
    public void mouseClicked(final MouseEvent e) {
    
    }
    
    
    @Override
    public void mousePressed(final MouseEvent e) {
        final ClickPoint dP = new ClickPoint(e.getX(), e.getY());
        
        int row = treeTable.rowAtPoint(e.getPoint());
        int col = treeTable.columnAtPoint(e.getPoint());
        
        final TreePath path = treeTable.getPathForRow(row);
        // A press that maps to no tree path, such as below the last row, is ignored.
        if (path == null)
            return;
        
        // Every tree node is assumed to be a SelectionNode wrapping an ItemNode; rows with no item
        // are ignored.
        final SelectionNode selectionNode = (SelectionNode) path.getLastPathComponent();
        final ItemNode nodeK = (ItemNode) selectionNode.getItem();
        if (nodeK == null)
            return;
        
        switch (e.getButton()) {
            case MouseEvent.BUTTON1:
                final ArrayList<Object[]> requests = new ArrayList<>();
                
                if (col == 1) {
                    // The old checkbox value is read before the toggle, and the lambda acts on
                    // that old value. An unchecked row is added and attached, and a checked row is
                    // removed and detached.
                    final boolean selected = (Boolean) treeTable.getValueAt(row, col);
                    
                    // The displayed flag changes at once, while the model change runs whenever the
                    // dispatcher executes the Runnable.
                    selectionNode.setSelected(!selected);
                    
                    Runnable doAllMulti = () -> {
                        
                        if (!selected) {
                            model.addItem(nodeK);
                            nodeK.attach(model, true);
                        } else {
                            model.removeItem(nodeK);
                            nodeK.detach(model, true);
                        }
                        
                        // The handler is notified after either branch, so both adding and removing
                        // report the change.
                        handler.itemChanged(nodeK);
                    };
                    
                    dispatcher.execute(doAllMulti);
                }
                
                break;
            
            case MouseEvent.BUTTON3:
                // The menu gets this listener as well as the item.
                final ContextMenu pop = new ContextMenu(nodeK, this);
                // The pop-up opens at the press position, in the coordinates of the component that
                // fired the event.
                pop.show(e.getComponent(), (int) dP.x, (int) dP.y);
                
                break;
        }
    }
    
    
    @Override
    public void mouseReleased(final MouseEvent e) {
    
    }
    
    
    @Override
    public void mouseEntered(final MouseEvent e) {
    
    }
    
    
    @Override
    public void mouseExited(final MouseEvent e) {
    
    }
}
