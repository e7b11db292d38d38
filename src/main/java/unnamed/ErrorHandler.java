/*
 * Receives the exceptions that jobs fail with.
 */
package unnamed;

/** What an error of a job is handed to. */
interface ErrorHandler {

    void handle(Exception error);
}
