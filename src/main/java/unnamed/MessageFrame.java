package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class MessageFrame extends JFrame
{
   private JPanel contentPanel;
   private JTextPane messageArea;
   /**
    * Launch the application.
    */
   public static void main(String[] args)
   {
       EventQueue.invokeLater(new MessageLauncher());
   }

   /**
    * Construct the frame.
    */
   public MessageFrame()
   {
       setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
       setBounds(100, 100, 450, 300);
       {
           contentPanel = new JPanel();
           contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
           contentPanel.setLayout( new BorderLayout(0, 0));
           setContentPane(contentPanel);
           {
               messageArea = new JTextPane();
               messageArea.setContentType(STRINGS[2]);
               messageArea.setEditable(false);
               messageArea.setOpaque(false);
               contentPanel.add(messageArea, STRINGS[1]);
           }
           {
               JTextArea completionReport = new JTextArea();
               contentPanel.add(completionReport,
                       STRINGS[3]);
               {
                   JButton applyButton = new JButton(STRINGS[6]);
                   applyButton.addActionListener(new MessageButtonListener(this));
                   contentPanel.add(applyButton, STRINGS[0]);
               }
           }
       }
   }
 
   public void setMessage(String pMessage)
   {
       messageArea.setMaximumSize(new Dimension(100,50));
       messageArea.setText(STRINGS[4] + pMessage +
           STRINGS[5]);
   }

private static final String[] STRINGS;

// decodes the packed string table
static
{
    String[] decoded = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0005';
    int index = -1;
    int key = 85;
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
                    mask = 49;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 21;
                    break;
                case 4:
                    mask = 74;
                    break;
                case 5:
                    mask = 93;
                    break;
                default:
                    mask = 5;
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
        chunkLength = '\u000e';
        index = -1;
        key = 91;
        secondPart = true;
    }
    STRINGS = decoded;
}
}
