package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * The panel displaying option button.
 * 
 */
public class RadioOptionPanel extends OptionPanel
{
  private static final long serialVersionUID = 0x1L;

  /** Advanced mode. */
  protected boolean advanced = false;

  /** The button group organizes buttons. */
  private @Nullable ButtonGroup buttonGroup = null;

  /** The default button. */
  private JRadioButton defaultButton;
  
  @Deprecated
  private List<JRadioButton> buttons = new ArrayList<>();
  
  @Deprecated
  private List<String> itemNames = new ArrayList<>();

  @Deprecated
  private List<Integer> itemCodes = new ArrayList<>();

  @Deprecated
  private List<String> itemValues = new ArrayList<>();

  /** The last selected value other than the default one. */
  public String selectedValue = STRINGS[35];

  /** The decoded text table. */
  private static final String[] STRINGS;

  // Decodes the packed text table: two packed parts, each a run of length-prefixed chunks.
  static
  { String[] table = new String[62];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0015';
    int position = -1;
    int keyBase = 35;
    boolean lastPart = false;
    while(true)
    { position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // a chunk of at most one character is decoded before any length check
      do
      { int key;
        switch(index % 7)
        { case 0: key = 35; break;
          case 1: key = 61; break;
          case 2: key = 45; break;
          case 3: key = 123; break;
          case 4: key = 23; break;
          case 5: key = 30; break;
          default: key = 112; break;
        }
        chars[index] = (char)(chars[index] ^ (keyBase ^ key));
        index++;
      }
      while(index < chars.length);
      table[count++] = new String(chars).intern();
      if((position += chunkLength) < packedLength)
      { chunkLength = packed.charAt(position);
        continue;
      }
      if(lastPart) break;
      lastPart = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u000e';
      position = -1;
      keyBase = 91;
    }
    STRINGS = table;
  }

/**
 * Returns {@code true} if the advanced mode is enabled.
 * 
 * @return the advanced mode
 */
public boolean isAdvanced()
  { return advanced;
  }

  

  /**
   * Creates an option panel.
   * 
   * @param validator the context
   * @param panel the panel index
   */
  RadioOptionPanel(AppContext3 validator, int panel)
  { super(validator, panel);
    advanced = getContext().isAdvancedEnabled();
    initialize();
    setLayout(new ColumnLayout(0));
  }

  
/**
 * Initializes the panel.
 *
 * @return {@code true} always
 */
@Override
public final boolean initialize()
  { if(advanced) buttonGroup = new ButtonGroup();
    getContext().setValue(ActionKey.SET_ITEM_CREATE_MODE_CLASS,null);
    try 
      { if(isAdvanced())
          { Log.logger.info(STRINGS[10]);
            addButtons();
            return true;
          }
        loadItems(); 
      } 
    catch(Exception err) 
      { Log.logger.error(STRINGS[48]); 
        Log.logger.error(err.getLocalizedMessage());
      }
    return true;
  }

  /**
   * Loads the button items.
   */
  @Deprecated
  private void loadItems()
  { INDEX: for(String itemData : ResultIndex.instance().getList(STRINGS[50]))
    { String[] tokens = itemData.split("");
      if(tokens == null || tokens.length < 4) continue INDEX;
      String name    = tokens[0].trim();
      String value   = tokens[1].trim();
      String imgName = tokens[2].trim();
      Messages tooltip = new Messages(null, tokens[3].trim());
      int code = -1;
      if(tokens.length >= 5)
      try { code = Integer.parseInt(tokens[4].trim()); } 
      catch(Exception XIgnore) { continue INDEX; }
      String extra  = tokens.length >= 6 ? tokens[5].trim() : "";
      
      List images = ButtonFactory.createLabels
          ( imgName, imgName + STRINGS[29], imgName + STRINGS[49]);
      JRadioButton button = ButtonFactory.createButton
        ( Messages.progressDialog,
          images, getButtonOwner(), value, null, tooltip, isAdvancedEnabledFlag());
      button.addActionListener(buttonListener);
      button.setSelected(value.equals(STRINGS[35]));
      buttons.add(button);
      itemNames.add(name); itemCodes.add(code); itemValues.add(extra);
      // item code 3425 is shown only while the RFTAG feature is enabled
      if(code != 3425) add(button);
      else if(FeatureFlag.RFTAG.isEnabled()) add(button);
    }
  }

  
  @Override public void removeAll()
  { this.buttonGroup = new ButtonGroup();
    super.removeAll();
  }
  
  /**
   * Adds buttons to the panel.
   */
  private void addButtons()
  { 
    addDefaultButton();
    selectDefault();
    addFirstOption();
    addSecondOption();
    addThirdOption();
    addFourthOption();
    addFifthOption();
    addSixthOption();
    addSeventhOption();
    addEighthOption();
    addNinthOption();
    addTenthOption();
    addEleventhOption();
    addTwelfthOption();
    addThirteenthOption();
    addFourteenthOption();
    addFifteenthOption();
    addSixteenthOption();
    addSeventeenthOption();
    addEighteenthOption();
  }

  /** Adds the default button. */
  public void addDefaultButton()
  { this.defaultButton = createButton(STRINGS[41],STRINGS[35],0); 
  }
  
  /** Adds an option button outside advanced mode. */
  public void addFirstOption()
  { if(!advanced)
    createButton(STRINGS[12],STRINGS[17],3202); 
  }
  
  /** Adds an option button outside advanced mode. */
  public void addSecondOption()
  { if(!advanced)
    this.createButton(STRINGS[13],STRINGS[27],3204);
  }

  /** Adds an option button outside advanced mode. */
  public void addThirdOption()
  { if(!advanced)
    createButton(STRINGS[30],STRINGS[39],3203);
  }

  /** Adds an option button. */
  public void addFourthOption()
  { createButton(STRINGS[21],STRINGS[19],3201);
  }

  /** Adds an option button. */
  public void addFifthOption()
  { createButton(STRINGS[52],STRINGS[32],3105,STRINGS[56]);
  }

  /** Adds an option button outside advanced mode. */
  public void addSixthOption()
  { if(!advanced) createButton(STRINGS[44],STRINGS[43],3105);
  }

  /** Adds an option button outside advanced mode. */
  public void addSeventhOption()
  { if(!advanced) createButton(STRINGS[38],STRINGS[45],3105,STRINGS[54]);
  }
  
  /** Adds an option button outside advanced mode. */
  public void addEighthOption()
  { if(!advanced) createButton(STRINGS[24],STRINGS[16],3105,STRINGS[18]);
  }
  
  /** Adds an option button outside advanced mode. */
  public void addNinthOption()
  {
    if(!advanced) this.createButton(STRINGS[14],STRINGS[11],3306);
  }

  /** Adds an option button outside advanced mode, if volume object creation is enabled. */
  public void addTenthOption()
  {
    if(!advanced && FeatureFlag.VolumeObjectCreation.isEnabled())
      createButton(STRINGS[51],STRINGS[0],3430,STRINGS[3]);
  }

  /** Adds an option button outside advanced mode. */
  public void addEleventhOption()
  {
    if(advanced) return;
    createButton(STRINGS[22],STRINGS[53],3430,STRINGS[34]);
  }

  /** Adds an option button outside advanced mode. */
  public void addTwelfthOption()
  {
    if(advanced) return;
    createButton(STRINGS[33],STRINGS[23],3430,STRINGS[36]);
  }

  /** Adds an option button outside advanced mode, if volume object creation is enabled. */
  public void addThirteenthOption() {
    if(!advanced && FeatureFlag.VolumeObjectCreation.isEnabled())
     createButton(STRINGS[57],STRINGS[20],3408);
  }
  
  /** Adds an option button outside advanced mode. */
  public void addFourteenthOption()
  { if(!advanced) 
    createButton(STRINGS[37],STRINGS[15],3424,STRINGS[8]);
  }

  /** Adds an option button outside advanced mode, if the RFTAG feature is enabled. */
  public void addFifteenthOption()
  { if(!advanced && FeatureFlag.RFTAG.isEnabled())
     createButton(STRINGS[9],STRINGS[60],3425,STRINGS[55]);
  }
  
  /** Adds an option button. */
  public void addSixteenthOption()
  { createButton(STRINGS[59],STRINGS[40],1005);
  }

  /** Adds an option button outside advanced mode, if the context is active. */
  public void addSeventeenthOption()
  { if(!advanced && getContext().isActive())
    createButton(STRINGS[1],STRINGS[58],3408,STRINGS[47]);
  }

  /** Adds an option button, if the context is active. */
  public void addEighteenthOption()
  { if(getContext().isActive())
    createButton(STRINGS[42],STRINGS[26],1002);
  }
  
  /** Selects the default button. */
  public void selectDefault()
  { this.defaultButton.setSelected(true);
  }

  /**
   * Adds and returns a button to the panel.
   *
   * @param label   the base name of the button images
   * @param value   the field value
   * @param vk      the item action code of the command
   * @return the created button
   */
  public @NonNull JRadioButton createButton(@NonNull String label, @NonNull String value, int vk)
  { return createButton(label, value, vk, null);
  }
  
  /**
   * Adds and returns a button to the panel.
   *
   * @param label   the base name of the button images
   * @param value   the field value
   * @param vk      the item action code of the command
   * @param extra   an extra action specifier, or null
   * @return the created button
   */
  public @NonNull JRadioButton createButton
    ( @NonNull String label, @NonNull String value, int vk, @Nullable String extra)
  { Messages tooltip = new Messages(STRINGS[5] + value);
    List images = ButtonFactory.createLabels
        ( label, label+STRINGS[28], label+STRINGS[6]);
    JRadioButton button = 
        ButtonFactory.createButton
          ( Messages.progressDialog,
            images, getButtonOwner(), value, null, tooltip, isAdvancedEnabledFlag());
    button.addActionListener
    ((ActionEvent event)->
      { ItemTableModel model = getContext().getTableModel();
        int currentObject = model != null ? model.getRowCount() : -1;
        applyItem(currentObject,vk,extra);
      });
    buttonGroup.add(button);
    add(button);
    return button;
  }

  @Override
  public boolean refreshEnabled()
  { if(advanced)
    { updatePanel();
      return true;
    }
    else
    for(JRadioButton button : buttons)
    { String command = button.getActionCommand();
      boolean visible = true;
      // some buttons depend on a feature flag or on the context being active
      if(command.startsWith(STRINGS[2])) 
        visible = FeatureFlag.CloudSegmentation.isEnabled();

      if(command.startsWith(STRINGS[46])) 
      visible = FeatureFlag.VolumeObjectCreation.isEnabled();
      if(command.startsWith(STRINGS[4])) 
      visible = FeatureFlag.VolumeObjectCreation.isEnabled();
      if(command.startsWith(STRINGS[61])) 
      visible = FeatureFlag.VolumeObjectCreation.isEnabled();
      
      if(command.startsWith(STRINGS[31]))
      visible = getContext().isActive();
      if(command.startsWith(STRINGS[25]))
      visible = getContext().isActive();
      
      button.setVisible(visible);
      button.setEnabled(visible);
    }
    return true;
  }

  /**
   * Selects the buttons matching the value and applies their actions. If an action
   * is not applied, a fallback value is selected instead.
   */
  @Deprecated
  public void setSelectedValue(String value)
  { ItemTableModel model = getContext().getTableModel();
    int currentObject = model != null ? model.getRowCount() : -1;
    
    for(int index=0; index<buttons.size(); index++)
    { JRadioButton button = buttons.get(index);
      if(value.equals(button.getActionCommand()))
      { if(!selectButton(currentObject,index,button)) value = STRINGS[7];
      }
    }
    updateSelection(value);
    if(value==null || value.equals(STRINGS[35])) return;
    selectedValue = value;
  }

  /**
   * Selects the indicated button and applies the item action stored for it.
   *
   * @param currentObject the current object code
   * @param index the index of the button
   * @param button the button to select
   * @return '{@code true}' if the button action is taken
   */
  @Deprecated
  public boolean selectButton(int currentObject, int index, JRadioButton button)
  { button.setSelected(true);
    return applyItem(currentObject,itemCodes.get(index),itemValues.get(index));
  }

  /**
   * Applies the item action to the context.
   * 
   * @param currentObject the current object code
   * @param code the item action code
   * @param extra any extra action specifier
   * @return true, if the context applied the item
   */
  public boolean applyItem
    ( int currentObject, int code, String extra) 
  { if(code>0 && code==currentObject) return false; 
    else return getContext().applyItem(code,extra);
  }

  /**
   * Updates the selection of a radio button.
   * 
   * @param value the value to select
   */
  public void updateSelection(String value)
  { if(advanced) 
    { if (STRINGS[35].equals(value)) selectDefault();
      return;
    }
    Session3 session = Session3.current();
    boolean hasChain = Environment.get()!=null;
    boolean rotating = false;
    boolean tracing = false;
    if(session!=null)
      switch(session.mode)
      { case TRANSLATE: tracing = hasChain; break;
        case ROTATE: rotating = hasChain; break;
        default: break;
      }
    if(value==null) return;
    boolean enable = 
         !getContext().isLocked()
       && !rotating
       && !tracing
       && value.equals(STRINGS[35]);
    for(JRadioButton button : buttons)
    { button.setSelected(button.getActionCommand().equals(value));
      if(button.getActionCommand().equals(STRINGS[35]))
      { button.setEnabled(true); continue; }
      button.setEnabled(enable || button.getActionCommand().equals(value));
    }
  }
  
  /**
   * Resets the selection and enables the buttons.
   */
  @Deprecated
  public void resetSelection()
  { for(JRadioButton button : buttons)
    if(button.getActionCommand().equals(STRINGS[35]))
    { button.setSelected(true); continue; }
    else 
    { button.setSelected(false);
      button.setEnabled(true);
    }
  }
  
}
