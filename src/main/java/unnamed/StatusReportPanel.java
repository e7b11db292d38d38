/*
 * Shows a table of properties for one selected node in a Swing panel and rebuilds it from scratch
 * whenever the target changes, refresh is called or a relevant model event arrives. rebuildContent
 * clears the inner row panel and derives status icons from the target's validity, status, order
 * and check values. It then hands off to one of four row builders chosen by node type and appends
 * a five-column detail table through addIdentityRows and addDetailRow. For a matching partner
 * surface it also appends a four-column flag table through addFlagRows and addFlagRow. Text keys,
 * property keys and layout constraints all index a string table that the static initializer fills
 * once, and the icon fields are state that rebuildContent sets before any builder reads them.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

public class StatusReportPanel extends JPanel implements ModelListener {

    /**
     * Assigned at the end of the static initializer, once the table it is read from has been
     * filled.
     */
    private static final String noValue;
    /**
     * Icons loaded once in the constructor; addIconRow compares against these objects by reference
     * to pick a row colour.
     */
    private ImageIcon infoIcon;
    private ImageIcon okIcon;
    private ImageIcon warningIcon;
    private ImageIcon errorIcon;
    private ImageIcon activeIcon;
    private ImageIcon inactiveIcon;
    /**
     * Null stands for "no icon": a label given it shows nothing, and addFlagRow and addDetailRow
     * skip setIcon when the chosen icon is this one.
     */
    private ImageIcon blankIcon = null;
    /**
     * Holds every generated row. rebuildContent empties it and gives it a fresh layout each time,
     * and builders append in call order, so the order of calls is the order on screen.
     */
    private JPanel rowPanel = new JPanel();
    /**
     * While this is null, rebuildContent stops after resetting the layout, leaving the table
     * empty.
     */
    private Node3 target = null;
    
    private HTMLEditorKit htmlKit = new HTMLEditorKit();
    /**
     * Without a controller, rebuildContent returns before touching rowPanel, so the table is never
     * built.
     */
    private AppController controller = null;

    /**
     * Field initialisers run before the constructor body loads the icons, so these five fields
     * start null; rebuildContent overwrites all five once a target is set.
     */
    private ImageIcon stateIcon = errorIcon;
    private ImageIcon modeIcon = errorIcon;
    private ImageIcon ruleIcon = infoIcon;
    private ImageIcon checkIcon = infoIcon;
    private ImageIcon extraIcon = infoIcon;

    /**
     * Set by rebuildContent from the controller's view mode and shown as a text row only by
     * addExtendedRows.
     */
    private String modeText;
    
    public StatusReportPanel(String name, MainController mainController, AppController controller) {
        
        this.controller = controller;
        // Registers with both the window manager and, when present, the controller, so onEvent
        // hears changes from either source.
        WindowManager.getInstance().addModelListener(this);
        if (this.controller != null) {
        	this.controller.addListener(this);
        }
        String iconPath = strings[116];
        
        // All loads share one try block: an exception stops the remaining loads, leaves the
        // failing icon and every later one null, and is only logged.
        try {
        	activeIcon = IconLoader.load(iconPath, strings[104], 16);
            infoIcon = IconLoader.load(iconPath, strings[54], 16);
            okIcon = IconLoader.load(iconPath, strings[165], 16);
            warningIcon = IconLoader.load(iconPath, strings[37], 16);
            errorIcon = IconLoader.load(iconPath, strings[18], 16);
            inactiveIcon = IconLoader.load(iconPath, strings[76], 16);
        }
        catch (Exception iconEx) {
            Log.logger.error(strings[156] + iconEx.getMessage());
        }
        
        // The outer layout holds just rowPanel; all table content goes into rowPanel.
        setLayout(new MigLayout(strings[147]));
        add(rowPanel, strings[22]);

        target = null;
        this.addComponentListener(new ResizeListener(this));
        
        // First build of the table; exceptions from it are logged so construction still completes.
        try {
            rebuildContent();
        }
        catch (Exception ex) {
            Log.logger.error(Log.getStackTrace(ex));
        }
        
    }

    /**
     * Rebuilds with the current target and view mode. Unlike the constructor, this path does not
     * catch exceptions thrown by the row builders.
     */
    public void refresh() {
        rebuildContent();
    }

    /**
     * A null target is accepted and yields an empty table; each call discards and re-creates every
     * row.
     */
    public void setTarget(Node3 target) {
        this.target = target;
        rebuildContent();
    }

    /**
     * Adds name and kind, two optional property rows, then four status-icon rows; the last
     * property row and the last icon row are indented by 2 and bold. An exception partway through
     * is logged, and the rows already added stay in the panel.
     */
    private void addBasicRows() {
        try {
            addRow(strings[92], target.getName());
            addRow(strings[157], target.getKind());
            
            // The property is read once for the presence test and again for the printed text.
            Object attr = target.getProperty(strings[93]);
            if (attr != null)
                addRow(Messages.get(strings[12]), target.getProperty(strings[93]).toString());
            
            attr = target.getProperty(strings[166]);
            if (attr != null) {
                addRow(Messages.get(strings[105]), target.getProperty(strings[166]).toString(), 2, true);
            }
            addIconRow(Messages.get(strings[68]), stateIcon);
            addIconRow(Messages.get(strings[41]), modeIcon);
            addIconRow(Messages.get(strings[60]), ruleIcon);
            addIconRow(Messages.get(strings[87]), checkIcon, 2, true);
        } catch (Exception ex) {
        	Log.logger.error(Log.getStackTrace(ex));
        }
        
    }

    /**
     * Unlike addBasicRows this method catches nothing, so a failure propagates to whoever called
     * rebuildContent.
     */
    private void addShortRows() {
    	
        addRow(strings[92], target.getName());
        addRow(strings[157], target.getKind());
        // Presence is tested on one key while the shown text is read with another. If that second
        // value is missing, Objects.toString returns its null default, which addRow prints as an
        // empty cell.
        if (target.getProperty(strings[110]) != null) {
        	addRow(Messages.get(strings[34]), Objects.toString(target.getProperty(strings[93]), null));
        }
        if (target.getProperty(strings[86]) != null) {
        	addRow(Messages.get(strings[51]), Objects.toString(target.getProperty(strings[166]), null), 2, true);
        }
        addIconRow(Messages.get(strings[68]), stateIcon);  
        addIconRow(Messages.get(strings[87]), checkIcon, true); 
    }

    /**
     * Same rows as addShortRows but with the property rows read directly, plus a third bold icon
     * row for extraIcon, which rebuildContent sets from a lookup result.
     */
    private void addLongRows() {
        addRow(strings[92], target.getName());
        addRow(strings[157], target.getKind());
        if (target.getProperty(strings[93]) != null) {
        	addRow(Messages.get(strings[12]), target.getProperty(strings[93]).toString());
        }
        if (target.getProperty(strings[166]) != null) {
        	addRow(Messages.get(strings[105]), target.getProperty(strings[166]).toString(), 2, true);
        }
        addIconRow(Messages.get(strings[68]), stateIcon);
        addIconRow(Messages.get(strings[87]), checkIcon, true);
        addIconRow(Messages.get(strings[10]), extraIcon, true);
    }

    /**
     * Property values are cast to String, so a non-String value throws ClassCastException out of
     * rebuildContent. Each optional row tests one key for presence and reads its value from
     * another.
     */
    private void addExtendedRows() {
        addRow(strings[50], target.getName());
        addRow(strings[67], target.getKind());

        if (target.getProperty(strings[117]) != null) {
        	addRow(Messages.get(strings[53]), (String) target.getProperty(strings[112]));
        }
        if (target.getProperty(strings[55]) != null) {
        	addRow(Messages.get(strings[113]), (String) target.getProperty(strings[74]));
        }
        if (target.getProperty(strings[145]) != null) {
        	addRow(Messages.get(strings[40]), (String) target.getProperty(strings[78]), true);
        }
        // The view-mode text row sits between the property rows and the icon rows.
        addRow(Messages.get(strings[100]), modeText);
        addIconRow(Messages.get(strings[138]), stateIcon);
        addIconRow(Messages.get(strings[71]), modeIcon, 2);       
        addIconRow(Messages.get(strings[118]), checkIcon, 2, true);
    }

    /**
     * Adds a name cell and a value cell to rowPanel with matching grey backgrounds. The value
     * cell's constraint is a base string, then the bold suffix, then the indent suffix: indent 2
     * with bold true gives strings[13] + strings[153] + strings[4] + "2", while indent 0 with bold
     * false leaves only the base. Errors are logged, not thrown.
     */
    private void addRow(String name, String value, int indent, boolean bold) {
        try {
            JLabel nameLabel = new JLabel("");
            JLabel valueLabel = new JLabel("");
            String props = "";
            // Without this, the concatenation below would print the word null in the cell.
            if (value == null) {
            	value = "";	
            }
            nameLabel.setText(name);
            nameLabel.setOpaque(true);
            nameLabel.setBackground(new Color(0xF0, 0xF0, 0xF0));
            // The name cell has no right edge and the value cell no left edge, so the two together
            // draw one closed box.
            nameLabel.setBorder(
                    BorderFactory.createMatteBorder(
                    1, 1, 1, 0, Color.gray));
            
            nameLabel.setHorizontalAlignment(JLabel.RIGHT);

            makeBold(nameLabel);

            rowPanel.add(nameLabel, strings[56]);
            // The leading space keeps the value text clear of the border.
            valueLabel.setText(" " + value);
            valueLabel.setBorder(
                    BorderFactory.createMatteBorder(
                    1, 0, 1, 1, Color.gray));
            valueLabel.setOpaque(true);
            valueLabel.setBackground(new Color(0xF0, 0xF0, 0xF0));
            
            if (bold){
            	props += strings[153]; 
            }
            if (indent > 0){	
                props += strings[4] + indent;
            }

            // Completes the pair begun by the name cell added above; the two add calls must stay
            // together so the cells stay in order.
            rowPanel.add(valueLabel, strings[13] + props);
            
        } catch (Exception ex) {
            Log.logger.error(Log.getStackTrace(ex));
        }
    }

    private void addRow(String name, String value) {
        try {
            addRow(name, value, 0, false);
        } catch (Exception ex) {
            Log.logger.error(Log.getStackTrace(ex));
        }
    }

    private void addRow(String name, String value, boolean bold) {
        addRow(name, value, 0, bold);
    }

    /**
     * Two-cell row whose value is an icon; both cells share a background tinted by the icon: red
     * for errorIcon, green for okIcon, pale yellow for warningIcon, grey otherwise. Unlike addRow,
     * the indent suffix comes before the bold suffix, and nothing is caught.
     */
    private void addIconRow(String name, ImageIcon icon, int indent, boolean bold) {
        JLabel nameLabel = new JLabel();
        JLabel valueLabel = new JLabel();
        String props = "";
        nameLabel.setText(name);
        nameLabel.setBorder(
                BorderFactory.createMatteBorder(
                1, 1, 1, 0, Color.gray));
        nameLabel.setHorizontalAlignment(JLabel.RIGHT);
        nameLabel.setOpaque(true);
        Color bkgr = new Color(0xF0, 0xF0, 0xF0);
        
        makeBold(nameLabel);
        
        rowPanel.add(nameLabel, strings[66]);
        valueLabel.setIcon(icon);
        valueLabel.setOpaque(true);
        
        // Reference comparison, so only the exact icon objects loaded in the constructor change
        // the tint.
        if (icon == errorIcon) {
        	bkgr = new Color(0xFF, 0xDC, 0xDC);
        }
        if (icon == okIcon) {
            bkgr = new Color(0xE6, 0xFF, 0xE6);
        }
        if (icon == warningIcon) {
        	bkgr = new Color(0xFF, 0xFF, 0xE6);
        }
        nameLabel.setBackground(bkgr);
        valueLabel.setBackground(bkgr);
        valueLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
               
        if (indent > 0) {
        	props += strings[121] + indent;
        }
        if (bold) {
        	props += strings[115];
        }
        
        rowPanel.add(valueLabel, strings[61] + props);
        
    }

    /**
     * The three short overloads fill in indent 0, bold false, or both, and delegate to the
     * four-argument form.
     */
    private void addIconRow(String name, ImageIcon icon) {
        addIconRow(name, icon, 0, false);
    }

    private void addIconRow(String name, ImageIcon icon, boolean bold) {
        addIconRow(name, icon, 0, bold);
    }

    private void addIconRow(String name, ImageIcon icon, int indent) {
        addIconRow(name, icon, indent, false);
    }

    /**
     * Adds each rule, in array order, to the style sheet of htmlKit. An empty array adds nothing;
     * a null array throws NullPointerException on the length read.
     */
    public void addStyleRules(String[] rules) {
        StyleSheet styleSheet = htmlKit.getStyleSheet();
        int n = rules.length;
        for (int i = 0; i < n; i++) { 
        	styleSheet.addRule(rules[i]);
        }
    }

    /**
     * Adds a five-label header, then one five-cell detail row for each applicable kind, in a fixed
     * order, so header and rows line up column by column. The header is added even with no target.
     * stateIdx and entityIdx pass unchanged to addDetailRow; rebuildContent supplies the view mode
     * and -1.
     */
    private JPanel addIdentityRows(int stateIdx, int entityIdx) {
        JLabel modelLabel = new JLabel();
        JLabel titleLabel = new JLabel();
        JLabel subTitleLabel = new JLabel();
        JLabel nodeIdLabel = new JLabel();
        JLabel nodeIndexLabel = new JLabel();
        // The default font is captured once so that every header label derives its font from the
        // same base.
        Font defFont = modelLabel.getFont();
     
        styleLabel(modelLabel, defFont, strings[79]);
        styleLabel(titleLabel, defFont, strings[7]);
        styleLabel(subTitleLabel, defFont, strings[38]);
        styleLabel(nodeIdLabel, defFont, strings[126]);
        styleLabel(nodeIndexLabel, defFont, strings[148]);        
        
        rowPanel.add(modelLabel, strings[1]);
        rowPanel.add(titleLabel, strings[108]);
        rowPanel.add(subTitleLabel, strings[108]);
        rowPanel.add(nodeIdLabel, strings[108]);
        rowPanel.add(nodeIndexLabel, strings[97]);

        // With no target only the header remains.
        if (target == null)
            return this.rowPanel;
        
        String nodeType = target.getType();
        
        // Each test asks CacheUtil whether a kind applies to the target. The order of these tests
        // sets the row order. addDetailRow returns the panel it received, so the reassignment
        // keeps the same object.
        if (CacheUtil.isApplicable(strings[88], target))
        	rowPanel = addDetailRow(strings[42], stateIdx, entityIdx, rowPanel);
        if (CacheUtil.isApplicable(strings[149], target))
        	rowPanel = addDetailRow(strings[28], stateIdx, entityIdx, rowPanel);
        if (CacheUtil.isApplicable(strings[142], target))
        	rowPanel = addDetailRow(strings[140], stateIdx, entityIdx, rowPanel);
        if (CacheUtil.isApplicable(strings[129], target)) 
        	rowPanel = addDetailRow(strings[99], stateIdx, entityIdx, rowPanel);
        if (CacheUtil.isApplicable(strings[160], target))
        	rowPanel = addDetailRow(strings[111], stateIdx, entityIdx, rowPanel);
        if (CacheUtil.isApplicable(strings[162], target))
        	rowPanel = addDetailRow(strings[59], stateIdx, entityIdx, rowPanel);    
        if (CacheUtil.isApplicable(strings[135], target))
        	rowPanel = addDetailRow(strings[26], stateIdx, entityIdx, rowPanel);    
        if (CacheUtil.isApplicable(strings[11], target))
        	rowPanel = addDetailRow(strings[69], stateIdx, entityIdx, rowPanel);    
        if (CacheUtil.isApplicable(strings[163], target))
        	rowPanel = addDetailRow(strings[77], stateIdx, entityIdx, rowPanel);    
        if (CacheUtil.isApplicable(strings[141], target))
        	rowPanel = addDetailRow(strings[119], stateIdx, entityIdx, rowPanel);    
        if (CacheUtil.isApplicable(strings[107], target))
        	rowPanel = addDetailRow(strings[39], stateIdx, entityIdx, rowPanel);          
        if (CacheUtil.isApplicable(strings[23], target))
        	rowPanel = addDetailRow(strings[122], stateIdx, entityIdx, rowPanel);    
        if (CacheUtil.isApplicable(strings[155], target))
        	rowPanel = addDetailRow(strings[151], stateIdx, entityIdx, rowPanel);
        if (CacheUtil.isApplicable(strings[164], target))
        	rowPanel = addDetailRow(strings[143], stateIdx, entityIdx, rowPanel);
        if (CacheUtil.isApplicable(strings[73], target))
        	rowPanel = addDetailRow(strings[102], stateIdx, entityIdx, rowPanel);
        if (CacheUtil.isApplicable(strings[103], target))
        	rowPanel = addDetailRow(strings[109], stateIdx, entityIdx, rowPanel);  
        if (CacheUtil.isApplicable(strings[31], target))
        	rowPanel = addDetailRow(strings[62], stateIdx, entityIdx, rowPanel);  
        // This pair is chosen by node type, ignoring case, rather than by CacheUtil, and always
        // adds both rows together.
        if (nodeType.equalsIgnoreCase(strings[27]) || nodeType.equalsIgnoreCase(strings[19])) {      
        	rowPanel = addDetailRow(strings[123], stateIdx, entityIdx, rowPanel);  
        	rowPanel = addDetailRow(strings[5], stateIdx, entityIdx, rowPanel);  
        }
        if (CacheUtil.isApplicable(strings[49], target))
        	rowPanel = addDetailRow(strings[29], stateIdx, entityIdx, rowPanel); 
        if (CacheUtil.isApplicable(strings[114], target))
        	rowPanel = addDetailRow(strings[144], stateIdx, entityIdx, rowPanel);     
        if (CacheUtil.isApplicable(strings[35], target))
        	rowPanel = addDetailRow(strings[48], stateIdx, entityIdx, rowPanel); 
        if (CacheUtil.isApplicable(strings[52], target))
        	rowPanel = addDetailRow(strings[136], stateIdx, entityIdx, rowPanel); 

        return rowPanel;
    }

    /**
     * Takes its text from Messages by key. The XOR toggles bold, so a plain default font becomes
     * bold and an already bold one becomes plain; makeBold, by contrast, only ever adds bold.
     */
    private void styleLabel(JLabel label, Font defFont, String label_idref) {
        label.setText(Messages.get(label_idref));
        label.setHorizontalAlignment(JLabel.CENTER);
        label.setBorder(BorderFactory.createLineBorder(Color.gray));
        label.setOpaque(true);
        label.setBackground(Color.white);
        label.setFont(defFont.deriveFont(
                defFont.getStyle() ^ Font.BOLD)); 
    }

    /**
     * Adds a header of four labels, then four cells per applicable flag through addFlagRow. The
     * header goes to rowPanel directly, while flag rows go to thePanel; rebuildContent passes
     * rowPanel as thePanel. With no target, thePanel is returned after the header alone.
     */
    private JPanel addFlagRows(JPanel thePanel) {
        JLabel modelLabel = new JLabel();
        JLabel titleLabel = new JLabel();
        JLabel subTitleLabel = new JLabel();
        JLabel nodeIdLabel = new JLabel();
        JLabel nodeIndexLabel = new JLabel();
        Font defFont = modelLabel.getFont();
     
        styleLabel(modelLabel, defFont, strings[80]);
        styleLabel(titleLabel, defFont, strings[98]);
        styleLabel(subTitleLabel, defFont, strings[127]);
        styleLabel(nodeIdLabel, defFont, strings[70]);
        styleLabel(nodeIndexLabel, defFont, strings[134]);        
        
        this.rowPanel.add(modelLabel, strings[108]);
        this.rowPanel.add(titleLabel, strings[130]);
        this.rowPanel.add(nodeIdLabel, strings[108]);
        this.rowPanel.add(nodeIndexLabel, strings[167]);
        
        if (target == null) {
            return thePanel;
        }
        
        target.getKind();
        
        // The order of these tests sets the order of the flag rows.
        if (CacheUtil.isApplicable(strings[159], target)) {
        	thePanel = addFlagRow(thePanel, strings[139]);
        }
        if (CacheUtil.isApplicable(strings[146], target)) {
        	thePanel = addFlagRow(thePanel, strings[124]);
        }
        if (CacheUtil.isApplicable(strings[44], target)) {
        	thePanel = addFlagRow(thePanel, strings[30]);
        }
        if (CacheUtil.isApplicable(strings[91], target)) {
        	thePanel = addFlagRow(thePanel, strings[150]);
        }
        if (CacheUtil.isApplicable(strings[152], target)) {
        	thePanel = addFlagRow(thePanel, strings[72]);
        }
        if (CacheUtil.isApplicable(strings[43], target)) {
        	thePanel = addFlagRow(thePanel, strings[101]);
        }
        
    	return thePanel;
    
    }

    /**
     * A recognised flag picks a caption, a hint from CacheUtil shown behind a localised prefix, a
     * field read from the target by a QueryBuilder key, and a status from lookup. An unrecognised
     * flag adds nothing. Status 1 shows okIcon, 0 shows errorIcon, and any other value shows no
     * icon. A hint "x" becomes valPfx + "x"; an empty or null hint gives an empty cell.
     */
    private JPanel addFlagRow(JPanel thePanel, String flag) {
    	
    	if (target == null)
        	return thePanel;
    	
    	String val = null, flagLabel = null, flagValue = null;
    	int flagOk = -1;
    	String intLabel = null;
    	ImageIcon flagIcon;
    	
    	String valPfx = Messages.get(strings[32]);
    	
    	if (flag.equals(strings[150])) {
    		flagLabel = strings[20];
    		val = CacheUtil.getFlagHint();
    		// Empty and null hints both yield an empty cell; "".equals(null) is false, so the null
    		// test that follows still catches null.
    		if (!"".equals(val) && val != null)
    			flagValue = valPfx + val + "";
    		else 
    			flagValue = "";
    		    		
    		intLabel = target.getField(QueryBuilder.buildKey(flag, -1, -1, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(flag, 1, -1));
    	} else if (flag.equals(strings[139])) {
    		flagLabel = strings[131];
    		val = CacheUtil.getPrimaryFlagHint();
    		if (!"".equals(val) && val != null)	
    			flagValue = valPfx + val + "";
    		else 
    			flagValue = "";
    		
    		intLabel = target.getField(QueryBuilder.buildKey(flag, -1, -1, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(flag, 1, -1));
    	} else if (flag.equals(strings[72])) {
    		flagLabel = strings[90];
    		val = CacheUtil.getLimitFlagHint();
    		if (!"".equals(val) && val != null)	
    			flagValue = valPfx + val + "";
    		else 
    			flagValue = "";
    		
    		// This flag builds its field key with the last argument false, where the other flags
    		// pass true.
    		intLabel = target.getField(QueryBuilder.buildKey(flag, -1, -1, false, false, false, false, false));
    		flagOk = target.lookup(QueryBuilder.buildKey(flag, 1, -1));
    	} else if (flag.equals(strings[124])) {
    		flagLabel = strings[14];
    		val = CacheUtil.getFlagHint();
    		if (!"".equals(val) && val != null)	
    			flagValue = valPfx + val + "";
    		else 
    			flagValue = "";

    		intLabel = target.getField(QueryBuilder.buildKey(flag, -1, -1, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(flag, 1, -1));
    	} else if (flag.equals(strings[101])) {
    		flagLabel = strings[57];
    		val = CacheUtil.getExtendedFlagHint();
    		if (!"".equals(val) && val != null)	
    			flagValue = valPfx + val + "";
    		else 
    			flagValue = "";
     		intLabel = target.getField(QueryBuilder.buildKey(flag, -1, -1, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(flag, 1, -1));
    	} else if (flag.equals(strings[30])) {
    		flagLabel = strings[89];
    		val = CacheUtil.getFlagHint();
    		if (!"".equals(val) && val != null)	
    			flagValue = valPfx + val + "";
    		else 
    			flagValue = "";
    		
    		intLabel = target.getField(QueryBuilder.buildKey(flag, -1, -1, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(flag, 1, -1));
    	} else {
    		return thePanel;
    	}
    	
	    if (flagOk == 1) { 
    		flagIcon = okIcon;
    	}
    	else if (flagOk == 0)  {
	    	flagIcon = errorIcon;
    	}
    	else  {
    		flagIcon = blankIcon; 		
    	}	
      	
    	// Four cells, matching the four header labels from addFlagRows.
    	JLabel nodeIdLabel 		= createLabel(flagLabel, true);
    	JLabel nodeIndexLabel 	= createLabel(flagValue, false);
    	JLabel modelLabel 		= createLabel(intLabel, false);

    	thePanel.add(nodeIdLabel, strings[108]);
    	thePanel.add(nodeIndexLabel, strings[21]);
    	thePanel.add(modelLabel, strings[108]);
    	
    	JLabel flagLabel2 = createLabel("", false);
    	
    	// The icon is set only when one was chosen; blankIcon is null.
    	if (flagIcon != blankIcon) {
    		flagLabel2.setIcon(flagIcon);
    	}
    	
    	thePanel.add(flagLabel2, strings[167]);
    	
    	return thePanel;
    }

    /**
     * Fills five cells: caption, value, second field, third field and status icon. Link kinds read
     * the value with the first boolean true and append a separator and link hint. Label kinds
     * append the target's label for the type. List kinds format entries, items, children or a
     * description, prefix it when non-empty, and use one space as the second field. Status from
     * lookup: 1 is ok, 0 is error, anything else shows no icon. A nodeType matching no branch
     * still adds five cells, with null text and no icon.
     */
    public JPanel addDetailRow(String nodeType, int stateIdx, int entityIdx, JPanel thePanel) {

        String strObj = null;
        String val = null;
    	String field2 = null; 
    	String field3 = null; 
    	int flagOk = -1;

    	String valuePfx = Messages.get(strings[81]);
    	
    	if (nodeType.equals(strings[125])) {
    		strObj = strings[161];
    		// The two keys differ only in the first boolean, giving two separate fields for the
    		// same type, state and entity indexes.
    		val = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, true, false, false, false, true));
    		val += strings[46] + CacheUtil.getLinkHint() + "";
    		field2 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, true));
    		field3 = target.getField(QueryBuilder.buildKey(strings[17], stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[25])) {
    		strObj = strings[128];
    		val = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, true, false, false, false, true));
    		val += strings[46] + CacheUtil.getLinkHint() + "";
    		field2 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, true));
    		field3 = target.getField(QueryBuilder.buildKey(strings[83], stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[62])) {
    		strObj = Messages.get(strings[63]);
    		val = CacheUtil.getValueHint();
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, false));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[109])) {
    		strObj = Messages.get(strings[64]);
    		val = CacheUtil.getDefinitionHint();
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, false));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[39])) {
    		strObj = strings[39];
    		val = CacheUtil.formatEntries(target.getEntries());
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[69])) {
    		strObj = strings[69];
    		val = CacheUtil.formatItems(target.getItems());
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[77])) {
    		strObj = strings[77];
    		val = CacheUtil.formatItems(target.getItems());
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[102])) {
    		strObj = strings[102];
    		val = CacheUtil.formatEntries(target.getEntries());
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[122])) {
    		strObj = strings[122];
    		val = CacheUtil.formatItems(target.getItems());
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[151])) {
    		strObj = strings[151];
    		val = CacheUtil.formatItems(target.getItems());
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[119])) {
    		strObj = Messages.get(strings[24]);
    		val = CacheUtil.formatItems(target.getItems());
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[143])) {
    		strObj = strings[143];
    		val = CacheUtil.formatItems(target.getItems());
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[29])) {
    		strObj = strings[75];
    		val = CacheUtil.formatChildren(target.getChildren());
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[144])) {
    		strObj = Messages.get(strings[47]);
    		val = CacheUtil.describe(target);
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[48])) {
    		strObj = Messages.get(strings[133]);
    		val = CacheUtil.describe(target);
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[136])) {
    		strObj = Messages.get(strings[120]);
    		val = CacheUtil.describe(target);
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[26])) {
    		// These three kinds leave the caption empty and read the third field under a different
    		// type key, while lookup still uses nodeType.
    		strObj = "";
    		val = CacheUtil.formatEntries(target.getEntries());
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(strings[85], stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[99])) {
    		strObj = "";
    		val = CacheUtil.formatItems(target.getItems());
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(strings[6], stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[111])) {
    		strObj = "";
    		val = CacheUtil.formatItems(target.getItems());
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(strings[33], stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[42])) {
    		strObj = "";
    		val = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, true, false, false, false, true));
    		// This label kind joins with strings[8], while the two label kinds below join with
    		// strings[46].
    		val += strings[8] + target.getLabelFor(nodeType) + "";
    		field2 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, true));
    		field3 = target.getField(QueryBuilder.buildKey(strings[96], stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[28])) {
    		strObj = "";
    		val = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, true, false, false, false, true));
    		val += strings[46] + target.getLabelFor(nodeType) + "";
    		field2 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, true));
    		field3 = target.getField(QueryBuilder.buildKey(strings[9], stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[140])) {
    		strObj = "";
    		val = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, true, false, false, false, true));
    		val += strings[46] + target.getLabelFor(nodeType) + "";
    		field2 = target.getField(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx, false, false, false, false, true));
    		field3 = target.getField(QueryBuilder.buildKey(strings[137], stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	} else if (nodeType.equals(strings[59])) {
    		strObj = Messages.get(strings[36]);
    		val = CacheUtil.formatItems(target.getItems());
    		if (!"".equals(val) && val != null)
    			val = valuePfx + val + "";
    		else 
    			val = "";
    		field2 = " ";
    		field3 = target.getField(QueryBuilder.buildKey(strings[15], stateIdx, entityIdx, false, false, false, false, true));
    		flagOk = target.lookup(QueryBuilder.buildKey(nodeType, stateIdx, entityIdx));
    	}

    	// Same mapping as addFlagRow: 1 gives ok, 0 gives error, any other value gives no icon.
    	ImageIcon flagIcon = flagOk == 1 ? okIcon : flagOk == 0 ? errorIcon : blankIcon;
    	    	
    	JLabel nodeIdLabel 		= createLabel(strObj, true);
    	JLabel nodeIndexLabel 	= createLabel(val, false);
    	JLabel modelLabel 		= createLabel(field2, false);
    	JLabel nodeTypeLabel 	= createLabel(field3, false);    	

    	// Four text cells and the icon cell line up with the five header labels from
    	// addIdentityRows.
    	thePanel.add(nodeIdLabel, strings[108]);
    	thePanel.add(nodeIndexLabel, strings[108]);
    	thePanel.add(modelLabel, strings[108]);
    	thePanel.add(nodeTypeLabel, strings[108]);
    	
    	JLabel stateLabel = createLabel("", false);
    	
    	if (flagIcon != blankIcon) {
    		stateLabel.setIcon(flagIcon);
    	}
    	
    	thePanel.add(stateLabel, strings[167]);

		return thePanel;
		
	}

    /**
     * Centered, light-grey bordered, opaque white cell; bold only when asked. Null text shows as
     * an empty cell.
     */
    private JLabel createLabel(String string, boolean bold) {
    	
        JLabel theLabel = new JLabel();
        theLabel.setText(string);
        theLabel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        theLabel.setHorizontalAlignment(JLabel.CENTER);
        if (bold) {
        	makeBold(theLabel);
        }
        theLabel.setOpaque(true);
        theLabel.setBackground(Color.white);
        
        return theLabel;
    }

    /**
     * OR keeps the existing style bits, so an italic font stays italic and an already bold font is
     * unchanged.
     */
    private void makeBold(JLabel label){
    	
    	Font theFont = label.getFont();
        label.setFont(theFont.deriveFont(
                theFont.getStyle() | Font.BOLD));

    }

    /**
     * Rebuilds the whole table. Order matters: icons and modeText are computed first because the
     * row builders read them. The type-specific rows come next, then the detail table, then the
     * optional partner flag table.
     */
    final void rebuildContent() {
     
    	int stateIdx;
    	int modeIdx;
    	int entityIdx;
    	String nodeType; 
    	
        // Returns before clearing, so without a controller the panel keeps whatever it already
        // shows.
        if (controller == null)
            return;
        rowPanel.removeAll();
        rowPanel.revalidate();
        rowPanel.repaint();
        
        // A new layout on each rebuild drops any row and column state left over from the previous
        // build.
        rowPanel.setLayout(new MigLayout(strings[168], strings[3], strings[0]));
        
        modeIdx = controller.getViewMode();
        
        // View mode 2 selects one text; any other mode selects the other.
        modeText =  modeIdx == 2 ? strings[82] : strings[84];
        
        if (target == null) {
            return;
        }
        
        nodeType = target.getType();
        
        // Valid in the current view mode gives okIcon; otherwise the state row shows no icon.
        this.stateIcon = target.isValid(modeIdx) ? okIcon : blankIcon;
        // a status, order or check of no known value shows no icon
        modeIcon = ruleIcon = checkIcon = blankIcon;
              
        stateIdx = target.getStatus();
        
        // Status 1 shows activeIcon, and order 1 then gives ruleIcon the warning icon, order 0 the
        // error icon, any other order none. Status 0 shows inactiveIcon; any other status leaves
        // both mode and rule without icons.
        if (stateIdx == 1) {
            
        	modeIcon = activeIcon;
        	
            if (target.getOrder() == 1) {
                this.ruleIcon = warningIcon;
            } else if (target.getOrder() == 0) {
                this.ruleIcon = errorIcon;
            }
        } else if (stateIdx == 0) {
        	modeIcon = inactiveIcon;
        }
        
        // Check status 1 gives okIcon, 0 gives errorIcon, anything else no icon.
        entityIdx = target.getCheckStatus(modeIdx);
              
        if (entityIdx == 1) {
            checkIcon = okIcon;
        }
        if (entityIdx == 0) {
        	checkIcon = errorIcon;
        }
        
        // stateIdx is reused here for an unrelated lookup whose result sets extraIcon.
        stateIdx = target.lookup(strings[154]);
              
        // any status other than 1 is shown as an error
        if (stateIdx == 1) {
            extraIcon = okIcon;
        } else {
            extraIcon = errorIcon;
        }
        
        // Node type picks the builder; two types share addExtendedRows, and an unknown type gets a
        // single row with an empty name and a localised message.
        if (nodeType.equals(strings[58])) {
        	addBasicRows();
        } else if (nodeType.equals(strings[94]) || nodeType.equals(strings[95])) {
        	addExtendedRows();
        } else if (nodeType.equals(strings[16])) {
        	addShortRows();
        } else if (nodeType.equals(strings[132])) {
        	addLongRows();
        } else {
        	addRow("", Messages.get(strings[65]));
        }
          
        // The detail table always follows the property rows; the view mode serves as state index
        // and -1 as entity index.
        addIdentityRows(modeIdx, -1);
        
        // The flag table appears only when the partner is a QuadSurface of one particular kind; it
        // follows a bold row joining both identifiers with a separator.
        Node3 parent = CacheUtil.partnerOf(target);
        
        if (parent != null && parent instanceof QuadSurface) {
        	if (strings[45].equals(parent.getKind())) {
        		addRow(Messages.get(strings[2]), target.getIdentifier() + strings[158] + parent.getIdentifier(), true);
        		
        		addFlagRows(rowPanel);
        	}
        }
    }

    /**
     * Rebuilds on name, group, comment, link and locator changes and when create mode ends.
     * Structure and matrix changes rebuild only once the event is no longer adjusting, which skips
     * intermediate updates; other event types are ignored.
     */
    @Override
    public void onEvent(ModelEvent event) {
        switch(event.getType()){
        	case SRC_LOCATOR_NAME_MODIFIED:
        	case NAME_MODIFIED:
        	case GROUP_MODIFIED:
        	case COMMENTS_MODIFIED:
        	case HYPERLINK_MODIFIED:
        	case CREATE_MODE_TERMINATED:
    			rebuildContent();
    			break;
       		case STRUCTURE_MODIFIED:
       		case MATRIX_MODIFIED:
       			if (event.isAdjusting()) {
       				return;
       			}
       			rebuildContent();
       			break;
       		default:
       			break;
        }        
    }

    /**
     * 169 entries filled once by the static initializer; every text key, property key and layout
     * constraint in the class is an index into it.
     */
    private static final String[] strings;

    // decodes the string table
    static {
        // Reads segments in turn, XORs each character with the key combined with a
        // position-dependent mask, and stores each result, interned, in the next slot.
        String[] data = new String[169];
        int index = 0;
        String encoded = "";
        int length = "".length();
        // The first segment's length is given here; every later segment's length is read from the
        // character just before that segment.
        char segmentLength = '\u0010';
        int offset = -1;
        int key = 65;
        boolean lastPart = false;
        while (true) {
            // Moves past the length character, or from -1 to 0 for the first segment.
            offset++;
            char[] chars = encoded.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask repeats every seven positions; position 9 uses the same mask as
                // position 2, since 9 % 7 = 2.
                switch (pos % 7) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 68;
                    break;
                case 3:
                    mask = 114;
                    break;
                case 4:
                    mask = 53;
                    break;
                case 5:
                    mask = 43;
                    break;
                default:
                    mask = 5;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            data[index++] = new String(chars).intern();
            // Steps past the segment just read; if data remains, the next character gives the next
            // length.
            if ((offset += segmentLength) < length) {
                segmentLength = encoded.charAt(offset);
                continue;
            }
            // The second block sets lastPart, so finishing it ends the loop.
            if (lastPart) {
                break;
            }
            // the second block uses another key
            encoded = "";
            length = "".length();
            segmentLength = '\u0012';
            // Offset restarts at -1 so the increment at the top of the loop lands on 0 of the new
            // block.
            offset = -1;
            key = 85;
            lastPart = true;
        }
        strings = data;
        // Taken from the finished table, so it must follow the assignment of strings.
        noValue = strings[106];
    }
}
