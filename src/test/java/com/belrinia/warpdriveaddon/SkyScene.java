package com.belrinia.warpdriveaddon;

import cr0s.warpdrive.data.CelestialObject;
import cr0s.warpdrive.data.CelestialObjectManager;
import cr0s.warpdrive.world.SpaceWorldProvider;

import host.ExampleGame;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

/** Test helper: the mod loaded beside WarpDrive and a player in WarpDrive's space, as the game joins them. */
public final class SkyScene {
    private SkyScene() {
    }

    /** Loads the mod on the client, adds space (dimension -2) and joins it at 0, 128, 0. */
    public static WorldClient start(File gameDir) throws Exception {
        // Without WarpDrive marked present the mod writes no config and answers nothing.
        Loader.MODS_PRESENT.add("warpdrive");
        ExampleGame.loadMod(WarpDriveAddon.class, gameDir, Side.CLIENT);
        // Space is registered before the world is joined, so lookups at the player's position find
        // it.
        final CelestialObject space = new CelestialObject("space", null, -2, 0, 0, 100000, 100000, 0, 0);
        space.opacityCelestialObjects = 1.0F;
        CelestialObjectManager.add(space);
        final WorldClient world = new WorldClient(new SpaceWorldProvider(-2));
        world.starBrightness = 0.8F;
        // The world and the player are set before the END tick, which installs the addon's sky on
        // the space provider.
        Minecraft.func_71410_x().field_71441_e = world;
        Minecraft.func_71410_x().field_71439_g = new EntityPlayerSP(world, 0, 128, 0);
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        return world;
    }

    /** A child of space with border radius 1000, centred at parentX, parentZ in space. */
    public static CelestialObject addPlanet(String id, int dimension, int parentX, int parentZ, CelestialObject.RenderData... layers) {
        // The planet's own centre is 0, 0; parentX and parentZ place it in space. E.g. with 2500,
        // -700, local 10, 64, 20 is 2510, 64, -680 in space.
        final CelestialObject planet = new CelestialObject(id, "space", dimension, 0, 0, 1000, 1000, parentX, parentZ);
        // Order is kept: index 0 is the surface layer.
        for (CelestialObject.RenderData layer : layers) {
            planet.setRenderData.add(layer);
        }
        CelestialObjectManager.add(planet);
        return planet;
    }

    /** An opaque layer with a texture of the example's assets. */
    public static CelestialObject.RenderData layer(String fileName) {
        return new CelestialObject.RenderData(1.0F, 1.0F, 1.0F, 1.0F, "warpdrive:textures/celestial/" + fileName, 0, 0, false);
    }

    /** The frame's draws with more than one quad: the planets' layers. */
    public static List<Tessellator.Draw> planetDraws(List<Tessellator.Draw> frame) {
        final List<Tessellator.Draw> planets = new ArrayList<>();
        for (Tessellator.Draw draw : frame) {
            // Star draws are single four-vertex quads, so anything larger is a planet layer. A
            // planet layer of only four vertices would be dropped.
            if (draw.vertices.size() > 4) {
                planets.add(draw);
            }
        }
        return planets;
    }

    /** Each vertex's colour as 0xRRGGBB. */
    public static List<Integer> colours(List<Tessellator.Draw> draws) {
        final List<Integer> colours = new ArrayList<>();
        for (Tessellator.Draw draw : draws) {
            for (double[] vertex : draw.vertices) {
                // E.g. 1.0, 0.5, 0.0 → 0xFF8000, since 0.5 × 255 = 127.5 rounds to 128.
                colours.add((int) Math.round(vertex[5] * 255) << 16 | (int) Math.round(vertex[6] * 255) << 8 | (int) Math.round(vertex[7] * 255));
            }
        }
        return colours;
    }

    public static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
