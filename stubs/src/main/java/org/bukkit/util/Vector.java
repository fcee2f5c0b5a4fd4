// Bukkit API stand-in.
package org.bukkit.util;

public class Vector {
    private final double x, z;

    /**
     * The y value is dropped, which Bukkit keeps.
     */
    public Vector(double x, double y, double z) { this.x = x; this.z = z; }

    public double getX() { return x; }
    public double getZ() { return z; }
}
