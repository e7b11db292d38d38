/*
 * Static handlers for menu actions on folder nodes and their connections in the main window. Most
 * read the Project3 controller from the MainFrame3. Many refuse to act on a locked folder with an
 * information message, and otherwise open a dialog or ask a yes/no question before calling the
 * controller. showFolder and hideFolder toggle a folder's expansion and its connections' active
 * flags around calls to the window's SelectionManager, and moveFolder picks one of them after its
 * checks. All user-visible text comes from the strings table, which the static initializer fills
 * once.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXTreeTable;

public class MenuActions
{
   /**
    * Builds a selection tree of expanded timelines and their selectable items, marks the items
    * already linked to node, and opens it in an always-on-top picker dialog.
    */
   public static void showFolderPicker(final MainFrame3 main, final FolderNode node)
   {
      Project3 controller = main.getController();

      if (node.isLocked())
      {
         new JOptionPane();
         JOptionPane.showMessageDialog(main,
               strings[30],
               strings[9], JOptionPane.INFORMATION_MESSAGE);
         return;
      }

      // The root wraps a fresh RootFolder, and each timeline becomes one child of it.
      FolderTreeModel model = new FolderTreeModel(new SelectionNode(new RootFolder(), false, false));
      SelectionNode root = model.getRootNode();

      LeafItem option = null;
      for (int i=0; i<controller.getRoots().size(); i++)
      {
         TimelineNode timeline = (TimelineNode) controller.getRoots().get(i);
         // Collapsed timelines are left out entirely, and items failing isSelectable are skipped
         // below, so neither can be picked.
         if (!timeline.isExpanded()) continue;
         SelectionNode timelinenode = new SelectionNode(timeline, false, false);
         for (int j=0; j<timeline.getItems().size(); j++)
         {
            LeafItem item = (LeafItem) timeline.getItems().get(j);
            if (!item.isSelectable()) continue;
            // An item is chooseable only if node is among its linked folders; option ends up as
            // the last such item in iteration order, or null if none matched.
            boolean chooseable = item.getLinkedFolders().contains(node);
            if (chooseable)
               option = item;
            timelinenode.getChildren().add(new SelectionNode(item, chooseable, true));
         }
         root.getChildren().add(timelinenode);
      }
      final LeafItem selectedOption = option;

      String title = strings[27];

      // With no current window manager the dialog gets a null owner.
      JFrame frame = WindowManager.current() != null ? WindowManager.current().getFrame() : null;

      final FolderPickerDialog dialog = new FolderPickerDialog(frame, model, title);
      JXTreeTable treeTable = dialog.getTree();
      // The mouse handler receives the node, the controller, the preselected item and the dialog,
      // so a click can be resolved against all of them.
      treeTable.addMouseListener(new PickerMouseHandler(treeTable, node, controller, selectedOption, dialog));
      dialog.setAlwaysOnTop(true);
      dialog.setVisible(true);
   }

   public static void showDetails(MainFrame3 main, FolderNode node)
   {
      Project3 controller = main.getController();

      if (node.isLocked())
      {
         new JOptionPane();
         JOptionPane.showMessageDialog(main,
                                       strings[35],
                                       strings[5],
                                       JOptionPane.INFORMATION_MESSAGE);
         return;
      }

      // The dialog is only constructed here and not kept.
      new DetailsDialog(controller, node);
   }

   /**
    * Only two attachment kinds are handled: a Constrainable is removed from the store and then
    * updated, and a Document3 is saved. Any other type does nothing.
    */
   public static void unlinkItem(MainFrame3 main, Connection2 conn)
   {
      Project3 controller = main.getController();

      PropertyMap map = new PropertyMap();

      Attachment data = conn.getCommand();
      if (data instanceof Constrainable)
      {
         controller.getStore().removeAttachment(data);

         // The removal stands even when nothing is selected; only the follow-up update needs a
         // selection.
         if (controller.getStore().getSelected() == null) return;

         controller.getStore().update((Constrainable) data, controller.getStore().getSelected(), null);
         return;
      }
      if (data instanceof Document3)
      {
         map.put(MenuActions.strings[22], data);
         // Saving needs a selection in the store; without one the method returns silently.
         if (controller.getStore().getSelected() == null) return;

         controller.getStore().save((Document3) data, controller.getStore().getSelected());
      }
   }

   public static void showCreateDialog(MainFrame3 main, FolderNode node)
   {
      if (!node.isLocked())
      {
         // The dialog is registered with the controller before it is shown, and pack runs after
         // setVisible.
         CreateFolderDialog dialog = new CreateFolderDialog(strings[24], main, node);
         main.getController().addDialog(dialog);
         dialog.setVisible(true);
         dialog.pack();
         return;
      }

      new JOptionPane();
      JOptionPane.showMessageDialog(main,
            strings[12],
            strings[9],
            JOptionPane.INFORMATION_MESSAGE);
   }

   public static void showEditDialog(MainFrame3 main, Connection2 conn)
   {
      Project3 controller = main.getController();

      // The connection's parent must be a FolderNode, or the cast throws ClassCastException.
      if (((FolderNode) conn.getParent()).isLocked())
      {
         new JOptionPane();
         JOptionPane.showMessageDialog(main, strings[25],
               strings[9],
               JOptionPane.INFORMATION_MESSAGE);
         return;
      }

      // The dialog is registered via addDialog before being made visible.
      EditItemDialog dialog = new EditItemDialog(strings[3], main, conn);
      main.getController().addDialog(dialog);

      controller.addDialog(dialog);
      dialog.setVisible(true);
      dialog.pack();
   }

   public static void confirmDelete(MainFrame3 main, Connection2 conn)
   {
      Project3 controller = main.getController();

      if (((FolderNode) conn.getParent()).isLocked())
      {
         new JOptionPane();
         JOptionPane.showMessageDialog(main,
               strings[10],
               strings[9],
               JOptionPane.INFORMATION_MESSAGE);
         return;
      }

      // removeConnection runs only on YES; answering No or closing the dialog leaves the
      // connection in place.
      if (JOptionPane.showConfirmDialog(main, strings[29],
            strings[32], JOptionPane.YES_NO_OPTION) ==  JOptionPane.YES_OPTION)
         controller.removeConnection(conn);
   }

   public static void confirmRemove(MainFrame3 main, Connection2 conn)
   {
      Project3 controller = main.getController();

      // Unlike confirmDelete, there is no lock check, and the controller call is deleteConnection.
      if (JOptionPane.showConfirmDialog(main, strings[34],
            strings[0], JOptionPane.YES_NO_OPTION) ==  JOptionPane.YES_OPTION)
         controller.deleteConnection(conn);
   }

   public static void showRenameDialog(MainFrame3 main, Connection2 conn)
   {
      FolderNode par = (FolderNode) conn.getParent();
      ConnectionPanel dialog = new ConnectionPanel(strings[16], main, conn);
      dialog.setVisible(true);
      dialog.pack();
   }

   public static void showMoveDialog(MainFrame3 main, Connection2 conn)
   {
      BookingFrame dialog = new BookingFrame(strings[28], main, conn);
      // buildUi is called before the frame is made visible.
      dialog.buildUi();
      dialog.setVisible(true);
      dialog.pack();
   }

   public static void showPropertiesDialog(MainFrame3 main, Connection2 conn)
   {
      PropertiesDialog dialog = new PropertiesDialog(strings[31], main, conn);
      dialog.setVisible(true);
      dialog.pack();
   }

   public static void copyItem(Project3 controller, FolderNode item)
   {
      // The argument is replaced by the controller's own instance found through findNode, which is
      // then hidden and focused.
      item = (FolderNode) controller.findNode((Node4) item);
      controller.setNodeVisible(item, false);
      controller.focusNode(item);
   }

   public static void exportToFile(MainFrame3 main, FolderNode item)
   {
      String fileExtension = MenuActions.strings[1];
      DirectoryChooser2 dialog = new DirectoryChooser2();

      dialog.setDialogTitle(Messages.get(MenuActions.strings[11], new Object[0]));

      // Only files may be picked, under the main window's file filter alone, starting from the
      // item's path.
      dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
      dialog.setAcceptAllFileFilterUsed(false);
      dialog.addChoosableFileFilter(MainFrame3.fileFilter);
      dialog.setFileFilter(MainFrame3.fileFilter);
      dialog.setSelectedFile(new File(item.getPath()).getAbsoluteFile());

      if (dialog.showDialog(main, Messages.get(MenuActions.strings[23], new Object[0])) == JFileChooser.APPROVE_OPTION)
      {
         // The extension is appended unconditionally, so a chosen path "/tmp/a" becomes "/tmp/a"
         // followed by the extension, even if the name already ends with it.
         String s = dialog.getSelectedFile().getAbsolutePath() + fileExtension;

         // try-with-resources closes the stream even when export throws; any exception is logged,
         // not rethrown.
         try (FileOutputStream os = new FileOutputStream(s))
         {
            ExportWriter writer = new ExportWriter(os);
            item.export(writer, MenuActions.strings[36],
                  MenuActions.strings[20], null, false, null);
            System.out.println(MenuActions.strings[14]);
         } catch (Exception e) {
            Log.logger.error(MenuActions.strings[18] + Log.format(e));
         }
         dialog.setVisible(true);
      }
   }

   public static void confirmDeleteFolder(MainFrame3 main, FolderNode node)
   {
      Project3 controller = main.getController();
      if (node.isLocked())
      {
         new JOptionPane();
         JOptionPane.showMessageDialog(main, strings[26],
                                       strings[9],
                                       JOptionPane.INFORMATION_MESSAGE);
         return;
      }

      // deleteFolder runs only on a YES answer.
      if (JOptionPane.showConfirmDialog(main, strings[21],
                                        strings[6],
                                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
         controller.deleteFolder(node);
   }

   /**
    * Collapses the folder and deactivates each of its children, all of which must be Connection2,
    * then refreshes the view.
    */
   public static void hideFolder(MainFrame3 main, FolderNode node)
   {
      node.setExpanded(false);

      SelectionManager selectionManager = main.getRefreshTask();
      selectionManager.select(node);

      for (Node4 caller: node.getChildren())
         ((Connection2) caller).setActive(false);

      node.refreshView();
   }

   public static void showFolder(MainFrame3 main, FolderNode node)
   {
      node.setExpanded(true);

      SelectionManager selectionManager = main.getRefreshTask();
      selectionManager.select(node);

      // Each connection is prepared before it is activated.
      for (Node4 caller: node.getChildren())
      {
         Connection2 conn = (Connection2) caller;
         conn.prepare();
         conn.setActive(true);
      }

      // The deselect comes only after every connection is active, so the node stays selected while
      // they change.
      selectionManager.deselect(node);
      node.refreshView();
   }

   /**
    * down true expands the folder via showFolder and false collapses it via hideFolder; either way
    * the time range is recomputed afterwards.
    */
   public static void moveFolder(MainFrame3 main, FolderNode node, boolean down)
   {
      SelectionManager selectionManager = main.getRefreshTask();
      // The action goes ahead only when the SelectionManager reports busy; otherwise the message
      // is built from three table entries, the first chosen by direction.
      if (!selectionManager.isBusy() && !selectionManager.isBusy())
      {
         new JOptionPane();
         JOptionPane.showMessageDialog(main,
                                       (down ? MenuActions.strings[33] : MenuActions.strings[4]) + MenuActions.strings[7] + MenuActions.strings[17],
                                       MenuActions.strings[9],
                                       JOptionPane.INFORMATION_MESSAGE);
         return;
      }

      Project3 controller = main.getController();
      // Collapsing has no further checks.
      if (!down)
      {
         hideFolder(main, node);
         main.updateTimeRange();
         return;
      }
      // Expanding is refused when the controller finds children of the node.
      if (!controller.findChildren(node).isEmpty())
      {
         new JOptionPane();
         JOptionPane.showMessageDialog(main,
                                       MenuActions.strings[8],
                                       MenuActions.strings[9],
                                       JOptionPane.INFORMATION_MESSAGE);
         return;
      }

      // Every connection needs both a command and a target; the first one missing either aborts
      // with a message before any state changes.
      for (Node4 caller: node.getChildren())
      {
         Connection2 conn = (Connection2) caller;
         if (conn.getCommand() == null || conn.getTarget() == null)
         {
            new JOptionPane();
            JOptionPane.showMessageDialog(main,
                                          MenuActions.strings[2],
                                          MenuActions.strings[9],
                                          JOptionPane.INFORMATION_MESSAGE);
            return;
         }
      }

      showFolder(main, node);
      main.updateTimeRange();
   }

   public static void scrollToItem(MainFrame3 main, Node4 node)
   {
      main.getController();
      FolderPanel panel = main.getDetailPanel();

      Calendar calendar = panel.getCalendar();
      DrawContext context = panel.getDrawContext();
      ViewState viewState = (ViewState) panel.getViewState();

      // A null node does nothing.
      if (node != null) {
         // The scroll target is the row index minus the row height minus half the window height,
         // so the row lands near mid-window; for example, row 1000, height 20 and a 600-pixel
         // window give 1000 - 20 - 300 = 680.
         int visadjust = node.getRowIndex() - LayoutConfig.rowHeight;
         int curadjust = main.getHeight() / 2;
         main.getTimelineScroll().getVerticalScrollBar().setValue(visadjust - curadjust);

         // The calendar takes the node's date, while the label is formatted from its time in
         // milliseconds; placeAt then shifts upward by half a line.
         calendar.setTime(node.getDateTime().getTime());
         context.label = DateFormatter2.format(TimeUtil.toDate((long) node.getTimeMillis()));
         panel.placeAt(calendar, context.label, -context.lineHeight / 2);

         // The tab index is looked up by name; if that name is missing, unboxing the null result
         // throws NullPointerException.
         int index = main.getTabIndexByName().get(MenuActions.strings[19]);
         main.getTabs().setSelectedIndex(index);

         // Recording the node in the view state marks it as selected.
         viewState.selected = node;
      }
   }

   public static void showPreviewFrame(MainFrame3 main, FolderNode node)
   {
      Project3 controller = main.getController();
      // The node is activated in the controller before the panel is built for it.
      controller.activate(node);

      FolderPanel panel = new FolderPanel(main, node);
      JScrollPane scrollPane = new JScrollPane(panel);

      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

      panel.attachScroll(scrollPane);

      // Height comes from the panel and width from the main window; the same size is used for the
      // panel and the frame.
      int baseline = panel.computeHeight();
      Dimension size = new Dimension(main.getWidth(), baseline);

      scrollPane.getVerticalScrollBar().setUnitIncrement(MainFrame3.scrollIncrement);
      panel.setPreferredSize(size);

      JFrame previewFrame = new JFrame(MenuActions.strings[15]
            + node.getPath());
      // DISPOSE_ON_CLOSE frees this frame on close without touching the main window.
      previewFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      previewFrame.getContentPane().add(scrollPane, MenuActions.strings[13]);
      previewFrame.setPreferredSize(size);
      previewFrame.pack();
      previewFrame.setVisible(true);
   }

   /**
    * Holds 37 entries, filled once in the static initializer; every message and title above is
    * read from it by fixed index.
    */
   private static final String[] strings;
   static
   {
      // decodes the string table: each chunk is followed by the length of the next one
      String[] temp = new String[37];
      int slot = 0;
      String cipher = "";
      int cursorMax = cipher.length();
      // This sets the length of the first chunk; cursor starts at -1 because each pass increments
      // it before reading.
      int chunk = 24;
      int cursor = -1;
      int keyShift = 126;
      boolean lastCipher = false;
      while (true)
      {
         cursor++;
         final char key[] = cipher.substring(cursor, cursor + chunk).toCharArray();
         int i = 0;
         do
         {
            int mask;
            // The mask cycles through seven values by position within the chunk.
            switch (i % 7)
            {
               case 0:
                  mask = 123;
                  break;
               case 1:
                  mask = 63;
                  break;
               case 2:
                  mask = 126;
                  break;
               case 3:
                  mask = 35;
                  break;
               case 4:
                  mask = 21;
                  break;
               case 5:
                  mask = 64;
                  break;
               default:
                  mask = 61;
                  break;
            }
            // Each char is XORed with keyShift combined with the positional mask.
            key[i] ^= keyShift ^ mask;
            i++;
         }
         while (i < key.length);
         temp[slot++] = new String(key).intern();
         // After a chunk, cursor points at the char that gives the next chunk's length.
         cursor += chunk;
         if (cursor < cursorMax)
         {
            chunk = cipher.charAt(cursor);
            continue;
         }
         // After the first text runs out, a second pass starts with new text, starting length and
         // keyShift; lastCipher ends the loop when the second runs out.
         if (lastCipher) break;
         cipher = "";
         cursorMax = cipher.length();
         chunk = 52;
         cursor = -1;
         keyShift = 113;
         lastCipher = true;
      }
      // The finished array is published only after both passes complete.
      strings = temp;
   }
}
