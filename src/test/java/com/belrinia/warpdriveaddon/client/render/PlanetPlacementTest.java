package com.belrinia.warpdriveaddon.client.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cr0s.warpdrive.data.CelestialObject;
import cr0s.warpdrive.data.Vector3;

import org.junit.Test;

public class PlanetPlacementTest {
    // Centred at 0, 0 with a border of 1000.
    private static final CelestialObject PLANET = new CelestialObject("planet", null, 3, 0, 0, 1000, 1000, 0, 0);

    @Test
    public void sizeAndPositionFollowTheDistanceBands() {
        final PlanetPlacement far = PlanetPlacement.compute(PLANET, new Vector3(5000, 64, 0));
        // 5000 − 1000 = 4000 to the border.
        assertEquals(4000, far.distanceToBorder, 1.0E-9);
        // Far away: size 1 at range 115.
        assertEquals(1.0, far.renderSize, 1.0E-9);
        assertEquals(115.0, far.renderRange, 1.0E-9);

        // 320 from the border: halfway through the approaching band.
        assertEquals(13.75, PlanetPlacement.compute(PLANET, new Vector3(1320, 64, 0)).renderSize, 1.0E-9);

        // Inside the border: the planet fills the view below, shifted by the player's offset.
        final PlanetPlacement orbit = PlanetPlacement.compute(PLANET, new Vector3(500, 64, 0));
        // Inside the border: size 50, 92.5 below, and shifted −25 on X for the player's 500
        // offset.
        assertEquals(50.0, orbit.renderSize, 1.0E-9);
        assertEquals(-92.5, orbit.centerY, 1.0E-9);
        assertEquals(-25.0, orbit.centerX, 1.0E-9);
    }

    @Test
    public void aBorderUnderOneBlockIsNotPlaced() {
        // A Z border of 0, under one block, yields no placement.
        assertNull(PlanetPlacement.compute(new CelestialObject("dot", null, 3, 0, 0, 1000, 0, 0, 0), new Vector3(5000, 64, 0)));
    }
}
