// Stand-in for the game server's API, written from this project's callers; not the server's code.
package org.bukkit;

/** The server keeps one World a name, so worlds compare by identity. */
public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
