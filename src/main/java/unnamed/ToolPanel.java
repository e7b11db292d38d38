/*
 * A configuration panel that sets a direction vector on the DIR3 axis from user input in the 3D
 * environment. Its buttons start a point-selection session, start a placement session or flip the
 * current direction. A session registers a tool and a result handler with the shared Environment;
 * clicks and moves go to the tool, and any resulting vector is aligned, normalized and applied.
 * The optional callback hears when the first point is picked, when the pointer moves after that
 * first point, and when finishSession ends the session.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import geom.Vec3;
import geom.Vector3;
import geom.Vector32;

import java.util.List;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ToolPanel extends PanelBase
{
    /**
     * Reference point passed to Environment.activate when a selection session starts;
     * finishSession resets it to null.
     */
    protected Vector32 anchor;

    /**
     * Active tool; null between sessions, which hasSession, handleClick and handleMove all check
     * first.
     */
    @Nullable
    protected Tool session;

    protected Owner owner;

    protected Listener2 callback;

    private AbstractButton clearButton;

    private AbstractButton flipButton;

    private AbstractButton selectButton;

    private AbstractButton startButton;

    /**
     * Filled once by the static block; its 19 slots must hold every chunk the two decode calls
     * produce.
     */
    private static final String[] labels = new String[19];

    static
    {
        // The second call starts at the index returned by the first, so the two runs fill
        // consecutive slots.
        int count = decode("", 31, 1, 0);
        decode("", 25, 90, count);
    }

    // Unpacks length-prefixed chunks of the packed data into labels, starting at index.
    private static int decode(String data, int firstLength, int seed, int index)
    {
        int length = firstLength;
        // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk,
        // while on later passes it steps over the length character.
        int pos = -1;
        while (true)
        {
            pos++;
            // Chunk boundaries: with a first length of 3, the chunk is data[0..2], data[3] gives
            // the next length, and the next chunk starts at 4.
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int n = 0;
            do
            {
                // Each character is XORed with the seed and a key that repeats every 7 positions,
                // so one chunk's position 0 and position 7 share a key.
                chars[n] ^= seed ^ keyAt(n);
                n++;
            }
            while (n < chars.length);
            // The result is interned so equal labels share one String instance.
            labels[index++] = new String(chars).intern();
            pos += length;
            // Returning the next free index lets a later call append after this one.
            if (pos >= data.length())
                return index;
            // The next chunk length is the numeric value of this character, not a digit.
            length = data.charAt(pos);
        }
    }

    /**
     * Key cycle used by decode; the position is taken modulo 7, so any non-negative index maps to
     * one of the seven cases.
     */
    private static int keyAt(int position)
    {
        switch (position % 7)
        {
            case 0:
                return 10;
            case 1:
                return 53;
            case 2:
                return 119;
            case 3:
                return 72;
            case 4:
                return 34;
            case 5:
                return 86;
            default:
                return 124;
        }
    }

    public void setCallback(Listener2 callback)
    {
        this.callback = callback;
    }

    public Owner getOwner()
    {
        return owner;
    }

    public void setOwner(Owner owner)
    {
        this.owner = owner;
    }

    public ToolPanel(@NonNull Messages title, boolean dirty,
            boolean immutable, FieldKind kind, ButtonState state, JPanel buttons)
    {
        // The superclass receives an enabled flag derived from whether the initial state is
        // ENABLED.
        super(title, state == ButtonState.ENABLED, kind, state, buttons);
    }

    @Override
    public boolean hasSession()
    {
        return session != null;
    }

    @Override
    protected void startSession()
    {
        // Cancelling first means a new selection never runs alongside an earlier tool still
        // registered with the Environment.
        stopSession(false);
        super.startSession();
        session = new SelectTool();
        // The handler applies the direction only for a Vector3 result, and in either case it
        // completes the session so the panel is never left holding a finished tool.
        Function<Object, Result> nextHandler = x -> {
            Result result;
            if (x instanceof Vector3)
            {
                applyDirection((Vector3) x);
                result = Result.SUCCESS;
            }
            else
            {
                // Logs the class name of the unexpected result, or a fixed label when the result
                // is null.
                Log.logger.error(labels[6] + (x == null ? labels[13] : x.getClass().getSimpleName()));
                result = Result.FAILED;
            }
            completeSession();
            return result;
        };
        // The selection tool is anchored at the current anchor point.
        Environment.getInstance().activate(session, anchor, nextHandler);
    }

    protected void stopSession(boolean nextForced)
    {
        Environment g = Environment.getInstance();
        // With no own session, any other active tool is still deactivated, so starting here always
        // leaves the Environment free.
        if (session != null)
        {
            cancelSession(nextForced);
            g.deactivate(true);
        }
        else if (g.getActiveTool() != null)
            g.deactivate(true);
    }

    @Override
    synchronized protected void finishSession(boolean nextForced)
    {
        // Synchronized like handleClick, so a click cannot be processed while the session is being
        // cleared.
        super.finishSession(nextForced);
        anchor = null;
        Environment.getInstance().deactivate(nextForced);
        session = null;
        // The callback is told after session is null, so it sees hasSession() as false.
        if (callback != null)
        {
            callback.sessionEnded();
        }
    }

    /**
     * Each button is created only when its state is not HIDDEN; a hidden button's field stays
     * null, which updateButtonStates tolerates.
     */
    private void createButtons(JPanel parent, ButtonState clearState, ButtonState selectstate, ButtonState newState,
            ButtonState next)
    {
        // A null parent places the buttons on this panel itself.
        if (parent == null)
            parent = this;
        String panel = labels[12];
        int iconSize = 16;
        if (clearState != ButtonState.HIDDEN)
        {
            List<String> clearIcons = ButtonFactory.iconList(labels[8], labels[4], labels[15]);
            ClickHandler clearHandler = new ClickHandler(this, "");
            clearButton = new ButtonFactory<>(Messages.DEFAULT, new Messages(labels[0]),
                    clearIcons, iconSize, clearState, true, JButton.class).withConstraints(panel).withAction(clearHandler)
                            .build();
            parent.add(clearButton);
        }
        if (selectstate != ButtonState.HIDDEN)
        {
            List<String> selectIcons = ButtonFactory.iconList(labels[16]);
            selectButton = new ButtonFactory<>(Messages.DEFAULT, new Messages(labels[3]), selectIcons,
                    iconSize, selectstate, true, JButton.class).withConstraints(panel).withAction(ButtonFactory.toAction(this::startSession)).build();
            parent.add(selectButton);
        }
        if (newState != ButtonState.HIDDEN)
        {
            List<String> startIcons = ButtonFactory.iconList(labels[18]);
            startButton = new ButtonFactory<>(Messages.DEFAULT, new Messages(labels[7]), startIcons,
                    iconSize, newState, true, JButton.class).withConstraints(panel).withAction(ButtonFactory.toAction(this::startPlacement)).build();
            parent.add(startButton);
        }
        if (next != ButtonState.HIDDEN)
        {
            List<String> flipIcons = ButtonFactory.iconList(labels[1]);
            flipButton = new ButtonFactory<>(Messages.DEFAULT, new Messages(labels[2]),
                    flipIcons, iconSize, next, true, JButton.class).withConstraints(panel).withAction(ButtonFactory.toAction(this::flipDirection)).build();
            parent.add(flipButton);
        }
    }

    /**
     * Reverses the current direction without going through applyDirection, so no alignment or
     * normalization is applied beyond negation.
     */
    protected void flipDirection()
    {
        Vector32 flippedDir = new Vector32(direction);
        flippedDir.negate();
        applyAxis(Axis.DIR3, flippedDir, true);
    }

    protected void startPlacement()
    {
        // Like startSession, an earlier tool is cancelled before the placement tool replaces it,
        // but here super.startSession is not called.
        stopSession(false);
        session = new PlaceTool();

        // Placement reports a Vec3, which is wrapped into a Vector3 before it is applied.
        Function<Object, Result> newHandler = x -> {
            Result result;
            if (x instanceof Vec3)
            {
                applyDirection(new Vector3((Vec3) x));
                result = Result.SUCCESS;
            }
            else
            {
                Log.logger.error(labels[14] + (x == null ? labels[13] : x.getClass().getSimpleName()));
                result = Result.FAILED;
            }
            completeSession();
            return result;
        };
        // Placement is activated without an anchor point.
        Environment.getInstance().activate(session, null, newHandler);
    }

    @Override
    protected void initButtons()
    {
        super.initButtons();
        // All four buttons are created enabled and placed on the units container.
        createButtons(units, ButtonState.ENABLED, ButtonState.ENABLED, ButtonState.ENABLED,
                ButtonState.ENABLED);
    }

    @Override
    protected synchronized void handleClick(Vector32 eventPoint)
    {
        if (session == null)
        {
            Log.logger.error(labels[9]);
            return;
        }
        InputButton button = InputButton.MOUSE_CLICK;
        ClickEvent nextClick = new ClickEvent(eventPoint, button);
        // The click is forwarded to the tool, which may complete or record a point.
        session.process((Command3) nextClick);

        // A completed tool ends the session at once, so the first-point callback below does not
        // fire for that click.
        if (session.isComplete())
        {
            completeSession();
            return;
        }

        // Fires when a click leaves the tool holding exactly one point, with the owner set on the
        // callback first.
        if (session.getPointCount() == 1 && callback != null)
        {
            callback.setOwner(owner);
            callback.pointPicked(eventPoint);
        }
    }

    @Override
    protected void handleMove(@Nullable Node2 node)
    {
        if (session == null)
        {
            Log.logger.error(labels[17]);
            return;
        }
        // Direction previews only while exactly one point is held; with zero or two or more points
        // the move is ignored.
        final int currentlySelectedCount = session.getPointCount();
        if (currentlySelectedCount != 1)
            return;
        if (node == null)
            return;
        // The cast requires the active session to be a SelectTool whenever it holds one point.
        final Vector32 selectedPoint = ((SelectTool) session).getPoint(0);
        final Vector32 newPoint = node.getPosition();

        if (callback != null)
            callback.pointMoved(newPoint);
        // The direction runs from the first picked point toward the hovered node.
        applyDirection(AngleUtils.direction(selectedPoint, newPoint));
    }

    protected void applyDirection(Vector3 nextVec)
    {
        // A zero-length vector has no direction and cannot be normalized, so it is ignored.
        if (nextVec.lengthSquared() == 0)
            return;

        Vector3 clonedVec = new Vector3(nextVec);

        Geometry.align(clonedVec);
        clonedVec.normalize();
        // The vector is aligned before normalizing, so the applied DIR3 axis has unit length.
        applyAxis(Axis.DIR3, clonedVec, true);
    }

    @Override
    public void updateButtonStates()
    {
        super.updateButtonStates();
        // All four buttons follow the single panel state; null checks skip buttons that
        // createButtons left unbuilt.
        boolean enabled = buttonState == ButtonState.ENABLED;
        if (clearButton != null)
            clearButton.setEnabled(enabled);
        if (selectButton != null)
            selectButton.setEnabled(enabled);
        if (startButton != null)
            startButton.setEnabled(enabled);
        if (flipButton != null)
            flipButton.setEnabled(enabled);
    }

    @Override
    protected void buildLayout()
    {
        // Integer division gives each cell a whole-number percentage: a tableModel of 3 gives 33
        // per cell, and a tableModel of zero would throw ArithmeticException.
        String cellFormat = String.format(labels[11], 100 / tableModel);
        int nextCellCount = tableModel;
        StringBuilder nextGroupSize = new StringBuilder();
        for (int i = 0; i < nextCellCount; i++)
        {
            nextGroupSize.append(cellFormat);
        }
        // The built layout is kept in switchMap as well as installed on the panel.
        switchMap = new LayoutBuilder(labels[5], nextGroupSize.toString(), labels[10]);
        setLayout(switchMap.build());
    }
}
