// Stand-in (working) for WarpDrive's region manager: coordinates in the one frame shared by all dimensions.
package cr0s.warpdrive.data;

public class GlobalRegionManager {
    public static Vector3 getUniversalCoordinates(CelestialObject celestialObject, double x, double y, double z) {
        if (celestialObject == null) {
            return null;
        }
        double universalX = x;
        double universalZ = z;
        // From the dimension's centre to the object's centre in its parent, then up through each parent.
        for (CelestialObject current = celestialObject; current != null; current = parentOf(current)) {
            universalX += current.parentCenterX - current.dimensionCenterX;
            universalZ += current.parentCenterZ - current.dimensionCenterZ;
        }
        return new Vector3(universalX, y, universalZ);
    }

    private static CelestialObject parentOf(CelestialObject celestialObject) {
        for (CelestialObject candidate : CelestialObjectManager.getRenderStack()) {
            if (candidate.id.equals(celestialObject.parentId)) {
                return candidate;
            }
        }
        return null;
    }
}
