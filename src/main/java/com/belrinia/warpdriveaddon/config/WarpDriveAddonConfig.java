/*
 * Holds the client sky-rendering settings as static fields loaded from a Forge Configuration,
 * using int mode constants so that exactly one celestial style and one star style are chosen. init
 * creates the Configuration once and then calls sync. sync re-reads every value and returns early
 * before init. It also migrates two older boolean keys: they serve only as defaults when the new
 * key is missing, and are then deleted, with the file saved if anything changed.
 */
package com.belrinia.warpdriveaddon.config;

import java.io.File;

import net.minecraftforge.common.config.ConfigCategory;
import net.minecraftforge.common.config.Configuration;

public final class WarpDriveAddonConfig {

    public static final String CATEGORY_RENDERING = "rendering";

    public static final int CELESTIAL_RENDER_CUBES = 0;
    public static final int CELESTIAL_RENDER_SPHERES = 1;

    public static final int STAR_RENDER_ADDON_PALETTE = 0;
    public static final int STAR_RENDER_WARPDRIVE_DEFAULT = 1;
    public static final int STAR_RENDER_WHITE = 2;
    public static final int STAR_RENDER_NONE = 3;

    /**
     * Stays null until init runs, and sync checks for this.
     */
    public static Configuration configuration;

    /**
     * These defaults stay in effect until sync has read the file.
     */
    public static int celestialRenderType = CELESTIAL_RENDER_CUBES;
    public static int starRenderType = STAR_RENDER_ADDON_PALETTE;
    public static boolean sphereLodEnabled = true;
    public static int sphereLodQuality = 1;

    private WarpDriveAddonConfig() {
    }

    public static void init(File configFile) {
        // Repeated init calls keep the first file and only re-sync.
        if (configuration == null) {
            configuration = new Configuration(configFile);
        }
        sync();
    }

    public static void sync() {
        if (configuration == null) {
            return;
        }

        configuration.setCategoryComment(CATEGORY_RENDERING,
                "Client-side sky rendering options. Render type and star type are single numeric modes "
                        + "so mutually exclusive choices cannot be enabled together.");

        ConfigCategory rendering = configuration.getCategory(CATEGORY_RENDERING);
        int defaultCelestialRenderType = CELESTIAL_RENDER_CUBES;
        // A legacy key counts only when the new key is absent. For example,
        // renderCelestialsAsSpheres=true with no celestialRenderType makes the default 1, which
        // getInt then stores under the new key.
        if (!rendering.containsKey("celestialRenderType") && rendering.containsKey("renderCelestialsAsSpheres")) {
            boolean legacySphereMode = configuration.get(CATEGORY_RENDERING, "renderCelestialsAsSpheres", false).getBoolean(false);
            defaultCelestialRenderType = legacySphereMode ? CELESTIAL_RENDER_SPHERES : CELESTIAL_RENDER_CUBES;
        }

        int defaultStarRenderType = STAR_RENDER_ADDON_PALETTE;
        if (!rendering.containsKey("starRenderType") && rendering.containsKey("customStarColors")) {
            boolean legacyCustomPalette = configuration.get(CATEGORY_RENDERING, "customStarColors", true).getBoolean(true);
            defaultStarRenderType = legacyCustomPalette ? STAR_RENDER_ADDON_PALETTE : STAR_RENDER_WARPDRIVE_DEFAULT;
        }

        celestialRenderType = configuration.getInt(
                "celestialRenderType",
                CATEGORY_RENDERING,
                defaultCelestialRenderType,
                CELESTIAL_RENDER_CUBES,
                CELESTIAL_RENDER_SPHERES,
                "Celestial render type: 0 = Cubes, 1 = Spheres. Cubes are the default.");

        // The accepted range runs from STAR_RENDER_ADDON_PALETTE to STAR_RENDER_NONE, so adding a
        // mode means updating this bound and the comment text.
        starRenderType = configuration.getInt(
                "starRenderType",
                CATEGORY_RENDERING,
                defaultStarRenderType,
                STAR_RENDER_ADDON_PALETTE,
                STAR_RENDER_NONE,
                "Star render type: 0 = Addon custom colors, 1 = WarpDrive default colors, 2 = All white, 3 = No stars.");

        sphereLodEnabled = configuration.getBoolean(
                "sphereLodEnabled",
                CATEGORY_RENDERING,
                true,
                "Reduce sphere mesh detail for smaller/farther-looking celestial objects. Only used when celestialRenderType = 1.");

        sphereLodQuality = configuration.getInt(
                "sphereLodQuality",
                CATEGORY_RENDERING,
                1,
                0,
                2,
                "Sphere mesh quality preset: 0 = Performance, 1 = Balanced, 2 = Quality. Only used when celestialRenderType = 1.");

        // The legacy keys must be removed only after they were read above, or the migration would
        // see nothing.
        rendering.remove("customStarColors");
        rendering.remove("renderCelestialsAsSpheres");

        // Saving only on change avoids rewriting the file on every sync.
        if (configuration.hasChanged()) {
            configuration.save();
        }
    }

    public static boolean useSphereCelestials() {
        return celestialRenderType == CELESTIAL_RENDER_SPHERES;
    }
}
