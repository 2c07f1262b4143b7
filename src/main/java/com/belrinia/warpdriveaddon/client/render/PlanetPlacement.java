package com.belrinia.warpdriveaddon.client.render;

import cr0s.warpdrive.data.CelestialObject;
import cr0s.warpdrive.data.GlobalRegionManager;
import cr0s.warpdrive.data.Vector3;

/**
 * Per-frame placement data for one planet: the distance-derived rendering
 * parameters (radius, sizes) and its 3D position on the physical sky sphere.
 */
final class PlanetPlacement {

    final double renderRange;
    final double renderSize;
    final double centerX;
    final double centerY;
    final double centerZ;
    final double angleH;
    final double angleV;
    final double offsetX;
    final double offsetZ;
    final double distanceToBorder;
    final double distanceToCenter;

    private PlanetPlacement(double renderRange, double renderSize,
                            double centerX, double centerY, double centerZ,
                            double angleH, double angleV, double angleS,
                            double offsetX, double offsetZ,
                            double distanceToBorder, double distanceToCenter) {
        this.renderRange = renderRange;
        this.renderSize = renderSize;
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
        this.angleH = angleH;
        this.angleV = angleV;
        this.angleS = angleS;
        this.offsetX = offsetX;
        this.offsetZ = offsetZ;
        this.distanceToBorder = distanceToBorder;
        this.distanceToCenter = distanceToCenter;
    }

    final double angleS;

    /**
     * Computes the rendering parameters and sphere position for one planet.
     *
     * @param celestialObject a planet whose border box is known (not infinite)
     * @param vectorPlayer    the camera's universal position
     * @return the computed placement, or {@code null} if the universal coordinates
     *         can't be resolved or the border box is smaller than one block
     */
    static PlanetPlacement compute(CelestialObject celestialObject, Vector3 vectorPlayer) {
        final Vector3 vectorCenter = GlobalRegionManager.getUniversalCoordinates(celestialObject,
                celestialObject.dimensionCenterX, 64.0, celestialObject.dimensionCenterZ);
        final Vector3 vectorBorderPos = GlobalRegionManager.getUniversalCoordinates(celestialObject,
                celestialObject.dimensionCenterX + celestialObject.borderRadiusX, 64.0,
                celestialObject.dimensionCenterZ + celestialObject.borderRadiusZ);

        if (vectorCenter == null || vectorBorderPos == null) {
            return null;
        }

        final double borderRadiusX = Math.abs(vectorBorderPos.x - vectorCenter.x);
        final double borderRadiusZ = Math.abs(vectorBorderPos.z - vectorCenter.z);
        // Border boxes under one block in either axis are skipped, which also keeps the later
        // divisions by the radii away from zero.
        if (borderRadiusX < 1.0 || borderRadiusZ < 1.0) {
            return null;
        }

        final double deltaX = vectorCenter.x - vectorPlayer.x;
        final double deltaZ = vectorCenter.z - vectorPlayer.z;
        // Distance from the player to the nearest point of the planet's
        // axis-aligned border-box footprint. It is 0 while the player is inside
        // or on the border, so the transitions below only start outside it.
        final double outsideX = Math.max(0.0, Math.abs(deltaX) - borderRadiusX);
        final double outsideZ = Math.max(0.0, Math.abs(deltaZ) - borderRadiusZ);
        final double distanceToBorder = Math.sqrt(outsideX * outsideX + outsideZ * outsideZ);
        double distanceToCenter = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
        // Clamped to 1 so Math.log below never sees zero and the renderRange ratio stays finite.
        if (distanceToCenter < 1.0) {
            distanceToCenter = 1.0;
        }

        // Transition factors for the far, approaching and orbit distance bands.
        final double phaseFar = Math.max(512.0, Math.min(1786.0, distanceToBorder));
        final double phaseApproaching = Math.max(128.0, Math.min(512.0, distanceToBorder));
        final double phaseOrbit = Math.max(0.0, Math.min(128.0, distanceToBorder));
        final double timerFar = (phaseFar - 512.0) / (1786.0 - 512.0);
        final double timerApproaching = (phaseApproaching - 128.0) / (512.0 - 128.0);
        final double timerOrbit = phaseOrbit / 128.0;

        // Grows with distance relative to the planet size, e.g. 10000 from a 1000-radius planet
        // gives 90 + 50 = 140.
        final double renderRange = 90.0 + 5.0 * (distanceToCenter / Math.max(borderRadiusX, borderRadiusZ));

        // Blend the apparent size across the orbit, approaching and far bands.
        double renderSize = 0.05 * Math.min(1000.0, Math.max(borderRadiusX, borderRadiusZ)) * (1.0 - timerOrbit)
                + 25.0 * (timerOrbit < 1.0 ? timerOrbit : (1.0 - timerApproaching))
                + 2.5 * (timerApproaching < 1.0 ? timerApproaching : (1.0 - timerFar))
                + 1.0 * timerFar;
        // Apparent size never drops below 1.
        if (renderSize < 1.0) {
            renderSize = 1.0;
        }

        // Far away, the planet is raised by a per-dimension amount.
        final double planetYFar = (celestialObject.dimensionId + 49) * Math.log(distanceToCenter);
        // No rise while closer than 128 to the border, since timerApproaching is then 0.
        final double planetY = planetYFar * timerApproaching;
        final double angleH = Math.atan2(deltaX, deltaZ);
        final double angleVFar = Math.atan2(distanceToCenter, planetY);
        // In orbit, the planet sits straight below the viewer.
        final double angleV = Math.PI * (1.0 - timerOrbit) + angleVFar * timerOrbit;

        // Per-dimension angle when far, following the horizontal heading when close.
        final double angleS = 0.15 * celestialObject.dimensionId * timerApproaching + angleH * (1.0 - timerApproaching);
        final double horizontal = renderRange * Math.sin(angleV);
        // Inside the orbit band the planet is shifted by the player's offset relative to its
        // radii; the shift fades out as timerOrbit reaches 1.
        final double orbitOffsetX = (deltaX / borderRadiusX) * (1.0 - timerOrbit);
        final double orbitOffsetZ = (deltaZ / borderRadiusZ) * (1.0 - timerOrbit);
        final double centerX = horizontal * Math.sin(angleH) + renderSize * orbitOffsetX;
        final double centerY = renderRange * Math.cos(angleV);
        final double centerZ = horizontal * Math.cos(angleH) + renderSize * orbitOffsetZ;

        return new PlanetPlacement(renderRange, renderSize, centerX, centerY, centerZ,
                angleH, angleV, angleS, orbitOffsetX, orbitOffsetZ, distanceToBorder, distanceToCenter);
    }
}
