/*
 * Loads the mod on the client without marking WarpDrive present. It checks that no config
 * directory appears and that every WarpDriveReflection query answers empty: not available, null
 * lookups and planet data, an empty render stack, and no star draws.
 */
package com.belrinia.warpdriveaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cr0s.warpdrive.data.CelestialObject;
import cr0s.warpdrive.data.CelestialObjectManager;
import cr0s.warpdrive.world.SpaceWorldProvider;

import host.ExampleGame;

import java.io.File;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WarpDriveAbsentTest {
    @Rule
    public final TemporaryFolder gameDir = new TemporaryFolder();

    @Test
    public void withoutWarpDriveNothingIsWrittenAndTheBridgeAnswersEmpty() throws Exception {
        ExampleGame.loadMod(WarpDriveAddon.class, gameDir.getRoot(), Side.CLIENT);
        assertFalse(new File(gameDir.getRoot(), "config").exists());

        // A space object is registered before init, so the null answers below come from WarpDrive
        // being absent, not from missing data.
        final CelestialObject space = new CelestialObject("space", null, -2, 0, 0, 1000, 1000, 0, 0);
        CelestialObjectManager.add(space);
        // init is called directly after the object exists rather than relying on whatever the mod
        // load did.
        WarpDriveReflection.init();
        assertFalse(WarpDriveReflection.isAvailable());
        assertNull(WarpDriveReflection.getCelestialObject(new WorldClient(new SpaceWorldProvider(-2)), 0, 0));
        assertEquals(0, WarpDriveReflection.getRenderStack().length);
        assertNull(WarpDriveReflection.getUniversalCoordinates(space, 0, 0, 0));
        assertNull(WarpDriveReflection.readPlanet(space));
        WarpDriveReflection.renderStarsCached(1.0F);
        // renderStarsCached must add nothing to GlStateManager.FRAME while WarpDrive is
        // unavailable.
        assertTrue(GlStateManager.FRAME.isEmpty());
    }
}
