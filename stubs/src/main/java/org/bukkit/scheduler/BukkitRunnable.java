// Bukkit API stand-in.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    /**
     * Can schedule again, where Bukkit throws once a runnable is already scheduled.
     */
    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        task = new BukkitTask(this, delay, period);
        plugin.getServer().schedule(task);
        return task;
    }

    public void cancel() { task.cancel(); }
}
