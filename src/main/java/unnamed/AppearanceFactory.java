package unnamed;

import java.io.Serializable;

/** The texture of a mesh's faces: the image it is made of, under its key. */
public class AppearanceFactory implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String key;
    /** Whether the image repeats over the faces. */
    public final boolean repeat;
    public final String path;

    private AppearanceFactory(String key, boolean repeat, String path) {
        this.key = key;
        this.repeat = repeat;
        this.path = path;
    }

    public static AppearanceFactory create(String key, boolean repeat, String path) {
        return new AppearanceFactory(key, repeat, path);
    }
}
