/*
 * Merges a source group state into a target state, then applies the target to a group model,
 * building and inserting the model when none is passed. With a marker, every entry in the target's
 * items gets a shared tag. New models fire a group-modified change on the record; others get a
 * structure-modified notice.
 */
package unnamed;

import java.util.Iterator;

public class GroupSync {

    public static GroupModel syncGroup(final GroupState state, final GroupState groupState, GroupModel group,
        final FileRecord fr, final String name, final String marker) {
        final int[] flags = ConfigHolder.flags();
        // groupState is dereferenced without a check, so only state and fr may be null; either one
        // being null returns the group as given.
        if (state == null || fr == null) {
            return group;
        }
        // With no definition, the target adopts the source's object references, so later changes
        // to those objects show in both states.
        if (groupState.definition == null) {
            groupState.items = state.items;
            groupState.definition = state.definition;
            groupState.settings = state.settings;
            groupState.metadata = state.metadata;
            groupState.settings = state.settings;
            if (flags != null) {
                groupState.mergeFrom(state, true);
            }
        }
        else {
            groupState.mergeFrom(state, true);
        }
        if (marker != null) {
            // while the flag array is set, the first element of each collection is taken without a hasNext check
            final Iterator<GroupItem> iterator = groupState.items.iterator();
            boolean skipCheck = flags != null;
            while (skipCheck || iterator.hasNext()) {
                skipCheck = false;
                final GroupItem groupItem = iterator.next();
                // Items with no entry collection are left as they are.
                if (groupItem.entries == null) {
                    continue;
                }
                final Iterator<ItemEntry> entryIterator = groupItem.entries.iterator();
                boolean skipEntryCheck = flags != null;
                while (skipEntryCheck || entryIterator.hasNext()) {
                    skipEntryCheck = false;
                    final ItemEntry itemEntry = entryIterator.next();
                    itemEntry.tag = GroupSync.defaultTag;
                }
            }
        }
        if (group == null) {
            // The resource is looked up from the record and also supplies the inserter used below.
            final ExternalResource externalResource = AppContext2.lookup(fr, ExternalResource.class);
            group = new GroupModel(WindowManager.current(), externalResource);
            group.applyState(groupState, true);
            group.setName((name != null) ? name : "", false);
            // Insertion mode brackets the insert call and is closed by endInsert before the
            // refresh.
            group.setInserting(true);
            externalResource.getInserter().insert(group, fr, new InsertOptions(true, true, false), true, -1, null);
            group.endInsert();
            group.refresh();
            fr.getChangeSupport().fireChange(ChangeType.GROUP_MODIFIED, fr, false);
            // Without the flag array, a fresh group returns here; with it, the state is applied
            // again and a structure change is also sent.
            if (flags == null) {
                return group;
            }
        }
        group.applyState(groupState, true);
        group.notifyChange(ChangeType.STRUCTURE_MODIFIED, true);
        return group;
    }
    
    private static final String defaultTag;
    
    static {
        final char[] charArray = "".toCharArray();
        final int length = charArray.length;
        int index = 0;
        do {
            // The XOR key depends on the index modulo 7, so it repeats every seven characters.
            final int position = index % 7;
            final int mask = (position != 0) ? ((position != 1) ? ((position != 2) ? ((position != 3) ? ((position != 4) ? ((position != 5) ? 25 : 55) : 96) : 106) : 125) : 51) : 125;
            charArray[index] = (char)(charArray[index] ^ (120 ^ mask));
            index++;
        } while (index < length);
        defaultTag = new String(charArray).intern();
    }
}
