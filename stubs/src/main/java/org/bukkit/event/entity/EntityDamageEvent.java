// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
    public enum DamageCause { FALL, FIRE }

    private final Entity entity;
    private final DamageCause cause;

    /**
     * The damage amount is dropped; Bukkit keeps it for getDamage.
     */
    public EntityDamageEvent(Entity entity, DamageCause cause, double damage) { this.entity = entity; this.cause = cause; }

    public Entity getEntity() { return entity; }
    public DamageCause getCause() { return cause; }
}
