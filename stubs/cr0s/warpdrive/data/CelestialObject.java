// Stand-in (working) for WarpDrive's celestial object: a region of a dimension, placed in its parent, with its render layers.
package cr0s.warpdrive.data;

import java.util.LinkedHashSet;

import net.minecraft.util.ResourceLocation;

public class CelestialObject {
    public String id;
    public String parentId;
    public int dimensionId;
    public int dimensionCenterX;
    public int dimensionCenterZ;
    public int borderRadiusX;
    public int borderRadiusZ;
    /** Where this object's centre lies in its parent. */
    public int parentCenterX;
    public int parentCenterZ;
    public float opacityCelestialObjects;
    public LinkedHashSet<RenderData> setRenderData = new LinkedHashSet<>();

    public CelestialObject(String id, String parentId, int dimensionId, int dimensionCenterX, int dimensionCenterZ,
                           int borderRadiusX, int borderRadiusZ, int parentCenterX, int parentCenterZ) {
        this.id = id;
        this.parentId = parentId;
        this.dimensionId = dimensionId;
        this.dimensionCenterX = dimensionCenterX;
        this.dimensionCenterZ = dimensionCenterZ;
        this.borderRadiusX = borderRadiusX;
        this.borderRadiusZ = borderRadiusZ;
        this.parentCenterX = parentCenterX;
        this.parentCenterZ = parentCenterZ;
    }

    public static class RenderData {
        public float red;
        public float green;
        public float blue;
        public float alpha;
        /** "domain:path" of the texture, null for an untextured layer. */
        public String texture;
        public ResourceLocation resourceLocation;
        public double periodU;
        public double periodV;
        public boolean isAdditive;

        public RenderData(float red, float green, float blue, float alpha, String texture,
                          double periodU, double periodV, boolean isAdditive) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
            this.texture = texture;
            this.periodU = periodU;
            this.periodV = periodV;
            this.isAdditive = isAdditive;
            if (texture != null) {
                final int colon = texture.indexOf(':');
                resourceLocation = colon < 0 ? new ResourceLocation("minecraft", texture)
                        : new ResourceLocation(texture.substring(0, colon), texture.substring(colon + 1));
            }
        }
    }
}
