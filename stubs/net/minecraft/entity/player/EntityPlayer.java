// Stand-in (plain) for Minecraft 1.12.2's player.
package net.minecraft.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityPlayer extends Entity {
    public EntityPlayer(World world, double x, double y, double z) {
        super(world, x, y, z);
    }
}
