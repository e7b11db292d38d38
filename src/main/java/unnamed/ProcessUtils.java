/*
 * Static helpers about processes: the current JVM's id, whether an id appears in a process
 * listing, and a worker count. isProcessRunning picks a listing command from the os.name property
 * and passes it to containsProcessLine. That method runs the command and scans its output for the
 * id. Text for commands, property names and log messages comes from a table decoded in the static
 * block.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;

public class ProcessUtils {
	private ProcessUtils() {
		// Throws so the class cannot be instantiated, even through reflection.
		throw new IllegalStateException(strings[0]);
	}
	public static long getProcessId() {
		String processName = ManagementFactory.getRuntimeMXBean().getName();
		// A null or empty runtime name gives 0, the same value returned when parsing fails.
		if ((processName == null) || (processName.length() <= 0)) {
			return 0;
		}

		try {
			return Long.parseLong(processName.split("")[0]);
		} catch (Exception e) {
			Log.logger.error(strings[4] + processName);
			return 0;
		}
	}
	public static boolean isProcessRunning(String processId) {
		// A command is only run when this path is non-null.
		String path = FileResolver.getPath();
		String osName = System.getProperty(strings[5]).toLowerCase();
		String[] command = { strings[6], strings[8], strings[12] };
		// If this OS test matches but path is null, control falls through to the second test and
		// then to the error log.
		if (osName.indexOf(strings[3]) >= 0) {
			command = new String[] { strings[16], strings[11], strings[7] + processId + "" };
			if (path != null) {
				return containsProcessLine(processId, command);
			}
		}
		if ((osName.indexOf(strings[1]) >= 0) || (osName.indexOf(strings[14]) >= 0)) {
			command = new String[] { strings[9], strings[13], strings[17] };
			if (path != null) {
				return containsProcessLine(processId, command);
			}
		}
		// Reached for an unmatched OS or a null path; the id is logged and false is returned.
		Log.logger.error(strings[10], processId);
		return false;
	}
	private static boolean containsProcessLine(String processId, String[] command) {
		Log.logger.debug(strings[15], String.join(" ", command));
		Process process = null;
		ProcessBuilder builder = new ProcessBuilder(command);
		try {
			process = builder.start();
		} catch (IOException e) {
			Log.logger.error(Log.getStackTrace(e));
			return false;
		}

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Padding with spaces keeps id 12 from matching a line that holds 123.
				String testFragment = " " + processId + " ";
				if (line.contains(testFragment)) {
					return true;
				}
			}
		} catch (Exception e) {
			Log.logger.warn(strings[2] + String.join(" ", command));
			Log.logger.warn(Log.getStackTrace(e));
			// A failure while reading counts as not running.
			return false;
		}

		return false;
	}
	public static int getWorkerCount() {
		// Leaves two processors free but never returns less than 1: 8 processors give 6, and 2
		// give max(0, 1) = 1.
		return Math.max(Runtime.getRuntime().availableProcessors() - 2, 1);
	}
	private static final String[] strings;
	static {
		String[] decoded = new String[18];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int segmentLength = 32;
		int offset = -1;
		int key = 96;
		boolean lastBlock = false;
		// each segment's length is stored in the char that follows the previous segment
		while (true) {
			offset++;
			decoded[count++] = decode(data.substring(offset, offset + segmentLength), key);
			offset += segmentLength;
			if (offset < dataLength) {
				segmentLength = data.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			data = "";
			dataLength = "".length();
			segmentLength = 8;
			offset = -1;
			key = 72;
		}
		strings = decoded;
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 1;
				break;
			case 1:
				mask = 124;
				break;
			case 2:
				mask = 23;
				break;
			case 3:
				mask = 116;
				break;
			case 4:
				mask = 92;
				break;
			case 5:
				mask = 101;
				break;
			default:
				mask = 74;
				break;
			}
			// With key 96, index 0 uses 96 ^ 1 = 97; the mask repeats every seven chars.
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
