// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final UUID id = UUID.randomUUID();
    private Location location;
    private boolean gravity = true, invulnerable, valid = true;

    public UUID getUniqueId() { return id; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }

    /**
     * Joins a world's list only on the first teleport; Bukkit also moves the entity between
     * worlds.
     */
    public boolean teleport(Location to) {
        if (location == null) to.getWorld().getEntities().add(this);
        location = to.clone();
        return true;
    }

    public boolean hasGravity() { return gravity; }
    public void setGravity(boolean gravity) { this.gravity = gravity; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isValid() { return valid; }
    public void remove() { valid = false; getWorld().getEntities().remove(this); }
}
