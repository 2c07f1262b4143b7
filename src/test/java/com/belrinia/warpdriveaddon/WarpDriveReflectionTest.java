/*
 * Checks that WarpDriveReflection copies WarpDrive's data field for field: a planet's identity and
 * layers, universal coordinates, the render stack, and the object found for a world position.
 */
package com.belrinia.warpdriveaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cr0s.warpdrive.data.CelestialObject;

import net.minecraft.client.multiplayer.WorldClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WarpDriveReflectionTest {
    @Rule
    public final TemporaryFolder gameDir = new TemporaryFolder();

    @Test
    public void answersAsWarpDriveDoes() throws Exception {
        final WorldClient world = SkyScene.start(gameDir.getRoot());
        // Each field differs from the defaults of SkyScene.layer, so a wrongly copied field shows,
        // for example periodV -3 against 0.
        final CelestialObject.RenderData clouds = new CelestialObject.RenderData(0.9F, 0.8F, 0.7F, 0.5F,
                "warpdrive:textures/celestial/clouds.png", 40, -3, true);
        final CelestialObject earth = SkyScene.addPlanet("earth", 0, 2500, -700, SkyScene.layer("earth.png"), clouds);

        final WarpDriveReflection.PlanetInfo info = WarpDriveReflection.readPlanet(earth);
        // centerX and centerZ are the planet's own centre 0, 0, the fourth and fifth constructor
        // arguments, not its place 2500, -700 in space.
        assertEquals("earth space 0 1000 1000 0 0", info.id + " " + info.parentId + " " + info.dimensionId + " "
                + info.borderRadiusX + " " + info.borderRadiusZ + " " + info.centerX + " " + info.centerZ);
        assertEquals(2, info.layers.size());
        assertEquals("warpdrive:textures/celestial/earth.png", info.layers.get(0).texture);
        final WarpDriveReflection.PlanetLayer layer = info.layers.get(1);
        assertEquals("0.9 0.8 0.7 0.5 40.0 -3.0 true", layer.red + " " + layer.green + " " + layer.blue + " " + layer.alpha + " "
                + layer.periodU + " " + layer.periodV + " " + layer.additive);
        // The resource location is compared by equality, so the copy may hold its own object.
        assertEquals(clouds.resourceLocation, layer.resourceLocation);

        // The planet's place in space is added to the local position: 10 + 2500 = 2510, y stays
        // 64, and 20 + -700 = -680.
        final WarpDriveReflection.Vec3d universal = WarpDriveReflection.getUniversalCoordinates(earth, 10, 64, 20);
        assertEquals("2510.0 64.0 -680.0", universal.x + " " + universal.y + " " + universal.z);

        final Object[] renderStack = WarpDriveReflection.getRenderStack();
        // Two entries, space then earth, so earth is expected last.
        assertEquals(2, renderStack.length);
        assertSame(earth, renderStack[1]);
        // The object found for the space world at 0, 0 must be the same instance as the stack's
        // first entry.
        assertSame(renderStack[0], WarpDriveReflection.getCelestialObject(world, 0, 0));
        assertTrue(WarpDriveReflection.isAvailable());
    }
}
