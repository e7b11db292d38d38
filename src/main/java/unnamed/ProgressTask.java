package unnamed;

import java.io.File;
import java.util.List;
import java.util.concurrent.Future;
import java.util.function.Predicate;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

class ProgressTask
implements Runnable {
    private final JFrame frame;
    final ProgressPanel owner;
    private static final String[] strings;

    static {
        String[] decoded = new String[11];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char segmentLength = '\u0006';
        int offset = -1;
        int key = 88;
        boolean secondBlob = false;
        // Two blobs of length-prefixed segments, each XOR-encoded with its own key
        while (true) {
            offset++;
            char[] chars = blob.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0: {
                        mask = 33;
                        break;
                    }
                    case 1: {
                        mask = 42;
                        break;
                    }
                    case 2: {
                        mask = 89;
                        break;
                    }
                    case 3: {
                        mask = 31;
                        break;
                    }
                    case 4: {
                        mask = 89;
                        break;
                    }
                    case 5: {
                        mask = 56;
                        break;
                    }
                    default: {
                        mask = 59;
                    }
                }
                chars[pos] = (char)(chars[pos] ^ (key ^ mask));
                ++pos;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset < blobLength) {
                segmentLength = blob.charAt(offset);
                continue;
            }
            if (secondBlob) {
                break;
            }
            secondBlob = true;
            blob = "";
            blobLength = "".length();
            segmentLength = '\u0014';
            offset = -1;
            key = 57;
        }
        strings = decoded;
    }

    ProgressTask(ProgressPanel progressPanel, JFrame jFrame) {
        this.owner = progressPanel;
        this.frame = jFrame;
    }

    @Override
    public void run() {
        boolean flag = FeatureFlags.secondary();
        this.owner.progressBar.setValue(0);
        this.owner.statusLabel.setText(strings[8]);
        File file = this.owner.chooseDirectory();
        if (file == null || !file.isDirectory()) {
            return;
        }
        this.owner.progressBar.setValue(1);
        this.owner.statusLabel.setText(strings[7]);
        List<FileItem> list = Lists.map(FileScanner.collectFiles(file), FileItem::new, true);
        this.owner.progressBar.setValue(5);
        this.owner.statusLabel.setText(strings[5]);
        list.forEach(j -> j.analyze());
        this.owner.progressBar.setValue(1);
        this.owner.statusLabel.setText(strings[9]);
        list.removeIf(j -> !j.needsConversion);
        if (!Lists.isEmpty(list)) {
            String message = String.format(strings[10], list.size());
            if (JOptionPane.showConfirmDialog(this.frame, message, strings[6], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                JLabel jLabel = this.owner.statusLabel;
                jLabel.setText(new StringBuilder().insert(0, strings[4]).append(list.size()).append("").toString());
                List futures = Lists.map(list, j -> ProgressPanel.instance.submit(() -> j.convert()), true);
                int total = list.size();
                do {
                    futures.removeIf((Predicate<Future>) future -> future.isDone());
                    int done = total - futures.size();
                    Log.logger.info(String.format(strings[2], done, total));
                    float progress = 0.1f + 0.9f * done / total;
                    this.owner.statusLabel.setText(String.format(strings[3], done, total));
                    this.owner.progressBar.setValue((int)(1000.0f * progress));
                    this.owner.progressBar.repaint();
                    try {
                        Thread.sleep(500L);
                    }
                    catch (InterruptedException interruptedException) {
                        Log.logger.debug(Log.describe(interruptedException));
                    }
                } while (!Lists.isEmpty(futures));
            }
            JOptionPane.showMessageDialog(this.frame, strings[0]);
            this.owner.progressBar.setValue(10);
            if (!flag) {
                return;
            }
        }
        JOptionPane.showMessageDialog(this.frame, strings[1]);
        this.owner.progressBar.setValue(0);
    }
}
