// Stand-in for the game server's API, written from this project's callers; not the server's code.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** A command of plugin.yml: its executor is the plugin's onCommand, which shows the usage when it answers false. */
public class PluginCommand extends Command {
    private final JavaPlugin owner;
    private TabCompleter completer;

    public PluginCommand(String name, String usage, JavaPlugin owner) {
        super(name, usage);
        this.owner = owner;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        if (!owner.onCommand(sender, this, label, args) && getUsage() != null) {
            for (String line : getUsage().replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, label, args);
    }
}
