/*
 * Extends the table model's result with an image read on demand and a set of tokens that hold it.
 * With PRELOAD the image is read during construction, otherwise on the first getImage. The result
 * counts as ready only while it succeeded and no token is attached.
 */
package imaging;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/** What a layer found for a variant of an image: its file and, once read, its image; and the holds on it. */
public class ProcessResult extends tableModel.ProcessResult {

    /**
     * A set, so attaching an equal token twice holds only once and a single detach frees it.
     */
    private final Set<Token> holds = new HashSet<>();
    private BufferedImage image;

    public ProcessResult(boolean success, Path path, ReadOption option) {
        super(success, path);
        if (success && option == ReadOption.PRELOAD) {
            // A failed read here comes out of the constructor as an UncheckedIOException.
            getImage();
        }
    }

    /** Whether the variant was found and nothing holds it. */
    public boolean isReady() {
        return isSuccess() && holds.isEmpty();
    }

    /** The variant's image, read the first time it is asked for; null where there is none. */
    public BufferedImage getImage() {
        if (image == null && isSuccess()) {
            try {
                // ImageIO.read gives null for a format it can't read; image then stays null, so
                // the next call reads again.
                image = ImageIO.read(getPath().toFile());
            } catch (IOException e) {
                // Rethrown unchecked, so the getter declares no exception.
                throw new UncheckedIOException(e);
            }
        }
        return image;
    }

    public void attach(Token token) {
        holds.add(token);
    }

    public void detach(Token token) {
        holds.remove(token);
    }
}
