// Stand-in for the game server's API, written from this project's callers; not the server's code.
package org.bukkit.command;

import java.util.Set;

public class ConsoleCommandSender extends CommandSender {
    public ConsoleCommandSender() {
        super("CONSOLE", true, Set.of());
    }
}
