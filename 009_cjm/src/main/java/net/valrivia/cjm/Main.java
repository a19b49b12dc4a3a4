/*
 * Starts and stops the plugin and parses the /cjm command, which edits five stored message texts.
 * On enable, the config file is written out if absent and Vault's chat provider is stored in a
 * static field. Only then are the join, quit and private join handlers, the tab completer and the
 * update check built from this plugin instance, so the field and the config are ready before any
 * of them is created. The command handler runs a flat series of separate argument checks instead
 * of one switch, so one input can trigger more than one reply. Each set writes the value into the
 * config, saves it to disk, and may then reload it.
 */
package net.valrivia.cjm;

import net.valrivia.cjm.messages.Join;
import net.valrivia.cjm.messages.PrivateJoin;
import net.valrivia.cjm.messages.Quit;
import net.valrivia.cjm.utils.Utils;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.libs.org.apache.commons.lang3.StringUtils;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It prints the banner, ensures a config exists, takes Vault's chat, creates
 * the join, quit and private join handlers, the tab completer and the update check, and handles
 * /cjm for editing and reloading the message settings.
 */
public class Main extends JavaPlugin implements Listener {

    /**
     * Vault's chat, which the listeners ask for each player's prefix and suffix.
     */
    public static Chat chat;

    @Override
    public void onEnable() {
        // Seven console lines print a banner, padded with blank lines, before any setup; nothing
        // below depends on them.
        this.getServer().getConsoleSender().sendMessage(Utils.chat(" "));
        this.getServer().getConsoleSender().sendMessage(Utils.chat("&a ___   _____   __ __"));
        this.getServer().getConsoleSender().sendMessage(Utils.chat("&a|        |    |  |  |"));
        this.getServer().getConsoleSender().sendMessage(Utils.chat("&a|        |    |  |  |"));
        this.getServer().getConsoleSender().sendMessage(Utils.chat("&a|___   __|    |     |"));
        this.getServer().getConsoleSender().sendMessage(Utils.chat(" "));
        this.getServer().getConsoleSender().sendMessage(Utils.chat(" "));
        // saveDefaultConfig copies the bundled config.yml only when no config file exists yet, so
        // an edited file is left as it is; it runs before anything below reads a setting.
        this.saveDefaultConfig();
        // Precondition: a Chat service must already be registered with the services manager,
        // because getProvider is called on the returned registration directly. The static field is
        // filled before the handlers are built, so they find it set.
        chat = this.getServer().getServicesManager().getRegistration(Chat.class).getProvider();
        // Each handler receives this plugin instance and is not kept in a field here.
        new Join(this);
        new Quit(this);
        new PrivateJoin(this);
        // getCommand looks up the cjm command declared in the plugin description; the completer
        // also gets the plugin instance.
        this.getCommand("cjm").setTabCompleter(new Tabcomplete(this));
        // The update check is started once per enable, after the config and the handlers exist.
        new UpdateChecker(this).checkForUpdate();
        // The startup line is printed only if every step above finished without throwing.
        this.getServer().getConsoleSender().sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &aCustom Join Messages has started!"));
    }

    @Override
    public void onDisable() {
        // Nothing is saved on disable, because every set below already saves the config as soon as
        // it changes it.
        this.getServer().getConsoleSender().sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &cCustom Join Messages has been disabled."));
    }

    /**
     * Every check below is its own if rather than an else-if, so all of them run in order on the
     * same args and more than one reply can be sent. For example, /cjm help joinmessage has length
     * 2 and second word joinmessage, so it prints "Please specify a message!" and then the help
     * page.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Operators take this branch whether or not they hold cjm.use. The else branch runs the
        // same checks for non-operators who hold cjm.use, and any other sender gets no reply at
        // all.
        if (sender.isOp()) {
            // Only the cjm command is handled; any other command name routed to this executor
            // falls through to the final return with no reply.
            if (cmd.getName().equalsIgnoreCase("cjm")) {
                // With no arguments the help page is shown, the same text that /cjm help prints
                // further down.
                if (args.length == 0) {
                    sender.sendMessage(Utils.chat("&e&l======< &c&lCJM Help&e&l >======"));
                    sender.sendMessage(Utils.chat("&a&l&o/cjm reload &7- &aReloads config"));
                    sender.sendMessage(Utils.chat("&a&l&o/cjm help &7- &aOpens this page"));
                    sender.sendMessage(Utils.chat("&a&l&o/cjm set firstjoinmessage <message> &7- &aSets the first join message"));
                    sender.sendMessage(Utils.chat("&a&l&o/cjm set joinmessage <message> &7- &aSets the join message"));
                    sender.sendMessage(Utils.chat("&a&l&o/cjm set privatefirstjoinmessage <message> &7- &aSets the private join message"));
                    sender.sendMessage(Utils.chat("&a&l&o/cjm set privatejoinmessage <message> &7- &aSets the private join message"));
                    sender.sendMessage(Utils.chat("&a&l&o/cjm set quitmessage <message> &7- &aSets the quit message"));
                    sender.sendMessage(Utils.chat("&e&l======================="));
                }
                // Only the bare word set gets the usage error; another single unknown word, such
                // as /cjm foo, matches nothing below and gets no reply.
                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("set")) {
                        sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &cIncorrect Usage! Type /cjm help for a list of all commands."));
                    }
                }
                // These five checks look at the second word alone, case-insensitively, and each
                // sends the same reply. So /cjm set quitmessage with no text (args length 2) gets
                // "Please specify a message!", and so does any other first word followed by one of
                // the five keys.
                if (args.length == 2) {
                    if (args[1].equalsIgnoreCase("firstjoinmessage")) {
                        sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &cPlease specify a message!"));
                    }
                }
                if (args.length == 2) {
                    if (args[1].equalsIgnoreCase("joinmessage")) {
                        sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &cPlease specify a message!"));
                    }
                }
                if (args.length == 2) {
                    if (args[1].equalsIgnoreCase("privatefirstjoinmessage")) {
                        sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &cPlease specify a message!"));
                    }
                }
                if (args.length == 2) {
                    if (args[1].equalsIgnoreCase("privatejoinmessage")) {
                        sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &cPlease specify a message!"));
                    }
                }
                if (args.length == 2) {
                    if (args[1].equalsIgnoreCase("quitmessage")) {
                        sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &cPlease specify a message!"));
                    }
                }
                // Help and reload test only the first word, so trailing words are ignored: /cjm
                // reload now still reloads. reloadConfig rereads config.yml, so edits made to the
                // file by hand take effect.
                if (args.length > 0) {
                    if (args[0].equalsIgnoreCase("help")) {
                        sender.sendMessage(Utils.chat("&e&l======< &c&lCJM Help&e&l >======"));
                        sender.sendMessage(Utils.chat("&a&l&o/cjm reload &7- &aReloads config"));
                        sender.sendMessage(Utils.chat("&a&l&o/cjm help &7- &aOpens this page"));
                        sender.sendMessage(Utils.chat("&a&l&o/cjm set firstjoinmessage <message> &7- &aSets the first join message"));
                        sender.sendMessage(Utils.chat("&a&l&o/cjm set joinmessage <message> &7- &aSets the join message"));
                        sender.sendMessage(Utils.chat("&a&l&o/cjm set privatefirstjoinmessage <message> &7- &aSets the private join message"));
                        sender.sendMessage(Utils.chat("&a&l&o/cjm set privatejoinmessage <message> &7- &aSets the private join message"));
                        sender.sendMessage(Utils.chat("&a&l&o/cjm set quitmessage <message> &7- &aSets the quit message"));
                        sender.sendMessage(Utils.chat("&e&l======================="));
                    } else if (args[0].equalsIgnoreCase("reload")) {
                        this.reloadConfig();
                        sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &a&l&oConfig Successfully Reloaded!"));
                    }
                }
                // Set commands need at least three words: the word set, a key, and at least one
                // word of message text.
                if (args.length > 2) {
                    if (args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("firstjoinmessage")) {
                        // StringUtils.join with start 2 and end args.length joins the elements
                        // from index 2 up to the end, with one space between them. For /cjm set
                        // firstjoinmessage &aHello there, args is [set, firstjoinmessage, &aHello,
                        // there] and message becomes "&aHello there".
                        final String message = StringUtils.join(args, " ", 2, args.length);
                        // The text is stored exactly as typed under FirstJoinMessage; saveConfig
                        // then writes the whole in-memory config to config.yml.
                        this.getConfig().set("FirstJoinMessage", message);
                        this.saveConfig();
                        sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] Successfully set First Join Message to &r" + message));
                        // The reload comes after the save, so rereading the file keeps the new
                        // value. Without that order, reloading would replace the in-memory config
                        // with the old file and the change would be lost.
                        if (this.getConfig().getBoolean("AutomaticallyReloadAfterChange")) {
                            this.reloadConfig();
                            sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &a&l&oConfig Successfully Reloaded!"));
                            // Returning here skips the remaining set blocks. When the option is
                            // off the method carries on, but those blocks compare args[1] with
                            // different keys, so none of them match.
                            return true;
                        }
                    }
                }
                if (args.length > 2) {
                    // Same steps as the block above, with the text stored under JoinMessage; for
                    // example, /cjm set joinmessage Welcome back stores "Welcome back".
                    if (args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("joinmessage")) {
                        final String message = StringUtils.join(args, " ", 2, args.length);
                        this.getConfig().set("JoinMessage", message);
                        this.saveConfig();
                        sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] Successfully set Join Message to &r" + message));
                        if (this.getConfig().getBoolean("AutomaticallyReloadAfterChange")) {
                            this.reloadConfig();
                            sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &a&l&oConfig Successfully Reloaded!"));
                            return true;
                        }
                    }
                }
                if (args.length > 2) {
                    // Quit text is stored under QuitMessage. This block comes before the two
                    // private ones, but the order does not matter because each block matches a
                    // different second word.
                    if (args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("quitmessage")) {
                        final String message = StringUtils.join(args, " ", 2, args.length);
                        this.getConfig().set("QuitMessage", message);
                        this.saveConfig();
                        sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] Successfully set Quit Message to &r" + message));
                        if (this.getConfig().getBoolean("AutomaticallyReloadAfterChange")) {
                            this.reloadConfig();
                            sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &a&l&oConfig Successfully Reloaded!"));
                            return true;
                        }
                    }
                }
                if (args.length > 2) {
                    // The private first join text is stored under PrivateFirstJoinMessage. The key
                    // privatefirstjoinmessage does not equal privatejoinmessage under
                    // equalsIgnoreCase, so only one of the two blocks can match.
                    if (args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("privatefirstjoinmessage")) {
                        final String message = StringUtils.join(args, " ", 2, args.length);
                        this.getConfig().set("PrivateFirstJoinMessage", message);
                        this.saveConfig();
                        sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] Successfully set Private First Join Message to &r" + message));
                        if (this.getConfig().getBoolean("AutomaticallyReloadAfterChange")) {
                            this.reloadConfig();
                            sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &a&l&oConfig Successfully Reloaded!"));
                            return true;
                        }
                    }
                }
                if (args.length > 2) {
                    // This is the last set block for operators; if it does not match either,
                    // control reaches the final return true.
                    if (args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("privatejoinmessage")) {
                        final String message = StringUtils.join(args, " ", 2, args.length);
                        this.getConfig().set("PrivateJoinMessage", message);
                        this.saveConfig();
                        sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] Successfully set Private Join Message to &r" + message));
                        if (this.getConfig().getBoolean("AutomaticallyReloadAfterChange")) {
                            this.reloadConfig();
                            sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &a&l&oConfig Successfully Reloaded!"));
                            return true;
                        }
                    }
                }
            }
        } else {
            // Non-operators reach the same checks only with the cjm.use permission. The body
            // repeats the operator branch line for line, so a change to one branch has to be made
            // in the other to keep operators and permission holders treated alike.
            if (sender.hasPermission("cjm.use")) {
                if (cmd.getName().equalsIgnoreCase("cjm")) {
                    // The help page lists the set commands to permission holders too, because they
                    // are allowed to run all of them.
                    if (args.length == 0) {
                        sender.sendMessage(Utils.chat("&e&l======< &c&lCJM Help&e&l >======"));
                        sender.sendMessage(Utils.chat("&a&l&o/cjm reload &7- &aReloads config"));
                        sender.sendMessage(Utils.chat("&a&l&o/cjm help &7- &aOpens this page"));
                        sender.sendMessage(Utils.chat("&a&l&o/cjm set firstjoinmessage <message> &7- &aSets the first join message"));
                        sender.sendMessage(Utils.chat("&a&l&o/cjm set joinmessage <message> &7- &aSets the join message"));
                        sender.sendMessage(Utils.chat("&a&l&o/cjm set privatefirstjoinmessage <message> &7- &aSets the private join message"));
                        sender.sendMessage(Utils.chat("&a&l&o/cjm set privatejoinmessage <message> &7- &aSets the private join message"));
                        sender.sendMessage(Utils.chat("&a&l&o/cjm set quitmessage <message> &7- &aSets the quit message"));
                        sender.sendMessage(Utils.chat("&e&l======================="));
                    }
                    if (args.length == 1) {
                        if (args[0].equalsIgnoreCase("set")) {
                            sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &cIncorrect Usage! Type /cjm help for a list of all commands."));
                        }
                    }
                    // As in the operator branch, a two-word command whose second word is a message
                    // key gets the "specify a message" reply, whatever the first word is.
                    if (args.length == 2) {
                        if (args[1].equalsIgnoreCase("firstjoinmessage")) {
                            sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &cPlease specify a message!"));
                        }
                    }
                    if (args.length == 2) {
                        if (args[1].equalsIgnoreCase("joinmessage")) {
                            sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &cPlease specify a message!"));
                        }
                    }
                    if (args.length == 2) {
                        if (args[1].equalsIgnoreCase("privatefirstjoinmessage")) {
                            sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &cPlease specify a message!"));
                        }
                    }
                    if (args.length == 2) {
                        if (args[1].equalsIgnoreCase("privatejoinmessage")) {
                            sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &cPlease specify a message!"));
                        }
                    }
                    if (args.length == 2) {
                        if (args[1].equalsIgnoreCase("quitmessage")) {
                            sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &cPlease specify a message!"));
                        }
                    }
                    // A reload by a cjm.use holder rereads config.yml for the whole plugin, so the
                    // handlers and every player see the result, not only this sender.
                    if (args.length > 0) {
                        if (args[0].equalsIgnoreCase("help")) {
                            sender.sendMessage(Utils.chat("&e&l======< &c&lCJM Help&e&l >======"));
                            sender.sendMessage(Utils.chat("&a&l&o/cjm reload &7- &aReloads config"));
                            sender.sendMessage(Utils.chat("&a&l&o/cjm help &7- &aOpens this page"));
                            sender.sendMessage(Utils.chat("&a&l&o/cjm set firstjoinmessage <message> &7- &aSets the first join message"));
                            sender.sendMessage(Utils.chat("&a&l&o/cjm set joinmessage <message> &7- &aSets the join message"));
                            sender.sendMessage(Utils.chat("&a&l&o/cjm set privatefirstjoinmessage <message> &7- &aSets the private join message"));
                            sender.sendMessage(Utils.chat("&a&l&o/cjm set privatejoinmessage <message> &7- &aSets the private join message"));
                            sender.sendMessage(Utils.chat("&a&l&o/cjm set quitmessage <message> &7- &aSets the quit message"));
                            sender.sendMessage(Utils.chat("&e&l======================="));
                        } else if (args[0].equalsIgnoreCase("reload")) {
                            this.reloadConfig();
                            sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &a&l&oConfig Successfully Reloaded!"));
                        }
                    }
                    // Permission holders can change the stored messages just as operators can. The
                    // reply puts &r before the message text and echoes it back exactly as it was
                    // stored.
                    if (args.length > 2) {
                        if (args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("firstjoinmessage")) {
                            final String message = StringUtils.join(args, " ", 2, args.length);
                            this.getConfig().set("FirstJoinMessage", message);
                            this.saveConfig();
                            sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] Successfully set First Join Message to &r" + message));
                            if (this.getConfig().getBoolean("AutomaticallyReloadAfterChange")) {
                                this.reloadConfig();
                                sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &a&l&oConfig Successfully Reloaded!"));
                                return true;
                            }
                        }
                    }
                    // The join text set here goes to the same JoinMessage key as in the operator
                    // branch, so the last writer wins, whichever branch it came through.
                    if (args.length > 2) {
                        if (args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("joinmessage")) {
                            final String message = StringUtils.join(args, " ", 2, args.length);
                            this.getConfig().set("JoinMessage", message);
                            this.saveConfig();
                            sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] Successfully set Join Message to &r" + message));
                            if (this.getConfig().getBoolean("AutomaticallyReloadAfterChange")) {
                                this.reloadConfig();
                                sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &a&l&oConfig Successfully Reloaded!"));
                                return true;
                            }
                        }
                    }
                    // The quit text is stored under QuitMessage; with
                    // AutomaticallyReloadAfterChange off, the new value is already on disk and is
                    // read again on the next /cjm reload.
                    if (args.length > 2) {
                        if (args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("quitmessage")) {
                            final String message = StringUtils.join(args, " ", 2, args.length);
                            this.getConfig().set("QuitMessage", message);
                            this.saveConfig();
                            sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] Successfully set Quit Message to &r" + message));
                            if (this.getConfig().getBoolean("AutomaticallyReloadAfterChange")) {
                                this.reloadConfig();
                                sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &a&l&oConfig Successfully Reloaded!"));
                                return true;
                            }
                        }
                    }
                    // The key is matched case-insensitively, so /cjm SET PrivateFirstJoinMessage
                    // ... works as well.
                    if (args.length > 2) {
                        if (args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("privatefirstjoinmessage")) {
                            final String message = StringUtils.join(args, " ", 2, args.length);
                            this.getConfig().set("PrivateFirstJoinMessage", message);
                            this.saveConfig();
                            sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] Successfully set Private First Join Message to &r" + message));
                            if (this.getConfig().getBoolean("AutomaticallyReloadAfterChange")) {
                                this.reloadConfig();
                                sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &a&l&oConfig Successfully Reloaded!"));
                                return true;
                            }
                        }
                    }
                    // This is the last set block; if it does not match either, the branch ends
                    // with no reply.
                    if (args.length > 2) {
                        if (args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("privatejoinmessage")) {
                            final String message = StringUtils.join(args, " ", 2, args.length);
                            this.getConfig().set("PrivateJoinMessage", message);
                            this.saveConfig();
                            sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] Successfully set Private Join Message to &r" + message));
                            // AutomaticallyReloadAfterChange is read from the config just saved,
                            // so turning it off in the file takes effect from the next set onward.
                            if (this.getConfig().getBoolean("AutomaticallyReloadAfterChange")) {
                                this.reloadConfig();
                                sender.sendMessage(Utils.chat("&7[&2Custom Join Messages&7] &a&l&oConfig Successfully Reloaded!"));
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Always returns true, so the server never prints the usage text from the plugin
        // description, even for unmatched input or for senders without access.
        return true;
    }
}
