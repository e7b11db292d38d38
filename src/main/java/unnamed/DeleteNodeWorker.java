/*
 * Runs a node-deletion processor in the background while a progress dialog is registered with the
 * window manager, and forwards progress and status updates to that dialog. On success it reports
 * 99 percent and fires the after-delete action. After success, failure or a caught exception, the
 * dialog is hidden and unregistered, and the result is 1 or -1.
 */
package unnamed;

import annotations.Nullable;

class DeleteNodeWorker extends BackgroundTask 
{
	final WindowManager owner;
	private final ProgressDialog dialog;
	private final ScanItem processor;
	
	DeleteNodeWorker(WindowManager owner, final ProgressDialog dialog, ScanItem processor)
	{
		this.owner = owner;
		this.dialog = dialog;
		this.processor = processor;
	}
	@Override
	public Integer doInBackground()
	{
		boolean complete = false;
		try
		{
			this.owner.addWindow(this.dialog);
			super.doInBackground();
			complete = this.processor.process(this);
			if (complete)
			{
				this.accept(Float.valueOf(99), statusText);
				this.owner.fireAction(ActionKey.AFTER_DELETE_NODE, this.processor);
			}
		}
		catch (Exception ex)
		{
			this.getErrorHandler().handle(ex);
			// Reset because the exception may come from fireAction after process had already
			// returned true.
			complete = false;
		}
		// cleanup
		this.dialog.setVisible(false);
		this.owner.removeWindow(this.dialog);
		return complete ? 1 : -1;
	}
	@Override
	public void accept(@Nullable Float val, @Nullable String label)
	{
	    super.accept(val, label);
	    if (val != null)
	    	this.dialog.setProgress(val / 100f);
		if (label != null)
			this.dialog.setStatus(label);
	}
	
	private static final String statusText = decrypt("", 98);
	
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
					mask = 81;
					break;
				case 1:
					mask = 37;
					break;
				case 2:
					mask = 57;
					break;
				case 3:
					mask = 26;
					break;
				case 4:
					mask = 31;
					break;
				case 5:
					mask = 106;
					break;
				default:
					mask = 52;
					break;
			}
			chars[j] = (char)(chars[j] ^ key ^ mask);
			++j;
		}
		while (j < chars.length);
		return new String(chars).intern();
	}
}
