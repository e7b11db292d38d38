package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class FileListComboBox extends JComboBox<Object> {
	
	private static final long serialVersionUID = 1L;
	private List<AccountInfo> items = new ArrayList<>();
	private ComboBoxModel<Object> model;
	private static final String[] labels;

	// decodes the label table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\u0002';
		int offset = -1;
		while(true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int i = 0;
			do {
				chars[i] ^= (char)(50 ^ ((i % 7 == 0) ? 123 : ((i % 7 == 1) ? 32 : ((i % 7 == 2) ? 11 :
					((i % 7 == 3) ? 125 : ((i % 7 == 4) ? 73 : ((i % 7 == 5) ? 85 : 63)))))));
				i++;
			} while(i < chars.length);
			decoded[count++] = new String(chars).intern();
			if((offset += partLength) < encodedLength) {
				partLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		labels = decoded;
	}   
	
	
	public FileListComboBox(){
		model = new DefaultComboBoxModel<>();
		this.setModel(model);
		ItemRenderer r = new ItemRenderer(); 
		this.setRenderer(r);
		addItems(items);
	}
	
	public void addItems(List<AccountInfo> items) {
		String decodedClassName = FileResolver.getFlowFlag();
		Iterator<AccountInfo> iterator = items.iterator();
		// the flag decides whether the first element is taken before the bound check
		boolean status = decodedClassName != null;
		while(true) {
			if(status) {
				if(!iterator.hasNext())
					return;
				status = false;
				continue;
			}
			((DefaultComboBoxModel<Object>) model).addElement(iterator.next());
			status = true;
		}
	}
	
	public void selectByCode(String xio){
		String xeo = xio.toLowerCase();
		boolean match = false;
		String decodedClassName = FileResolver.getFlowFlag();
		int len = this.getItemCount();
		int i = 0;
		boolean status = decodedClassName != null;
		while(true) {
			if(!status) {
				String[] data = ((String[])this.getItemAt(i));
				if((xeo.equals(data[2]))){
					this.setSelectedItem(data);
					match = true;
					if(decodedClassName != null)
						break;
				}
				i++;
				status = true;
				continue;
			}
			if(i >= len)
				break;
			status = false;
		}
		
		if(!match&&xeo!=labels[0]){
			selectByCode(labels[1]);
		}
	}
		
	public String getSelectedCode(){
		String[] values = (String[])this.getSelectedItem();
		return values[2];
	}
	
	public void loadFiles(String directory){
		String decodedClassName = FileResolver.getFlowFlag();
		items.clear();
		File folder = new File(directory);
		ExtensionFilter filter = new ExtensionFilter(this);
		File[] listOfFiles = folder.listFiles(filter);
		boolean setTo = decodedClassName != null;
		int fileCounter = 0;
		while(true) {
			if(setTo) {
				if(fileCounter >= listOfFiles.length)
					return;
				setTo = false;
				continue;
			}
			File file = listOfFiles[fileCounter++];
			setTo = true;
		}
	}
}
