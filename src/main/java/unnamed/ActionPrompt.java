package unnamed;

import java.awt.event.ActionListener;

/** A notice that the user answers with its one button: its title, its message, and what the button does. */
class ActionPrompt {

    private final ActionHandler handler;
    private String title;
    private String message;
    private String buttonText;
    private ActionListener action;
    private ExpandableItemPanel item;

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

    /** Shows the notice among the side bar's panels, without blocking; its button does the action and takes it off. */
    void show() {
        item = new ExpandableItemPanel(PanelHost.getInstance());
        item.setTitle(title);
        item.setInfoText(message);
        item.setPrimaryToolTip(buttonText);
        item.addPrimaryAction(event -> {
            action.actionPerformed(event);
            handler.dismiss(this);
        });
        item.addSecondaryAction(event -> handler.dismiss(this));
        PanelHost.getInstance().addItem(item);
    }

    void close() {
        if (item != null) {
            item.detach();
        }
    }
}
