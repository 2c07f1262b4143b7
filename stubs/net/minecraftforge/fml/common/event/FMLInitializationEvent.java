// Stand-in (plain) for Forge 1.12.2's initialisation event.
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {
}
