/*
 * Collects build-wide constants in one place: the release version string, project identifiers for
 * several distribution sites and for bStats metrics, and the name of the target server platform.
 */
package net.valrivia.cjm;

public class BuildParameters {
    public static final String VERSION = "17.12.0";

    public static final String CURSEFORGE_PROJECT_ID = "YOUR_CURSEFORGE_PROJECT_ID";
    public static final String MODRINTH_PROJECT_ID = "YOUR_MODRINTH_PROJECT_ID";
    public static final String HANGAR_PROJECT_ID = "YOUR_HANGAR_PROJECT_ID";
    public static final String SPIGOT_RESOURCE_ID = "YOUR_SPIGOT_RESOURCE_ID";

    public static final String BSTATS_ID = "YOUR_BSTATS_ID";

    public static final String TARGET_PLATFORM = "spigot";
}
