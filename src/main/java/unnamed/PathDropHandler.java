/*
 * Adds nothing to FilesDropHandler; it only passes the frame on.
 */
package unnamed;

/** Takes the folder dropped on the input field of the image batch frame, as one dropped on the frame. */
class PathDropHandler extends FilesDropHandler {

    PathDropHandler(ImageBatchFrame frame) {
        super(frame);
    }
}
