// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    public ItemStack[] getContents() { // the stacks themselves; one whose amount fell to 0 has left its slot
        for (int i = 0; i < slots.length; i++) if (slots[i] != null && slots[i].getAmount() <= 0) slots[i] = null;
        return slots.clone();
    }

    /**
     * Each item takes the first empty slot whole; Bukkit first tops up matching stacks.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = Arrays.asList(getContents()).indexOf(null);
            if (slot < 0) leftover.put(i, items[i]);
            else slots[slot] = items[i];
        }
        return leftover;
    }
}
