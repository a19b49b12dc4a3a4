/*
 * Holds fixed string constants for the build, a version and several identifiers, all public,
 * static and final.
 */
package net.valrivia.cjm;

public class BuildParameters {

    public static final String BSTATS_ID = "6346";

    public static final String MODRINTH_PROJECT_ID = "PJMIw5vh";
    public static final String HANGAR_PROJECT_ID = "368";
    public static final String SPIGOT_RESOURCE_ID = "71608";

    /**
     * Stored as text, so comparing versions needs parsing.
     */
    public static final String VERSION = "17.11.0";

    public static final String TARGET_PLATFORM = "modrinth";

}
