/*
 * Builds a Swing toolbar of square icon buttons for steering a viewer, laid out along the given
 * BoxLayout axis, plus a separate collapsed panel holding one toggle button. The constructor
 * builds both panels but adds only the tool panel to itself; callers reach the collapsed one
 * through getCollapsedPanel. The movement buttons are always created, while view-side, projection,
 * camera-lock and marker buttons are created only when the viewer reports VIEW3D. refreshButtons
 * pulls lock state from the AppContext2 singleton and state from the viewer to set selection,
 * enabled state and tooltips. It runs at the end of tool panel construction and from setExpanded.
 * Every label, image name and tooltip comes from the static strings table, which the static
 * initializer fills before any instance exists.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A plain AWT Container; the JPanels it holds and their buttons do all the visible drawing.
 */
public class NavigationToolbar extends Container implements MouseListener, 
MouseMotionListener, MouseWheelListener,
KeyListener, ComponentListener, ItemListener, ActionListener{
        
	private WindowManager windowManager;

	/**
	 * Side length in pixels of each tool button and of this container's preferred size; set to 30
	 * in the constructor and also handed to ButtonFactory.
	 */
	private int buttonSize;
	/**
	 * Incremented once per button created in createToolPanel, giving 7 outside VIEW3D and 14 in
	 * VIEW3D; the lock button is counted even when it is not added to the panel.
	 */
	private int buttonCount;
	private JPanel toolPanel;
	/**
	 * Starts true; only setExpanded changes it.
	 */
	private boolean expanded;
	/**
	 * orthographicButton and lockButton are assigned only in the VIEW3D branch of createToolPanel,
	 * so they stay null in other view modes.
	 */
	private JButton orthographicButton, selectionButton, lockButton;
	/**
	 * Assigned only in the VIEW3D branch and visible to other classes in this package.
	 */
	JButton perspectiveButton;
	private JPanel collapsedPanel; 
	
	/**
	 * refreshButtons treats either of these two being non-null as the selected state for the
	 * selection button.
	 */
	private Selection selection;
	private PickTool pickTool;
	/**
	 * BoxLayout axis constant used for the tool panel's layout and reported by getAxis.
	 */
	private int axis;
	AudioDevice viewer;
	
	public JPanel getCollapsedPanel(){
		return collapsedPanel;
	}
	
	public boolean isExpanded() {
		return expanded;
	}

	public Component getViewer(){
		return viewer;
	}
	
	/**
	 * Does nothing outside VIEW3D, where the orthographic button is never created.
	 */
	public void setProjection(ProjectionType mode) {
		if(orthographicButton!=null)
			orthographicButton.setSelected(mode ==	ProjectionType.ORTHOGRAPHIC);
	}

	
	/**
	 * buttonSize, axis, viewer and windowManager are set before the panels are built because both
	 * builders read them, and createToolPanel's final refreshButtons call checks windowManager;
	 * viewer must be non-null since both builders call methods on it.
	 */
	public NavigationToolbar(int axis, WindowManager windowManager, AudioDevice viewer){
		buttonSize = 30;
		buttonCount = 0;
		expanded = true;
		this.axis = axis;
		this.viewer = viewer;
		this.windowManager = windowManager;
		
		setLayout(new BorderLayout());
		
		toolPanel = createToolPanel();
		collapsedPanel = createCollapsedPanel();
		
		// Only the tool panel goes into this container; the collapsed panel is built here but left
		// for the caller to place.
		add(toolPanel, strings[17]);
		
		setBackground(null);
		// The preferred size is one button square, whatever the number of buttons.
		setPreferredSize(new Dimension(buttonSize, buttonSize));
		setVisible(true);
	}
	
	
	
	/**
	 * Each button follows the same steps: image names from ButtonFactory, creation with a Messages
	 * tooltip, a buttonCount increment, a fixed preferred size, adding to the panel, then a
	 * listener that receives this toolbar. The add order is the order along the axis.
	 */
	public JPanel createToolPanel(){
		
		JPanel toolPanel = new JPanel();
		
		toolPanel.setLayout(new BoxLayout(toolPanel, axis));
		
		JButton button;
		List<List<String>> imageNameAddition;
		String imagesBase = strings[3];
		String empty = "";
		
		imageNameAddition = ButtonFactory.createImageNames(strings[38]);

        button = ButtonFactory.createButton(Messages.progressDialog, imageNameAddition, imagesBase, empty, null, new Messages(strings[16]), buttonSize);
		buttonCount++;
		button.setPreferredSize(new Dimension(buttonSize, buttonSize));
		toolPanel.add(button);
		// This first button reacts both to an action, which calls setExpanded(true), and to mouse
		// events through a Rotate3DListener.
		button.addActionListener(  e -> setExpanded(true) );
		button.addMouseListener( new Rotate3DListener(this) );
		
		imageNameAddition = ButtonFactory.createImageNames(strings[36]);

        button = ButtonFactory.createButton(Messages.progressDialog, imageNameAddition, imagesBase, empty, null, new Messages(strings[39]), buttonSize);
		buttonCount++;
		button.setPreferredSize(new Dimension(buttonSize, buttonSize));
		toolPanel.add(button);
		button.addMouseListener( createMoveListener(MoveDirection.MOVE_LEFT) );

		
		imageNameAddition = ButtonFactory.createImageNames(strings[7]);

        button = ButtonFactory.createButton(Messages.progressDialog, imageNameAddition, imagesBase, empty, null, new Messages(strings[34]), buttonSize);
		buttonCount++;
		button.setPreferredSize(new Dimension(buttonSize, buttonSize));
		toolPanel.add(button);
		button.addMouseListener( createMoveListener(MoveDirection.MOVE_UP) );
		
		imageNameAddition = ButtonFactory.createImageNames(strings[18]);

        button = ButtonFactory.createButton(Messages.progressDialog, imageNameAddition, imagesBase, empty, null, new Messages(strings[21]), buttonSize);
		buttonCount++;
		button.setPreferredSize(new Dimension(buttonSize, buttonSize));
		toolPanel.add(button);
		button.addMouseListener( createMoveListener(MoveDirection.MOVE_DOWN) );
		
		imageNameAddition = ButtonFactory.createImageNames(strings[32]);

        button = ButtonFactory.createButton(Messages.progressDialog, imageNameAddition, imagesBase, empty, null, new Messages(strings[6]), buttonSize);
		buttonCount++;
		button.setPreferredSize(new Dimension(buttonSize, buttonSize));
		toolPanel.add(button);
		button.addMouseListener( createMoveListener(MoveDirection.MOVE_RIGHT) );
	
		imageNameAddition = ButtonFactory.createImageNames(strings[2]);

        button = ButtonFactory.createButton(Messages.progressDialog, imageNameAddition, imagesBase, empty, null, new Messages(strings[27]), buttonSize);
		buttonCount++;
		button.setPreferredSize(new Dimension(buttonSize, buttonSize));
		toolPanel.add(button);
		button.addMouseListener( createMoveListener(MoveDirection.MOVE_FORWARD) );
	
		imageNameAddition = ButtonFactory.createImageNames(strings[14]);

        button = ButtonFactory.createButton(Messages.progressDialog, imageNameAddition, imagesBase, empty, null, new Messages(strings[29]), buttonSize);
		buttonCount++;
		button.setPreferredSize(new Dimension(buttonSize, buttonSize));
		toolPanel.add(button);
		button.addMouseListener( createMoveListener(MoveDirection.MOVE_BACKWARD) );
		
		// Outside VIEW3D the panel holds only the seven buttons above.
		if(viewer.getViewMode() == ViewMode.VIEW3D){
		
			
			imageNameAddition = ButtonFactory.createImageNames(strings[0]);

            button = ButtonFactory.createButton(Messages.progressDialog, imageNameAddition, imagesBase, empty, null, new Messages(strings[11]), buttonSize);
			buttonCount++;
			button.setPreferredSize(new Dimension(buttonSize, buttonSize));
			toolPanel.add(button);
			button.addMouseListener( new Perspective3DListener(this) );
			
		
			imageNameAddition = ButtonFactory.createImageNames(strings[4]);

	        button = ButtonFactory.createButton(Messages.progressDialog, imageNameAddition, imagesBase, empty, null, new Messages(strings[5]), buttonSize);
			buttonCount++;
			button.setPreferredSize(new Dimension(buttonSize, buttonSize));
			toolPanel.add(button);
			button.addMouseListener(createViewListener(ViewSide.FRONT));
		
			imageNameAddition = ButtonFactory.createImageNames(strings[19]);

	        button = ButtonFactory.createButton(Messages.progressDialog, imageNameAddition, imagesBase, empty, null, new Messages(strings[15]), buttonSize);
			buttonCount++;
			button.setPreferredSize(new Dimension(buttonSize, buttonSize));
			toolPanel.add(button);
			button.addMouseListener(createViewListener(ViewSide.RIGHT));
		
		
			imageNameAddition = ButtonFactory.createImageNames(strings[33]);

	        button = ButtonFactory.createButton(Messages.progressDialog, imageNameAddition, imagesBase, empty, null, new Messages(strings[37]), buttonSize);
			buttonCount++;
			button.setPreferredSize(new Dimension(buttonSize, buttonSize));
			toolPanel.add(button);
			button.addMouseListener(createViewListener(ViewSide.UP));	
			
			imageNameAddition = ButtonFactory.createImageNames(strings[40]);

            orthographicButton = ButtonFactory.createButton(Messages.progressDialog, imageNameAddition, imagesBase, empty, null, new Messages(strings[28]), buttonSize);
			buttonCount++;
			orthographicButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
			toolPanel.add(orthographicButton);
			orthographicButton.addMouseListener(new ZoomListener( this) );

			imageNameAddition = ButtonFactory.createImageNames(strings[1], strings[30]);
			
            perspectiveButton = ButtonFactory.createButton(Messages.progressDialog, imageNameAddition, imagesBase, empty, null, new Messages(strings[12]), buttonSize);
			perspectiveButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
			buttonCount++;
			
			if(viewer instanceof AudioDevice){
				AudioDevice audioDevice = viewer;	
				AppContext2 sgbApp = AppContext2.getInstance();
				// checkLock(false) reports whether locking is available; the camera-lock button
				// starts selected only when it is and the audio device's camera is locked.
				boolean lockable = sgbApp.checkLock(false);
				perspectiveButton.setSelected( lockable && (audioDevice.isCameraLocked() ) );
				toolPanel.add(perspectiveButton);
				perspectiveButton.addMouseListener(new CameraLockListener(this, sgbApp, audioDevice, lockable));
			}
			
			lockButton = new JButton();
			imageNameAddition = ButtonFactory.createImageNames(strings[22], strings[8]);

            lockButton = ButtonFactory.createButton(Messages.progressDialog, imageNameAddition, strings[26], empty, null, new Messages(strings[10]), buttonSize);
			buttonCount++;
			lockButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
						
			// The marker button is added and wired only for a Viewer3D; otherwise it is created
			// and counted but never shown.
			if(viewer instanceof Viewer3D){
				Viewer3D new3DViewer = (Viewer3D) viewer;	
				toolPanel.add(lockButton);
				lockButton.addMouseListener(new ViewMarkerListener(this, new3DViewer));
			}
		}
		
		// Runs once here so the initial selected, enabled and tooltip state matches the
		// application state.
		refreshButtons();
		
		return toolPanel;
	}
	
	/**
	 * Both helpers just bind this toolbar and the chosen direction or side into a new listener.
	 */
	private MouseAdapter createMoveListener(MoveDirection direction){
		return new MoveListener(this, direction);
	}
	
	private MouseAdapter createViewListener(ViewSide side){
		return new ViewSideListener(this, side);
	}

	/**
	 * Returns with no change when windowManager is null, which also makes the call at the end of
	 * createToolPanel do nothing in that case.
	 */
	public void refreshButtons(){
		
		boolean selectionFound = true;

		String[] s = AudioDevice.getFlags();
		
		if(windowManager==null) return;

		AppContext2 sgbApp = AppContext2.getInstance();
		
		Document4 currentDoc = sgbApp.getCurrentDocument();
		boolean lockable = sgbApp.checkLock(false);
		// checkLock(true) gives the locked state; checkLock(false), one line above, gives whether
		// locking is possible.
		boolean locked = sgbApp.checkLock(true);
		
		if(viewer instanceof Viewer3D ){
			
			Viewer3D new3DViewer = (Viewer3D) viewer;
			boolean sphere = new3DViewer.isCameraLocked();
			
			// Selected only when both the application and the viewer camera are locked; for
			// example locked=false with a locked camera leaves the button unselected.
			perspectiveButton.setSelected(locked && (sphere) );
			perspectiveButton.setEnabled( lockable );
			
			// Camera locked picks strings[20], unlocked picks strings[35], and a current document
			// with no file replaces either with strings[9].
			String toolTipText = sphere ? strings[20] : strings[35];
			
			if (currentDoc.getFile()==null){
				toolTipText = strings[9];
			}
			
			perspectiveButton.setToolTipText( Messages.format(toolTipText, new Object[0]));
			
			if(selectionButton!=null){
				boolean selected = (selection != null || pickTool !=null);
				selectionButton.setSelected(selected);
				selectionButton.setEnabled(selectionFound);
			}
			// The marker button's selection and its tooltip (strings[23] or strings[25]) both
			// follow marker visibility.
			boolean visible = new3DViewer.isMarkerVisible();
			
			lockButton.setSelected(visible);
			
			String toolTipText2 = visible ? strings[23] : strings[25];
			
			lockButton.setToolTipText( Messages.format(toolTipText2, new Object[0]));
			
			// For a Viewer3D, the block below runs only when AudioDevice.getFlags() returned a
			// non-null array.
			if(s==null) return;
			
		}
		if(selectionButton!=null){
			selectionButton.setEnabled(false);
			lockButton.setSelected(false);
		}
	}
	
	/**
	 * A BorderLayout panel framed by a 4-pixel matte border in the viewer's border color, holding
	 * a single button; the panel and the button each get their own mouse listener.
	 */
	private JPanel createCollapsedPanel() {
		JPanel collapsed = new JPanel();
		String tooltip;
		JButton button;
		tooltip = strings[13];
		collapsed.addMouseListener(new PanelMouseListener(this));
		collapsed.setLayout(new BorderLayout());
		collapsed.setBorder(BorderFactory.createMatteBorder(4, 4, 4, 4, viewer.getBorderColor()));
		
		List<List<String>> imageNameAddition;
		
		imageNameAddition = ButtonFactory.createImageNames(strings[24]);

        button = ButtonFactory.createButton(Messages.progressDialog, imageNameAddition, tooltip, "", null, new Messages(strings[31]), buttonSize);
        collapsed.add(button);

		collapsed.setVisible(true);
		
		button.addMouseListener(new ToggleListener(this));
		

		return collapsed;
	}
	
	/**
	 * When expanded is true it hides this toolbar and shows the collapsed panel, returning there
	 * only if AudioDevice.getFlags() is null. In every other case, including false, it ends by
	 * showing the toolbar, hiding the collapsed panel and calling refreshButtons.
	 */
	public void setExpanded(boolean expanded){
		String[] s = AudioDevice.getFlags();
		
		this.expanded = expanded;
		
		if (this.expanded) {
			setVisible(false);
			collapsedPanel.setVisible(true);
			if(s==null) return;
		}
		setVisible(true);
		collapsedPanel.setVisible(false);
		refreshButtons();
	}
	
	public int getButtonCount(){
		return buttonCount;
	}
	
	public int getAxis(){
		return axis;
	}
	
	
	public int getButtonSize() {
		return buttonSize;
	}

	/**
	 * These interface methods all have empty bodies; the buttons get their behaviour from the
	 * separate listener objects attached in createToolPanel and createCollapsedPanel.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		
		
	}
	@Override
	public void componentHidden(ComponentEvent arg0) {
		
		
	}
	@Override
	public void componentMoved(ComponentEvent arg0) {
		
		
	}
	@Override
	public void componentResized(ComponentEvent arg0) {
		
		
	}
	@Override
	public void componentShown(ComponentEvent arg0) {
		
		
	}
	@Override
	public void keyPressed(KeyEvent arg0) {
		
		
	}
	@Override
	public void keyReleased(KeyEvent arg0) {
		
		
	}
	@Override
	public void keyTyped(KeyEvent arg0) {
		
		
	}
	@Override
	public void mouseDragged(MouseEvent arg0) {
		
		
	}
	@Override
	public void mouseMoved(MouseEvent arg0) {
		
		
	}
	@Override
	public void mouseClicked(MouseEvent arg0) {
		
		
	}
	@Override
	public void mouseEntered(MouseEvent arg0) {
		
		
	}
	@Override
	public void mouseExited(MouseEvent arg0) {
		
		
	}
	@Override
	public void mousePressed(MouseEvent arg0) {
		
		
	}
	@Override
	public void mouseReleased(MouseEvent arg0) {
		
		
	}
	@Override
	public void mouseWheelMoved(MouseWheelEvent arg0) {
		
		
	}
	/**
	 * Holds 41 entries; every index used above, from 0 to 40, points into this table.
	 */
	private static final String[] strings;
    // Decodes the string table: two encoded blocks, each a sequence of
    // length-prefixed chunks XOR-ed with a per-block seed and a 7-entry key.
    static {
        String[] cipherText = new String[41];
        int counter = 0;
        String key = "";
        int keyLength = key.length();
        // c holds the length of the chunk about to be read; the first chunk has no length
        // character before it, so its length starts here as 16.
        char c = '\u0010';
        int i = -1;
        int seed = 100;
        boolean lastBlock = false;
        while (true) {
            i++;
            // The preceding i++ moves past the length character, so the substring holds exactly
            // the chunk's c characters.
            char[] theChars = key.substring(i, i + c).toCharArray();
            int index = 0;
            do {
                int cryptoKey;
                // The seven key values repeat by character position; index 8 maps to case 1, so
                // with seed 100 the mask is 100 ^ 92 = 56.
                switch (index % 7) {
                    case 0:
                        cryptoKey = 62;
                        break;
                    case 1:
                        cryptoKey = 92;
                        break;
                    case 2:
                        cryptoKey = 69;
                        break;
                    case 3:
                        cryptoKey = 26;
                        break;
                    case 4:
                        cryptoKey = 58;
                        break;
                    case 5:
                        cryptoKey = 28;
                        break;
                    default:
                        cryptoKey = 65;
                        break;
                }
                theChars[index] = (char) (theChars[index] ^ (seed ^ cryptoKey));
                index++;
            } while (index < theChars.length);
            // Chunks fill the table in order, so chunk n becomes strings[n].
            cipherText[counter++] = new String(theChars).intern();
            // Moving i by the chunk length lands on the next length character; the next pass's i++
            // then steps past it.
            if ((i += c) < keyLength) {
                c = key.charAt(i);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // The second block gets its own text, a restarted position, a first chunk length of 19
            // and seed 64, and lastBlock makes the loop stop after it.
            key = "";
            keyLength = key.length();
            c = '\u0013';
            i = -1;
            seed = 64;
            lastBlock = true;
        }
        // The table is published only after both blocks are decoded.
        strings = cipherText;
    }
	
}
