// Stand-in (working) for Forge 1.12.2's config category: its values by key.
package net.minecraftforge.common.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigCategory {
    final String name;
    final Map<String, Property> properties = new LinkedHashMap<>();
    String comment;
    // Set when a value is removed; the values themselves tell when they are added or changed.
    boolean changed;

    ConfigCategory(String name) {
        this.name = name;
    }

    public boolean containsKey(String key) {
        return properties.containsKey(key);
    }

    public Property remove(String key) {
        final Property removed = properties.remove(key);
        changed |= removed != null;
        return removed;
    }
}
