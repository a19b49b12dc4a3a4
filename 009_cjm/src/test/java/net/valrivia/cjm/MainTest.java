/*
 * Checks the start and stop lines, the help, set and reload commands, the replaced join and quit
 * lines, the private join messages and the update notice. Each test uses the server that
 * PluginTest starts with Vault and PlaceholderAPI loaded. as returns only the lines that a sender
 * gained from a command, and config reads config.yml from disk, so it sees what set saved.
 */
package net.valrivia.cjm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** The jobs of part 009's Main and the listeners, in plugins A and B alike. */
class MainTest extends PluginTest {
    /**
     * Expected after each set while automatic reload is on, and alone after /cjm reload.
     */
    static final String RELOADED = TAG + "§a§l§oConfig Successfully Reloaded!";
    static final String SPECIFY = TAG + "§cPlease specify a message!";

    @Test
    void startMakesTheConfigAndStopSaysSo() throws Exception {
        assertTrue(console().contains(TAG + "§aCustom Join Messages has started!"));
        // No update host runs at the first start, so the check fails and says so.
        assertTrue(console().contains(TAG + "§cUnable to check for updates!"));
        Files.writeString(folder.toPath().resolve("plugins/CJM/config.yml"), "JoinMessage: kept\n");
        server.stop();
        assertEquals(TAG + "§cCustom Join Messages has been disabled.", console().get(console().size() - 1));
        start();
        // The edit made while the server was running survives a restart, so starting leaves an
        // existing config.yml in place. The AfterEach stop then stops this second server.
        assertEquals("kept", config().getString("JoinMessage"));
    }

    @Test
    void helpPageBareAndAsHelp() {
        Player op = server.join("Alice", "op");
        List<String> help = as(op, "/cjm");
        assertEquals(9, help.size());
        assertTrue(help.contains("§a§l§o/cjm set quitmessage <message> §7- §aSets the quit message"));
        // A bare /cjm and /cjm help give the same nine lines.
        assertEquals(help, as(op, "/cjm help"));
    }

    @Test
    void setStoresEachMessageAndReloads() {
        Player op = server.join("Alice", "op");
        // Each row holds the subcommand, the config key and the words used in the reply.
        String[][] types = { { "firstjoinmessage", "FirstJoinMessage", "First Join" }, { "joinmessage", "JoinMessage", "Join" },
            { "quitmessage", "QuitMessage", "Quit" }, { "privatefirstjoinmessage", "PrivateFirstJoinMessage", "Private First Join" },
            { "privatejoinmessage", "PrivateJoinMessage", "Private Join" } };
        for (String[] type : types) {
            // The reply shows the message with & codes turned into § after §r, while the config
            // keeps the & form as typed.
            assertEquals(List.of(TAG + "Successfully set " + type[2] + " Message to §r§bHi %name%", RELOADED),
                    as(op, "/cjm set " + type[0] + " &bHi %name%"));
            assertEquals("&bHi %name%", config().getString(type[1]));
        }
    }

    @Test
    void reloadReadsTheFileAndSwitchesTurnMessagesOff() throws Exception {
        Player op = server.join("Alice", "op");
        Files.writeString(folder.toPath().resolve("plugins/CJM/config.yml"),
                "EnableFirstJoinMessage: false\nEnablePrivateFirstJoinMessage: false\nEnableQuitMessage: false\nAutomaticallyReloadAfterChange: false\n");
        assertEquals(List.of(RELOADED), as(op, "/cjm reload"));
        assertEquals(1, as(op, "/cjm set joinmessage hi").size());
        int seen = op.received.size();
        // With both first-join switches off, Bob gets nothing, not even the server's line.
        assertEquals(List.of(), server.join("Bob").received);
        server.quit("Bob");
        assertEquals(seen, op.received.size());
    }

    @Test
    void usageAnswersAndPermission() {
        Player op = server.join("Alice", "op");
        assertEquals(List.of(TAG + "§cIncorrect Usage! Type /cjm help for a list of all commands."), as(op, "/cjm set"));
        assertEquals(List.of(SPECIFY), as(op, "/cjm set joinmessage"));
        assertEquals(List.of(), as(server.join("Bob"), "/cjm help"));
        // The console may reload without holding any player permission.
        assertEquals(List.of(RELOADED), as(server.getConsoleSender(), "/cjm reload"));
        Player user = server.join("Carol", "perm=cjm.use");
        assertEquals(9, as(user, "/cjm help").size());
        assertEquals(List.of(SPECIFY), as(user, "/cjm set quitmessage"));
        // cjm.use is enough to set a message, not only to read help.
        as(user, "/cjm set quitmessage bye %name%");
        assertEquals("bye %name%", config().getString("QuitMessage"));
    }

    @Test
    void firstAndLaterJoinsReplaceTheServerLine() {
        Player op = server.join("Alice", "op");
        as(op, "/cjm set joinmessage &b%prefix%%displayname%%suffix% is %player_name%");
        int seen = op.received.size();
        server.join("Bob", "prefix=[B]", "suffix=!");
        server.quit("Bob");
        server.join("Bob", "prefix=[B]", "suffix=!");
        // The first join and the quit use their default forms around [B] and !, with the quit line
        // grey after "- ". The later join uses the set message, so &b%prefix%%displayname%%suffix%
        // is %player_name% becomes §b[B]Bob! is Bob.
        assertEquals(List.of("§e[B]Bob! §ajoined for the first time!", "§c- §7[B]Bob!", "§b[B]Bob! is Bob"), op.received.subList(seen, op.received.size()));
    }

    @Test
    void privateJoinMessagesReachTheJoinerAlone() {
        Player op = server.join("Alice", "op");
        int seen = op.received.size();
        // Bob first gets his own first-join broadcast, then the private welcome, which goes to him
        // alone.
        assertEquals(List.of("§eBob §ajoined for the first time!", "§aWelcome to the server, Bob!"), server.join("Bob").received);
        server.quit("Bob");
        // Index 1 skips Bob's join broadcast to reach the private welcome-back line.
        assertEquals("§aWelcome back, Bob!", server.join("Bob").received.get(1));
        assertFalse(op.received.subList(seen, op.received.size()).stream().anyMatch(m -> m.contains("Welcome")));
    }

    @Test
    void outdatedVersionIsAnnouncedToConsoleAndAdmins() throws Exception {
        restartPublishing("99.0");
        assertTrue(console().contains(UPDATE));
        assertTrue(server.join("Alice", "perm=cjm.update").received.contains(UPDATE));
        assertTrue(server.join("Dave", "perm=cjm.admin").received.contains(UPDATE));
        // Either cjm.update or cjm.admin gets the notice, while a player without these permissions
        // does not.
        assertFalse(server.join("Bob").received.contains(UPDATE));
    }

    @Test
    void currentVersionIsNotAnnounced() throws Exception {
        restartPublishing("1.0");
        // The failure line also contains "update", so its absence shows that the check succeeded
        // and found nothing newer.
        assertFalse(console().stream().anyMatch(m -> m.contains("update")));
        assertFalse(server.join("Alice", "op").received.contains(UPDATE));
    }
}
