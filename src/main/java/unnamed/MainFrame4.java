/*
 * A Swing window that takes a file path, typed or dropped onto the path field, reads four points
 * from that file through ImageItem and shows each as a row of X, Y and Z fields. Pressing the run
 * button passes the second, third and fourth vectors to Angles.toAxisAngle and shows the resulting
 * axis and angle, along with the first vector. Every label text, layout constraint, font name and
 * number format comes from the TEXTS table, which the static initializer decodes once. The vectors
 * are set only by loadFile, so a file has to be loaded before the run button gives a result.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import geom.Vector3;
import geom.Vector32;

import net.miginfocom.swing.MigLayout;

import org.jogamp.vecmath.AxisAngle4d;

public class MainFrame4 extends JFrame {

	private JPanel contentPanel;
	private JTextField filePathField;
	private JTextField secondX;
	private JTextField secondY;
	private JTextField secondZ;
	private JPanel thirdPanel;
	private JLabel secondLabel;
	private JLabel thirdLabel;
	private JTextField thirdX;
	private JTextField thirdY;
	private JTextField thirdZ;
	private JPanel fourthPanel;
	private JLabel fourthLabel;
	private JTextField fourthX;
	private JTextField fourthY;
	private JTextField fourthZ;
	private JPanel firstPanel;
	private JLabel firstLabel;
	private JTextField firstX;
	private JTextField firstY;
	private JTextField firstZ;
	private JPanel vectorsPanel;
	private JButton prevButton;
	private JPanel buttonPanel;
	private JButton nextButton;
	private JPanel actionPanel;
	private JButton runButton;
	private JButton resetButton;
	private JPanel resultPanel;
	private JPanel displayPanel;
	private JLabel displayLabel;
	private JTextField displayX;
	private JTextField displayY;
	private JTextField displayZ;
	private JPanel axisPanel;
	private JLabel axisLabel;
	private JTextField axisX;
	private JTextField axisY;
	private JTextField axisZ;
	private JPanel anglePanel;
	private JLabel angleLabel;
	private JTextField angleField;
	private JLabel fileLabel;
	private JTextField fileNameField;

	/**
	 * Null until loadFile succeeds; computeAxisAngle reads them, so they are the state shared
	 * between loading and computing.
	 */
	private Vector32 firstVector;
	private Vector3 secondVector;
	private Vector3 thirdVector;
	private Vector3 fourthVector;
	/**
	 * Replaced by a reference to firstVector on every run, so this initial object is only seen
	 * before the first run.
	 */
	private Vector32 displayVector = new Vector32();
	/**
	 * Together with angleValue, holds the last computed axis and angle; both are cleared to zero
	 * at the start of each run.
	 */
	private Vector3 axisVector = new Vector3();
	private double angleValue = 0;

	/**
	 * Looked up by index throughout the constructor and formatting code, so any index used must
	 * stay below the table size of 54.
	 */
	private static final String[] TEXTS;

	// Decodes the packed UI texts: two packed parts, each a run of length-prefixed chunks.
	static {
		// The size must be at least the total number of chunks in both packed parts, since count
		// grows by one per chunk and is never checked against it.
		String[] texts = new String[54];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Only the first chunk's length is preset; every later chunk's length is the char stored
		// just before that chunk in the packed string.
		char chunkLength = '\n';
		// Starts at -1 because the loop increments offset before reading, so the first chunk
		// begins at index 0.
		int offset = -1;
		// Each packed part has its own key: 126 for the first and 39 for the second.
		int key = 126;
		boolean secondPart = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				// The mask repeats every 7 positions within a chunk and restarts at 0 for each
				// chunk.
				switch (pos % 7) {
				case 0:
					mask = 55;
					break;
				case 1:
					mask = 118;
					break;
				case 2:
					mask = 72;
					break;
				case 3:
					mask = 44;
					break;
				case 4:
					mask = 18;
					break;
				case 5:
					mask = 44;
					break;
				default:
					mask = 18;
					break;
				}
				// Each char is XORed with key^mask; for example, in the first part at pos 8, pos %
				// 7 is 1, so mask is 118 and the char is XORed with 126 ^ 118 = 8.
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			// Strings are stored in decode order, so a chunk's position in the packed data fixes
			// its TEXTS index.
			texts[count++] = new String(chars).intern();
			// This leaves offset on the next chunk's length char, and the offset++ at the top of
			// the loop then steps past it.
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			// Once the first part is used up, the state is reset for the second part with a new
			// key and preset length; running out of the second part ends decoding.
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\r';
			offset = -1;
			key = 39;
			secondPart = true;
		}
		TEXTS = texts;
	}

	/**
	 * Hands an AppLauncher to the event dispatch thread instead of touching Swing from the main
	 * thread.
	 */
	public static void main(String[] shellArgs) {
		EventQueue.invokeLater(new AppLauncher());
	}

	public MainFrame4() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Fixed start position and size in pixels: x 100, y 100, 450 wide, 552 high.
		setBounds(100, 100, 450, 552);

		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		// MigLayout takes layout, column and row constraints in that order; each panel below
		// follows the same pattern.
		contentPanel.setLayout(new MigLayout("", TEXTS[0], TEXTS[4]));

		JLabel pathLabel = new JLabel(TEXTS[34]);
		contentPanel.add(pathLabel, TEXTS[2]);

		filePathField = new JTextField();
		contentPanel.add(filePathField, TEXTS[29]);
		filePathField.setColumns(10);

		// Files dropped onto the path field are passed to loadDroppedFiles.
		new FileDropTarget(filePathField, true, file -> loadDroppedFiles(file));

		vectorsPanel = new JPanel();
		contentPanel.add(vectorsPanel, TEXTS[52]);
		vectorsPanel.setLayout(new MigLayout("", TEXTS[26], TEXTS[6]));

		firstPanel = new JPanel();
		vectorsPanel.add(firstPanel, TEXTS[17]);
		firstPanel.setLayout(new MigLayout(TEXTS[36], TEXTS[24], TEXTS[3]));

		firstLabel = new JLabel(TEXTS[16]);
		firstPanel.add(firstLabel, TEXTS[31]);

		firstX = new JTextField();
		firstX.setHorizontalAlignment(SwingConstants.TRAILING);
		firstX.setColumns(10);
		firstPanel.add(firstX, TEXTS[23]);

		firstY = new JTextField();
		firstY.setHorizontalAlignment(SwingConstants.TRAILING);
		firstY.setColumns(10);
		firstPanel.add(firstY, TEXTS[38]);

		firstZ = new JTextField();
		firstZ.setHorizontalAlignment(SwingConstants.TRAILING);
		firstZ.setColumns(10);
		firstPanel.add(firstZ, TEXTS[30]);

		JPanel secondPanel = new JPanel();
		vectorsPanel.add(secondPanel, TEXTS[8]);
		secondPanel.setLayout(new MigLayout(TEXTS[50], TEXTS[42], TEXTS[1]));

		// Read here but used only at the end of the constructor, after all components exist.
		int[] counters = Counters.get();

		secondLabel = new JLabel(TEXTS[39]);
		secondPanel.add(secondLabel, TEXTS[21]);

		secondX = new JTextField();
		secondX.setHorizontalAlignment(SwingConstants.TRAILING);
		secondPanel.add(secondX, TEXTS[23]);
		secondX.setColumns(10);

		secondY = new JTextField();
		secondY.setHorizontalAlignment(SwingConstants.TRAILING);
		secondPanel.add(secondY, TEXTS[9]);
		secondY.setColumns(10);

		secondZ = new JTextField();
		secondZ.setHorizontalAlignment(SwingConstants.TRAILING);
		secondPanel.add(secondZ, TEXTS[7]);

		secondZ.setColumns(10);

		thirdPanel = new JPanel();
		vectorsPanel.add(thirdPanel, TEXTS[45]);
		thirdPanel.setLayout(new MigLayout(TEXTS[50], TEXTS[42], TEXTS[1]));

		thirdLabel = new JLabel(TEXTS[49]);
		thirdPanel.add(thirdLabel, TEXTS[47]);

		thirdX = new JTextField();
		thirdX.setHorizontalAlignment(SwingConstants.TRAILING);
		thirdX.setColumns(10);
		thirdPanel.add(thirdX, TEXTS[23]);

		thirdY = new JTextField();
		thirdY.setHorizontalAlignment(SwingConstants.TRAILING);
		thirdY.setColumns(10);
		thirdPanel.add(thirdY, TEXTS[9]);

		thirdZ = new JTextField();
		thirdZ.setHorizontalAlignment(SwingConstants.TRAILING);
		thirdZ.setColumns(10);
		thirdPanel.add(thirdZ, TEXTS[7]);

		fourthPanel = new JPanel();
		vectorsPanel.add(fourthPanel, TEXTS[46]);
		fourthPanel.setLayout(new MigLayout(TEXTS[50], TEXTS[42], TEXTS[1]));

		fourthLabel = new JLabel(TEXTS[14]);
		fourthPanel.add(fourthLabel, TEXTS[18]);

		fourthX = new JTextField();
		fourthX.setHorizontalAlignment(SwingConstants.TRAILING);
		fourthX.setColumns(10);
		fourthPanel.add(fourthX, TEXTS[23]);

		fourthY = new JTextField();
		fourthY.setHorizontalAlignment(SwingConstants.TRAILING);
		fourthY.setColumns(10);
		fourthPanel.add(fourthY, TEXTS[9]);

		fourthZ = new JTextField();
		fourthZ.setHorizontalAlignment(SwingConstants.TRAILING);
		fourthZ.setColumns(10);
		fourthPanel.add(fourthZ, TEXTS[7]);

		buttonPanel = new JPanel();
		contentPanel.add(buttonPanel, TEXTS[48]);
		buttonPanel.setLayout(new MigLayout("", TEXTS[12], TEXTS[1]));

		prevButton = new JButton("");
		prevButton.setFont(new Font(TEXTS[40], Font.BOLD, 16));
		buttonPanel.add(prevButton, TEXTS[25]);

		nextButton = new JButton("");
		nextButton.setFont(new Font(TEXTS[41], Font.BOLD, 16));
		buttonPanel.add(nextButton, TEXTS[23]);

		actionPanel = new JPanel();
		contentPanel.add(actionPanel, TEXTS[37]);
		actionPanel.setLayout(new MigLayout("", TEXTS[19], TEXTS[1]));

		runButton = new JButton("");
		// The run button is wired to computeAxisAngle, which shows results in the display, axis
		// and angle fields built below.
		runButton.addActionListener(event -> computeAxisAngle());
		runButton.setFont(new Font(TEXTS[41], Font.BOLD, 16));
		actionPanel.add(runButton, TEXTS[25]);

		resetButton = new JButton("");
		resetButton.setFont(new Font(TEXTS[41], Font.BOLD, 16));
		actionPanel.add(resetButton, TEXTS[23]);

		resultPanel = new JPanel();
		contentPanel.add(resultPanel, TEXTS[5]);
		resultPanel.setLayout(new MigLayout("", TEXTS[43], TEXTS[51]));

		displayPanel = new JPanel();
		resultPanel.add(displayPanel, TEXTS[27]);
		displayPanel.setLayout(new MigLayout("", TEXTS[42], TEXTS[53]));

		displayLabel = new JLabel(TEXTS[22]);
		displayPanel.add(displayLabel, TEXTS[18]);

		displayX = new JTextField();
		displayX.setHorizontalAlignment(SwingConstants.TRAILING);
		displayX.setColumns(10);
		displayPanel.add(displayX, TEXTS[23]);

		displayY = new JTextField();
		displayY.setHorizontalAlignment(SwingConstants.TRAILING);
		displayY.setColumns(10);
		displayPanel.add(displayY, TEXTS[9]);

		displayZ = new JTextField();
		displayZ.setHorizontalAlignment(SwingConstants.TRAILING);
		displayZ.setColumns(10);
		displayPanel.add(displayZ, TEXTS[7]);

		axisPanel = new JPanel();
		resultPanel.add(axisPanel, TEXTS[44]);
		axisPanel.setLayout(new MigLayout("", TEXTS[42], TEXTS[1]));

		axisLabel = new JLabel(TEXTS[20]);
		axisPanel.add(axisLabel, TEXTS[18]);

		axisX = new JTextField();
		axisX.setHorizontalAlignment(SwingConstants.TRAILING);
		axisX.setColumns(10);
		axisPanel.add(axisX, TEXTS[23]);

		axisY = new JTextField();
		axisY.setHorizontalAlignment(SwingConstants.TRAILING);
		axisY.setColumns(10);
		axisPanel.add(axisY, TEXTS[9]);

		axisZ = new JTextField();
		axisZ.setHorizontalAlignment(SwingConstants.TRAILING);
		axisZ.setColumns(10);
		axisPanel.add(axisZ, TEXTS[7]);

		anglePanel = new JPanel();
		resultPanel.add(anglePanel, TEXTS[35]);
		anglePanel.setLayout(new MigLayout("", TEXTS[32], TEXTS[1]));

		angleLabel = new JLabel(TEXTS[33]);
		anglePanel.add(angleLabel, TEXTS[18]);

		angleField = new JTextField();
		angleField.setHorizontalAlignment(SwingConstants.TRAILING);
		angleField.setColumns(10);
		anglePanel.add(angleField, TEXTS[23]);

		fileLabel = new JLabel(TEXTS[15]);
		contentPanel.add(fileLabel, TEXTS[13]);

		fileNameField = new JTextField();
		fileNameField.setColumns(10);
		contentPanel.add(fileNameField, TEXTS[10]);
		// Current settings are applied only when Counters.get() returned non-null.
		if (counters != null) {
			Settings.apply(Settings.current());
		}
	}

	/**
	 * Uses only the first dropped file; if it does not exist, the path field keeps its old text
	 * and nothing is loaded. The path is written to the field first because loadFile reads its
	 * path from that field.
	 */
	private void loadDroppedFiles(File[] files) {
		if (files.length > 0) {
			File file = files[0];
			if (file.exists()) {
				String fileName = file.getAbsolutePath();
				filePathField.setText(fileName);
				loadFile();
			}
		}
	}

	/**
	 * Reads the path from filePathField, not from a parameter, so callers must set the field
	 * first. A path that does not exist leaves the vectors and fields unchanged.
	 */
	private boolean loadFile() {
		String fileName = filePathField.getText();
		File file = new File(fileName);
		if (file.exists()) {
			ImageItem item = new ImageItem(file.toPath(), null);
			if (item != null) {
				// Each point from the file is converted to a vector and stored before any text
				// field is updated.
				firstVector = Geometry.toVector(item.firstPoint());
				secondVector = Geometry.toVector(item.secondPoint());
				fourthVector = Geometry.toVector(item.fourthPoint());
				thirdVector = Geometry.toVector(item.thirdPoint());

				// firstX is formatted with TEXTS[28], while every other coordinate field uses
				// TEXTS[11].
				firstX.setText(String.format(TEXTS[28], firstVector.x));
				firstY.setText(String.format(TEXTS[11], firstVector.y));
				firstZ.setText(String.format(TEXTS[11], firstVector.z));

				secondX.setText(String.format(TEXTS[11], secondVector.x));
				secondY.setText(String.format(TEXTS[11], secondVector.y));
				secondZ.setText(String.format(TEXTS[11], secondVector.z));

				thirdX.setText(String.format(TEXTS[11], thirdVector.x));
				thirdY.setText(String.format(TEXTS[11], thirdVector.y));
				thirdZ.setText(String.format(TEXTS[11], thirdVector.z));

				fourthX.setText(String.format(TEXTS[11], fourthVector.x));
				fourthY.setText(String.format(TEXTS[11], fourthVector.y));
				fourthZ.setText(String.format(TEXTS[11], fourthVector.z));
			}
		}
		// Returns true on every path, including when the file does not exist.
		return true;
	}

	/**
	 * Clears the previous result, asks Angles for an axis-angle built from the second, third and
	 * fourth vectors, and writes the first vector, the axis and the angle into the result fields.
	 */
	private void computeAxisAngle() {

		// Clearing first means a null result from Angles shows zeros instead of the previous run's
		// values.
		axisVector.x = 0.0;
		axisVector.y = 0.0;
		axisVector.z = 0.0;
		angleValue = 0.0;
		AxisAngle4d angle4d = Angles.toAxisAngle(secondVector, thirdVector, fourthVector);
		if (angle4d != null) {
			axisVector.x = angle4d.x;
			axisVector.y = angle4d.y;
			axisVector.z = angle4d.z;
			// AxisAngle4d stores its angle in radians, so angleValue is in radians too.
			angleValue = angle4d.angle;
		}

		// Assigns the same object, not a copy, so displayVector and firstVector refer to one
		// vector until the next load.
		displayVector = firstVector;
		displayX.setText(String.format(TEXTS[11], displayVector.x));
		displayY.setText(String.format(TEXTS[11], displayVector.y));
		displayZ.setText(String.format(TEXTS[11], displayVector.z));

		// The angle and the axis use the same TEXTS[11] format as the coordinate fields.
		angleField.setText(String.format(TEXTS[11], angleValue));
		axisX.setText(String.format(TEXTS[11], axisVector.x));
		axisY.setText(String.format(TEXTS[11], axisVector.y));
		axisZ.setText(String.format(TEXTS[11], axisVector.z));
	}
}
