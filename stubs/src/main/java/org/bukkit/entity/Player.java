// Stand-in for the game server's API, written from this project's callers; not the server's code.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.MetadataValue;

public class Player extends CommandSender {
    private final boolean playedBefore;
    private final Location location;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    public Player(String name, boolean op, Set<String> permissions, boolean playedBefore, Location location) {
        super(name, op, permissions);
        this.playedBefore = playedBefore;
        this.location = location;
    }

    /** The name: nothing here sets another display name. */
    public String getDisplayName() {
        return getName();
    }

    /** True once this name has joined this server folder before. */
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public List<MetadataValue> getMetadata(String key) {
        return metadata.getOrDefault(key, List.of());
    }

    public void setMetadata(String key, MetadataValue value) {
        metadata.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public void sendRawMessage(String message) {
        sendMessage(message);
    }
}
