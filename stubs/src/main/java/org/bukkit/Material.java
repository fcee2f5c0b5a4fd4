// Bukkit API stand-in.
package org.bukkit;

public enum Material {
    /**
     * Only a few of Bukkit's many constants; a type not listed here cannot be used.
     */
    AIR(false), COMPASS(false), IRON_INGOT(false), GOLD_INGOT(false), LEAD(false), STONE, BEDROCK, BARRIER, BEACON,
    WHITE_WOOL, ORANGE_WOOL, MAGENTA_WOOL, LIGHT_BLUE_WOOL, YELLOW_WOOL, LIME_WOOL, PINK_WOOL, GRAY_WOOL,
    LIGHT_GRAY_WOOL, CYAN_WOOL, PURPLE_WOOL, BLUE_WOOL, BROWN_WOOL, GREEN_WOOL, RED_WOOL, BLACK_WOOL;

    private final boolean solid;

    Material() { this(true); }
    Material(boolean solid) { this.solid = solid; }

    public boolean isSolid() { return solid; }
    public boolean isAir() { return this == AIR; }
}
