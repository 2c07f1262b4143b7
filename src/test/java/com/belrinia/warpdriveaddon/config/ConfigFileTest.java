/*
 * Loads the mod client side against a config file written into a fresh temporary game folder. It
 * checks that legacy boolean keys migrate to integer mode keys, that existing values win and are
 * clamped, and that an unchanged file is not rewritten on a config-changed event. The static
 * loaded configuration is cleared before each test, so each load reads that test's own file.
 */
package com.belrinia.warpdriveaddon.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrinia.warpdriveaddon.SkyScene;
import com.belrinia.warpdriveaddon.WarpDriveAddon;

import host.ExampleGame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigFileTest {
    /**
     * An instance rule, so each test gets its own folder and file.
     */
    @Rule
    public final TemporaryFolder gameDir = new TemporaryFolder();

    @Before
    public void forgetTheLoadedConfiguration() {
        WarpDriveAddonConfig.configuration = null;
    }

    /**
     * Wraps the lines in a rendering category and loads the mod client side.
     */
    private File loadWith(String... lines) throws Exception {
        final File file = new File(gameDir.newFolder("config"), "warpdriveaddon.cfg");
        Files.write(file.toPath(), ("rendering {\n" + String.join("\n", lines) + "\n}\n").getBytes(StandardCharsets.UTF_8));
        Loader.MODS_PRESENT.add("warpdrive");
        ExampleGame.loadMod(WarpDriveAddon.class, gameDir.getRoot(), Side.CLIENT);
        return file;
    }

    @Test
    public void legacyKeysAreMigratedOnceAndAnUnchangedFileIsNotRewritten() throws Exception {
        final File file = loadWith("B:renderCelestialsAsSpheres=true", "B:customStarColors=false");

        // renderCelestialsAsSpheres=true becomes sphere mode; customStarColors=false becomes
        // WarpDrive's default stars.
        assertEquals(WarpDriveAddonConfig.CELESTIAL_RENDER_SPHERES, WarpDriveAddonConfig.celestialRenderType);
        assertEquals(WarpDriveAddonConfig.STAR_RENDER_WARPDRIVE_DEFAULT, WarpDriveAddonConfig.starRenderType);
        final String saved = SkyScene.read(file);
        assertTrue(saved.contains("celestialRenderType=1") && saved.contains("starRenderType=1"));
        // Removing the legacy keys keeps a later load from migrating them again.
        assertFalse(saved.contains("renderCelestialsAsSpheres") || saved.contains("customStarColors"));

        // A known mtime of 1000 ms shows whether the config-changed handler writes the file; it
        // must not, as nothing changed.
        assertTrue(file.setLastModified(1000L));
        FMLCommonHandler.instance().bus().post(new ConfigChangedEvent.OnConfigChangedEvent(WarpDriveAddon.MODID));
        assertEquals(1000L, file.lastModified());
    }

    @Test
    public void existingValuesWinOverLegacyKeysAndAreClampedToTheirModes() throws Exception {
        // celestialRenderType is already set, so the legacy true must not override it; 9 and -4
        // are out of range.
        final File file = loadWith("I:celestialRenderType=0", "B:renderCelestialsAsSpheres=true", "I:starRenderType=9", "I:sphereLodQuality=-4");

        assertEquals(WarpDriveAddonConfig.CELESTIAL_RENDER_CUBES, WarpDriveAddonConfig.celestialRenderType);
        // 9 is clamped down to STAR_RENDER_NONE.
        assertEquals(WarpDriveAddonConfig.STAR_RENDER_NONE, WarpDriveAddonConfig.starRenderType);
        // -4 is raised to 0.
        assertEquals(0, WarpDriveAddonConfig.sphereLodQuality);
        // The legacy key is removed even though its value was ignored.
        assertFalse(SkyScene.read(file).contains("renderCelestialsAsSpheres"));
    }
}
