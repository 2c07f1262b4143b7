package com.belrinia.warpdriveaddon.client.render;

import cr0s.warpdrive.data.CelestialObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Per-instance planet orientation: a small random 3D tilt plus a slow spin,
 * expressed as a rotation matrix that is applied to the quad's corners.
 *
 * We model both:
 * <ul>
 *     <li>a different, stable randomized static tilt for every planet; and</li>
 *     <li>a continuous, very slow revolution about the planet's own axis.</li>
 * </ul>
 */
final class PlanetOrientation {

    /**
     * Static orientation derived from a per-planet seed, cached per seed and
     * reused every frame.
     */
    private static final class StaticOrientation {
        final double tiltXRad;
        final double tiltZRad;
        final double spinRadiansPerSecond;
        final double spinPhaseRad;

        StaticOrientation(double tiltXRad, double tiltZRad, double spinRadiansPerSecond, double spinPhaseRad) {
            this.tiltXRad = tiltXRad;
            this.tiltZRad = tiltZRad;
            this.spinRadiansPerSecond = spinRadiansPerSecond;
            this.spinPhaseRad = spinPhaseRad;
        }
    }

    /**
     * Plain HashMap with no locking or eviction, so it must only be touched from one thread and
     * grows by one entry per distinct seed.
     */
    private static final Map<Long, StaticOrientation> STATIC_ORIENTATION_CACHE = new HashMap<>();

    private final double m00;
    private final double m01;
    private final double m02;
    private final double m10;
    private final double m11;
    private final double m12;
    private final double m20;
    private final double m21;
    private final double m22;

    /**
     * Builds the 3x3 matrix combining spin, X tilt and Z tilt; the corners are transformed by
     * these nine entries in transformUnitCorner.
     */
    private PlanetOrientation(double tiltXRad, double tiltZRad, double spinRad) {
        final double cosSpin = Math.cos(spinRad);
        final double sinSpin = Math.sin(spinRad);
        final double cosTiltX = Math.cos(tiltXRad);
        final double sinTiltX = Math.sin(tiltXRad);
        final double cosTiltZ = Math.cos(tiltZRad);
        final double sinTiltZ = Math.sin(tiltZRad);

        m00 = cosTiltZ * cosSpin + sinTiltZ * sinTiltX * sinSpin;
        m01 = -sinTiltZ * cosTiltX;
        m02 = -cosTiltZ * sinSpin + sinTiltZ * sinTiltX * cosSpin;
        m10 = sinTiltZ * cosSpin - cosTiltZ * sinTiltX * sinSpin;
        m11 = cosTiltZ * cosTiltX;
        m12 = -sinTiltZ * sinSpin - cosTiltZ * sinTiltX * cosSpin;
        m20 = cosTiltX * sinSpin;
        m21 = sinTiltX;
        m22 = cosTiltX * cosSpin;
    }

    /**
     * Returns the orientation for a given planet at a given time.
     *
     * @param celestialObject the planet (used to seed the static orientation)
     * @param timeSeconds     elapsed time in seconds (drives the spin)
     */
    static PlanetOrientation forPlanet(CelestialObject celestialObject, double timeSeconds) {
        final long seed = buildSeed(celestialObject);
        // The tilts, rate and phase are drawn once per seed; only the spin angle is recomputed
        // each call.
        StaticOrientation staticOrientation = STATIC_ORIENTATION_CACHE.get(seed);
        if (staticOrientation == null) {
            final Random randomTilt = new Random(seed);
            // The draw order from the Random must stay fixed, or every planet's tilt and phase
            // change for the same seed.
            final double tiltXDeg = (randomTilt.nextDouble() - 0.5) * 14.0;   // [-7, +7] deg
            final double tiltZDeg = (randomTilt.nextDouble() - 0.5) * 14.0;
            // slow spin around the planet's own axis, with a random starting phase
            final double spinDegreesPerSecond = 0.02 + randomTilt.nextDouble() * 0.05;
            final double spinPhaseDeg = randomTilt.nextDouble() * 360.0;
            staticOrientation = new StaticOrientation(
                Math.toRadians(tiltXDeg),
                Math.toRadians(tiltZDeg),
                Math.toRadians(spinDegreesPerSecond),
                Math.toRadians(spinPhaseDeg));
            STATIC_ORIENTATION_CACHE.put(seed, staticOrientation);
        }

        // Spin grows unbounded with time; sin and cos absorb the extra turns.
        final double spinRad = timeSeconds * staticOrientation.spinRadiansPerSecond
            + staticOrientation.spinPhaseRad;
        return new PlanetOrientation(staticOrientation.tiltXRad, staticOrientation.tiltZRad, spinRad);
    }

    private static long buildSeed(CelestialObject celestialObject) {
        // Stable per-planet seed built from the planet's position, dimension and id.
        long seed = 0x9E3779B97F4A7C15L;
        // Multiplications overflow and wrap silently, which is fine for mixing bits into the seed.
        seed ^= celestialObject.dimensionCenterX * 0xC2B2AE3D27D4EB4FL;
        seed ^= celestialObject.dimensionCenterZ * 0x165667B19E3779F9L;
        seed ^= celestialObject.dimensionId * 0x85EBCA77C2B2AE63L;
        // A null id just leaves that term out, so such planets are seeded by position and
        // dimension only.
        if (celestialObject.id != null) {
            seed ^= celestialObject.id.hashCode() * 0x27D4EB2F165667C5L;
        }
        return seed;
    }

    /**
     * Transforms a unit-frame corner in planet-local axes by this orientation
     * and writes the result into the provided 3-element buffer.
     */
    void transformUnitCorner(double lx, double ly, double lz, double[] out) {
        out[0] = m00 * lx + m01 * ly + m02 * lz;
        out[1] = m10 * lx + m11 * ly + m12 * lz;
        out[2] = m20 * lx + m21 * ly + m22 * lz;
    }
}
