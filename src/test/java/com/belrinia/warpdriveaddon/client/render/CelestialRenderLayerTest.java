/*
 * Tests how CelestialRenderLayer.classify sorts a planet layer into surface, cloud, atmosphere or
 * other from its texture name, alpha, periodV, additive flag and index, and how the result's
 * halfSize scales a base size.
 */
package com.belrinia.warpdriveaddon.client.render;

import static org.junit.Assert.assertEquals;

import cr0s.warpdrive.data.CelestialObject;

import org.junit.Test;

public class CelestialRenderLayerTest {
    private static CelestialObject.RenderData layer(String texture, float alpha, double periodV, boolean additive) {
        return new CelestialObject.RenderData(1.0F, 1.0F, 1.0F, alpha, texture, 0, periodV, additive);
    }

    /**
     * The third argument of classify is 0 here; in these tests only halfSize depends on it.
     */
    private static CelestialRenderLayer kind(CelestialObject.RenderData layer, int index) {
        return CelestialRenderLayer.classify(layer, index, 0).kind;
    }

    @Test
    public void classifiesEachKindOfLayer() {
        final CelestialObject.RenderData opaque = layer("rock.png", 0.9F, 0, false);
        // The same opaque textured layer is SURFACE at index 0 but OTHER at index 1.
        assertEquals(CelestialRenderLayer.SURFACE, kind(opaque, 0));
        assertEquals(CelestialRenderLayer.OTHER, kind(opaque, 1));
        // A texture name containing cloud in another case still makes a CLOUD, and so does a
        // nonzero periodV without the name.
        assertEquals(CelestialRenderLayer.CLOUD, kind(layer("Cloudy.png", 0.4F, 0, false), 1));
        assertEquals(CelestialRenderLayer.CLOUD, kind(layer("haze.png", 0.4F, 10, false), 1));
        // A layer with no texture is ATMOSPHERE even at index 0, where a textured opaque layer
        // would be SURFACE.
        assertEquals(CelestialRenderLayer.ATMOSPHERE, kind(layer(null, 1.0F, 0, false), 0));
        assertEquals(CelestialRenderLayer.ATMOSPHERE, kind(layer("glow.png", 1.0F, 0, true), 1));
        assertEquals(CelestialRenderLayer.ATMOSPHERE, kind(layer("haze.png", 0.5F, 0, false), 1));
        // NaN alpha gives OTHER where alpha 0.5 gave ATMOSPHERE, since every comparison with NaN
        // is false.
        assertEquals(CelestialRenderLayer.OTHER, kind(layer("haze.png", Float.NaN, 0, false), 1));
    }

    @Test
    public void halfSizeGrowsPerAtmosphereShellWithAFloorOfOne() {
        // With index 2 and third argument 3, a half-size of 100 becomes 104.3 for an untextured
        // layer and 102.8 for a cloud layer, while 0.5 for a surface layer is raised to the floor
        // of 1.
        assertEquals(104.3, CelestialRenderLayer.classify(layer(null, 1.0F, 0, false), 2, 3).halfSize(100), 1.0E-9);
        assertEquals(102.8, CelestialRenderLayer.classify(layer("cloud.png", 0.5F, 0, false), 2, 3).halfSize(100), 1.0E-9);
        assertEquals(1.0, CelestialRenderLayer.classify(layer("rock.png", 1.0F, 0, false), 0, 0).halfSize(0.5), 0);
    }
}
