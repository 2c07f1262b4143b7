// Stand-in (plain) for Minecraft 1.12.2's vertex formats that the sky uses.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
    public static final VertexFormat field_181706_f = new VertexFormat("position+colour", false);
    public static final VertexFormat field_181709_i = new VertexFormat("position+uv+colour", true);
}
