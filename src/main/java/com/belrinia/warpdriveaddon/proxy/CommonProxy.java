/*
 * Base proxy whose pre-initialization and initialization hooks do nothing, and ClientProxy
 * overrides both and calls these first.
 */
package com.belrinia.warpdriveaddon.proxy;

import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

public class CommonProxy {
	public void preInit(FMLPreInitializationEvent event) {
	}

	public void init(FMLInitializationEvent event) {
	}
}
