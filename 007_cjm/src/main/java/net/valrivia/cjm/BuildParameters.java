/*
 * Static string constants describing this build: project identifiers for bStats, Spigot and
 * Modrinth, the version number, and the target platform.
 */
package net.valrivia.cjm;

public class BuildParameters {

    public static final String BSTATS_ID = "YOUR_BSTATS_ID";
    public static final String SPIGOT_RESOURCE_ID = "YOUR_SPIGOT_RESOURCE_ID";
    public static final String MODRINTH_PROJECT_ID = "YOUR_MODRINTH_PROJECT_ID";
    public static final String VERSION = "17.7.1";
    public static final String TARGET_PLATFORM = "modrinth";
}
