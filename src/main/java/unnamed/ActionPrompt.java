/*
 * Collects a notice's texts, button action and file entries through its setters, and then show
 * builds a side-bar panel from them. Both the action button and the close button dismiss the
 * prompt through its ActionHandler, which calls close to detach the panel. All setters must be
 * called before show, because show only reads the fields at that moment.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * A notice that the user answers with its one button: its title, its message, the files that it tells of, and what
 * the button does.
 */
class ActionPrompt {

    private final ActionHandler handler;
    private String title;
    private String message;
    private String buttonText;
    private ActionListener action;
    private ExpandableItemPanel item;
    private ImportController controller;
    /**
     * The list is final and only grows; entries from every setEntries call pile up.
     */
    private final List<FileEntry> entries = new ArrayList<>();

    ActionPrompt(ActionHandler handler) {
        this.handler = handler;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setMessage(String message) {
        this.message = message;
    }

    void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    void setAction(ActionListener action) {
        this.action = action;
    }

    /** The files that the notice tells of: its menu lists them, and it is shown anew when the controller saves one. */
    void setEntries(ImportController controller, List<FileEntry> entries) {
        this.controller = controller;
        // This appends rather than replaces, so calling it twice lists both batches.
        this.entries.addAll(entries);
    }

    /** Shows the notice among the side bar's panels, without blocking; its button does the action and takes it off. */
    void show() {
        // Each call builds a new panel and overwrites the previous reference, so close only
        // detaches the most recent panel.
        item = new ExpandableItemPanel(PanelHost.getInstance());
        item.setTitle(title);
        item.setInfoText(message);
        item.setPrimaryToolTip(buttonText);
        // The action runs before the dismissal, so it still sees the panel attached.
        item.addPrimaryAction(event -> {
            action.actionPerformed(event);
            handler.dismiss(this);
        });
        // The secondary button only dismisses and never runs the action.
        item.addSecondaryAction(event -> handler.dismiss(this));
        // The menu shows each entry's actual name, in list order.
        item.addItems(entries.stream().map(FileEntry::getActualName).toArray(String[]::new));
        // The controller is told to update this panel for each entry, so the controller must have
        // been set whenever entries are present.
        entries.forEach(entry -> controller.addListener(entry, item));
        PanelHost.getInstance().addItem(item);
    }

    void close() {
        // When close comes before show there is no panel yet, so nothing is done.
        if (item != null) {
            item.detach();
        }
    }
}
