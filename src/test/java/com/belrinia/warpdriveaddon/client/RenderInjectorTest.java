/*
 * Checks when the sky renderer is put onto a WarpDrive provider: on a load event for the current
 * client world, on a player dimension change, and on an END client tick but not a START one. A
 * provider that is not WarpDrive's keeps the renderer it already has.
 */
package com.belrinia.warpdriveaddon.client;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.belrinia.warpdriveaddon.WarpDriveAddon;
import com.belrinia.warpdriveaddon.client.render.CubeSpaceSkyRenderer;

import cr0s.warpdrive.render.RenderSpaceSky;
import cr0s.warpdrive.world.SpaceWorldProvider;

import host.ExampleGame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraftforge.client.IRenderHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RenderInjectorTest {
    @Rule
    public final TemporaryFolder gameDir = new TemporaryFolder();

    @Test
    public void warpDriveProvidersGetTheAddonSkyOnLoadDimensionChangeAndTick() throws Exception {
        Loader.MODS_PRESENT.add("warpdrive");
        ExampleGame.loadMod(WarpDriveAddon.class, gameDir.getRoot(), Side.CLIENT);
        final CubeSpaceSkyRenderer addonSky = CubeSpaceSkyRenderer.getInstance();
        // After load, WarpDrive's RenderSpaceSky.getInstance returns the addon's renderer too.
        assertSame(addonSky, RenderSpaceSky.getInstance());

        final Minecraft mc = Minecraft.func_71410_x();
        final WorldClient space = new WorldClient(new SpaceWorldProvider(-2));
        final WorldProvider provider = space.field_73011_w;
        mc.field_71441_e = space;
        // A load event for another World that shares the same provider leaves the provider
        // untouched; only the load for the client world installs the renderer.
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(new World(provider, false)));
        assertNull(provider.getSkyRenderer());
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(space));
        assertSame(addonSky, provider.getSkyRenderer());

        // The renderer is cleared before each event so that each event is shown to install it on
        // its own.
        provider.setSkyRenderer(null);
        mc.field_71439_g = new EntityPlayerSP(space, 0, 128, 0);
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerChangedDimensionEvent(mc.field_71439_g));
        assertSame(addonSky, provider.getSkyRenderer());

        provider.setSkyRenderer(null);
        // A START tick must not install the renderer, only END does.
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        assertNull(provider.getSkyRenderer());
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertSame(addonSky, provider.getSkyRenderer());

        // The plain provider already holds a renderer, and neither the load event nor the END tick
        // may replace it.
        final IRenderHandler vanillaSky = new RenderSpaceSky();
        final WorldClient overworld = new WorldClient(new WorldProvider(0));
        overworld.field_73011_w.setSkyRenderer(vanillaSky);
        mc.field_71441_e = overworld;
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(overworld));
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertSame(vanillaSky, overworld.field_73011_w.getSkyRenderer());
    }
}
