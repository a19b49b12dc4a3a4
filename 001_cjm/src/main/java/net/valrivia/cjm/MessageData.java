package net.valrivia.cjm;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * messages.yml in the plugin's folder, saved there from the jar on the first start. It is read
 * again on each call, so edits to the file take effect at the next join or quit.
 */
public class MessageData {

    private final File file;

    public MessageData(Main plugin) {
        this.file = new File(plugin.getDataFolder(), "messages.yml");
        plugin.saveResource("messages.yml", false);
    }

    public FileConfiguration getConfig() {
        return YamlConfiguration.loadConfiguration(file);
    }
}
