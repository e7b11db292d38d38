/*
 * A Swing panel that edits a three-component vector with three spinners in a MigLayout grid. Each
 * spinner has its own unbounded model stepping by 0.5, and any change in any of them sends the
 * full current vector to every registered listener. A titled border appears only for a non-empty
 * title. When shared is true, a toggle button with normal, selected and rollover icons is added
 * beside the spinners.
 */
package unnamed;

import geom.Vector32;

import java.awt.Insets;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class Vector3Panel extends JPanel
{
    private static final String[] labels = new String[19];

    static
    {
        // The second call continues at the index the first returns, filling labels contiguously.
        int count = decode("", 10, 48, 0);
        decode("", 30, 120, count);
    }

    // Unpacks length-prefixed chunks of the packed data into labels, starting at index.
    private static int decode(String data, int firstLength, int seed, int index)
    {
        // Same length-prefixed layout as described above: a chunk, then one character whose
        // numeric value gives the next chunk's length.
        int length = firstLength;
        int pos = -1;
        while (true)
        {
            pos++;
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int n = 0;
            do
            {
                // XOR with the seed and a seven-position repeating key.
                chars[n] ^= seed ^ keyAt(n);
                n++;
            }
            while (n < chars.length);
            labels[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length())
                return index;
            length = data.charAt(pos);
        }
    }

    /**
     * Returns one of seven constants chosen by position modulo 7.
     */
    private static int keyAt(int position)
    {
        switch (position % 7)
        {
            case 0:
                return 101;
            case 1:
                return 2;
            case 2:
                return 126;
            case 3:
                return 112;
            case 4:
                return 24;
            case 5:
                return 97;
            default:
                return 86;
        }
    }

    private static final long serialVersionUID = 1L;

    private SpinnerNumberModel createModel()
    {
        // Starts at 0 with no minimum or maximum; step is static, so every panel's models share
        // the same increment.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(0F, null, null, step);
        // Any spinner's change triggers notifyListeners.
        spinnerModel.addChangeListener(this::notifyListeners);
        return spinnerModel;
    }

    private EmptyBorder innerBorder = new EmptyBorder(0, 5, 0, 0);

    private TitledBorder titledBorder;

    private JSpinner xSpinner;

    private JSpinner ySpinner;

    private JSpinner zSpinner;

    private String title = "";

    private JToggleButton toggleButton;

    private static float step = 0.5F;

    private JPanel spinnerPanel;

    public Vector32 getValue()
    {
        // Builds a new Vector32 on each call from the three spinner values.
        return new Vector32(getSpinnerValue(xSpinner), getSpinnerValue(ySpinner), getSpinnerValue(zSpinner));
    }

    public boolean addListener(Consumer<Vector32> listener0)
    {
        return listeners.add(listener0);
    }

    private float getSpinnerValue(JSpinner spinner)
    {
        // A missing spinner reads as 0, so getValue still returns a vector before all spinners
        // exist.
        if (spinner == null)
            return 0;
        return ((Number) spinner.getValue()).floatValue();
    }

    public boolean removeListener(Consumer<Vector32> listener0)
    {
        return listeners.remove(listener0);
    }

    private void notifyListeners(ChangeEvent event)
    {
        // The copy-on-write list lets listeners be added or removed during this loop without
        // ConcurrentModificationException; the loop sees the list as it was when iteration began.
        for (Consumer<Vector32> listener : listeners)
        {
            // getValue is called once per listener, so each listener receives its own Vector32.
            listener.accept(getValue());
        }
    }

    private final List<Consumer<Vector32>> listeners;

    public Vector3Panel(String title0)
    {
        // Defaults shared to true, so the toggle button is shown.
        this(title0, true);
    }

    private void setTitle(String newTitle)
    {
        // Null is treated as an empty title.
        title = newTitle == null ? "" : newTitle;
        if (title.equals(""))
        {
            title = "";
            // An empty title removes the border entirely instead of showing an untitled frame.
            setBorder(null);
        }
        else
        {
            titledBorder.setTitle(title);
            setBorder(titledBorder);
        }
        revalidate();
    }

    public void setValue(Vector32 nextValue)
    {
        // A null value resets all three components to zero.
        if (nextValue == null)
            nextValue = new Vector32(0.0, 0.0, 0.0);
        // Each spinner fires its own change event when its value changes, so listeners can see
        // partly updated vectors: setting (1, 2, 3) from zero first reports (1, 0, 0).
        xSpinner.setValue(nextValue.getX());
        ySpinner.setValue(nextValue.getY());
        zSpinner.setValue(nextValue.getZ());
    }

    public Vector3Panel(String title0, boolean shared)
    {
        // Must be created before setTitle below, which uses titledBorder for any non-empty title.
        titledBorder = new TitledBorder(null, labels[16], TitledBorder.LEADING, TitledBorder.TOP, null, null);
        listeners = new CopyOnWriteArrayList<>();

        setTitle(title0);

        setLayout(new MigLayout(labels[2], labels[18], ""));

        spinnerPanel = new JPanel();
        spinnerPanel.setLayout(new MigLayout(labels[1], labels[6], labels[9]));
        add(spinnerPanel, labels[15]);

        JLabel label = new JLabel("");
        spinnerPanel.add(label, labels[8]);
        // Wraps the label's existing border with 5 pixels of left padding; the other two labels
        // get the same padding.
        label.setBorder(new CompoundBorder(label.getBorder(), innerBorder));

        xSpinner = new JSpinner();
        spinnerPanel.add(xSpinner, labels[13]);
        xSpinner.setModel(createModel());

        label = new JLabel("");
        label.setBorder(new CompoundBorder(label.getBorder(), innerBorder));

        spinnerPanel.add(label, labels[7]);

        ySpinner = new JSpinner();
        spinnerPanel.add(ySpinner, labels[4]);
        ySpinner.setModel(createModel());

        label = new JLabel("");
        label.setBorder(new CompoundBorder(label.getBorder(), innerBorder));
        spinnerPanel.add(label, labels[3]);

        zSpinner = new JSpinner();
        spinnerPanel.add(zSpinner, labels[5]);
        zSpinner.setModel(createModel());

        // Built in every case but added to the panel only when shared is true.
        toggleButton = new JToggleButton("");
        if (shared)
        {
            toggleButton.setToolTipText(labels[17]);
            String iconName = labels[12];
            URL resourceUrl = ResourceLocator.getPrefixedResourceUrl(iconName + labels[11]);
            toggleButton.setIcon(ShapeRenderer.loadIcon(resourceUrl, 16));
            resourceUrl = ResourceLocator.getPrefixedResourceUrl(iconName + labels[10]);
            toggleButton.setSelectedIcon(ShapeRenderer.loadIcon(resourceUrl, 16));
            resourceUrl = ResourceLocator.getPrefixedResourceUrl(iconName + labels[0]);
            toggleButton.setRolloverIcon(ShapeRenderer.loadIcon(resourceUrl, 16));
            // Negative top and bottom insets shrink the button's vertical margin.
            toggleButton.setMargin(new Insets(-2, 0, -2, 0));
            spinnerPanel.add(toggleButton, labels[14]);
        }
    }
}
