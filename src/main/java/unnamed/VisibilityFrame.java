package unnamed;

import java.awt.HeadlessException;

import javax.swing.JFrame;

class VisibilityFrame extends JFrame
{
  private static final long serialVersionUID = 1L;
  final MainWindow5 owner;    // containing class
  VisibilityFrame(MainWindow5 pOwner) throws HeadlessException
  {
    super();
    this.owner = pOwner;
  }

  @Override
  public void setVisible(boolean pVisible)
  {
    MainWindow5.getStateArray();
    super.setVisible(pVisible);
    // when shown, register the window with the WindowManager
    if (pVisible)
    {
      owner.rebuildToolBar();
      WindowManager.getInstance().register(owner);
      owner.frame.toFront();
    } else {
      // when hidden, deregister it from the WindowManager
      MainWindow5.windowSize = getSize();     // capture window size
      owner.frame = null;
      WindowManager.getInstance().unregister(this.owner);
    }
  }
}
