/*
 * Builds a non-modal dialog, titled with the file's name, that shows the whole file, read as
 * UTF-8, in a read-only text area. Where reading fails, it shows the error's description instead.
 * The caller must still make it visible.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows the file that a run wrote. */
class ResultWindow extends JDialog {

    ResultWindow(File file, Frame owner) {
        super(owner, file.getName());
        JTextArea text = new JTextArea(20, 80);
        text.setEditable(false);
        try {
            text.setText(Files.readString(file.toPath()));
        } catch (IOException e) {
            text.setText(Log.describe(e));
        }
        // The button uses the look and feel's localized OK text.
        JButton closeButton = new JButton(javax.swing.UIManager.getString("OptionPane.okButtonText"));
        closeButton.addActionListener(event -> dispose());
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        getContentPane().add(closeButton, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // pack sizes the dialog to fit the area's 20 rows by 80 columns plus the button.
        pack();
    }
}
