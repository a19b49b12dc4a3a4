// Stand-in for the game server's API, written from this project's callers; not the server's code.
package org.bukkit.command;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;

/** Someone who runs commands and receives messages; an op holds every permission. */
public class CommandSender {
    /** Every message this sender received, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final String name;
    private final boolean op;
    private final Set<String> permissions;

    public CommandSender(String name, boolean op, Set<String> permissions) {
        this.name = name;
        this.op = op;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public boolean hasPermission(String name) {
        return op || permissions.contains(name);
    }

    public void sendMessage(String message) {
        received.add(message);
        Bukkit.getServer().print(this instanceof ConsoleCommandSender ? message : "[to " + name + "] " + message);
    }
}
