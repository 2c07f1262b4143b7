/*
 * Renders a frame with one planet that has a night texture and checks that its night draw uses the
 * textured vertex format and has real texture coordinates on every vertex.
 */
package com.belrinia.warpdriveaddon.client.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belrinia.warpdriveaddon.SkyScene;

import host.ExampleGame;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NightLayerTest {
    @Rule
    public final TemporaryFolder gameDir = new TemporaryFolder();

    @Test
    public void nearestPlanetDrawsItsNightTextureWithUvs() throws Exception {
        final WorldClient world = SkyScene.start(gameDir.getRoot());
        SkyScene.addPlanet("earth", 0, 2500, 0, SkyScene.layer("earth.png"), SkyScene.layer("night_earth.png"));

        final ResourceLocation night = new ResourceLocation("warpdrive", "textures/celestial/night_earth.png");
        Tessellator.Draw nightDraw = null;
        // Keeps the last draw with the night texture. If there is none, nightDraw stays null and
        // the format check throws NullPointerException.
        for (Tessellator.Draw draw : ExampleGame.renderFrame(world)) {
            if (night.equals(draw.texture)) {
                nightDraw = draw;
            }
        }
        // DefaultVertexFormats.field_181709_i is the format the night draw must use.
        assertEquals(DefaultVertexFormats.field_181709_i, nightDraw.format);
        for (double[] vertex : nightDraw.vertices) {
            // Indices 3 and 4 of a vertex are its texture coordinates; a NaN in either fails the
            // test.
            assertFalse(Double.isNaN(vertex[3]) || Double.isNaN(vertex[4]));
        }
    }
}
