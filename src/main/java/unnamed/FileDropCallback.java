/*
 * Lets a lambda that handles a single path serve as a Consumer of File arrays: accept calls onDrop
 * for each file in array order.
 */
package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Takes the paths of the files dropped on a component, one at a time. */
@FunctionalInterface
public interface FileDropCallback extends Consumer<File[]> {

    void onDrop(String path);

    @Override
    default void accept(File[] files) {
        for (File file : files) {
            onDrop(file.getPath());
        }
    }
}
