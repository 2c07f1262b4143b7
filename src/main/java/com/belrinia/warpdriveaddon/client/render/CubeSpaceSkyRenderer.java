/*
 * Draws the sky seen from inside a celestial object: stars first, then every child object of the
 * current one as a layered cube or sphere. render finds the current object from the player's
 * position, sets blend and depth state, gathers children that have render data and a placement,
 * sorts them by descending renderRange and picks one closest planet. renderPlanet then walks each
 * child's render layers; for the closest planet with positive border radii it adds a day/night
 * cycle, either from a paired "night_" texture or from a generated black layer, and fades later
 * overlay layers on the night side. Per-layer colour travels through static fields that
 * renderPlanet writes and emitMappedVertex reads, and UV results pass through one shared static
 * scratch array. The sphere and cube grid meshes are built once when the class loads and are
 * reused for every frame.
 */
package com.belrinia.warpdriveaddon.client.render;

import com.belrinia.warpdriveaddon.config.WarpDriveAddonConfig;

import cr0s.warpdrive.data.CelestialObject;
import cr0s.warpdrive.data.CelestialObjectManager;
import cr0s.warpdrive.data.GlobalRegionManager;
import cr0s.warpdrive.data.Vector3;
import cr0s.warpdrive.render.RenderSpaceSky;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.math.Vec3d;

import org.lwjgl.opengl.GL11;

/**
 * Extends the base space sky renderer and replaces how stars and child celestial objects are
 * drawn.
 */
public class CubeSpaceSkyRenderer extends RenderSpaceSky {
    /**
     * Holds the one renderer handed out by getInstance.
     */
    private static CubeSpaceSkyRenderer instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CubeSpaceSkyRenderer getInstance() {
        if (instance == null) {
            instance = new CubeSpaceSkyRenderer();
        }
        return instance;
    }

    /**
     * Hands star drawing to SpaceStarRenderer, passing the visibility that render computed.
     */
    private void renderStars(final float sunVisibility) {
        SpaceStarRenderer.render(sunVisibility);
    }

    /**
     * Draws one sky frame. GL state is set in three phases: additive blending for stars, alpha
     * blending for planets, then default values restored at the end, so new drawing code must fit
     * into the matching phase.
     */
    public void render(final float partialTicks, final WorldClient world, final Minecraft mc) {
        // The position used for the lookup, for universal coordinates and for placement is
        // interpolated by partialTicks.
        final Vec3d vec3Player = mc.field_71439_g.func_174824_e(partialTicks);
        // Without a world provider no lookup happens and celestialObject stays null, which skips
        // both stars and planets. The casts truncate toward zero, so x = -0.7 looks up column 0.
        final CelestialObject celestialObject = world.field_73011_w == null ? null : CelestialObjectManager.get(world, (int) vec3Player.field_72450_a, (int) vec3Player.field_72449_c);
        final SkyTessellator tessellator = new SkyTessellator();

        GlStateManager.func_179140_f();
        GlStateManager.func_179090_x();
        // Depth writes stay off for the whole sky, so stars and planets never hide later world
        // geometry.
        GlStateManager.func_179132_a(false);
        GlStateManager.func_179147_l();
        // SRC_ALPHA with ONE adds star colour to what is already drawn instead of covering it.
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        GlStateManager.func_179118_c();
        // Falls back to 0.2 when the world has no provider; in that case celestialObject is also
        // null, so stars are skipped anyway.
        float sunVisibility = 0.2F;
        if (world.field_73011_w != null) {
            sunVisibility = world.func_72880_h(partialTicks);
        }
        // Stars need both a positive visibility and a known celestial object.
        if (sunVisibility > 0.0F && celestialObject != null) {
            renderStars(sunVisibility);
        }
        GlStateManager.func_179098_w();
        GlStateManager.func_179147_l();
        // Planet layers switch to normal alpha blending; renderPlanet changes it per layer and
        // restores this mode when it finishes.
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179118_c();
        GlStateManager.func_179129_p();
        GlStateManager.func_179097_i();
        // Depth writes are switched off again here, ahead of the planet pass.
        GlStateManager.func_179132_a(false);

        // opacityCelestialObjects acts both as a gate and, inside renderPlanet, as a multiplier on
        // every layer alpha, so 0 hides all child objects.
        if (celestialObject != null && celestialObject.opacityCelestialObjects > 0) {
            // The player is converted to universal coordinates so each child's placement can be
            // measured from the same point; a null result draws no planets this frame.
            final Vector3 vectorPlayer = GlobalRegionManager.getUniversalCoordinates(celestialObject, vec3Player.field_72450_a, vec3Player.field_72448_b, vec3Player.field_72449_c);
            if (vectorPlayer != null) {
                // drawOrder holds every child that will be drawn; closestPlanetTask marks the
                // single one that gets the day/night treatment.
                final List<PlanetDrawTask> drawOrder = new ArrayList<>();
                PlanetDrawTask closestPlanetTask = null;
                for (final CelestialObject child : CelestialObjectManager.getRenderStack()) {
                    // Skips the current object itself, anything whose parentId is not this
                    // object's id, and objects with null or empty render data.
                    if (child == celestialObject || celestialObject.id.equals(child.parentId) == false || child.setRenderData == null || child.setRenderData.isEmpty()) {
                        continue;
                    }

                    // A null placement means the child cannot be positioned for this viewer, so it
                    // is left out of both the draw list and the closest-planet choice.
                    final PlanetPlacement placement = PlanetPlacement.compute(child, vectorPlayer);
                    if (placement == null) {
                        continue;
                    }

                    final PlanetDrawTask drawTask = new PlanetDrawTask(child, placement);
                    drawOrder.add(drawTask);
                    // Closest means the smallest distanceToBorder, with distanceToCenter deciding
                    // ties; because both tests are strict, the first child met keeps the slot on
                    // an exact tie. Example: border 50/center 900 beats border 60/center 100.
                    if (closestPlanetTask == null
                        || placement.distanceToBorder < closestPlanetTask.placement.distanceToBorder
                        || (placement.distanceToBorder == closestPlanetTask.placement.distanceToBorder
                        && placement.distanceToCenter < closestPlanetTask.placement.distanceToCenter)) {
                        closestPlanetTask = drawTask;
                    }
                }
                // Sorting by descending renderRange draws far objects first, so nearer ones are
                // blended over them, because depth writes are off and depth cannot decide it.
                Collections.sort(drawOrder);

                // System time in milliseconds divided by 1000 gives the seconds that drive texture
                // scrolling and planet rotation.
                final double time = Minecraft.func_71386_F() / 1000.0D;
                // Java's % keeps the sign of the dividend, so a world time of -100 gives -100, and
                // adding 24000 turns it into 23900.
                long minecraftTime = world.func_72820_D() % 24000L;
                if (minecraftTime < 0L) {
                    minecraftTime += 24000L;
                }
                // Fraction of a full day in [0, 1) plus the partial tick. Example: time 6000 with
                // partialTicks 0.5 gives 6000.5 / 24000 ≈ 0.25002.
                final double minecraftDayFraction = (minecraftTime + (double) partialTicks) / 24000.0D;
                for (final PlanetDrawTask task : drawOrder) {
                    // task == closestPlanetTask compares references, so exactly one task, or none
                    // when the list is empty, gets the night cycle.
                    renderPlanet(tessellator, task.celestialObject, celestialObject.opacityCelestialObjects, task.placement, time, minecraftDayFraction, task == closestPlanetTask);
                }
            }
        }

        // Restores white colour, disables blending and re-enables texturing, depth testing with
        // GL_LEQUAL and depth writes so that world rendering afterwards starts from the expected
        // state.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179084_k();
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();
        GlStateManager.func_179126_j();
        GlStateManager.func_179143_c(GL11.GL_LEQUAL);
        GlStateManager.func_179132_a(true);
    }

    /**
     * Returns the fraction of the current scroll cycle, signed by the period's direction; zero,
     * NaN or infinite periods give no scroll. Example: period -4, time 10 s gives 10/4 = 2.5,
     * fraction 0.5, result -0.5.
     */
    private static float scrollOffset(final double period, final double time) {
        if (period == 0.0D || Double.isNaN(period) || Double.isInfinite(period)) {
            return 0.0F;
        }
        return (float) (Math.signum(period) * ((time / Math.abs(period)) % 1.0D));
    }

    /**
     * Treats two layers as a day/night pair only when both have resource locations in the same
     * domain and the night path equals the day path with "night_" placed before the file name.
     * Example: "textures/planet/earth.png" pairs with "textures/planet/night_earth.png".
     */
    private static boolean isNightTexturePair(final CelestialObject.RenderData dayRenderData, final CelestialObject.RenderData nightRenderData) {
        if (dayRenderData == null || nightRenderData == null || dayRenderData.resourceLocation == null || nightRenderData.resourceLocation == null) {
            return false;
        }

        final String dayDomain = dayRenderData.resourceLocation.func_110624_b();
        final String nightDomain = nightRenderData.resourceLocation.func_110624_b();
        if (!dayDomain.equals(nightDomain)) {
            return false;
        }

        final String dayPath = dayRenderData.resourceLocation.func_110623_a();
        final String nightPath = nightRenderData.resourceLocation.func_110623_a();
        final int lastSlash = dayPath.lastIndexOf('/');
        // A path with no slash has an empty prefix, and the whole path is the file name.
        final String prefix = lastSlash >= 0 ? dayPath.substring(0, lastSlash + 1) : "";
        final String fileName = lastSlash >= 0 ? dayPath.substring(lastSlash + 1) : dayPath;
        // A day layer whose name already starts with "night_" is never paired, so a night texture
        // is never mistaken for a day layer followed by its own night layer.
        if (fileName.startsWith("night_")) {
            return false;
        }

        return (prefix + "night_" + fileName).equals(nightPath);
    }

    /**
     * Clamps to [0, 1]; used for the terminator blend parameter.
     */
    private static float clamp01(final double value) {
        if (value <= 0.0D) {
            return 0.0F;
        }
        if (value >= 1.0D) {
            return 1.0F;
        }
        return (float) value;
    }

    /**
     * Gives how much of the night layer shows at a point. The light direction turns once around
     * the Y axis per game day and is compared with the point's X and Z, so Y never changes the
     * result. Example at day fraction 0: light is (1, 0); local (1,0,0) gives dot 1, t = 0, alpha
     * 0; (-1,0,0) gives dot -1, alpha 1; dot 0 gives t = 0.5, alpha 0.5.
     */
    private static float nightHemisphereAlpha(final double localX, final double localY, final double localZ, final double minecraftDayFraction) {
        final double angle = minecraftDayFraction * Math.PI * 2.0D;
        final double lightX = Math.cos(angle);
        final double lightZ = Math.sin(angle);
        final double dot = localX * lightX + localZ * lightZ;
        // Dot products of 0.46 or more count as fully lit and -0.46 or less as full night;
        // everything between ramps across a band 0.92 wide.
        final double terminatorSoftness = 0.46D;
        final double t = clamp01((terminatorSoftness - dot) / (terminatorSoftness * 2.0D));
        // Smoothstep 3t² − 2t³ flattens both ends of the ramp so the terminator has no hard edge.
        return (float) (t * t * (3.0D - 2.0D * t));
    }

    /**
     * The complement of the night alpha, so a day overlay and the night layer at the same point
     * always add up to one.
     */
    private static float dayHemisphereAlpha(final double localX, final double localY, final double localZ, final double minecraftDayFraction) {
        return 1.0F - nightHemisphereAlpha(localX, localY, localZ, minecraftDayFraction);
    }

    /**
     * Only objects with positive border radii on both X and Z qualify for the day/night cycle.
     */
    private static boolean isDimensionBackedPlanet(final CelestialObject celestialObject) {
        return celestialObject != null
            && celestialObject.borderRadiusX > 0
            && celestialObject.borderRadiusZ > 0;
    }

    /**
     * Draws every render layer of one child object in list order, inside its own matrix push and
     * pop. layerIndex follows the position in the layer list, counting a consumed night layer too,
     * so CelestialRenderLayer.classify sees the same index whether or not a night pair was merged.
     */
    private static void renderPlanet(final SkyTessellator tessellator, final CelestialObject celestialObject, final float alphaSky,
                                     final PlanetPlacement placement, final double time, final double minecraftDayFraction,
                                     final boolean closestPlanet) {
        GlStateManager.func_179094_E();

        // The orientation is computed once per planet per frame and shared by every layer, so all
        // layers rotate together.
        final PlanetOrientation orientation = PlanetOrientation.forPlanet(celestialObject, time);
        int layerIndex = 0;
        int atmosphereLayerOrdinal = 0;
        // Only the closest planet, and only if it qualifies by border radii, gets night pairing,
        // the generated dark side and overlay masking.
        final boolean useNightCycleForThisPlanet = closestPlanet && isDimensionBackedPlanet(celestialObject);
        boolean nightCycleEstablished = false;
        // Copied into an indexed list so a layer can look ahead at the next one for its night pair
        // and skip it after use.
        final List<CelestialObject.RenderData> renderLayers = new ArrayList<CelestialObject.RenderData>(celestialObject.setRenderData);
        for (int renderLayerIndex = 0; renderLayerIndex < renderLayers.size(); renderLayerIndex++) {
            final CelestialObject.RenderData renderData = renderLayers.get(renderLayerIndex);
            CelestialObject.RenderData nightRenderData = null;
            boolean hasClosestPlanetNightPair = false;
            // A night texture is recognised only when it comes directly after its day layer.
            if (useNightCycleForThisPlanet && renderLayerIndex + 1 < renderLayers.size()) {
                final CelestialObject.RenderData possibleNightLayer = renderLayers.get(renderLayerIndex + 1);
                if (isNightTexturePair(renderData, possibleNightLayer)) {
                    nightRenderData = possibleNightLayer;
                    hasClosestPlanetNightPair = true;
                }
            }
            final float offsetU = scrollOffset(renderData.periodU, time);
            final float offsetV = scrollOffset(renderData.periodV, time);
            final boolean textured = renderData.texture != null && renderData.resourceLocation != null;
            // These static fields carry the layer colour to emitMappedVertex, which reads them for
            // every vertex, so they must be set before any of the normal draw paths run.
            layerRed = renderData.red;
            layerGreen = renderData.green;
            layerBlue = renderData.blue;
            // Every layer alpha is scaled by the parent's opacityCelestialObjects; a layer alpha
            // of 0.8 under opacity 0.5 draws at 0.4.
            layerAlpha = renderData.alpha * alphaSky;

            // A layer counts as textured only when both its texture and its resource location are
            // set; otherwise it is drawn as flat colour.
            if (textured) {
                GlStateManager.func_179098_w();
                Minecraft.func_71410_x().func_110434_K().func_110577_a(renderData.resourceLocation);
            } else {
                GlStateManager.func_179090_x();
            }

            // Additive layers brighten what lies beneath, while all others cover it by their
            // alpha.
            if (renderData.isAdditive) {
                GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            } else {
                GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
            }

            GlStateManager.func_179132_a(false);

            // Sizes the layer from its position and from how many atmosphere layers came before
            // it, so the counter is advanced only after classify has seen its current value.
            final CelestialRenderLayer.LayerSizing layerSizing = CelestialRenderLayer.classify(renderData, layerIndex, atmosphereLayerOrdinal);
            if (layerSizing.kind == CelestialRenderLayer.ATMOSPHERE) {
                ++atmosphereLayerOrdinal;
            }
            // half is the cube half-edge or sphere radius in render units, derived from the
            // placement's renderSize.
            final double half = layerSizing.halfSize(placement.renderSize);
            final boolean isSurfaceLayer = layerSizing.kind == CelestialRenderLayer.SURFACE;
            // Once a night cycle exists from an earlier layer, any later non-surface layer is
            // faded toward the night side using the day alpha, so it fades where the night layer
            // darkens the planet.
            final boolean maskOverlayOnNightSide = useNightCycleForThisPlanet && nightCycleEstablished && !isSurfaceLayer;

            // Untextured layers use FACE_REPEAT and a null mapper; emitMappedVertex only touches
            // the mapper when textured is true, so the null is never used.
            final PlanetSurfaceLayout layerLayout = textured ? PlanetSurfaceLayout.forRenderLayer(renderData) : PlanetSurfaceLayout.FACE_REPEAT;
            final PlanetSurfaceLayout.LayerUvMapper uvMapper = textured ? PlanetSurfaceLayout.createLayerUvMapper(renderData, time) : null;

            // Back-face culling is on only while a layer is drawn, so the far half of the planet
            // is not blended over the near half; it is switched off again at the end of each
            // iteration.
            GlStateManager.func_179089_o();
            GlStateManager.func_187407_a(GlStateManager.CullFace.BACK);

            tessellator.setColorRGBA_F(layerRed, layerGreen, layerBlue, layerAlpha);
            tessellator.startDrawingQuads(textured);

            // Four draw paths: masked sphere, masked cube, plain sphere, plain cube, chosen by
            // overlay masking and the sphere setting read on every layer.
            if (maskOverlayOnNightSide) {
                if (WarpDriveAddonConfig.useSphereCelestials()) {
                    drawSphereDayVisibleSurface(tessellator, placement, half, orientation, textured, offsetU, offsetV, uvMapper, renderData.red, renderData.green, renderData.blue, renderData.alpha * alphaSky, minecraftDayFraction);
                } else {
                    drawCubeDayVisibleFaces(tessellator, placement, half, orientation, textured, offsetU, offsetV, uvMapper, renderData.red, renderData.green, renderData.blue, renderData.alpha * alphaSky, minecraftDayFraction);
                }
            } else if (WarpDriveAddonConfig.useSphereCelestials()) {
                drawSphereSurface(tessellator, placement, half, orientation, textured, offsetU, offsetV, layerLayout, uvMapper, closestPlanet);
            } else {
                drawCubeFaces(tessellator, placement, half, orientation, textured, offsetU, offsetV, layerLayout, uvMapper);
            }

            tessellator.draw();

            // A paired night texture is drawn right after its day layer, then the loop skips that
            // layer and layerIndex moves by two to keep classify aligned with the list.
            if (hasClosestPlanetNightPair) {
                renderClosestPlanetNightCycleLayer(tessellator, nightRenderData, alphaSky, placement, half, orientation, minecraftDayFraction, time, closestPlanet);
                nightCycleEstablished = true;
                renderLayerIndex++;
                layerIndex += 2;
            } else if (useNightCycleForThisPlanet && !nightCycleEstablished && isSurfaceLayer) {
                renderGeneratedBlackNightCycleLayer(tessellator, renderData.alpha * alphaSky, placement, half, orientation, minecraftDayFraction, closestPlanet);
                nightCycleEstablished = true;
                layerIndex++;
            } else {
                layerIndex++;
            }

            GlStateManager.func_179129_p();
        }

        // Leaves depth writes off and alpha blending set for the next planet, then pops the matrix
        // pushed at the start.
        GlStateManager.func_179132_a(false);
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179121_F();
    }

    /**
     * Draws the night texture over the closest planet with a per-vertex alpha that rises on the
     * night hemisphere, and returns without drawing if the night layer has no texture or resource
     * location.
     */
    private static void renderClosestPlanetNightCycleLayer(final SkyTessellator tessellator, final CelestialObject.RenderData nightRenderData, final float alphaSky,
                                                           final PlanetPlacement placement, final double half, final PlanetOrientation orientation,
                                                           final double minecraftDayFraction, final double time, final boolean closestPlanet) {
        if (nightRenderData == null || nightRenderData.texture == null || nightRenderData.resourceLocation == null) {
            return;
        }

        // Resets the global colour to white, since emitCycleVertex supplies the tint and alpha for
        // every vertex.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(nightRenderData.resourceLocation);
        if (nightRenderData.isAdditive) {
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        } else {
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        }
        GL11.glDepthMask(false);

        // Scroll offsets and the UV mapper come from the night layer itself, so it can scroll
        // independently of its day layer.
        final PlanetSurfaceLayout.LayerUvMapper uvMapper = PlanetSurfaceLayout.createLayerUvMapper(nightRenderData, time);
        final float offsetU = scrollOffset(nightRenderData.periodU, time);
        final float offsetV = scrollOffset(nightRenderData.periodV, time);
        // Scaled by the parent's opacity exactly like the normal layers.
        final float tintAlpha = nightRenderData.alpha * alphaSky;

        tessellator.startDrawingQuads(true);
        if (WarpDriveAddonConfig.useSphereCelestials()) {
            drawSphereNightCycleSurface(tessellator, placement, half, orientation, true, offsetU, offsetV, uvMapper, closestPlanet,
                nightRenderData.red, nightRenderData.green, nightRenderData.blue, tintAlpha, minecraftDayFraction);
        } else {
            drawCubeNightCycleFaces(tessellator, placement, half, orientation, true, offsetU, offsetV, uvMapper,
                nightRenderData.red, nightRenderData.green, nightRenderData.blue, tintAlpha, minecraftDayFraction);
        }
        tessellator.draw();
        // Restores white and alpha blending, which renderPlanet expects before its next layer.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Darkens the night hemisphere of the closest planet with untextured black quads when it has
     * no night texture; alpha is the surface layer's alpha already scaled by the sky opacity.
     */
    private static void renderGeneratedBlackNightCycleLayer(final SkyTessellator tessellator, final float alpha,
                                                            final PlanetPlacement placement, final double half, final PlanetOrientation orientation,
                                                            final double minecraftDayFraction, final boolean closestPlanet) {
        GlStateManager.func_179131_c(0.0F, 0.0F, 0.0F, 1.0F);
        GlStateManager.func_179090_x();
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glDepthMask(false);
        tessellator.startDrawingQuads();
        if (WarpDriveAddonConfig.useSphereCelestials()) {
            // Black vertex colour with a per-vertex night alpha; the offsets and the null mapper
            // are not used because textured is false.
            drawSphereNightCycleSurface(tessellator, placement, half, orientation, false, 0.0F, 0.0F, null, closestPlanet, 0.0F, 0.0F, 0.0F, alpha, minecraftDayFraction);
        } else {
            drawCubeNightCycleFaces(tessellator, placement, half, orientation, false, 0.0F, 0.0F, null, 0.0F, 0.0F, 0.0F, alpha, minecraftDayFraction);
        }
        tessellator.draw();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Emits the sphere with a night alpha per vertex. The closest planet uses the fine
     * 28-subdivision mesh so the terminator gradient stays smooth; the others use the LOD mesh
     * chosen for the radius.
     */
    private static void drawSphereNightCycleSurface(final SkyTessellator tessellator, final PlanetPlacement placement, final double radius,
                                                    final PlanetOrientation orientation, final boolean textured,
                                                    final float offsetU, final float offsetV, final PlanetSurfaceLayout.LayerUvMapper uvMapper,
                                                    final boolean closestPlanet,
                                                    final float red, final float green, final float blue, final float alpha,
                                                    final double minecraftDayFraction) {
        final SphereMesh mesh = closestPlanet ? SPHERE_MESH_NIGHT_BLEND : selectSphereMesh(radius, false);
        final double[] rotated = new double[3];
        for (int vertex = 0; vertex < mesh.vertexCount; vertex++) {
            final double localX = mesh.unitX[vertex];
            final double localY = mesh.unitY[vertex];
            final double localZ = mesh.unitZ[vertex];
            // Alpha is worked out from the unrotated mesh direction, so the lit side is fixed in
            // the planet's own frame and turns with its orientation.
            final float vertexAlpha = alpha * nightHemisphereAlpha(localX, localY, localZ, minecraftDayFraction);
            orientation.transformUnitCorner(localX, localY, localZ, rotated);
            final double x = placement.centerX + rotated[0] * radius;
            final double y = placement.centerY + rotated[1] * radius;
            final double z = placement.centerZ + rotated[2] * radius;
            emitCycleVertex(tessellator, x, y, z, textured, offsetU, offsetV, uvMapper,
                mesh.faceIndex[vertex], mesh.faceU[vertex], mesh.faceV[vertex],
                red, green, blue, vertexAlpha);
        }
    }

    /**
     * Emits the cube's faces as a 24×24 grid per face so alpha can vary across a face; plain
     * four-corner faces could only interpolate between corners.
     */
    private static void drawCubeNightCycleFaces(final SkyTessellator tessellator, final PlanetPlacement placement, final double half,
                                                final PlanetOrientation orientation, final boolean textured,
                                                final float offsetU, final float offsetV, final PlanetSurfaceLayout.LayerUvMapper uvMapper,
                                                final float red, final float green, final float blue, final float alpha,
                                                final double minecraftDayFraction) {
        final double[] rotated = new double[3];
        for (int vertex = 0; vertex < CUBE_NIGHT_BLEND_MESH.vertexCount; vertex++) {
            final double localX = CUBE_NIGHT_BLEND_MESH.localX[vertex];
            final double localY = CUBE_NIGHT_BLEND_MESH.localY[vertex];
            final double localZ = CUBE_NIGHT_BLEND_MESH.localZ[vertex];
            // Alpha uses the normalised direction rather than the cube point, so the terminator
            // falls at the same angles as on the sphere.
            final float vertexAlpha = alpha * nightHemisphereAlpha(CUBE_NIGHT_BLEND_MESH.directionX[vertex], CUBE_NIGHT_BLEND_MESH.directionY[vertex], CUBE_NIGHT_BLEND_MESH.directionZ[vertex], minecraftDayFraction);
            orientation.transformUnitCorner(localX, localY, localZ, rotated);
            final double x = placement.centerX + rotated[0] * half;
            final double y = placement.centerY + rotated[1] * half;
            final double z = placement.centerZ + rotated[2] * half;
            emitCycleVertex(tessellator, x, y, z, textured, offsetU, offsetV, uvMapper,
                CUBE_NIGHT_BLEND_MESH.faceIndex[vertex], CUBE_NIGHT_BLEND_MESH.faceU[vertex], CUBE_NIGHT_BLEND_MESH.faceV[vertex],
                red, green, blue, vertexAlpha);
        }
    }

    /**
     * Same mesh and loop as the sphere night pass but with the day alpha, so a masked overlay
     * fades out exactly where the night layer fades in.
     */
    private static void drawSphereDayVisibleSurface(final SkyTessellator tessellator, final PlanetPlacement placement, final double radius,
                                                    final PlanetOrientation orientation, final boolean textured,
                                                    final float offsetU, final float offsetV, final PlanetSurfaceLayout.LayerUvMapper uvMapper,
                                                    final float red, final float green, final float blue, final float alpha,
                                                    final double minecraftDayFraction) {
        final SphereMesh mesh = SPHERE_MESH_NIGHT_BLEND;
        final double[] rotated = new double[3];
        for (int vertex = 0; vertex < mesh.vertexCount; vertex++) {
            final double localX = mesh.unitX[vertex];
            final double localY = mesh.unitY[vertex];
            final double localZ = mesh.unitZ[vertex];
            final float vertexAlpha = alpha * dayHemisphereAlpha(localX, localY, localZ, minecraftDayFraction);
            orientation.transformUnitCorner(localX, localY, localZ, rotated);
            final double x = placement.centerX + rotated[0] * radius;
            final double y = placement.centerY + rotated[1] * radius;
            final double z = placement.centerZ + rotated[2] * radius;
            emitCycleVertex(tessellator, x, y, z, textured, offsetU, offsetV, uvMapper,
                mesh.faceIndex[vertex], mesh.faceU[vertex], mesh.faceV[vertex],
                red, green, blue, vertexAlpha);
        }
    }

    /**
     * Cube counterpart of the masked overlay, using the same grid as the cube night pass so both
     * alphas match vertex for vertex.
     */
    private static void drawCubeDayVisibleFaces(final SkyTessellator tessellator, final PlanetPlacement placement, final double half,
                                                final PlanetOrientation orientation, final boolean textured,
                                                final float offsetU, final float offsetV, final PlanetSurfaceLayout.LayerUvMapper uvMapper,
                                                final float red, final float green, final float blue, final float alpha,
                                                final double minecraftDayFraction) {
        final double[] rotated = new double[3];
        for (int vertex = 0; vertex < CUBE_NIGHT_BLEND_MESH.vertexCount; vertex++) {
            final double localX = CUBE_NIGHT_BLEND_MESH.localX[vertex];
            final double localY = CUBE_NIGHT_BLEND_MESH.localY[vertex];
            final double localZ = CUBE_NIGHT_BLEND_MESH.localZ[vertex];
            final float vertexAlpha = alpha * dayHemisphereAlpha(CUBE_NIGHT_BLEND_MESH.directionX[vertex], CUBE_NIGHT_BLEND_MESH.directionY[vertex], CUBE_NIGHT_BLEND_MESH.directionZ[vertex], minecraftDayFraction);
            orientation.transformUnitCorner(localX, localY, localZ, rotated);
            final double x = placement.centerX + rotated[0] * half;
            final double y = placement.centerY + rotated[1] * half;
            final double z = placement.centerZ + rotated[2] * half;
            emitCycleVertex(tessellator, x, y, z, textured, offsetU, offsetV, uvMapper,
                CUBE_NIGHT_BLEND_MESH.faceIndex[vertex], CUBE_NIGHT_BLEND_MESH.faceU[vertex], CUBE_NIGHT_BLEND_MESH.faceV[vertex],
                red, green, blue, vertexAlpha);
        }
    }

    /**
     * Emits one vertex with its own colour, unlike emitMappedVertex, which uses the static layer
     * colour. Without a texture or without a mapper only the position is written.
     */
    private static void emitCycleVertex(final SkyTessellator tessellator, final double x, final double y, final double z,
                                        final boolean textured, final float offsetU, final float offsetV,
                                        final PlanetSurfaceLayout.LayerUvMapper uvMapper,
                                        final int faceIndex, final float faceU, final float faceV,
                                        final float red, final float green, final float blue, final float alpha) {
        tessellator.setColorRGBA_F(red, green, blue, alpha);
        if (textured && uvMapper != null) {
            uvMapper.map(faceIndex, faceU, faceV, UV_SCRATCH);
            // Cubemap coordinates are taken as given, so scroll offsets apply only to the other
            // layouts.
            if (uvMapper.isCubemap()) {
                tessellator.addVertexWithUV(x, y, z, UV_SCRATCH[0], UV_SCRATCH[1]);
            } else {
                tessellator.addVertexWithUV(x, y, z, UV_SCRATCH[0] + offsetU, UV_SCRATCH[1] + offsetV);
            }
        } else {
            tessellator.addVertex(x, y, z);
        }
    }

    /**
     * Pre-built sphere meshes by subdivision; each holds 6 × n² × 4 vertices, so n = 2 gives 96, n
     * = 10 gives 2400 and n = 28 gives 18816.
     */
    private static final SphereMesh SPHERE_MESH_TINY = new SphereMesh(2);
    private static final SphereMesh SPHERE_MESH_LOW = new SphereMesh(3);
    private static final SphereMesh SPHERE_MESH_MEDIUM_LOW = new SphereMesh(4);
    private static final SphereMesh SPHERE_MESH_MEDIUM = new SphereMesh(5);
    private static final SphereMesh SPHERE_MESH_HIGH = new SphereMesh(6);
    private static final SphereMesh SPHERE_MESH_VERY_HIGH = new SphereMesh(8);
    private static final SphereMesh SPHERE_MESH_ULTRA = new SphereMesh(10);
    private static final SphereMesh SPHERE_MESH_NIGHT_BLEND = new SphereMesh(28);
    /**
     * 24 subdivisions give 6 × 576 × 4 = 13824 vertices for the cube night and day masks.
     */
    private static final CubeNightBlendMesh CUBE_NIGHT_BLEND_MESH = new CubeNightBlendMesh(24);

    // Picks the sphere tessellation level from the configured quality and, when LOD is on, the on-screen radius.
    private static SphereMesh selectSphereMesh(final double radius, final boolean closestPlanet) {
        // The closest planet always gets the finest LOD mesh, whatever the settings.
        if (closestPlanet) {
            return SPHERE_MESH_ULTRA;
        }
        final int quality = WarpDriveAddonConfig.sphereLodQuality;
        // With LOD off only the quality setting counts: 0 or less gives 5 subdivisions, 2 or more
        // gives 10, and 1 gives 8.
        if (!WarpDriveAddonConfig.sphereLodEnabled) {
            if (quality <= 0) {
                return SPHERE_MESH_MEDIUM;
            }
            if (quality >= 2) {
                return SPHERE_MESH_ULTRA;
            }
            return SPHERE_MESH_VERY_HIGH;
        }
        // With LOD on, radius picks the level; low quality tops out at 5 subdivisions.
        if (quality <= 0) {
            if (radius < 4.0D) {
                return SPHERE_MESH_TINY;
            }
            if (radius < 11.0D) {
                return SPHERE_MESH_LOW;
            }
            return SPHERE_MESH_MEDIUM;
        }
        // High quality with LOD. Example: radius 10 is not under 3 or 8 but is under 18, so it
        // gets 6 subdivisions.
        if (quality >= 2) {
            if (radius < 3.0D) {
                return SPHERE_MESH_LOW;
            }
            if (radius < 8.0D) {
                return SPHERE_MESH_MEDIUM_LOW;
            }
            if (radius < 18.0D) {
                return SPHERE_MESH_HIGH;
            }
            return SPHERE_MESH_ULTRA;
        }
        // Middle quality with LOD, from 2 subdivisions under radius 3 up to 6 at 18 and above.
        if (radius < 3.0D) {
            return SPHERE_MESH_TINY;
        }
        if (radius < 8.0D) {
            return SPHERE_MESH_LOW;
        }
        if (radius < 18.0D) {
            return SPHERE_MESH_MEDIUM_LOW;
        }
        return SPHERE_MESH_HIGH;
    }

    /**
     * Grid of quads covering each cube face, storing for every vertex its face, face UV, point on
     * the cube surface and the normalised direction used for lighting alpha.
     */
    private static final class CubeNightBlendMesh {
        final int vertexCount;
        final int[] faceIndex;
        final float[] faceU;
        final float[] faceV;
        final double[] localX;
        final double[] localY;
        final double[] localZ;
        final double[] directionX;
        final double[] directionY;
        final double[] directionZ;

        CubeNightBlendMesh(final int subdivisions) {
            // At least two subdivisions per face are kept whatever is passed in.
            final int safeSubdivisions = Math.max(2, subdivisions);
            // Six faces, n² cells each, four corners per cell; the loops below fill exactly this
            // many entries.
            this.vertexCount = 6 * safeSubdivisions * safeSubdivisions * 4;
            this.faceIndex = new int[this.vertexCount];
            this.faceU = new float[this.vertexCount];
            this.faceV = new float[this.vertexCount];
            this.localX = new double[this.vertexCount];
            this.localY = new double[this.vertexCount];
            this.localZ = new double[this.vertexCount];
            this.directionX = new double[this.vertexCount];
            this.directionY = new double[this.vertexCount];
            this.directionZ = new double[this.vertexCount];
            int index = 0;
            for (int face = 0; face < 6; face++) {
                for (int gridV = 0; gridV < safeSubdivisions; gridV++) {
                    final float v0 = (float) gridV / (float) safeSubdivisions;
                    final float v1 = (float) (gridV + 1) / (float) safeSubdivisions;
                    for (int gridU = 0; gridU < safeSubdivisions; gridU++) {
                        final float u0 = (float) gridU / (float) safeSubdivisions;
                        final float u1 = (float) (gridU + 1) / (float) safeSubdivisions;
                        // Corners go (u0,v0), (u1,v0), (u1,v1), (u0,v1), the same winding and UV
                        // order skyFace uses, so culling and textures match the flat cube.
                        index = writeVertex(index, face, u0, v0);
                        index = writeVertex(index, face, u1, v0);
                        index = writeVertex(index, face, u1, v1);
                        index = writeVertex(index, face, u0, v1);
                    }
                }
            }
        }

        /**
         * Maps a face UV in [0, 1] onto the matching cube face in [-1, 1]; each layout gives the
         * same corners as drawCubeFaces, for example face 4 at u = 0, v = 0 gives (1, -1, 1).
         */
        private int writeVertex(final int index, final int face, final float u, final float v) {
            double x;
            double y;
            double z;
            switch (face) {
                case 0: // front: +Z
                    x = -1.0D + 2.0D * u;
                    y = -1.0D + 2.0D * v;
                    z = 1.0D;
                    break;
                case 1: // back: -Z
                    x = 1.0D - 2.0D * u;
                    y = -1.0D + 2.0D * v;
                    z = -1.0D;
                    break;
                case 2: // top: +Y
                    x = -1.0D + 2.0D * u;
                    y = 1.0D;
                    z = 1.0D - 2.0D * v;
                    break;
                case 3: // bottom: -Y
                    x = -1.0D + 2.0D * u;
                    y = -1.0D;
                    z = -1.0D + 2.0D * v;
                    break;
                case 4: // right: +X
                    x = 1.0D;
                    y = -1.0D + 2.0D * v;
                    z = 1.0D - 2.0D * u;
                    break;
                case 5: // left: -X
                    x = -1.0D;
                    y = -1.0D + 2.0D * v;
                    z = -1.0D + 2.0D * u;
                    break;
                default:
                    x = 0.0D;
                    y = 0.0D;
                    z = 0.0D;
                    break;
            }
            final double length = Math.sqrt(x * x + y * y + z * z);
            // A zero-length point yields a zero direction instead of a division by zero.
            final double inverseLength = length <= 0.0D ? 0.0D : 1.0D / length;
            this.faceIndex[index] = face;
            this.faceU[index] = u;
            this.faceV[index] = v;
            this.localX[index] = x;
            this.localY[index] = y;
            this.localZ[index] = z;
            this.directionX[index] = x * inverseLength;
            this.directionY[index] = y * inverseLength;
            this.directionZ[index] = z * inverseLength;
            return index + 1;
        }
    }

    /**
     * The same face grid as CubeNightBlendMesh but pushed out onto the unit sphere; keeping face
     * index and face UV lets the same UV mappers texture both cube and sphere.
     */
    private static final class SphereMesh {
        final int vertexCount;
        final int[] faceIndex;
        final float[] faceU;
        final float[] faceV;
        final double[] unitX;
        final double[] unitY;
        final double[] unitZ;

        SphereMesh(final int subdivisions) {
            final int safeSubdivisions = Math.max(2, subdivisions);
            this.vertexCount = 6 * safeSubdivisions * safeSubdivisions * 4;
            this.faceIndex = new int[this.vertexCount];
            this.faceU = new float[this.vertexCount];
            this.faceV = new float[this.vertexCount];
            this.unitX = new double[this.vertexCount];
            this.unitY = new double[this.vertexCount];
            this.unitZ = new double[this.vertexCount];
            int index = 0;
            for (int face = 0; face < 6; face++) {
                for (int gridV = 0; gridV < safeSubdivisions; gridV++) {
                    final float v0 = (float) gridV / (float) safeSubdivisions;
                    final float v1 = (float) (gridV + 1) / (float) safeSubdivisions;
                    for (int gridU = 0; gridU < safeSubdivisions; gridU++) {
                        final float u0 = (float) gridU / (float) safeSubdivisions;
                        final float u1 = (float) (gridU + 1) / (float) safeSubdivisions;
                        index = writeVertex(index, face, u0, v0);
                        index = writeVertex(index, face, u1, v0);
                        index = writeVertex(index, face, u1, v1);
                        index = writeVertex(index, face, u0, v1);
                    }
                }
            }
        }

        private int writeVertex(final int index, final int face, final float u, final float v) {
            double localX;
            double localY;
            double localZ;
            switch (face) {
                case 0: // front: +Z
                    localX = -1.0D + 2.0D * u;
                    localY = -1.0D + 2.0D * v;
                    localZ = 1.0D;
                    break;
                case 1: // back: -Z
                    localX = 1.0D - 2.0D * u;
                    localY = -1.0D + 2.0D * v;
                    localZ = -1.0D;
                    break;
                case 2: // top: +Y
                    localX = -1.0D + 2.0D * u;
                    localY = 1.0D;
                    localZ = 1.0D - 2.0D * v;
                    break;
                case 3: // bottom: -Y
                    localX = -1.0D + 2.0D * u;
                    localY = -1.0D;
                    localZ = -1.0D + 2.0D * v;
                    break;
                case 4: // right: +X
                    localX = 1.0D;
                    localY = -1.0D + 2.0D * v;
                    localZ = 1.0D - 2.0D * u;
                    break;
                case 5: // left: -X
                    localX = -1.0D;
                    localY = -1.0D + 2.0D * v;
                    localZ = -1.0D + 2.0D * u;
                    break;
                default:
                    localX = 0.0D;
                    localY = 0.0D;
                    localZ = 0.0D;
                    break;
            }
            // For faces 0–5 one coordinate is always ±1, so the length is at least 1.
            final double inverseLength = 1.0D / Math.sqrt(localX * localX + localY * localY + localZ * localZ);
            this.faceIndex[index] = face;
            this.faceU[index] = u;
            this.faceV[index] = v;
            this.unitX[index] = localX * inverseLength;
            this.unitY[index] = localY * inverseLength;
            this.unitZ[index] = localZ * inverseLength;
            return index + 1;
        }
    }

    /**
     * Scales the LOD mesh's unit directions by the radius after rotating them and adds the
     * placement centre.
     */
    private static void drawSphereSurface(final SkyTessellator tessellator, final PlanetPlacement placement, final double radius,
                                          final PlanetOrientation orientation, final boolean textured,
                                          final float offsetU, final float offsetV, final PlanetSurfaceLayout surfaceLayout,
                                          final PlanetSurfaceLayout.LayerUvMapper uvMapper, final boolean closestPlanet) {
        final SphereMesh mesh = selectSphereMesh(radius, closestPlanet);
        final double[] rotated = new double[3];
        for (int vertex = 0; vertex < mesh.vertexCount; vertex++) {
            orientation.transformUnitCorner(mesh.unitX[vertex], mesh.unitY[vertex], mesh.unitZ[vertex], rotated);
            final double x = placement.centerX + rotated[0] * radius;
            final double y = placement.centerY + rotated[1] * radius;
            final double z = placement.centerZ + rotated[2] * radius;
            emitMappedVertex(tessellator, x, y, z, textured, offsetU, offsetV, surfaceLayout, uvMapper, mesh.faceIndex[vertex], mesh.faceU[vertex], mesh.faceV[vertex]);
        }
    }

    /**
     * Emits the six cube faces as single quads with face indices 0–5; the corner layouts match the
     * grid meshes.
     */
    private static void drawCubeFaces(final SkyTessellator tessellator, final PlanetPlacement placement, final double half,
                                      final PlanetOrientation orientation, final boolean textured,
                                      final float offsetU, final float offsetV, final PlanetSurfaceLayout surfaceLayout,
                                      final PlanetSurfaceLayout.LayerUvMapper uvMapper) {
        // front (+Z)
        skyFace(tessellator, placement, half, orientation, textured, offsetU, offsetV, surfaceLayout, uvMapper, 0, -1.0D, -1.0D, 1.0D, 1.0D, -1.0D, 1.0D, 1.0D, 1.0D, 1.0D, -1.0D, 1.0D, 1.0D);
        // back (-Z)
        skyFace(tessellator, placement, half, orientation, textured, offsetU, offsetV, surfaceLayout, uvMapper, 1, 1.0D, -1.0D, -1.0D, -1.0D, -1.0D, -1.0D, -1.0D, 1.0D, -1.0D, 1.0D, 1.0D, -1.0D);
        // top (+Y)
        skyFace(tessellator, placement, half, orientation, textured, offsetU, offsetV, surfaceLayout, uvMapper, 2, -1.0D, 1.0D, 1.0D, 1.0D, 1.0D, 1.0D, 1.0D, 1.0D, -1.0D, -1.0D, 1.0D, -1.0D);
        // bottom (-Y)
        skyFace(tessellator, placement, half, orientation, textured, offsetU, offsetV, surfaceLayout, uvMapper, 3, -1.0D, -1.0D, -1.0D, 1.0D, -1.0D, -1.0D, 1.0D, -1.0D, 1.0D, -1.0D, -1.0D, 1.0D);
        // right (+X)
        skyFace(tessellator, placement, half, orientation, textured, offsetU, offsetV, surfaceLayout, uvMapper, 4, 1.0D, -1.0D, 1.0D, 1.0D, -1.0D, -1.0D, 1.0D, 1.0D, -1.0D, 1.0D, 1.0D, 1.0D);
        // left (-X)
        skyFace(tessellator, placement, half, orientation, textured, offsetU, offsetV, surfaceLayout, uvMapper, 5, -1.0D, -1.0D, -1.0D, -1.0D, -1.0D, 1.0D, -1.0D, 1.0D, 1.0D, -1.0D, 1.0D, -1.0D);
    }

    /**
     * Emits one face as four corners with face UVs (0,0), (1,0), (1,1), (0,1) in the order given.
     */
    private static void skyFace(final SkyTessellator tessellator, final PlanetPlacement placement, final double half,
                                 final PlanetOrientation orientation, final boolean textured,
                                 final float offsetU, final float offsetV, final PlanetSurfaceLayout surfaceLayout,
                                 final PlanetSurfaceLayout.LayerUvMapper uvMapper, final int faceIndex,
                                 final double lx0, final double ly0, final double lz0,
                                 final double lx1, final double ly1, final double lz1,
                                 final double lx2, final double ly2, final double lz2,
                                 final double lx3, final double ly3, final double lz3) {
        skyCorner(tessellator, placement, half, orientation, textured, offsetU, offsetV, surfaceLayout, uvMapper, faceIndex, lx0, ly0, lz0, 0.0F, 0.0F);
        skyCorner(tessellator, placement, half, orientation, textured, offsetU, offsetV, surfaceLayout, uvMapper, faceIndex, lx1, ly1, lz1, 1.0F, 0.0F);
        skyCorner(tessellator, placement, half, orientation, textured, offsetU, offsetV, surfaceLayout, uvMapper, faceIndex, lx2, ly2, lz2, 1.0F, 1.0F);
        skyCorner(tessellator, placement, half, orientation, textured, offsetU, offsetV, surfaceLayout, uvMapper, faceIndex, lx3, ly3, lz3, 0.0F, 1.0F);
    }

    /**
     * One output buffer reused by every UV mapping; each caller reads both values right after map
     * fills them.
     */
    private static final float[] UV_SCRATCH = new float[2];

    /**
     * Current layer colour, set by renderPlanet for each layer and read for every vertex by
     * emitMappedVertex.
     */
    private static float layerRed = 1.0F;
    private static float layerGreen = 1.0F;
    private static float layerBlue = 1.0F;
    private static float layerAlpha = 1.0F;

    private static void skyCorner(final SkyTessellator tessellator, final PlanetPlacement placement, final double half,
                                   final PlanetOrientation orientation, final boolean textured,
                                   final float offsetU, final float offsetV, final PlanetSurfaceLayout surfaceLayout,
                                   final PlanetSurfaceLayout.LayerUvMapper uvMapper, final int faceIndex,
                                   final double lx, final double ly, final double lz,
                                   final float faceU, final float faceV) {
        // Rotates the corner about the planet's centre, scales it by half and moves it to the
        // placement.
        final double[] rotated = new double[3];
        orientation.transformUnitCorner(lx, ly, lz, rotated);
        final double x = placement.centerX + rotated[0] * half;
        final double y = placement.centerY + rotated[1] * half;
        final double z = placement.centerZ + rotated[2] * half;
        emitMappedVertex(tessellator, x, y, z, textured, offsetU, offsetV, surfaceLayout, uvMapper, faceIndex, faceU, faceV);
    }

    /**
     * Emits one vertex in the current layer colour. When textured is true uvMapper must be set,
     * which renderPlanet ensures by building a mapper for every textured layer.
     */
    private static void emitMappedVertex(final SkyTessellator tessellator, final double x, final double y, final double z,
                                         final boolean textured, final float offsetU, final float offsetV,
                                         final PlanetSurfaceLayout surfaceLayout, final PlanetSurfaceLayout.LayerUvMapper uvMapper,
                                         final int faceIndex, final float faceU, final float faceV) {
        tessellator.setColorRGBA_F(layerRed, layerGreen, layerBlue, layerAlpha);
        if (textured) {
            uvMapper.map(faceIndex, faceU, faceV, UV_SCRATCH);
            if (uvMapper.isCubemap()) {
                // Cube face sampling: absolute 0..1 texture coordinates.
                tessellator.addVertexWithUV(x, y, z, UV_SCRATCH[0], UV_SCRATCH[1]);
            } else {
                // Other layouts add the scroll offset on top of the mapped UV; for example a
                // mapped u of 0.25 with offset 0.5 gives 0.75.
                tessellator.addVertexWithUV(x, y, z, UV_SCRATCH[0] + offsetU, UV_SCRATCH[1] + offsetV);
            }
        } else {
            tessellator.addVertex(x, y, z);
        }
    }

    /**
     * Pairs a child object with the placement computed for it this frame; the render pass sorts by
     * it and reads both fields.
     */
    private static final class PlanetDrawTask implements Comparable<PlanetDrawTask> {
        final CelestialObject celestialObject;
        final PlanetPlacement placement;

        PlanetDrawTask(final CelestialObject celestialObject, final PlanetPlacement placement) {
            this.celestialObject = celestialObject;
            this.placement = placement;
        }

        @Override
        public int compareTo(final PlanetDrawTask other) {
            // Arguments are swapped so larger renderRange sorts first; a task at 500 comes before
            // one at 100.
            return Double.compare(other.placement.renderRange, this.placement.renderRange);
        }
    }
}
