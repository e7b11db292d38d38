package unnamed;

import geom.Matrix2;
import geom.Transform;
import geom.Vec3;
import geom.Vector3;
import geom.Vector32;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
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

public class TrailEditorFrame extends JFrame implements KeyHandler, MouseListener {
  private JPanel panel;
  private JTextField amountField;
  JTable table;
  Project3 project = null;
  private DefaultTableModel tableModel;
  FolderNode viewState;
  private ArrayList<Attachment> sceneObjects;
  private Vec3 lastPosition = new Vec3();
  private double[] lastAngles = new double[3];
  HashMap<String, Attachment> objectsByName = new HashMap<>();
  private HashMap<String, Object> valuesByName = new HashMap<>();
  HashMap<String, ItemEntry> trailsByName = new HashMap<>();
  private JTextField labelField;
  ItemEntry trail = null;
  private static final String[] strings;

  static {
    // The UI texts are kept in two packed, masked blocks; each entry is preceded by its length
    String[] texts = new String[60];
    int count = 0;
    for (int block = 0; block < 2; block++) {
      String packed = (block == 0) ? "" : "";
      int chunkLength = (block == 0) ? '\u000e' : '\u0014';
      int key = (block == 0) ? 1 : 26;
      int pos = -1;
      while (true) {
        pos++;
        char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
        int k = 0;
        do {
          int mask;
          switch (k % 7) {
          case 0 :
            mask = 35;
            break;
          case 1 :
            mask = 4;
            break;
          case 2 :
            mask = 5;
            break;
          case 3 :
            mask = 61;
            break;
          case 4 :
            mask = 2;
            break;
          case 5 :
            mask = 80;
            break;
          default :
            mask = 27;
            break;
          }
          chars[k] = (char) (chars[k] ^ (key ^ mask));
          k++;
        } while (k < chars.length);
        texts[count++] = new String(chars).intern();
        pos += chunkLength;
        if (pos >= packed.length()) {
          break;
        }
        chunkLength = packed.charAt(pos);
      }
    }
    strings = texts;
  }

  /**
   * Launch the application.
   */
  public static void main(String[] args) {
    EventQueue.invokeLater(new IdleRunnable());
  }
  
  public Project3 getProject() {
    return this.project;
  }

  public void setProject(Project3 project) {
    this.project = project;
  }
  
  public HashMap<String, Attachment> getObjectsByName() {
    return objectsByName;
  }
  
  public HashMap<String, ItemEntry> getTrailsByName() {
    return trailsByName;
  }
  
  public ArrayList<ItemEntry> getTrails() {
    return project.getTrails();
  }
  
  public ArrayList<ItemEntry> getTrailList() { 
    return project.getTrails();
  }
  
  /**
   * Create the frame.
   */
  public TrailEditorFrame(Project3 selectedProject, ItemEntry selectedTrail) {
    String initialSharedName = WaypointFrame.getSharedName();
  	setTitle(strings[18]);
    project = selectedProject;
    trail = selectedTrail;
    if (trail == null) {
      String trailName = strings[34]+
          (((this.getTrailList() != null)? this.getTrailList().size() : 0) + 1);
      trail = new ItemEntry(selectedProject, (this.getTrailList() != null)? this.getTrailList().size() + 1 : 1, trailName);
    }
    setAlwaysOnTop(true);
    setBounds(100, 100, 450, 300);
    panel = new JPanel();
    panel.setBorder(new EmptyBorder(5, 5, 5, 5));
    setContentPane(panel);
    panel.setLayout(new MigLayout("", strings[17], strings[9]));
    
    addWindowFocusListener(new WindowFocusTracker(this, selectedProject));
    
    JPanel waypointGroup = new JPanel();
    panel.add(waypointGroup, strings[30]);
    waypointGroup.setLayout(new MigLayout("", strings[25], strings[32]));
    
    sceneObjects = null;
    if (project != null) {
      sceneObjects = project.getSceneObjects();
    }
    JLabel activityLabel = new JLabel(strings[46]);
    waypointGroup.add(activityLabel, strings[41]);
    
    JTextField activityField = new JTextField();
    activityField.setText(trail.getName());
    activityField.setColumns(10);
    waypointGroup.add(activityField, strings[19]);
    
    String[] sceneObjectNames = null;
    if (sceneObjects != null) {
       sceneObjectNames = new String[sceneObjects.size()];
      for (int n = 0; n < sceneObjects.size(); n++) {
        Attachment obs = sceneObjects.get(n);
        sceneObjectNames[n] = obs.getName();
        objectsByName.put(obs.getName(), obs);
        valuesByName.put(obs.getName(), obs.getState());
      }
    }
    final JComboBox sceneObjectsBox = (sceneObjectNames != null && sceneObjectNames.length > 0 && initialSharedName == null)? 
        new JComboBox(sceneObjectNames) : new JComboBox();
    sceneObjectsBox.addActionListener(e -> {
      String win = WaypointFrame.getSharedName();
      String obName = (String) sceneObjectsBox.getSelectedItem();
      Attachment selectedObject = objectsByName.get(obName);
      if (selectedObject instanceof Document3) {
        lastAngles = resolveAngles(selectedObject, lastPosition);
      }
      // with a shared name set, the transform is read as well
      if (!(selectedObject instanceof Document3) || win != null) {
        Transform tfig = selectedObject.getTransform();
        lastPosition.set(tfig.m03, tfig.m13, tfig.m23);
        Matrix2 mat = new Matrix2(tfig);
        lastAngles = Angles.toEulerAngles(mat);
      }
    });
    JLabel sceneObjectsLabel = new JLabel(strings[8]);
    waypointGroup.add(sceneObjectsLabel, strings[11]);
    waypointGroup.add(sceneObjectsBox, strings[29]);
    
    JButton attachBtn = new JButton(strings[15]);
    attachBtn.addActionListener(e -> {
      String obName = (String) sceneObjectsBox.getSelectedItem();
      Attachment selectedObject = objectsByName.get(obName);
      String win = WaypointFrame.getSharedName();
      PropertyMap propMap = new PropertyMap();
      if (selectedObject instanceof Constrainable) {
        project.getScene().detach(selectedObject);
        if (project.getScene().getTarget() == null) {
          return;
        }
        project.getScene().attach((Constrainable)selectedObject, project.getScene().getTarget(), null);
        if (win == null) {
          return;
        }
      }
      if (selectedObject instanceof Document3) {
        propMap.put(strings[33], selectedObject);
        if (project.getScene().getTarget() != null) {
          project.getScene().attachDocument((Document3)selectedObject, project.getScene().getTarget());
        }
      }
    });
    waypointGroup.add(attachBtn, strings[52]);
    
    JButton objectDetailsBtn = new JButton(strings[54]);
    objectDetailsBtn.addActionListener(e -> {
        showObjectDialog(sceneObjectsBox);
      });
    waypointGroup.add(objectDetailsBtn, strings[10]);
    
    JLabel modeLabel = new JLabel(strings[3]);
    waypointGroup.add(modeLabel, strings[27]);
    String[] modeStrings = new String[] {"", "", ""};
    JComboBox modeBox = new JComboBox(modeStrings);
    waypointGroup.add(modeBox, strings[43]);
    
    JLabel amountLabel = new JLabel(strings[5]);
    waypointGroup.add(amountLabel, strings[0]);
    
    amountField = new JTextField();
    waypointGroup.add(amountField, strings[31]);
    amountField.setColumns(10);
    amountField.setText("");
    
    JComboBox unitBox = new JComboBox(DurationUnit.values());
    waypointGroup.add(unitBox, strings[23]);
    
    JLabel labelOfLabel = new JLabel(strings[16]);
    waypointGroup.add(labelOfLabel, strings[55]);
    
    labelField = new JTextField();
    waypointGroup.add(labelField, strings[28]);
    labelField.setColumns(10);
    JButton addButton = new JButton(strings[57]);
    addButton.addActionListener(e -> {
        int num = tableModel.getRowCount();
        String sceneObjName = (String) sceneObjectsBox.getSelectedItem();
        String win = WaypointFrame.getSharedName();
        Attachment selectedObject = objectsByName.get(sceneObjName);
        double[] angles = new double[3];
        Vec3 position = new Vec3();
        if (selectedObject instanceof Document3) {
          angles = resolveAngles(selectedObject, position);
        }
        // with a shared name set, the transform is read as well
        if (!(selectedObject instanceof Document3) || win != null) {
          Transform tfig = selectedObject.getTransform();
          position.set(tfig.m03, tfig.m13, tfig.m23);
          Matrix2 mat = new Matrix2(tfig);
          angles = Angles.toEulerAngles(mat);
        }
        String durationString = amountField.getText();
        double duration = Double.parseDouble(durationString);
        DurationUnit unit = (DurationUnit) unitBox.getSelectedItem();
        long dur = (long)(DurationUnit.convert(duration, unit));
        String label = labelField.getText();
        String mode = (String) modeBox.getSelectedItem();
        float angleDelta = 0;
        // without a shared name only the first matching axis is used
        boolean matched = false;
        if (mode.equalsIgnoreCase("")) {
           angleDelta = (float) (((float)angles[0]) - 
                    lastAngles[0]);
           matched = win == null;
        }
        if (!matched && mode.equalsIgnoreCase("")) {
           angleDelta = (float) (((float)angles[1]) - lastAngles[1]);
           matched = win == null;
        }
        if (!matched && mode.equalsIgnoreCase("")) {
           angleDelta = (float) (((float)angles[2]) - lastAngles[2]);
        }
        Vec3 delta = new Vec3();
        delta.set(position.x - lastPosition.x, 
                  position.y - lastPosition.y, 
                  position.z - lastPosition.z);
        Waypoint geometryEntry = new Waypoint(num, trail, delta.x, 
        		delta.y, delta.z, angleDelta, mode, dur, label);
        trail.addWaypoint(geometryEntry);
        double x = geometryEntry.getDelta().x;
        double y = geometryEntry.getDelta().y;
        double z = geometryEntry.getDelta().z;
        Object[] newRow = {num, x, y, z, 
        		           angleDelta * 180.0F / Math.PI, mode, TimeUtil.format(dur), label};
        tableModel.addRow(newRow);
        lastPosition.set(position);
        lastAngles = angles;
    });
    waypointGroup.add(addButton, strings[6]);
    
    JScrollPane scrollPane = new JScrollPane();
    panel.add(scrollPane, strings[13]);
    
    Object[] header = {strings[51], strings[53], 
        strings[21], strings[7], strings[14], 
        strings[1], strings[38], strings[44]};
    tableModel = new TrailTableModel(
        this,
        null, header);
    if (trail.getWaypoints().size() > 0) {
      for (Waypoint w: trail.getWaypoints()) {
        double rx, ry, rz, rrz;
        String rmode;
        long dur;
        int num;
        String label;
        rx = w.getDelta().x;
        ry = w.getDelta().y;
        rz = w.getDelta().z;
        rrz = w.getRotation();
        rmode = w.getMode();
        dur = w.getDuration();
        label = w.getLabel();
        num = w.getNumber();
        Object[] newRow = {num, rx, ry, rz, rrz, 
                        rmode,
                        TimeUtil.format(dur), label};
        tableModel.addRow(newRow);
      }
    }
    table = new TrailTable(this, tableModel);
    scrollPane.setViewportView(table);
    table.addMouseListener(new TableCellClickListener(this));
    
    JPanel modePanel = new JPanel();
    panel.add(modePanel, strings[56]);
    
    JButton saveButton = new JButton(strings[2]);
    saveButton.addActionListener(e -> {
    	String win = WaypointFrame.getSharedName();
      trail.setName(activityField.getText());
      trail.commit();
      if (selectedTrail == null) {        
        if (getTrailList() != null) {
          selectedProject.addTrail(trail);
          if (win != null) {
             project.updateTrail(trail);
          }
        }
      } else {
        project.updateTrail(trail);
      }
      resetObjects();
      setVisible(false);
    });
    modePanel.setLayout(new MigLayout("", strings[12], strings[45]));
    modePanel.add(saveButton, strings[22]);
    JButton closeButton = new JButton(strings[49]);
    closeButton.addActionListener(e -> {
        resetObjects();
    	setVisible(false);
      });
    modePanel.add(closeButton, strings[36]);
    if (!Settings.isInitialized()) {
      WaypointFrame.setSharedName("");
    }
    
  }
  
  private double[] resolveAngles(Attachment selectedObject, Vec3 position) {
    double[] angles;
    Transform tfd = ((Document3)selectedObject).getGeometry().getTransform();
    Transform tfig = selectedObject.getGlobalTransform();
    position.set(tfig.m03, tfig.m13, tfig.m23);
    Matrix2 mat = new Matrix2(tfd);
    angles = Angles.toEulerAngles(mat);
    return angles;
  }
  
  private void showObjectDialog(JComboBox sceneObjectsBox) {
    String obName = (String) sceneObjectsBox.getSelectedItem();
    Attachment obs = objectsByName.get(obName);
    obs.update(new Vector32());
    String win = WaypointFrame.getSharedName();
    double[] angles = new double[3];
    Vec3 position = new Vec3();
    if (obs instanceof Document3) {
      angles = resolveAngles(obs, position);
    }
    // with a shared name set, the transform is read as well
    if (!(obs instanceof Document3) || win != null) {
      Transform tfig = obs.getGlobalTransform();
      position.set(tfig.m03, tfig.m13, tfig.m23);
      Matrix2 mat = new Matrix2(tfig);
      angles = Angles.toEulerAngles(mat);
    }
    Vector3 coords = 
                Geometry.toCoordinates(position.x, 
                              position.y, position.z);
    JFrame frame = new JFrame(strings[42]);
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.getContentPane().setLayout(new MigLayout("", 
        strings[24], strings[40]));
    JPanel paneGeometry = new JPanel();
    paneGeometry.setLayout(new MigLayout("", 
        strings[17], strings[50]));
    paneGeometry.setBorder(new TitledBorder(new EtchedBorder(
        EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[54], 
        TitledBorder.CENTER, TitledBorder.TOP, null, null));
    frame.getContentPane().add(paneGeometry, strings[39]);
    JLabel locationLabel = new JLabel(strings[58]);
    paneGeometry.add(locationLabel, strings[41]);
    JTextField posXField = new JTextField();
    posXField.setText("" + TimeUtil.format(coords.x));
    posXField.setColumns(10);
    paneGeometry.add(posXField, strings[48]);
    JTextField posYField = new JTextField();
    posYField.setText("" + TimeUtil.format(coords.y));
    posYField.setColumns(10);
    paneGeometry.add(posYField, strings[47]);
    JTextField posZField = new JTextField();
    posZField.setText("" + TimeUtil.format(coords.z));
    posZField.setColumns(10);
    paneGeometry.add(posZField, strings[26]);
    JLabel rotationLabel = new JLabel(strings[20]);
    paneGeometry.add(rotationLabel, strings[4]);
    JTextField rotXField = new JTextField();
    rotXField.setText("" + TimeUtil.format(
        180 * angles[0] / Math.PI));
    rotXField.setColumns(10);
    paneGeometry.add(rotXField, strings[35]);
    JTextField rotYField = new JTextField();
    rotYField.setText("" + 
        TimeUtil.format(180 * angles[1] / Math.PI));
    rotYField.setColumns(10);
    paneGeometry.add(rotYField, strings[59]);
    JTextField rotZField = new JTextField();
    rotZField.setText("" +
        TimeUtil.format(180 * angles[2] / Math.PI));
    rotZField.setColumns(10);
    paneGeometry.add(rotZField, strings[37]);
    frame.pack();
    frame.setVisible(true);
  }
  
  private void resetObjects() {
	  String win = WaypointFrame.getSharedName();
    for (int j=0; j<sceneObjects.size(); j++) {
      Attachment obs = sceneObjects.get(j);
      Object ob = valuesByName.get(obs.getName());
      Matrix2 amat = new Matrix2();
      amat.setIdentity();
      obs.restoreState(
          amat, 
          ob, true, true, true, true);
    }
  }
	
  @Override
	public boolean handleKeyEvent(KeyEvent e) {
    switch (e.getKeyCode()) {
    case KeyEvent.VK_CONTROL :
      break;
    default :
    }
    return true;
  }

  @Override
  public void mouseClicked(MouseEvent arg0) {
  }

  @Override
  public void mousePressed(MouseEvent arg0) {
  }

  @Override
  public void mouseReleased(MouseEvent arg0) {
  }

  @Override
  public void mouseEntered(MouseEvent arg0) {
  }

  @Override
  public void mouseExited(MouseEvent arg0) {
  }
}
