/*
 * Shows a title and three text fields for an x, y, z value, and keeps direction in step with them:
 * setValue writes both, and leaving any field reads all three back. Fields are editable only when
 * the panel allows editing and the button state is ENABLED. startSession saves the current value.
 * cancelSession restores that value and fires a "value" change, while completeSession keeps the
 * current one. Both end in finishSession, which clears the saved value so hasSession returns
 * false.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel with a titled value: a point's or direction's three coordinates, in fields that can be edited or only
 * read, and a session in which subclasses pick the value in the views.
 */
public class PanelBase extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Always three fields, in x, y, z order, each eight columns wide.
     */
    private final JTextField[] fields = { new JTextField(8), new JTextField(8), new JTextField(8) };
    private final boolean editable;
    /** The value before the session, which comes back where the session is cancelled; null out of a session. */
    private Vector3 saved;
    protected ButtonState buttonState;
    /** The value that the fields show. */
    protected Vector3 direction = new Vector3();
    /** How many cells of the layout the value takes: one a coordinate. */
    protected int tableModel = fields.length;
    protected LayoutBuilder switchMap;
    /** The panel of buttons shown beside the fields, or null. */
    protected JPanel units;

    /**
     * @param kind what the fields hold: a point
     * @param editable whether the fields can be edited while the state lets them
     * @param buttons a panel of buttons shown beside the fields, or null
     */
    public PanelBase(Messages title, boolean editable, FieldKind kind, ButtonState state, JPanel buttons) {
        this.editable = editable;
        buttonState = state;
        units = buttons;
        buildLayout();
        add(new JLabel(title.toString()), "span, wrap");
        for (JTextField field : fields) {
            field.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent event) {
                    // Reading all three fields whenever any field loses focus keeps direction
                    // current even when the user tabs away without pressing Enter.
                    direction = getValue();
                }
            });
            add(field);
        }
        // Buttons are added after the fields, and then editability is set once for the starting
        // state.
        initButtons();
        updateButtonStates();
    }

    /**
     * Subclasses can override this to use another layout; the constructor calls it before anything
     * is added.
     */
    protected void buildLayout() {
        switchMap = new LayoutBuilder();
        setLayout(switchMap.build());
    }

    protected void initButtons() {
        if (units != null) {
            add(units);
        }
    }

    public void updateButtonStates() {
        for (JTextField field : fields) {
            // Both conditions must hold, so a read-only panel stays read-only whatever the button
            // state.
            field.setEditable(editable && buttonState == ButtonState.ENABLED);
        }
    }

    public void setValue(Vector32 value) {
        // direction is updated first, then the three texts in full double precision, so 1.5 shows
        // as "1.5".
        direction = new Vector3(value);
        fields[0].setText(Double.toString(value.x));
        fields[1].setText(Double.toString(value.y));
        fields[2].setText(Double.toString(value.z));
    }

    /** The point of the fields, in metres; a field without a number counts as zero. */
    public Vector32 getValue() {
        return new Vector32(read(0), read(1), read(2));
    }

    private double read(int index) {
        // A null from LengthUnit.parse reads as 0, so a field that can't be read still gives a
        // point.
        Double value = LengthUnit.parse(fields[index].getText());
        return value == null ? 0 : value;
    }

    /**
     * Sets the part of the value that the axis names and shows it.
     * @param notify whether the panel's listeners are told of the change, as the property "value"
     */
    protected void applyAxis(Axis axis, Vector3 value, boolean notify) {
        // The old value is kept before setValue replaces direction, so the event carries both
        // values.
        Vector3 old = direction;
        setValue(new Vector32(value));
        if (notify) {
            firePropertyChange("value", old, direction);
        }
    }

    /** Whether the value is being picked in the views. */
    public boolean hasSession() {
        return saved != null;
    }

    protected void startSession() {
        // Saving a non-null value is what makes hasSession return true until finishSession clears
        // it.
        saved = new Vector3(direction);
    }

    /** Ends the session and sets the value back to the one it had before. */
    protected void cancelSession(boolean nextForced) {
        // Restoring fires a "value" change so listeners see the old value return; with no session,
        // only finishSession runs.
        if (saved != null) {
            applyAxis(Axis.DIR3, saved, true);
        }
        finishSession(nextForced);
    }

    /** Ends the session with the value that it picked. */
    protected void completeSession() {
        finishSession(false);
    }

    /** @param nextForced whether the tool that the session ends with drops what it picked */
    protected synchronized void finishSession(boolean nextForced) {
        // Here it only clears the saved value; subclasses can override it to act on nextForced.
        saved = null;
    }

    /** Takes a point that the user clicks in a view during the session; this panel takes none. */
    protected synchronized void handleClick(Vector32 point) {
    }

    /** Follows the node that the pointer is over during the session; this panel follows none. */
    protected void handleMove(Node2 node) {
    }

    /** Shows the place. */
    public void setPosition(geom.Positionable position) {
        setValue(new Vector32(position.asPoint()));
    }
}
