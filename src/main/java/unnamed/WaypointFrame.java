/*
 * Shows a mission's waypoints in a table window, one row per waypoint with its id, position,
 * bearing in degrees, profile, formatted hit time and note. The constructor builds nested
 * MigLayout panels, stores the project and mission, creates the table model and table, and fills
 * the rows before placing the table in a scroll pane. It then adds a mouse adapter and two
 * buttons. All titles, column names and layout constraints are read from stringTable, which the
 * static initializer fills when the class loads, so it is ready before any constructor runs.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class WaypointFrame extends JFrame implements KeyHandler, MouseListener {

	private JPanel contentPanel;
	private JTextField textField;
	private JTable table;
	
	/**
	 * Set by the constructor. The mission must be non-null, because the constructor reads its name
	 * and addWaypoints reads its waypoints.
	 */
	private Project3 project = null;
	private ItemEntry mission = null;
	
	private DefaultTableModel tableModel;

	/**
	 * The getters return these same map instances, so callers change the frame's own state rather
	 * than a copy.
	 */
	private HashMap<String, ItemNode> itemNodeMap = new HashMap<>();
	private HashMap<String, ItemEntry> itemEntryMap = new HashMap<>();

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds the frame on the Swing event dispatch thread, through the launcher.
		EventQueue.invokeLater(new WaypointFrameLauncher());
	}
	public Project3 getProject(){
		return this.project;
	}
	
	public void setProject(Project3 project){
		this.project = project;
	}

	public HashMap<String, ItemNode> getItemNodeMap(){
		return itemNodeMap;
	}
	
	public HashMap<String, ItemEntry> getItemEntryMap(){
		return itemEntryMap;
	}
	
	/**
	 * Delegates to the project, so it needs a non-null project, including after setProject.
	 */
	public ArrayList<FolderNode> getShapes(){
		return this.project.getFolders();
	}

	/**
	 * Create the frame.
	 */
	public WaypointFrame(Project3 project, ItemEntry mission) {
		setTitle(stringTable[13]);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", stringTable[8], stringTable[22]));
		// Receives the constructor argument, the same object that is stored in the project field a
		// few lines later.
		addWindowFocusListener (new WindowFocusHandler (this, project));

		JPanel panel = new JPanel();
		contentPanel.add(panel, stringTable[14]);
		panel.setLayout(new MigLayout("", stringTable[2], stringTable[15]));
		
		this.project = project;
		// Must be assigned before the label below reads the mission name.
		this.mission = mission;
		
		JLabel lblMission = new JLabel(this.mission.getName());
		panel.add(lblMission, stringTable[21]);
		

		JScrollPane scrollPane = new JScrollPane();
		contentPanel.add(scrollPane, stringTable[4]);
		// Replaces the EmptyBorder set earlier, so the five-pixel padding no longer applies.
		contentPanel.setBorder (new TitledBorder (new EtchedBorder (EtchedBorder.LOWERED, Color.DARK_GRAY, null), "", TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		
		//table model				
		Object columnNames[] = {stringTable[7], stringTable[18], stringTable[12], stringTable[3], stringTable[5], stringTable[9], stringTable[17], stringTable[0]};

		// Starts with no data rows; addWaypoints appends them.
		tableModel = new WaypointTableModel(this, null, columnNames);	
		
		table = new WaypointTable(this, tableModel);		
		// Requires tableModel to be assigned already, since the rows are added straight to it.
		addWaypoints();
				
		scrollPane.setViewportView(table);
		
		//enable listener on table
		MouseListener mouseListener = new TableMouseAdapter(this);

		table.addMouseListener(mouseListener);

		JPanel buttonPane = new JPanel();
		contentPanel.add(buttonPane, stringTable[10]);
		
		JButton cancelButton = new JButton(stringTable[16]);
		cancelButton.addActionListener(e -> {setVisible(false);});
		
		buttonPane.setLayout(new MigLayout("", stringTable[6], stringTable[20]));
		buttonPane.add(cancelButton, stringTable[1]);		
		
		JButton helpBtn = new JButton(stringTable[19]);
		helpBtn.addActionListener(e -> {setVisible(false);});
		
		buttonPane.add(helpBtn, stringTable[11]);
		
	}//end constructor
	
	//Add waypoints to the table
	private void addWaypoints(){
		for(Waypoint wp : mission.getWaypoints()){
								
				int id = wp.getId();
				
				double longitude = wp.getPosition().x;
				double latitude = wp.getPosition().y;
				double altitude = wp.getPosition().z;
				// stored in radians, shown in degrees
				double bearing = wp.getBearing() * 180.0 / Math.PI;
				String waypointProfile = wp.getProfile();
				long hitTime = wp.getHitTime();
				String note = wp.getNote();
				
				// Follows the column order of columnNames; the hit time is shown as text from
				// TimeUtil.
				Object data[] = {id, longitude, latitude, altitude, bearing, waypointProfile, TimeUtil.formatTime(hitTime), note};
				tableModel.addRow(data);
			}
	}

	/**
	 * Always returns true; the Control key case does nothing.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent e){
		//check key press
		switch (e.getKeyCode()){
		
			case KeyEvent.VK_CONTROL:
				break;
				
		}
		return true;
	}
	
	/**
	 * These listener methods are empty; clicks on the table are handled by TableMouseAdapter.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
	
	public static void setSharedName(String sharedName) {
		WaypointFrame.sharedName = sharedName;
	} // end of setSharedName

	public static String getSharedName() {
		return sharedName;
	} // end of getSharedName

	private static String sharedName;
	static {
		// The shared name starts as null when the class loads.
		setSharedName(null);
		// combined with each literal's seed and xored onto every character
		final int sharedKey[] = {110, 20, 92, 42, 2, 4, 123};
		// each packed literal is a run of chunks, every chunk after the first prefixed by its length
		final String sharedPacked[] = {"", ""};
		// Gives the length of the first chunk in each packed literal.
		final int sharedFirstLength[] = {11, 22};
		// One seed per packed literal.
		final int sharedSeed[] = {86, 46};
		// Holds 23 entries, matching the indices 0 to 22 that the constructor reads.
		final String sharedStringTable[] = new String[23];
		// Runs on across both packed literals, so the second literal's chunks follow the first
		// literal's in the table.
		int sharedStringArrayIndex = 0;
		for (int sharedPart = 0; sharedPart < sharedPacked.length; sharedPart++) {
			String sharedString = sharedPacked[sharedPart];
			int sharedIntegerLength = sharedFirstLength[sharedPart];
			int sharedStringIndex = 0;
			while (true) {
				char sharedChars[] = sharedString.substring(sharedStringIndex, sharedStringIndex + sharedIntegerLength).toCharArray();
				for (int characterLoopIndex = 0; characterLoopIndex < sharedChars.length; characterLoopIndex++) {
					// The key repeats every seven characters; for example, character 9 of a chunk
					// uses sharedKey[2] together with its part's seed.
					sharedChars[characterLoopIndex] ^= sharedSeed[sharedPart] ^ sharedKey[characterLoopIndex % 7];
				}
				sharedStringTable[sharedStringArrayIndex++] = new String(sharedChars).intern();
				sharedStringIndex += sharedIntegerLength;
				// Stops once the last chunk ends at the end of the literal.
				if (sharedStringIndex >= sharedString.length()) {
					break;
				}
				// The character after each chunk is read as the numeric length of the next chunk
				// and is then skipped.
				sharedIntegerLength = sharedString.charAt(sharedStringIndex);
				sharedStringIndex++;
			}
		}

		stringTable = sharedStringTable;
	} // end of static stringTables
	public static final String stringTable[];

}
