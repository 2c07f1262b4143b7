/*
 * Forge entry point for an addon that requires WarpDrive on Minecraft 1.12.2. In pre-init it loads
 * the config file, resolves WarpDrive internals through WarpDriveReflection and then hands off to
 * the sided proxy. Init only forwards to the proxy. The proxy is ClientProxy on the client and
 * CommonProxy on a server.
 */
package com.belrinia.warpdriveaddon;

import com.belrinia.warpdriveaddon.config.WarpDriveAddonConfig;
import com.belrinia.warpdriveaddon.proxy.CommonProxy;

import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

@Mod(
        modid = WarpDriveAddon.MODID,
        name = WarpDriveAddon.NAME,
        version = WarpDriveAddon.VERSION,
        dependencies = "required-after:warpdrive",
        guiFactory = "com.belrinia.warpdriveaddon.client.gui.WarpDriveAddonGuiFactory",
        acceptedMinecraftVersions = "[1.12.2]"
)
public class WarpDriveAddon {
    public static final String MODID = "warpdriveaddon";
    public static final String NAME = "WarpDrive Addon";
    public static final String VERSION = "1.0.0";

    @Mod.Instance(MODID)
    public static WarpDriveAddon instance;

    @SidedProxy(
            clientSide = "com.belrinia.warpdriveaddon.proxy.ClientProxy",
            serverSide = "com.belrinia.warpdriveaddon.proxy.CommonProxy"
    )
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Without WarpDrive, pre-init stops before config, reflection and proxy setup; init below
        // has no such check.
        if (!Loader.isModLoaded("warpdrive")) {
            return;
        }
        // Config and reflection are prepared before proxy.preInit runs, so anything the proxy
        // reads from either is already set up.
        WarpDriveAddonConfig.init(event.getSuggestedConfigurationFile());
        WarpDriveReflection.init();
        proxy.preInit(event);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.init(event);
    }
}
