// Stand-in (plain) for Minecraft 1.12.2's vertex format: the stand-in only tells whether a vertex takes a texture coordinate.
package net.minecraft.client.renderer.vertex;

public class VertexFormat {
    public final String name;
    public final boolean hasTexture;

    VertexFormat(String name, boolean hasTexture) {
        this.name = name;
        this.hasTexture = hasTexture;
    }

    @Override
    public String toString() {
        return name;
    }
}
