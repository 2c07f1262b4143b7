package com.belrinia.warpdriveaddon.client.render;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

/**
 * Thin adapter that exposes the small subset of the legacy Tessellator API the
 * sky renderer needs on top of the {@code BufferBuilder} flow.
 *
 * <p>Each {@link #startDrawingQuads(boolean)} opens a quad draw; {@link #addVertexWithUV}
 * (or {@link #addVertex}) appends a vertex; {@link #draw()} flushes the batch.
 * Colors set via {@link #setColorRGBA_F(float,float,float,float)} are
 * stamped onto every subsequently-added vertex until the next call.
 */
final class SkyTessellator {

    private final Tessellator tessellator;
    private final BufferBuilder buffer;
    private float colorR = 1.0f;
    private float colorG = 1.0f;
    private float colorB = 1.0f;
    private float colorA = 1.0f;
    /**
     * Stored but not read.
     */
    private boolean textured;

    SkyTessellator() {
        this.tessellator = Tessellator.func_178181_a();
        this.buffer = tessellator.func_178180_c();
    }

    void startDrawingQuads() {
        startDrawingQuads(false);
    }

    /**
     * The vertex format must match the add method used: addVertexWithUV writes position, UV and
     * color, addVertex only position and color.
     */
    void startDrawingQuads(boolean withTexture) {
        this.textured = withTexture;
        if (withTexture) {
            buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
        } else {
            buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        }
    }

    /**
     * The color stays until changed and is stamped on every later vertex, across draws too.
     */
    void setColorRGBA_F(float r, float g, float b, float a) {
        this.colorR = r;
        this.colorG = g;
        this.colorB = b;
        this.colorA = a;
    }

    void addVertex(double x, double y, double z) {
        buffer.func_181662_b(x, y, z).func_181666_a(colorR, colorG, colorB, colorA).func_181675_d();
    }

    /**
     * Only for quads started with texture, else the written elements do not match the format.
     */
    void addVertexWithUV(double x, double y, double z, double u, double v) {
        buffer.func_181662_b(x, y, z).func_187315_a(u, v).func_181666_a(colorR, colorG, colorB, colorA).func_181675_d();
    }

    void draw() {
        tessellator.func_78381_a();
    }
}
