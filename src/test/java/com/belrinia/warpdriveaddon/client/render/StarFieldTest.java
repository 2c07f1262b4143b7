/*
 * Checks the star pass in each star render mode and when the cached star draw is rebuilt.
 * frameInMode sets the mode, drops the cache and renders a frame from the shared world. The second
 * test changes the world's star brightness to drive rebuilds.
 */
package com.belrinia.warpdriveaddon.client.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belrinia.warpdriveaddon.SkyScene;
import com.belrinia.warpdriveaddon.config.WarpDriveAddonConfig;

import host.ExampleGame;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StarFieldTest {
    @ClassRule
    public static final TemporaryFolder GAME_DIR = new TemporaryFolder();
    private static WorldClient world;

    @BeforeClass
    public static void joinSpace() throws Exception {
        world = SkyScene.start(GAME_DIR.getRoot());
    }

    private static List<Tessellator.Draw> frameInMode(int starRenderType) {
        WarpDriveAddonConfig.starRenderType = starRenderType;
        // Without this, the next frame could replay a draw cached under the previous mode.
        SpaceStarRenderer.invalidateCache();
        return ExampleGame.renderFrame(world);
    }

    @Test
    public void eachStarModeDrawsItsColours() {
        final Set<Integer> palette = new HashSet<>();
        // Colours from 10000 seeded rolls stand for the whole palette; the frame must use exactly
        // that set.
        final Random random = new Random(1L);
        for (int roll = 0; roll < 10000; roll++) {
            palette.add(SpaceStarPalette.pickRgb(random));
        }
        assertEquals(palette, new HashSet<>(SkyScene.colours(frameInMode(WarpDriveAddonConfig.STAR_RENDER_ADDON_PALETTE))));
        assertEquals(Collections.singleton(0xF4F4F4), new HashSet<>(SkyScene.colours(frameInMode(WarpDriveAddonConfig.STAR_RENDER_WHITE))));
        // In this mode not a single draw is recorded.
        assertTrue(frameInMode(WarpDriveAddonConfig.STAR_RENDER_NONE).isEmpty());
        // WarpDrive's own stars are the stand-in's white ones.
        assertEquals(Collections.singleton(0xFFFFFF), new HashSet<>(SkyScene.colours(frameInMode(WarpDriveAddonConfig.STAR_RENDER_WARPDRIVE_DEFAULT))));
    }

    @Test
    public void theStarListIsRebuiltOnlyOnABrightnessChangeOrInvalidation() {
        world.starBrightness = 0.5F;
        // The star draw comes first in the frame.
        final Tessellator.Draw built = frameInMode(WarpDriveAddonConfig.STAR_RENDER_ADDON_PALETTE).get(0);
        // assertSame shows the next frame replays the recorded draw object instead of building a
        // new one.
        assertSame(built, ExampleGame.renderFrame(world).get(0));
        // A 0.003 change stays under the rebuild threshold.
        world.starBrightness = 0.5F + 0.003F;
        assertSame(built, ExampleGame.renderFrame(world).get(0));

        // A 0.01 change crosses it.
        world.starBrightness = 0.51F;
        final Tessellator.Draw rebuilt = ExampleGame.renderFrame(world).get(0);
        assertNotSame(built, rebuilt);
        // The rebuilt draw's alpha carries the new brightness.
        assertEquals(0.51F, rebuilt.vertices.get(0)[8], 1.0E-6);
        // Invalidation forces a rebuild even at unchanged brightness.
        SpaceStarRenderer.invalidateCache();
        assertNotSame(rebuilt, ExampleGame.renderFrame(world).get(0));
    }
}
