/*
 * Shows a NodeCanvas under a toolbar of four buttons and forwards most public calls to that
 * canvas. The constructor sets up the canvas for one scan item, registers it with the window
 * manager, titles it from the audio device or from fallback text, and wires every button to
 * actionPerformed. actionPerformed picks a step by command: toggle the overview, center on the
 * view's selection, bounce the zoom between fixed bounds, or fit to view. A static level, set
 * nonzero by the static initializer and raised by the constructor when settings are enabled, makes
 * each handled command stop after its own step.
 */
package unnamed;

import annotations.NonNull;

import geometry.Vector32;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ZoomPanel extends JPanel implements ActionListener {

    private static final long serialVersionUID = 1L;

    private AudioDevice model;
    private JPanel rootPanel;
    /**
     * Created once in the constructor and final, so every delegating method below works on this
     * same canvas.
     */
    protected final NodeCanvas canvas;
    private int buttonSize = 32;
    /**
     * Zoom state for the zoom command: zoom moves by zoomDirection on each use and reverses at
     * zoomMin and zoomMax, starting upward because 0x64 equals zoomStep.
     */
    private int zoomMin = 200;
    private int zoomMax = 400;
    private int zoom = 200;
    private int zoomStep = 100;
    private int zoomDirection = 0x64;
    /**
     * Shared by all instances; each handler copies it into a local flag, and a nonzero value makes
     * it return after its own step.
     */
    private static int level;
    private static final String[] strings;

    @NonNull
    public NodeCanvas getCanvas() {
        return canvas;
    }

    public void setAutoLayout(boolean enabled) {
        canvas.setAutoLayout(enabled);
    }

    public void setSnapEnabled(boolean enabled) {
        canvas.setSnapEnabled(enabled);
    }

    /**
     * Scales the given coordinates by the canvas zoom factor before painting, e.g. x 10 at factor
     * 1.5 becomes 15; does nothing without a canvas.
     */
    public void paintScaled(Vector32 vector, Document4 document, float x, float y) {
        if (canvas == null) {
            return;
        }
        float scale = canvas.getViewSettings().getZoomFactor();
        canvas.paintAt(vector, document, x * scale, y * scale);
    }

    public void setModel(AudioDevice audioDevice) {
        canvas.setModel(audioDevice);
    }

    public AudioDevice getModel() {
        return canvas.getModel();
    }

    public ScanItem getSelectedNode() {
        return canvas.getSelectedNode();
    }

    public double getScale() {
        return canvas.getScale();
    }

    public void setSelectedNode(ScanItem scanItem) {
        canvas.setSelectedNode(scanItem);
    }

    public void applyComponent(ScanItem scanItem) {
        int currentLevel = ZoomPanel.getLevel();
        if (canvas != null) {
            // The query result matches the cached Boolean false only by identity; in that case the
            // same dispatch also runs on a new single-thread executor, and with a nonzero level
            // only that asynchronous dispatch happens.
            Object result = model.getActionDispatcher().query(ActionKey.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, scanItem);
            PropertyMap propertyMap = new PropertyMap();
            propertyMap.put(strings[26], canvas);
            propertyMap.put(strings[9], scanItem);
            if (result == Boolean.valueOf(false)) {
                Executors.newSingleThreadExecutor().submit(
                        () -> model.getActionDispatcher().dispatch(ActionKey.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, propertyMap));
                if (currentLevel != 0) {
                    return;
                }
            }
            model.getActionDispatcher().dispatch(ActionKey.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, propertyMap);
        }
    }

    public ZoomPanel(WindowManager windowManager, ScanItem scanItem, AudioDevice audioDevice) throws Exception {
        // The level is read once into flag here, and the increment at the end works from this
        // copy.
        int currentLevel = ZoomPanel.getLevel();
        this.canvas = new NodeCanvas(windowManager, LayoutMode.AUTOMATIC, "");
        int flag = currentLevel;
        try {
            try {
                // A separate new NodeCanvas, not this.canvas, becomes the model listener;
                // this.canvas reaches the window manager through addCanvas below.
                windowManager.addModelListener((ModelListener) new NodeCanvas(windowManager, LayoutMode.AUTOMATIC, ""));
                this.canvas.getController().reset();
                this.canvas.showNode(scanItem, null, null);
            }
            catch (Exception exception) {
                // unwrap returns its argument, so the original exception is rethrown here, caught
                // by the outer handler, and only logged.
                throw unwrap(exception);
            }
            String name;
            // A null device gets fallback name and description text from strings, and the model
            // field then stays null.
            if (audioDevice != null) {
                name = audioDevice.getName();
            } else {
                name = strings[20];
            }
            String description;
            if (audioDevice != null) {
                description = audioDevice.getDescription();
            } else {
                description = strings[16];
            }
            this.canvas.setTitle(new StringBuilder(strings[2]).append(name).toString());
            this.canvas.setDescription(new StringBuilder(strings[36]).append(description).toString());
            this.canvas.setInitialized(true);
            windowManager.addCanvas(this.canvas);
            this.model = audioDevice;
            this.rootPanel = this;
            new Font(strings[3], Font.PLAIN, 3);
            this.setLayout(new BorderLayout());
            JPanel toolbarPanel = new JPanel();
            toolbarPanel.setLayout(new BorderLayout(0, 0));
            JPanel leftPanel = new JPanel();
            leftPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
            toolbarPanel.add(leftPanel, strings[15]);
            JPanel rightPanel = new JPanel();
            rightPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
            toolbarPanel.add(rightPanel, strings[5]);
            // Each button gets a two-icon list from the icon loader, a mouse listener holding this
            // panel, and this panel as its action listener.
            List icons = ButtonFactory.createIconList(windowManager.getIconLoader().load((Object) strings[37], strings[10]), windowManager.getIconLoader().load((Object) strings[28], strings[29]));
            JButton leftFirstButton = ButtonFactory.createButton(Messages.progressDialog, icons, "", strings[6], null, new Messages(strings[12]), buttonSize);
            leftFirstButton.addMouseListener(new LeftFirstButtonListener(this));
            leftFirstButton.addActionListener(this);
            leftPanel.add(leftFirstButton);
            List icons2 = ButtonFactory.createIconList(windowManager.getIconLoader().load((Object) strings[23], strings[0]), windowManager.getIconLoader().load((Object) strings[33], strings[13]));
            JButton leftSecondButton = ButtonFactory.createButton(Messages.progressDialog, icons2, "", strings[32], null, new Messages(strings[35]), buttonSize);
            leftSecondButton.addMouseListener(new LeftSecondButtonListener(this));
            leftSecondButton.addActionListener(this);
            leftPanel.add(leftSecondButton);
            List icons3 = ButtonFactory.createIconList(windowManager.getIconLoader().load((Object) strings[19], strings[24]), windowManager.getIconLoader().load((Object) strings[30], strings[31]));
            JButton rightFirstButton = ButtonFactory.createButton(Messages.progressDialog, icons3, "", strings[1], null, new Messages(strings[25]), buttonSize);
            rightFirstButton.addMouseListener(new RightFirstButtonListener(this));
            rightFirstButton.addActionListener(this);
            rightPanel.add(rightFirstButton);
            List icons4 = ButtonFactory.createIconList(windowManager.getIconLoader().load((Object) strings[11], strings[7]), windowManager.getIconLoader().load((Object) strings[17], strings[22]));
            JButton rightSecondButton = ButtonFactory.createButton(Messages.progressDialog, icons4, "", strings[27], null, new Messages(strings[34]), buttonSize);
            rightSecondButton.addMouseListener(new RightSecondButtonListener(this));
            rightSecondButton.addActionListener(this);
            rightPanel.add(rightSecondButton);
            this.add(toolbarPanel, strings[18]);
            this.add(this.canvas, strings[8]);
        }
        catch (Exception exception) {
            Log.logger.error(strings[38]);
            Log.logger.debug(Log.formatStackTrace(exception));
        }
        try {
            // Runs even after a failure above; with settings enabled the level becomes the value
            // read at entry plus one.
            if (Settings.isEnabled()) {
                flag++;
                ZoomPanel.setLevel(flag);
            }
        }
        catch (Exception exception) {
            throw unwrap(exception);
        }
    }

    final void showWaitCursor() {
        model.getView().setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    final void resetMode() {
        model.setToolMode(ToolMode.DEFAULT);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The device comes from the canvas rather than the model field, so it follows setModel.
        AudioDevice audioDevice = canvas.getModel();
        int currentLevel = ZoomPanel.getLevel();
        String actionCommand = actionEvent.getActionCommand();
        int flag = currentLevel;
        String command = actionCommand;
        // With a zero level flag, each handled command also runs the steps that follow it.
        beforeReset: {
            beforeZoom: {
                // Commands are matched by hash first and then confirmed with equals; an unknown
                // command, or other text with a colliding hash, returns without doing anything.
                switch (command.hashCode()) {
                    case -1112098810:
                        if (!command.equals(strings[14])) {
                            return;
                        }
                        break beforeZoom;
                    case -226246349:
                        if (!command.equals(strings[21])) {
                            return;
                        }
                        break beforeReset;
                    case 591859729:
                        if (!command.equals(strings[4])) {
                            return;
                        }
                        // Toggling the overview needs no device; with a zero level it then
                        // continues into centering.
                        canvas.toggleOverview();
                        if (flag != 0) {
                            return;
                        }
                        Settings.setEnabled(Settings.isEnabled());
                        break;
                    case 1360003169:
                        if (!command.equals(strings[39])) {
                            return;
                        }
                        break;
                    default:
                        return;
                }
                // Centering: without a device, a selection or a target, or when centerOn reports
                // false, the method returns before any zoom or fit step.
                if (audioDevice == null) {
                    return;
                }
                ValueWithTimer selection = audioDevice.getView().getSelection();
                if (selection == null || selection.getTarget() == null || !canvas.centerOn(selection.getTarget().getX(), selection.getTarget().getY(), canvas.getScale())) {
                    return;
                }
                this.revalidate();
                canvas.refreshView();
                if (flag != 0) {
                    return;
                }
            }
            if (audioDevice == null) {
                return;
            }
            direction: {
                // Zoom bounce, traced from 200 with step 100: at 200 the direction is set to +100,
                // giving 300 and then 400; at 400 the direction becomes -100, giving 300 and then
                // 200, where it turns upward again.
                if (zoom >= zoomMax) {
                    zoomDirection = -zoomStep;
                    // With a nonzero level, the lower-bound check is skipped once the upper bound
                    // has reversed the direction.
                    if (flag != 0) {
                        break direction;
                    }
                }
                if (zoom <= zoomMin) {
                    zoomDirection = zoomStep;
                }
            }
            zoom += zoomDirection;
            audioDevice.setZoom(zoom, zoom);
            this.revalidate();
            if (flag != 0) {
                return;
            }
        }
        // Fit to view is reached directly by its own command, or with a zero level after any
        // earlier step.
        Log.logger.debug(actionCommand);
        if (audioDevice != null) {
            audioDevice.setFitToView(true);
        }
        this.revalidate();
    }

    public static void setLevel(int value) {
        level = value;
    }

    public static int getLevel() {
        return level;
    }

    /**
     * Nonzero only for a zero level; because the static initializer sets a nonzero level, this
     * returns 0 unless the level is later set to zero.
     */
    public static int getLevelCode() {
        if (ZoomPanel.getLevel() == 0) {
            return 69;
        }
        return 0;
    }

    /**
     * Returns the same exception, so throw unwrap(e) rethrows e unchanged.
     */
    private static Exception unwrap(Exception exception) {
        return exception;
    }

    /**
     * Splits a block of length-prefixed chunks into decoded strings, starting at the given count.
     */
    private static int unpack(String packed, int firstLength, int seed, String[] target, int count) {
        // Trace with firstLength 3: the chunk is chars 0 to 2, offset then lands on char 3, whose
        // char value is the next length, and the next chunk starts at char 4; the count after the
        // last chunk is returned.
        int chunkLength = firstLength;
        // Starts at -1 so the increment at the top of the loop reaches 0 for the first chunk and
        // later skips each length char.
        int offset = -1;
        while (true) {
            offset++;
            target[count++] = decode(packed.substring(offset, offset + chunkLength), seed);
            offset += chunkLength;
            if (offset >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt(offset);
        }
    }

    /**
     * Each char is XORed with the seed combined with a key that cycles every seven positions, so
     * applying it twice with the same seed restores the input; the result is interned.
     */
    private static String decode(String encoded, int seed) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 50;
                    break;
                case 4:
                    key = 38;
                    break;
                case 5:
                    key = 21;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        // Forty slots, filled by two packed blocks in turn; the second unpack starts at the count
        // the first one returned.
        String[] decoded = new String[40];
        int count = 0;
        // Sets the shared level nonzero before any instance exists, so handlers stop after their
        // own step unless the level is reset to zero.
        ZoomPanel.setLevel(86);
        count = unpack("", '\u0018', 81, decoded, count);
        unpack("", '$', 32, decoded, count);
        strings = decoded;
    }
}
