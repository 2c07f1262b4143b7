// Stand-in (working) for Forge 1.12.2's config value: kept as text with its type.
package net.minecraftforge.common.config;

public class Property {
    final String name;
    final char type;
    String value;
    String comment;
    boolean changed;

    Property(String name, String value, char type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public boolean getBoolean(boolean defaultValue) {
        if ("true".equalsIgnoreCase(value.trim()) || "false".equalsIgnoreCase(value.trim())) {
            return Boolean.parseBoolean(value.trim());
        }
        return defaultValue;
    }

    /**
     * Marks a change only when the text differs; Forge's set marks one on every call.
     */
    void set(String newValue) {
        changed |= !newValue.equals(value);
        value = newValue;
    }
}
