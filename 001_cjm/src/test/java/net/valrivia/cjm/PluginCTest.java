/*
 * Runs the plugin on a Server in a temporary folder and checks what each player or the console
 * gained in its received list. Each test writes a one-entry messages.yml and a chosen config.yml
 * into plugins/CJM before loading, except the first test, which writes nothing and so sees the
 * files the plugin saves itself. After each test, stop idles the scheduler and calls onDisable on
 * every loaded plugin.
 */
package net.valrivia.cjm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plugin C on the server in a temporary folder, loaded by its plugin.yml as the console loads it. */
class PluginCTest {
    /**
     * A fresh, empty folder for each test keeps players.txt empty, so every player's first join in
     * a test counts as a first join.
     */
    @TempDir
    File folder;
    Server server;

    /** Starts with one entry a list in messages.yml and the given config.yml over the bundled defaults. */
    void start(boolean vault, boolean placeholderApi, String config) throws Exception {
        // plugins/CJM is the folder the server gives a plugin named CJM, and it must exist before
        // the files are written.
        Path dir = Files.createDirectories(folder.toPath().resolve("plugins/CJM"));
        // One entry per list makes the broadcast line predictable. The quit entry holds a
        // backslash and n, which YAML single quotes keep as written, yet the tests expect it as
        // two separate messages.
        Files.writeString(dir.resolve("messages.yml"), "FirstJoinMessage: ['&e%prefix%%name%%suffix% is new %player_name%']\n"
                + "JoinMessage: ['&a+ %displayname%']\nQuitMessage: ['&c- %name%\\nbye']\n");
        Files.writeString(dir.resolve("config.yml"), config);
        // The two flags decide whether Vault, with its Chat service, and PlaceholderAPI are
        // registered as loaded plugins before this plugin enables.
        server = new Server(folder, System.out, vault, placeholderApi);
        // load reads plugin.yml through this class loader, checks its depends and calls onEnable,
        // so the handlers are in place before any join.
        server.load(getClass().getClassLoader());
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * This is a subList view of the live list, so compare it before the player receives anything
     * more.
     */
    List<String> since(Player player, int seen) {
        return player.received.subList(seen, player.received.size());
    }

    @Test
    void startSavesTheConfigAndTheMessageFile() throws Exception {
        server = new Server(folder, System.out, true, true);
        server.load(getClass().getClassLoader());
        assertTrue(new File(folder, "plugins/CJM/config.yml").exists());
        // Two QuitMessage entries show that this is the bundled file, not the one-entry file that
        // start writes.
        assertEquals(2, YamlConfiguration.loadConfiguration(new File(folder, "plugins/CJM/messages.yml")).getStringList("QuitMessage").size());
    }

    @Test
    void firstAndLaterJoinsAndQuitsBroadcastAnEntryOfTheirList() throws Exception {
        start(true, true, "");
        Player watcher = server.join("Alice");
        server.join("Bob", "prefix=[B]", "suffix=!");
        server.quit("Bob");
        server.join("Bob");
        // Skipping one line drops Alice's own first-join broadcast, which she gets because she is
        // online when it is sent. Bob's first join turns [B] and ! into prefix and suffix and
        // fills %player_name%. His quit splits into two lines, and his later join uses
        // JoinMessage.
        assertEquals(List.of("§e[B]Bob! is new Bob", "§c- Bob", "bye", "§a+ Bob"), since(watcher, 1));
    }

    @Test
    void withoutVaultAndPlaceholderApiThoseStayUnfilled() throws Exception {
        start(false, false, "");
        // With no Chat registered, the prefix option is never recorded and %prefix% comes out
        // empty. With no PlaceholderAPI, %player_name% stays as written.
        assertEquals(List.of("§eBob is new %player_name%"), server.join("Bob", "prefix=[B]").received);
    }

    @Test
    void vanishedPlayersJoinAndQuitSilently() throws Exception {
        start(true, true, "");
        Player watcher = server.join("Alice");
        int seen = watcher.received.size();
        server.join("Bob", "vanished");
        server.quit("Bob");
        // Besides the plugin's own messages, the server's "joined the game" and "left the game"
        // lines must also be emptied.
        assertEquals(List.of(), since(watcher, seen));
    }

    @Test
    void switchedOffNothingIsSent() throws Exception {
        start(true, true, "EnableFirstJoinMessage: false\nEnableJoinMessage: false\nEnableQuitMessage: false\n");
        server.join("Alice");
        server.quit("Alice");
        server.join("Alice");
        server.quit("Alice");
        // The console gets every broadcast, so an empty list proves that nothing was broadcast,
        // not even the server's own lines, for either a first or a later join.
        assertEquals(List.of(), server.getConsoleSender().received);
    }

    @Test
    void radiusQuitReachesPlayersInTheSameWorldWithinRange() throws Exception {
        start(true, true, "RadiusQuitMessages: {Enabled: true, Range: 50}\n");
        Player near = server.join("Near", "x=30", "y=40");
        Player far = server.join("Far", "x=51");
        Player nether = server.join("Nether", "world=nether");
        server.join("Alice");
        int n = near.received.size(), f = far.received.size(), o = nether.received.size();
        server.quit("Alice");
        // Near is at distance sqrt(30²+40²)=50 from Alice at the origin, so the range includes its
        // bound. Far, at 51, is left out.
        assertEquals(List.of("§c- Alice", "bye"), since(near, n));
        assertEquals(List.of(), since(far, f));
        // Location.distance throws an exception across worlds, so an empty list for Nether needs
        // the worlds compared before any distance is measured.
        assertEquals(List.of(), since(nether, o));
    }

    @Test
    void tabCompletesForOpsAndAdminsAlone() throws Exception {
        start(true, true, "");
        Player op = server.join("Alice", "op");
        // A trailing space asks for an empty last word, which offers every choice. Here the
        // partial word "re" narrows the choices.
        assertEquals(List.of("reload", "remove"), server.tab(op, "/cjm re"));
        assertEquals(List.of("privatefirstjoinmessage", "privatejoinmessage"), server.tab(op, "/cjm add priv"));
        Player admin = server.join("Bob", "perm=cjm.admin");
        assertEquals(List.of("firstjoinmessage", "joinmessage", "quitmessage", "privatefirstjoinmessage", "privatejoinmessage",
                "autoreload", "updatenotification"), server.tab(admin, "/cjm disable "));
        assertEquals(List.of("1", "2"), server.tab(admin, "/cjm help "));
        // cjm.use alone gets no completions, not even for the first word.
        assertEquals(List.of(), server.tab(server.join("Carol", "perm=cjm.use"), "/cjm "));
    }
}
