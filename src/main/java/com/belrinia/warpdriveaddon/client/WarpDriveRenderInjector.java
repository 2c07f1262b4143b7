/*
 * Keeps WarpDrive worlds on the client rendering with CubeSpaceSkyRenderer. On world load, on
 * dimension change, on config refresh and at the end of every client tick, it puts that renderer
 * on the current world's provider if the provider is a WarpDrive one. refreshRendererSelection
 * also points RenderSpaceSky's static INSTANCE field at the same renderer. That step needs
 * prepareSingletonAccess to have found the field first; if the lookup fails, the singleton is left
 * alone and the lookup is tried again on the next refresh.
 */
package com.belrinia.warpdriveaddon.client;

import com.belrinia.warpdriveaddon.client.render.CubeSpaceSkyRenderer;

import cr0s.warpdrive.render.RenderSpaceSky;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.world.WorldProvider;
import net.minecraftforge.client.IRenderHandler;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class WarpDriveRenderInjector {
    private static Field instanceField;
    private static boolean singletonReady;

    @SubscribeEvent
    public void onWorldLoad(WorldEvent.Load event) {
        if (event.getWorld().field_72995_K) {
            refreshRendererSelection();
        }
    }

    @SubscribeEvent
    public void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.player.field_70170_p.field_72995_K) {
            refreshRendererSelection();
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in both START and END phases; acting only in END does the work once
        // per tick, and it restores the renderer if something else has replaced it since.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        applyToCurrentWorld();
    }

    public static void refreshRendererSelection() {
        prepareSingletonAccess();
        syncRenderSpaceSkySingleton();
        applyToCurrentWorld();
    }

    public static void applyToCurrentWorld() {
        Minecraft mc = Minecraft.func_71410_x();
        // Nothing happens while no world or provider is loaded, such as before joining a world.
        if (mc.field_71441_e == null || mc.field_71441_e.field_73011_w == null) {
            return;
        }
        applyToWorldProvider(mc.field_71441_e.field_73011_w);
    }

    // Only WarpDrive's own world providers get the cube sky renderer.
    private static void applyToWorldProvider(WorldProvider provider) {
        if (provider == null) {
            return;
        }
        if (!provider.getClass().getName().startsWith("cr0s.warpdrive.world.")) {
            return;
        }
        IRenderHandler target = CubeSpaceSkyRenderer.getInstance();
        // The identity check skips setSkyRenderer when the renderer is already in place, which is
        // the usual case on each tick.
        if (provider.getSkyRenderer() != target) {
            provider.setSkyRenderer(target);
        }
    }

    // Replaces WarpDrive's RenderSpaceSky singleton with the addon's renderer.
    private static void syncRenderSpaceSkySingleton() {
        // This does nothing until prepareSingletonAccess has found the field, and errors while
        // reading or writing the field are swallowed so a refresh still goes on to
        // applyToCurrentWorld.
        if (!singletonReady || instanceField == null) {
            return;
        }
        try {
            CubeSpaceSkyRenderer target = CubeSpaceSkyRenderer.getInstance();
            Object current = instanceField.get(null);
            if (current != target) {
                instanceField.set(null, target);
            }
        } catch (Throwable ignored) {
        }
    }

    private static void prepareSingletonAccess() {
        if (singletonReady) {
            return;
        }
        try {
            // getDeclaredField with setAccessible reaches the field whatever its access; on
            // failure both values are reset so the next refresh tries again.
            instanceField = RenderSpaceSky.class.getDeclaredField("INSTANCE");
            instanceField.setAccessible(true);
            singletonReady = true;
        } catch (Throwable ignored) {
            instanceField = null;
            singletonReady = false;
        }
    }
}
