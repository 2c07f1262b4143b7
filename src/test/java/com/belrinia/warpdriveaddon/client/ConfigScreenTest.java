/*
 * Checks the config screen end to end: entering starRenderType 2 and pressing Done updates the
 * live field and the saved file, and the next rendered frame builds its stars in that mode.
 */
package com.belrinia.warpdriveaddon.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrinia.warpdriveaddon.SkyScene;
import com.belrinia.warpdriveaddon.WarpDriveAddon;
import com.belrinia.warpdriveaddon.config.WarpDriveAddonConfig;

import host.ExampleGame;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;
import net.minecraftforge.fml.client.config.GuiConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigScreenTest {
    @Rule
    public final TemporaryFolder gameDir = new TemporaryFolder();

    @Test
    public void doneSavesTheStarModeAndTheNextStarBuildUsesIt() throws Exception {
        final WorldClient world = SkyScene.start(gameDir.getRoot());
        // A frame is rendered before the change, so the later frame proves the stars are rebuilt
        // with the new mode rather than kept from the first build.
        ExampleGame.renderFrame(world);

        final GuiConfig screen = ExampleGame.openConfigScreen(WarpDriveAddon.class);
        screen.enterValue("starRenderType", 2);
        screen.pressDone();

        assertEquals(2, WarpDriveAddonConfig.starRenderType);
        assertTrue(SkyScene.read(new File(gameDir.getRoot(), "config/warpdriveaddon.cfg")).contains("starRenderType=2"));
        final List<Tessellator.Draw> frame = ExampleGame.renderFrame(world);
        assertFalse(frame.isEmpty());
        // SkyScene.start adds no planets, so every draw here is a star and all their vertices must
        // share the one colour checked.
        assertEquals(Collections.singleton(0xF4F4F4), new HashSet<>(SkyScene.colours(frame)));
    }
}
