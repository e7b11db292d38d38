package unnamed;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class SidebarPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private AppContext model;

	private InfoPanel listPanel;
	private ColorSettingsPanel toolbarPanel;
	private InfoPanel2 infoPanel;
	
	public InfoPanel getListPanel() {
		return listPanel;
	}
	
	public ColorSettingsPanel getToolbarPanel() {
		return toolbarPanel;
	}
	
	public InfoPanel2 getInfoPanel() {
		return infoPanel;
	}
	
	public void bindModel(AppContext model) {
		this.model = model;
		getListPanel().setContext(this.model);
		getToolbarPanel().setContext(this.model);
		getInfoPanel().setContext(this.model);
	}

	public SidebarPanel(AppContext context) {
		ColorSettingsPanel.getHandles();
		this.model = context;
		setLayout(new MigLayout(strings[5], strings[0], strings[4]));
		this.listPanel = new InfoPanel(this.model);
		add(listPanel, strings[1]);
		this.toolbarPanel = new ColorSettingsPanel(this.model);
		add(toolbarPanel, strings[3]);
		
		this.infoPanel = new InfoPanel2(this.model);
		this.infoPanel.setBorder(null);
		add(infoPanel, strings[2]);
		PanelHost host = PanelHost.getInstance();
		host.setSidebar(this);
		host.setContext(this.model);
		add(host.getView(), strings[6]);
		if (!SettingsRepository.isLoaded()) {
			ColorSettingsPanel.setHandles(new SettingsRepository[2]);
		}
	}
	
	private static final String[] strings;

	static {
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '"';
		int position = -1;
		int key = 65;
		boolean secondPart = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int j = 0;
			// each character is XOR-ed with the part's key and a seven-entry table
			do {
				int salt;
				switch (j % 7) {
				case 0:
					salt = 54;
					break;
				case 1:
					salt = 22;
					break;
				case 2:
					salt = 48;
					break;
				case 3:
					salt = 47;
					break;
				case 4:
					salt = 89;
					break;
				case 5:
					salt = 116;
					break;
				default:
					salt = 78;
					break;
				}
				chars[j] ^= key ^ salt;
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0005';
			position = -1;
			key = 28;
			secondPart = true;
		}
		strings = decoded;
	}
}
