// Stand-in (working) for Forge 1.12.2's config screen element over a category or one of its values.
package net.minecraftforge.common.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.client.config.IConfigElement;

public class ConfigElement implements IConfigElement {
    private final ConfigCategory category;
    private final Property property;

    public ConfigElement(ConfigCategory category) {
        this(category, null);
    }

    private ConfigElement(ConfigCategory category, Property property) {
        this.category = category;
        this.property = property;
    }

    /**
     * Lists the category's values, even for a value element; Forge adds subcategories and gives
     * null for a value element.
     */
    public List<IConfigElement> getChildElements() {
        final List<IConfigElement> children = new ArrayList<>();
        for (Property child : category.properties.values()) {
            children.add(new ConfigElement(category, child));
        }
        return children;
    }

    @Override
    public String getName() {
        return property == null ? category.name : property.name;
    }

    @Override
    public Object get() {
        return property == null ? null : property.value;
    }

    @Override
    public void set(Object value) {
        property.set(String.valueOf(value));
    }
}
