// Stand-in for the game server's API, written from this project's callers; not the server's code.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;
import net.milkbowl.vault.chat.Chat;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * A server in a folder: plugins/NAME/ holds each plugin's files, players.txt the names that have
 * joined before. Vault (with its Chat service) and PlaceholderAPI are loaded unless left out. The
 * console and the plugins' tests drive it through load, join, quit, dispatch, tab and stop.
 */
public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> loaded = new ArrayList<>();
    private final Path playersFile;
    private final Set<String> played = new HashSet<>();

    public Server(File folder, PrintStream out, boolean vault, boolean placeholderApi) throws IOException {
        this.folder = folder;
        this.out = out;
        this.playersFile = new File(folder, "players.txt").toPath();
        if (Files.exists(playersFile)) {
            played.addAll(Files.readAllLines(playersFile));
        }
        Bukkit.setServer(this);
        if (vault) {
            servicesManager.register(Chat.class, new Chat(), builtIn("Vault"));
        }
        if (placeholderApi) {
            builtIn(PlaceholderAPI.class.getSimpleName());
        }
    }

    private JavaPlugin builtIn(String name) {
        return add(new JavaPlugin(), new PluginDescriptionFile(Map.of("name", name, "version", "stand-in")));
    }

    /** Gives the plugin its folder, plugins/NAME, and makes it a loaded plugin. */
    private JavaPlugin add(JavaPlugin plugin, PluginDescriptionFile description) {
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        pluginManager.addPlugin(plugin);
        return plugin;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    public Player getPlayer(String name) {
        Player player = online.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    public synchronized void print(String line) {
        out.println(line);
    }

    /** Sends the message to every online player and to the console. */
    public void broadcastMessage(String message) {
        getOnlinePlayers().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
    }

    /** Loads the plugin whose plugin.yml the class loader holds, and enables it; refuses it when a depend is missing. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile((Map<String, Object>) new Yaml().load(in));
        }
        for (String depend : description.getDepend()) {
            if (pluginManager.getPlugin(depend) == null) {
                throw new IllegalStateException("Could not load " + description.getName() + ": missing dependency " + depend);
            }
        }
        JavaPlugin plugin = add((JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance(), description);
        description.getCommands().forEach((name, properties) -> commands.put(name.toLowerCase(Locale.ROOT),
                new PluginCommand(name, properties == null ? null : (String) properties.get("usage"), plugin)));
        loaded.add(plugin);
        plugin.getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
        return plugin;
    }

    /**
     * A player joins. Options: op, vanished, perm=NODE (again for more), world=W, x=N, y=N, z=N,
     * prefix=TEXT and suffix=TEXT (told to Vault's chat).
     */
    public Player join(String name, String... options) {
        Map<String, String> o = new HashMap<>();
        Set<String> permissions = new HashSet<>();
        for (String option : options) {
            String[] pair = option.split("=", 2);
            if (pair[0].equals("perm")) {
                permissions.add(pair[1]);
            } else {
                o.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
        }
        World world = worlds.computeIfAbsent(o.getOrDefault("world", "world"), World::new);
        Location location = new Location(world, Double.parseDouble(o.getOrDefault("x", "0")),
                Double.parseDouble(o.getOrDefault("y", "0")), Double.parseDouble(o.getOrDefault("z", "0")));
        Player player = new Player(name, o.containsKey("op"), permissions, played.contains(name), location);
        if (o.containsKey("vanished")) {
            player.setMetadata("vanished", new MetadataValue(true));
        }
        RegisteredServiceProvider<Chat> chat = servicesManager.getRegistration(Chat.class);
        if (chat != null) {
            chat.getProvider().setPlayerPrefix(player, o.getOrDefault("prefix", ""));
            chat.getProvider().setPlayerSuffix(player, o.getOrDefault("suffix", ""));
        }
        online.put(name, player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(event);
        announce(event.getJoinMessage());
        if (played.add(name)) {
            try {
                Files.writeString(playersFile, name + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return player;
    }

    public void quit(String name) {
        PlayerQuitEvent event = new PlayerQuitEvent(getPlayer(name), ChatColor.YELLOW + name + " left the game");
        pluginManager.callEvent(event);
        online.remove(name);
        announce(event.getQuitMessage());
    }

    /** Broadcasts the server's own join or quit line unless the handlers emptied it. */
    private void announce(String line) {
        if (line != null && !line.isEmpty()) {
            broadcastMessage(line);
        }
    }

    /** Runs a command line such as "/cjm set joinmessage Hi" as the sender. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            e.printStackTrace();
        }
    }

    /** The completions of the last word of a command line; a trailing space asks for an empty last word. */
    public List<String> tab(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Waits until the scheduled work that is due has run. */
    public void idle() {
        scheduler.idle();
    }

    public void stop() {
        idle();
        for (JavaPlugin plugin : loaded) {
            plugin.getLogger().info("Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            plugin.onDisable();
        }
        scheduler.shutdown();
    }
}
