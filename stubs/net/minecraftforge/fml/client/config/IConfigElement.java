// Stand-in for Forge 1.12.2's config screen element: its name, its value, set a new value.
package net.minecraftforge.fml.client.config;

public interface IConfigElement {
    String getName();

    Object get();

    void set(Object value);
}
