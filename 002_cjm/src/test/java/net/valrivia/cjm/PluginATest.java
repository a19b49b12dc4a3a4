/*
 * Checks the tab completion offered by permission and the outdated-version notice sent on join.
 * The update test restarts the server with a local HTTPS host and holds that host's answer on a
 * latch, which shows that the join does not wait for the check.
 */
package net.valrivia.cjm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Part 002's Tabcomplete and PrivateJoin's update notice. */
class PluginATest extends PluginTest {
    static final String OUTDATED = "§aYou are using an outdated version of CJM!";

    @Test
    void tabCompletesForOpsAndAdminsAlone() {
        Player op = server.join("Alice", "op");
        // Capital letters still complete, so the matching ignores case.
        assertEquals(List.of("reload"), server.tab(op, "/cjm RE"));
        assertEquals(List.of("firstjoinmessage", "joinmessage", "quitmessage", "privatefirstjoinmessage", "privatejoinmessage"),
                server.tab(op, "/cjm disable "));
        assertEquals(List.of("1", "2"), server.tab(server.join("Bob", "perm=cjm.admin"), "/cjm help "));
        assertEquals(List.of(), server.tab(server.join("Carol", "perm=cjm.use"), "/cjm "));
    }

    @Test
    void privateJoinTellsAdminsOfAnOutdatedVersion() throws Exception {
        restartPublishing("99.0");
        // The closed latch holds the host's answer for up to five seconds, so the following
        // assertion passes only if the join returns first.
        hold = new CountDownLatch(1);
        Player admin = server.join("Alice", "perm=cjm.admin");
        assertFalse(admin.received.contains(OUTDATED), "the join waited for the update host");
        hold.countDown();
        // idle waits for the due scheduled work, which lets the notice arrive.
        server.idle();
        assertTrue(admin.received.contains(OUTDATED));
        assertFalse(server.join("Bob").received.contains(OUTDATED));
        restartPublishing("1.0");
        // When version 1.0 is published, not even an op is told.
        assertFalse(server.join("Alice", "op").received.contains(OUTDATED));
    }
}
