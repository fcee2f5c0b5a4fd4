// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), RED('c'), YELLOW('e'), GRAY('7'), GREEN('a'), GOLD('6'), BOLD('l');

    private final char code;

    ChatColor(char code) { this.code = code; }

    /**
     * Strips any character after §, and throws on null; Bukkit strips only colour codes and
     * returns null for null.
     */
    public static String stripColor(String text) { return text.replaceAll("\u00a7.", ""); }

    @Override
    public String toString() { return "\u00a7" + code; }
}
