// Stand-in (plain) for Minecraft 1.12.2's vertex buffer: collects the vertices of one draw, as its format allows.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;

public class BufferBuilder {
    private int mode;
    private VertexFormat format;
    private List<double[]> vertices = new ArrayList<>();
    // x, y, z, u, v, red, green, blue, alpha; u and v stay NaN in a format without them.
    private double[] vertex;

    public void func_181668_a(int mode, VertexFormat format) {
        if (this.format != null) {
            throw new IllegalStateException("Already building");
        }
        this.mode = mode;
        this.format = format;
    }

    public BufferBuilder func_181662_b(double x, double y, double z) {
        if (format == null) {
            throw new IllegalStateException("Not building");
        }
        vertex = new double[] {x, y, z, Double.NaN, Double.NaN, 0, 0, 0, 0};
        return this;
    }

    /**
     * Unlike Minecraft's buffer, which does not check, this stub throws when the format has no
     * texture coordinate.
     */
    public BufferBuilder func_187315_a(double u, double v) {
        if (!format.hasTexture) {
            throw new IllegalStateException("Format " + format + " takes no texture coordinate");
        }
        vertex[3] = u;
        vertex[4] = v;
        return this;
    }

    public BufferBuilder func_181666_a(float red, float green, float blue, float alpha) {
        vertex[5] = red;
        vertex[6] = green;
        vertex[7] = blue;
        vertex[8] = alpha;
        return this;
    }

    /**
     * Minecraft's buffer ends a vertex without this check; the stub throws if a textured format
     * got no u, v.
     */
    public void func_181675_d() {
        if (format.hasTexture && Double.isNaN(vertex[3])) {
            throw new IllegalStateException("Format " + format + " needs a texture coordinate");
        }
        vertices.add(vertex);
    }

    Tessellator.Draw finish() {
        if (format == null) {
            throw new IllegalStateException("Not building");
        }
        final Tessellator.Draw draw = new Tessellator.Draw(mode, format, GlStateManager.boundTextureIfEnabled(), vertices);
        format = null;
        vertices = new ArrayList<>();
        return draw;
    }
}
