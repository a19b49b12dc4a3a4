/*
 * Checks which subcommands tab completion offers for each permission, and that a first join prints
 * one line naming a random pick to standard output.
 */
package net.valrivia.cjm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Part 003's Tabcomplete and Join. */
class PluginBTest extends PluginTest {

    @Test
    void tabCompletesByPermission() {
        assertEquals(List.of("help", "set", "enable", "disable", "reload", "version", "placeholders"), server.tab(server.join("Alice", "op"), "/cjm "));
        Player setter = server.join("Carol", "perm=cjm.set");
        // cjm.set alone offers only set, then its five message names, and nothing after help.
        assertEquals(List.of("set"), server.tab(setter, "/cjm "));
        assertEquals(List.of("firstjoinmessage", "joinmessage", "quitmessage", "privatefirstjoinmessage", "privatejoinmessage"), server.tab(setter, "/cjm set "));
        assertEquals(List.of(), server.tab(setter, "/cjm help "));
        assertEquals(List.of(), server.tab(server.join("Bob"), "/cjm "));
    }

    @Test
    void firstJoinPrintsTheRandomString() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The server was built earlier with the old System.out, so its own prints stay out of this
        // buffer.
        System.setOut(new PrintStream(printed, true));
        try {
            server.join("Alice");
        } finally {
            // Restoring the stream in finally keeps later tests from writing into the buffer if
            // the join throws.
            System.setOut(out);
        }
        // The whole output must be one line ending in the line break that println adds, naming one
        // of the letters A to D.
        assertTrue(printed.toString().matches("Random String selected: [ABCD]\\R"));
    }
}
