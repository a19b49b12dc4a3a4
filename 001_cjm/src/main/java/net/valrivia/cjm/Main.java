package net.valrivia.cjm;

import net.milkbowl.vault.chat.Chat;
import net.valrivia.cjm.messages.Join;
import net.valrivia.cjm.messages.QuitListener;

import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point of this revision. It ensures a config exists, takes Vault's chat when Vault
 * is loaded, loads the message file and creates the join and quit handlers and the tab completer.
 */
public class Main extends JavaPlugin {

    /**
     * Vault's chat, asked for each player's prefix and suffix; only set when Vault is loaded with a
     * chat service. Join's fallback covers a null chat.
     */
    public static Chat chat;
    /**
     * The message file, whose lists hold the join and quit messages.
     */
    public static MessageData messagedata;

    @Override
    public void onEnable() {
        this.saveDefaultConfig();
        if (this.getServer().getPluginManager().getPlugin("Vault") != null) {
            RegisteredServiceProvider<Chat> provider = this.getServer().getServicesManager().getRegistration(Chat.class);
            if (provider != null) {
                chat = provider.getProvider();
            }
        }
        messagedata = new MessageData(this);
        new Join(this);
        new QuitListener(this);
        this.getCommand("cjm").setTabCompleter(new Tabcomplete(this));
    }
}
