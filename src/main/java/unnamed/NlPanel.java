/*
 * Builds a left-aligned panel holding one language combo box. The box is preselected from the
 * configured default language and writes each choice back to the configuration.
 */
package unnamed;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/** The language tab of the preferences: the language chosen is the program's from its next start. */
class NlPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    NlPanel(AppContext3 project) {
        super(new FlowLayout(FlowLayout.LEADING));
        CodeComboBox languages = new CodeComboBox();
        // An empty default leaves the combo box's selection as it was built, instead of selecting
        // by an empty code.
        if (!Config.getDefaultLanguage().isEmpty()) {
            languages.selectByCode(Config.getDefaultLanguage());
        }
        // Every action event saves the chosen code at once, with no confirmation step.
        languages.addActionListener(event -> Config.setLanguage(languages.getCode()));
        add(languages);
    }
}
