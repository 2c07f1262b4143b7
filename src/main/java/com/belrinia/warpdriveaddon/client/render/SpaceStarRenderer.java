/*
 * Draws the sky's star field in one of the configured modes: no stars, the WarpDrive path through
 * reflection, or its own quads recorded into a single cached GL display list. The list id is
 * obtained once and kept for reuse. The list is recompiled only when brightness drifts past the
 * tolerance or after invalidateCache, and is replayed otherwise. Each compile reseeds the
 * generator with the same value, so a given mode always produces the same stars.
 */
package com.belrinia.warpdriveaddon.client.render;

import com.belrinia.warpdriveaddon.WarpDriveReflection;
import com.belrinia.warpdriveaddon.config.WarpDriveAddonConfig;

import java.util.Random;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

public final class SpaceStarRenderer {

    /**
     * A fixed seed makes every recompile rebuild the same star positions, sizes and colours.
     */
    private static final long STAR_SEED = 10842L;
    private static final float BRIGHTNESS_TOLERANCE = 1.0F / 256.0F;

    /**
     * A value of -1 means no list id has been obtained yet.
     */
    private static int displayList = -1;
    /**
     * Starting at -1 means any brightness from 0 upward differs by more than the tolerance, so the
     * first call compiles.
     */
    private static float cachedBrightness = -1.0F;

    private SpaceStarRenderer() {
    }

    public static void render(float brightness) {
        int starRenderType = WarpDriveAddonConfig.starRenderType;
        if (starRenderType == WarpDriveAddonConfig.STAR_RENDER_NONE) {
            return;
        }

        if (starRenderType == WarpDriveAddonConfig.STAR_RENDER_WARPDRIVE_DEFAULT) {
            WarpDriveReflection.renderStarsCached(brightness);
            return;
        }

        if (displayList < 0) {
            displayList = GlStateManager.func_187442_t(1);
        }

        // With 0.5 cached, 0.503 differs by 0.003, which is below 1/256 (about 0.0039), so the old
        // list is replayed, while 0.51 triggers a recompile.
        if (Math.abs(cachedBrightness - brightness) > BRIGHTNESS_TOLERANCE) {
            cachedBrightness = brightness;
            // GL_COMPILE records the draw calls without drawing them, so the call after this block
            // is what actually shows the stars.
            GlStateManager.func_187423_f(displayList, GL11.GL_COMPILE);
            renderDirect(brightness, starRenderType);
            GlStateManager.func_187415_K();
        }

        GlStateManager.func_179148_o(displayList);
    }

    public static void invalidateCache() {
        cachedBrightness = -1.0F;
    }

    private static void renderDirect(float brightness, int starRenderType) {
        Random rand = new Random(STAR_SEED);
        // True with probability 3/4, but because the seed is fixed the outcome is the same on
        // every compile.
        boolean denseField = rand.nextBoolean() || rand.nextBoolean();
        int starCount = denseField ? 20000 : 2000;

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        for (int i = 0; i < starCount; ++i) {
            double posX;
            double posY;
            double posZ;
            double distSq;

            // Rejection sampling keeps only points in the thin shell where 0.9 < r² < 1, and those
            // points are then pushed out to radius 100.
            do {
                posX = rand.nextDouble() * 2.0 - 1.0;
                posY = rand.nextDouble() * 2.0 - 1.0;
                posZ = rand.nextDouble() * 2.0 - 1.0;
                distSq = posX * posX + posY * posY + posZ * posZ;
            } while (distSq >= 1.0 || distSq <= 0.9);

            // Because 1.1 - u lies in (0.1, 1.1], the log lies between about -2.30 and 0.095,
            // which gives sizes from about 0.142 to 0.202, mostly near the top.
            double renderSize = 0.2 + 0.025 * Math.log(1.1 - rand.nextDouble());
            // From here distSq holds the inverse length, which normalises the point before it is
            // scaled by 100.
            distSq = 1.0 / Math.sqrt(distSq);
            double x0 = posX * distSq * 100.0;
            double y0 = posY * distSq * 100.0;
            double z0 = posZ * distSq * 100.0;
            double angleH = Math.atan2(posX, posZ);
            double angleV = Math.atan2(Math.sqrt(posX * posX + posZ * posZ), posY);
            double angleS = rand.nextDouble() * Math.PI * 2.0;
            // White mode draws nothing from rand for colour, so after the first star its positions
            // differ from those in palette mode.
            int rgb = starRenderType == WarpDriveAddonConfig.STAR_RENDER_WHITE ? 0xF4F4F4 : SpaceStarPalette.pickRgb(rand);
            float red = ((rgb >> 16) & 0xFF) / 255.0F;
            float green = ((rgb >> 8) & 0xFF) / 255.0F;
            float blue = (rgb & 0xFF) / 255.0F;
            double sinH = Math.sin(angleH);
            double cosH = Math.cos(angleH);
            double sinV = Math.sin(angleV);
            double cosV = Math.cos(angleV);
            double sinS = Math.sin(angleS);
            double cosS = Math.cos(angleS);

            // Each star is its own begin and draw pair, and brightness is passed as the alpha of
            // every vertex.
            buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);

            for (int indexVertex = 0; indexVertex < 4; ++indexVertex) {
                // For vertices 0 to 3, the pair (offset1, offset2) is (-1,-1), (-1,1), (1,1),
                // (1,-1) times renderSize, which walks the square's corners in order. The square
                // is then spun by angleS and tilted to face the origin.
                double offset1 = ((indexVertex & 2) - 1) * renderSize;
                double offset2 = ((indexVertex + 1 & 2) - 1) * renderSize;
                double valV = offset1 * cosS - offset2 * sinS;
                double valH = offset2 * cosS + offset1 * sinS;
                double y1 = valV * sinV;
                double valD = -valV * cosV;
                double x1 = valD * sinH - valH * cosH;
                double z1 = valH * sinH + valD * cosH;

                buffer.func_181662_b(x0 + x1, y0 + y1, z0 + z1).func_181666_a(red, green, blue, brightness).func_181675_d();
            }

            tessellator.func_78381_a();
        }
    }
}
