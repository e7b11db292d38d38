/*
 * Editable combo box of installed font families, built from the sorted names the graphics
 * environment reports and kept only where FontLookup finds them. recentFonts holds recently
 * selected fonts, capped by maxRecent, and each selection change moves the font to its front.
 * rebuildItems clears the model and both lookup maps, adds the recent entries first, then every
 * available font, and reselects the given font. setFontSize and setFontFamily go through it too.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class FontFamilyComboBox extends JComboBox<Object> implements ItemListener {
	
	private static final long serialVersionUID = 1L;
	
	int fontSize;
	String fontFamily = DEFAULT_FAMILY;
	private int maxRecent = 5;
	
	List<String> fontNames;
	
	/**
	 * Maps a font name to its item in the full list below the recent section; selectFont checks it
	 * only after recentItems.
	 */
	private HashMap<String,FontItem> availableItems = new HashMap<String,FontItem>();
	private LinkedList<String> recentFonts;
	private HashMap<String,FontItem> recentItems = new HashMap<String,FontItem>();
	
	// decodes the default family name
	static {
		String decoded = "";
		char[] chars = decoded.toCharArray();
		int i = 0;
		int mapper = 20;
		do {
			chars[i] ^= (char)(mapper ^ ((i % 7 == 0) ? 35 : ((i % 7 == 1) ? 72 : ((i % 7 == 2) ? 81 : ((i % 7 == 3) ? 40 :
				((i % 7 == 4) ? 77 : ((i % 7 == 5) ? 15 : 120)))))));
			i++;
		} while(i < chars.length);
		DEFAULT_FAMILY = new String(chars).intern();
	}
	
	private static final String DEFAULT_FAMILY;
	
	public FontFamilyComboBox() {
		String[] ff = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		Arrays.sort(ff);
		fontNames = Arrays.asList(ff);
		recentFonts = new LinkedList<String>();
		JLabel x = new JLabel();
		// Item size starts from the default font size of a plain label.
		fontSize = x.getFont().getSize();
		rebuildItems(null);
		setEditable(true);
		setEditor(new FontEditor(this));
		setRenderer(new FontRenderer(this));
		addItemListener(this);
	}
	
	private boolean isFontAvailable(String fn) {
		if(FontLookup.lookup(fn)==null) {
			return false;
		}
		return true;
	}
	
	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
		rebuildItems(getSelectedFontName());
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontFamily(String fontFamily) {
		// An empty name is stored as null, the same as passing null.
		this.fontFamily = (fontFamily == null || fontFamily.length() == 0) ? null : fontFamily;
		rebuildItems(getSelectedFontName());
	}
	
	public int getMaxRecent() {
		return maxRecent;
	}

	public void setMaxRecent(int maxRecent) {
		String[] decodedClassName = AppPaths.getFlowFlags();
		this.maxRecent = maxRecent;
		boolean recalculate = false;
		// the flag decides whether the first removal happens before the size check
		boolean status = decodedClassName != null;
		while(true) {
			if(status) {
				if(recentFonts.size() <= maxRecent) {
					if(recalculate)
						rebuildItems(getSelectedFontName());
					return;
				}
				status = false;
				continue;
			}
			recentFonts.removeLast();
			recalculate = true;
			status = true;
		}
	}
	
	@Override
	public void itemStateChanged(ItemEvent ie) {
		String fn = getSelectedFontName();
		// The check against the current first entry stops a loop. rebuildItems reselects the font,
		// which fires this listener again, but on that pass fn already equals getFirst and nothing
		// more happens.
		if(fn!=null&&maxRecent>0&&(recentFonts.size()<=0||!recentFonts.getFirst().equals(fn))){
			// Removing first keeps each name only once. For example, with maxRecent 2 and the list
			// [A, B], choosing C gives [C, A, B], which is then trimmed to [C, A].
			recentFonts.remove(fn);
			recentFonts.addFirst(fn); 
			if(recentFonts.size()>maxRecent)
				recentFonts.removeLast();
			rebuildItems(fn);
		}
	}

	private void rebuildItems(String selectFontName) {
		
		removeAllItems();
		String[] decodedClassName = AppPaths.getFlowFlags();
		boolean setTo;
		
		
		availableItems.clear();
		recentItems.clear();
		if(recentFonts.size() > 0){
			Iterator<String> recentIterator = recentFonts.iterator();
			setTo = decodedClassName != null;
			while(true) {
				if(setTo) {
					if(!recentIterator.hasNext()) {
						// After the recent entries, an item built with a null name is added ahead
						// of the full font list.
						addItem(new FontItem(this,null));
						break;
					}
					setTo = false;
				} else {
					String rf = recentIterator.next();
					FontItem item = new FontItem(this,rf);
					addItem(item);
					recentItems.put(rf, item);
					setTo = true;
				}
			}	
		}
		Iterator<String> fontIterator = fontNames.iterator();
		setTo = decodedClassName != null;
		while(true) {
			if(setTo) {
				if(!fontIterator.hasNext()) {
					// Reselection waits until every item is back, because selectFont looks items
					// up in the maps filled during this pass.
					if(selectFontName!=null)
						selectFont(selectFontName);
					return;
				}
				setTo = false;
				continue;
			}
			String f = fontIterator.next();
			if(isFontAvailable(f)) {
				FontItem item = new FontItem(this,f);
				addItem(item);
				availableItems.put(f, item);
			}
			setTo = true;
		}
	}

    public String getSelectedFontName(){
    	String fn = null;
    	if(this.getSelectedItem()!=null)
    		fn = ((FontItem)this.getSelectedItem()).font.getFontName();
        return fn; 
    }
    
    @Override
	public Dimension getPreferredSize(){
		Dimension s = super.getPreferredSize();
		// Height is taken from a new default JComboBox, so this box keeps the standard height
		// whatever its renderer; the computed width is kept.
		JComboBox<?> jcb = new JComboBox();
		int preferred = jcb.getPreferredSize().height;
		return new Dimension(s.width,preferred);
	}
	
	public void selectFont(String fn){
		// A recent item takes precedence over the same name in the full list, so the copy in the
		// upper section is the one selected.
		FontItem item = recentItems.get(fn);
		if(item==null){
			item=availableItems.get(fn);
		}
		if(item!=null){
			setSelectedItem(item);
		}
	}
}
