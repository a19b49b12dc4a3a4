/*
 * Supplies tab completion for the cjm command, but only to admins. It builds a list of candidates
 * from the first word already typed, then keeps only those that start with the word being typed,
 * ignoring case. The constructor stores the plugin instance in a static field shared by every
 * instance, and onTabComplete never reads that field. Non-admin senders, and any other command,
 * get an empty list.
 */
package net.valrivia.cjm;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class Tabcomplete implements TabCompleter {

    /**
     * Static, so each new Tabcomplete overwrites the single reference that all instances see.
     */
    static Main plugin;

    public Tabcomplete(Main instance) {
        plugin = instance;
    }
    
    /**
     * Bukkit passes the partly typed word as the last element of args, so the candidates are
     * filtered against args[args.length - 1].
     */
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        List<String> Args = new ArrayList<>();
        // Senders with neither the cjm.admin permission nor operator status fall through to the
        // final return and get the still-empty list, so they see no suggestions.
        if (sender.hasPermission("cjm.admin") || sender.isOp()) {
            if (cmd.getName().equalsIgnoreCase("cjm")) {
                    // Args was just created, so this fills it with the top-level subcommands. They
                    // remain the result unless a branch below replaces them.
                    if (Args.isEmpty()) {
                     Args.clear();
        Args.add("reload");
        Args.add("add");
        Args.add("remove");
        Args.add("enable");
        Args.add("disable");
        Args.add("help");
        Args.add("placeholders");
        Args.add("version");
        Args.add("update");
        Args.add("messagetypes");
        }
                    // With one or two words, the first word picks the second-level list. A first
                    // word that matches no branch, such as a partial "ad" or "messagetypes", keeps
                    // the top-level list.
                    if (args.length < 3) {
                        if (args[0].equalsIgnoreCase("add")) {
                            Args.clear();
                            Args.add("firstjoinmessage");
                            Args.add("joinmessage");
                            Args.add("quitmessage");
                            Args.add("privatefirstjoinmessage");
                            Args.add("privatejoinmessage");
                            }
                    else if (args[0].equalsIgnoreCase("remove")) {
                        Args.clear();
                        Args.add("firstjoinmessage");
                        Args.add("joinmessage");
                        Args.add("quitmessage");
                        Args.add("privatefirstjoinmessage");
                        Args.add("privatejoinmessage");
                    }
                    else if (args[0].equalsIgnoreCase("enable")) {
                        Args.clear();
                        Args.add("firstjoinmessage");
                        Args.add("joinmessage");
                        Args.add("quitmessage");
                        Args.add("privatefirstjoinmessage");
                        Args.add("privatejoinmessage");
                        Args.add("autoreload");
                        Args.add("updatenotification");
                    }
                    else if (args[0].equalsIgnoreCase("disable")) {
                        Args.clear();
                        Args.add("firstjoinmessage");
                        Args.add("joinmessage");
                        Args.add("quitmessage");
                        Args.add("privatefirstjoinmessage");
                        Args.add("privatejoinmessage");
                        Args.add("autoreload");
                        Args.add("updatenotification");
                    }
                    else if (args[0].equalsIgnoreCase("help")) {
                        Args.clear();
                        Args.add("1");
                        Args.add("2");
                    }
                    else if (args[0].equalsIgnoreCase("placeholders")) {
                        Args.clear();
                    }
                    else if (args[0].equalsIgnoreCase("reload")) {
                        Args.clear();
                    }
                    else if (args[0].equalsIgnoreCase("version")) {
                        Args.clear();
                    }
                    else if (args[0].equalsIgnoreCase("update")) {
                        Args.clear();
                    }
                    }

                    else if (args.length > 2){
                        Args.clear();
                    }
             
            // Prefix filter example: for args ["enable", "a"] the list is the enable set, and only
            // "autoreload" starts with "a", so that single entry is returned.
            List<String> finalOne = new ArrayList<>();
            if (args.length == 1) {
                for (String s: Args) {
                    if (s.toLowerCase().startsWith(args[0].toLowerCase())) {
                        finalOne.add(s);
                    }
                }
                return finalOne;
            }
            if (args.length == 2) {
                for (String s: Args) {
                    if (s.toLowerCase().startsWith(args[1].toLowerCase())) {
                        finalOne.add(s);
                    }
                }
                return finalOne;
            }
            // For three to five words Args is already empty, so these filters return empty lists.
            // With more than five words the method reaches the final return, which gives back the
            // same empty list.
            if (args.length == 3) {
                for (String s: Args) {
                    if (s.toLowerCase().startsWith(args[2].toLowerCase())) {
                        finalOne.add(s);
                    }
                }
                return finalOne;
            }
            if (args.length == 4) {
                for (String s: Args) {
                    if (s.toLowerCase().startsWith(args[3].toLowerCase())) {
                        finalOne.add(s);
                    }
                }
                return finalOne;
            }
            if (args.length == 5) {
                for (String s: Args) {
                    if (s.toLowerCase().startsWith(args[4].toLowerCase())) {
                        finalOne.add(s);
                    }
                }
                return finalOne;
            }
            }
        }
          
            return Args;
    }
}
