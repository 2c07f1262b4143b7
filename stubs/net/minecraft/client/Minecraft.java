// Stand-in (plain) for Minecraft 1.12.2's game instance: the world, the player, textures and resources.
package net.minecraft.client;

import java.io.FileNotFoundException;
import java.io.InputStream;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The current world, null before one is joined; the host sets it. */
    public WorldClient field_71441_e;
    /** The player; the host sets it. */
    public EntityPlayerSP field_71439_g;

    private final TextureManager textureManager = new TextureManager();
    // Resources are read from assets/<domain>/<path> on the classpath.
    private final IResourceManager resourceManager = location -> () -> {
        final InputStream stream = Minecraft.class.getClassLoader().getResourceAsStream(
                "assets/" + location.func_110624_b() + "/" + location.func_110623_a());
        if (stream == null) {
            throw new FileNotFoundException(location.toString());
        }
        return stream;
    };

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    /**
     * Wall-clock milliseconds, unlike Minecraft, which reads the LWJGL timer.
     */
    public static long func_71386_F() {
        return System.currentTimeMillis();
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    public IResourceManager func_110442_L() {
        return resourceManager;
    }
}
