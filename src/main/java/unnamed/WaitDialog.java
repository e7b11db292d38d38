/*
 * Dialog with a list of coordinate systems and one close button. The constructor fills the list
 * once. Later, refresh replaces the list's contents with a fresh call to
 * Environment.getCoordSystems, so the list follows changes only when refresh is called. open packs
 * the dialog and centres it on its owner before showing it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/** Lists the coordinate systems to choose from, for as long as the user keeps it open; it follows their changes. */
public class WaitDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private final JList<CoordSystem> list = new JList<>();

    public WaitDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        list.setCellRenderer(new PresetRenderer());
        // Uses the look and feel's OK label, so the button matches the text of the option panes.
        JButton closeButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        closeButton.addActionListener(event -> dispose());
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(closeButton, BorderLayout.SOUTH);
        // Closing by the window frame disposes the dialog, just as the button does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        refresh();
    }

    /** Shows the dialog over its owner; a modal one returns once it is closed. */
    public void open() {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /** Lists the coordinate systems as they are now. */
    public void refresh() {
        list.setListData(Environment.getCoordSystems(true));
    }
}
