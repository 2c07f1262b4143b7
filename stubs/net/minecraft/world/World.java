// Stand-in (plain) for Minecraft 1.12.2's world: its provider, its side, and the star brightness and time the host sets.
package net.minecraft.world;

public class World {
    public WorldProvider field_73011_w;
    public boolean field_72995_K;
    /** What func_72880_h answers. */
    public float starBrightness;
    /** What func_72820_D answers, in ticks. */
    public long worldTime;

    public World(WorldProvider provider, boolean client) {
        this.field_73011_w = provider;
        this.field_72995_K = client;
    }

    /**
     * Ignores partialTicks, unlike Minecraft's computed value.
     */
    public float func_72880_h(float partialTicks) {
        return starBrightness;
    }

    public long func_72820_D() {
        return worldTime;
    }
}
