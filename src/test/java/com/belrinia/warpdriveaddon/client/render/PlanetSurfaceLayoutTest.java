/*
 * Pins how PlanetSurfaceLayout picks a layout from a texture's shape and maps a face's u, v into
 * the texture for the current animation frame. A mapper is made from a layer and a time in
 * seconds, or directly from a layout, a frame index and a frame count. It writes its result into a
 * two-float array that the caller supplies. The results show the frame's band in v as (frame +
 * single-frame v) / frames.
 */
package com.belrinia.warpdriveaddon.client.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.belrinia.warpdriveaddon.SkyScene;

import org.junit.Test;

public class PlanetSurfaceLayoutTest {
    /**
     * A new output array on each call keeps results from separate calls apart.
     */
    private static float[] map(PlanetSurfaceLayout.LayerUvMapper mapper, int face, float u, float v) {
        final float[] out = new float[2];
        mapper.map(face, u, v, out);
        return out;
    }

    /**
     * Face 0's corner (0, 0) gives the top of the frame's band. With three frames, v 0 means frame
     * 0 and 1/3 means frame 1.
     */
    private static float frameV(String fileName, double timeSeconds) {
        return map(PlanetSurfaceLayout.createLayerUvMapper(SkyScene.layer(fileName), timeSeconds), 0, 0.0F, 0.0F)[1];
    }

    @Test
    public void layoutFollowsTheTextureShape() {
        // 16x16 square, 32x16 cubemap, 16x24 stack of three 2:1 frames, 16x48 strip of three squares
        // (not six 2:1 frames).
        assertEquals(PlanetSurfaceLayout.FACE_REPEAT, PlanetSurfaceLayout.forRenderLayer(SkyScene.layer("earth.png")));
        // 32x16 is 2:1, so it is a cubemap.
        assertEquals(PlanetSurfaceLayout.CUBEMAP_2x1, PlanetSurfaceLayout.forRenderLayer(SkyScene.layer("mars_cubemap.png")));
        // storm.png is also a 2:1 cubemap; its frames come from its .mcmeta.
        assertEquals(PlanetSurfaceLayout.CUBEMAP_2x1, PlanetSurfaceLayout.forRenderLayer(SkyScene.layer("storm.png")));
        assertEquals(PlanetSurfaceLayout.FACE_REPEAT, PlanetSurfaceLayout.forRenderLayer(SkyScene.layer("strip.png")));
        // A missing file falls back to FACE_REPEAT instead of failing.
        assertEquals(PlanetSurfaceLayout.FACE_REPEAT, PlanetSurfaceLayout.forRenderLayer(SkyScene.layer("missing.png")));
        // Its mapper also passes u, v through exactly (delta 0), even at 5 s.
        assertArrayEquals(new float[] {0.3F, 0.7F}, map(PlanetSurfaceLayout.createLayerUvMapper(SkyScene.layer("missing.png"), 5), 0, 0.3F, 0.7F), 0);
    }

    @Test
    public void framesAdvanceByTheMcmetaFrametimeOrFortyTicks() {
        // storm.png.mcmeta: 5 ticks a frame, so frame 1 of 3 at 0.25 s (the top face's cell).
        assertEquals(1.0F / 3.0F, map(PlanetSurfaceLayout.createLayerUvMapper(SkyScene.layer("storm.png"), 0.25), 2, 0.0F, 1.0F)[1], 1.0E-6);
        // strip.png has no .mcmeta, strip_zero.png a frametime of 0: both take 40 ticks a frame.
        for (String strip : new String[] {"strip.png", "strip_zero.png"}) {
            // 1.9 s is 38 ticks at 20 a second, still frame 0 of 40-tick frames.
            assertEquals(0.0F, frameV(strip, 1.9), 1.0E-6);
            // 2.0 s is 40 ticks: frame 1, v 1/3.
            assertEquals(1.0F / 3.0F, frameV(strip, 2.0), 1.0E-6);
            // 6.0 s is 120 ticks, frame 3, which wraps to frame 0 of three.
            assertEquals(0.0F, frameV(strip, 6.0), 1.0E-6);
        }
    }

    @Test
    public void cubemapFacesSampleTheirAtlasCellsInTheirFrame() {
        // One frame of one, so only the face's cell decides the result.
        final PlanetSurfaceLayout.LayerUvMapper single = new PlanetSurfaceLayout.LayerUvMapper(PlanetSurfaceLayout.CUBEMAP_2x1, 0, 1);
        assertArrayEquals(new float[] {0.25F, 1.0F}, map(single, 0, 0.0F, 0.0F), 1.0E-6F);
        assertArrayEquals(new float[] {0.75F, 0.5F}, map(single, 3, 1.0F, 1.0F), 1.0E-6F);
        assertArrayEquals(new float[] {0.0F, 1.0F}, map(single, 5, 0.0F, 0.0F), 1.0E-6F);
        // Face 9 is past the cube's six faces; u, v come back unchanged, exactly.
        assertArrayEquals(new float[] {0.3F, 0.7F}, map(single, 9, 0.3F, 0.7F), 0);

        // Frame 1 of 4 moves each cell into the second quarter of v.
        final PlanetSurfaceLayout.LayerUvMapper secondOfFour = new PlanetSurfaceLayout.LayerUvMapper(PlanetSurfaceLayout.CUBEMAP_2x1, 1, 4);
        // Single-frame v 0 becomes (1 + 0) / 4 = 0.25.
        assertArrayEquals(new float[] {0.25F, 0.25F}, map(secondOfFour, 2, 0.0F, 1.0F), 1.0E-6F);
        // Face 0's single-frame v 1.0 becomes (1 + 1.0) / 4 = 0.5.
        assertArrayEquals(new float[] {0.25F, 0.5F}, map(secondOfFour, 0, 0.0F, 0.0F), 1.0E-6F);

        final PlanetSurfaceLayout.LayerUvMapper squareFrames = new PlanetSurfaceLayout.LayerUvMapper(PlanetSurfaceLayout.FACE_REPEAT, 2, 4);
        // FACE_REPEAT keeps u; v becomes (2 + 0.5) / 4 = 0.625.
        assertArrayEquals(new float[] {0.5F, 0.625F}, map(squareFrames, 0, 0.5F, 0.5F), 1.0E-6F);
    }
}
