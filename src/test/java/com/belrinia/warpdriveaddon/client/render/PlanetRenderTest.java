/*
 * Checks the planet pass of a rendered sky frame in a scene with two planets, each with two
 * layers. It covers draw order, textures, vertex counts under cube and sphere modes and the sphere
 * LOD settings, the alpha ramp of the generated dark side, and an empty frame once the player
 * leaves every celestial object. The scene is built once for the class. The static config fields
 * and the player's X are reset before each test because the tests change them.
 */
package com.belrinia.warpdriveaddon.client.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrinia.warpdriveaddon.SkyScene;
import com.belrinia.warpdriveaddon.config.WarpDriveAddonConfig;

import host.ExampleGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlanetRenderTest {
    @ClassRule
    public static final TemporaryFolder GAME_DIR = new TemporaryFolder();
    /**
     * Shared by all tests; each helper renders a new frame from it.
     */
    private static WorldClient world;

    @BeforeClass
    public static void joinSpaceBetweenTwoPlanets() throws Exception {
        world = SkyScene.start(GAME_DIR.getRoot());
        SkyScene.addPlanet("earth", 0, 2500, 0, SkyScene.layer("earth.png"), SkyScene.layer("clouds.png"));
        SkyScene.addPlanet("mars", 1, -9000, 4000, SkyScene.layer("mars_cubemap.png"), SkyScene.layer("storm.png"));
    }

    /**
     * JUnit 4 sets no test order, so without this reset a test could inherit sphere mode, LOD off
     * or the far player position from an earlier one.
     */
    @Before
    public void defaults() {
        WarpDriveAddonConfig.celestialRenderType = WarpDriveAddonConfig.CELESTIAL_RENDER_CUBES;
        WarpDriveAddonConfig.sphereLodEnabled = true;
        WarpDriveAddonConfig.sphereLodQuality = 1;
        // X 0 puts the player back inside a celestial object, undoing the 200000 set by the last
        // test.
        Minecraft.func_71410_x().field_71439_g.posX = 0;
    }

    /**
     * Each call renders a new frame, so the config fields current at the call decide the mesh
     * sizes returned.
     */
    private static List<Integer> vertexCounts() {
        final List<Integer> counts = new ArrayList<>();
        for (Tessellator.Draw draw : SkyScene.planetDraws(ExampleGame.renderFrame(world))) {
            counts.add(draw.vertices.size());
        }
        return counts;
    }

    @Test
    public void cubesDrawTheFartherPlanetFirstAndATerminatorOnTheNearest() {
        final List<Tessellator.Draw> draws = SkyScene.planetDraws(ExampleGame.renderFrame(world));
        final List<String> textures = new ArrayList<>();
        for (Tessellator.Draw draw : draws) {
            // Draws made with texture 2D off are recorded with a null texture and stay null here.
            // Textured ones drop the textures/celestial/ prefix so they compare with the layer
            // file names.
            textures.add(draw.texture == null ? null : draw.texture.func_110623_a().replace("textures/celestial/", ""));
        }
        // The clouds after the generated dark side keep their texture.
        assertEquals(Arrays.asList("mars_cubemap.png", "storm.png", "earth.png", null, "clouds.png"), textures);
        // The dark side has as many vertices as the clouds drawn over it.
        assertEquals(Arrays.asList(24, 24, 24, 13824, 13824), vertexCounts());

        // The generated dark side: clear where the light falls, opaque opposite.
        double minAlpha = 1;
        double maxAlpha = 0;
        // Index 3 is the untextured dark side, as the texture list shows.
        for (double[] vertex : draws.get(3).vertices) {
            // Slot 8 of a recorded vertex is alpha.
            minAlpha = Math.min(minAlpha, vertex[8]);
            maxAlpha = Math.max(maxAlpha, vertex[8]);
        }
        assertEquals(0.0, minAlpha, 1.0E-6);
        assertEquals(1.0, maxAlpha, 1.0E-6);
    }

    @Test
    public void spheresUseTheMeshTheLodSettingsPick() {
        // Only the render type changes; LOD stays on at quality 1 from defaults().
        WarpDriveAddonConfig.celestialRenderType = WarpDriveAddonConfig.CELESTIAL_RENDER_SPHERES;
        // The far planet's small radius gets the tiny mesh; the nearest always the ultra one.
        assertEquals(Arrays.asList(96, 96, 2400, 18816, 18816), vertexCounts());
        // With LOD off and quality 0, only the far planet's two layers change, from 96 to 600
        // vertices; earth's draws keep their counts.
        WarpDriveAddonConfig.sphereLodEnabled = false;
        WarpDriveAddonConfig.sphereLodQuality = 0;
        assertEquals(Arrays.asList(600, 600, 2400, 18816, 18816), vertexCounts());
    }

    @Test
    public void aPlayerOutsideEveryCelestialObjectSeesNoStarsNorPlanets() {
        // At X 200000 no object's border holds the player, so not even the star draw is recorded.
        Minecraft.func_71410_x().field_71439_g.posX = 200000;
        assertTrue(ExampleGame.renderFrame(world).isEmpty());
    }
}
