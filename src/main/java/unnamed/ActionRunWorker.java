/*
 * Runs the viewer action in the background with no image item, publishing progress 0 before the
 * call and 100 after it.
 */
package unnamed;

class ActionRunWorker extends BackgroundTask
{
	final WindowManager owner;
	private final VolumeViewer action;
	
	ActionRunWorker(WindowManager owner, ProgressBar progressBar, VolumeViewer action)
	{
		super(progressBar);
		this.owner = owner;
		this.action = action;
	}
	@Override
	public Integer doInBackground()
	{
		super.doInBackground();
		publish(0);
		action.apply((ImageItem)null);
		publish(Math.min(100, 100));
		return null;
	}
}
