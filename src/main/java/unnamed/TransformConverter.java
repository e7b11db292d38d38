/*
 * The first argument is the data file and the second is the transform file. The data file is
 * copied, under its own name, into a directory that is either the third argument or a fixed-name
 * folder beside the data file. The transform file's text lines become a rotation plus a
 * translation in a Matrix2, which TransformedFile then applies to the copy. The messages table is
 * filled in a static block before main runs, and every exit path ends in System.exit.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;

import geom.Matrix2;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;

// Command-line tool that reads a transform from a file and applies it to a copy of a data file

public class TransformConverter {
    /**
     * The data file from the first argument; it is copied and is not changed here.
     */
    private Path sourcePath;
    /**
     * The transform file, from the second argument.
     */
    private Path inputPath;
    /**
     * The copy that receives the transform.
     */
    private Path outputPath;

    /**
     * Holds 21 entries; the two blocks together must yield exactly that many segments, or the
     * store into strings overflows.
     */
    private static final String[] messages;

    static {
        String[] strings = new String[21];
        int count = 0;
        // Strings are stored as length-prefixed segments in two encoded blocks
        String block = "";
        int blockLength = block.length();
        int segmentLength = 8;
        int pos = -1;
        do {
            pos++;
            // pos starts at -1 and is incremented first, so every later pass steps over the length
            // character. The first segment is block[0..8); pos becomes 8; the character at 8 gives
            // the next length n; the next segment is block[9..9+n).
            strings[count++] = decode(block.substring(pos, pos + segmentLength), 30);
            pos += segmentLength;
            if (pos < blockLength) {
                segmentLength = block.charAt(pos);
            }
        } while (pos < blockLength);
        block = "";
        blockLength = block.length();
        segmentLength = 16;
        pos = -1;
        do {
            pos++;
            // Same layout as the first block, but the first segment is 16 characters long and the
            // key is 23.
            strings[count++] = decode(block.substring(pos, pos + segmentLength), 23);
            pos += segmentLength;
            if (pos < blockLength) {
                segmentLength = block.charAt(pos);
            }
        } while (pos < blockLength);
        messages = strings;
    }

    private static String decode(String segment, int key) {
        char[] chars = segment.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 77;
                    break;
                case 1:
                    mask = 20;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 76;
                    break;
                case 4:
                    mask = 127;
                    break;
                case 5:
                    mask = 71;
                    break;
                default:
                    mask = 46;
                    break;
            }
            // Each character is XORed with key ^ mask, and the mask repeats every seven positions,
            // so one function decodes both blocks by taking the key as a parameter.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        } while (++i < chars.length);
        return new String(chars).intern();
    }

    public TransformConverter(Path sourcePath, Path inputPath, Path outputPath) {
        this.sourcePath = sourcePath;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    /**
     * Only the error path waits on the console before exiting with status 1; success exits with 0
     * immediately.
     */
    private static void exit(InputStream in, boolean err) {
        if (err) {
            ConsoleInput.pause(in, messages[9]);
            System.exit(1);
        } else {
            System.exit(0);
        }
    }

    /** @return whether the data file was written with the transform */
    private boolean convert() {
        Matrix2 m;
        try {
            m = readTransform(inputPath.toFile());
            // When the target is the source itself, the copy is skipped and the transform is
            // written in place.
            if (!outputPath.equals(sourcePath)) {
                Files.copy(sourcePath, outputPath, StandardCopyOption.REPLACE_EXISTING);
            }
            TransformedFile tile = new TransformedFile(outputPath);
            tile.applyTransform(m);
            return true;
        } catch (IOException | ParseException e) {
            // Read, copy and parse failures are logged and turned into false, so main reports the
            // failure through its err flag.
            Log.logger.error(messages[11]);
            Log.logger.error(Log.describe(e));
            return false;
        }
    }

    /** The transform with its translation in millimetres, as transform files give it, from metres. */
    static Matrix2 convert(Matrix2 transform) {
        Matrix2 converted = new Matrix2(transform);
        Vector3d translation = new Vector3d();
        converted.get(translation);
        // For example, a translation of (1.5, 0, -0.25) m becomes (1500, 0, -250); this reverses
        // the 0.001 scaling in readTransform.
        translation.scale(1000);
        converted.setTranslation(translation);
        return converted;
    }

    private static Matrix2 readTransform(File transformDat) throws ParseException, FileNotFoundException, IOException {
        Matrix2 m;
        try (InputStream inStream = new BufferedInputStream(new FileInputStream(transformDat))) {
            // The mark lets the stream be rewound after peeking at up to four bytes; for a shorter
            // file the missing header bytes stay zero and match no mark.
            inStream.mark(4);
            byte[] header = new byte[4];
            inStream.read(header);
            // The file may begin with a byte order mark
            Charset cs = Charset.forName(messages[8]);
            int skip = 0;
            // UTF-8: EF BB BF
            if (header[0] == (byte) 0xEF && header[1] == (byte) 0xBB && header[2] == (byte) 0xBF) {
                System.out.println(messages[4]);
                skip = 3;
            }
            // UTF-16: FE FF (big endian) or FF FE (little endian)
            if (header[0] == (byte) 0xFE && header[1] == (byte) 0xFF) {
                System.out.println(messages[13]);
                // A two-byte UTF-16 mark decodes to a single character, so one character of the
                // reader is skipped.
                skip = 1;
                cs = Charset.forName(messages[0]);
            }
            // UTF-16: FF FE
            if (header[0] == (byte) 0xFF && header[1] == (byte) 0xFE) {
                System.out.println(messages[16]);
                skip = 1;
                cs = Charset.forName(messages[2]);
            }
            inStream.reset();
            // Decode with the chosen charset and skip the byte order mark, if any
            BufferedReader csReader = new BufferedReader(new InputStreamReader(inStream, cs));
            if (skip > 0) {
                csReader.skip(skip);
            }
            String one = readNonBlankLine(csReader);
            // Splitting on one space means a run of spaces yields empty tokens, so the count check
            // fails and an IOException is thrown.
            String[] tokens = one.split(" ");
            if (tokens.length != 3) {
                throw new IOException(messages[17] + one);
            }
            Vector3d vTranslation = new Vector3d(NumberParser.parse(tokens[0]).doubleValue(),
                    NumberParser.parse(tokens[1]).doubleValue(), NumberParser.parse(tokens[2]).doubleValue());
            // The file gives the translation in millimetres; for example, "1500 0 -250" becomes
            // (1.5, 0, -0.25).
            vTranslation.scale(0.001f);
            String two = readNonBlankLine(csReader);
            tokens = two.split(" ");
            if (tokens.length != 3) {
                throw new IOException(messages[18] + two);
            }
            // The second line is the rotation axis.
            Vector3d vX = new Vector3d(NumberParser.parse(tokens[0]).doubleValue(),
                    NumberParser.parse(tokens[1]).doubleValue(), NumberParser.parse(tokens[2]).doubleValue());
            String vYtoVZ = readNonBlankLine(csReader);
            // The third line holds a single number, used as the rotation angle about that axis;
            // vecmath treats it as radians.
            double angleXtoY = NumberParser.parse(vYtoVZ).doubleValue();
            AxisAngle4d axisAngle = new AxisAngle4d(vX, angleXtoY);
            Matrix3d matrix3d = new Matrix3d();
            matrix3d.set(axisAngle);
            m = new Matrix2();
            m.set(matrix3d);
            // The rotation is set before the translation, and the translation is kept in metres in
            // the result.
            m.setTranslation(vTranslation);
        }
        return m;
    }

    // Returns the next trimmed line that is neither empty nor starts with the skipped prefix
    private static String readNonBlankLine(BufferedReader stream) throws IOException {
        String line;
        do {
            line = stream.readLine().trim();
        } while (Lists.isEmpty(line) || line.startsWith(""));
        return line;
    }

    public static void main(String[] args) {
        // Only tested for null at the end: when it is non-null, an extra message is printed even
        // on success.
        Settings[] base = DiskRoots.getCachedKeys();
        System.out.println(messages[3]);
        final InputStream defaultInput = System.in;
        Settings[] bridges = base;
        boolean err = false;
        Path input, output, outputFile, backupData;
        input = output = outputFile = backupData = null;
        try {
            String test = "";
            String imgFilter = test;
            test = "";
            String dataFilter = test;
            final String outDir = messages[5];
            if (args.length >= 2) {
                test = args[0];
                String out = args[1];
                System.out.print(new StringBuilder(messages[15]).append(test).append(" ").append(out).toString());
                input = Paths.get(test);
                output = Paths.get(out);
                if (args.length >= 3) {
                    test = args[2];
                    backupData = Paths.get(test);
                    System.out.print(" " + test);
                }
            } else {
                System.out.println(messages[12]);
                // exit calls System.exit, so no code after this runs with input and output still
                // null.
                exit(defaultInput, true);
            }
            if (!(output.toFile().exists())) {
                System.out.println(messages[20] + output);
                exit(defaultInput, true);
            }
            if (!(input.toFile().exists())) {
                System.out.println(messages[19] + input);
                exit(defaultInput, true);
            }
            Path inputFile = input.getFileName();
            if (backupData == null) {
                // With no third argument, the directory defaults to a folder with a fixed name
                // beside the data file.
                backupData = Paths.get(input.toAbsolutePath().getParent().toString(), outDir);
            }
            // Append the input filename
            outputFile = Paths.get(backupData.toString(), inputFile.toString());
            // Create the output directory if needed
            if (!(backupData.toFile().exists())) {
                // If the directory cannot be created, err is set and the conversion is skipped.
                if (!backupData.toFile().mkdirs()) {
                    System.out.println(messages[7] + backupData);
                    err = true;
                }
            }
            if (!err) {
                // Argument order matters: the data file is the copy source, the second argument is
                // read as the transform, and outputFile is the target.
                err = !new TransformConverter(input, output, outputFile).convert();
                Guard.apply(input, false);
                Guard.apply(outputFile, false);
            }
        } catch (Exception e) {
            // Any unexpected exception, including one from the constructor or Guard, is reported
            // and ends in an error exit.
            err = true;
            System.err.println(messages[6] + e.getMessage() + messages[1] + e.getStackTrace());
        }
        if (!err) {
            System.out.println(messages[14] + outputFile);
        }
        if (err || bridges != null) {
            System.out.println(messages[10]);
        }
        // The error path pauses for console input before exiting with status 1.
        exit(defaultInput, err);
    }
}
