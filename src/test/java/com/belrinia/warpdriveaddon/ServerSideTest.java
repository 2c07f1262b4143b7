/*
 * Checks a server-side load: the config file is still written, but with the server proxy in place
 * a client END tick on a WarpDrive space world leaves the provider's sky renderer null.
 */
package com.belrinia.warpdriveaddon;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

public class ServerSideTest {
    @Rule
    public final TemporaryFolder gameDir = new TemporaryFolder();

    @Test
    public void serverLoadWritesTheConfigAndHooksNoRendering() throws Exception {
        // WarpDrive is marked present because without it the mod writes no config, as
        // WarpDriveAbsentTest shows.
        Loader.MODS_PRESENT.add("warpdrive");
        ExampleGame.loadMod(WarpDriveAddon.class, gameDir.getRoot(), Side.SERVER);

        assertTrue(new File(gameDir.getRoot(), "config/warpdriveaddon.cfg").isFile());
        final WorldClient world = new WorldClient(new SpaceWorldProvider(-2));
        // The world is made current so that the tick has a WarpDrive provider to act on if any
        // handler were listening.
        Minecraft.func_71410_x().field_71441_e = world;
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertNull(world.field_73011_w.getSkyRenderer());
    }
}
