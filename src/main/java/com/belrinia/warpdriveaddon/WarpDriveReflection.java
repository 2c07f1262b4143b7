/*
 * Binds to WarpDrive internals by name at run time, so the addon can read celestial objects,
 * coordinates and render layers, and call the cached star renderer, without linking to those
 * classes. init resolves every class, method and field once and records in available whether all
 * of them were found. Each accessor that depends on them checks that flag first and turns any
 * failure into null, an empty array or no action. readPlanet and readLayer copy a celestial object
 * and its render data into the plain PlanetInfo and PlanetLayer holders, so callers never touch
 * the reflected objects themselves.
 */
package com.belrinia.warpdriveaddon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Loader;

public final class WarpDriveReflection {
    private static boolean initialized;
    /**
     * True only after every lookup in init has succeeded; while it is false, all accessors except
     * isWarpDriveLoaded and isWarpDriveWorldProvider return their defaults.
     */
    private static boolean available;

    private static Class<?> celestialObjectClass;
    private static Class<?> renderDataClass;
    private static Class<?> vector3Class;

    private static Method celestialManagerGet;
    private static Method celestialManagerGetRenderStack;
    private static Method starMapGetUniversalCoordinates;
    private static Method renderSpaceSkyGetInstance;
    private static Method renderSpaceSkyRenderStars;

    private static Field celestialParentId;
    private static Field celestialId;
    private static Field celestialDimensionId;
    private static Field celestialCenterX;
    private static Field celestialCenterZ;
    private static Field celestialBorderRadiusX;
    private static Field celestialBorderRadiusZ;
    private static Field celestialOpacity;
    private static Field celestialRenderDataSet;

    private static Field renderDataRed;
    private static Field renderDataGreen;
    private static Field renderDataBlue;
    private static Field renderDataAlpha;
    private static Field renderDataTexture;
    private static Field renderDataResourceLocation;
    private static Field renderDataPeriodU;
    private static Field renderDataPeriodV;
    private static Field renderDataAdditive;

    private static Field vector3X;
    private static Field vector3Y;
    private static Field vector3Z;

    private WarpDriveReflection() {
    }

    public static boolean isWarpDriveLoaded() {
        return Loader.isModLoaded("warpdrive");
    }

    public static void init() {
        // initialized is set on the first call whether or not the lookups succeed, so later calls
        // return at once and a failed lookup is never retried.
        if (initialized) {
            return;
        }
        initialized = true;
        if (!isWarpDriveLoaded()) {
            available = false;
            return;
        }
        // One missing class, method or field throws and lands in the catch, leaving available
        // false even when earlier handles were already stored; those handles then go unused,
        // because every accessor checks available.
        try {
            celestialObjectClass = Class.forName("cr0s.warpdrive.data.CelestialObject");
            renderDataClass = Class.forName("cr0s.warpdrive.data.CelestialObject$RenderData");
            vector3Class = Class.forName("cr0s.warpdrive.data.Vector3");

            Class<?> managerClass = Class.forName("cr0s.warpdrive.data.CelestialObjectManager");
            celestialManagerGet = managerClass.getMethod("get", World.class, int.class, int.class);
            celestialManagerGetRenderStack = managerClass.getMethod("getRenderStack");

            Class<?> starMapClass = Class.forName("cr0s.warpdrive.data.GlobalRegionManager");
            starMapGetUniversalCoordinates = starMapClass.getMethod("getUniversalCoordinates", celestialObjectClass, double.class, double.class, double.class);

            Class<?> skyClass = Class.forName("cr0s.warpdrive.render.RenderSpaceSky");
            renderSpaceSkyGetInstance = skyClass.getMethod("getInstance");
            // Unlike getMethod, getDeclaredMethod finds methods of any access declared on
            // RenderSpaceSky itself, and setAccessible lets invoke call it even if it is not
            // public.
            renderSpaceSkyRenderStars = skyClass.getDeclaredMethod("renderStars_cached", float.class);
            renderSpaceSkyRenderStars.setAccessible(true);

            celestialParentId = celestialObjectClass.getField("parentId");
            celestialId = celestialObjectClass.getField("id");
            celestialDimensionId = celestialObjectClass.getField("dimensionId");
            celestialCenterX = celestialObjectClass.getField("dimensionCenterX");
            celestialCenterZ = celestialObjectClass.getField("dimensionCenterZ");
            celestialBorderRadiusX = celestialObjectClass.getField("borderRadiusX");
            celestialBorderRadiusZ = celestialObjectClass.getField("borderRadiusZ");
            celestialOpacity = celestialObjectClass.getField("opacityCelestialObjects");
            celestialRenderDataSet = celestialObjectClass.getField("setRenderData");

            renderDataRed = renderDataClass.getField("red");
            renderDataGreen = renderDataClass.getField("green");
            renderDataBlue = renderDataClass.getField("blue");
            renderDataAlpha = renderDataClass.getField("alpha");
            renderDataTexture = renderDataClass.getField("texture");
            renderDataResourceLocation = renderDataClass.getField("resourceLocation");
            renderDataPeriodU = renderDataClass.getField("periodU");
            renderDataPeriodV = renderDataClass.getField("periodV");
            renderDataAdditive = renderDataClass.getField("isAdditive");

            vector3X = vector3Class.getField("x");
            vector3Y = vector3Class.getField("y");
            vector3Z = vector3Class.getField("z");

            available = true;
        } catch (Throwable t) {
            available = false;
        }
    }

    public static boolean isAvailable() {
        return available;
    }

    public static Object getCelestialObject(World world, int x, int z) {
        if (!available) {
            return null;
        }
        try {
            // Invoked with a null receiver, so it only works as a static method; x and z are boxed
            // to match the int parameters. Any reflective failure, including an exception thrown
            // inside WarpDrive, returns null.
            return celestialManagerGet.invoke(null, world, x, z);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Object[] getRenderStack() {
        if (!available) {
            return new Object[0];
        }
        try {
            // The cast expects an Object array; any other return type throws ClassCastException,
            // which the catch turns into an empty array.
            return (Object[]) celestialManagerGetRenderStack.invoke(null);
        } catch (Throwable t) {
            return new Object[0];
        }
    }

    public static Vec3d getUniversalCoordinates(Object celestialObject, double x, double y, double z) {
        if (!available || celestialObject == null) {
            return null;
        }
        try {
            Object vector = starMapGetUniversalCoordinates.invoke(null, celestialObject, x, y, z);
            if (vector == null) {
                return null;
            }
            // The vector's three doubles are copied into the addon's own Vec3d, so callers need no
            // reflection; a null vector from WarpDrive stays null.
            return new Vec3d(vector3X.getDouble(vector), vector3Y.getDouble(vector), vector3Z.getDouble(vector));
        } catch (Throwable t) {
            return null;
        }
    }

    public static void renderStarsCached(float brightness) {
        if (!available) {
            return;
        }
        try {
            // The singleton is fetched on every call instead of being cached, so whatever
            // getInstance returns at that moment receives the call.
            Object sky = renderSpaceSkyGetInstance.invoke(null);
            renderSpaceSkyRenderStars.invoke(sky, brightness);
        } catch (Throwable ignored) {
        }
    }

    public static boolean isWarpDriveWorldProvider(World world) {
        // This check uses only the provider's class name prefix and does not depend on available,
        // so it still answers after a failed init; a null world or provider gives false.
        if (world == null || world.field_73011_w == null) {
            return false;
        }
        String name = world.field_73011_w.getClass().getName();
        return name.startsWith("cr0s.warpdrive.world.");
    }

    public static PlanetInfo readPlanet(Object celestialObject) {
        if (!available || celestialObject == null) {
            return null;
        }
        try {
            // Any exception while reading, including one from a single layer, discards the partial
            // info and returns null for the whole planet.
            PlanetInfo info = new PlanetInfo();
            info.parentId = (String) celestialParentId.get(celestialObject);
            info.id = (String) celestialId.get(celestialObject);
            info.dimensionId = celestialDimensionId.getInt(celestialObject);
            info.centerX = celestialCenterX.getInt(celestialObject);
            info.centerZ = celestialCenterZ.getInt(celestialObject);
            info.borderRadiusX = celestialBorderRadiusX.getInt(celestialObject);
            info.borderRadiusZ = celestialBorderRadiusZ.getInt(celestialObject);
            info.opacity = celestialOpacity.getFloat(celestialObject);
            // Layers keep the set's iteration order, which for a LinkedHashSet is insertion order;
            // a null set leaves the layer list empty.
            LinkedHashSet<Object> layers = (LinkedHashSet<Object>) celestialRenderDataSet.get(celestialObject);
            if (layers != null) {
                for (Object layer : layers) {
                    info.layers.add(readLayer(layer));
                }
            }
            return info;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * IllegalAccessException and any other exception reach readPlanet's catch; texture and
     * resourceLocation are copied by reference, not duplicated.
     */
    private static PlanetLayer readLayer(Object layer) throws IllegalAccessException {
        PlanetLayer planetLayer = new PlanetLayer();
        planetLayer.red = renderDataRed.getFloat(layer);
        planetLayer.green = renderDataGreen.getFloat(layer);
        planetLayer.blue = renderDataBlue.getFloat(layer);
        planetLayer.alpha = renderDataAlpha.getFloat(layer);
        planetLayer.texture = (String) renderDataTexture.get(layer);
        planetLayer.resourceLocation = (ResourceLocation) renderDataResourceLocation.get(layer);
        planetLayer.periodU = renderDataPeriodU.getDouble(layer);
        planetLayer.periodV = renderDataPeriodV.getDouble(layer);
        planetLayer.additive = renderDataAdditive.getBoolean(layer);
        return planetLayer;
    }

    /**
     * Immutable holder for the converted result of getUniversalCoordinates.
     */
    public static final class Vec3d {
        public final double x;
        public final double y;
        public final double z;

        public Vec3d(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    /**
     * Mutable snapshot filled by readPlanet; the layers reference is final, but entries are added
     * to it after construction.
     */
    public static final class PlanetInfo {
        public String id;
        public String parentId;
        public int dimensionId;
        public int centerX;
        public int centerZ;
        public int borderRadiusX;
        public int borderRadiusZ;
        public float opacity;
        public final ArrayList<PlanetLayer> layers = new ArrayList<>();
    }

    /**
     * One render layer with its colour components, texture name and resource, U and V periods, and
     * additive flag, copied exactly as read.
     */
    public static final class PlanetLayer {
        public float red;
        public float green;
        public float blue;
        public float alpha;
        public String texture;
        public ResourceLocation resourceLocation;
        public double periodU;
        public double periodV;
        public boolean additive;
    }
}
