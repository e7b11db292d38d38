package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.util.Strings;

public class ReportWindow implements Supplier<JFrame> {

    private JPanel contentPanel;
    private JLabel messageLabel;
    final JFrame frame;
    private JLabel fileLabel;
    private static final String[] strings;

    // Decodes the packed string table: each chunk is prefixed by its length and XOR-masked.
    static {
        final String[] decoded = new String[19];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0002';
        int position = -1;
        int key = 103;
        boolean lastPack = false;
        while (true) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 98;
                        break;
                    case 3:
                        mask = 47;
                        break;
                    case 4:
                        mask = 122;
                        break;
                    case 5:
                        mask = 3;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPack) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0007';
            position = -1;
            key = 29;
            lastPack = true;
        }
        strings = decoded;
    }
    
    public ReportWindow(final Component owner, final Report report) {
        this.frame = new JFrame(ReportWindow.strings[8] + report.getName() + ReportWindow.strings[3]);
        final int[] stateArray = MainWindow5.getStateArray();
        this.contentPanel = new JPanel();
        this.frame.setContentPane(this.contentPanel);
        this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.contentPanel.setLayout(new MigLayout("", ReportWindow.strings[18], ReportWindow.strings[13]));
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        final JPanel panel = new JPanel();
        panel.setLayout(new MigLayout("", ReportWindow.strings[12], ReportWindow.strings[0]));
        this.contentPanel.add(panel, ReportWindow.strings[6]);
        this.messageLabel = new JLabel(ReportWindow.strings[2]);
        panel.add(this.messageLabel, ReportWindow.strings[1]);
        final Path fileName = report.getPath().getFileName();
        this.fileLabel = new JLabel(ReportWindow.strings[11] + fileName + ReportWindow.strings[10] + ReportWindow.strings[17]);
        this.fileLabel.setToolTipText(report.getPath().toString());
        panel.add(this.fileLabel, ReportWindow.strings[14]);
        this.fileLabel.addMouseListener(new FileLabelListener(this, report));
        final JPanel panel2 = new JPanel();
        final JScrollPane horizontalScrollPane = new JScrollPane(panel2);
        horizontalScrollPane.setViewportBorder(new LineBorder(new Color(0, 0, 0)));
        horizontalScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        final JScrollBar verticalScrollBar = horizontalScrollPane.getVerticalScrollBar();
        verticalScrollBar.setUnitIncrement(verticalScrollBar.getUnitIncrement() * 10);
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
        this.setMessage(ReportWindow.strings[5] + report.getName());
        this.addSections(report.getResults(), panel2);
        panel2.add(Box.createVerticalGlue());
        this.contentPanel.add(horizontalScrollPane, ReportWindow.strings[16]);
        final JLabel columnHeaderView = new JLabel(ReportWindow.strings[9]);
        columnHeaderView.setHorizontalAlignment(SwingConstants.CENTER);
        horizontalScrollPane.setColumnHeaderView(columnHeaderView);
        final JPanel panel3 = new JPanel();
        this.contentPanel.add(panel3, ReportWindow.strings[15]);
        panel3.setLayout(new BoxLayout(panel3, BoxLayout.X_AXIS));
        panel3.add(Box.createHorizontalGlue());
        final JButton button = new JButton(Messages.get(ReportWindow.strings[7], new Object[0]));
        button.addActionListener(event -> this.frame.setVisible(false));
        panel3.add(button);
        this.frame.pack();
        this.frame.setLocationRelativeTo(owner);
        this.frame.setSize(new Dimension(screenSize.width / 3, 2 * screenSize.height / 3));
        if (ActivationDialog.isActivated()) {
            MainWindow5.setStateArray(new int[3]);
        }
    }
    
    public void show() {
        this.frame.setVisible(true);
        this.frame.toFront();
        this.frame.repaint();
        this.frame.requestFocus();
    }
    
    private void addSections(final AuditResults auditResults, final JPanel contentPanel) {
        final int[] stateArray = MainWindow5.getStateArray();
        for (final FindingCategory findingCategory : FindingCategory.values()) {
            if (auditResults == null) {
                Log.LOGGER.error(ReportWindow.strings[4]);
                return;
            }
            final List<Finding> category = auditResults.getFindings(findingCategory);
            int visibleCount = 0;
            final List<Finding> visibleFindings = new ArrayList<Finding>();
            for (final Finding finding : category) {
                if (!finding.isHidden()) {
                    ++visibleCount;
                    visibleFindings.add(finding);
                }
            }
            if (visibleCount != 0) {
                this.addSection(contentPanel, findingCategory, visibleCount, visibleFindings);
            }
        }
    }
    
    private void addSection(final JPanel panel, final FindingCategory findingCategory, final int finding, final List<Finding> list) {
        final int[] stateArray = MainWindow5.getStateArray();
        final SectionPanel ns = new SectionPanel(findingCategory);
        final StringBuilder sb = new StringBuilder();
        final List<Integer> indices = new ArrayList<Integer>();
        sb.append(SectionPanel.formatCount(finding));
        String key = "";
        for (final Finding entry : list) {
            if (!Strings.isEmpty(key) && !key.equals(entry.getKey())) {
                if (Strings.isNotEmpty(key)) {
                    sb.append(SectionPanel.formatKey(key));
                    sb.append(SectionPanel.formatIndices(indices));
                }
                indices.clear();
            }
            indices.add(entry.getIndex());
            key = entry.getKey();
        }
        sb.append(SectionPanel.formatKey(key));
        sb.append(SectionPanel.formatIndices(indices));
        ns.setContent(sb.toString());
        panel.add(ns);
    }
    
    public void setMessage(final String message) {
        this.setMessages(new String[] { message });
    }
    
    public String getMessage() {
        return this.messageLabel.getText();
    }
    
    public void setMessages(final String[] messages) {
        final int[] stateArray = MainWindow5.getStateArray();
        final StringBuilder sb = new StringBuilder("");
        String[] lines;
        for (int length = (lines = messages).length, i = 0; i < length; ++i) {
            final String str = lines[i];
            sb.append(String.valueOf(str) + "\n");
        }
        this.messageLabel.setText(sb.toString());
        this.messageLabel.repaint();
    }
    
    @Override
    public JFrame get() {
        return this.frame;
    }
}
