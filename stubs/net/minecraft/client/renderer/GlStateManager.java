// Stand-in (plain) for Minecraft 1.12.2's GL state cache: caches texture 2D before GL, keeps the bound texture, records draws and display lists.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class GlStateManager {
    /** The draws of the frame, in order; the host reads and clears it. */
    public static final List<Tessellator.Draw> FRAME = new ArrayList<>();
    /** Set by the texture manager. */
    public static ResourceLocation boundTexture;
    /** The cached texture 2D state: as in the game, a call that matches it does not reach GL. */
    private static boolean texture2D = true;
    private static final Map<Integer, List<Tessellator.Draw>> LISTS = new HashMap<>();
    private static List<Tessellator.Draw> compiling;
    private static int nextList = 1;

    public enum SourceFactor {
        SRC_ALPHA
    }

    public enum DestFactor {
        ONE,
        ONE_MINUS_SRC_ALPHA
    }

    public enum CullFace {
        BACK
    }

    static ResourceLocation boundTextureIfEnabled() {
        return GL11.glIsEnabled(GL11.GL_TEXTURE_2D) ? boundTexture : null;
    }

    static void record(Tessellator.Draw draw) {
        (compiling != null ? compiling : FRAME).add(draw);
    }

    public static void func_179090_x() {
        if (texture2D) {
            texture2D = false;
            GL11.glDisable(GL11.GL_TEXTURE_2D);
        }
    }

    public static void func_179098_w() {
        if (!texture2D) {
            texture2D = true;
            GL11.glEnable(GL11.GL_TEXTURE_2D);
        }
    }

    /**
     * Numbers lists from 1 without GL, unlike Minecraft's glGenLists.
     */
    public static int func_187442_t(int range) {
        final int first = nextList;
        nextList += range;
        return first;
    }

    /**
     * Ignores mode, so nothing reaches FRAME while compiling, unlike GL_COMPILE_AND_EXECUTE in
     * Minecraft.
     */
    public static void func_187423_f(int list, int mode) {
        compiling = new ArrayList<>();
        LISTS.put(list, compiling);
    }

    public static void func_187415_K() {
        compiling = null;
    }

    public static void func_179148_o(int list) {
        for (Tessellator.Draw draw : LISTS.getOrDefault(list, new ArrayList<>())) {
            record(draw);
        }
    }

    // State that the recorder does not keep: lighting, depth, blending, alpha test, culling, colour, matrices.
    public static void func_179140_f() {
    }

    public static void func_179132_a(boolean flag) {
    }

    public static void func_179147_l() {
    }

    public static void func_179084_k() {
    }

    public static void func_187401_a(SourceFactor source, DestFactor dest) {
    }

    public static void func_179118_c() {
    }

    public static void func_179141_d() {
    }

    public static void func_179129_p() {
    }

    public static void func_179089_o() {
    }

    public static void func_187407_a(CullFace face) {
    }

    public static void func_179097_i() {
    }

    public static void func_179126_j() {
    }

    public static void func_179143_c(int depthFunc) {
    }

    public static void func_179131_c(float red, float green, float blue, float alpha) {
    }

    public static void func_179094_E() {
    }

    public static void func_179121_F() {
    }
}
