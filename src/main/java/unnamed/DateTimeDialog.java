package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Provides a dialog which allows the user to select a date and time.
 */
public class DateTimeDialog extends JDialog {

	static public final int MODE_DATE = 0;
	static public final int MODE_TIME = 1;
	static public final int MODE_DATE_TIME = 2;

	private boolean confirmed;
	private Calendar calendar;
	private JSpinner hourSpinner;
	private JSpinner minuteSpinner;
	private JSpinner secondSpinner;
	private static final String[] strings;

	// Decodes the string table
	static {
		String[] decoded = new String[23];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0007';
		int position = -1;
		int key = 71;
		boolean secondBlock = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 8;
					break;
				case 1:
					mask = 120;
					break;
				case 2:
					mask = 52;
					break;
				case 3:
					mask = 71;
					break;
				case 4:
					mask = 82;
					break;
				case 5:
					mask = 19;
					break;
				default:
					mask = 105;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\f';
			position = -1;
			key = 31;
			secondBlock = true;
		}
		strings = decoded;
	}

	public DateTimeDialog(int mode) {
		this(mode, new Date());
	}

	public DateTimeDialog(int mode, boolean visible) {
		this(mode, new Date(), visible);
	}

	public DateTimeDialog(int mode, Date date) {
		this(mode, date, true);
	}

	public DateTimeDialog(int mode, Date date, boolean visible) {
		confirmed = false;
		int[] flags = DebugUtil.getFlags();
		if(mode == MODE_DATE && flags != null) {
			this.setTitle(strings[5]);
		} else if(mode == MODE_TIME && flags != null) {
			this.setTitle(strings[22]);
		} else {
			this.setTitle(strings[1]);
		}
		this.setModal(true);
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new MigLayout("", strings[17], strings[8]));
		this.setContentPane(contentPane);

		JPanel tabbedPane = new JPanel();
		contentPane.add(tabbedPane, strings[20]);
		new JButton(strings[11]);
		tabbedPane.setLayout(new MigLayout("", strings[3], strings[18]));
		tabbedPane.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[9], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		calendar = Calendar.getInstance();
		calendar.setTime(date);

		JPanel panel = new JPanel();
		JXDatePicker datePicker = new JXDatePicker();
		datePicker.setDate(calendar.getTime());
		datePicker.setFormats(new DateFormat[] { new SimpleDateFormat(strings[2]) });
		panel.add(datePicker);

		if (mode != MODE_TIME) {
			tabbedPane.add(panel, strings[10]);
		}

		JPanel panel1 = new JPanel();
		panel1.setLayout(new FlowLayout(FlowLayout.CENTER));
		panel1.add(new JLabel(strings[13]));

		hourSpinner = new JSpinner(new HourModel(this, calendar.get(Calendar.HOUR_OF_DAY)));
		panel1.add(hourSpinner);

		panel1.add(new JLabel(strings[0]));

		minuteSpinner = new JSpinner(new MinuteModel(this, calendar.get(Calendar.MINUTE)));
		panel1.add(minuteSpinner);

		panel1.add(new JLabel(strings[15]));

		secondSpinner = new JSpinner(new SecondModel(this, calendar.get(Calendar.SECOND)));
		panel1.add(secondSpinner);

		if (mode != MODE_DATE) {
			tabbedPane.add(panel1, strings[14]);
		}

		JPanel panel2 = new JPanel();
		contentPane.add(panel2, strings[12]);

		final JButton okButton = new JButton(strings[19]);
		okButton.addActionListener(event -> {
			confirmed = true;
			Calendar cal = Calendar.getInstance();
			cal.setTime(datePicker.getDate() != null ? datePicker.getDate() : calendar.getTime());
			calendar.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), ((Number) hourSpinner.getValue()).intValue(), ((Number) minuteSpinner.getValue()).intValue(), ((Number) secondSpinner.getValue()).intValue());
			this.dispose();
		});
		panel2.setLayout(new MigLayout("", strings[21], strings[4]));
		panel2.add(okButton, strings[6]);

		final JButton cancelButton = new JButton(strings[16]);
		cancelButton.addActionListener(event -> {
			confirmed = false;
			this.dispose();
		});
		panel2.add(cancelButton, strings[7]);

		pack();

		final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2);

		setAlwaysOnTop(true);
		setVisible(visible);
		if (!Settings.isValid()) {
			DebugUtil.setFlags(new int[4]);
		}
	}

	/**
	 * Whether the dialog has been confirmed.
	 * @return <code>true</code> if the date has been confirmed
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Returns the selected date and time.
	 * @return The date
	 */
	public Date getDate() {
		return calendar.getTime();
	}

}
