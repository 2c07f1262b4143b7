/*
 * Sets up the client side. During pre-initialization it registers one WarpDriveRenderInjector
 * instance on both the Forge event bus and the FML bus, and a config-change handler on the FML
 * bus. During initialization it asks the injector to refresh its renderer selection, after the
 * common setup has run.
 */
package com.belrinia.warpdriveaddon.proxy;

import com.belrinia.warpdriveaddon.client.ClientConfigChangeHandler;
import com.belrinia.warpdriveaddon.client.WarpDriveRenderInjector;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

public class ClientProxy extends CommonProxy {

    @Override
    public void preInit(FMLPreInitializationEvent event) {
        super.preInit(event);
        final WarpDriveRenderInjector renderInjector = new WarpDriveRenderInjector();
        MinecraftForge.EVENT_BUS.register(renderInjector);
        FMLCommonHandler.instance().bus().register(renderInjector);
        FMLCommonHandler.instance().bus().register(new ClientConfigChangeHandler());
    }

    @Override
    public void init(FMLInitializationEvent event) {
        super.init(event);
        WarpDriveRenderInjector.refreshRendererSelection();
    }

}
