/*
 * Offers tab completions for the plugin's command based on the arguments already typed and the
 * permissions the sender holds. For the first argument it lists subcommands, and for a second
 * argument after help, set, enable or disable it swaps in that subcommand's options. Any other
 * argument count yields an empty list.
 */
package net.valrivia.cjm;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.event.Listener;

public class Tabcomplete implements TabCompleter, Listener {

    private Main plugin;

    /**
     * Besides keeping the plugin, the constructor registers this object with the plugin manager as
     * an event listener.
     */
    public Tabcomplete(Main plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

        List<String> list = new ArrayList<String>();

        if (args.length == 1) {
            // cjm.admin alone unlocks all seven subcommands.
            if (sender.hasPermission("cjm.admin")) {
                list.add("help");
                list.add("set");
                list.add("enable");
                list.add("disable");
                list.add("reload");
                list.add("version");
                list.add("placeholders");
            }
            // Each single-permission check also requires the sender to lack cjm.admin, so an admin
            // who also holds cjm.help still sees "help" once, not twice.
            if (sender.hasPermission("cjm.help") && !sender.hasPermission("cjm.admin")) {
                list.add("help");
            }
            if (sender.hasPermission("cjm.set") && !sender.hasPermission("cjm.admin")) {
                list.add("set");
            }
            if (sender.hasPermission("cjm.enable") && !sender.hasPermission("cjm.admin")) {
                list.add("enable");
            }
            if (sender.hasPermission("cjm.disable") && !sender.hasPermission("cjm.admin")) {
                list.add("disable");
            }
            if (sender.hasPermission("cjm.reload") && !sender.hasPermission("cjm.admin")) {
                list.add("reload");
            }
            if (sender.hasPermission("cjm.version") && !sender.hasPermission("cjm.admin")) {
                list.add("version");
            }
            if (sender.hasPermission("cjm.placeholders") && !sender.hasPermission("cjm.admin")) {
                list.add("placeholders");
            }

        }
        // Second-level completions need both the matching first word, compared ignoring case, and
        // the permission that unlocks that word; "HELP" with cjm.help gives the page numbers 1 and
        // 2.
        if (args[0].equalsIgnoreCase("help") && args.length == 2 && sender.hasPermission("cjm.help")) {
            list.clear();
            list.add("1");
            list.add("2");
        }
        // set, enable and disable all complete to the same five message keys.
        if (args[0].equalsIgnoreCase("set") && args.length == 2 && sender.hasPermission("cjm.set")) {
            list.clear();
            list.add("firstjoinmessage");
            list.add("joinmessage");
            list.add("quitmessage");
            list.add("privatefirstjoinmessage");
            list.add("privatejoinmessage");
        }
        if (args[0].equalsIgnoreCase("enable") && args.length == 2 && sender.hasPermission("cjm.enable")) {
            list.clear();
            list.add("firstjoinmessage");
            list.add("joinmessage");
            list.add("quitmessage");
            list.add("privatefirstjoinmessage");
            list.add("privatejoinmessage");
        }
        if (args[0].equalsIgnoreCase("disable") && args.length == 2 && sender.hasPermission("cjm.disable")) {
            list.clear();
            list.add("firstjoinmessage");
            list.add("joinmessage");
            list.add("quitmessage");
            list.add("privatefirstjoinmessage");
            list.add("privatejoinmessage");
        }
        
        
        // The list is returned as built, without narrowing it by what the sender has typed of the
        // current argument.
        return list;
    }
}
