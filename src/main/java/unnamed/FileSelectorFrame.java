package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

public class FileSelectorFrame extends JFrame
{
	public static void main(String[] args)
	{
		try
		{
			String arg = new String();

			if (args.length > 0)
			{
				arg = args[0];
			}

			new FileSelectorFrame(arg).setVisible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// ***** ***** ***** ***** *****  ***** ***** ***** ***** *****
	// privates & protecteds
	// ***** ***** ***** ***** *****  ***** ***** ***** ***** *****
	// props
	
	private JTextField sourceField;
	private JTextField destinationField;
	private JButton startButton;
	private DirectoryChooser2 folderChooser;
	private DirectoryChooser2 fileChooser;
	// ***** ***** ***** ***** *****  ***** ***** ***** ***** *****
	// publics
	// ***** ***** ***** ***** *****  ***** ***** ***** ***** *****
	// ctor & dtor
	
	/**
	 * Create the frame.
	 */
	public FileSelectorFrame(String arg)
	{
		super();

		int t = PropertyFileCreator.getMode();

		setResizable(false);
		setTitle(strings[8]);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 190);

		// content pane
		JPanel contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		
		// components
		sourceField = new JTextField();
		sourceField.setColumns(10);
		JButton browseSourceButton = new JButton(strings[5]);
		final JLabel sourceLabel = new JLabel(strings[3]);
		JLabel destinationLabel = new JLabel(strings[9]);
		destinationField = new JTextField();
		destinationField.setColumns(10);
		destinationField.setText(new File(strings[12]).getAbsolutePath());
		JButton browseDestinationButton = new JButton(strings[1]);
		startButton = new JButton(strings[0]);
		startButton.setEnabled(false);
		JButton cancelButton = new JButton(strings[16]);
		folderChooser = new DirectoryChooser2();
		folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		folderChooser.setDialogTitle(strings[11]);
		fileChooser = new DirectoryChooser2();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle(strings[7]);
		fileChooser.setFileFilter(new FileNameExtensionFilter(strings[4], strings[14]));
		fileChooser.setSelectedFile(new File(strings[17]));
		
		// layout
		GroupLayout gl_contentPane = new GroupLayout(contentPane);
		gl_contentPane.setHorizontalGroup(
			gl_contentPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_contentPane.createSequentialGroup()
							.addGap(2)
							.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
								.addGroup(Alignment.TRAILING, gl_contentPane.createSequentialGroup()
									.addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING)
										.addComponent(sourceField, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)
										.addComponent(destinationField, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE))
									.addGap(18)
									.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
										.addComponent(browseDestinationButton)
										.addComponent(browseSourceButton)))
								.addGroup(gl_contentPane.createSequentialGroup()
									.addComponent(startButton, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(cancelButton, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE))))
						.addGroup(gl_contentPane.createSequentialGroup()
							.addContainerGap()
							.addComponent(sourceLabel))
						.addGroup(gl_contentPane.createSequentialGroup()
							.addContainerGap()
							.addComponent(destinationLabel)))
					.addContainerGap())
		);
		gl_contentPane.setVerticalGroup(
			gl_contentPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addComponent(sourceLabel)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
						.addComponent(sourceField, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addComponent(browseSourceButton))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(destinationLabel)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
						.addComponent(destinationField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(browseDestinationButton))
					.addGap(7)
					.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
						.addComponent(cancelButton)
						.addComponent(startButton))
					.addContainerGap(32, Short.MAX_VALUE))
		);
		contentPane.setLayout(gl_contentPane);
		
		// events
		browseSourceButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				chooseSourceFolder();
			}
		});
		browseDestinationButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				chooseDestinationFile();
			}
		});
		startButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				DirectoryScanner.scanDirectory(sourceField.getText());
				FileReportParser.loadEntries();

				PropertyHolder.setProperties(PropertyFileCreator.createFile(destinationField.getText()));
				
				ResultWindow resWnd = new ResultWindow(new File(destinationField.getText()), FileSelectorFrame.this);
				
				resWnd.setVisible(true);
			}
		});
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
				System.exit(2);
			}
		});
		
		// init
		if (! arg.equals(""))
		{
			sourceField.setText(arg);
			Logs.logger.info(new StringBuilder(strings[2]).append(sourceField.getText()).toString());
			destinationField.setText(new StringBuilder(sourceField.getText()
			.substring(0, Math.max(0, FilenameUtils
			.indexOfLastSeparator(sourceField.getText())))).append(strings[6]).toString());
			Logs.logger.info(new StringBuilder(strings[15]).append(destinationField.getText()).toString());
			startButton.setEnabled(true);
		}

		if (t != 0)
		{
			Settings.setFlag(Settings.getFlag());
		}
	}
	
	// ***** ***** ***** ***** *****  ***** ***** ***** ***** *****
	// privates & protecteds
	// ***** ***** ***** ***** *****  ***** ***** ***** ***** *****
	// private methods
	
	private void chooseSourceFolder()
	{
		int retVal = folderChooser.showOpenDialog(this);

		requestFocus();

		switch (retVal)
		{
			case JFileChooser.APPROVE_OPTION:
				// The user has selected a file, get it
				// and use it.
				if (folderChooser.getSelectedFile() != null)
				{
					sourceField.setText(folderChooser.getSelectedFile().getAbsolutePath());
					
					if ((! sourceField.getText().equals("")) && (! destinationField.getText().equals("")))
					{
						startButton.setEnabled(true);
					}
				}
				break;
			case JFileChooser.CANCEL_OPTION:
				break;
			case JFileChooser.ERROR_OPTION:
				break;
		}
	}

	private void chooseDestinationFile()
	{
		int retVal = fileChooser.showOpenDialog(this);

		requestFocus();

		switch (retVal)
		{
			case JFileChooser.APPROVE_OPTION:
				// The user has selected a file, get it
				// and use it.
				if (fileChooser.getSelectedFile() != null)
				{
					destinationField.setText(fileChooser.getSelectedFile().getAbsolutePath());
					
					if (! destinationField.getText().endsWith(strings[13]))
					{
						destinationField.setText(new StringBuilder(destinationField.getText()).append(strings[10]).toString());
					}
					
					if ((! sourceField.getText().equals("")) && (! destinationField.getText().equals("")))
					{
						startButton.setEnabled(true);
					}
				}
				break;
			case JFileChooser.CANCEL_OPTION:
				break;
			case JFileChooser.ERROR_OPTION:
				break;
		}
	}

	private static final String[] strings;

	// decodes the packed UI texts: two packed blocks, each made of
	// length-prefixed chunks xored with a block key and a 7-entry mask
	static
	{
		String[] decoded = new String[18];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0003';
		int position = -1;
		int key = 22;
		boolean lastBlock = false;

		while (true)
		{
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;

			do
			{
				int mask;

				switch (index % 7)
				{
				case 0:
					mask = 114;
					break;
				case 1:
					mask = 85;
					break;
				case 2:
					mask = 4;
					break;
				case 3:
					mask = 85;
					break;
				case 4:
					mask = 9;
					break;
				case 5:
					mask = 98;
					break;
				default:
					mask = 45;
					break;
				}

				chars[index] = (char)(chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);

			decoded[count++] = new String(chars).intern();
			position += chunkLength;

			if (position < packedLength)
			{
				chunkLength = packed.charAt(position);
				continue;
			}

			if (lastBlock)
			{
				break;
			}

			packed = "";
			packedLength = "".length();
			chunkLength = '\u0006';
			position = -1;
			key = 29;
			lastBlock = true;
		}

		strings = decoded;
	}
}
