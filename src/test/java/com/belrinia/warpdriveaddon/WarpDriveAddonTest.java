/*
 * Checks a client load with WarpDrive present: the proxy is the client one, the config file holds
 * the default rendering values, and one END client tick on a dimension -2 space world installs the
 * addon's single sky renderer.
 */
package com.belrinia.warpdriveaddon;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belrinia.warpdriveaddon.client.render.CubeSpaceSkyRenderer;
import com.belrinia.warpdriveaddon.proxy.ClientProxy;

import cr0s.warpdrive.world.SpaceWorldProvider;

import host.ExampleGame;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WarpDriveAddonTest {
    @Rule
    public final TemporaryFolder gameDir = new TemporaryFolder();

    @Test
    public void clientLoadWritesDefaultsAndATickInstallsTheSkyOnWarpDriveDimensions() throws Exception {
        Loader.MODS_PRESENT.add("warpdrive");
        ExampleGame.loadMod(WarpDriveAddon.class, gameDir.getRoot(), Side.CLIENT);

        assertTrue(WarpDriveAddon.proxy instanceof ClientProxy);
        final String config = SkyScene.read(new File(gameDir.getRoot(), "config/warpdriveaddon.cfg"));
        // Only the key and value are matched, so Forge's type prefix in front of each line does
        // not matter; the message names the value that was missing.
        for (String value : new String[] {"celestialRenderType=0", "starRenderType=0", "sphereLodEnabled=true", "sphereLodQuality=1"}) {
            assertTrue(value, config.contains(value));
        }

        // No world load event is posted, so the tick alone must install the renderer on the
        // current client world.
        final WorldClient world = new WorldClient(new SpaceWorldProvider(-2));
        Minecraft.func_71410_x().field_71441_e = world;
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // assertSame requires the shared instance from getInstance, not a new renderer per world.
        assertSame(CubeSpaceSkyRenderer.getInstance(), world.field_73011_w.getSkyRenderer());
    }
}
