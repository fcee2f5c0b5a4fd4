// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class ArmorStand extends Entity {
    private boolean visible = true;
    private ItemStack helmet;

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    /**
     * The helmet is only stored: there is no getHelmet here, unlike Bukkit.
     */
    public void setHelmet(ItemStack helmet) { this.helmet = helmet; }
}
