// Stand-in (working) for WarpDrive's celestial object registry; the host adds the objects.
package cr0s.warpdrive.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.World;

public class CelestialObjectManager {
    private static final List<CelestialObject> CELESTIAL_OBJECTS = new ArrayList<>();

    public static void add(CelestialObject celestialObject) {
        CELESTIAL_OBJECTS.add(celestialObject);
    }

    /** The object of the world's dimension whose border box holds x, z. */
    public static CelestialObject get(World world, int x, int z) {
        for (CelestialObject celestialObject : CELESTIAL_OBJECTS) {
            if (celestialObject.dimensionId == world.field_73011_w.getDimension()
                    && Math.abs(x - celestialObject.dimensionCenterX) <= celestialObject.borderRadiusX
                    && Math.abs(z - celestialObject.dimensionCenterZ) <= celestialObject.borderRadiusZ) {
                return celestialObject;
            }
        }
        return null;
    }

    public static CelestialObject[] getRenderStack() {
        return CELESTIAL_OBJECTS.toArray(new CelestialObject[0]);
    }
}
