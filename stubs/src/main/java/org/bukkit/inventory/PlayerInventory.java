// Stand-in for the Bukkit/Paper API, not its code: only what HollowScanner and the stand-in server call.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class PlayerInventory {
    public int heldSlot;
    private final ItemStack[] slots = new ItemStack[36];
    private final Player owner;

    public PlayerInventory(Player owner) {
        this.owner = owner;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public ItemStack getItemInMainHand() {
        return slots[heldSlot];
    }

    /**
     * Unlike Bukkit, never stacks or returns leftovers: fills the first empty slot of 36 and
     * prints it.
     */
    public void addItem(ItemStack item) {
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] == null) {
                slots[slot] = item;
                owner.sendMessage("slot " + slot + ": " + item.getItemMeta().getDisplayName() + " | "
                        + String.join(" | ", item.getItemMeta().getLore()));
                return;
            }
        }
    }
}
