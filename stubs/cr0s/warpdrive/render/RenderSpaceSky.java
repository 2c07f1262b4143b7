// Stand-in (plain) for WarpDrive's space sky renderer: a singleton that draws a small white star field of its own.
package cr0s.warpdrive.render;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraftforge.client.IRenderHandler;

import org.lwjgl.opengl.GL11;

public class RenderSpaceSky extends IRenderHandler {
    private static RenderSpaceSky INSTANCE;

    public RenderSpaceSky() {
    }

    public static RenderSpaceSky getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RenderSpaceSky();
        }
        return INSTANCE;
    }

    @Override
    public void render(float partialTicks, WorldClient world, Minecraft mc) {
        GlStateManager.func_179090_x();
        renderStars_cached(world.func_72880_h(partialTicks));
        GlStateManager.func_179098_w();
    }

    // 500 white quads, 100 blocks away in seeded directions.
    private void renderStars_cached(float brightness) {
        final Random random = new Random(1L);
        final Tessellator tessellator = Tessellator.func_178181_a();
        final BufferBuilder buffer = tessellator.func_178180_c();
        for (int star = 0; star < 500; star++) {
            final double x = random.nextGaussian();
            final double y = random.nextGaussian();
            final double z = random.nextGaussian();
            final double scale = 100.0 / Math.max(1.0E-6, Math.sqrt(x * x + y * y + z * z));
            buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
            for (int corner = 0; corner < 4; corner++) {
                buffer.func_181662_b(x * scale + (corner < 2 ? -0.2 : 0.2), y * scale + (corner % 3 == 0 ? -0.2 : 0.2), z * scale)
                        .func_181666_a(1.0F, 1.0F, 1.0F, brightness).func_181675_d();
            }
            tessellator.func_78381_a();
        }
    }
}
