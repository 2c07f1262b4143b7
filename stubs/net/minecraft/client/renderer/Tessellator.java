// Stand-in (plain) for Minecraft 1.12.2's tessellator: a draw is recorded, never sent to a device.
package net.minecraft.client.renderer;

import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    private final BufferBuilder buffer = new BufferBuilder();

    public static Tessellator func_178181_a() {
        return INSTANCE;
    }

    public BufferBuilder func_178180_c() {
        return buffer;
    }

    public void func_78381_a() {
        GlStateManager.record(buffer.finish());
    }

    /** One recorded draw: each vertex is x, y, z, u, v (NaN without texture), red, green, blue, alpha. */
    public static final class Draw {
        public final int mode;
        public final VertexFormat format;
        /** The texture bound at the time, null while texture 2D is off. */
        public final ResourceLocation texture;
        public final List<double[]> vertices;

        Draw(int mode, VertexFormat format, ResourceLocation texture, List<double[]> vertices) {
            this.mode = mode;
            this.format = format;
            this.texture = texture;
            this.vertices = vertices;
        }
    }
}
