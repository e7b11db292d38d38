/*
 * Turns command-line arguments into a run configuration of four named paths, a numeric value, a
 * scale and verbose, interactive and append switches, then runs a console session over that
 * configuration. parseArguments builds the instance, reading options by name and then assigning
 * leftover tokens positionally through assignPath. execute must run next: it checks the paths,
 * prompting for the first two when interactive, splits the work items with Settings2.partition,
 * reports the counts and asks for confirmation. All message text and option names come from
 * stringTable, which the static initializer fills before any method runs.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

public class PathConfig {

	/**
	 * Every message and option name is looked up by index here, so each index depends on the order
	 * in which the static block decodes its chunks.
	 */
	private static final String[] stringTable;
	private static final String STATE_ONE;
	private static final String STATE_TWO;
	private static final String STATE_THREE;
	/**
	 * Used by execute as the fallback value (about -1.5708) when no value was given and append
	 * mode is off.
	 */
	static final double negativeHalfPi = -Math.PI / 2;
	private static final String STATE_FOUR;

	// decodes the string table from two packed blocks, each with its own key
	static {
		// One slot per decoded chunk; the total number of chunks across both blocks must not
		// exceed 69.
		String[] decoded = new String[69];
		int count = 0;

		String packed = "";
		int packedLength = "".length();
		// Each chunk is preceded by a character holding its length; only the first chunk's length
		// is given here, and position starts at -1 so the first increment lands on index 0.
		char chunkLength = 2;
		int position = -1;
		int key = 65;
		boolean lastPack = false;

		for (;;) {
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles with period 7 over the character index and is XORed together
				// with the block key, so the same transform applied twice gives back the input.
				switch (index % 7) {
				case 0:
					mask = 3;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 93;
					break;
				case 3:
					mask = 79;
					break;
				case 4:
					mask = 27;
					break;
				case 5:
					mask = 10;
					break;
				default:
					mask = 81;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();

			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			// When the first block is used up, the state is reset for a second block with its own
			// key and first length; lastPack stops the loop once that block is also used up.
			if (lastPack)
				break;

			packed = "";
			packedLength = "".length();
			chunkLength = 15;
			position = -1;
			key = 42;
			lastPack = true;
		}

		stringTable = decoded;

		// These four names are the path parameters; parseArguments uses them as the list of names
		// still free for positional tokens, in this order.
		STATE_ONE = stringTable[2];
		STATE_TWO = stringTable[15];
		STATE_FOUR = stringTable[65];
		STATE_THREE = stringTable[6];
	}

	/**
	 * NaN marks the value as unset, and isValueSet tests exactly that.
	 */
	double value = Double.NaN;
	Path primaryPath = null;
	Path secondaryPath = null;
	Path tertiaryPath = null;
	Path quaternaryPath = null;
	/**
	 * Cleared by the non-interactive option; execute prompts for missing paths and asks for
	 * confirmation only while this is true.
	 */
	boolean interactive_ = true;
	public boolean verbose = false;
	boolean appendMode = false;
	/**
	 * Filled by execute from the true group of Settings2.partition, plus the false group in append
	 * mode.
	 */
	List<Settings2> results;
	public double scale = 0.5;

	public boolean isValueSet() {
		return !Double.isNaN(this.value);
	}

	/**
	 * Picks one of the four path fields by name. The first two names require the path to exist,
	 * unknown names are rejected, and a name whose field already held a non-empty path raises an
	 * error that shows the earlier path.
	 */
	public void assignPath(String paramName, Path path, PrintStream out) throws IllegalArgumentException {
		boolean flag = Settings2.continueFlag();
		boolean exists = path.toFile().exists();

		out.println(MessageFormat.format(stringTable[60], paramName, path));

		int target = -1;
		// The hash switch narrows the name to one candidate and equals confirms it, so a colliding
		// hash leaves target at -1.
		switch (paramName.hashCode()) {
		case -166979545:
			if (paramName.equals(stringTable[37]))
				target = 0;
			break;
		case -1425383747:
			if (paramName.equals(stringTable[9]))
				target = 1;
			break;
		case -934175481:
			if (paramName.equals(stringTable[64]))
				target = 2;
			break;
		case -1762695853:
			if (paramName.equals(stringTable[67]))
				target = 3;
			break;
		}

		// each block falls through into the next one unless the flag is set
		Path prevPath;
		switch (target) {
		case 0:
			if (!exists)
				throw new IllegalArgumentException(new StringBuilder(stringTable[1]).append(path).toString());
			prevPath = primaryPath;
			primaryPath = path;
			if (flag)
				break;
		case 1:
			if (!exists)
				throw new IllegalArgumentException(new StringBuilder(stringTable[42]).append(path).toString());
			prevPath = secondaryPath;
			secondaryPath = path;
			if (flag)
				break;
		case 2:
			prevPath = tertiaryPath;
			tertiaryPath = path;
			if (flag)
				break;
		case 3:
			prevPath = quaternaryPath;
			quaternaryPath = path;
			if (flag)
				break;
		// Reached for an unknown name. When the flag is clear, every case above falls through to
		// here as well.
		default:
			throw new IllegalArgumentException(new StringBuilder(stringTable[34]).append(paramName).toString());
		}

		if (!Checks.isEmpty(prevPath))
			throw new IllegalArgumentException(new StringBuilder(stringTable[39]).append(path).append(stringTable[10])
					.append(paramName).append(stringTable[25]).append(prevPath).toString());
	}

	/**
	 * Returns null after printing the error message when parsing fails. For example, the arguments
	 * "a b" with no options assign a to the first path name and b to the second.
	 */
	public static PathConfig parseArguments(String[] paramsIn, PrintStream out) {
		List<String> param;
		param = Checks.asList(paramsIn);
		boolean flag = Settings2.continueFlag();
		PathConfig res = new PathConfig();
		String s;
		List<String> params;
		List<String> rem;

		// LinkedList gives cheap removal by value and from the head; its order decides which name
		// each positional token fills.
		params = new LinkedList<>(Checks.asList(new String[] { STATE_ONE, STATE_TWO, STATE_THREE, STATE_FOUR }));
		rem = new LinkedList<>();
		s = "";

		try {
			Iterator<String> it;
			it = param.iterator();

			// When the flag is clear, i starts at 0, so the first pass calls next without checking
			// hasNext; with no arguments this throws NoSuchElementException, which is caught
			// below.
			int i = (flag) ? 1 : 0;

			for (;;) {
				if (i != 0 && !it.hasNext())
					break;
				s = it.next();
				i = 1;

				// Options match case-insensitively, while the original token s is what goes into
				// rem.
				String option = s.toLowerCase();

				// 0 verbose, 1 scale, 2 value, 3-6 paths, 7 non-interactive
				int action = -1;
				switch (option.hashCode()) {
				case 1507:
					if (option.equals(stringTable[52]))
						action = 0;
					break;
				case 1440330036:
					if (option.equals(stringTable[49]))
						action = 0;
					break;
				case 1396597758:
					if (option.equals(stringTable[22]))
						action = 1;
					break;
				case 1509:
					if (option.equals(stringTable[46]))
						action = 2;
					break;
				case 1453706:
					if (option.equals(stringTable[59]))
						action = 2;
					break;
				case 228627115:
					if (option.equals(stringTable[27]))
						action = 2;
					break;
				case -2124990006:
					if (option.equals(stringTable[38]))
						action = 3;
					break;
				case 1503:
					if (option.equals(stringTable[58]))
						action = 3;
					break;
				case 1447567:
					if (option.equals(stringTable[29]))
						action = 3;
					break;
				case 1500:
					if (option.equals(stringTable[31]))
						action = 4;
					break;
				case 1444994:
					if (option.equals(stringTable[28]))
						action = 4;
					break;
				case 97709285:
					if (option.equals(stringTable[48]))
						action = 4;
					break;
				case -113713105:
					if (option.equals(stringTable[57]))
						action = 5;
					break;
				case 1493:
					if (option.equals(stringTable[53]))
						action = 5;
					break;
				case 1437949:
					if (option.equals(stringTable[14]))
						action = 5;
					break;
				case 1495:
					if (option.equals(stringTable[18]))
						action = 6;
					break;
				case 1440376:
					if (option.equals(stringTable[8]))
						action = 6;
					break;
				case 44638287:
					if (option.equals(stringTable[11]))
						action = 6;
					break;
				case 83908033:
					if (option.equals(stringTable[62]))
						action = 6;
					break;
				case -752943636:
					if (option.equals(stringTable[47]))
						action = 7;
					break;
				case -375132078:
					if (option.equals(stringTable[16]))
						action = 7;
					break;
				case 1516:
					if (option.equals(stringTable[44]))
						action = 7;
					break;
				case 1396259367:
					if (option.equals(stringTable[54]))
						action = 7;
					break;
				}

				// each block falls through into the next one unless the flag is set
				switch (action) {
				case 0:
					res.verbose = true;
					if (flag)
						continue;
				case 1:
					// The token after the option is the scale, and the current scale is passed as
					// the default; a missing token throws NoSuchElementException.
					res.scale = NumberParser.parseOrDefault(it.next(), Double.valueOf(res.scale)).doubleValue();
					if (flag)
						continue;
				case 2: {
					String valueText = it.next();

					// A second value option is rejected, naming both the new text and the value
					// already held.
					if (res.isValueSet())
						throw new IllegalArgumentException(new StringBuilder(stringTable[17]).append(valueText)
								.append(stringTable[23]).append(res.value).toString());

					out.println(new StringBuilder(stringTable[63]).append(valueText).toString());

					// This token turns on append mode instead of giving a number; when the flag is
					// set, the numeric parse is skipped.
					if (valueText.equalsIgnoreCase(stringTable[26])) {
						res.appendMode = true;
						if (flag)
							continue;
					}

					res.value = NumberParser.parse(valueText).doubleValue();
					if (flag)
						continue;
				}
				case 3:
					res.assignPath(stringTable[2], Paths.get(it.next()), out);
					// Removing the name means later positional tokens go only to names not already
					// set by an option.
					params.remove(stringTable[2]);
					if (flag)
						continue;
				case 4:
					res.assignPath(stringTable[15], Paths.get(it.next()), out);
					params.remove(stringTable[15]);
					if (flag)
						continue;
				case 5:
					res.assignPath(stringTable[6], Paths.get(it.next()), out);
					params.remove(stringTable[6]);
					if (flag)
						continue;
				case 6:
					res.assignPath(stringTable[65], Paths.get(it.next()), out);
					params.remove(stringTable[65]);
					if (flag)
						continue;
				case 7:
					res.interactive_ = false;
					if (flag)
						continue;
				default:
					// Unrecognised tokens are kept for positional assignment after all options are
					// read.
					rem.add(s);
				}
			}

			Iterator<String> remaining = rem.iterator();
			i = (flag) ? 1 : 0;

			for (;;) {
				if (i != 0 && !remaining.hasNext())
					return res;
				String nextParamValue = remaining.next();
				i = 1;

				// There are more positional tokens than path names left to fill.
				if (Checks.isEmpty(params))
					throw new IllegalArgumentException(
							new StringBuilder(stringTable[36]).append(nextParamValue).append(stringTable[51])
									.toString());
				res.assignPath(params.remove(0), Paths.get(nextParamValue), out);
			}
		} catch (NoSuchElementException e) {
			out.println(new StringBuilder(stringTable[55]).append(s).append(stringTable[3]).toString());
		} catch (IllegalArgumentException e) {
			out.println(e.getMessage());
		}

		return null;
	}

	/**
	 * Resolves and reports the configuration before work starts. It returns INVALID if a required
	 * path is missing or input fails, ABORTED if the user declines, and OK otherwise.
	 */
	public RunResult execute(PrintStream outStream, InputStream inStream) {
		boolean flag = Settings2.continueFlag();

		outStream.println(stringTable[61]);

		try {
			boolean hasPrimaryPath;
			// Repeats until the path checks out; without interactive mode it gives up after one
			// check.
			do {
				hasPrimaryPath = checkPath(outStream, primaryPath, stringTable[24]);

				if (!hasPrimaryPath && interactive_) {
					outStream.println(stringTable[12]);
					primaryPath = Paths.get(ConsoleInput.readLine(inStream).replaceAll("", ""));
				}
			} while (!hasPrimaryPath && interactive_);

			boolean hasSecondPath;
			do {
				hasSecondPath = checkPath(outStream, secondaryPath, stringTable[7]);

				if (!hasSecondPath && interactive_) {
					outStream.println(stringTable[43]);

					secondaryPath = Paths.get(ConsoleInput.readLine(inStream).replaceAll("", ""));
				}
			} while (!hasSecondPath && interactive_);

			// Only the first two paths are required; the other two are only reported.
			if (!(hasSecondPath && hasPrimaryPath))
				return RunResult.INVALID;

			checkPath(outStream, tertiaryPath, stringTable[20]);
			checkPath(outStream, quaternaryPath, stringTable[35]);

			if (!isValueSet()) {
				outStream.println();
				outStream.print(stringTable[21]);

				// Without append mode, a missing value falls back to negativeHalfPi.
				if (!appendMode) {
					outStream.println(stringTable[19]);
					this.value = PathConfig.negativeHalfPi;
				}
				if (appendMode || !flag)
					outStream.println(stringTable[32]);

				outStream.println();
			}
			outStream.println(stringTable[13]);

			Map<Boolean, List<Settings2>> currentList;

			// computeIfAbsent makes sure both groups exist, even when partition returned no entry
			// for a key.
			currentList = Settings2.partition(this);
			results = currentList.computeIfAbsent(true, key -> new ArrayList<>());

			List<Settings2> skippedImages;
			skippedImages = currentList.computeIfAbsent(false, key -> new ArrayList<>());

			// The total is the accepted plus the skipped items.
			outStream.printf(stringTable[40], results.size() + skippedImages.size());

			// The labeled block lets a set flag leave after the first matching branch; with the
			// flag clear, every branch runs in turn.
			report: {
				if (Checks.isEmpty(skippedImages)) {
					outStream.println(stringTable[45]);
					if (flag)
						break report;
				}

				if (appendMode) {
					outStream.println(new StringBuilder(String.valueOf(skippedImages.size()))
							.append(stringTable[50]).toString());

					// In append mode, skipped items are merged into results and processed as well.
					results.addAll(skippedImages);
					if (flag)
						break report;
				}

				outStream.println(new StringBuilder(String.valueOf(skippedImages.size()))
						.append(stringTable[68]).toString());
				// Names are joined with one table string as delimiter and another as prefix;
				// joining keeps encounter order even on a parallel stream.
				outStream.println(skippedImages.parallelStream().map(Settings2::getItem)
						.map(ImageItem::getName)
						.collect(Collectors.joining(stringTable[0], stringTable[5], "")));
			}
		} catch (IOException e) {
			return RunResult.INVALID;
		}

		outStream.println();

		try {
			// Only interactive runs ask for confirmation; non-interactive runs go straight to OK.
			if (interactive_)
				if (!ConsoleInput.confirm(stringTable[41], true, outStream, inStream))
					return RunResult.ABORTED;
		} catch (IOException e) {
			return RunResult.INVALID;
		}

		return RunResult.OK;
	}

	/**
	 * Prints a line about the path and returns false if it is empty or does not exist, unless
	 * fallThroughFlag is set, in which case the checks continue.
	 */
	private boolean checkPath(PrintStream out, Path path, String pathName) {
		boolean flag = Settings2.fallThroughFlag();

		if (Checks.isEmpty(path)) {
			out.println(new StringBuilder(stringTable[56]).append(pathName).append("").toString());

			if (!flag)
				return false;
		}

		if (!path.toFile().exists()) {
			out.println(new StringBuilder(stringTable[66]).append(pathName).append(stringTable[30]).append(path)
					.toString());

			if (!flag)
				return false;
		}

		// The success line gives both the label and the resolved path.
		out.println(new StringBuilder(stringTable[4]).append(pathName).append(stringTable[33]).append(path)
				.toString());
		return true;
	}
}
