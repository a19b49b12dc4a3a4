/*
 * Replaces the server's default quit announcement with a line picked at random from the
 * QuitMessage list of Main.messagedata, filled in with the leaving player's names and, when Vault
 * is loaded, a chat prefix and suffix from Main.chat. The text then goes through PlaceholderAPI
 * when that is loaded, is split on the two-character sequence backslash-n, colored by Utils.chat
 * and sent either to everyone or only to players within a set range in the same world. Players
 * flagged as vanished leave silently. Each branch repeats the same send steps, and a
 * NullPointerException anywhere makes the handler rebuild the message with an empty prefix and
 * suffix.
 */
package net.valrivia.cjm.messages;

import java.util.List;
import java.util.Random;

import me.clip.placeholderapi.PlaceholderAPI;

import net.valrivia.cjm.Main;
import net.valrivia.cjm.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.PluginManager;

/**
 * Handles only PlayerQuitEvent, and its one helper is the vanish check.
 */
public class QuitListener
implements Listener {
    /**
     * Used for config reads, the logger and registration, while Main.messagedata and Main.chat are
     * read statically.
     */
    private Main plugin;

    public QuitListener(Main plugin) {
        this.plugin = plugin;
        // Registering inside the constructor means that creating an instance is all it takes to
        // start receiving quit events; creating two instances would send each message twice.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Reads the "vanished" metadata attached to the player and is true as soon as any attached
     * value reads as true; it is false when nothing is attached or every value reads false.
     */
    private boolean isVanished(Player player) {
        for (MetadataValue meta : player.getMetadata("vanished")) {
            if (!meta.asBoolean()) continue;
            return true;
        }
        return false;
    }

    /**
     * Runs at Bukkit's default priority for each player that leaves.
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        // Blanked before any check, so the default quit line is suppressed even when
        // EnableQuitMessage is off or a later step returns early or throws.
        e.setQuitMessage("");
        try {
            // getBoolean yields false when the key is missing, so a config without
            // EnableQuitMessage sends nothing.
            if (!this.plugin.getConfig().getBoolean("EnableQuitMessage")) {
                return;
            }
            PluginManager pm = Bukkit.getServer().getPluginManager();
            // Without Vault there is no source for a prefix or suffix, so both placeholders are
            // replaced by empty strings.
            if (pm.getPlugin("Vault") == null) {
                List<String> rawQuitMessages = Main.messagedata.getConfig().getStringList("QuitMessage");
                Random rnd = new Random();
                // QuitMessage must hold at least one entry, because Random.nextInt needs a
                // positive bound and throws IllegalArgumentException on 0, which neither handler
                // here catches. With three entries, selector is 0, 1 or 2, each equally likely.
                int selector = rnd.nextInt(rawQuitMessages.size());
                // Example: "&7%prefix%%name% left" for a player named Steve becomes "&7Steve
                // left".
                String quitmessage = rawQuitMessages.get(selector).replace("%displayname%", p.getDisplayName()).replace("%name%", p.getName()).replace("%prefix%", "").replace("%suffix%", "");
                rawQuitMessages = null;
                rnd = null;
                selector = -1;
                // Placeholders are expanded only when the plugin manager returns a plugin for both
                // spellings of the name.
                if (pm.getPlugin("PlaceHolderAPI") != null && pm.getPlugin("PlaceholderAPI") != null) {
                    quitmessage = PlaceholderAPI.setPlaceholders(e.getPlayer(), quitmessage);
                    // The vanish check comes after placeholder expansion but before anything is
                    // sent, so a vanished player produces no message in any branch.
                    if (this.isVanished(e.getPlayer())) {
                        return;
                    }
                    // The regex matches a literal backslash followed by n, so an entry written as
                    // Bye\nSee you with those two characters becomes the lines "Bye" and "See
                    // you", each sent as its own message.
                    String[] lines = quitmessage.split("\\\\n");
                    try {
                        // Radius mode sends only to nearby players and returns; otherwise every
                        // line is broadcast to the whole server.
                        if (this.plugin.getConfig().getBoolean("RadiusQuitMessages.Enabled")) {
                            for (Player online : Bukkit.getOnlinePlayers()) {
                                // A player is skipped when in another world or farther than Range
                                // blocks away. The world test comes first because
                                // Location.distance throws IllegalArgumentException for locations
                                // in different worlds. With Range 50, a player 60 blocks away is
                                // skipped and one exactly 50 blocks away receives the message. A
                                // missing Range reads as 0.
                                if (!p.getWorld().equals(online.getWorld()) || p.getLocation().distance(online.getLocation()) > this.plugin.getConfig().getInt("RadiusQuitMessages.Range")) continue;
                                for (String line : lines) {
                                    // Removes any remaining sequence of two backslashes followed
                                    // by n from the colored line before sending.
                                    online.sendMessage(Utils.chat(line).replace("\\\\n", ""));
                                }
                            }
                            return;
                        }
                        for (String line : lines) {
                            Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
                        }
                        return;
                    }
                    catch (IndexOutOfBoundsException error) {
                        // Any IndexOutOfBoundsException from the send steps ends the handler with
                        // this warning, and lines already delivered stay delivered.
                        this.plugin.getLogger().warning(Utils.chat("&4Please only use numbers for Range!"));
                        return;
                    }
                }
                // Reached when PlaceholderAPI is not loaded, so the same vanish check and send
                // steps run on the unexpanded text.
                if (this.isVanished(e.getPlayer())) {
                    return;
                }
                String[] lines = quitmessage.split("\\\\n");
                try {
                    if (this.plugin.getConfig().getBoolean("RadiusQuitMessages.Enabled")) {
                        for (Player online : Bukkit.getOnlinePlayers()) {
                            if (!p.getWorld().equals(online.getWorld()) || p.getLocation().distance(online.getLocation()) > this.plugin.getConfig().getInt("RadiusQuitMessages.Range")) continue;
                            for (String line : lines) {
                                online.sendMessage(Utils.chat(line).replace("\\\\n", ""));
                            }
                        }
                        return;
                    }
                    for (String line : lines) {
                        Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
                    }
                    return;
                }
                catch (IndexOutOfBoundsException error) {
                    this.plugin.getLogger().warning(Utils.chat("&4Please only use numbers for Range!"));
                    return;
                }
            }
            // From here on Vault is loaded, so the prefix and suffix are read through Main.chat.
            List<String> rawQuitMessages = Main.messagedata.getConfig().getStringList("QuitMessage");
            Random rnd = new Random();
            int selector = rnd.nextInt(rawQuitMessages.size());
            // Prefix and suffix come from calls on Main.chat only when Vault is
            // present. A NullPointerException anywhere in the try moves control to the retry
            // below.
            String quitmessage = rawQuitMessages.get(selector).replace("%displayname%", p.getDisplayName()).replace("%name%", p.getName()).replace("%prefix%", Main.chat.getPlayerPrefix(p)).replace("%suffix%", Main.chat.getPlayerSuffix(p));
            rawQuitMessages = null;
            rnd = null;
            selector = -1;
            // Same expansion, vanish check and send steps as the no-Vault path, now on text that
            // may carry a prefix and suffix.
            if (pm.getPlugin("PlaceHolderAPI") != null && pm.getPlugin("PlaceholderAPI") != null) {
                quitmessage = PlaceholderAPI.setPlaceholders(e.getPlayer(), quitmessage);
                if (this.isVanished(e.getPlayer())) {
                    return;
                }
                String[] lines = quitmessage.split("\\\\n");
                try {
                    if (this.plugin.getConfig().getBoolean("RadiusQuitMessages.Enabled")) {
                        for (Player online : Bukkit.getOnlinePlayers()) {
                            if (!p.getWorld().equals(online.getWorld()) || p.getLocation().distance(online.getLocation()) > this.plugin.getConfig().getInt("RadiusQuitMessages.Range")) continue;
                            for (String line : lines) {
                                online.sendMessage(Utils.chat(line).replace("\\\\n", ""));
                            }
                        }
                        return;
                    }
                    for (String line : lines) {
                        Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
                    }
                    return;
                }
                catch (IndexOutOfBoundsException error) {
                    this.plugin.getLogger().warning(Utils.chat("&4Please only use numbers for Range!"));
                    return;
                }
            }
            // Vault is present but PlaceholderAPI is not, so the send steps run on the text
            // without expansion.
            if (this.isVanished(e.getPlayer())) {
                return;
            }
            String[] lines = quitmessage.split("\\\\n");
            try {
                // Radius mode works as above: same world and within Range blocks, then return.
                if (this.plugin.getConfig().getBoolean("RadiusQuitMessages.Enabled")) {
                    for (Player online : Bukkit.getOnlinePlayers()) {
                        if (!p.getWorld().equals(online.getWorld()) || p.getLocation().distance(online.getLocation()) > this.plugin.getConfig().getInt("RadiusQuitMessages.Range")) continue;
                        for (String line : lines) {
                            online.sendMessage(Utils.chat(line).replace("\\\\n", ""));
                        }
                    }
                    return;
                }
                for (String line : lines) {
                    Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
                }
                return;
            }
            catch (IndexOutOfBoundsException error) {
                this.plugin.getLogger().warning(Utils.chat("&4Please only use numbers for Range!"));
                return;
            }
        }
        catch (NullPointerException exception) {
            // Retry without Vault prefix/suffix, leaving those placeholders empty
            if (this.plugin.getConfig().getBoolean("EnableQuitMessage")) {
                // The plugin manager and message are rebuilt here because the variables from the
                // failed attempt are scoped to the try block.
                PluginManager pm = Bukkit.getServer().getPluginManager();
                // Without Vault this repeats the first path unchanged; a second
                // NullPointerException is not caught here and leaves the handler.
                if (pm.getPlugin("Vault") == null) {
                    List<String> rawQuitMessages = Main.messagedata.getConfig().getStringList("QuitMessage");
                    Random rnd = new Random();
                    int selector = rnd.nextInt(rawQuitMessages.size());
                    String quitmessage = rawQuitMessages.get(selector).replace("%displayname%", p.getDisplayName()).replace("%name%", p.getName()).replace("%prefix%", "").replace("%suffix%", "");
                    rawQuitMessages = null;
                    rnd = null;
                    selector = -1;
                    // Same expansion, vanish check and send steps as the first path.
                    if (pm.getPlugin("PlaceHolderAPI") != null && pm.getPlugin("PlaceholderAPI") != null) {
                        quitmessage = PlaceholderAPI.setPlaceholders(e.getPlayer(), quitmessage);
                        if (this.isVanished(e.getPlayer())) {
                            return;
                        }
                        String[] lines = quitmessage.split("\\\\n");
                        try {
                            if (this.plugin.getConfig().getBoolean("RadiusQuitMessages.Enabled")) {
                                for (Player online : Bukkit.getOnlinePlayers()) {
                                    if (!p.getWorld().equals(online.getWorld()) || p.getLocation().distance(online.getLocation()) > this.plugin.getConfig().getInt("RadiusQuitMessages.Range")) continue;
                                    for (String line : lines) {
                                        online.sendMessage(Utils.chat(line).replace("\\\\n", ""));
                                    }
                                }
                                return;
                            }
                            for (String line : lines) {
                                Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
                            }
                            return;
                        }
                        catch (IndexOutOfBoundsException error) {
                            this.plugin.getLogger().warning(Utils.chat("&4Please only use numbers for Range!"));
                            return;
                        }
                    }
                    // PlaceholderAPI absent: vanish check and send on the plain text.
                    if (this.isVanished(e.getPlayer())) {
                        return;
                    }
                    String[] lines = quitmessage.split("\\\\n");
                    try {
                        if (this.plugin.getConfig().getBoolean("RadiusQuitMessages.Enabled")) {
                            for (Player online : Bukkit.getOnlinePlayers()) {
                                if (!p.getWorld().equals(online.getWorld()) || p.getLocation().distance(online.getLocation()) > this.plugin.getConfig().getInt("RadiusQuitMessages.Range")) continue;
                                for (String line : lines) {
                                    online.sendMessage(Utils.chat(line).replace("\\\\n", ""));
                                }
                            }
                            return;
                        }
                        for (String line : lines) {
                            Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
                        }
                        return;
                    }
                    catch (IndexOutOfBoundsException error) {
                        this.plugin.getLogger().warning(Utils.chat("&4Please only use numbers for Range!"));
                        return;
                    }
                }
                // With Vault loaded, the message is still built with an empty prefix and suffix,
                // so Main.chat is never called on this path.
                List<String> rawQuitMessages = Main.messagedata.getConfig().getStringList("QuitMessage");
                Random rnd = new Random();
                int selector = rnd.nextInt(rawQuitMessages.size());
                String quitmessage = rawQuitMessages.get(selector).replace("%displayname%", p.getDisplayName()).replace("%name%", p.getName()).replace("%prefix%", "").replace("%suffix%", "");
                rawQuitMessages = null;
                rnd = null;
                selector = -1;
                // Same expansion, vanish check and send steps as above.
                if (pm.getPlugin("PlaceHolderAPI") != null && pm.getPlugin("PlaceholderAPI") != null) {
                    quitmessage = PlaceholderAPI.setPlaceholders(e.getPlayer(), quitmessage);
                    if (this.isVanished(e.getPlayer())) {
                        return;
                    }
                    String[] lines = quitmessage.split("\\\\n");
                    try {
                        if (this.plugin.getConfig().getBoolean("RadiusQuitMessages.Enabled")) {
                            for (Player online : Bukkit.getOnlinePlayers()) {
                                if (!p.getWorld().equals(online.getWorld()) || p.getLocation().distance(online.getLocation()) > this.plugin.getConfig().getInt("RadiusQuitMessages.Range")) continue;
                                for (String line : lines) {
                                    online.sendMessage(Utils.chat(line).replace("\\\\n", ""));
                                }
                            }
                            return;
                        }
                        for (String line : lines) {
                            Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
                        }
                        return;
                    }
                    catch (IndexOutOfBoundsException error) {
                        this.plugin.getLogger().warning(Utils.chat("&4Please only use numbers for Range!"));
                        return;
                    }
                }
                // Vault present, PlaceholderAPI absent: vanish check and send on the plain text.
                if (this.isVanished(e.getPlayer())) {
                    return;
                }
                String[] lines = quitmessage.split("\\\\n");
                try {
                    // Radius mode as in the try block, checking world first and then distance
                    // against Range.
                    if (this.plugin.getConfig().getBoolean("RadiusQuitMessages.Enabled")) {
                        for (Player online : Bukkit.getOnlinePlayers()) {
                            if (!p.getWorld().equals(online.getWorld()) || p.getLocation().distance(online.getLocation()) > this.plugin.getConfig().getInt("RadiusQuitMessages.Range")) continue;
                            for (String line : lines) {
                                online.sendMessage(Utils.chat(line).replace("\\\\n", ""));
                            }
                        }
                        return;
                    }
                    for (String line : lines) {
                        Bukkit.broadcastMessage(Utils.chat(line).replace("\\\\n", ""));
                    }
                    return;
                }
                catch (IndexOutOfBoundsException error) {
                    // Same warning as the other paths, and the handler ends here.
                    this.plugin.getLogger().warning(Utils.chat("&4Please only use numbers for Range!"));
                    return;
                }
            }
            // Reached only when EnableQuitMessage reads false on the retry, so nothing is sent.
            return;
        }
    }
}
