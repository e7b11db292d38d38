package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Asks the user on the console. */
class ConsoleInput {

    /**
     * Writes the texts, one a line, and reads the number that the user answers with.
     * @return the number, or -1 where the answer is none
     */
    static int promptChoice(String... texts) {
        for (String text : texts) {
            System.out.println(text);
        }
        try {
            String answer = new BufferedReader(new InputStreamReader(System.in)).readLine();
            return answer == null ? -1 : Integer.parseInt(answer.trim());
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }

    /** Writes the text and waits until the user ends a line on the input. */
    static void pause(InputStream in, String text) {
        System.out.println(text);
        try {
            new BufferedReader(new InputStreamReader(in)).readLine();
        } catch (IOException e) {
            Log.logger.debug(Log.describe(e));
        }
    }

    static void awaitInput(InputStream in, String text) {
        pause(in, text);
    }

    static void prompt(InputStream in, String text) {
        pause(in, text);
    }
}
