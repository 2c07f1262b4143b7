// Example: plays the game's part (Minecraft with Forge and WarpDrive, from stubs/) so the mod can be started here; it is not in the jar.
package host;

import com.belrinia.warpdriveaddon.WarpDriveAddon;

import cr0s.warpdrive.data.CelestialObject;
import cr0s.warpdrive.data.CelestialObjectManager;
import cr0s.warpdrive.world.SpaceWorldProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.world.WorldProvider;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.client.config.GuiConfig;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Static helpers that drive the mod as the game would: load it, open its config screen and render
 * one sky frame. main chains them into a printed walk-through of six numbered steps.
 */
public final class ExampleGame {
    private ExampleGame() {
    }

    /**
     * Forge's part: creates the mod, fills its @Mod.Instance field and its @SidedProxy field for the
     * side, then calls its handlers with preInit (config in gameDir/config) and init.
     */
    public static Object loadMod(Class<?> modClass, File gameDir, Side side) throws Exception {
        // The constructor may be private to be found, but newInstance then fails with
        // IllegalAccessException, because setAccessible is never called.
        final Object mod = modClass.getDeclaredConstructor().newInstance();
        // Only fields declared on the mod class itself are scanned, not inherited ones. Both
        // annotated fields are set with a null target, so they must be static: an instance field
        // makes Field.set throw NullPointerException.
        for (Field field : modClass.getDeclaredFields()) {
            if (field.isAnnotationPresent(Mod.Instance.class)) {
                field.set(null, mod);
            }
            if (field.isAnnotationPresent(SidedProxy.class)) {
                final SidedProxy proxy = field.getAnnotation(SidedProxy.class);
                // Any side other than CLIENT takes the serverSide class name, which is how
                // ServerSideTest gets a proxy that installs no sky.
                field.set(null, Class.forName(side == Side.CLIENT ? proxy.clientSide() : proxy.serverSide()).getDeclaredConstructor().newInstance());
            }
        }
        // A class without @Mod throws NullPointerException here, after its instance and proxy
        // fields are already set.
        final String modId = modClass.getAnnotation(Mod.class).modid();
        // Pre-init runs before init, as in Forge, and gets gameDir/config as its config directory.
        // WarpDriveAbsentTest expects that directory not to be created when WarpDrive is missing.
        callHandlers(mod, new FMLPreInitializationEvent(new File(gameDir, "config"), modId));
        callHandlers(mod, new FMLInitializationEvent());
        return mod;
    }

    private static void callHandlers(Object mod, Object event) throws Exception {
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(mod, event);
            }
        }
    }

    /** The Config button of the mod list: the screen of the factory that @Mod guiFactory names. */
    public static GuiConfig openConfigScreen(Class<?> modClass) throws Exception {
        // The factory class is found by the name in @Mod guiFactory and built with its no-argument
        // constructor, as the mod list's Config button would.
        final IModGuiFactory factory = (IModGuiFactory) Class.forName(modClass.getAnnotation(Mod.class).guiFactory())
                .getDeclaredConstructor().newInstance();
        factory.initialize(Minecraft.func_71410_x());
        // The parent screen is null because no mod list screen exists here. A factory returning
        // any screen other than a GuiConfig fails the cast with ClassCastException.
        return factory.hasConfigGui() ? (GuiConfig) factory.createConfigGui(null) : null;
    }

    /** One sky frame through the renderer that the world's provider holds; returns its draws. */
    public static List<Tessellator.Draw> renderFrame(WorldClient world) {
        // FRAME collects draws across calls, so it is cleared first to hold only this frame. The
        // returned copy stays intact when the next render clears FRAME again.
        GlStateManager.FRAME.clear();
        // The partial tick is fixed at 0.5. The provider must already hold a sky renderer, put
        // there by a load event or an END client tick; a null one throws NullPointerException
        // here.
        world.field_73011_w.getSkyRenderer().render(0.5F, world, Minecraft.func_71410_x());
        return new ArrayList<>(GlStateManager.FRAME);
    }

    /**
     * The first argument, if given, is the game directory; otherwise a new temporary directory is
     * used, so each run starts with no config file.
     */
    public static void main(String[] args) throws Exception {
        final File gameDir = args.length > 0 ? new File(args[0]) : Files.createTempDirectory("game").toFile();
        final Mod mod = WarpDriveAddon.class.getAnnotation(Mod.class);
        // WarpDrive is marked present before loading, so Loader.isModLoaded answers true and the
        // mod takes its WarpDrive path; WarpDriveAbsentTest leaves this out.
        Loader.MODS_PRESENT.add("warpdrive");
        System.out.println("1. @Mod " + mod.modid() + ", dependencies " + mod.dependencies() + " (warpdrive present: "
                + Loader.isModLoaded("warpdrive") + "), guiFactory " + mod.guiFactory());
        loadMod(WarpDriveAddon.class, gameDir, Side.CLIENT);
        System.out.println("   instance set: " + (WarpDriveAddon.instance != null) + ", proxy: " + WarpDriveAddon.proxy.getClass().getName());
        // The config file is gameDir/config/<modid>.cfg. printConfig throws NoSuchFileException if
        // the mod did not write it.
        final File configFile = new File(gameDir, "config/" + mod.modid() + ".cfg");
        printConfig(configFile);

        // Space is the root object: it has no parent, lives in dimension -2 with centre 0, 0 and a
        // border of 100000, and matches the SpaceWorldProvider(-2) joined below.
        final CelestialObject space = new CelestialObject("space", null, -2, 0, 0, 100000, 100000, 0, 0);
        space.opacityCelestialObjects = 1.0F;
        // Earth has centre 0, 0 and border 1000 in its own dimension 0, and sits at 2500, 0 in
        // space. Its layers are a surface, a night texture, clouds with alpha 0.6 and periodU 40,
        // and an untextured additive tint.
        final CelestialObject earth = new CelestialObject("earth", "space", 0, 0, 0, 1000, 1000, 2500, 0);
        earth.setRenderData.add(new CelestialObject.RenderData(1.0F, 1.0F, 1.0F, 1.0F, "warpdrive:textures/celestial/earth.png", 0, 0, false));
        earth.setRenderData.add(new CelestialObject.RenderData(1.0F, 1.0F, 1.0F, 1.0F, "warpdrive:textures/celestial/night_earth.png", 0, 0, false));
        earth.setRenderData.add(new CelestialObject.RenderData(1.0F, 1.0F, 1.0F, 0.6F, "warpdrive:textures/celestial/clouds.png", 40, 0, false));
        earth.setRenderData.add(new CelestialObject.RenderData(0.4F, 0.6F, 1.0F, 0.3F, null, 0, 0, true));
        // Mars has border 800 and sits at -9000, 4000, about 9849 blocks from the origin, against
        // 2500 for earth.
        final CelestialObject mars = new CelestialObject("mars", "space", 1, 0, 0, 800, 800, -9000, 4000);
        mars.setRenderData.add(new CelestialObject.RenderData(1.0F, 1.0F, 1.0F, 1.0F, "warpdrive:textures/celestial/mars_cubemap.png", 0, 0, false));
        mars.setRenderData.add(new CelestialObject.RenderData(1.0F, 1.0F, 1.0F, 0.7F, "warpdrive:textures/celestial/storm.png", 0, 0, false));
        // The mod reads these objects from CelestialObjectManager rather than through any
        // reference passed to it.
        for (CelestialObject celestialObject : new CelestialObject[] {space, earth, mars}) {
            CelestialObjectManager.add(celestialObject);
        }
        System.out.println("2. WarpDrive: space (dimension -2) with planets earth (4 layers, at 2500, 0) and mars (2 layers, at -9000, 4000)");

        final Minecraft mc = Minecraft.func_71410_x();
        final WorldClient spaceWorld = new WorldClient(new SpaceWorldProvider(-2));
        spaceWorld.starBrightness = 0.8F;
        spaceWorld.worldTime = 6000L;
        // A world load event followed by an END client tick lets the mod install its sky renderer.
        // RenderInjectorTest shows that either one alone does it and that a START tick does not.
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(spaceWorld));
        // The tick handler works on the current client world, so that world is set before the tick
        // is posted.
        mc.field_71441_e = spaceWorld;
        // The player stands at the centre of space at height 128.
        mc.field_71439_g = new EntityPlayerSP(spaceWorld, 0, 128, 0);
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        System.out.println("3. joined space; its provider's sky renderer: " + spaceWorld.field_73011_w.getSkyRenderer().getClass().getName());

        System.out.println("4. a sky frame:");
        printFrame(renderFrame(spaceWorld));

        // The screen lists the rendering category. Pressing Done saves the file and posts the
        // change event, so the second printConfig and frame show celestialRenderType 1 and
        // starRenderType 2.
        final GuiConfig screen = openConfigScreen(WarpDriveAddon.class);
        screen.enterValue("celestialRenderType", 1);
        screen.enterValue("starRenderType", 2);
        screen.pressDone();
        System.out.println("5. config screen \"" + screen.title + "\": celestialRenderType 1 and starRenderType 2 entered, Done pressed");
        printConfig(configFile);
        printFrame(renderFrame(spaceWorld));

        // A plain WorldProvider for dimension 0 is used to check that the mod leaves non-WarpDrive
        // providers alone; step 6 prints unset when the renderer stays null.
        final WorldClient vanillaWorld = new WorldClient(new WorldProvider(0));
        mc.field_71441_e = vanillaWorld;
        // The player's world is switched too, because the dimension change event carries the
        // player, not the world.
        mc.field_71439_g.field_70170_p = vanillaWorld;
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerChangedDimensionEvent(mc.field_71439_g));
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        System.out.println("6. moved to a vanilla dimension; its provider's sky renderer: "
                + (vanillaWorld.field_73011_w.getSkyRenderer() == null ? "unset" : vanillaWorld.field_73011_w.getSkyRenderer().getClass().getName()));
    }

    /**
     * Prints every key=value line on one line and skips lines starting with #. Category headers
     * and braces contain no = and drop out, and values keep Forge's type prefix, such as I:.
     */
    private static void printConfig(File configFile) throws Exception {
        final StringBuilder values = new StringBuilder();
        for (String line : Files.readAllLines(configFile.toPath())) {
            if (line.contains("=") && !line.trim().startsWith("#")) {
                values.append(' ').append(line.trim());
            }
        }
        System.out.println("   " + configFile + ":" + values);
    }

    // Stars are the leading one-quad draws; the planet layers that follow are grouped by their centre.
    private static void printFrame(List<Tessellator.Draw> draws) {
        // The star run ends at the first draw whose vertex count is not 4, so a one-quad draw
        // after a planet layer is not counted as a star.
        int stars = 0;
        final Set<String> colours = new HashSet<>();
        while (stars < draws.size() && draws.get(stars).vertices.size() == 4) {
            // Only the first vertex of each quad is sampled; indices 5 to 7 hold red, green and
            // blue in 0..1, as SkyScene.colours also reads them.
            final double[] vertex = draws.get(stars++).vertices.get(0);
            // Each component is scaled to 0..255 and rounded, so 0.5 becomes 128, printed as 80.
            colours.add(String.format("%02X%02X%02X", Math.round(vertex[5] * 255), Math.round(vertex[6] * 255), Math.round(vertex[7] * 255)));
        }
        System.out.println("   stars: " + stars + " quads in " + colours.size() + " colour(s)" + (colours.size() == 1 ? " " + colours : ""));
        // Holds the previous draw's heading, so consecutive draws with the same centre share one
        // heading, while a planet whose draws are not consecutive gets two.
        String centre = null;
        for (Tessellator.Draw draw : draws.subList(stars, draws.size())) {
            double x = 0;
            double y = 0;
            double z = 0;
            for (double[] vertex : draw.vertices) {
                // Each coordinate is divided by the vertex count before it is added, giving the
                // mean; vertices at x = -1 and x = 1 average to 0.
                x += vertex[0] / draw.vertices.size();
                y += vertex[1] / draw.vertices.size();
                z += vertex[2] / draw.vertices.size();
            }
            // Rounded before formatting, so a coordinate a hair below zero does not print as -0.0 and split a planet.
            final String drawCentre = String.format("(%.1f, %.1f, %.1f), %.1f away",
                    Math.round(x * 10) / 10.0, Math.round(y * 10) / 10.0, Math.round(z * 10) / 10.0, Math.sqrt(x * x + y * y + z * z));
            // The comparison uses the whole formatted text, distance included, so two layers with
            // the same centre but formatted distances that differ print as separate planets.
            if (!drawCentre.equals(centre)) {
                centre = drawCentre;
                System.out.println("   planet at " + centre + ":");
            }
            System.out.println("     " + draw.vertices.size() + " vertices, " + draw.format + ", texture " + draw.texture);
        }
    }
}
