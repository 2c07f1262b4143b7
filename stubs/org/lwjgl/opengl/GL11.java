// Stand-in (plain) for LWJGL 2's GL11, the GL device: keeps texture 2D on/off, which GlStateManager caches; the rest is not kept.
package org.lwjgl.opengl;

public final class GL11 {
    public static final int GL_ONE = 1;
    public static final int GL_QUADS = 0x0007;
    public static final int GL_LEQUAL = 0x0203;
    public static final int GL_SRC_ALPHA = 0x0302;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
    public static final int GL_TEXTURE_2D = 0x0DE1;
    public static final int GL_COMPILE = 0x1300;

    private static boolean texture2D = true;

    private GL11() {
    }

    public static void glEnable(int cap) {
        if (cap == GL_TEXTURE_2D) {
            texture2D = true;
        }
    }

    public static void glDisable(int cap) {
        if (cap == GL_TEXTURE_2D) {
            texture2D = false;
        }
    }

    /**
     * Other capabilities always read false here, unlike real GL state.
     */
    public static boolean glIsEnabled(int cap) {
        return cap == GL_TEXTURE_2D && texture2D;
    }

    public static void glBlendFunc(int source, int dest) {
    }

    public static void glDepthMask(boolean flag) {
    }
}
