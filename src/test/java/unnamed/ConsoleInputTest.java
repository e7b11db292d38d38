/*
 * Checks that pause consumes only the line it waits for.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ConsoleInputTest {

    @Test
    void aPauseLeavesTheFollowingAnswersOnTheInput() throws Exception {
        // The empty line answers the pause; the path after it must still be on the stream for
        // readLine.
        InputStream in = new ByteArrayInputStream("\n/data/scan.e57\n".getBytes(StandardCharsets.UTF_8));

        ConsoleInput.pause(in, "Press Enter");

        assertEquals("/data/scan.e57", ConsoleInput.readLine(in));
    }
}
