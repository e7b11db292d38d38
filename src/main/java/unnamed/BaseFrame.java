package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class BaseFrame extends JFrame implements KeyHandler, MouseListener
{
	public static void main(String[] args)
	{
		EventQueue.invokeLater(new FrameLauncher());
	}
	
	/**
	 * Returns the handler.
	 * @return the handler
	 */
	public WindowManager getHandler()
	{
		return handler;
	}

	/**
	 * @return the topPanel
	 */
    public JPanel getTopPanel()
	{
		return topPanel;
	}

	/**
	 * @return the middlePanel
	 */
	public JPanel getMiddlePanel()
	{
		return middlePanel;
	}

	/**
	 * @return the bottomPanel
	 */
	public JPanel getBottomPanel()
	{
		return bottomPanel;
	}

	protected boolean hasFlag(byte pFlag)
	{
		if ((flags & pFlag) != 0)
		{
			return true;
		}
		
		return false;
	}

	protected JPanel contentPanel;
	protected WindowManager handler = null;
    protected JPanel topPanel = new JPanel();
    protected JPanel middlePanel = new JPanel();
    protected JPanel bottomPanel = new JPanel();
	public final static byte FLAG_TOP = 1; // 00001
	public final static byte FLAG_MIDDLE = 2; // 00010
	public final static byte FLAG_BOTTOM = 4; // 00100
	
	protected byte flags = 0;	

	protected JButton okButton;
	protected JButton cancelButton;

	public BaseFrame(String pTitle, byte pFlags)
	{
		setTitle(pTitle);
		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(700,700));
		flags = pFlags;
		
		addFocusHandler();
	}
	
	public void initLayout()
	{
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[14], strings[19]));

		if (hasFlag(FLAG_TOP))
		{
			buildTopPanel();
		}

		if (hasFlag(FLAG_MIDDLE))
		{
			buildMiddlePanel();
		}

		if (hasFlag(FLAG_BOTTOM))
		{
			buildBottomPanel();
		}
	}
	
	/**
	 * Builds the topPanel-area
	 */
	protected void buildTopPanel()
	{
		topPanel.setLayout(new MigLayout("", strings[14], strings[16]));
		contentPanel.add(topPanel, strings[10]);
		addTopContent();
	}

	/**
	 * Add customizable elements to the topPanel-area
	 */
	protected void addTopContent()
	{
	}

	/**
	 * Build the middlePanel-area
	 */
	protected void buildMiddlePanel()
	{
		middlePanel.setLayout(new MigLayout("", strings[8], strings[7]));
		contentPanel.add(middlePanel, strings[6]);
		addMiddleContent();
	}

	/**
	 * Add customizable elements to the middlePanel-area
	 */
	protected void addMiddleContent()
	{
	}

	/**
	 * Build bottomPanel-area
	 */
	protected void buildBottomPanel()
	{
		bottomPanel.setLayout(new MigLayout("", strings[9], strings[22]));
		contentPanel.add(bottomPanel, strings[4]);

		addBottomButtons();
		
		addHelpButton();
	}

	/**
	 * Add customizable elements to the bottomPanel-area
	 */
	protected void addBottomButtons()
	{
		createOkButton();
		createCancelButton();
	}
	
	// ***** ***** Events
	/**
	 * Create okButton
	 */
	private void createOkButton()
	{
		okButton = new JButton(strings[2]);
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				onOkClicked();
				setVisible(false);
			}
		});
		bottomPanel.add(okButton, strings[15]);
	}

	/**
	 * Add some code to okButton.actionPerformed
	 */
	protected void onOkClicked()
	{
	}
	
	/**
	 * Create cancelButton
	 */
	protected void createCancelButton()
	{
		cancelButton = new JButton(strings[21]);
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				onCancelClicked();
				setVisible(false);
			}
		});
		bottomPanel.add(cancelButton, strings[3]);
	}

	/**
	 * Add some code to cancelButton.actionPerformed
	 */
	protected void onCancelClicked()
	{
	}

	private void addHelpButton()
	{
		Messages messageData = new Messages(null, buildStatusText());
		
		JButton helpButton = ButtonFactory.createButton(null, strings[12], strings[12], strings[12], strings[12], strings[0], null, new FrameAction(this, ""), messageData, 32);

		helpButton.setSelected(false);

		bottomPanel.add(helpButton, strings[11]);
	}
	
	public String buildStatusText()
	{
		String status = strings[18];
		String title = new StringBuilder(strings[13]).append(strings[5]).toString();
		
		if (status != null)
		{
			title = new StringBuilder(title).append(strings[17]).append(status).append(strings[20]).toString();
		}
		
		return new StringBuilder(title).append(strings[1]).toString();
	}
	
	// ***** ***** ***** ***** *****  ***** ***** ***** ***** *****
	// privates & protecteds
	// ***** ***** ***** ***** *****  ***** ***** ***** ***** *****

	private void addFocusHandler()
	{
		this.addWindowFocusListener(new FrameFocusListener(this));
	}
	
	// for KeyHandler

	@Override
	public boolean handleKeyEvent(KeyEvent rEvent)
	{
		switch (rEvent.getKeyCode())
		{
			case KeyEvent.VK_CONTROL:
				return true;

			default:
				return true;
		}
	}

	// for MouseListener
	
	@Override
	public void mouseClicked(MouseEvent rEvent)
	{

	}

	@Override
	public void mouseEntered(MouseEvent rEvent)
	{

	}

	@Override
	public void mouseExited(MouseEvent rEvent)
	{

	}

	@Override
	public void mousePressed(MouseEvent rEvent)
	{

	}

	@Override
	public void mouseReleased(MouseEvent rEvent)
	{

	}

	public static void setHandlers(Settings[] pHandlers) 
	{
		handlers = pHandlers;
	}

	public static Settings[] getHandlers() 
	{
		return handlers;
	}
	
	private static Settings[] handlers = new Settings[1];
	private static final String[] strings;

	// decodes the packed UI texts: two packed blocks, each made of
	// length-prefixed chunks xored with a block key and a 7-entry mask
	static
	{
		String[] decoded = new String[23];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u001c';
		int position = -1;
		int key = 42;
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
					mask = 121;
					break;
				case 1:
					mask = 27;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 25;
					break;
				case 4:
					mask = 84;
					break;
				case 5:
					mask = 13;
					break;
				default:
					mask = 97;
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
			chunkLength = '\u0007';
			position = -1;
			key = 80;
			lastBlock = true;
		}

		strings = decoded;
	}

}
