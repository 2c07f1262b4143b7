/*
 * Client-only static hooks for tick, sky-renderer installation, planet-render and wrong-renderer
 * events; each method returns without doing anything, so calls to them have no effect.
 */
package com.belrinia.warpdriveaddon.client;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public final class AddonDiagnostics {
    private AddonDiagnostics() {
    }

    public static void onClientTick(EntityPlayer player) {
    }

    public static void onSkyRendererInstalled(String providerName) {
    }

    public static void onPlanetRendered(String planetId, double size, int layerCount) {
    }

    public static void warnWrongSkyRenderer() {
    }
}
