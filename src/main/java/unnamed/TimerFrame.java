package unnamed;

import java.awt.EventQueue;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class TimerFrame extends JFrame
{
    RefreshTask listener = null;
    MainFrame3 translator = null;
    private final JPanel contentPanel = new JPanel();
    private final JPanel toolbarPanel = new JPanel();
    private LabeledSpinner valueSpinner;
    private LabeledSpinner unitSelector;

    /**
     *  Construct the frame
     */
    public TimerFrame(RefreshTask pListener, MainFrame3 pTranslator, String pTitle)
    {
        listener = pListener;
        translator = pTranslator;
        this.setAlwaysOnTop(true);
        this.setTitle(pTitle);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setBounds(100, 100, 450, 300);
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout("", STRINGS[41], STRINGS[1]));
        {
            JPanel toolbarPanel = new JPanel();
            contentPanel.add(toolbarPanel, STRINGS[7]);
            toolbarPanel.setLayout(new MigLayout("", STRINGS[39], STRINGS[12]));
            final JToolBar toolBar = buildToolBar();
            this.toolbarPanel.add(toolBar);
            contentPanel.add(this.toolbarPanel, STRINGS[0]);
        }
        final DurationUnit[] units =DurationUnit.values();
        final String[] names = new String[units.length];
        for (int i = 0; i < units.length; i++) names[i] = units[i].name();
        {
            valueSpinner = new LabeledSpinner(STRINGS[2], 1, 60, 1);
            valueSpinner.addActionListener((s)->
                {
                    int value = valueSpinner.getValue();
                    if (listener != null) listener.setInterval(value);
                    String message = prefix +
                        ((unitSelector.getValue() == 0) ? value/1000.0 : value) +
                        " " +
                        getUnitLabel() +
                        " " +
                        suffix;
                    statusLabel.setText(message);
                });
            contentPanel.add( valueSpinner,STRINGS[37]);
        }
        {
            unitSelector = new LabeledSpinner(
                    STRINGS[44], // text before combobox
                    names,  // combo box selections
                    DurationUnit.SECONDS.ordinal());   // initial value
            listener.setTimeUnit(DurationUnit.SECONDS);
            unitSelector.addActionListener((s)->
                {
                    int selected = unitSelector.getValue(); // get numeric value stored with combo box list element
                    DurationUnit unit = units[selected];
                    valueSpinner.setValue(1); //set value back to default
                    if (unit == DurationUnit.MILLISECONDS) valueSpinner.setMaximum(1000);
                    if (unit == DurationUnit.SECONDS || unit == DurationUnit.MINUTES) valueSpinner.setMaximum(60);
                    if (unit == DurationUnit.HOURS) valueSpinner.setMaximum(24);
                    if (unit == DurationUnit.DAY) valueSpinner.setMaximum(31);
                    if (listener != null) listener.setTimeUnit(unit);
                    String message = STRINGS[26] +
                        ((unitSelector.getValue() == 0) ? valueSpinner.getValue()/1000.0 : valueSpinner.getValue()) +
                        " " +
                        getUnitLabel() +
                        " " +
                        STRINGS[18];
                    statusLabel.setText(message);
                });
            contentPanel.add(unitSelector, STRINGS[23]);
        }
        {
            statusLabel = new JLabel(STRINGS[5]);
            contentPanel.add(statusLabel,STRINGS[33]);
        }
        {
            JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            getContentPane().add(buttonPane, STRINGS[40]);
            {
                JButton okButton = new JButton(STRINGS[17]);
                okButton.setActionCommand(STRINGS[27]);
                okButton.addActionListener((e)-> this.setVisible(false));
                buttonPane.add(okButton);
                getRootPane().setDefaultButton(okButton);
            }
            {
                JButton cancelButton = new JButton(STRINGS[30]);
                cancelButton.setActionCommand(STRINGS[15]);
              cancelButton.addActionListener((e)-> this.setVisible(false));
                buttonPane.add(cancelButton);
            }
        }
    }
 
     
   /**
    * Build the tool bar.
    * 
    * @return the tool bar with its buttons
    */
   private JToolBar buildToolBar()
   {
     final JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
     toolBar.setFloatable(false);
     String text, tip, iconPath;
     final int pixels = 32;  // size of icon
     {
       text = translator.getLastPart(STRINGS[35]);
       tip = translator.getPathPrefix(STRINGS[24]);
       iconPath = null;
       Messages msgs = new Messages(STRINGS[4]);
       toolButtonA = ButtonFactory.createToolButton(null, text, text, text, text, tip, iconPath,
           new ToolbarActionA(this, ""), msgs, pixels);
       toolButtonA.setSelected(false);
       toolBar.add(toolButtonA);
     }
     {
       text = translator.getLastPart(STRINGS[19]);
       tip = translator.getPathPrefix(STRINGS[25]);
       iconPath = null;
       Messages msgs = new Messages(STRINGS[9]);
       toolButtonB = ButtonFactory.createToolButton(null, text, text, text, text, tip, iconPath,
           new ToolbarActionB(this, ""), msgs, pixels);
       toolButtonB.setSelected(false);
       toolBar.add(toolButtonB);
     }
     {
       text = translator.getLastPart(STRINGS[43]);
       tip = translator.getPathPrefix(STRINGS[3]);
       iconPath = null;
       Messages msgs = new Messages(STRINGS[29]);
       toolButtonC = ButtonFactory.createToolButton(null, text, text, text, text, tip, iconPath,
           new ToolbarActionC(this, ""), msgs, pixels);
       toolButtonC.setSelected(false);
       toolBar.add(toolButtonC);
     }
     {
       text = translator.getLastPart(STRINGS[48]);
       tip = translator.getPathPrefix(STRINGS[10]);
       iconPath = null;
       Messages msgs = new Messages(STRINGS[13]);
       toolButtonD = ButtonFactory.createToolButton(null, text, text, text, text, tip, iconPath,
           new ToolbarActionD(this, ""), msgs, pixels);
       toolButtonD.setSelected(false);
       toolBar.add(toolButtonD);
     }
     {
       text = translator.getLastPart(STRINGS[42]);
       tip = translator.getPathPrefix(STRINGS[6]);
       iconPath = null;
       Messages msgs = new Messages(STRINGS[34]);
       toolButtonE = ButtonFactory.createToolButton(null, text, text, text, text, tip, iconPath,
           new ToolbarActionE(this, ""), msgs, pixels);
       toolButtonE.setSelected(true);
       toolBar.add(toolButtonE);
     }
     {
       text = translator.getLastPart(STRINGS[16]);
       tip = translator.getPathPrefix(STRINGS[22]);
       iconPath = null;
       Messages msgs = new Messages(STRINGS[32]);
       toolButtonF = ButtonFactory.createToolButton(null, text, text, text, text, tip, iconPath,
           new ToolbarActionF(this, ""), msgs, pixels);
       toolButtonF.setSelected(false);
       toolBar.add(toolButtonF);
     }
     return toolBar;
   }

   JButton toolButtonA = null;
   JButton toolButtonB = null;
   private JButton toolButtonC = null;
   JButton toolButtonD = null;
   JButton toolButtonE = null;
   private JButton spareButtonA = null;
   private JButton spareButtonB = null;
   private JButton toolButtonF = null;
   final String prefix = STRINGS[38];
   final String suffix = STRINGS[31];
   private JLabel statusLabel;
   /**
    * Launch the application.
    */
   public static void main(String[] args)
   {
       EventQueue.invokeLater(new MainLauncher2());
   }
   
   /**
    * Picks the label of the selected unit, depending on whether the value is one.
    */
   public String getUnitLabel()
   {
       String unitLabel = "";
       if (unitSelector.getValue() == 0)
       {
           unitLabel = valueSpinner.getValue() == 1 ?
                   STRINGS[8] :
                   STRINGS[20] ;
       }
       if (unitSelector.getValue() == 1)
       {
           unitLabel = valueSpinner.getValue() == 1 ?
                   STRINGS[36] :
                   STRINGS[45] ;
       }
       if (unitSelector.getValue() == 2)
       {
           unitLabel = valueSpinner.getValue() == 1 ?
                   STRINGS[11] :
                   STRINGS[46] ;
       }
       if (unitSelector.getValue() == 3)
       {
           unitLabel = valueSpinner.getValue() == 1 ?
                   STRINGS[47] :
                   STRINGS[28] ;
       }
       if (unitSelector.getValue() == 4)
       {
           unitLabel = valueSpinner.getValue() == 1 ?
                   STRINGS[14] :
                   STRINGS[21] ;
       }
       return unitLabel;
   }

private static final String[] STRINGS;

// decodes the packed string table
static
{
    String[] decoded = new String[49];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\r';
    int index = -1;
    int key = 99;
    boolean secondPart = false;
    while (true)
    {
        index++;
        char[] chars = packed.substring(index, index + chunkLength).toCharArray();
        int pos = 0;
        do
        {
            int mask;
            switch (pos % 7)
            {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 9;
                    break;
                case 4:
                    mask = 5;
                    break;
                case 5:
                    mask = 69;
                    break;
                default:
                    mask = 110;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
            pos++;
        } while (pos < chars.length);
        decoded[count++] = new String(chars).intern();
        if ((index += chunkLength) < packedLength)
        {
            chunkLength = packed.charAt(index);
            continue;
        }
        if (secondPart)
        {
            break;
        }
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0005';
        index = -1;
        key = 36;
        secondPart = true;
    }
    STRINGS = decoded;
}
}
