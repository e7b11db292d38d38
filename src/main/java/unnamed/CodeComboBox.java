/*
 * Shows a drop-down whose entries are three-element string arrays, where element 2 of each entry
 * serves as its code. The constructor builds a 3x3 table from the static string table, installs a
 * DefaultComboBoxModel and a ComboRenderer, then adds each row as one entry. selectByCode
 * lowercases its input and selects the matching entry, or retries with the first row's code.
 * getCode reads element 2 of the current selection. Whether addItems and selectByCode test their
 * bound before the first element depends on whether StateHolder.getState() returns null.
 */
package unnamed;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class CodeComboBox extends JComboBox<Object> {
    private static final long serialVersionUID = 1L;
    /**
     * Rows of the form {?, ?, code}; the constructor's row order sets the entry order in the list.
     */
    String[][] items;
    /**
     * Kept as a field so addItems can cast it back to DefaultComboBoxModel and append to it.
     */
    private ComboBoxModel<Object> model;
    private static final String[] strings;

    public CodeComboBox() {
        // The first row's code, strings[5], is also the fallback that selectByCode retries with
        // when nothing matches.
        this.items = new String[][] { { CodeComboBox.strings[7], CodeComboBox.strings[6], CodeComboBox.strings[5] }, { CodeComboBox.strings[1], CodeComboBox.strings[9], CodeComboBox.strings[4] }, { CodeComboBox.strings[3], CodeComboBox.strings[2], CodeComboBox.strings[8] } };
        this.model = new DefaultComboBoxModel<Object>();
        // The model must be installed before addItems runs, because addItems writes into
        // this.model.
        this.setModel(this.model);
        this.setRenderer(new ComboRenderer());
        this.addItems(this.items);
    }

    /**
     * Appends each row of the array as a single entry, in array order; with state present an empty
     * array adds nothing.
     */
    public void addItems(final String[][] array) {
        final StateEntry[] state = StateHolder.getState();
        final int length = array.length;
        int index = 0;
        // without state the first element is added before the bound check
        boolean checkBounds = state != null;
        while (true) {
            if (checkBounds && index >= length) {
                return;
            }
            ((DefaultComboBoxModel<Object>) this.model).addElement(array[index]);
            ++index;
            checkBounds = true;
        }
    }

    public void selectByCode(final String s) {
        boolean found = false;
        // A null argument throws NullPointerException here; only the input is lowercased, so a
        // stored code with any uppercase letter never matches.
        final String lowerCase = s.toLowerCase();
        final int itemCount = this.getItemCount();
        final StateEntry[] state = StateHolder.getState();
        int n = 0;
        // without state the first item is read before the bound check and the scan does not stop at a match
        boolean checkBounds = state != null;
        while (true) {
            if (checkBounds && n >= itemCount) {
                break;
            }
            checkBounds = true;
            // Every entry must be a String[] with at least three elements for this cast and the
            // index below.
            final String[] item = (String[]) this.getItemAt(n);
            if (lowerCase.equals(item[2])) {
                this.setSelectedItem(item);
                found = true;
                // With state the first match wins; without it the scan goes on and the last
                // matching entry stays selected.
                if (state != null) {
                    break;
                }
            }
            ++n;
        }
        // Unless the input equals strings[0], a miss retries with strings[5], the first row's
        // code.
        if (!found && !lowerCase.equals(CodeComboBox.strings[0])) {
            this.selectByCode(CodeComboBox.strings[5]);
        }
    }

    public String getCode() {
        // With nothing selected, getSelectedItem returns null and indexing it throws
        // NullPointerException.
        return ((String[])this.getSelectedItem())[2];
    }

    // decodes the string table
    static {
        // Splits the data into segments and XORs each character with key ^ mask, where the mask
        // cycles through seven values by position modulo 7.
        final String[] decoded = new String[10];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int partLength = 2;
        // Starting at -1 lets the ++offset at the loop head land on 0 for the first segment and
        // later step past each length character.
        int offset = -1;
        int key = 45;
        boolean firstPass = true;
        while (true) {
            ++offset;
            final char[] chars = data.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 102;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 2;
                        break;
                    case 3:
                        mask = 21;
                        break;
                    case 4:
                        mask = 38;
                        break;
                    case 5:
                        mask = 91;
                        break;
                    default:
                        mask = 50;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                ++pos;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += partLength;
            // After offset += partLength, offset points at the character that holds the next
            // segment's length.
            if (offset < dataLength) {
                partLength = data.charAt(offset);
                continue;
            }
            // A second pass runs over fresh data with key 61, and the results keep filling the
            // same array.
            if (!firstPass) {
                break;
            }
            firstPass = false;
            data = "";
            dataLength = data.length();
            partLength = 2;
            offset = -1;
            key = 61;
        }
        strings = decoded;
    }
}
