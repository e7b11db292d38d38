/*
 * A Swing panel of a label, a text field and a "..." button. The button opens a chooser that
 * starts from the field's path and writes the chosen absolute path back into the field. The
 * constructor fixes the chooser's mode (folders or files, open or save, must exist),
 * setDescription sets the chooser's title before it opens, and getPath reads the field's text. The
 * static validate checks any text field's path and colours that field; it works apart from the
 * panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/** A field that holds the path of a file or folder, with a label before it and a button that chooses it. */
public class FilePathField extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JTextField field = new JTextField();
    private final JButton chooseButton = new JButton("...");
    private final Component parent;
    private final Path baseDir;
    private final String approveText;
    private final boolean directories;
    private final boolean mustExist;
    private final boolean save;
    /**
     * Passed as the chooser's title; it stays null until setDescription is called.
     */
    private String description;

    /**
     * @param parent the component that the chooser is shown over
     * @param baseDir the folder that the chooser starts in where the field names none, or null
     * @param path the path that the field shows first, or null for the text
     * @param label the text before the field
     * @param text the text that the field shows first where there is no path
     * @param approveText the text of the chooser's button that takes the choice
     * @param directories whether folders are chosen, else files
     * @param mustExist whether only what is there can be chosen
     * @param save whether the chooser asks where to save, else what to open
     */
    public FilePathField(Component parent, Path baseDir, Path path, String label, String text, String approveText,
            boolean directories, boolean mustExist, boolean save) {
        super(new BorderLayout(5, 0));
        this.parent = parent;
        this.baseDir = baseDir;
        this.approveText = approveText;
        this.directories = directories;
        this.mustExist = mustExist;
        this.save = save;
        // A given path wins over the text; the field gets no tooltip until setPath is called.
        field.setText(path != null ? path.toString() : text);
        add(new JLabel(label), BorderLayout.WEST);
        add(field, BorderLayout.CENTER);
        add(chooseButton, BorderLayout.EAST);
        chooseButton.addActionListener(event -> choose());
    }

    public Path getPath() {
        // The text is trimmed first. Paths.get throws InvalidPathException on text the file system
        // can't parse.
        return Paths.get(field.getText().trim());
    }

    public void setPath(String path) {
        field.setText(path);
        field.setToolTipText(path);
    }

    /** The title of the chooser. */
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // JPanel does not pass enabling on to its children, so the field and the button are set
        // here as well.
        super.setEnabled(enabled);
        field.setEnabled(enabled);
        chooseButton.setEnabled(enabled);
    }

    private void choose() {
        File current = new File(field.getText().trim());
        // The start folder is the field's path where it is a folder, else its parent, else
        // baseDir, else null. An empty field gives new File(""), which has no parent, so baseDir
        // is used.
        JFileChooser chooser = new DirectoryChooser2(current.isDirectory() ? current
                : current.getParentFile() != null ? current.getParentFile() : baseDir != null ? baseDir.toFile() : null);
        // In file mode folders can be chosen as well as files.
        chooser.setFileSelectionMode(directories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_AND_DIRECTORIES);
        chooser.setDialogTitle(description);
        // getAbsoluteFile resolves a relative text against the working folder, so the chooser
        // preselects the same file the text names.
        chooser.setSelectedFile(current.getAbsoluteFile());
        if (save) {
            chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        }
        // Empty or null approve text is passed as null, which keeps the chooser's open or save
        // type. A non-empty text turns the chooser into a custom dialog with that button.
        // Cancelling or closing leaves the field as it was.
        if (chooser.showDialog(parent, approveText == null || approveText.isEmpty() ? null : approveText) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File chosen = chooser.getSelectedFile();
        // Where mustExist is set and the chosen path is not there, the choice is dropped without
        // any message.
        if (!mustExist || chosen.exists()) {
            setPath(chosen.getAbsolutePath());
        }
    }

    /**
     * Checks the path in the text field, and shows in the field's colour and the label's tooltip whether it is valid.
     * @param validText the label's tooltip where the path is valid
     * @param invalidText the label's tooltip where it is not
     * @param mustExist whether the path must name what is there
     * @param file whether it names a file, else a folder
     * @return whether what the path names is there, or null where the path is not valid
     */
    public static Boolean validate(JTextField textField, JLabel label, String validText, String invalidText, boolean mustExist,
            boolean file) {
        String text = textField.getText().trim();
        File target = new File(text);
        // Empty text is invalid. A path that is there is invalid where its kind is wrong (a folder
        // where a file is wanted, or the reverse), and otherwise gives true. A missing path is
        // invalid where mustExist is set, and else gives false. So an existing folder checked with
        // file true gives null.
        Boolean result = text.isEmpty() || (target.exists() ? target.isFile() != file : mustExist) ? null : target.exists();
        textField.setForeground(result == null ? Color.RED : UIManager.getColor("TextField.foreground"));
        String tooltip = result == null ? invalidText : validText;
        // An empty tooltip text is set as null, which removes the tooltip instead of showing an
        // empty one.
        label.setToolTipText(tooltip.isEmpty() ? null : tooltip);
        return result;
    }
}
