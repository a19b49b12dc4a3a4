// Stand-in for the game server's API, written from this project's callers; not the server's code.
package org.bukkit.scheduler;

import java.util.concurrent.ScheduledFuture;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private ScheduledFuture<?> task;

    public synchronized void runTaskTimer(Plugin plugin, long delay, long period) {
        task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
    }

    public synchronized void cancel() {
        task.cancel(false);
    }
}
