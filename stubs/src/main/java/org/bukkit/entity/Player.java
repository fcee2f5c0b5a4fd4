// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.ChatColor;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean online = true;

    public Player(String name) { this.name = name; }

    public PlayerInventory getInventory() { return inventory; }
    public boolean isOnline() { return online; }
    /**
     * Fires no kick or quit event, unlike Bukkit.
     */
    public void kickPlayer(String message) { online = false; remove(); }
    public void sendMessage(String message) { System.out.println("[to " + name + "] " + ChatColor.stripColor(message)); }
}
