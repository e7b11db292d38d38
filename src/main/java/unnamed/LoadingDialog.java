/*
 * Shows a borderless, fixed-size dialog with a message label above a progress bar that animates
 * without a value, centred on its parent frame. A static initializer builds a two-entry text table
 * once, when the class loads. initComponents then uses entry 1 as the title and entry 0 as the
 * label text, lays both out with GroupLayout and packs the window.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

public class LoadingDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	private JLabel messageLabel;
	private JProgressBar progressBar;
	private static final String[] strings;
	
	// Decodes the packed string table
	static
	{
		String[] strs = new String[2];
		int i = 0;
		String st = "";
		int maxLoc = st.length();
		char n = '\r';
		int minLoc = -1;
		while (true)
		{
			minLoc++;
			// The first chunk is 13 chars long. Each later chunk starts one char past the previous
			// chunk, because that char holds the next chunk's length.
			char[] ch = st.substring(minLoc, minLoc + n).toCharArray();
			int j = 0;
			do
			{
				int key;
				// The key cycles through seven values by character position, so position 7 reuses
				// the key of position 0.
				switch (j % 7)
				{
					case 0:
						key = 88;
						break;
					case 1:
						key = 7;
						break;
					case 2:
						key = 7;
						break;
					case 3:
						key = 58;
						break;
					case 4:
						key = 121;
						break;
					case 5:
						key = 126;
						break;
					default:
						key = 97;
						break;
				}
				ch[j] = (char) (ch[j] ^ (71 ^ key));
				j++;
			}
			while (j < ch.length);
			strs[i++] = new String(ch).intern();
			// Moves past the chunk. If text remains, the char at the new position becomes the next
			// chunk length.
			if ((minLoc += n) < maxLoc)
			{
				n = st.charAt(minLoc);
				continue;
			}
			break;
		}
		strings = strs;
	}
	
	/** Creates new form LoadingDialog */
	public LoadingDialog(java.awt.Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		// Runs after initComponents so that centring uses the packed size.
		setLocationRelativeTo(parent);
	}

	/**
	 * Builds the dialog's components and layout.
	 */
	private void initComponents()
	{
		
		progressBar = new JProgressBar();
		messageLabel = new JLabel();
		
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(strings[1]);
		setResizable(false);
		setUndecorated(true);
		// Replaces the earlier DISPOSE_ON_CLOSE setting, so the window controls cannot close the
		// dialog; code must hide or dispose it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		
		progressBar.setIndeterminate(true);
		
		messageLabel.setText(strings[0]);
		
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Fixes the progress bar at 352 px and right-aligns it behind a flexible gap, with the
		// label indented 155 px.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup().addContainerGap(-1, 32767)
								.addComponent(progressBar, -2, 352, -2).addContainerGap())
				.addGroup(layout.createSequentialGroup().addGap(155, 155, 155)
						.addComponent(messageLabel).addContainerGap()));
		
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup().addGap(19, 19, 19).addComponent(messageLabel)
								.addGap(18, 18, 18).addComponent(progressBar, -2, 25, -2)
								.addContainerGap()));
		
		pack();
	}
}
