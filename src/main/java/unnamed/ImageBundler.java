package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JTextArea;

public class ImageBundler
{
    private static final int WHITE_RGB = 16777215;
    private static final int RGB_MASK = 16711422;
    private static final byte[] HEADER;

    public static JTextArea log;
    private static final String NEWLINE = "\n";
    private Path tempDir;

    private static final String[] messages;
    static {
        String[] parts = new String[39];
        int partIndex = 0;
        String seed = "";
        int seedLen = seed.length();
        char chunkLen = 16;
        int pos = -1;

        // Decode the chunks of the first seed with key 3, then those of the second seed with key 88
        outer:
        while (true) {
            int key = 3;
            pos++;
            String chunk = seed.substring(pos, pos + chunkLen);
            boolean secondSeed = false;
            while (true) {
                char[] buf = chunk.toCharArray();
                int len = buf.length;
                int p = 0;
                do {
                    int mask;
                    switch (p % 7) {
                        case 0:
                            mask = 84;
                            break;
                        case 1:
                            mask = 70;
                            break;
                        case 2:
                            mask = 96;
                            break;
                        case 3:
                            mask = 63;
                            break;
                        case 4:
                            mask = 32;
                            break;
                        case 5:
                            mask = 63;
                            break;
                        default:
                            mask = 60;
                            break;
                    }
                    buf[p] = (char) (buf[p] ^ (key ^ mask));
                    p++;
                } while (p < len);
                parts[partIndex++] = new String(buf).intern();

                // Move to the next chunk; its length is stored in front of it
                pos += chunkLen;
                if (pos < seedLen) {
                    chunkLen = seed.charAt(pos);
                    if (!secondSeed)
                        continue outer;
                } else {
                    if (secondSeed)
                        break outer;
                    seed = "";
                    seedLen = seed.length();
                    chunkLen = 6;
                    pos = -1;
                }
                key = 88;
                pos++;
                chunk = seed.substring(pos, pos + chunkLen);
                secondSeed = true;
            }
        }

        messages = parts;
        HEADER = new byte[] {};
        log = new JTextArea();
    }

    public BufferedImage readImage(String filePath)
    {
        long startTime = System.currentTimeMillis();
        try
        {
            BufferedImage image = ImageIO.read(new File(filePath));
            if(log!=null)
                log.append(messages[7] + filePath + messages[29] + (System.currentTimeMillis() - startTime) + messages[31] + NEWLINE);
            return image;
        }
        catch(IOException e)
        {
            Log.logger.debug(Log.format(e));
        }
        return null;
    }

    public byte[] readBytes(String filePath)
    {
        long startTime = System.currentTimeMillis();
        try
        {
            byte[] fileBytes = Files.readAllBytes(Paths.get(filePath) );
            if(log!=null)
                log.append(messages[36] + filePath + messages[29] + (System.currentTimeMillis() - startTime) + messages[31] + NEWLINE);
            return fileBytes;
        }
        catch(Exception e)
        {
            Log.logger.debug(Log.format(e));
        }
        return null;
    }

    public void writeImage(BufferedImage image, String filePath)
    {
        long startTime = System.currentTimeMillis();
        ImageWriter.write(image, filePath, ImageFormat.PNG);
        if(log!=null)
            log.append(messages[13] + filePath + messages[22] + (System.currentTimeMillis()-startTime) + messages[20] + NEWLINE);
    }

    public void writeBytes(byte[] bytes, String file)
    {
        long startTime = System.currentTimeMillis();
        try
        {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.close();
        }
        catch(Exception e)
        {
            Log.logger.debug(Log.format(e));
        }
        if(log!=null)
            log.append(messages[8] + file + messages[29] + (System.currentTimeMillis() - startTime) + messages[31] + NEWLINE);
    }

    public static BufferedImage decodeImage(byte[] bytes)
    {
        BufferedImage image = null;
        try
        {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        }
        catch(IOException e)
        {
            Log.logger.debug(Log.format(e));
        }
        return image;
    }

    public static byte[] encodePng(BufferedImage image)
    {
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(image, ImageFormat.PNG.getFormatName(), baos);
            baos.flush();
            byte[] imageBytes = baos.toByteArray();
            baos.close();
            return imageBytes;
        }
        catch(IOException e)
        {
            Log.logger.debug(Log.format(e));
        }
        return null;
    }

    private byte[] embedDimensions(byte[] fileBytes, int height, int width)
    {
        long startTime = System.currentTimeMillis();
        byte[] output = new byte[fileBytes.length];
        byte[] heightBytes = ByteBuffer.allocate(4).putInt(height).array();
        byte[] widthBytes = ByteBuffer.allocate(4).putInt(width).array();

        // Insert first two bytes for height and width
        System.arraycopy(heightBytes, 0, output, 0, 2); // first two height bytes
        System.arraycopy(widthBytes,  0, output, 2, 2); // first two width bytes

        // Insert rest
        System.arraycopy(heightBytes, 2, output, 4, 2); // second two height bytes
        System.arraycopy(widthBytes,  2, output, 6, 2); // second two width bytes

        System.arraycopy(fileBytes, HEADER.length, output, HEADER.length, fileBytes.length - HEADER.length);
        if(log!=null)
            log.append(messages[33] + (System.currentTimeMillis() - startTime) + messages[31] + NEWLINE);
        return output;
    }

    private byte[] restoreHeader(byte[] fileBytes)
    {
        long startTime = System.currentTimeMillis();
        try
        {
            byte[] output = new byte[fileBytes.length];
            System.arraycopy(HEADER, 0, output, 0, HEADER.length);
            System.arraycopy(fileBytes, HEADER.length, output, HEADER.length, fileBytes.length - HEADER.length);
            if(log!=null)
                log.append(messages[30] + (System.currentTimeMillis() - startTime) + messages[31] + NEWLINE);
            return output;
        }
        catch(Exception e)
        {
            Log.logger.debug(Log.format(e));
        }
        return null;
    }

    public Dimension readDimensions(byte[] fileBytes)
    {
        byte[] heightBytes = new byte[4];
        byte[] widthBytes = new byte[4];

        // Fill bytes arrays
        System.arraycopy(fileBytes, 0, heightBytes, 0, 2); // Get first two height bytes
        System.arraycopy(fileBytes, 2, widthBytes,  0, 2); // Get first two width bytes
        System.arraycopy(fileBytes, 4, heightBytes, 2, 2); // Get second two height bytes
        System.arraycopy(fileBytes, 6, widthBytes,  2, 2); // Get second two width bytes

        // Wrap bytes to ints
        int height = ByteBuffer.allocate(4).put(heightBytes).getInt(0);
        int width = ByteBuffer.allocate(4).put(widthBytes).getInt(0);

        return new Dimension(width, height);
    }

    /**
     *
     * @param alphaImage The alpha channel image
     * @param colorShiftedRgb The RGB channels image
     * @param black The mask image; white pixels mark uncolored instanced texels
     * @return The merged image
     */
    private BufferedImage mergeChannels(BufferedImage alphaImage, BufferedImage colorShiftedRgb, BufferedImage black)
    {
        int imageHeight = alphaImage.getHeight();
        int imageWidth = alphaImage.getWidth();
        int mainRgb, alphaRgb;

        BufferedImage image = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);

        long startTime = System.currentTimeMillis();

        for (int y = 0; y < imageHeight; y++)
        {
            for (int x = 0 ; x < imageWidth; x++)
            {
                mainRgb = colorShiftedRgb.getRGB(x, y); // Color channels image
                alphaRgb = alphaImage.getRGB(x, y);
                if((black.getRGB(x, y) & WHITE_RGB) == WHITE_RGB)
                    mainRgb = (mainRgb & RGB_MASK); // Uncolored instanced texture
                else
                    mainRgb |= 1; // Colored texture
                image.setRGB(x, y, (mainRgb & WHITE_RGB) | ((alphaRgb & 0xFF) << 24));
            }
        }

        if(log!=null)
            log.append(messages[14] + (System.currentTimeMillis() - startTime) + messages[31] + NEWLINE);
        return image;
    }

    /**
     * Split the packed input image into an image with its RGB channels and a separate greyscale alpha channel
     * @param packed The input image to split
     * @param rgb The RGB channels output image
     * @param alpha The greyscale alpha channel image output
     */
    private void splitChannels(BufferedImage packed, BufferedImage rgb, BufferedImage alpha)
    {
        int imageHeight = packed.getHeight();
        int imageWidth = packed.getWidth();
        int aChannel;

        // Output alpha : the raw alpha channel
        byte[] alphaData = ((DataBufferByte) alpha.getRaster().getDataBuffer()).getData();

        long startTime = System.currentTimeMillis();

        for(int y = 0; y < imageHeight; y++)
            for(int x = 0; x < imageWidth; x++)
            {
                // Get A channel, mask with 0xFF to drop the sign-extended bits
                aChannel = packed.getRGB(x, y);
                aChannel = aChannel >> 24;
                aChannel = aChannel & 0xFF;

                // Remove A channel for rgb channel image
                rgb.setRGB(x, y, ((packed.getRGB(x, y) >> 16) & 0xFF) << 16 | ((packed.getRGB(x, y) >> 8) & 0xFF) << 8 | (packed.getRGB(x, y) & 0xFF));

                // Set A channel in the greyscale alpha image
                alphaData[x + (y*imageWidth)] = (byte) (aChannel);

            }
        alpha.getRaster().setDataElements(0, 0, imageWidth, imageHeight, alphaData);

        if(log!=null)
            log.append(messages[15] + (System.currentTimeMillis() - startTime) + messages[31] + NEWLINE);
    }

    /**
     * Create the instance mask for instanced textures
     * @param packed Entire packed image bytes
     */
    private BufferedImage extractMask(byte[] packed)
    {
        long startTime = System.currentTimeMillis();
        BufferedImage image = decodeImage(packed);
        BufferedImage returnImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);

        int imageHeight = image.getHeight();
        int imageWidth = image.getWidth();

        // Pixels with the lowest bit of every channel cleared become white
        for(int y = 0; y < imageHeight; y++)
            for(int x = 0; x < imageWidth; x++)
                if((image.getRGB(x, y) & 65793) == 0)
                    returnImage.setRGB(x, y, WHITE_RGB);

        if(log!=null)
            log.append(messages[26] + (System.currentTimeMillis() - startTime) + messages[31] + NEWLINE);

        return returnImage;
    }

    private void deleteFiles(String textureDirPath, String[] filesArray)
    {
        for (int i = 0; i < filesArray.length; i++)
        {
            if(!filesArray[i].contains(messages[3] ) && !filesArray[i].contains(messages[6]))
            {
                File file = new File(textureDirPath + "" + filesArray[i]);
                if(file.delete())
                {
                    if(log!=null)
                        log.append(messages[34] + file.getAbsolutePath() + NEWLINE);
                }
                else
                {
                    if(log!=null)
                        log.append(messages[10] + file.getAbsolutePath() + NEWLINE);
                }
            }

        }
    }

    /**
     * Merge the color, alpha and mask images in the directory into packed images in the same directory
     * @param textureDir Path to texture directory
     */
    public void mergeDirectory(File textureDir)
    {

        String[] fileNames = textureDir.list();
        String textureDirPath = textureDir.getAbsolutePath();
        boolean deletedFiles = false;
        BufferedImage colorImage, alphaImage, maskImage;
        String outputFileName = "";
        String thisTexture = "";
        int height = 0, width = 0;
        // Two passes; the second one uses an extra name suffix
        for(int j = 0; j < 2; j++)
        {
            if(j==1)
                thisTexture = messages[11];

            colorImage = null;
            alphaImage = null;
            maskImage = null;

            // Merge each texture in the folder
            for(int i = 0; i < fileNames.length; i++)
            {
                if(fileNames[i].contains(messages[19] + thisTexture + ""))
                {
                    outputFileName = fileNames[i].subSequence(0, fileNames[i].indexOf(messages[16] + thisTexture + "")).toString();
                    colorImage = readImage(textureDirPath + "" + fileNames[i]);
                }

                    if(fileNames[i].contains(messages[37] + thisTexture + ""))
                        maskImage = readImage(textureDirPath + "" + fileNames[i]);

                    if(fileNames[i].contains(messages[27] + thisTexture + ""))
                        alphaImage = readImage(textureDirPath + "" + fileNames[i]);
            }

            if(alphaImage == null || colorImage == null || maskImage == null)
                continue;

            // Merge rgb and alpha channel textures
            height = colorImage.getHeight();
            width = colorImage.getWidth();
            byte[] packedBytes = embedDimensions(encodePng(mergeChannels(alphaImage, colorImage, maskImage)), height, width);

            if(packedBytes != null)
            {
                writeBytes(packedBytes, textureDirPath + "" + outputFileName + thisTexture + messages[18]);
                deletedFiles = true;
            }
            else
                deletedFiles = false;

        }
        if(deletedFiles)
            deleteFiles(textureDirPath, fileNames);

        if(log!=null)
            log.append(messages[28] + textureDir + NEWLINE);
    }

    /**
     * Split all packed images in the directory into color, alpha and mask images
     * @param textureDir Path to texture directory
     */
    public void splitDirectory(File textureDir)
    {
        String textureDirPath = textureDir.getAbsolutePath(); // Get texture dir name
        String[] fileNames = textureDir.list(); // Get texture names list

        BufferedImage image;
        BufferedImage rgbImage;
        BufferedImage alphaImage;

        String baseName = "";

        for(int i = 0; i < fileNames.length; i++)
        {
            if(fileNames[i].endsWith(messages[24]))
            {
                // Get the base file name
                baseName = fileNames[i].subSequence(0, fileNames[i].indexOf(messages[6])).toString();

                // Assemble full file names
                String colorFileName = textureDirPath + "" + baseName + messages[17];
                String alphaFileName = textureDirPath + "" + baseName + messages[25];
                String maskFileName = textureDirPath + "" + baseName + messages[23];

                // Read decoded bytes into image and split into rgb and alpha channels
                byte[] packedBytes = readBytes(textureDirPath + "" + fileNames[i]);
                packedBytes = restoreHeader(packedBytes);
                image = decodeImage(packedBytes);
                rgbImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
                alphaImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
                splitChannels(image, rgbImage, alphaImage);

                // Write the color, alpha and mask images
                writeImage(rgbImage, colorFileName);
                writeImage(alphaImage, alphaFileName);
                writeImage(extractMask(packedBytes), maskFileName);
            }

        }
        if(log!=null)
            log.append(messages[4] + textureDir + NEWLINE);
    }

    /**
     * Copy the matching subdirectory of inputDir and collect the files of its subdirectories
     */
    public ArrayList<File> collectOutputs(File inputDir)
    {
        ArrayList<File> files = new ArrayList<File>();
        String[] topDirList = inputDir.list();
        String rootDirPath = "";

        // Find the matching entry of the input directory
        for(int i = 0; i < topDirList.length; i++)
        {
            if(topDirList[i].equals(messages[38]))
            {
                rootDirPath = inputDir.getAbsolutePath() + "" + topDirList[i];
            }
        }


        if(rootDirPath.equals(""))
            return files;

        Path sourceDir = Paths.get(rootDirPath, messages[21]);
        tempDir = Paths.get(rootDirPath, messages[12]);
        copyRecursively(sourceDir.toFile(), tempDir.toFile());

        // List the entries of the source directory
        String[] botDirList = sourceDir.toFile().list();
        Path thisDir;

        // Collect files from each subdirectory
        for(int i = 0; i < botDirList.length; i++)
        {
            thisDir = sourceDir.resolve(botDirList[i]);

            // Skip entries that are not directories
            if(!thisDir.toFile().isDirectory())
                continue;

            if(!thisDir.endsWith(messages[9]))
            {
                Path tempDir = Paths.get(thisDir + messages[35]);

                String[] entries = tempDir.toFile().list();

                for(int j = 0; j < entries.length; j++)
                {
                    // Build the path of each entry's file
                    Path current = tempDir.resolve(entries[j] + messages[32]);

                    log.append(current.toString() + NEWLINE);
                    files.add(current.toFile());
                }
            }
        }
        return files;
    }

    public static void copyRecursively(File src, File dst)
    {
        if(!src.exists())
        {
            if(log!=null)
                log.append(messages[1] + src.getAbsolutePath() + messages[0] + NEWLINE);
            return;
        }

        if(src.isDirectory())
        {
            if(!dst.exists())
            {
                dst.mkdir();
                if(log!=null)
                    log.append(messages[2] + src + messages[5] + dst + NEWLINE);
            }

            String[] files = src.list();

            for (String file : files ) {
                // construct the src and dest file structure
                File srcFile = new File(src, file);
                File destFile = new File(dst, file);
                // recursive copy
                copyRecursively(srcFile, destFile);
            }
        }
        else
        {
            // if file, then copy it
            // Use bytes stream to support all file types
            InputStream in;
            try
            {
                in = new FileInputStream(src);
                OutputStream out = new FileOutputStream(dst);

                byte[] buffer = new byte[1024];

                int length;
                // copy the file content in bytes
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }

                in.close();
                out.close();
            } catch (IOException e) {
                Log.logger.debug(Log.format(e));
            }

        }
    }
}
