/*
 * Offers completions for the cjm command, but only to senders who have the cjm.admin permission or
 * are operators. The first argument is completed from the subcommand names, filtered by what has
 * been typed so far. Once a known subcommand is typed, that subcommand's own options replace the
 * list. Other senders and other commands get an empty list.
 */
package net.valrivia.cjm;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class Tabcomplete implements TabCompleter {
	
	/**
	 * Static, so each new Tabcomplete overwrites the value every instance sees; this class never
	 * reads it.
	 */
	static Main plugin;
	
	public Tabcomplete(Main instance) {
		plugin = instance;
	}
	
	@Override
	  public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
	    // Built fresh on each call, so it starts empty and the check below always fills it with
	    // the subcommand names.
	    List<String> Args = new ArrayList<String>();
	    if (((sender.hasPermission("cjm.admin")) || (sender.isOp())) && 
	    		  (cmd.getName().equalsIgnoreCase("cjm"))) {
	    if (Args.isEmpty()) {
	      Args.clear();
	      Args.add("reload");
	      Args.add("set");
	      Args.add("enable");
	      Args.add("disable");
	      Args.add("help");
	      Args.add("placeholders");
	      Args.add("version");
	      Args.add("update");
	    }
	    // A known first argument swaps the subcommand names for its own options. Set, enable and
	    // disable get the five message types, help gets page numbers, and the other subcommands
	    // get nothing. An unknown first argument keeps the subcommand list.
	    if (args.length > 0) {
	      if (args[0].equalsIgnoreCase("set")) {
	    	  Args.clear();
              Args.add("firstjoinmessage");
              Args.add("joinmessage");
              Args.add("quitmessage");
              Args.add("privatefirstjoinmessage");
              Args.add("privatejoinmessage");
	      } else if (args[0].equalsIgnoreCase("enable")) {
	    	  Args.clear();
              Args.add("firstjoinmessage");
              Args.add("joinmessage");
              Args.add("quitmessage");
              Args.add("privatefirstjoinmessage");
              Args.add("privatejoinmessage");
	      } else if (args[0].equalsIgnoreCase("disable")) {
	    	  Args.clear();
              Args.add("firstjoinmessage");
              Args.add("joinmessage");
              Args.add("quitmessage");
              Args.add("privatefirstjoinmessage");
              Args.add("privatejoinmessage");
	      } else if (args[0].equalsIgnoreCase("help")) {
	    	  Args.clear();
	          Args.add("1");
	          Args.add("2");
	      } else if (args[0].equalsIgnoreCase("placeholders")) {
	    	  Args.clear();
	      } else if (args[0].equalsIgnoreCase("reload")) {
	    	  Args.clear();
	      } else if (args[0].equalsIgnoreCase("version")) {
	    	  Args.clear();
	      } else if (args[0].equalsIgnoreCase("update")) {
	    	  Args.clear();
	          }
	      }
	    List<String> finalOne = new ArrayList<String>();
	    // Only a single argument is prefix-filtered, ignoring case: "DIS" yields just "disable". A
	    // fully typed "set" yields nothing, since the list has already switched to message types
	    // that don't start with "set". With two or more arguments the chosen list is returned
	    // whole.
	    if (args.length == 1) {
	      for (String s : Args) {
	        if (s.toLowerCase().startsWith(args[0].toLowerCase())) {
	          finalOne.add(s);
	        }
	        }
	      return finalOne;
	      }
	    }
	    // Reached with no arguments, with several, or with an empty list when the permission or
	    // command check failed.
	    return Args;
	  }

}
