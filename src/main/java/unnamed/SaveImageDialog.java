/*
 * A modal dialog where the user picks a target path and PNG or JPG, sees a scaled preview of the
 * image, and on OK writes the image. If the path is a directory, a file name not yet taken is
 * chosen by appending a counter. On success the owner frame opens the written file, refreshes, and
 * the dialog hides; on failure the error is logged and shown and the dialog stays open. Showing
 * and hiding register or unregister the dialog with an AppContext, and all UI text comes from a
 * strings table built once when the class loads.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

@Deprecated
public class SaveImageDialog extends JDialog implements KeyHandler {
	/**
	 * Assigned in the static initializer, after strings has been filled.
	 */
	protected static final String defaultFileName;

	private final JPanel panel = new JPanel();
	private FilePathField pathChooser;

	private final ButtonGroup formatGroup = new ButtonGroup();
	private MainFrame2 owner;
	/**
	 * Escape and both buttons only hide the dialog, because HIDE_ON_CLOSE keeps it reusable.
	 */
	ActionListener closeListener = event -> close();

	public SaveImageDialog(MainFrame2 owner, BufferedImage image, AppContext visibilityListener) {
		super(owner);
		this.visibilityListener = visibilityListener;
		this.owner = owner;

		this.setModal(true);
		this.setModalityType(ModalityType.APPLICATION_MODAL);

		this.setDefaultCloseOperation(HIDE_ON_CLOSE);

		boolean locked = MainFrame2.isLocked();

		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(closeListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		// The lock state is read once here; if it is false, default settings are applied as the
		// last step of construction.
		boolean finalLocked = locked;
		// window
		{
			setBounds(100, 100, 450, 247);
			getContentPane().setLayout(new BorderLayout());
			panel.setBorder(new EmptyBorder(5, 5, 5, 5));
			this.getContentPane().add(panel, SaveImageDialog.strings[19]);
			panel.setLayout(new MigLayout("", SaveImageDialog.strings[7], SaveImageDialog.strings[12]));
		}

		JPanel inputPanel = new JPanel();

		{
			pathChooser = new FilePathField(inputPanel, null, null, SaveImageDialog.strings[1], SaveImageDialog.strings[11], SaveImageDialog.strings[18], false, false, true);
			panel.add(pathChooser, SaveImageDialog.strings[16]);
		}

		JPanel formatSelection = new JPanel();
		formatSelection.setBorder(new LineBorder(Color.LIGHT_GRAY));
		panel.add(formatSelection, SaveImageDialog.strings[5]);
		formatSelection.setLayout(new MigLayout("", SaveImageDialog.strings[15], SaveImageDialog.strings[9]));

		{
			JLabel lblNewLabel = new JLabel(SaveImageDialog.strings[10]);
			formatSelection.add(lblNewLabel, SaveImageDialog.strings[8]);
		}
		// PNG
		{
			JRadioButton rdbtnNewRadioButton = new JRadioButton(ImageFormat.PNG.toString());
			rdbtnNewRadioButton.setActionCommand(ImageFormat.PNG.toString());
			formatGroup.add(rdbtnNewRadioButton);
			// PNG starts selected, so formatGroup.getSelection() in the OK handler has a
			// selection, since clicking a radio button cannot deselect the group.
			rdbtnNewRadioButton.setSelected(true);
			formatSelection.add(rdbtnNewRadioButton, SaveImageDialog.strings[3]);
		}
		// JPG
		{
			JRadioButton rdbtnNewRadioButton_1 = new JRadioButton(ImageFormat.JPG.toString());
			rdbtnNewRadioButton_1.setActionCommand(ImageFormat.JPG.toString());
			formatGroup.add(rdbtnNewRadioButton_1);
			formatSelection.add(rdbtnNewRadioButton_1, SaveImageDialog.strings[0]);
		}

		// Button Panel
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, SaveImageDialog.strings[14]);
			{
				JButton cancelButton = new JButton(SaveImageDialog.strings[6]);
				cancelButton.addActionListener(event -> setVisible(false));
				buttonPane.add(cancelButton);
			}
			{
				JButton okButton = new JButton(SaveImageDialog.strings[13]);
				okButton.addActionListener(event -> {
					// Each button's action command is its format's toString(), which
					// fromActionCommand maps back to the format.
					ImageFormat format = ImageFormat.fromActionCommand(formatGroup.getSelection().getActionCommand());
					Path path = pathChooser.getPath();
					File out = path.toFile();
					// For a directory, the candidates are the base name from strings[17] plus the
					// extension, then base1, base2 and so on. If base and base1 exist, i ends at 3
					// and base2 is used; a non-directory path is used as given.
					if (out.isDirectory()) {
						int i = 0;
						String n = i != 0 ? "" + i : "";
						do {
							out = path.resolve(new StringBuilder(SaveImageDialog.strings[17]).append(n).append(format.getExtension()).toString()).toFile();
							i++;
							n = "" + i;
						} while (out.exists());
					}
					saveImage(image, out, format);
				});
				buttonPane.add(okButton);
				// Enter in the dialog triggers OK.
				getRootPane().setDefaultButton(okButton);
			}
		}
		// Preview of the image that is saved
		{
			ImagePanel2 preview = new ImagePanel2();
			preview.setImage(image);
			// The preview is 120 wide with height scaled to keep the aspect ratio. For an 800x600
			// image, 120*600/800 = 90; multiplying before the integer division keeps precision.
			preview.setPreferredSize(new Dimension(120, 120 * image.getHeight() / image.getWidth()));
			getContentPane().add(preview, BorderLayout.EAST);
		}
		if (!finalLocked) {
			Settings.apply(Settings.loadDefaults());
		}
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		// Every key event is reported as handled without any action.
		return true;
	}

	/**
	 * Saves the image.
	 * 
	 * @param file
	 *            The file to write to.
	 * @param format
	 *            The image format to use.
	 */
	public void saveImage(BufferedImage image, File file, ImageFormat format) {
		// On failure the method returns early and the dialog stays visible, so the user can pick
		// another path or format.
		boolean success = ImageWriter.write(image, file, format);
		
		if (!success) {
			Log.LOG.error(SaveImageDialog.strings[4]);
			JOptionPane.showMessageDialog(this, SaveImageDialog.strings[4], getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		owner.openFile(file.toPath());
		owner.refresh();
		this.setVisible(false);
	}

	private AppContext visibilityListener;

	@Override
	public void setVisible(boolean b) {
		// When shown, the dialog is centred on the owner and registered; if location display is
		// on, it is unregistered again at once. Hiding always unregisters.
		boolean showLocation = MainFrame2.isShowingLocation();
		if(b) {
			this.setLocationRelativeTo(owner);

			visibilityListener.register(this);
			if (showLocation) {
				visibilityListener.unregister(this);
			}
		} else {
			visibilityListener.unregister(this);
		}
		super.setVisible(b);
	}
	
	private void close() {
		this.setVisible(false);
	}

	private static final String strings[];
	static {
		// Holds 20 entries; count is the next free slot across both passes.
		String[] decoded = new String[20];
		int count = 0;
		String data = "";
		int segmentLength = 13;
		int key = 55;
		boolean lastBlock = false;
		// each block holds length-prefixed segments; the first segment's length is given separately
		while (true) {
			int position = -1;
			while (true) {
				position++;
				decoded[count++] = decode(data.substring(position, position + segmentLength), key);
				position += segmentLength;
				if (position >= data.length()) {
					break;
				}
				segmentLength = data.charAt(position);
			}
			if (lastBlock) {
				break;
			}
			data = "";
			segmentLength = 37;
			key = 58;
			lastBlock = true;
		}
		strings = decoded;
		defaultFileName = strings[2];
	}

	/**
	 * Each char is XORed with key XOR a mask picked by its index mod 7, so the same key and index
	 * reverse the operation.
	 */
	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 58;
				break;
			case 1:
				mask = 8;
				break;
			case 2:
				mask = 46;
				break;
			case 3:
				mask = 82;
				break;
			case 4:
				mask = 40;
				break;
			case 5:
				mask = 19;
				break;
			default:
				mask = 125;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		// intern() returns the canonical pooled instance of the decoded text.
		return new String(chars).intern();
	}
}
