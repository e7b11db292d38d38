/*
 * Takes the model's text once, at construction, into a read-only text area inside a scroll pane;
 * later workspace changes need a new view.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows the debug text of the workspace. */
public class DebugView implements AppContext.View {

    private final JScrollPane pane;

    public DebugView(DebugModel model, String name) {
        JTextArea text = new JTextArea(model.getText());
        text.setEditable(false);
        text.setName(name);
        pane = new JScrollPane(text);
    }

    @Override
    public Component getComponent() {
        return pane;
    }
}
