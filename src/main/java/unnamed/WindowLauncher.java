package unnamed;

class WindowLauncher implements Runnable {
    @Override
    public void run() {
        try {
            FileCopyFrame l = new FileCopyFrame();

            l.setVisible(true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
