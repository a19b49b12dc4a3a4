// Stand-in for the game server's API, written from this project's callers; not the server's code.
package org.bukkit.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;

/** 20 ticks a second: sync tasks run on one server thread, async ones on a pool. */
public class BukkitScheduler {
    private static final long TICK = 50;
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
    private final ExecutorService async = Executors.newCachedThreadPool();
    private final AtomicInteger running = new AtomicInteger();

    private static Runnable logged(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        };
    }

    public void runTask(Plugin plugin, Runnable task) {
        main.execute(logged(task));
    }

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        running.incrementAndGet();
        async.execute(() -> {
            try {
                logged(task).run();
            } finally {
                running.decrementAndGet();
            }
        });
    }

    public ScheduledFuture<?> runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return main.scheduleAtFixedRate(logged(task), delay * TICK, period * TICK, TimeUnit.MILLISECONDS);
    }

    /** Waits until the server thread has run what is due and no async task is left. */
    public void idle() {
        try {
            boolean busy;
            do {
                main.submit(() -> { }).get();
                busy = running.get() > 0;
                while (running.get() > 0) {
                    Thread.sleep(10);
                }
            } while (busy);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void shutdown() {
        main.shutdownNow();
        async.shutdownNow();
    }
}
