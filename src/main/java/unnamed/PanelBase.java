package unnamed;

import geom.Vector32;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/** A panel with a titled value: a point's three coordinates, in fields that can be edited or only read. */
public class PanelBase extends JPanel {

    private static final long serialVersionUID = 1L;
    private final JTextField[] fields = { new JTextField(8), new JTextField(8), new JTextField(8) };

    /**
     * @param kind what the fields hold: a point
     * @param editable whether the fields can be edited while the state lets them
     * @param buttons a panel of buttons shown beside the fields, or null
     */
    public PanelBase(Messages title, boolean editable, FieldKind kind, ButtonState state, JPanel buttons) {
        super(new MigLayout());
        add(new JLabel(title.toString()), "wrap");
        for (JTextField field : fields) {
            field.setEditable(editable && state == ButtonState.ENABLED);
            add(field);
        }
        if (buttons != null) {
            add(buttons);
        }
    }

    public void setValue(Vector32 value) {
        fields[0].setText(Double.toString(value.x));
        fields[1].setText(Double.toString(value.y));
        fields[2].setText(Double.toString(value.z));
    }

    /** The point of the fields, in metres; a field without a number counts as zero. */
    public Vector32 getValue() {
        return new Vector32(read(0), read(1), read(2));
    }

    private double read(int index) {
        Double value = LengthUnit.parse(fields[index].getText());
        return value == null ? 0 : value;
    }
}
