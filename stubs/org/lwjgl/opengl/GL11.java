// Stand-in (plain) for LWJGL 2's GL11, the GL device: texture 2D acts on GlStateManager's state, the rest is not kept.
package org.lwjgl.opengl;

import net.minecraft.client.renderer.GlStateManager;

public final class GL11 {
    public static final int GL_ONE = 1;
    public static final int GL_LEQUAL = 0x0203;
    public static final int GL_SRC_ALPHA = 0x0302;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
    public static final int GL_TEXTURE_2D = 0x0DE1;

    private GL11() {
    }

    public static void glEnable(int cap) {
        if (cap == GL_TEXTURE_2D) {
            GlStateManager.func_179098_w();
        }
    }

    public static void glDisable(int cap) {
        if (cap == GL_TEXTURE_2D) {
            GlStateManager.func_179090_x();
        }
    }

    public static void glBlendFunc(int source, int dest) {
    }

    public static void glDepthMask(boolean flag) {
    }
}
