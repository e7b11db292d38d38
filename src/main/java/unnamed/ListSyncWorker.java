/*
 * Syncs the left list into the host's session, then the right list with the host's mode, before
 * running the base background step.
 */
package unnamed;

import java.util.List;

class ListSyncWorker extends BackgroundTask
{
	final Query host;
	private final List left, right;
	
	ListSyncWorker(Query host, List left, List right)
	{
		this.host = host;
		this.left = left;
		this.right = right;
	}
	@Override
	public Integer doInBackground()
	{
		this.host.getSession().sync(this.left);
		this.host.getSession().sync(this.right, this.host.getMode());
		return super.doInBackground();		
	}
}
