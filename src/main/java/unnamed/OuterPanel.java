/*
 * Lists every LeafItem row found under the controller's roots and opens a picker that shows which
 * item nodes hold the chosen row. refresh rebuilds the list, keeps the selection and, while a
 * picker is open, sets its boxes again. It runs at construction, on every controller change and on
 * every tree event. pick creates the TreeModel the first time, or reloads its nodes, then builds a
 * one-level SelectionNode tree for the dialog. removeNotify drops the model so the next pick
 * builds a new one.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The panel of a main frame that gives item nodes to the rows of the project's timelines: it lists the rows, and opens
 * the picker of the project's item nodes for the one chosen. It follows the tree model of the item nodes.
 */
class OuterPanel extends JPanel implements TreeListener {

    private static final long serialVersionUID = 1L;

    private final MainFrame3 main;
    private final DefaultListModel<LeafItem> rows = new DefaultListModel<>();
    private final JList<LeafItem> list = new JList<>(rows);
    /**
     * Created on the first pick and cleared by removeNotify; while it is null, the next pick
     * builds and registers a new model.
     */
    private TreeModel model;
    private FolderPickerDialog picker;
    /**
     * Root of the open picker's tree: its item is the chosen row, and its children are one box per
     * top-level item node.
     */
    private SelectionNode pickerRoot;

    OuterPanel(MainFrame3 main) {
        super(new BorderLayout());
        this.main = main;
        add(new JScrollPane(list), BorderLayout.CENTER);
        JButton pickButton = new JButton(Messages.get("Items"));
        pickButton.addActionListener(event -> pick());
        add(pickButton, BorderLayout.SOUTH);
        main.getController().addListener(this::refresh);
        refresh();
    }

    /** Lists the rows of the timelines anew, and shows the picker's boxes as the item nodes are given now. */
    void refresh() {
        // Saved before clearing so the user's choice survives the rebuild; if that row is gone,
        // nothing is selected.
        LeafItem chosen = list.getSelectedValue();
        rows.clear();
        for (RootFolder timeline : main.getController().getRoots()) {
            for (RootFolder row : timeline.getItems()) {
                // Only LeafItem rows are listed; other kinds of child are skipped.
                if (row instanceof LeafItem leaf) {
                    rows.addElement(leaf);
                }
            }
        }
        list.setSelectedValue(chosen, false);
        // Boxes are set again only while a picker exists. Each box is ticked where that node's
        // leaf items contain the root's row, so a change that adds the row to a node ticks that
        // node's box.
        if (picker != null && pickerRoot.getItem() instanceof LeafItem leaf) {
            for (SelectionNode node : pickerRoot.getChildren()) {
                node.setSelected(((ItemNode) node.getItem()).getLeafItems().contains(leaf));
            }
            picker.getTree().repaint();
        }
    }

    /** Opens the picker of the item nodes for the row chosen. */
    private void pick() {
        LeafItem leaf = list.getSelectedValue();
        // With no row chosen there is nothing to pick for, so no dialog opens.
        if (leaf == null) {
            return;
        }
        Project3 project = main.getController();
        if (model == null) {
            model = new TreeModel(project, project.getWindowManager(), project.getItemNodes());
            model.addListener(this);
            // The window manager may be null; then the model is not registered with it and no
            // active document is set.
            if (project.getWindowManager() != null) {
                project.getWindowManager().addModelListener(model);
            }
        } else {
            // A model from an earlier pick is reused but reloaded, so it shows item nodes added or
            // removed since then.
            model.loadNodes(project.getItemNodes());
        }
        // the tree of the item nodes is the document that the transforms of the views work on while it is picked from
        if (project.getWindowManager() != null) {
            project.getWindowManager().setActiveDocument(model.snapshot());
        }
        // Only the top-level children of the model's root get boxes; deeper nodes do not appear in
        // the picker.
        pickerRoot = new SelectionNode(leaf, false, false);
        ArrayList<ModelNode> nodes = model.getRoot().getChildren();
        // A null child list is treated as empty, and the picker then shows no boxes.
        if (nodes != null) {
            for (ModelNode node : nodes) {
                pickerRoot.getChildren().add(new SelectionNode(node.getItem(), node.getItem().getLeafItems().contains(leaf), true));
            }
        }
        picker = new FolderPickerDialog(main, new FolderTreeModel(pickerRoot), leaf.getName());
        picker.getTree().addMouseListener(new TreeTableMouseHandler(this, picker.getTree(), leaf, project, picker));
        picker.setVisible(true);
    }

    /** Out of its frame, the panel follows the tree model no more; a new one is made when it picks again. */
    @Override
    public void removeNotify() {
        super.removeNotify();
        if (model != null) {
            model.removeListener(this);
            model = null;
        }
    }

    /**
     * Every kind of tree event triggers the same full refresh, so the list and boxes stay in step
     * however the model changed.
     */
    @Override
    public void nodeRemoved(TreeEvent event) {
        refresh();
    }

    @Override
    public void nodeUpdated(TreeEvent event) {
        refresh();
    }

    @Override
    public void nodeInserted(TreeEvent event) {
        refresh();
    }

    @Override
    public void nodeOpened(TreeEvent event) {
        refresh();
    }

    @Override
    public void nodeClosed(TreeEvent event) {
        refresh();
    }
}
