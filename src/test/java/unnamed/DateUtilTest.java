/*
 * Checks formatCurrentTime against today's date in yyyyMMdd, with a quoted literal prefix.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.jupiter.api.Test;

class DateUtilTest {

    @Test
    void theCurrentTimeIsWrittenInTheGivenPattern() {
        DateTimeFormatter pattern = DateTimeFormatter.BASIC_ISO_DATE;
        String before = "run-" + LocalDate.now().format(pattern);

        String stamp = DateUtil.formatCurrentTime("'run-'yyyyMMdd");

        // The date is read before and after the call, so a run across midnight still matches; the
        // stamp is the failure message.
        assertTrue(List.of(before, "run-" + LocalDate.now().format(pattern)).contains(stamp), stamp);
    }
}
