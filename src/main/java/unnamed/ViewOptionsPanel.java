package unnamed;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class ViewOptionsPanel extends OptionPanel {

    private static final long serialVersionUID = 1L;

    JToggleButton displayToggle = null;

    @Deprecated
    JButton leftDividerButton = null;

    @Deprecated
    JButton rightDividerButton = null;

    private JButton actionButton = null;

    private JToggleButton view3DToggle = null;

    private JToggleButton optionToggle = null;

    private JToggleButton modeToggle = null;

    private JButton extraButton = null;

    private static final String[] labels;

    // Decodes the string table in two passes with different keys.
    static {
        String[] decoded = new String[34];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0007';
        int position = -1;
        outer:
        while (true) {
            int key = 78;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 18;
                            break;
                        case 1:
                            mask = 21;
                            break;
                        case 2:
                            mask = 34;
                            break;
                        case 3:
                            mask = 5;
                            break;
                        case 4:
                            mask = 105;
                            break;
                        case 5:
                            mask = 10;
                            break;
                        default:
                            mask = 14;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        labels = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\f';
                        position = -1;
                        break;
                }
                key = 42;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    ViewOptionsPanel(AppContext3 context, int id) {
        super(context, id);
        initComponents();
    }

    @Override
    public boolean initComponents() {
        getController().perform(ActionKey.SET_ITEM_CREATE_MODE_CLASS, null);
        try {
            initDisplayToggle();
            initActionButton();
            initView3DButton();
            initOptionToggle();
            initModeToggle();
        } catch (Exception e) {
            Log.logger.debug(Log.getStackTrace(e));
            Log.logger.error(e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    private void initDisplayToggle() {
        List itemList = ButtonFactory.createItems(labels[26], labels[0], labels[25], labels[18]);

        Messages defaultMessage = Messages.EMPTY;
        Messages tooltip = new Messages(labels[1]);
        if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
            defaultMessage = new Messages(labels[30]);
            tooltip = defaultMessage;
        }

        displayToggle = ButtonFactory.createToggleButton(defaultMessage, itemList, getButtonSize(), "",
                null, tooltip, getButtonStyle());

        if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
            displayToggle.setFont(STATE_ONE);
        }

        displayToggle.addItemListener(new ToggleListener(ViewOptionsPanel.this,
                getSplitPane(),
                labels[27],
                displayToggle,
                defaultMessage, tooltip));

        add(displayToggle);
    }

    private void initActionButton() {
        Messages defaultMessage = Messages.EMPTY;
        Messages tooltip = new Messages(labels[5]);
        if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
            defaultMessage = new Messages(labels[2]);
            tooltip = defaultMessage;
        }

        List itemList =
                ButtonFactory.createItems(labels[29], labels[23], labels[7]);

        actionButton = ButtonFactory.createButton(defaultMessage, itemList, getButtonSize(), "", null, tooltip,
                getButtonStyle());

        if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
            actionButton.setFont(STATE_ONE);
        }

        actionButton.addActionListener(new OwnerActionListener(this, ResultIndex.getContext(),
                labels[32], actionButton));

        add(actionButton);

    }

    private void initView3DButton() {

        if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
            return;
        }

        if (! FeatureFlag.view3D.isEnabled()) {
            return;
        }

        if( view3DToggle == null ) {
            rebuildView3DToggle();
        }
        if( view3DToggle != null ) {
            add( view3DToggle );
        }

        ResultIndex.select(ResultIndex.getViewIndex());
    }

    private void initOptionToggle() {
        if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
            return;
        }

        List itemList =
                ButtonFactory.createItems(labels[9], labels[12], labels[8]);

        optionToggle =
                ButtonFactory.createToggleButton(Messages.EMPTY, itemList, getButtonSize(), "", null,
                        new Messages(labels[19]),
                        getButtonStyle());

        if( isOptionEnabled() ) {
            optionToggle.addActionListener(e -> ResultIndex.toggleOptions());
            add(optionToggle);
        }
    }

    private boolean isModeAvailable() {
        if (PreferencesStore.getLicenseType().equals(LicenseType.DISTRIB)
                && ! ResultIndex.getSession().isActivated()) {
            return FeatureFlag.check(FeatureFlag.TOUCH_SCREEN, FeatureFlag.SMART_ONLY);
        }

        return FeatureFlag.check(FeatureFlag.TOUCH_SCREEN, FeatureFlag.MSCREATOR,
                FeatureFlag.SMART_ONLY);
    }

    private void initModeToggle() {
        if (isModeAvailable()) {
            Messages modeTip = new Messages(labels[3]);

            modeToggle = ButtonFactory.createToggleButton(null,
                    ButtonFactory.createItems(labels[24], labels[6], labels[10]),
                    getButtonSize(), "", null, modeTip, getButtonStyle());

            if(UserSettings.showCoordinates) {
                modeToggle.addActionListener(e -> ResultIndex.getSession().toggleMode());

                add(modeToggle);
            }
        }
    }

    public void updateModeToggle() {
        if (modeToggle != null) {
            modeToggle.setSelected(getController().isModeActive());
        }
    }

    @Override
    public void removeAll() {
        super.removeAll();

        displayToggle = null;
        leftDividerButton = null;
        rightDividerButton = null;
        actionButton = null;
        view3DToggle = null;
        optionToggle = null;
        modeToggle = null;
    }

    private boolean isOptionEnabled() {
        if(UserSettings.useMetric && !FeatureFlag.TOUCH_SCREEN.isEnabled()) {
            return true;
        }

        return false;
    }

    @Deprecated
    public JToggleButton getOptionToggle() {
        return optionToggle;
    }

    public void initDividerButtons() {
        BasicSplitPaneUI temp = (BasicSplitPaneUI) getSplitPane().getUI();

        leftDividerButton = (JButton) temp.getDivider().getComponent(0);
        leftDividerButton.setVisible(true);
        leftDividerButton.setToolTipText(Messages2.get(labels[33]) );

        leftDividerButton.addActionListener(new DividerListener(ViewOptionsPanel.this, ResultIndex.getContext(), labels[17],
                leftDividerButton));
        leftDividerButton.addMouseListener(new DividerMouseListener(ViewOptionsPanel.this));

        rightDividerButton = (JButton) temp.getDivider().getComponent(1);
        rightDividerButton.setVisible(false);
        rightDividerButton.setToolTipText( Messages2.get(labels[31]) );

        rightDividerButton.addActionListener(new DividerActionListener(ViewOptionsPanel.this, ResultIndex.getContext(), labels[32],
                rightDividerButton));
        rightDividerButton.addMouseListener(new DividerMouseListener2(ViewOptionsPanel.this));

        if( !Settings.isLoaded() ) {
            OptionPanel.setSettings(new Settings[2]);
        }
    }

    public void rebuildView3DToggle() {
        view3DToggle = null;

        if( Lists.isEmpty( ResultIndex.getDocks() ) ) {
            return;
        }

        DockParent dock = ResultIndex.getDock(0);

        List itemList =
                ButtonFactory.createItems(labels[21], labels[22], labels[20]);

        Messages tip = new Messages(getController().getViewLevel() == ViewLevel.VERY_LOW ?
                labels[13] : labels[16]);

        view3DToggle = ButtonFactory.createToggleButton(Messages.EMPTY, itemList, getButtonSize(), "", null, tip,
                getButtonStyle());

        if( view3DToggle == null ) {
            return;
        }

        view3DToggle.setSelected(dock.getDockParent() != null);

        view3DToggle.addActionListener(l -> {
            Settings[] temp = OptionPanel.getSettings();
            if( view3DToggle.isSelected() ) {
                dock.activate();

                view3DToggle.setToolTipText(Messages2.get(labels[15]));

                if (temp != null) {
                    return;
                }
            }

            view3DToggle.setToolTipText(Messages2.get(labels[28]));

            dock.deactivate();
        });
    }

    public void setView3DSelected(boolean selected) {
        if( view3DToggle != null ) {
            view3DToggle.setSelected(selected);
        }
    }

    public void toggleOption() {
        Settings[] temp = OptionPanel.getSettings();

        if( optionToggle != null ) {
            optionToggle.setSelected(!optionToggle.isSelected());

            if (optionToggle.isSelected()) {
                optionToggle.setToolTipText(Messages2.get(labels[14]));

                if (temp != null) {
                    return;
                }
            }

            optionToggle.setToolTipText(Messages2.get(labels[4]));
        }
    }

    public void toggleDisplay() {
        Settings[] temp = OptionPanel.getSettings();

        displayToggle.setSelected(!displayToggle.isSelected());

        boolean value = displayToggle.isSelected();

        if(value) {
            displayToggle.setToolTipText(Messages2.get(labels[11]));

            if (temp == null) {
                displayToggle.setToolTipText(
                        Messages2.get(labels[33]));
            }
        } else {
            displayToggle.setToolTipText(Messages2.get(labels[33]));
        }

        applyDisplayState(value);
    }

    private void applyDisplayState(boolean value) {
        ResultIndex.setDisplay(value);
    }

    @Override
    public boolean refreshState() {
        boolean lowLevel = getController().getViewLevel() != ViewLevel.VERY_LOW;

        if( view3DToggle != null ) {
            updateToggle(view3DToggle, getController().getViewState(), lowLevel);
        }

        return true;
    }
}
