// Stand-in for the game server's API, written from this project's callers; not the server's code.
package org.bukkit.metadata;

public class MetadataValue {
    private final boolean value;

    public MetadataValue(boolean value) {
        this.value = value;
    }

    public boolean asBoolean() {
        return value;
    }
}
