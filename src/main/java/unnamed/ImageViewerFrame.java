package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ImageViewerFrame extends JFrame
{
  private VolumeViewer viewer;
  private JButton openButton;
  private JButton saveButton;
  private JButton exportButton;
  private BufferedImage image = null;
  private Component currentView = null;
  private static final String[] strings;

  // Decodes the string table used by this frame.
  static
  {
    String[] decoded = new String[42];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u000f';
    int position = -1;
    outer:
    while (true)
    {
      int key = 73;
      position++;
      String chunk = encoded.substring(position, position + chunkLength);
      int stage = -1;
      while (true)
      {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkKey = key;
        int checkEnd;
        if (charCount <= 1)
        {
          checkEnd = 0;
        }
        else
        {
          checkEnd = 1;
        }
        while (true)
        {
          if (checkEnd != 0)
          {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = chunkKey;
            limit = limitCopy;
            if (limitCopy <= index)
            {
              String value = new String(buffer).intern();
              int valueLimit = limit;
              switch (currentStage)
              {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < encodedLength)
                  {
                    chunkLength = encoded.charAt(position);
                    break;
                  }
                  strings = decoded;
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < encodedLength)
                  {
                    chunkLength = encoded.charAt(position);
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\u0012';
                  position = -1;
                  break;
              }
              key = 102;
              position++;
              chunk = encoded.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int xorKey = chunkKey;
          char[] target = buffer;
          int targetIndex = index;
          while (true)
          {
            char[] targetChars = target;
            int charIndex = targetIndex;
            int charKey = xorKey;
            char original = target[targetIndex];
            int mask;
            switch (index % 7)
            {
              case 0:
                mask = 96;
                break;
              case 1:
                mask = 78;
                break;
              case 2:
                mask = 70;
                break;
              case 3:
                mask = 107;
                break;
              case 4:
                mask = 122;
                break;
              case 5:
                mask = 45;
                break;
              default:
                mask = 62;
                break;
            }
            targetChars[charIndex] = (char) (original ^ (charKey ^ mask));
            index++;
            if (chunkKey != 0)
            {
              checkEnd = 1;
              break;
            }
            xorKey = chunkKey;
            target = buffer;
            targetIndex = chunkKey;
          }
        }
      }
    }
  }

  public ImageViewerFrame()
  {
    final boolean DEBUG_PAINT = true;
    final Object SCENE = null;
    final Session SESSION = null;
    final EntryNode ENTRY = null;

    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
    viewer = new VolumeViewer(ENTRY, SESSION, DEBUG_PAINT, false);

    viewer.getController().getView().setFrontClipPolicy(2);
    viewer.getController().getView().setBackClipPolicy(2);
    viewer.getController().setFarClip(136.0);
    viewer.getController().setNearClip(0.1);

    openButton = createOpenButton();
    saveButton = createSaveButton();
    exportButton = createExportButton();

    JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
    toolBar.add(openButton);
    toolBar.add(saveButton);
    toolBar.add(exportButton);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(strings[13], toolBar);
    getContentPane().add(strings[25], viewer);
    currentView = viewer;

    pack();
  }

  private JButton createButton(String button, String tip, ActionListener listener)
  {
    JButton ret = new JButton(button);
    ret.setToolTipText(tip);
    ret.addActionListener(listener);
    return ret;
  }

  private JButton createOpenButton()
  {
    if (System.getenv(strings[11]) != null)
    {
      return createButton(strings[16], strings[18], (ev) ->
        showFileDialog(ev, strings[24], strings[14], strings[3]));
    }
    return createButton(strings[41], strings[7], (ev)->
      showFileDialog(ev, strings[12], strings[15], strings[1]));
  }

  private JButton createSaveButton()
  {
    if (System.getenv(strings[37]) != null)
    {
      return createButton(strings[26], strings[0], (ev) ->
        showFileDialog(ev, strings[24], strings[38], strings[32]));
    }
    return createButton(strings[21], strings[8], (ev)->
      showFileDialog(ev, strings[24], strings[23], strings[34]));
  }

  private JButton createExportButton()
  {
    if (System.getenv(strings[11]) != null)
    {
      return createButton(strings[40], strings[39], (ev) ->
        showFileDialog(ev, Messages.localize(strings[27]), strings[38], strings[6]));
    }
    return createButton(strings[4], strings[29], (ev) ->
      showFileDialog(ev, Messages.localize(strings[22]), strings[23], strings[6]));
  }

  /**
   * Lets the user pick a file or directory and handles the selection according to mode.
   */
  private void showFileDialog(ActionEvent ev, String title, String path, String mode)
  {
    DirectoryChooser chooser = new DirectoryChooser();
    chooser.setCurrentDirectory(new File(path));
    chooser.setDialogTitle(title);
    chooser.setFileSelectionMode(DirectoryChooser.FILES_AND_DIRECTORIES);
    chooser.setAcceptAllFileFilterUsed(false);

    if(chooser.showDialog(this, strings[9]) == DirectoryChooser.APPROVE_OPTION)
    {
      File selection = chooser.getSelectedFile();
      if (mode.equals(strings[3]))
        openFile(selection);
      if (mode.equals(strings[32]))
        loadImage(selection);
      if (mode.equals(strings[30]))
        new ImageBundler().mergeDirectory(selection);
      if (mode.equals(strings[34]))
        new ImageBundler().splitDirectory(selection);
      if (mode.equals(strings[6]))
      {
        ImageBundler bundler = new ImageBundler();
        bundler.collectOutputs(selection).forEach(bundler::mergeDirectory);
      }
    }
  }

  public boolean showScene(EntryNode entry)
  {
    if(viewer == null)
    {
      return false;
    }
    viewer.load(entry, null, null, true, null, null, null, true);
    return (entry != null);
  }

  public boolean openFile(File entryPoint)
  {
    boolean verbose = FeatureFlags.isEnabled();
    if (Lists.isEmpty(entryPoint))
    {
      return false;
    }
    setTitle(strings[20] + entryPoint.getPath());
    EntryNode cfg = new EntryNode(entryPoint.toPath().toAbsolutePath(), null, true);

    try
    {
      Path path = entryPoint.isDirectory() ? entryPoint.toPath() : entryPoint.getParentFile().toPath();
      if (path.startsWith(Paths.get(strings[31]).toAbsolutePath()))
      {
        SceneLayer layer = cfg.getConfig();
        imaging.ProcessResult srcResult;
        if (layer == null)
        {
          Log.logger.error(strings[17]);
          srcResult = null;
          if (verbose)
          {
            srcResult = layer.find(ItemFlag.PRIMARY, imaging.ReadOption.NONE);
          }
        }
        else
        {
          srcResult = layer.find(ItemFlag.PRIMARY, imaging.ReadOption.NONE);
        }
        if (srcResult == null || !srcResult.isReady())
        {
          return showScene(cfg);
        }
        Path writeDir = srcResult.getPath();
        imaging.Token writeToken = imaging.Token.of(new Object());
        srcResult.attach(writeToken);
        BufferedImage image = srcResult.getImage();
        imaging.ScaledImage tex = imaging.ScaledImage.of(image, imaging.Scale.QUALITY);
        if (image.getWidth() > 4096)
        {
          String format = strings[10];
          setTitle(strings[5]);
          ImageWriter.write(image, AppPaths.resolve(writeDir, format).toFile(), ImageFormat.PNG);
          imaging.ScaledImage copy = tex.scaled(4096, false);
          setTitle(strings[2]);
          ImageWriter.write(copy.getImage(), writeDir.toFile(), ImageFormat.PNG);
        }
        srcResult.detach(writeToken);
      }
    }
    catch(Exception ex)
    {
      Log.logger.debug(Log.stackTrace(ex));
    }

    return showScene(cfg);
  }

  private void loadImage(File selection){
    try {
      String fileExt = selection.getAbsolutePath();
      String format = fileExt.substring(fileExt.length() - 3, fileExt.length());
      new ImageBundler();
      if (format.equals(strings[19])) image = ImageIO.read(selection);
      format.equals(strings[35]);
      getContentPane().remove(currentView);
      currentView = new ImagePanel(image);
      getContentPane().add(strings[33], currentView);
      revalidate();
      repaint();
    } catch (IOException ex) {
      Log.logger.debug(Log.stackTrace(ex));
    }
  }

  public static void main(String[] argv)
  {
    final String PROPS_FILE = strings[28];
    Log.configure(PROPS_FILE);
    ImageViewerFrame frame = new ImageViewerFrame();
    frame.setTitle(strings[36]);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setSize(new Dimension(1600, 900));
    frame.setVisible(true);
  }

}
