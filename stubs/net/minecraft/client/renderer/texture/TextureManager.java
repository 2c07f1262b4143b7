// Stand-in (plain) for Minecraft 1.12.2's texture manager: binding only remembers the texture.
package net.minecraft.client.renderer.texture;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

public class TextureManager {
    public void func_110577_a(ResourceLocation location) {
        GlStateManager.boundTexture = location;
    }
}
