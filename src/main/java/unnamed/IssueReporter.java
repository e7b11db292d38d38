/*
 * Builds a bug report and opens it in the system browser. A static block decodes a table of text
 * pieces used as labels, the link template and the charset name. reportIssue joins these with
 * account, OS, session and status details into a body. browseUrl then fills the template with the
 * encoded subject and body and hands the URI to Desktop. The shared status starts as
 * Platform.UNDEFINED and feeds the report.
 */
package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

public class IssueReporter {
	public static final String bugReportLink;
	private Session config = null;
	private static String notes;
	private static String details;
	private static Platform status;
	public PropertyMap store;
	private static final String[] strings;
	static {
		String[] decoded = new String[25];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int segmentLength = 17;
		int offset = -1;
		int key = 88;
		boolean lastBlock = false;
		// each segment's length is stored in the char that follows the previous segment
		while (true) {
			offset++;
			// offset starts at -1 and is bumped first, so the length char before each segment is
			// skipped.
			decoded[count++] = decode(data.substring(offset, offset + segmentLength), key);
			offset += segmentLength;
			if (offset < dataLength) {
				segmentLength = data.charAt(offset);
				continue;
			}
			// Two blocks are read: when the first runs out, data, first length and key are reset
			// once for the second, and lastBlock ends the loop after it.
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			data = "";
			dataLength = "".length();
			segmentLength = 10;
			offset = -1;
			key = 47;
		}
		strings = decoded;
		bugReportLink = strings[23];
		notes = "";
		details = "";
		status = Platform.UNDEFINED;
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 90;
				break;
			case 1:
				mask = 67;
				break;
			case 2:
				mask = 106;
				break;
			case 3:
				mask = 71;
				break;
			case 4:
				mask = 30;
				break;
			case 5:
				mask = 25;
				break;
			default:
				mask = 124;
				break;
			}
			// For key 88 at index 0 the char is XORed with 88 ^ 90 = 2; index 7 reuses the index 0
			// mask.
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public static Platform getStatus() {
		return status;
	}

	public IssueReporter(Session config) {
		this.config = config;
		this.store = new PropertyMap();
	}

	public static boolean isAvailable(Document document) {
		// A null document gives false; a ready document passes without calling Resolver.
		return ((document == null) ? false
				: (document.isReady()
						|| (Resolver.resolve(document, false) != null)));
	}

	@SuppressWarnings("unused")
	private boolean reportIssue() {
		AccountInfo account = AccountResolver.getInstance().get(AccountInfo.class);
		String projectId = account.getProjectId();
		String subject = strings[11];
		// An exception raised in this block, while gathering fields or browsing, is logged with
		// its message and turned into false.
		try {
			String body = "";
			String text = strings[16] + account.getProductName() + strings[14];
			text += "\n";
			text += strings[21] + SystemInfo.getOsName() + strings[18] + SystemInfo.getOsVersion() + "\n";
			text += "\n";
			text += strings[2];
			text += strings[6] + account.getEdition() + "\n";
			text += strings[24] + account.getInstallPath(true) + "\n";
			text += strings[1] + account.getLicenseType() + "\n";
			text += strings[7] + account.getUserName() + "\n";
			text += strings[13] + account.getLocale() + "\n";
			text += strings[15] + account.getTimeZone() + "\n";
			text += strings[12] + account.getProductName() + strings[3] + account.getProductVersion() + "\n";
			text += strings[5] + account.getMemoryUsed() + strings[10] + account.getMemoryMax() + "\n";
			text += strings[8] + config.getSummary() + "\n";
			text += strings[4] + status.getLabel() + "\n";
			text += strings[19];
			text += "\n";
			text += strings[0];
			text += "\n";
			body = text;
			// The result of browseUrl is ignored, so true is also returned when the desktop has no
			// browse support.
			browseUrl(projectId, subject, body);
			return true;
		} catch (Exception e) {
			String message = strings[20];
			message += e.getMessage();
			Log.logger.error(message);
			return false;
		}
	}

	public static boolean browseUrl(String customerName, String subject, String body) throws IOException, URISyntaxException {
		// The customer name is inserted as is, while subject and body are encoded first; a
		// malformed result surfaces as URISyntaxException from new URI.
		String url = String.format(strings[22], customerName, urlEncode(subject), urlEncode(body));
		Desktop desktop = null;
		// Desktop is unavailable on headless systems, so support is checked before getDesktop.
		if (Desktop.isDesktopSupported()) {
			desktop = Desktop.getDesktop();
		}

		if ((desktop != null) && desktop.isSupported(Desktop.Action.BROWSE)) {
			Desktop.getDesktop().browse(new URI(url));
			return true;
		}

		// No browser action was possible, so callers get false rather than an exception.
		return false;
	}

	private static final String urlEncode(String value) {
		try {
			return URLEncoder.encode(value, strings[9]).replace("", strings[17]);
		} catch (UnsupportedEncodingException e) {
			// A missing charset becomes an unchecked exception, so callers need no catch.
			throw new RuntimeException(e);
		}
	}
}
