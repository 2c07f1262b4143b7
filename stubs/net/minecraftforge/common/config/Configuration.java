// Stand-in (working) for Forge 1.12.2's configuration: typed values in categories, read from and saved to a plain text file.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration {
    private final File file;
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();

    /**
     * A missing file is left uncreated here, while Forge's constructor creates the file and its
     * folders when they do not exist.
     */
    public Configuration(File file) {
        this.file = file;
        if (file.exists()) {
            load();
        }
    }

    // Lines are "name {", "}", "# comment" and "T:key=value", T being the type (B, I); comments come from the code.
    private void load() {
        try {
            ConfigCategory category = null;
            for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                final String line = raw.trim();
                final int equals = line.indexOf('=');
                if (line.startsWith("#")) {
                    continue;
                } else if (line.endsWith("{")) {
                    category = getCategory(line.substring(0, line.length() - 1).trim());
                } else if (line.equals("}")) {
                    category = null;
                } else if (category != null && equals > 0) {
                    String key = line.substring(0, equals);
                    char type = 'S';
                    if (key.length() > 2 && key.charAt(1) == ':') {
                        type = key.charAt(0);
                        key = key.substring(2);
                    }
                    category.properties.put(key, new Property(key, line.substring(equals + 1), type));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        final StringBuilder text = new StringBuilder("# Configuration file\n");
        for (ConfigCategory category : categories.values()) {
            text.append('\n');
            if (category.comment != null) {
                text.append("# ").append(category.comment).append('\n');
            }
            text.append(category.name).append(" {\n");
            for (Property property : category.properties.values()) {
                if (property.comment != null) {
                    text.append("    # ").append(property.comment).append('\n');
                }
                text.append("    ").append(property.type).append(':').append(property.name).append('=').append(property.value).append('\n');
                property.changed = false;
            }
            text.append("}\n");
            category.changed = false;
        }
        try {
            if (file.getParentFile() != null) {
                Files.createDirectories(file.getParentFile().toPath());
            }
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean hasChanged() {
        for (ConfigCategory category : categories.values()) {
            if (category.changed) {
                return true;
            }
            for (Property property : category.properties.values()) {
                if (property.changed) {
                    return true;
                }
            }
        }
        return false;
    }

    public ConfigCategory getCategory(String category) {
        return categories.computeIfAbsent(category, ConfigCategory::new);
    }

    public void setCategoryComment(String category, String comment) {
        getCategory(category).comment = comment;
    }

    public Property get(String category, String key, boolean defaultValue) {
        return get(category, key, String.valueOf(defaultValue), 'B');
    }

    // A value is added with its default on first read.
    private Property get(String category, String key, String defaultValue, char type) {
        final ConfigCategory configCategory = getCategory(category);
        Property property = configCategory.properties.get(key);
        if (property == null) {
            property = new Property(key, defaultValue, type);
            property.changed = true;
            configCategory.properties.put(key, property);
        }
        return property;
    }

    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
        final Property property = get(category, name, Integer.toString(defaultValue), 'I');
        // The comment is kept as given here; Forge appends the range and default to it.
        property.comment = comment;
        int value;
        try {
            value = Integer.parseInt(property.value.trim());
        } catch (NumberFormatException e) {
            value = defaultValue;
        }
        return Math.max(minValue, Math.min(maxValue, value));
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        final Property property = get(category, name, defaultValue);
        // Stored as given, without the default that Forge appends to the comment.
        property.comment = comment;
        return property.getBoolean(defaultValue);
    }
}
