// Bukkit API stand-in.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    /**
     * Fixed here, whereas Bukkit gives each world its own limits.
     */
    public int getMinHeight() { return -64; }
    public int getMaxHeight() { return 320; }
    public List<Entity> getEntities() { return entities; }
    public Block getBlockAt(int x, int y, int z) { return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z)); }

    public List<Entity> getNearbyEntities(Location c, double x, double y, double z) {
        return entities.stream().filter(e -> { Location l = e.getLocation();
            return Math.abs(l.getX() - c.getX()) <= x && Math.abs(l.getY() - c.getY()) <= y && Math.abs(l.getZ() - c.getZ()) <= z; }).toList();
    }

    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<? super T> function) {
        try {
            T entity = type.getDeclaredConstructor().newInstance();
            entity.teleport(location);
            function.accept(entity);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Drops at the exact spot, where Bukkit's natural drop adds a small random offset.
     */
    public Item dropItemNaturally(Location location, ItemStack stack) { return spawn(location, Item.class, i -> i.setItemStack(stack)); }

    public void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz, double speed) { } // no renderer
}
