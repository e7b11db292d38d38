/*
 * Callback receiving the number of finished items out of the total.
 */
package unnamed;

@FunctionalInterface
public interface ProgressListener {
    void onProgress(int done, int total);
}
