package unnamed;

import javax.swing.UIManager;

class LookAndFeelLauncher implements Runnable {
    @Override
    public void run() {
        try {
            // Set the look and feel to the system's default style
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

            // Create and show the application window
            BatchConverter batchConverter = new BatchConverter();
            batchConverter.frame.setVisible(true);
        } catch (Exception e) { Log.logger.debug(Log.stackTrace(e)); }
    }
}
