/*
 * Builds a horizontal Swing toolbar for an AppController and keeps it in step with the owner's
 * current node. The toolbar holds a bordered group of mode radio buttons and toggles, a bordered
 * group of page navigation buttons, a refresh button pushed to the right, and a title label with a
 * copy popup. The constructor builds everything once and sets the built flag. updateState then
 * reads the owner's node and its zoom, view and display modes to set visibility, enabled state,
 * selection, tooltips and title text. The four mode radio buttons call onSelectionChanged, which
 * turns the selection into a mode triple, sends it to the owner through setModes and runs
 * updateState again.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class ToolbarPanel {
   /**
    * Supplies the current node, the modes and the continuous setting, and receives mode changes;
    * the action objects are handed this panel rather than the owner.
    */
   AppController owner;
   private JToolBar toolBar;
   private JRadioButton zoomModeOneButton = null;
   private JRadioButton zoomModeTwoButton = null;
   private JRadioButton displayModeTwoButton = null;
   private JRadioButton displayModeOneButton = null;
   private JRadioButton toggleButton = null;
   private JRadioButton toggleXButton = null;
   private JRadioButton rotateButton = null;
   private JRadioButton continuousButton = null;
   private JRadioButton singlePageButton = null;
   private JRadioButton twoPageButton = null;
   private JButton prevPageButton = null;
   private JButton nextPageButton = null;
   private JButton firstPageButton = null;
   private JButton resetButton = null;
   private JButton refreshButton = null;
   private JLabel titleLabel = null;
   private ProgressBar viewState;
   /**
    * Stays false until buildToolBar has assigned every control field, so updateState never touches
    * a null button during construction.
    */
   private boolean built;
   /**
    * Null until the first copy from the title popup; after that it caches the system clipboard.
    */
   private Clipboard clipboard;
   /**
    * Filled once by the static initializer with 77 entries; icon names, message keys, node type
    * names and font names are all looked up here by index.
    */
   private static final String[] strings;

   public JToolBar getToolBar() {
      return this.toolBar;
   }

   /**
    * The owner must be assigned before buildToolBar runs, because the build calls
    * owner.isContinuousEnabled and owner.getCurrentNode.
    */
   public ToolbarPanel(AppController owner) {
      this.viewState = new ProgressBar();
      this.built = false;
      this.clipboard = null;
      this.owner = owner;
      this.toolBar = this.buildToolBar();
   }

   private JToolBar buildToolBar() {
      // Orientation 0 is JToolBar.HORIZONTAL; the bar is fixed in place so the nested groups
      // cannot be dragged out.
      JToolBar tb = new JToolBar(0);
      tb.setFloatable(false);
      String[] str = strings;
      String scope = str[22];
      // Pixel size passed to every button factory call and to every IconLoader.load call below.
      int iconSize = 26;
      // A nested toolbar with an etched border and 1-pixel side padding draws a frame around the
      // mode and toggle buttons.
      JToolBar bgroup = new JToolBar();
      bgroup.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
      Messages messages = Messages.DEFAULT;
      // the mode radio buttons take their icons from a sub-scope
      String modeScope = new StringBuilder(String.valueOf(scope)).append(str[36]).toString();
      // createIcons groups three icon names for the button, and the Messages built from a table
      // entry is passed through to the factory.
      JRadioButton zfc = ButtonFactory.createRadioButton(messages, ButtonFactory.createIcons(str[56], str[54], str[70]), modeScope, null, null, new Messages(str[76]), iconSize);
      zfc.addActionListener(event -> this.onSelectionChanged());
      bgroup.add(zfc);
      this.zoomModeOneButton = zfc;
      JRadioButton zpc = ButtonFactory.createRadioButton(messages, ButtonFactory.createIcons(str[25], str[71], str[13]), modeScope, null, null, new Messages(str[44]), iconSize);
      zpc.addActionListener(event -> this.onSelectionChanged());
      // Only the second zoom button gets a disabled icon, because it is the only mode button that
      // updateState can disable.
      zpc.setDisabledIcon(IconLoader.load(modeScope, str[41], iconSize));
      bgroup.add(zpc);
      this.zoomModeTwoButton = zpc;
      JRadioButton zrc = ButtonFactory.createRadioButton(messages, ButtonFactory.createIcons(str[61], str[64], str[59]), modeScope, null, null, new Messages(str[68]), iconSize);
      zrc.addActionListener(event -> this.onSelectionChanged());
      bgroup.add(zrc);
      this.displayModeTwoButton = zrc;
      JRadioButton zcc = ButtonFactory.createRadioButton(messages, ButtonFactory.createIcons(str[23], str[40], str[57]), modeScope, null, null, new Messages(str[51]), iconSize);
      zcc.addActionListener(event -> this.onSelectionChanged());
      bgroup.add(zcc);
      this.displayModeOneButton = zcc;
      // Toggles are wired through action objects that receive this panel, instead of the lambda
      // listeners used for the mode buttons.
      JRadioButton tzfc = ButtonFactory.createToggleButton(messages, str[11], str[11], str[11], str[11], scope, null, new ToggleAction(this, ""), new Messages(str[55]), iconSize);
      bgroup.add(tzfc);
      this.toggleButton = tzfc;
      // Toggle, toggle-X and rotate start selected, continuous follows the owner's setting, and
      // single-page and two-page keep the factory's default state.
      this.toggleButton.setSelected(true);
      JRadioButton tzpc = ButtonFactory.createToggleButton(messages, str[12], str[62], str[62], str[62], scope, null, new ToggleXAction(this, ""), new Messages(str[8]), iconSize);
      bgroup.add(tzpc);
      this.toggleXButton = tzpc;
      this.toggleXButton.setSelected(true);
      JRadioButton trdc = ButtonFactory.createToggleButton(messages, str[50], str[50], str[50], str[50], scope, null, new RotateAction(this, ""), new Messages(str[10]), iconSize);
      bgroup.add(trdc);
      this.rotateButton = trdc;
      this.rotateButton.setSelected(true);
      JRadioButton tcpc = ButtonFactory.createToggleButton(messages, str[73], str[38], str[35], str[49], scope, null, new ContinuousAction(this, ""), new Messages(str[5]), iconSize);
      bgroup.add(tcpc);
      this.continuousButton = tcpc;
      this.continuousButton.setSelected(this.owner.isContinuousEnabled());
      JRadioButton tspc = ButtonFactory.createToggleButton(messages, str[34], str[34], str[34], str[34], scope, null, new SinglePageAction(this, ""), new Messages(str[24]), iconSize);
      bgroup.add(tspc);
      this.singlePageButton = tspc;
      JRadioButton ttpc = ButtonFactory.createToggleButton(messages, str[72], str[72], str[72], str[72], scope, null, new TwoPageAction(this, ""), new Messages(str[52]), iconSize);
      bgroup.add(ttpc);
      this.twoPageButton = ttpc;
      tb.add(bgroup);
      tb.addSeparator();
      JToolBar g2 = new JToolBar();
      g2.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
      g2.addSeparator();
      this.owner.getCurrentNode();
      JButton pp = ButtonFactory.createButton(messages, str[14], str[14], str[14], str[14], scope, null, new PrevPageAction(this, ""), new Messages(str[53]), iconSize);
      g2.add(pp);
      g2.addSeparator();
      this.prevPageButton = pp;
      // Each navigation button gets its own disabled icon from the main scope, which is shown when
      // updateState disables it.
      this.prevPageButton.setDisabledIcon(IconLoader.load(scope, str[33], iconSize));
      JButton np = ButtonFactory.createButton(messages, str[15], str[15], str[15], str[15], scope, null, new NextPageAction(this, ""), new Messages(str[4]), iconSize);
      g2.add(np);
      g2.addSeparator();
      this.nextPageButton = np;
      this.nextPageButton.setDisabledIcon(IconLoader.load(scope, str[74], iconSize));
      JButton fp = ButtonFactory.createButton(messages, str[65], str[58], str[47], str[39], scope, null, new FirstPageAction(this, ""), new Messages(str[7]), iconSize);
      g2.add(fp);
      g2.addSeparator();
      this.firstPageButton = fp;
      this.firstPageButton.setDisabledIcon(IconLoader.load(scope, str[67], iconSize));
      JButton lp = ButtonFactory.createButton(messages, str[1], str[0], str[9], str[69], scope, null, new ResetAction(this, ""), new Messages(str[48]), iconSize);
      g2.add(lp);
      g2.addSeparator();
      this.resetButton = lp;
      this.resetButton.setDisabledIcon(IconLoader.load(scope, str[63], iconSize));
      tb.add(g2);
      JButton cp = ButtonFactory.createButton(messages, str[29], str[29], str[29], str[29], scope, null, new RefreshAction(this, ""), new Messages(str[27]), iconSize);
      // The glue takes up the free width, so the refresh button and title label sit at the right
      // end of the bar.
      tb.add(Box.createHorizontalGlue());
      tb.add(cp);
      this.refreshButton = cp;
      this.titleLabel = new JLabel(str[16]);
      this.titleLabel.setFont(new Font(str[19], Font.BOLD, 14));
      this.titleLabel.setBorder(new EmptyBorder(5, 20, 5, 10));
      // The title is copied with trimPrefix true, so the clipboard receives only the part after
      // the name.
      this.addCopyMenu(this.titleLabel, Messages.get(str[28]), true);
      tb.add(this.titleLabel);
      // Set only after every field above has been assigned, which lets updateState dereference
      // them without null checks.
      this.built = true;
      tb.invalidate();
      return tb;
   }

   /**
    * Attaches a one-item popup to the label; the item reads the label text when it is clicked, not
    * when the menu is built, so later setText calls in updateState are reflected.
    */
   private void addCopyMenu(JLabel label, String caption, boolean trimPrefix) {
      JPopupMenu popup = new JPopupMenu();
      addPopupMenu(label, popup);
      JMenuItem mi = new JMenuItem(caption);
      mi.addActionListener(event -> {
         String text = label.getText();
         if (trimPrefix) {
            if (text.contains(strings[6])) {
               // updateState joins the name and node title with strings[30], so this keeps what
               // follows its first occurrence; if it is absent, indexOf gives -1, the +1 makes it
               // 0, and the whole text is kept.
               text = text.substring(text.indexOf(strings[30]) + 1);
            }

            if (text.contains("")) {
               text = text.substring(0, text.indexOf(""));
            }
         }

         // Surrounding whitespace is removed before the text is placed on the clipboard.
         String trimmed = text.trim();
         StringSelection selection = new StringSelection(trimmed);
         this.clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
         // Passing a null owner means no callback is made when another program replaces the
         // clipboard contents.
         this.clipboard.setContents(selection, null);
      });
      popup.add(mi);
   }

   private static void addPopupMenu(Component c, JPopupMenu popup) {
      // Showing the menu is left to the PopupTrigger mouse listener that wraps it.
      c.addMouseListener(new PopupTrigger(popup));
   }

   /**
    * Safe to call before the build has finished, since it returns early until built is true; with
    * no current node it stops after making the controls visible.
    */
   public void updateState() {
      String[] flags = MainController.getFlags();
      if (!this.built) {
         return;
      }

      boolean visible = true;
      Node3 node = this.owner.getCurrentNode();
      this.zoomModeOneButton.setVisible(visible);
      this.zoomModeTwoButton.setVisible(visible);
      this.displayModeTwoButton.setVisible(visible);
      this.displayModeOneButton.setVisible(visible);
      this.toggleButton.setVisible(visible);
      this.toggleXButton.setVisible(visible);
      this.rotateButton.setVisible(visible);
      this.continuousButton.setVisible(visible);
      this.singlePageButton.setVisible(visible);
      this.twoPageButton.setVisible(visible);
      this.prevPageButton.setVisible(visible);
      this.nextPageButton.setVisible(visible);
      this.firstPageButton.setVisible(visible);
      this.refreshButton.setVisible(visible);
      this.titleLabel.setVisible(visible);
      if (node == null) {
         return;
      }

      Globals.Vector3 orientation = node.getOrientation();
      // The comparison is exact, so an orientation of (0, -1, 0) counts as vertical but a y of
      // 0.999 does not.
      boolean vertical = Math.abs(orientation.y) == 1.0;
      if (vertical) {
         this.displayModeTwoButton.setToolTipText(Messages.get(strings[21]));
         this.displayModeOneButton.setToolTipText(Messages.get(strings[46]));
      }

      // With non-null flags this block also runs after the vertical one, so these tooltips replace
      // the vertical ones.
      if (!vertical || flags != null) {
         this.displayModeTwoButton.setToolTipText(Messages.get(strings[20]));
         this.displayModeOneButton.setToolTipText(Messages.get(strings[26]));
      }

      int zm = this.owner.getZoomMode();
      int vm = this.owner.getViewMode();
      int dm = this.owner.getDisplayMode();
      if (vm == 1) {
         String type = node.getType();
         // For nodes of these three types the second zoom mode is unavailable; for example, zm 2
         // is forced to 1 and setModes(vm, 1, dm) is sent back to the owner.
         if (type.equals(strings[17]) || type.equals(strings[18]) || type.equals(strings[31])) {
            this.zoomModeTwoButton.setEnabled(false);
            if (zm != 1) {
               zm = 1;
               this.owner.setModes(vm, zm, dm);
               if (flags != null) {
                  this.zoomModeTwoButton.setEnabled(true);
               }
            }
         } else {
            this.zoomModeTwoButton.setEnabled(true);
         }

         // Selects the zoom radio button that matches the possibly corrected zoom mode.
         if (zm == 1) {
            this.zoomModeOneButton.setSelected(true);
         }

         if (zm != 1 || flags != null) {
            this.zoomModeTwoButton.setSelected(true);
         }
      }

      if (vm != 1 || flags != null) {
         // Display mode 2 selects the second display button; any other value, such as 1 or 0,
         // selects the first.
         if (dm == 2) {
            this.displayModeTwoButton.setSelected(true);
            if (flags != null) {
               this.displayModeOneButton.setSelected(true);
            }
         } else {
            this.displayModeOneButton.setSelected(true);
         }
      }

      // Hides the toggles and the next, first and refresh buttons for nodes that are not
      // navigable, overriding the blanket visibility set above.
      boolean dz = node.isNavigable();
      this.toggleButton.setVisible(dz);
      this.toggleXButton.setVisible(dz);
      this.rotateButton.setVisible(dz);
      this.continuousButton.setVisible(dz);
      this.singlePageButton.setVisible(dz);
      this.twoPageButton.setVisible(dz);
      this.nextPageButton.setVisible(dz);
      this.firstPageButton.setVisible(dz);
      this.refreshButton.setVisible(dz);
      String title = node.getName();
      String fullName = node.getName();
      // A name that starts with strings[43] is shown as the fixed text strings[37]; fullName is
      // used only for this test.
      if (fullName.startsWith(strings[43])) {
         title = strings[37];
      }

      // The next button is reset to a 50-pixel minimum width on each call and widened to 100 only
      // in the paged branch.
      this.nextPageButton.setMinimumSize(new Dimension(50, 40));
      boolean paged = node.hasFlag((byte)2);
      // Without flag 2, paging is disabled, and the title turns gray and italic with an extra
      // message appended.
      if (!paged) {
         this.prevPageButton.setEnabled(false);
         this.prevPageButton.setToolTipText(Messages.get(strings[60]));
         this.nextPageButton.setEnabled(false);
         this.nextPageButton.setToolTipText(Messages.get(strings[45]));
         this.titleLabel.setText(String.valueOf(title) + strings[30] + node.getTitle() + Messages.get(strings[42]));
         this.titleLabel.setToolTipText(this.titleLabel.getText());
         this.titleLabel.setFont(new Font(strings[2], Font.ITALIC, 14));
         this.titleLabel.setForeground(Color.GRAY);
      }

      // With flag 2, paging is enabled, and the title is bold black with no appended message.
      if (paged || flags != null) {
         this.prevPageButton.setEnabled(true);
         this.prevPageButton.setToolTipText(Messages.get(strings[66]));
         this.nextPageButton.setEnabled(true);
         this.nextPageButton.setToolTipText(Messages.get(strings[75]));
         this.titleLabel.setText(String.valueOf(title) + strings[30] + node.getTitle());
         this.titleLabel.setToolTipText(this.titleLabel.getText());
         this.titleLabel.setFont(new Font(strings[2], Font.BOLD, 14));
         this.titleLabel.setForeground(Color.BLACK);
         this.nextPageButton.setMinimumSize(new Dimension(100, 40));
      }

      // The first-page button is narrowed on each call; it is enabled and widened only for an
      // active node with flag 2 whose type equals strings[3]; otherwise it keeps its previous
      // enabled state.
      this.firstPageButton.setMinimumSize(new Dimension(50, 40));
      String nodeType = node.getType();
      if (node.hasFlag((byte)2) && node.isActive()) {
         if (nodeType.equals(strings[3])) {
            this.firstPageButton.setEnabled(true);
            this.firstPageButton.setToolTipText(Messages.get(strings[32]));
            this.firstPageButton.setMinimumSize(new Dimension(100, 40));
         }
      }
   }

   /**
    * Checks the buttons in a fixed order; with null flags the first selected one decides the
    * triple, is sent with setModes and refreshes the state. For example, displayModeOne alone
    * yields vm 2, zm 1, dm 1.
    */
   public void onSelectionChanged() {
      String[] flags = MainController.getFlags();
      // These defaults are what is sent if no mode button is selected: view 1, zoom 1, display 2.
      int vm = 1;
      int zm = 1;
      int dm = 2;
      if (this.zoomModeOneButton.isSelected()) {
         vm = 1;
         zm = 1;
         if (flags == null) {
            this.owner.setModes(vm, zm, dm);
            this.updateState();
            return;
         }
      }

      if (this.zoomModeTwoButton.isSelected()) {
         vm = 1;
         zm = 2;
         if (flags == null) {
            this.owner.setModes(vm, zm, dm);
            this.updateState();
            return;
         }
      }

      if (this.displayModeTwoButton.isSelected()) {
         vm = 2;
         dm = 2;
         if (flags == null) {
            this.owner.setModes(vm, zm, dm);
            this.updateState();
            return;
         }
      }

      // The last case needs no early return because control falls through to the final setModes
      // and updateState.
      if (this.displayModeOneButton.isSelected()) {
         vm = 2;
         dm = 1;
      }

      this.owner.setModes(vm, zm, dm);
      this.updateState();
   }

   static {
      // Decodes the string table from two encoded blocks
      String[] decoded = new String[77];
      // Index of the next free slot in decoded; each piece read from the data fills one entry.
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // Only the first piece uses this fixed length; each later length is read from the character
      // just before its piece.
      int partLength = 15;
      int offset = -1;
      // XORed with the per-position mask; the second block switches it from 8 to 61.
      int key = 8;
      boolean lastBlock = false;

      while (true) {
         offset++;
         char[] chars = data.substring(offset, offset + partLength).toCharArray();
         int pos = 0;

         do {
            int mask;
            // The mask cycles every seven characters: position 9 uses 9 % 7 = 2, mask 84.
            switch (pos % 7) {
            case 0:
               mask = 11;
               break;
            case 1:
               mask = 87;
               break;
            case 2:
               mask = 84;
               break;
            case 3:
               mask = 22;
               break;
            case 4:
               mask = 50;
               break;
            case 5:
               mask = 21;
               break;
            default:
               mask = 70;
            }

            // XOR with key ^ mask is its own inverse; at position 8 the mask is 87, so key 8 gives
            // 8 ^ 87 = 95.
            chars[pos] = (char)(chars[pos] ^ (key ^ mask));
            pos++;
         } while (pos < chars.length);

         // Interning makes equal table entries share one String instance.
         decoded[count++] = new String(chars).intern();
         offset += partLength;
         // The character at offset holds the next piece's length, and the offset++ at the top of
         // the loop steps past it.
         if (offset < dataLength) {
            partLength = data.charAt(offset);
         } else if (lastBlock) {
            break;
         } else {
            // When the first block is exhausted, reading moves to the second block with key 61 and
            // a first length of ' ' (32); lastBlock makes the end of that block stop the loop.
            data = "";
            dataLength = data.length();
            partLength = ' ';
            offset = -1;
            key = 61;
            lastBlock = true;
         }
      }

      // Published only after both blocks are processed, so no instance can see a partly filled
      // table.
      strings = decoded;
   }
}
