/*
 * Runs one image operation per file (rotate, tone stretch, brightness adjust, or restore from the
 * backup) on a fixed thread pool, then reports back to the frame on the Swing event thread. The
 * constructor reads the adjust panel's widgets, so it must run on the event thread. run() blocks
 * in invokeAll, so it belongs on a background thread. Each task goes from process to restore or
 * change and then to shares. The tasks share only the done counter and the read-only settings, and
 * every widget update is posted with invokeLater.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.DoubleUnaryOperator;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * Runs a mode of the search frame over its images, side by side in the threads asked for. A
 * changed image is written in place of its file; the file as it was first is kept beside it,
 * with <code>.orig</code> added to its name, for the mode that sets images back. The frame shows
 * how far the run has come, and its log gets a line an image.
 */
class Worker implements Runnable {

    private final SearchFrame frame;
    private final int threadCount;
    private final Mode mode;
    private final List<FileEntry> entries;
    /**
     * Luminance bounds on the 0 to 255 scale of shares(): a pixel below lower counts as dark, one
     * above upper as bright.
     */
    private final int lower;
    private final int upper;
    /**
     * The largest share of dark or bright pixels that adjust() accepts before it shifts the tones.
     */
    private final double ratio;
    private final int passes;
    private final double step;
    private final boolean write;
    /**
     * Counts finished files across all pool threads, so it must be atomic; its value drives the
     * progress bar.
     */
    private final AtomicInteger done = new AtomicInteger();

    /** Takes the settings of the frame's adjust panel; made on the event thread. */
    Worker(SearchFrame frame, int threadCount, Mode mode, List<FileEntry> entries) {
        this.frame = frame;
        this.threadCount = threadCount;
        this.mode = mode;
        // A null list is treated as empty, so run() still resets the bar and re-enables the
        // button.
        this.entries = entries == null ? List.of() : entries;
        lower = ((Number) frame.lowerSpinner.getValue()).intValue();
        upper = ((Number) frame.upperSpinner.getValue()).intValue();
        ratio = ((Number) SearchFrame.ratioSpinner.getValue()).doubleValue();
        passes = ((Number) frame.countSpinner.getValue()).intValue();
        // The step is the step spinner times the number in the float field; for example 3 and 2.5
        // give a shift of 7.5 on each channel per pass.
        step = ((Number) frame.stepSpinner.getValue()).intValue() * Lists.parseDouble(frame.floatField.getText());
        // Only ADJUST results depend on this flag; rotated and stretched images are always
        // written.
        write = frame.enabledCheckBox.isSelected();
    }

    @Override
    public void run() {
        // Posted to the event thread because run() is on a worker thread; the bar's maximum counts
        // every entry of the list.
        SwingUtilities.invokeLater(() -> {
            SearchFrame.startButton.setEnabled(false);
            SearchFrame.progressBar.setMaximum(entries.size());
            SearchFrame.progressBar.setValue(0);
        });
        // newFixedThreadPool rejects a size below 1, so a thread count of 0 or less still gets one
        // thread.
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(threadCount, 1));
        List<Callable<Void>> tasks = new ArrayList<>();
        for (FileEntry entry : entries) {
            if (entry != null) {
                tasks.add(() -> {
                    process(entry.item);
                    return null;
                });
            }
        }
        try {
            // invokeAll blocks until every task has finished; process() catches its own errors, so
            // each task simply returns null.
            pool.invokeAll(tasks);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the pool is still shut down and the
            // frame still re-enabled.
            Thread.currentThread().interrupt();
        } finally {
            pool.shutdown();
        }
        // Posted after all tasks have ended, so it reaches the event thread after every progress
        // update they posted.
        SwingUtilities.invokeLater(() -> {
            SearchFrame.messageLabel.setText(SearchFrame.statusText);
            SearchFrame.startButton.setEnabled(true);
        });
    }

    private void process(File file) {
        try {
            // REINIT puts back the backup; every other mode reads, changes and may rewrite the
            // image.
            String line = mode == Mode.REINIT ? restore(file) : change(file);
            log(file.getName() + "\t" + line);
        } catch (IOException | RuntimeException e) {
            SearchFrame.reportError(frame, e);
        }
        // The count is taken here, outside the event-thread lambda, so each update shows the total
        // as it stood when this file finished.
        int count = done.incrementAndGet();
        SwingUtilities.invokeLater(() -> {
            SearchFrame.progressBar.setValue(count);
            SearchFrame.messageLabel.setText(file.getName());
        });
    }

    private String restore(File file) throws IOException {
        File original = backupOf(file);
        // Without a backup the file is left as it is and logged with -.
        if (!original.exists()) {
            return "-";
        }
        // Moving rather than copying removes the backup, so a later change makes a fresh one from
        // the restored file.
        Files.move(original.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return mode.name();
    }

    private String change(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        // ImageIO returns null when it has no reader for the file; such files are logged with -
        // and skipped.
        if (image == null) {
            return "-";
        }
        BufferedImage result;
        if (mode == Mode.ROTATE) {
            result = rotate(image);
        } else if (mode == Mode.CORRECT) {
            result = stretch(image);
        } else {
            result = adjust(image);
        }
        // A null result means nothing changed (a flat image in CORRECT, an already balanced one in
        // ADJUST), so nothing is written.
        if (result != null && (write || mode != Mode.ADJUST)) {
            // The backup is made only once, so repeated runs keep the very first version for
            // REINIT.
            if (!backupOf(file).exists()) {
                Files.copy(file.toPath(), backupOf(file).toPath());
            }
            String name = file.getName();
            // The format name is the text after the last dot; photo.png, for example, is written
            // as png.
            ImageIO.write(result, name.substring(name.lastIndexOf('.') + 1), file);
        }
        // Shares are measured on the new image if there is one, else on the unchanged input.
        double[] shares = shares(result == null ? image : result);
        // Locale.ROOT keeps the decimal point a dot whatever the default locale, for example
        // ROTATE, 0.0312, 0.1500 separated by tabs.
        return String.format(Locale.ROOT, "%s\t%.4f\t%.4f", result == null ? "-" : mode.name(), shares[0], shares[1]);
    }

    private static File backupOf(File file) {
        return new File(file.getPath() + ".orig");
    }

    /** The shares of the image's pixels that are darker than the lower bound and brighter than the upper. */
    private double[] shares(BufferedImage image) {
        int dark = 0;
        int bright = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                // Integer luminance with weights of 299, 587 and 114 per thousand; white gives
                // 255, pure red (255, 0, 0) gives 76245 / 1000 = 76.
                int luminance = (299 * (rgb >> 16 & 255) + 587 * (rgb >> 8 & 255) + 114 * (rgb & 255)) / 1000;
                dark += luminance < lower ? 1 : 0;
                bright += luminance > upper ? 1 : 0;
            }
        }
        // The guard of at least 1 makes a zero-size image give shares of 0 instead of NaN.
        double pixels = Math.max(1, image.getWidth() * image.getHeight());
        return new double[] { dark / pixels, bright / pixels };
    }

    /** The image made lighter, or darker, by the step a pass until its dark and bright shares are within the ratio; null where it already is. */
    private BufferedImage adjust(BufferedImage image) {
        BufferedImage result = null;
        // Each pass measures the latest result and shifts from it, so clipping at 0 and 255 builds
        // up over passes; with passes at 0 the method returns null.
        for (int pass = 0; pass < passes; pass++) {
            double[] shares = shares(result == null ? image : result);
            // Too many dark pixels lighten the image by step, else too many bright ones darken it;
            // dark is checked first. For example, ratio 0.05, dark share 0.12 and step 7.5 add 7.5
            // to every channel.
            double shift = shares[0] > ratio ? step : shares[1] > ratio ? -step : 0;
            // Both shares are within the ratio, so the loop stops; on the first pass this leaves
            // result null.
            if (shift == 0) {
                break;
            }
            result = map(result == null ? image : result, value -> value + shift);
        }
        return result;
    }

    /** The image with its tones spread: its darkest becomes black and its brightest white. */
    private BufferedImage stretch(BufferedImage image) {
        int min = 255;
        int max = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                // Shifts 0, 8 and 16 pick blue, green and red, so min and max are taken over all
                // three channels together.
                for (int shift = 0; shift <= 16; shift += 8) {
                    min = Math.min(min, rgb >> shift & 255);
                    max = Math.max(max, rgb >> shift & 255);
                }
            }
        }
        // An image with one value throughout can't be spread, and the scale below would divide by
        // zero.
        if (max <= min) {
            return null;
        }
        double low = min;
        // For example, min 50 and max 200 give a scale of 1.7: 50 maps to 0, 200 to 255 and 125 to
        // 127.5, rounded to 128.
        double scale = 255.0 / (max - min);
        return map(image, value -> (value - low) * scale);
    }

    private static BufferedImage rotate(BufferedImage image) {
        // Width and height swap, and TYPE_INT_RGB drops any alpha.
        BufferedImage result = new BufferedImage(image.getHeight(), image.getWidth(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Source (x, y) goes to (height - 1 - y, x), a clockwise quarter turn: in a 4 by 2
                // image the top-left pixel lands at (1, 0), the top-right of the 2 by 4 result.
                result.setRGB(image.getHeight() - 1 - y, x, image.getRGB(x, y));
            }
        }
        return result;
    }

    /** The image with the function applied to each of its red, green and blue values, kept between 0 and 255. */
    private static BufferedImage map(BufferedImage image, DoubleUnaryOperator function) {
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                int mapped = 0;
                // Red comes first and is shifted up each round, which packs the channels back as
                // 0xRRGGBB.
                for (int shift = 16; shift >= 0; shift -= 8) {
                    long value = Math.round(function.applyAsDouble(rgb >> shift & 255));
                    // Rounded and then clamped to 0 to 255 before packing, so no value can spill
                    // into a neighbouring channel.
                    mapped = mapped << 8 | (int) Math.max(0, Math.min(255, value));
                }
                result.setRGB(x, y, mapped);
            }
        }
        return result;
    }

    private void log(String line) {
        // The text area is touched only on the event thread; lines appear in the order threads
        // posted them, not in file order.
        SwingUtilities.invokeLater(() -> frame.logArea.append(line + "\n"));
    }
}
