/*
 * Records from a capture line matching the format into a WAVE file on a background thread,
 * measuring the level of each chunk as it is written. start opens the line and starts the writer.
 * stop must follow to close the line, which ends the stream and lets the writer finish. Levels
 * reach the meter through invokeLater.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;
import javax.swing.SwingUtilities;

/**
 * Records the sound of the machine's input for a device into a WAVE file, and reports its level as it goes,
 * in percent of the loudest, on the event thread.
 */
class AudioRecorder {

    /**
     * 44.1 kHz, 16-bit, mono, signed and little-endian; peak relies on this 16-bit little-endian
     * layout.
     */
    private static final AudioFormat FORMAT = new AudioFormat(44100, 16, 1, true, false);

    private AudioDevice device;
    private final Consumer<Float> meter;
    private TargetDataLine line;
    private Thread writer;

    AudioRecorder(AudioDevice device, Consumer<Float> meter) {
        this.device = device;
        this.meter = meter;
    }

    AudioDevice getDevice() {
        return device;
    }

    void setDevice(AudioDevice device) {
        this.device = device;
    }

    /** Begins to record into the file; false where the machine has no input to record. */
    boolean start(Path file) {
        try {
            line = AudioSystem.getTargetDataLine(FORMAT);
            line.open(FORMAT);
        } catch (LineUnavailableException | IllegalArgumentException e) {
            Log.logger.error(Log.describe(e));
            // Leaving line null makes a later stop return false.
            line = null;
            return false;
        }
        line.start();
        AudioInputStream input = new AudioInputStream(line);
        // The wrapper sees every chunk the writer pulls, so metering runs on the writer thread as
        // a side effect of writing. The unknown length lets the stream run until the line is
        // closed.
        AudioInputStream metered = new AudioInputStream(new FilterInputStream(input) {
            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                int count = super.read(buffer, offset, length);
                // A sample needs at least two bytes; this also skips the end of the stream, -1.
                if (count > 1) {
                    float level = peak(buffer, offset, count);
                    SwingUtilities.invokeLater(() -> meter.accept(level));
                }
                return count;
            }
        }, FORMAT, AudioSystem.NOT_SPECIFIED);
        // AudioSystem.write blocks until the stream ends, so it runs on its own thread.
        writer = new Thread(() -> {
            try {
                AudioSystem.write(metered, AudioFileFormat.Type.WAVE, file.toFile());
            } catch (IOException e) {
                Log.logger.error(Log.describe(e));
            }
        }, getClass().getSimpleName());
        writer.start();
        return true;
    }

    /** The loudest of the 16 bit samples, in percent of the loudest there can be. */
    private static float peak(byte[] buffer, int offset, int count) {
        int peak = 0;
        for (int i = offset; i + 1 < offset + count; i += 2) {
            // The low byte is masked and the high byte shifted with its sign: bytes 0x00 and 0x40
            // give 16384, about 50 percent. An odd trailing byte is ignored.
            peak = Math.max(peak, Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))));
        }
        return 100f * peak / Short.MAX_VALUE;
    }

    /** Ends the recording, once the file is written; false where nothing was recorded. */
    boolean stop() {
        if (line == null) {
            return false;
        }
        line.stop();
        // Closing the line ends the stream, so the join below returns once the file is complete.
        line.close();
        line = null;
        try {
            writer.join();
        } catch (InterruptedException e) {
            // The interrupt flag is restored for the caller.
            Thread.currentThread().interrupt();
        }
        return true;
    }
}
