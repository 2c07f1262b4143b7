/*
 * Checks PlanetOrientation.forPlanet: the same id and time give the same transform, another id
 * gives another one, and a transformed corner keeps its length.
 */
package com.belrinia.warpdriveaddon.client.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cr0s.warpdrive.data.CelestialObject;

import java.util.Arrays;

import org.junit.Test;

public class PlanetOrientationTest {
    private static double[] turn(String id, double timeSeconds) {
        final double[] out = new double[3];
        // Dimension, centre and border are fixed, so only the id and the time vary between calls.
        PlanetOrientation.forPlanet(new CelestialObject(id, "space", 0, 10, 20, 1000, 1000, 0, 0), timeSeconds).transformUnitCorner(1, 2, 3, out);
        return out;
    }

    @Test
    public void samePlanetSameTiltAndTheRotationKeepsLengths() {
        final double[] earth = turn("earth", 100);
        assertArrayEquals(earth, turn("earth", 100), 0);
        // Mars at the same time must move the corner elsewhere, so the id changes the orientation.
        assertFalse(Arrays.equals(earth, turn("mars", 100)));
        // The corner 1, 2, 3 has length sqrt(1 + 4 + 9) = sqrt(14), which must stay the same to
        // within 1e-9.
        assertEquals(Math.sqrt(14), Math.sqrt(earth[0] * earth[0] + earth[1] * earth[1] + earth[2] * earth[2]), 1.0E-9);
    }
}
