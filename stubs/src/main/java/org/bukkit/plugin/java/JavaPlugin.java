// Bukkit API stand-in.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.PluginManager;

public abstract class JavaPlugin {
    /**
     * Bukkit takes the name from plugin.yml; here it comes from a static field.
     */
    private final String name = PluginManager.loadingName;

    public String getName() { return name; }
    public Server getServer() { return Bukkit.getServer(); }
    public void onEnable() { }
    public void onDisable() { }
}
