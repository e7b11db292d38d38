/*
 * Loads a CAD model file into a Document3: loadModel activates the license, imports the file
 * through CadModelImporter into a byte buffer, parses that buffer with DataLoader, optionally
 * serializes the result with metadata attached, and hands everything to BaseLoader.finish.
 * loadNativeLibraries picks one of two native library lists depending on
 * NativeSupport.isSupported(). The static licensed flag and the strings table are shared by all
 * calls; strings supplies log formats, library names and option keys.
 */
package unnamed;

import cadex.LicenseManager;
import cadex.ModelData_Model;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FilenameUtils;

public class ModelLoader extends BaseLoader {
	/**
	 * Set only after a successful activation, so later calls skip LicenseManager.Activate; a
	 * failure leaves it false and the next call retries.
	 */
	private static boolean licensed;
	/**
	 * Holds the 35 entries built by the static initializer; the members below read it by index.
	 */
	private static final String[] strings;

	// Decodes the string table from length-prefixed, XOR-masked chunks
	static {
		// Each chunk is XORed per character with key ^ mask, where mask cycles through seven
		// values by index; for example index 9 gives 9 % 7 = 2, mask 60, and with key 27 the XOR
		// value is 27 ^ 60 = 39.
		String[] decoded = new String[35];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u001b';
		int position = -1;
		int key = 27;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 77;
						break;
					case 1:
						mask = 70;
						break;
					case 2:
						mask = 60;
						break;
					case 3:
						mask = 97;
						break;
					case 4:
						mask = 81;
						break;
					case 5:
						mask = 103;
						break;
					default:
						mask = 116;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning lets equal entries share one instance.
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// The second segment, with its own key and first length, is processed once; lastPart
			// then ends the loop.
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\b';
			position = -1;
			key = 93;
			lastPart = true;
		}
		strings = decoded;
	}

	/**
	 * Load native libraries.
	 *
	 * @return true if model loader is successfully loaded native libraries
	 */
	public static synchronized boolean loadNativeLibraries() {
		String path = System.getProperty(strings[7]);
		Log.logger.debug(String.format(strings[0], path));
		// Set to true only after every library in the chosen list has loaded; the first
		// UnsatisfiedLinkError skips the remaining loads and leaves it false.
		AtomicBoolean success = new AtomicBoolean(false);
		if (NativeSupport.isSupported()) {
			try {
				System.loadLibrary(strings[29]);
				System.loadLibrary(strings[11]);
				System.loadLibrary(strings[31]);
				System.loadLibrary(strings[27]);
				System.loadLibrary(strings[13]);
				System.loadLibrary(strings[33]);
				System.loadLibrary(strings[16]);
				System.loadLibrary(strings[9]);
				System.loadLibrary(strings[34]);
				success.set(true);
			} catch (UnsatisfiedLinkError e) {
				// For each piece of the property value, logs the resolved library path and whether
				// that file exists, to help diagnose the link failure.
				for (String s : path.split("")) {
					Path library = Paths.get(s).resolve(strings[6]);
					Log.logger.error(String.format(strings[10], library, library.toFile().exists()));
				}
				Log.logger.error(strings[26] + e);
				Log.logger.error(Log.stackTrace(e));
				Log.logger.error("");
			}
		}
		else {
			try {
				System.loadLibrary(strings[25]);
				System.loadLibrary(strings[28]);
				System.loadLibrary(strings[32]);
				System.loadLibrary(strings[14]);
				System.loadLibrary(strings[15]);
				success.set(true);
			} catch (UnsatisfiedLinkError e) {
				Log.logger.error(strings[1] + Log.stackTrace(e));
			}
		}
		return success.get();
	}

	/**
	 * Activate Cadex license.
	 *
	 * @return true if Cadex license is activated, else false
	 */
	public static boolean activateLicense() {
		if (!licensed) {
			String key = strings[24];
			if (LicenseManager.Activate(key)) {
				licensed = true;
			} else {
				// Falls back to standard error when no logger has been set up yet.
				if (Log.logger != null) {
					Log.logger.error(strings[17]);
				} else {
					System.err.println(strings[12]);
				}
				return false;
			}
		}
		return true;
	}

	@Override
	public ImportNode getDefaultSettings() {
		// This loader offers no default import settings.
		throw new NotSupportedException();
	}

	public static Document3 loadModel(File file, String type, BuildContext2 context) {
		// The timing includes license activation.
		long start = System.currentTimeMillis();
		boolean result = activateLicense();
		if (!result) {
			Log.logger.info(strings[5]);
			return null;
		}
		long end = System.currentTimeMillis();
		Log.logger.info(strings[19] + (end - start));

		Log.logger.info(String.format(strings[21], file));

		Document3 document = null;
		// All four import options are fixed to true for every call.
		boolean decimate = true;
		boolean extractMacros = true;
		boolean useExisting = true;
		boolean computeLOD = true;
		ModelData_Model polymodel = new ModelData_Model();
		FileRecord record = context.getRecord();
		ExternalResource resource = record != null ? record.getResource() : null;
		CadModelImporter importer = new CadModelImporter(file.toString(), context, polymodel, resource);
		importer.loadModel(type, polymodel, record, decimate, extractMacros, useExisting, computeLOD);
		// polymodelData keeps the raw importer output; loadModelData may be replaced below by the
		// serialized document.
		byte[] polymodelData = importer.getBuffer().toByteArray();
		byte[] loadModelData = polymodelData;
		boolean cadex = !context.isCached();
		InputStream inputStream = new ByteArrayInputStream(loadModelData);       // input stream
		ByteStreamReader reader = new ByteStreamReader(inputStream);              // stream reader
		try {
			DataLoader loader = new DataLoader(WindowManager.getSession(), resource);
			PropertyMap args = new PropertyMap();
			args.setOptions(strings[18], context.isCached());
			args.setOptions(strings[2], record);
			args.setOptions(strings[23], cadex);
			loader.setOptions(args);
			loader.load(reader);
			document = loader.getResult().getAs(strings[22], Document3.class);
			// Metadata is attached only so the serializer can include it, then cleared once the
			// serialized buffer replaces loadModelData.
			if (document != null && importer.isReady()) {
				ModelMetadata metaData = new ModelMetadata();
				metaData.kind = strings[20];
				metaData.data = loadModelData;
				metaData.outputName = importer.getOutputName();
				metaData.formatName = importer.getFormatName();
				document.setMetadata(metaData);

				byte[] buffer = Serializer.serialize(document, true, true, false, importer.getOutputName(), importer.getFormatName());
				loadModelData = buffer;
				document.setMetadata((ModelMetadata) null);
			}

			// Receives the serialized buffer when the block above ran, otherwise the raw importer
			// bytes.
			BaseLoader.finish(
					document,                               // document
					null,                                   // dest
					DataFormat.MSZ,                         // format
					true,                                   // need rewrite
					context.isCached(),                     // is cached
					true,                             		// disable geometry cache
					context.isLocal(),                      // is local
					false,                                  // do not append format file
					record,                                 // file record
					null,                                   // file info
					context.getSource(),                    // source
					context.getTarget(),                    // target
					loadModelData,                          // data
					true,
					loader.getNodes(),                      // nodes
					loader.getSizes(),                      // table
					null                                    // table
			);
			// Uses the metadata the document holds after finish, restoring the raw importer bytes
			// and the importer's ready state.
			ModelMetadata metaData = document.getMetadata();
			metaData.data = polymodelData;
			metaData.ready = importer.isReady();
		} catch (Exception e) {
			Log.logger.error(strings[4]);
			Log.logger.error(Log.stackTrace(e));
			return null;
		}

		end = System.currentTimeMillis();
		// The extension is upper-cased only for the log; the elapsed time covers the whole call
		// from start.
		String sot = FilenameUtils.getExtension(file.toString());
		Log.logger.info(String.format(strings[30], sot.toUpperCase(), file));
		Log.logger.info(strings[3] + sot.toUpperCase() + strings[8] + (end - start));

		return document;
	}
}
