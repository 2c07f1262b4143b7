// Stand-in (plain) for Forge 1.12.2's mod loader: which mods are present.
package net.minecraftforge.fml.common;

import java.util.HashSet;
import java.util.Set;

public class Loader {
    /** The mod ids present; the host fills it. */
    public static final Set<String> MODS_PRESENT = new HashSet<>();

    public static boolean isModLoaded(String modId) {
        return MODS_PRESENT.contains(modId);
    }
}
