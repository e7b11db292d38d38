/*
 * A frame that lists Node3 items by name, with an AppController that owns the toolbar and the
 * current node, an export button below and a status panel on the east. A selection in the list is
 * passed to the controller as an index. showNode, showPages and exportItems are the frame's side:
 * they refill and select the list, change its layout and write the lines kept in session to a
 * file.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * The window of a project's nodes: their list, the toolbar that pages through them and changes how they are shown, and
 * their export.
 */
public class MainController extends JFrame {

    private static final long serialVersionUID = 1L;
    private static String[] flags;
    private static String[] selectionKeys;

    /** The lines of the export, under the type names of its nodes. */
    final PropertyMap session = new PropertyMap();
    private final DefaultListModel<Node3> model = new DefaultListModel<>();
    private final JList<Node3> list = new JList<>(model);
    private final AppController controller;
    /** The state and the checks of the node shown. */
    private StatusReportPanel statusPanel;

    public MainController() {
        list.setCellRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object node, int index, boolean selected,
                    boolean focused) {
                // The cell shows the node's name instead of its toString; a value that is not a
                // Node3 throws here.
                return super.getListCellRendererComponent(list, ((Node3) node).getName(), index, selected, focused);
            }
        });
        controller = new AppController(this);
        // The controller hears every selection change, including the ones that showNode's own
        // setSelectedIndex causes.
        list.addListSelectionListener(event -> controller.select(list.getSelectedIndex()));
        add(controller.getToolBar(), BorderLayout.NORTH);
        add(new JScrollPane(list));
        add(new JButton(new ExportAction2(this, Messages.get("Export"))), BorderLayout.SOUTH);
        statusPanel = new StatusReportPanel(Messages.get("Status"), this, controller);
        // The panel is made after the controller because it needs both it and its current node;
        // the style rule that follows masks the colour to its RGB bits, so %06x writes six hex
        // digits, e.g. 0xffffffff as ffffff.
        statusPanel.setTarget(controller.getCurrentNode());
        // the rows of the report are written in the text colour and font of the look
        statusPanel.addStyleRules(new String[] { String.format("body { color: #%06x; font-family: %s; }",
                UIManager.getColor("Label.foreground").getRGB() & 0xffffff, UIManager.getFont("Label.font").getFamily()) });
        add(statusPanel, BorderLayout.EAST);
        pack();
        setLocationRelativeTo(null);
    }

    public static String[] getFlags() {
        return flags;
    }

    public static String[] getSelectionKeys() {
        return selectionKeys;
    }

    /** Lists the nodes, with the one at the index selected. */
    void showNode(List<Node3> nodes, int index) {
        // The model is rebuilt only when the nodes differ, element by element, from what it holds,
        // so paging through the same list keeps it.
        if (!nodes.equals(List.of(model.toArray()))) {
            model.clear();
            model.addAll(nodes);
        }
        // A negative index leaves the status panel with no target, while one past the end of nodes
        // throws when the target is read from it.
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
        // The check covers a call made before the constructor has created the panel.
        if (statusPanel != null) {
            statusPanel.setTarget(index < 0 ? null : nodes.get(index));
        }
    }

    /** Lists the nodes one to a row, or as many to a row as the list is wide enough for. */
    void showPages(int pages) {
        // With more than one page, HORIZONTAL_WRAP and a row count of -1 fill each row as far as
        // the width allows; otherwise the list is one column eight rows high.
        list.setLayoutOrientation(pages > 1 ? JList.HORIZONTAL_WRAP : JList.VERTICAL);
        list.setVisibleRowCount(pages > 1 ? -1 : 8);
    }

    /**
     * Writes the export's line of each type of the nodes to a file that the user chooses.
     * @param properties the properties of the nodes, which the lines were made from
     */
    void exportItems(List<Node3> nodes, List<PropertyMap> properties) {
        JFileChooser chooser = new JFileChooser();
        // Cancelling or closing the chooser writes nothing.
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // A LinkedHashSet keeps each type once, in the order of its first node, so the file has
        // one line per type.
        Set<String> types = new LinkedHashSet<>();
        nodes.forEach(node -> types.add(node.getTypeName()));
        List<String> lines = new ArrayList<>();
        types.forEach(type -> lines.add(String.valueOf(session.get(type))));
        try {
            // Files.write creates the file or overwrites an existing one, writing each line in
            // UTF-8 followed by the system's line separator.
            Files.write(chooser.getSelectedFile().toPath(), lines);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
