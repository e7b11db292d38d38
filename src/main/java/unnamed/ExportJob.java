/*
 * Builds an export of an attachment into a folder and checks the result. execute() first builds a
 * text header from run metadata and optional transforms, then runs export() through
 * CompletableFuture and blocks until it returns its Boolean. export() works out the output folder
 * from the input file's base name and the output directory, gets the byte payload from Archiver
 * unless data was already set, and writes it. It then calls verifyAndMove, which registers export
 * paths, prepares the folder, checks it against the header, deletes the folder and moves a
 * matching sibling file next to the input. The header, data and progressListener fields are filled
 * in along this path, so a second execute() reuses the payload made by the first.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geom.Matrix2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

import org.apache.commons.io.FilenameUtils;

public class ExportJob {

    /**
     * Attachment to export; export() returns false when this is null, but buildMetadata reads its
     * title, path and dates without a null check, so it must be set before execute() whenever
     * withHeader is true.
     */
    public Attachment source;
    /**
     * When null, buildMetadata fills this from Config.getInstance() before reading the export and
     * writer versions.
     */
    public Config environment;
    /**
     * Source file.
     */
    @NonNull
    public File inputFile;
    /**
     * Output directory; when unset or empty the input file's directory is used.
     */
    @Nullable
    public File outputDir;
    /**
     * May be null; the header then has no name, suffix or transform lines.
     */
    public Document4 options;
    /**
     * Progress callback; falls back to the logger when unset.
     */
    @Deprecated
    public BiConsumer<Float,String> progressListener;
    /**
     * Passed unchanged to Archiver.exportData.
     */
    public boolean keepOriginal;
    /**
     * Optional title; written as an empty string when null.
     */
    @Nullable
    public String title;
    /**
     * Starts from DebugFlags' default; it is written into the header and passed to
     * Archiver.exportData.
     */
    public String signature = DebugFlags.getDefaultSignature();
    public String author;
    public String owner;
    /**
     * Formatted with the pattern in strings[15] to give the header's date line.
     */
    public Date createdDate;
    public String user;
    /**
     * strict and encrypt are only forwarded to Archiver.exportData.
     */
    public boolean strict;
    public boolean encrypt = false;
    /**
     * When set, it is added to the header as its own formatted transform line.
     */
    @Nullable
    public Matrix2 metadata;

    /**
     * Returns the payload, which export() fills when it was still null.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @NonNull
    public ScanProgress logger;
    public boolean ready = true;
    private boolean done;
    /**
     * Rebuilt by buildHeader on each execute(); it is empty when withHeader is false, and
     * Verifier.isExported checks the output against it.
     */
    private String header;

    /**
     * Defaults to false, so the header stays empty unless the caller sets this.
     */
    public boolean withHeader;

    /**
     * Setting this through the second constructor or setData makes export() skip Archiver and
     * write these bytes as they are.
     */
    private byte[] data;

    /**
     * Fixed table of 34 labels and messages, looked up by index across the class.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        // Each chunk is XORed char by char with key ^ mask, where mask cycles through seven
        // constants by position modulo 7; the first pass uses key 73 and a first chunk length of
        // 8.
        String[] decoded = new String[34];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 8;
        int key = 73;
        boolean lastPart = false;
        int index = -1;
        while (true) {
            index++;
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 112;
                        break;
                    case 1:
                        mask = 118;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 123;
                        break;
                    case 4:
                        mask = 21;
                        break;
                    case 5:
                        mask = 16;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            decoded[count++] = new String(chars).intern();
            // After a chunk, the index moves past it and the char found there gives the next
            // chunk's length, so lengths are stored inline; the next loop turn's index++ steps
            // over that length char.
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            // When the first packed text runs out, a second pass starts with key 77 and a first
            // chunk length of 16, and lastPart ends the loop after that pass.
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 16;
            key = 77;
            lastPart = true;
            index = -1;
        }
        strings = decoded;
    }

    /**
     * Runs the no-arg constructor first so the logger exists, and throws NullPointerException for
     * a null inputFile; data stays null, so export() builds it.
     */
    public ExportJob(
            Attachment source,
            Config environment,
            File inputFile,
            File outputDir,
            Document4 options,
            BiConsumer<Float, String> progressListener,
            boolean keepOriginal,
            String title,
            String signature,
            String author,
            String owner,
            Date createdDate,
            String user,
            boolean strict,
            Matrix2 metadata) {
        this();
        this.source = source;
        this.environment = environment;
        this.inputFile = Objects.requireNonNull(inputFile);
        this.outputDir = outputDir;
        this.options = options;
        this.progressListener = progressListener;
        this.keepOriginal = keepOriginal;
        this.title = title;
        this.signature = signature;
        this.author = author;
        this.owner = owner;
        this.createdDate = createdDate;
        this.user = user;
        this.strict = strict;
        this.metadata = metadata;
    }

    /**
     * Variant that takes a ready payload, so export() skips Archiver; author stays null and strict
     * false.
     */
    public ExportJob(
            Attachment source,
            byte[] data,
            Config environment,
            File inputFile,
            File outputDir,
            Document4 options,
            BiConsumer<Float, String> progressListener,
            boolean keepOriginal,
            String title,
            String signature,
            String owner,
            Date createdDate,
            String user,
            Matrix2 metadata) {
        this();
        this.source = source;
        this.data = data;
        this.environment = environment;
        this.inputFile = Objects.requireNonNull(inputFile);
        this.outputDir = outputDir;
        this.options = options;
        this.progressListener = progressListener;
        this.keepOriginal = keepOriginal;
        this.title = title;
        this.signature = signature;
        this.owner = owner;
        this.createdDate = createdDate;
        this.user = user;
        this.metadata = metadata;
    }

    /**
     * Creates the progress logger with ActionHandler2.showProgress, passing -1 as the progress
     * value; both other constructors run this first.
     */
    public ExportJob() {
        logger = ActionHandler2.showProgress(strings[9], strings[32], -1F);
        ready = true;
    }

    /**
     * Blocks the caller until export() finishes. Returns false when the export fails, when the
     * thread is interrupted (the interrupt flag is set again), or when export() throws, which
     * arrives as ExecutionException and is logged, not rethrown.
     */
    public boolean execute() {
        // Document3 sources count their items first, using a fresh counter that starts at zero.
        if (source instanceof Document3) {
            ((Document3) source).countItems(new AtomicLong(0L), 1);
        }
        // The header must exist before the async task starts, because export() passes it on to
        // verification.
        buildHeader();
        CompletableFuture<Boolean> future = executeAsync();
        boolean result = false;
        try {
            result = future.get();
            if (!result) {
                logger.info(strings[17]);
            }
        } catch (InterruptedException e) {
            String s = Arrays.toString(e.getStackTrace());
            logger.error(s);
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            logger.error(Log.getStackTrace(e));
        }
        return result;
    }

    /**
     * Adds each optional transform as a labelled line after the metadata block; both the first and
     * the border line come from options.getMatrix(false).
     */
    private void buildHeader() {
        if (!withHeader) {
            header = "";
            return;
        }
        header = buildMetadata();
        Matrix2 transform = null;
        if (options != null) {
            transform = options.getMatrix(false);
        }
        if (transform != null) {
            header += strings[19] + Angles.formatTransform(transform) + strings[8];
        }
        Matrix2 borderTransform = null;
        if (options != null) {
            borderTransform = options.getMatrix(false);
        }
        if (borderTransform != null) {
            header += strings[25] + Angles.formatTransform(borderTransform) + strings[27];
        }
        // The combined line merges the border transform with the content matrix, and only when at
        // least one of the two earlier lines was added.
        if (transform != null || borderTransform != null) {
            Matrix2 contentTransform = null;
            if (options != null) {
                contentTransform = options.getContentMatrix(false);
            }
            Matrix2 summarisedTransform = Angles.combine(new Matrix2[]{borderTransform, contentTransform});
            header += strings[33] + Angles.formatTransform(summarisedTransform) + strings[27];
        }
        if (metadata != null) {
            header += strings[7] + Angles.formatTransform(metadata) + strings[27];
        }
    }

    @NonNull
    private String buildMetadata() {
        if (environment == null) {
            this.environment = Config.getInstance();
        }
        String exportVersion = environment.getExportVersion();
        String exportLibraryVersion = environment.getWriterVersion();
        Date d = this.createdDate;
        String date = DateFormatter.format(d, strings[15]);
        String result = "";

        result += strings[28] + user + strings[16] + DebugFlags.getHostName() + strings[27];
        String editorVersion = PreferencesStore.getBuild().getNumber();
        result += strings[0] + editorVersion + strings[27];
        result += strings[1] + exportVersion + strings[27];
        result += strings[26] + owner + strings[27];
        result += strings[2] + exportLibraryVersion + strings[27];
        result += strings[29] + date + strings[27];
        if (options != null) {
            result += strings[3] + options.getName() + strings[27];
            result += strings[22] + options.nameSuffix(true) + strings[27];
        }
        result += strings[10] + source.getTitle() + strings[27];
        result += strings[4] + source.getPath() + strings[27];
        Date now = new Date();
        Date creationDate = source.getCreationDate();
        // Missing source dates fall back to the current time; dates are written as epoch
        // milliseconds.
        if (creationDate == null) {
            creationDate = now;
        }
        result += strings[23] + creationDate.getTime() + strings[27];
        Date modDate = source.getLastModifiedDate() != null ? source.getLastModifiedDate() : now;
        result += strings[5] + modDate.getTime() + strings[27];

        result += strings[20] + FeatureFlag.Sharing2All.d() + strings[27];
        String t1 = title != null ? title : "";
        result += strings[12] + t1 + strings[27];
        result += strings[13] + signature + strings[27];
        return result;
    }

    /**
     * supplyAsync with no executor runs export() on ForkJoinPool.commonPool().
     */
    private CompletableFuture<Boolean> executeAsync() {
        return CompletableFuture.supplyAsync(this::export);
    }

    private boolean export() {
        Attachment drawable = source;
        if (drawable == null) {
            return false;
        }
        WindowManager wm = WindowManager.current();
        // The logger is a BiConsumer<Float,String> and takes over as progress listener; the field
        // itself is overwritten, so later calls keep using the logger.
        if (progressListener == null) {
            progressListener = logger;
        }
        FileFormat format = Formats.TEXT;
        // The output folder takes the input's base name; for example, input /docs/report.txt with
        // no outputDir gives folder /docs/report.
        String baseName = FilenameUtils.getBaseName(inputFile.getName());
        if (Lists.isEmpty(FilenameUtils.getExtension(inputFile.getName()))) {
            Formats.TEXT_FILES.getExtension();
        }
        File parent = inputFile.getParentFile();
        // An outputDir whose absolute path is empty counts as unset.
        if (outputDir != null && !outputDir.getAbsolutePath()
                .equals("")) {
            parent = outputDir;
        }
        File output = new File(parent, baseName);

        AppPaths.createFolder(output.toPath(), false);
        if (data == null) {
            data = Archiver.exportData(
                            drawable,
                            true,
                            drawable instanceof Constrainable,
                            wm != null ? wm.getUserName() : "",
                            output.toPath(),
                            baseName,
                            format,
                            signature,
                            author,
                            wm,
                            keepOriginal,
                            progressListener,
                            encrypt,
                            strict,
                            false);
        }
        // The payload file goes inside the folder, named with the base name plus the format's
        // extension, such as /docs/report/report followed by the TEXT extension.
        String p = output.toPath() + File.separator + baseName + format.getExtension();
        File fo = new File(p);
        // Write failures are only logged, and the flow goes on to the data check and verification.
        try (FileOutputStream outputStream = new FileOutputStream(fo)) {
            outputStream.write(data);
        } catch (FileNotFoundException e) {
            Log.LOGGER.error(strings[30]);
            Log.LOGGER.error(Log.getStackTrace(e));
        } catch (IOException e) {
            Log.LOGGER.error(strings[21]);
            Log.LOGGER.error(Log.getStackTrace(e));
        }
        if (data == null) {
            if (logger != null) {
                logger.error(strings[18]);
            }
            Log.LOGGER.error(strings[14]);
            return false;
        }
        return verifyAndMove(drawable, true, data, header, inputFile, output, logger);
    }

    /**
     * Returns false when path registration or folder preparation throws, or when Verifier rejects
     * the folder; otherwise true, unless moving the sibling file fails.
     */
    private static boolean verifyAndMove(
            @NonNull Attachment source,
            boolean instance,
            byte[] data,
            String header,
            @NonNull File inputFile,
            @NonNull File output,
            ScanProgress logger) {
        boolean verified = true;
        ExtensionFileMatcher extension = new ExtensionFileMatcher(FilenameUtils.getExtension(inputFile.getName()));
        // Inputs whose extension matcher takes no extension fall back to the text-file matcher.
        if (Lists.takesNoExtension(extension)) {
            extension = Formats.TEXT_FILES;
        }
        File parent = inputFile.getParentFile();

        try {
            if (instance) {
                // Export paths are registered for the source itself when it is Constrainable, and
                // for each model item when it is a Document3, all against the same path built from
                // strings[11].
                Path path = Paths.get(strings[11]);
                HashMap structure = new HashMap<>();
                if (source instanceof Constrainable) {
                    ((Constrainable) source).addExportPath(structure, inputFile, output.toPath(), path);
                }
                if (source instanceof Document3) {
                    ((Document3) source).forEachModelItem(document -> document.addExportPath(structure, inputFile, output.toPath(), path));
                }
            }
            if (source != null) {
                Archiver.prepareFolder(source, output);
            }
        } catch (Exception e) {
            if (logger != null) {
                logger.error(strings[6]);
            }
            Log.LOGGER.error(Log.getStackTrace(e));
            return false;
        }
        // Verification has to run while the folder still exists, because it is deleted right
        // after.
        Boolean passed = Verifier.isExported(
                output.toPath()
                        .toAbsolutePath(),
                header,
                extension);
        // The working folder is deleted whether or not verification passed.
        if (output.exists()) {
            AppPaths.delete(output.toPath(), true);
        }
        if (!passed) {
            if (logger != null) {
                logger.error(strings[31] + output);
            }
            return false;
        }
        // A file named as the folder path plus the matcher's text form, such as /docs/report
        // followed by the extension, is moved next to the input and replaces any file already
        // there.
        File legacy = new File(output.getAbsolutePath() + extension);
        if (legacy.exists()) {
            File metaDestination = new File(parent, legacy.getName());
            try {
                Files.move(legacy.toPath(), metaDestination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                verified = false;
                if (logger != null) {
                    logger.error(strings[24] + metaDestination.toPath());
                }
                Log.LOGGER.error(Log.getStackTrace(e));
            }
        }
        return verified;
    }

    /**
     * done is read and written only through this pair; execute() does not set it.
     */
    public boolean getDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
