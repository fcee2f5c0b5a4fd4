// Bukkit API stand-in.
package org.bukkit.scheduler;

public class BukkitTask {
    private final Runnable runnable;
    private final long period;
    private long wait;
    private boolean cancelled;

    public BukkitTask(Runnable runnable, long delay, long period) { this.runnable = runnable; wait = delay; this.period = period; }

    public boolean isCancelled() { return cancelled; }
    public void cancel() { cancelled = true; }

    public void tick() { // once a server tick: runs when its delay or period has passed
        if (!cancelled && --wait <= 0) {
            wait = period;
            runnable.run();
        }
    }
}
