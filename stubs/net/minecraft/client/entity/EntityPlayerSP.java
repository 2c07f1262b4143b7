// Stand-in (plain) for Minecraft 1.12.2's client player; its position is taken as its eyes'.
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityPlayerSP extends EntityPlayer {
    public EntityPlayerSP(World world, double x, double y, double z) {
        super(world, x, y, z);
    }

    /**
     * Ignores partialTicks and eye height, unlike Minecraft.
     */
    public Vec3d func_174824_e(float partialTicks) {
        return new Vec3d(posX, posY, posZ);
    }
}
