// Stand-in for the game server's API, written from this project's callers; not the server's code.
package org.bukkit.craftbukkit.libs.org.apache.commons.lang3;

/** The server's copy of commons-lang3's StringUtils, handing on to commons-lang3. */
public class StringUtils {
    public static String join(Object[] array, String separator, int startIndex, int endIndex) {
        return org.apache.commons.lang3.StringUtils.join(array, separator, startIndex, endIndex);
    }
}
