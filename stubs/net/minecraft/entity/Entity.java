// Stand-in (plain) for Minecraft 1.12.2's entity: its world and position.
package net.minecraft.entity;

import net.minecraft.world.World;

public class Entity {
    public World field_70170_p;
    public double posX;
    public double posY;
    public double posZ;

    public Entity(World world, double x, double y, double z) {
        this.field_70170_p = world;
        this.posX = x;
        this.posY = y;
        this.posZ = z;
    }
}
