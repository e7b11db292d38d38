package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public abstract class AbstractPropertyPanel implements Configurable {
    public static final PropertyItem emptyItem;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    protected static LayoutBuilder localizeHandler;
    protected static int columnWidth;
    static LayoutBuilder header;
    private static  AtomicBoolean collapsedFlag;
    private static  AtomicBoolean expandedFlag;
    private static final String[] lookupStrings;

    public AbstractPropertyPanel() {
    }

    @Override
    public JComponent buildPanel(Target2 target) {
        MenuElement[] items = this.buildItems(target);
        return PanelFactory.createPanel(items);
    }

    @Override
    public MenuElement[] buildItems(Target2 target) {
        ItemGroup2 mainGroup = new ItemGroup2(null, new MenuElement[]{this.buildMainGroup(target)});
        ItemGroup2 listGroup = new ItemGroup2(null, this.buildGroupList(target));
        ItemGroup2 infoGroup = new ItemGroup2(null, new MenuElement[]{this.buildInfoRow(target)});
        return new MenuElement[]{mainGroup, listGroup, infoGroup};
    }

    @Override
    public String describe(@NonNull Target2 target) {
        List<String> lines = new ArrayList<>();
        addHeaderLines(lines);
        String token = Registry.token();
        lines.add((new StringBuilder()).insert(0, lookupStrings[22]).append(target.identifier()).toString());
        MenuElement[] items = this.buildItems(target);
        int count = items.length;
        int index = 0;
        // the first element is appended before the bounds check when a token is present
        boolean checkEnd = token == null;
        while (true) {
            if (checkEnd) {
                if (index >= count) {
                    return String.join("\n", lines);
                }
            }

            items[index].appendLines(lines, 0);
            ++index;
            checkEnd = true;
        }
    }

    private static void addHeaderLines(List<String> lines) {
        lines.add(lookupStrings[32]);
        lines.add(lookupStrings[2]);
        lines.add(lookupStrings[15]);
        lines.add(lookupStrings[35]);
        lines.add(lookupStrings[6]);
    }

    @Override
    public ItemGroup2 buildMainGroup(Target2 target) {
        List<MenuElement> elements = new ArrayList<>(25);
        Messages extraTitle = new Messages(lookupStrings[45]);
        List<MenuElement> primaryItems = this.buildPrimaryItems(target);
        elements.addAll(primaryItems);
        List<MenuElement> extraItems = this.buildExtraItems(target);
        ItemGroup2 extraGroup = new ItemGroup2(extraTitle, extraItems).withExpandedState(collapsedFlag);
        elements.add(extraGroup);
        MenuElement[] elementArray = elements.toArray(new MenuElement[elements.size()]);
        return new ItemGroup2(null, 0, header, elementArray);
    }

    public List<MenuElement> buildPrimaryItems(Target2 target) {
        return this.buildConfiguredItems(target, ButtonState.HIDDEN, ButtonState.HIDDEN, ButtonState.ENABLED, ButtonState.ENABLED, ButtonState.ENABLED, ButtonState.ENABLED, ButtonState.HIDDEN, ButtonState.ENABLED);
    }

    public List<MenuElement> buildConfiguredItems(Target2 target, ButtonState propagateState, ButtonState colorState, ButtonState drawnState, ButtonState drawnInMapState, ButtonState drawnIn3dState, ButtonState localizeState, ButtonState transparencyState, ButtonState nameState) {
        DrawOptions drawOptions = new DrawOptions(colorState, drawnState, drawnInMapState, drawnIn3dState, localizeState, nameState);
        OptionFlags optionFlags = new OptionFlags(propagateState, transparencyState);
        ArrayList<MenuElement> items = new ArrayList<>();
        this.addDrawGroup(target, drawOptions, items);
        this.addOptionGroup(target, optionFlags, items);
        this.addNameItem(target, nameState, items);
        return items;
    }

    private void addOptionGroup(Target2 target, OptionFlags optionFlags, List<MenuElement> items) {
        List<MenuElement> optionItems = this.buildOptionItems(target, optionFlags);
        LayoutBuilder layout = ComponentUtil.optionLayout();
        layout.constraints("");
        ItemGroup2 group = new ItemGroup2(null, 1, layout, optionItems.toArray(new MenuElement[optionItems.size()]));
        items.add(group);
    }

    private void addDrawGroup(Target2 target, DrawOptions drawOptions, List<MenuElement> items) {
        List<MenuElement> drawItems = this.buildDrawItems(target, drawOptions);
        LayoutBuilder layout = ComponentUtil.drawLayout();
        layout.constraints("");
        ItemGroup2 group = new ItemGroup2(null, 1, layout, drawItems.toArray(new MenuElement[drawItems.size()]));
        items.add(group);
    }

    private void addNameItem(Target2 target, ButtonState nameState, List<MenuElement> items) {
        String token = Registry.token();
        if(nameState == ButtonState.HIDDEN) {
            items.add(null);
            if(token == null) {
                return;
            }
        }

        ButtonFactory nameButtons = new ButtonFactory(Messages.EMPTY, Messages.EMPTY, null, ButtonFactory.options(new String[]{lookupStrings[40], lookupStrings[12], lookupStrings[37], lookupStrings[52]}), Integer.valueOf(16), ButtonState.ENABLED, Boolean.valueOf(false), JToggleButton.class, null, null, FieldSpec.DEFAULT_HANDLER);
        FieldSpec nameField = new FieldSpec(Messages.EMPTY, Messages.EMPTY, nameState, JTextField.class, Integer.valueOf(0), Boolean.valueOf(true));
        LayoutBuilder layout = ComponentUtil.fieldLayout();
        items.add(new ValueItem(new Messages(lookupStrings[42]), PropertyKey2.NAME, ActionKind.SHOWNAME, target, layout, nameField, nameButtons));
    }

    private List<MenuElement> buildDrawItems(Target2 target, DrawOptions drawOptions) {
        List<MenuElement> items = new ArrayList<>();
        items.add(this.buildDisplayItem(target, DrawMode.COLOR, drawOptions.colorState));
        String token = Registry.token();
        items.add(this.buildDisplayItem(target, DrawMode.DRAWN, drawOptions.drawnState));
        items.add(this.buildDisplayItem(target, DrawMode.DRAWN_IN_MAP, drawOptions.drawnInMapState));
        items.add(this.buildDisplayItem(target, DrawMode.DRAWN_IN_3D, drawOptions.drawnIn3dState));
        if(drawOptions.localizeState == ButtonState.HIDDEN) {
            items.add(emptyItem);
            if(token == null) {
                return items;
            }
        }

        items.add(this.buildLocalizeItem(target, drawOptions.localizeState));
        return items;
    }

    private List<MenuElement> buildOptionItems(Target2 target, OptionFlags optionFlags) {
        String token = Registry.token();
        List<MenuElement> items = new ArrayList<>();
        if(optionFlags.transparencyState == ButtonState.HIDDEN) {
            items.add(emptyItem);
            if(token != null) {
                this.addTransparencyItem(target, optionFlags.transparencyState, items);
            }
        } else {
            this.addTransparencyItem(target, optionFlags.transparencyState, items);
        }

        if(optionFlags.propagateState == ButtonState.HIDDEN) {
            items.add(emptyItem);
            if(token == null) {
                return items;
            }
        }

        this.addPropagateItem(target, optionFlags.propagateState, items);
        return items;
    }

    private void addTransparencyItem(Target2 target, ButtonState state, List<MenuElement> items) {
        if(((Document3)target).supportsTransparency()) {
            ButtonFactory checkBox = new ButtonFactory(new Messages(lookupStrings[46]), Messages.EMPTY, (String)null, Integer.valueOf(0), state, Boolean.valueOf(false), JCheckBox.class);
            items.add(new ButtonItem(new Messages(lookupStrings[47]), ModelProperty.TRANPARENCY, target, checkBox, null));
        }

    }

    private void addPropagateItem(Target2 target, ButtonState state, List<MenuElement> items) {
        ButtonFactory checkBox = new ButtonFactory(new Messages(lookupStrings[10]), Messages.EMPTY, (String)null, Integer.valueOf(0), state, Boolean.valueOf(false), JCheckBox.class);
        items.add(new ButtonItem(new Messages(lookupStrings[11]), ModelProperty.PROPAGATE, target, checkBox, null));
    }

    private PropertyItem buildDisplayItemFor(Target2 target, DrawMode mode, ButtonState state, Messages label, Messages tooltip) {
        if(state == ButtonState.HIDDEN) {
            return emptyItem;
        } else {
            switch(mode) {
            case COLOR:
                if(target instanceof Document3) {
                    return new PropertyItem(new Messages(lookupStrings[51]), DrawMode.COLOR, target, null);
                }

                return new PropertyItem(new Messages(lookupStrings[50]), DrawMode.COLOR, target, null);
            case DRAWN:
                List<String> drawnOptions = this.drawnOptions();
                ButtonFactory drawnButtons = new ButtonFactory(label, tooltip, drawnOptions, Integer.valueOf(columnWidth), state, Boolean.valueOf(false), JToggleButton.class);
                return new ButtonItem(new Messages(lookupStrings[19]), mode, target, drawnButtons, null);
            case DRAWN_IN_MAP:
                List<String> mapOptions = this.drawnInMapOptions();
                ButtonFactory mapButtons = new ButtonFactory(label, tooltip, mapOptions, Integer.valueOf(columnWidth), state, Boolean.valueOf(false), JToggleButton.class);
                return new ButtonItem(new Messages(lookupStrings[20]), mode, target, mapButtons, null);
            case DRAWN_IN_3D:
                List<String> options3d = this.drawn3dOptions();
                ButtonFactory buttons3d = new ButtonFactory(label, tooltip, options3d, Integer.valueOf(columnWidth), state, Boolean.valueOf(false), JToggleButton.class);
                return new ButtonItem(new Messages(lookupStrings[29]), mode, target, buttons3d, null);
            default:
                return emptyItem;
            }
        }
    }

    private PropertyItem buildDisplayItem(Target2 target, DrawMode mode, ButtonState state) {
        return this.buildDisplayItemFor(target, mode, state, Messages.EMPTY, Messages.EMPTY);
    }

    protected List<String> drawnOptions() {
        return ButtonFactory.options(new String[]{lookupStrings[14], lookupStrings[23], lookupStrings[25]});
    }

    protected List<String> drawnInMapOptions() {
        return ButtonFactory.options(new String[]{lookupStrings[44], lookupStrings[34], lookupStrings[41]});
    }

    protected List<String> drawn3dOptions() {
        return ButtonFactory.options(new String[]{lookupStrings[7], lookupStrings[31], lookupStrings[1]});
    }

    public PropertyItem buildLocalizeItem(Target2 target, ButtonState state) {
        LocalizeHandler handler = new LocalizeHandler(this, "");
        List<String> options = ButtonFactory.options(new String[]{lookupStrings[48], lookupStrings[3]});
        ButtonFactory buttons = new ButtonFactory(Messages.EMPTY, Messages.EMPTY, null, options, Integer.valueOf(columnWidth), state, Boolean.valueOf(false), JButton.class, null, null, handler);
        String labelKey;
        if(target instanceof Linkable) {
            labelKey = lookupStrings[30];
        } else {
            labelKey = lookupStrings[17];
        }

        return new ButtonItem(new Messages(labelKey), ActionKind.LOCALIZE, target, buttons, localizeHandler);
    }

    public List<MenuElement> buildExtraItems(Target2 target) {
        return this.buildExtraItemsFor(target, ButtonState.ENABLED, ButtonState.ENABLED, ButtonState.ENABLED, ButtonState.ENABLED);
    }

    public List<MenuElement> buildExtraItemsFor(Target2 target, ButtonState firstState, ButtonState secondState, ButtonState thirdState, ButtonState fourthState) {
        return new ArrayList<>();
    }

    @Override
    public List<MenuElement> buildGroupList(Target2 target) {
        ArrayList<MenuElement> collected = new ArrayList<>();
        this.collectItems(collected, target);
        List<MenuElement> groups = new ArrayList<>();
        Messages title = new Messages(lookupStrings[9]);
        MenuElement[] elements = collected.toArray(new MenuElement[0]);
        ItemGroup2 group = (new ItemGroup2(title, 0, elements)).withExpandedState(expandedFlag);
        groups.add(group);
        return groups;
    }

    public boolean collectItems(List<MenuElement> items, Target2 target) {
        Consumer<Command> consumer = (command) -> {
            this.addItemFor((MetaCommand) command, target, items);
        };
        Dispatcher dispatcher = Dispatcher.getInstance();
        if(dispatcher.getLevel() > 1) {
            Log.LOGGER.debug((new StringBuilder()).insert(0, lookupStrings[8]).append(target.get(PropertyKey2.NAME)).toString());
        }

        return dispatcher.visit(consumer, target);
    }

    private boolean addItemFor(MetaCommand command, Target2 target, List<MenuElement> items) {
        Match match = Dispatcher.match(command, target);
        if(match != null && match.operation != null) {
            Operation operation = match.operation;
            PropertyItem item = new PropertyItem(operation.label(), operation, target, ComponentUtil.fieldLayout());
            items.add(item);
            Log.LOGGER.debug((new StringBuilder()).insert(0, lookupStrings[27]).append(operation.name()).toString());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public MenuElement buildInfoRow(Target2 target) {
        return this.buildRowFor(target, ButtonState.READ_ONLY, ButtonState.ENABLED, ButtonState.READ_ONLY);
    }

    public MenuElement buildRowFor(Target2 target, ButtonState creatorState, ButtonState removeState, ButtonState dateCreatedState) {
        LayoutBuilder rowLayout = new LayoutBuilder(lookupStrings[33], lookupStrings[28], lookupStrings[4]);
        LayoutBuilder fieldLayout = ComponentUtil.fieldLayout();
        LayoutBuilder removeLayout = new LayoutBuilder(lookupStrings[21], lookupStrings[24], "");
        removeLayout.constraints(lookupStrings[36]);
        List<String> removeOptions = ButtonFactory.options(lookupStrings[26], lookupStrings[39]);
        CreateHandler createHandler = new CreateHandler(this, "", target);
        FieldSpec creatorField = new FieldSpec(Messages.EMPTY, Messages.EMPTY, creatorState, JTextField.class);
        ButtonFactory removeButton = new ButtonFactory(Messages.EMPTY, Messages.EMPTY, removeOptions, Integer.valueOf(32), removeState, Boolean.valueOf(false), JButton.class);
        FieldSpec dateField = new FieldSpec(Messages.EMPTY, Messages.EMPTY, dateCreatedState, JTextField.class);
        ButtonFactory exportButton = new ButtonFactory(new Messages(lookupStrings[5]), Messages.EMPTY, null, Integer.valueOf(32), ButtonState.ENABLED, Boolean.valueOf(true), JButton.class, null, null, createHandler);
        boolean exportAvailable = NativeSupport.isAvailable();
        return new ItemGroup2(Messages.EMPTY, 2, rowLayout,
                creatorState != null ? new ValueItem(new Messages(lookupStrings[13]), PropertyKey2.CREATOR, target, creatorField, fieldLayout) : emptyItem,
                removeState != null ? new ButtonItem(new Messages(lookupStrings[49]), ActionKind.REMOVE, target, removeButton, removeLayout) : emptyItem,
                dateCreatedState != null ? new ValueItem(new Messages(lookupStrings[0]), PropertyKey2.DATE_CREATED, target, dateField, fieldLayout) : emptyItem,
                exportAvailable ? new ButtonItem(new Messages(lookupStrings[16]), PropertyKey2.EXPORT, target, exportButton, null) : emptyItem);
    }

    static {
        // decodes the lookup strings from two XOR-packed blocks, then sets up the shared fields
        String[] decoded = new String[54];
        int count = 0;
        String str = "";
        int chArrLen = "".length();
        char ch = '\u001b';
        int strOffset = -1;
        int style = 61;
        boolean firstBlock = true;
        while (true) {
            ++strOffset;
            String subStr = str.substring(strOffset, strOffset + ch);
            char[] chArr = subStr.toCharArray();
            int chPos = 0;
            do {
                int mod;
                switch (chPos % 7) {
                    case 0:
                        mod = 62;
                        break;
                    case 1:
                        mod = 51;
                        break;
                    case 2:
                        mod = 37;
                        break;
                    case 3:
                        mod = 71;
                        break;
                    case 4:
                        mod = 83;
                        break;
                    case 5:
                        mod = 21;
                        break;
                    default:
                        mod = 113;
                        break;
                }

                chArr[chPos] = (char) (chArr[chPos] ^ (style ^ mod));
                ++chPos;
            } while (chPos < chArr.length);

            decoded[count++] = new String(chArr).intern();
            strOffset += ch;
            if (strOffset < chArrLen) {
                ch = str.charAt(strOffset);
                continue;
            }

            if (!firstBlock) {
                break;
            }

            str = "";
            chArrLen = "".length();
            ch = '\u000e';
            strOffset = -1;
            style = 104;
            firstBlock = false;
        }

        lookupStrings = decoded;
        String[] strings = lookupStrings;
        emptyItem = new PropertyItem(new Messages(strings[43]), Target2.NO_PROPERTY, new Provider(null), null);
        localizeHandler = (new LayoutBuilder()).layoutConstraints(strings[38]);
        columnWidth = 32;
        header = (new LayoutBuilder()).layoutConstraints(strings[18]).columnConstraints(strings[53]).rowConstraints("").constraints("");
        collapsedFlag = new AtomicBoolean(false);
        expandedFlag = new AtomicBoolean(true);
    }
}
