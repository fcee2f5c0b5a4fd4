// Bukkit API stand-in.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitTask;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<NamespacedKey, ShapedRecipe> recipes = new HashMap<>();
    private final List<BukkitTask> tasks = new ArrayList<>();

    public PluginManager getPluginManager() { return pluginManager; }
    public boolean addRecipe(ShapedRecipe recipe) { return recipes.putIfAbsent(recipe.getKey(), recipe) == null; }
    public ShapedRecipe getRecipe(NamespacedKey key) { return recipes.get(key); }
    public void schedule(BukkitTask task) { tasks.add(task); }

    /**
     * Not part of Bukkit: each call is one server tick, counting down every scheduled task.
     */
    public void tick() {
        new ArrayList<>(tasks).forEach(BukkitTask::tick);
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
