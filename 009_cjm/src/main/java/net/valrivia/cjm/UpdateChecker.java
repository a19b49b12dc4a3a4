/*
 * Compares the running plugin version with the version published for a resource on the Spigot
 * resource API. checkForUpdates asks once and blocks the caller. checkForUpdate instead polls on a
 * timer, runs the network call off the main thread and, once a different version is seen, logs a
 * console notice and registers a join listener that tells privileged players. Both paths go
 * through fetchPublishedVersion.
 */
package net.valrivia.cjm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdateChecker {

    private final JavaPlugin javaPlugin;
    private final String localPluginVersion;
    private String spigotPluginVersion;
    public static final int ID = 71608;
    private int resourceId = ID;
    private static final String ERR_MSG = "&7[&2Custom Join Messages&7] &cUnable to check for updates!", UPDATE_MSG = "&7[&2Custom Join Messages&7] &aA new update is available at:&b https://www.spigotmc.org/resources/71608/updates";
    /**
     * This is the number of scheduler ticks between polls; at the standard 20 ticks per second,
     * 12000 ticks is ten minutes.
     */
    private static final long CHECK_INTERVAL = 12000L;
    /**
     * Milliseconds to wait for the connection and for the answer, so an unanswered check ends.
     */
    private static final int TIMEOUT = 10000;

    public UpdateChecker(JavaPlugin javaPlugin) {
        this.javaPlugin = javaPlugin;
        this.localPluginVersion = javaPlugin.getDescription().getVersion();
    }

    public UpdateChecker(JavaPlugin javaPlugin, int resourceId) {
        this(javaPlugin);
        this.resourceId = resourceId;
    }

    /**
     * Asks once, on the calling thread, whether the published version differs from the running
     * one. Failures go to the caller.
     */
    public boolean checkForUpdates() throws IOException {
        // An empty response makes the fetched version null, and equals(null) is false, so that
        // case reports an update.
        return !localPluginVersion.equals(fetchPublishedVersion(resourceId));
    }

    /**
     * Asks the resource API for the version published under resourceId, on the calling thread.
     */
    private static String fetchPublishedVersion(int resourceId) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=" + resourceId).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            return reader.readLine();
        }
    }

    public void checkForUpdate() {
        new BukkitRunnable() {
            public void run() {
                // Each timer tick hands the network call to an async task, so the blocking request
                // does not stall the server thread.
                Bukkit.getScheduler().runTaskAsynchronously(javaPlugin, () -> {
                    try {
                        spigotPluginVersion = fetchPublishedVersion(ID);
                    } catch (IOException e) {
                        // On failure the error goes to the console and cancel() stops the outer
                        // timer, so no further checks are made.
                        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', ERR_MSG));
                        e.printStackTrace();
                        cancel();
                        return;
                    }
                    // When the versions match, the code returns without cancelling, so the timer
                    // tries again on its next tick.
                    if (localPluginVersion.equals(spigotPluginVersion)) {
                        return;
                    }
                    Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', UPDATE_MSG));
                    // Listener registration is passed back to the main thread with runTask, and
                    // the timer is cancelled afterwards so that no later tick starts another
                    // check.
                    Bukkit.getScheduler().runTask(javaPlugin, () -> Bukkit.getPluginManager().registerEvents(new Listener() {
                        @EventHandler(priority = EventPriority.MONITOR)
                        public void onPlayerJoin(PlayerJoinEvent event) {
                            Player player = event.getPlayer();
                            if (player.isOp() || player.hasPermission("cjm.update") || player.hasPermission("cjm.admin")) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', UPDATE_MSG));
                            }
                        }
                    }, javaPlugin));
                    cancel();
                });
            }
        }.runTaskTimer(javaPlugin, 0L, CHECK_INTERVAL);
    }

}
