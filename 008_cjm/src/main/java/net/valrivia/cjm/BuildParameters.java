/*
 * Holds fixed build identifiers and release values as public static string constants.
 */
package net.valrivia.cjm;

/**
 * Stores build-time constants.
 */
public class BuildParameters {

    /**
     * Literal static final strings are compile-time constants, so code that reads them must be
     * recompiled after a change.
     */
    public static final String BSTATS_ID = "YOUR_BSTATS_ID";
    public static final String SPIGOT_RESOURCE_ID = "YOUR_SPIGOT_RESOURCE_ID";
    public static final String HANGAR_PROJECT_ID = "YOUR_HANGAR_PROJECT_ID";
    public static final String MODRINTH_PROJECT_ID = "YOUR_MODRINTH_PROJECT_ID";

    /**
     * Version and target platform, as plain strings.
     */
    public static final String VERSION = "17.8.0";
    public static final String TARGET_PLATFORM = "modrinth";

}
