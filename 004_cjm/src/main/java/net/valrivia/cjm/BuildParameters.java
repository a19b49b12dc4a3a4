/*
 * Holds build constants as public static final strings: a version, a target platform name, and
 * project identifiers for several distribution and metrics services.
 */
package net.valrivia.cjm;

/**
 * Silences IDE constant-value inspections on these compile-time constants.
 */
@SuppressWarnings("ConstantValue")
public class BuildParameters {
    public static final String VERSION = "17.12.0+rev.da91148";
    public static final String TARGET_PLATFORM = "hangar";


    // Platform IDs

    public static final String MODRINTH_PROJECT_ID = "YOUR_MODRINTH_PROJECT_ID";
    public static final String CURSEFORGE_PROJECT_ID = "0";
    public static final String HANGAR_PROJECT_ID = "0";
    public static final String SPIGOT_RESOURCE_ID = "0";
    public static final String BSTATS_ID = "0";
}
