/*
 * Loads settings for a root point and project in the background behind an indeterminate progress
 * bar. Unless a flag in the loaded settings turns the check off, it shows an information dialog
 * whose title and message are both the loaded warning text. The loaded map is kept for
 * getSettings, which returns null before doInBackground runs or when loading yields null.
 */
package unnamed;

import javax.swing.JOptionPane;

import geom.Vector32;

class SettingsCheckWorker extends BackgroundTask
{
	private PropertyMap settings;
	private final Vector32 root;
	private final ExternalResource project;
	
	SettingsCheckWorker(ProgressBar progressBar, Vector32 root, ExternalResource project)
	{
		super(progressBar);
		this.root = root;
		this.project = project;
	}
	@Override
	public Integer doInBackground()
	{
		super.doInBackground();
		this.updateProgress(0);
		ProgressBar progressBar = getProgressBar();
		ProgressBar.setMessage(progressBar, Messages.get(strings[0]));
		if (progressBar != null)
			progressBar.setIndeterminate(true);
		this.settings = SettingsLoader.load(root, project);
		// With no settings the flag counts as false and the warning as empty, so the dialog still
		// appears, with empty text.
		boolean noCheck = this.settings != null ? (this.settings.getBoolean(strings[3], false)) : false;
		String warning = this.settings != null ? (this.settings.getString((Object) strings[1], "")) : "";
		if (!noCheck)
			JOptionPane.showMessageDialog(WindowManager.getInstance().getMainFrame(), warning, warning, JOptionPane.INFORMATION_MESSAGE);
		
		Log.logger.debug(strings[2]);
		this.updateProgress(Math.min(100, 100));
		ProgressBar.finish(progressBar);
		
		return null;
	}
	/**
	 * Overridden with an empty body, so the base class's finishing behaviour does not run for this
	 * task.
	 */
	@Override
	public void onFinished()
	{
		
	}
	public PropertyMap getSettings()
	{
		return this.settings;
	}
	
	private static final String[] strings;
	static
	{
		String[] strs = new String[4];
		// The count returned by the first unpack is where the second starts writing, so both fill
		// one array of four.
		int i = unpack("", 15, 106, strs, 0);
		unpack("", 4, 61, strs, i);
		strings = strs;
	}
	// splits a packed blob into length-prefixed chunks and decodes each one
	private static int unpack(String packed, int firstLength, int key, String[] out, int count)
	{
		int length = packed.length();
		int chunk = firstLength;
		int pos = -1;
		while (true)
		{
			++pos;
			out[count++] = decrypt(packed.substring(pos, pos + chunk), key);
			pos += chunk;
			if (pos >= length)
				return count;
			chunk = packed.charAt(pos);
		}
	}
	// string decryption
	private static String decrypt(String str, int key)
	{
		char[] chars = str.toCharArray();
		int j = 0;
		do
		{
			int mask;
			switch (j % 7)
			{
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 96;
					break;
				case 3:
					mask = 67;
					break;
				case 4:
					mask = 119;
					break;
				case 5:
					mask = 109;
					break;
				default:
					mask = 34;
					break;
			}
			chars[j] = (char)(chars[j] ^ key ^ mask);
			++j;
		}
		while (j < chars.length);
		return new String(chars).intern();
	}
}
