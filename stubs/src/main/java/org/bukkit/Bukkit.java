// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.inventory.ShapedRecipe;

public final class Bukkit {
    private static Server server;

    /**
     * Replaces any earlier server, unlike Bukkit, which throws once one is set.
     */
    public static void setServer(Server s) { server = s; }
    public static Server getServer() { return server; }
    public static boolean addRecipe(ShapedRecipe recipe) { return server.addRecipe(recipe); }
}
