/*
 * Responds to config GUI changes for this mod only. It reloads the config values, drops the cached
 * star rendering and then reselects the sky renderer, so the new choice is made against freshly
 * synced settings.
 */
package com.belrinia.warpdriveaddon.client;

import com.belrinia.warpdriveaddon.WarpDriveAddon;
import com.belrinia.warpdriveaddon.client.render.SpaceStarRenderer;
import com.belrinia.warpdriveaddon.config.WarpDriveAddonConfig;

import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class ClientConfigChangeHandler {
    @SubscribeEvent
    public void onConfigChanged(ConfigChangedEvent.OnConfigChangedEvent event) {
        // Change events for other mods' configs arrive here too and are ignored.
        if (!WarpDriveAddon.MODID.equals(event.getModID())) {
            return;
        }
        WarpDriveAddonConfig.sync();
        SpaceStarRenderer.invalidateCache();
        WarpDriveRenderInjector.refreshRendererSelection();
    }
}
