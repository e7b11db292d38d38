package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

public class MainTool {

    private static final String[] strings;

    static {
        String[] decoded = new String[8];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char segmentLength = '\u0012';
        int offset = -1;
        int key = 59;
        boolean secondBlob = false;
        // Two blobs of length-prefixed segments, each XOR-encoded with its own key
        while (true) {
            offset++;
            char[] chars = blob.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0: {
                        mask = 123;
                        break;
                    }
                    case 1: {
                        mask = 33;
                        break;
                    }
                    case 2: {
                        mask = 76;
                        break;
                    }
                    case 3: {
                        mask = 83;
                        break;
                    }
                    case 4: {
                        mask = 107;
                        break;
                    }
                    case 5: {
                        mask = 90;
                        break;
                    }
                    default: {
                        mask = 114;
                    }
                }
                chars[pos] = (char)(chars[pos] ^ (key ^ mask));
                ++pos;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset < blobLength) {
                segmentLength = blob.charAt(offset);
                continue;
            }
            if (secondBlob) {
                break;
            }
            secondBlob = true;
            blob = "";
            blobLength = "".length();
            segmentLength = '\u000f';
            offset = -1;
            key = 47;
        }
        strings = decoded;
    }

    public static void main(String... args) throws IOException {

        boolean dropOn = FeatureFlags.primary();

        Log.initialize(Paths.get(""));

        MainTool jpegConverter = new MainTool();

        System.out.printf(strings[5], args.length);
        // Without the flag the first argument is read before the length is checked
        boolean checkLength = dropOn;
        for (int index = 0; ; index++) {
            if (checkLength && index >= args.length) {
                break;
            }
            checkLength = true;
            String arg = args[index];

            System.out.printf(strings[6], arg);

            Path path = Paths.get(arg);
            if (path.toFile().isDirectory()) {
                jpegConverter.processDirectory(path);
                if (dropOn) {
                    continue;
                }
            }
            jpegConverter.processFile(path);
        }

        System.out.println(strings[0]);

        ConsoleInput.awaitInput(System.in, strings[3]);
        System.exit(0);
    }

    void processDirectory(Path dirPath) throws IOException {
        try (Stream<Path> paths = Files.walk(dirPath)) {
            paths.forEach(Lists.unchecked(this::processFile));
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }

    void processFile(Path filePath) throws IOException {
        boolean flag = FeatureFlags.secondary();
        ImageFormat sourceImageFormat = ImageFormat.fromPath(filePath.toString());
        File sourceFile = filePath.toFile();
        if (sourceImageFormat == ImageFormat.UNKNOWN || !sourceFile.exists()) {
            System.out.printf(strings[2], filePath.toString());
            return;
        }
        ImageFormat targetImageFormat;
        if (sourceImageFormat.hasAlternateTarget()) {
            System.out.printf(strings[7], filePath.toString());
            targetImageFormat = sourceImageFormat.alternateTarget();
            if (flag) {
                System.out.printf(strings[1], filePath.toString());
                targetImageFormat = sourceImageFormat.defaultTarget();
            }
        } else {
            System.out.printf(strings[1], filePath.toString());
            targetImageFormat = sourceImageFormat.defaultTarget();
        }
        File targetFile = targetImageFormat.targetFile(filePath.toFile(), true);
        ImageWriter.write(sourceFile, targetFile);
        System.out.println(strings[4]);
        if (flag) {
            System.out.printf(strings[2], filePath.toString());
        }
    }
}
