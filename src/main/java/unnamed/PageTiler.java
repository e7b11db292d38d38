package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geom.Matrix2;
import geom.Vector3;
import geom.Vector32;

import types.Category;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Date;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * Worker object that gets image data for one source image file and produces
 * many smaller zoomer tiles.
 */
public class PageTiler
{
    private static int overlapPixels;
    private static int resizeMode;
    private static int tileSize;
    private static int previewScale;
    public int gridRows;
    public boolean overlapEnabled;
    public boolean saveIntermediate;
    public int maxWidth;
    private String suffix;
    /**
     * The state of the processing. If set, it receives the progress and the
     * status messages.
     */
    @Nullable
    private AppInfo entry;
    private int reloadCount;
    float progressBase;
    ImageItem owner;
    /**
     * The base destination path of image file output.
     */
    @NonNull
    private Path basePath;
    /**
     * The input source image file.
     */
    @NonNull
    private File sourceFile;
    private int pageIndex;
    /**
     * The image name used for the output directory and file names.
     */
    @NonNull
    private String name;
    public FileTypes settings;
    /**
     * Image filename prefix.
     */
    private String prefix;
    public String title;
    public String subject;
    public int rotation;
    public String keywords;
    public Date date;
    private int margin;
    private int scale;
    /**
     * Opacity (0-255)
     */
    private int opacity;
    public int minWidth;
    private double skew;
    private Vector32 origin;
    /**
     * Axis vector used to build the transform.
     */
    private Vector3 axisX;
    /**
     * Axis vector used to build the transform.
     */
    private Vector3 axisY;
    /**
     * Axis vector used to build the transform.
     */
    private Vector3 axisZ;
    public int minSize;
    /**
     * The message log about how things are going.
     */
    @NonNull
    private ScanProgress log;
    private static String[] strings;
    private static final String[] messages;

    static
    {
        String[] decoded = new String[50];
        int count = 0;
        String[] initial = new String[5];
        String data = "";
        int length = ""
                .length();
        setStrings(initial);
        char chunk = '\u0017';
        int pos = -1;
        outer:
        while (true)
        {
            int key = 19;
            pos++;
            String part = data.substring(pos, pos + chunk);
            int phase = -1;
            while (true)
            {
                char[] chars = part.toCharArray();
                int index = 0;
                // each character is XORed with the key and a 7-step mask
                do
                {
                    int mask;
                    switch (index % 7)
                    {
                        case 0:
                            mask = 102;
                            break;
                        case 1:
                            mask = 53;
                            break;
                        case 2:
                            mask = 97;
                            break;
                        case 3:
                            mask = 49;
                            break;
                        case 4:
                            mask = 90;
                            break;
                        case 5:
                            mask = 105;
                            break;
                        default:
                            mask = 46;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                }
                while (index < chars.length);
                String value = new String(chars).intern();
                switch (phase)
                {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunk) < length)
                        {
                            chunk = data.charAt(pos);
                            break;
                        }
                        messages = decoded;
                        overlapPixels = 0;
                        resizeMode = 0;
                        tileSize = 1024;
                        previewScale = 128;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunk) < length)
                        {
                            chunk = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = ""
                                .length();
                        chunk = '\u0005';
                        pos = -1;
                        break;
                }
                key = 80;
                pos++;
                part = data.substring(pos, pos + chunk);
                phase = 0;
            }
        }
    }


    public Vector32 getOrigin()
    {
        return this.origin;
    }

    /**
     * Sets the origin.
     */
    public void setOrigin(Vector32 origin)
    {
        this.origin = origin;
    }

    private double getSkew()
    {
        return this.skew;
    }

    public Path getOutputDir()
    {
        return this.basePath.resolve(this.getName());
    }

    public Path getOutputFile()
    {
        Path dir = this.getOutputDir();
        String itemName = this.getName();
        return dir.resolve(ImageItem.NAMING.fileName(itemName, true));
    }

    protected PageTiler()
    {
        this.gridRows = -1;
        this.overlapEnabled = true;
        this.saveIntermediate = false;
        this.maxWidth = 4096;
        this.suffix = messages[44];
        this.reloadCount = 0;
        this.title = "";
        this.subject = "";
        this.rotation = 0;
        this.keywords = "";
        this.date = new Date();
        this.margin = 0;
        this.scale = 1;
        this.opacity = 255;
        this.minWidth = 35000;
        this.skew = -1.25D;
        this.origin = new Vector32(0.0D, 0.0D, 0.0D);
        this.axisX = new Vector3(1.0D, 0.0D, 0.0D);
        this.axisY = new Vector3(0.0D, 1.0D, 0.0D);
        this.axisZ = new Vector3(0.0D, 0.0D, 1.0D);
        this.minSize = 5000;
        this.log = DefaultProgress.STATE_ONE;
    }

    public PageTiler(int pageIndex, @NonNull String name, @NonNull FileTypes settings, @NonNull File sourceFile, @NonNull Path basePath)
    {
        this.gridRows = -1;
        this.overlapEnabled = true;
        this.saveIntermediate = false;
        this.maxWidth = 4096;
        this.suffix = messages[48];
        this.reloadCount = 0;
        this.title = "";
        this.subject = "";
        this.rotation = 0;
        this.keywords = "";
        this.date = new Date();
        this.margin = 0;
        this.scale = 1;
        this.opacity = 255;
        this.minWidth = 35000;
        this.skew = -1.25D;
        this.origin = new Vector32(0.0D, 0.0D, 0.0D);
        this.axisX = new Vector3(1.0D, 0.0D, 0.0D);
        this.axisY = new Vector3(0.0D, 1.0D, 0.0D);
        this.axisZ = new Vector3(0.0D, 0.0D, 1.0D);
        this.minSize = 5000;
        this.log = DefaultProgress.STATE_ONE;
        this.pageIndex = pageIndex;
        this.name = Objects.requireNonNull(name);
        this.sourceFile = Objects.requireNonNull(sourceFile);
        this.basePath = Objects.requireNonNull(basePath);
        this.settings = Objects.requireNonNull(settings);
        if (!Settings.isActive())
        {
            PageTiler.setStrings(new String[1]);
        }

    }

    public PageTiler(@NonNull ImageItem owner, @Nullable ScanProgress progress)
    {
        this(owner.getPageIndex(), owner.getName(), owner.getFileTypes(), owner.getSourcePath().toFile(), owner.getPath().getParent());
        this.owner = owner;
        this.keywords = ImageItem.keywordsOf(owner);
        this.overlapEnabled = true;
        this.saveIntermediate = false;
        this.maxWidth = 4096;
        this.minSize = 4096;
        if (progress != null)
        {
            this.log = progress;
        }

        this.render(owner.getTask());
    }

    public PageTiler(@NonNull AppInfo entry, @NonNull Path basePath)
    {
        this.gridRows = -1;
        String[] stringTable = getStrings();
        this.overlapEnabled = true;
        this.saveIntermediate = false;
        this.maxWidth = 4096;
        this.suffix = messages[44];
        this.reloadCount = 0;
        this.title = "";
        this.subject = "";
        this.rotation = 0;
        this.keywords = "";
        this.date = new Date();
        this.margin = 0;
        this.scale = 1;
        this.opacity = 255;
        this.minWidth = 35000;
        this.skew = -1.25D;
        this.origin = new Vector32(0.0D, 0.0D, 0.0D);
        this.axisX = new Vector3(1.0D, 0.0D, 0.0D);
        this.axisY = new Vector3(0.0D, 1.0D, 0.0D);
        this.axisZ = new Vector3(0.0D, 0.0D, 1.0D);
        this.minSize = 5000;
        this.log = DefaultProgress.STATE_ONE;
        this.entry = Objects.requireNonNull(entry);
        this.pageIndex = entry.getPageIndex();
        this.name = entry.getName();
        this.basePath = Objects.requireNonNull(basePath);
        this.settings = entry.getFileTypes();
        this.prefix = "";
        this.sourceFile = this.entry.getFile();
        if (stringTable == null)
        {
            Settings.setState(Settings.getState());
        }

    }

    /**
     * Return base name (without extension).
     */
    public String getBaseName()
    {
        return FilenameUtils.getBaseName(this.sourceFile.getName());
    }

    public String getName()
    {
        return this.name;
    }

    /**
     * Returns the dimensions of the source image, or null.
     */
    @Nullable
    protected Dimension getImageSize()
    {
        return ImageWriter.readSize(this.sourceFile);
    }

    final void updateProgress(BackgroundTask task, boolean fromBase, float base, float delta, String message)
    {
        String[] stringTable = getStrings();
        if (task != null)
        {
            int current = task.getProgress();
            float progress = (float) current;
            if (fromBase)
            {
                progress = base + delta;
                if (stringTable == null)
                {
                    progress += delta;
                }
            }
            else
            {
                progress += delta;
            }

            if (current != (int) progress)
            {
                int value = (int) progress;
                task.setProgressValue(value);
                if (this.entry != null)
                {
                    this.entry.setProgress(value);
                    if (message != null)
                    {
                        this.entry.setStatus(message);
                    }
                }
            }

        }
    }

    public BufferedImage readRegion(BackgroundTask task, float share, Rectangle region, boolean fromBase)
    {
        BufferedImage image = null;
        this.progressBase = task != null ? (float) task.getProgress() : 0.0F;

        try (FileInputStream stream = new FileInputStream(this.sourceFile))
        {
            ImageReader reader = ImageIO.getImageReadersBySuffix(FilenameUtils.getExtension(this.sourceFile.toString()).toUpperCase()).next();
            reader.setInput(ImageIO.createImageInputStream(stream), false);
            reader.addIIOReadProgressListener(new ReadProgressListener(this, share, task, fromBase, reader));
            if (region == null)
            {
                image = reader.read(0);
            }
            else
            {
                ImageReadParam param = reader.getDefaultReadParam();
                param.setSourceRegion(region);
                try
                {
                    image = reader.read(0, param);
                }
                catch (Exception e)
                {
                    Log.LOGGER.debug(Log.describe(e));
                }
            }
            reader.removeAllIIOReadProgressListeners();
            if (reader.getInput() != null)
            {
                if (reader.getInput() instanceof ImageInputStream)
                {
                    ((ImageInputStream) reader.getInput()).close();
                }
            }
            reader.dispose();
            return image;
        }
        catch (Exception e)
        {
            Log.LOGGER.error(Log.describe(e));
            return null;
        }
    }

    public static ProgressStage[] getProgressRanges()
    {
        ProgressStage start = new ProgressStage(0.0F, 1.0F);
        ProgressStage read = new ProgressStage(1.0F, 14.0F);
        ProgressStage prepare = new ProgressStage(14.0F, 20.0F);
        ProgressStage resize = new ProgressStage(20.0F, 30.0F);
        ProgressStage tiles = new ProgressStage(30.0F, 70.0F, 50);
        ProgressStage preview = new ProgressStage(70.0F, 85.0F);
        ProgressStage finish = new ProgressStage(85.0F, 100.0F);
        return new ProgressStage[] {start, read, prepare, resize, tiles, preview, finish};
    }

    /**
     * Reads the source image, in two halves when it is at least minWidth wide,
     * otherwise all at once. Creates the many small tiles and a scaled preview
     * from the large image and records the result.
     */
    public boolean render(@NonNull BackgroundTask task)
    {
        String[] stringTable = getStrings();
        ProgressTracker tracker = task.getTracker();
        ProgressTracker stageTracker = null;
        if (tracker != null)
        {
            ProgressStage stage = tracker.getStage();
            if (stage != null)
            {
                ProgressStage subStage = stage.getCounter().getStage();
                stageTracker = new ProgressTracker(subStage == null ? stage : subStage, getProgressRanges());
            }
        }

        float startShare = 0.01F;
        float readShare = 0.14F;
        float prepareShare = 0.05F;
        float resizeShare = 0.1F;
        float tileShare = 0.69F;
        float current = task != null ? (float) task.getProgress() : 0.0F;
        float remaining = 100.0F - current;
        this.updateProgress(task, false, 0.0F, remaining * 0.01F, messages[35]);
        if (stageTracker != null)
        {
            stageTracker.report(new ProgressMessage(messages[2]));
        }

        Dimension size = this.getImageSize();
        ItemConfig config = null;
        if (this.owner != null)
        {
            config = this.owner.getConfig();
            if (config == null)
            {
                this.log.error(messages[22]);
                return false;
            }

            config.setImageSize(size);
        }

        if (size == null)
        {
            String message = messages[47] + this.sourceFile;
            this.log.error(message);
            this.updateProgress(task, false, 0.0F, -1.0F, message);
            return false;
        }

        BufferedImage image = null;
        BufferedImage loaded;
        if (size.width >= this.minWidth)
        {
            loaded = this.readSplit(task, 0.14F, size, image);
        }
        else
        {
            loaded = this.readImage(task, 0.14F, image);
        }

        if (loaded == null)
        {
            return false;
        }

        if (stageTracker != null)
        {
            stageTracker.report(new ProgressMessage(messages[12]));
        }

        Path outputDir = this.getOutputDir();
        Directories.create(outputDir);
        Path tilesDir = outputDir.resolve(messages[6]);
        Directories.create(tilesDir);
        int width = size.width;
        int height = size.height;
        Dimension scaledSize = new Dimension(size);
        if (this.saveIntermediate)
        {
            Path intermediate = tilesDir.resolve(this.name);
            Log.LOGGER.debug(messages[26]);
            BufferedImage scaled = ImageWriter.resize(loaded, this.maxWidth, this.maxWidth / 2);
            Log.LOGGER.debug(messages[7]);
            boolean saved = ImageWriter.save(scaled, intermediate.toString() + this.suffix + this.entry.getOutputFormat().getExtension(), ImageFormat.JPG);
            Log.LOGGER.debug(messages[15] + saved);
        }

        this.updateProgress(task, false, 0.0F, remaining * 0.05F, messages[18]);
        if (stageTracker != null)
        {
            stageTracker.report(new ProgressMessage(messages[45]));
        }

        int tileWidth = tileSize - 2 * overlapPixels;
        int rows = Math.max(1, height / tileWidth);
        this.gridRows = rows * 2;
        int gridWidth = tileWidth * this.gridRows;
        int gridHeight = gridWidth / 2;
        if (gridWidth != width)
        {
            this.log.info(messages[42]);
            BufferedImage resized = ImageWriter.resize(loaded, gridWidth, gridHeight);
            Log.LOGGER.debug(messages[16]);
            loaded = resized;
            BusyState.set(true);
            Runtime runtime = Runtime.getRuntime();
            runtime.freeMemory();
            runtime.gc();
            Log.LOGGER.debug(messages[23]);
            BusyState.set(true);
            width = gridWidth;
            height = gridHeight;
            scaledSize.setSize(width, height);
        }

        this.updateProgress(task, false, 0.0F, remaining * 0.1F, messages[49]);
        if (stageTracker != null)
        {
            stageTracker.report(new ProgressMessage(messages[25]));
        }

        if (this.overlapEnabled)
        {
            BufferedImage leftStrip = overlapPixels != 0 ? ImageWriter.crop(loaded, 0, 0, overlapPixels, height) : null;
            BufferedImage rightStrip = overlapPixels != 0 ? ImageWriter.crop(loaded, width - 1 - overlapPixels, 0, overlapPixels, height) : null;
            BufferedImage leftEdge = leftStrip != null ? ImageWriter.mirror(leftStrip) : null;
            BufferedImage rightEdge = rightStrip != null ? ImageWriter.mirror(rightStrip) : null;
            Log.LOGGER.debug(messages[36]);
            int progress = 0;
            if (task != null)
            {
                progress = task.getProgress();
            }
            this.progressBase = progress;
            remaining = 100 - progress;
            int tileCount = this.gridRows * rows;
            StageCounter counter = null;
            if (stageTracker != null)
            {
                ProgressStage stage = stageTracker.getStage();
                counter = stage.getCounter();
                stage.getCounter().setTotal(tileCount);
            }
            int index = 0;
            boolean check = stringTable != null;
            while (true)
            {
                if (check)
                {
                    if (index >= tileCount)
                    {
                        break;
                    }
                    check = false;
                }
                else
                {
                    this.writeTile(loaded, overlapPixels, this.gridRows, rows, index, tilesDir, this.prefix, messages[30], this.getName(), leftEdge, rightEdge);
                    float share = index * 100 / tileCount * 0.69F;
                    this.updateProgress(task, true, this.progressBase, share, messages[27] + index + "");
                    if (counter != null)
                    {
                        counter.report(new ProgressMessage(String.format(messages[32], index + 1, tileCount)));
                    }
                    index++;
                    check = true;
                }
            }
        }

        this.updateProgress(task, false, 0.0F, remaining * 0.1F, messages[9]);
        if (stageTracker != null)
        {
            stageTracker.report(new ProgressMessage(messages[4]));
        }

        int previewWidth = previewScale * this.gridRows;
        if (size.width <= this.minSize)
        {
            previewWidth = size.width;
        }
        if (previewWidth < this.minSize)
        {
            previewWidth = this.minSize;
        }
        int previewHeight = previewWidth / 2;
        BusyState.set(true);
        this.log.info(messages[3]);
        BufferedImage preview = ImageWriter.resize(loaded, previewWidth, previewHeight);
        this.log.info(messages[43]);
        BusyState.set(true);
        Runtime runtime = Runtime.getRuntime();
        runtime.freeMemory();
        runtime.gc();
        Log.LOGGER.debug(messages[39]);
        BusyState.set(true);
        BufferedImage finalPreview = ImageWriter.resizeWithMode(preview, previewWidth, previewHeight, resizeMode);
        File previewFile = tilesDir.resolve(FileNames.of(this.sourceFile).withBaseName(ItemConfig.fileName(OutputVariant.PREVIEW, this.name, true), true)).toFile();
        boolean saved = ImageWriter.write(finalPreview, previewFile, ImageFormat.forFile(previewFile));
        this.log.info(messages[46] + saved);
        int offset = 0;
        String extra = "";
        Matrix2 transform = Transforms.fromAxes(this.axisX, this.axisY, this.axisZ, this.origin);
        record:
        {
            if (this.owner != null)
            {
                this.owner.setResolution(Resolution.UHD);
                this.owner.setTransform(transform);
                config.setSourceSize(size);
                config.setImageSize(scaledSize);
                config.setGridRows(this.gridRows);
                config.setOverlap(overlapPixels);
                config.setSkew(this.skew);
                config.setOffset(offset);
                this.owner.setTiled(true);
                config.setType(messages[10]);
                this.owner.setMargin(this.margin);
                this.owner.setScale(this.scale);
                this.owner.setOpacity(this.opacity);
                this.owner.setSubject(this.subject);
                this.owner.setTitle(new TypedValue(this.title, Path.class));
                this.owner.setDate(this.date);
                this.owner.setBaseName(this.getBaseName());
                this.owner.getProperties().put(messages[11], (Object) messages[21]);
                this.owner.setDirty(false);
                if (stringTable != null)
                {
                    break record;
                }
            }
            Matrix2 converted = TransformConverter.convert(transform);
            DescriptorWriter.write(this.pageIndex, Resolution.UHD, outputDir.resolve(ImageItem.NAMING.fileName(this.getName(), false)), this.getName(), converted, size, scaledSize, this.gridRows, overlapPixels, this.skew, offset, true,
                    extra, messages[14], this.margin, this.scale, this.opacity, this.subject, this.title, this.rotation, this.keywords, this.date, null, this.settings, this.getBaseName(), Category.UNDEFINED, null);
        }

        float base = this.progressBase;
        this.updateProgress(task, true, base, 100.0F, messages[5]);
        if (stageTracker != null)
        {
            stageTracker.report(new ProgressMessage(messages[33]));
        }

        return true;
    }

    public BufferedImage readImage(BackgroundTask task, float share, BufferedImage image)
    {
        try
        {
            BufferedImage loaded = this.readRegion(task, share, null, false);
            if (loaded != null)
            {
                this.log.info(messages[41] + this.getBaseName());
                return loaded;
            }
        }
        catch (Exception e)
        {
            Log.LOGGER.error(Log.describe(e));
        }

        this.log.error(messages[17] + this.getBaseName());
        return null;
    }

    /**
     * Read image file separately as left and right sides, and paste it back
     * to the whole image in memory.
     */
    @Deprecated
    public BufferedImage readSplit(BackgroundTask task, float share, Dimension size, BufferedImage image)
    {
        try
        {
            int width = size.width;
            int height = size.height;
            int half = (int) (0.5 * width);
            Rectangle leftRegion = new Rectangle(0, 0, half, height);
            Log.LOGGER.info(messages[29]);
            BufferedImage leftImage = this.readRegion(task, share, leftRegion, false);
            if (leftImage == null)
            {
                this.log.error(messages[31]);
                return null;
            }

            BusyState.set(true);
            Rectangle rightRegion = new Rectangle(half, 0, width - half, height);
            Log.LOGGER.debug(messages[0]);
            BufferedImage rightImage = this.readRegion(task, share, rightRegion, false);
            if (rightImage == null)
            {
                this.log.error(messages[1]);
                return null;
            }

            BusyState.set(true);
            Log.LOGGER.debug(messages[37]);
            BufferedImage combined = new BufferedImage(width, height, 1);
            BusyState.set(true);
            Graphics2D graphics = combined.createGraphics();
            graphics.setComposite(AlphaComposite.getInstance(2, 1.0F));
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            Log.LOGGER.debug(messages[40]);
            graphics.drawImage(leftImage, 0, 0, half, height, null);
            BusyState.set(true);
            Log.LOGGER.debug(messages[13]);
            graphics.drawImage(rightImage, half, 0, width - half, height, null);
            BusyState.set(true);
            graphics.dispose();
            Log.LOGGER.debug(messages[24]);
            BusyState.set(true);
            Runtime runtime = Runtime.getRuntime();
            runtime.freeMemory();
            runtime.gc();
            Log.LOGGER.debug(messages[39]);
            BusyState.set(true);
            return combined;
        }
        catch (Exception e)
        {
            this.log.error(messages[8] + this.getBaseName());
            return null;
        }
    }

    /**
     * Saves a segmented tile from the image. Get starting rectangular source
     * x and y coordinate, unmirror the tile, and save.
     *
     * @param image Original source image
     * @param overlap Amount of overlap pixels width
     * @param columns Number (width) of tiles in the grid
     * @param rows Number (height) of tiles in the grid
     * @param index Index of the tile in the grid
     * @param leftEdge Mirrored strip from the left side of the image
     * @param rightEdge Mirrored strip from the right side of the image
     */
    public void writeTile(BufferedImage image, int overlap, int columns, int rows, int index, Path outputDir, String prefix, String tag, String name, BufferedImage leftEdge, BufferedImage rightEdge)
    {
        int type = image.getType();
        int tileWidth = image.getWidth() / columns;
        int row = index / columns;
        int column = index - columns * row;
        int x = (columns - 1 - column) * tileWidth;
        int y = (rows - 1 - row) * tileWidth;
        int tileSize = tileWidth + 2 * overlap;
        boolean atSide = false;
        boolean atTop = false;
        String edge = "";
        Rectangle region;
        if (overlap != 0)
        {
            if (column == columns - 1)
            {
                atSide = true;
                edge = messages[38];
                if (row == rows - 1)
                {
                    region = new Rectangle(x, y, tileSize - overlap, tileSize);
                }
                else if (row == 0)
                {
                    region = new Rectangle(x, y - overlap, tileSize - overlap, tileSize - overlap);
                    atTop = true;
                }
                else
                {
                    region = new Rectangle(x, y - overlap, tileSize - overlap, tileSize);
                }
            }
            else if (column == 0)
            {
                atSide = true;
                edge = messages[28];
                if (row == rows - 1)
                {
                    region = new Rectangle(x - overlap, y, tileSize - overlap, tileSize);
                }
                else if (row == 0)
                {
                    region = new Rectangle(x - overlap, y - overlap, tileSize - overlap, tileSize - overlap);
                    atTop = true;
                }
                else
                {
                    region = new Rectangle(x - overlap, y - overlap, tileSize - overlap, tileSize);
                }
            }
            else
            {
                atSide = false;
                if (row == rows - 1)
                {
                    region = new Rectangle(x - overlap, y, tileSize, tileSize);
                }
                else if (row == 0)
                {
                    region = new Rectangle(x - overlap, y - overlap, tileSize, tileSize - overlap);
                    atTop = true;
                }
                else
                {
                    region = new Rectangle(x - overlap, y - overlap, tileSize, tileSize);
                }
            }
        }
        else
        {
            region = new Rectangle(x, y, tileSize, tileSize);
        }

        BufferedImage tile = ImageWriter.mirror(ImageWriter.crop(image, region.x, region.y, region.width, region.height));
        BufferedImage result;
        if (!atSide && !atTop)
        {
            result = tile;
        }
        else
        {
            Object pixels = ImageWriter.pixels(tile);
            result = new BufferedImage(tileSize, tileSize, type);
            int targetX = 0;
            if (edge.equals(messages[19]))
            {
                targetX = overlap;
            }

            result.getRaster().setDataElements(targetX, 0, tile.getWidth(), tile.getHeight(), pixels);
            int stripY = y - overlap;
            if (row == rows - 1)
            {
                stripY = y;
            }

            int stripHeight = tileSize;
            if (row == 0)
            {
                stripHeight = tileSize - overlap;
            }

            int stripX = 0;
            BufferedImage strip = null;
            switch (edge.hashCode())
            {
                case 2332679:
                    if (!edge.equals(messages[19]))
                    {
                        break;
                    }
                    strip = ImageWriter.crop(rightEdge, 0, stripY, overlap, stripHeight);
                    stripX = 0;
                    break;
                case 77974012:
                    if (!edge.equals(messages[20]))
                    {
                        break;
                    }
                    strip = ImageWriter.crop(leftEdge, 0, stripY, overlap, stripHeight);
                    stripX = tileSize - overlap;
                    break;
                default:
                    break;
            }

            if (strip != null)
            {
                Object stripPixels = ImageWriter.pixels(strip);
                result.getRaster().setDataElements(stripX, 0, overlap, stripHeight, stripPixels);
            }
        }

        ImageWriter.write(result, ItemConfig.tilePath(row, column, outputDir, prefix, tag, name, OutputVariant.TILE).toFile(), ImageFormat.JPG);
    }

    public void incrementCount()
    {
        ++this.reloadCount;
        Log.LOGGER.info(messages[34] + this.reloadCount);
    }

    public static void setStrings(String[] values)
    {
        PageTiler.strings = values;
    }

    public static String[] getStrings()
    {
        return PageTiler.strings;
    }


}
