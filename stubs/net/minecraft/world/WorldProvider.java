// Stand-in (plain) for Minecraft 1.12.2's world provider: the dimension it serves and its sky renderer.
package net.minecraft.world;

import net.minecraftforge.client.IRenderHandler;

public class WorldProvider {
    private final int dimension;
    private IRenderHandler skyRenderer;

    public WorldProvider(int dimension) {
        this.dimension = dimension;
    }

    public int getDimension() {
        return dimension;
    }

    public IRenderHandler getSkyRenderer() {
        return skyRenderer;
    }

    public void setSkyRenderer(IRenderHandler skyRenderer) {
        this.skyRenderer = skyRenderer;
    }
}
