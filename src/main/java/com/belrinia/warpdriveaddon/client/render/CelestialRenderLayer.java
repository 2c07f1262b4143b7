package com.belrinia.warpdriveaddon.client.render;

import cr0s.warpdrive.data.CelestialObject;

/**
 * Layer classification and per-layer rendering parameters.
 *
 * Each layer is drawn as a concentric sphere whose size depends on its kind:
 * <ol>
 *     <li>{@link #SURFACE}    — the first layer when it is textured and nearly opaque.</li>
 *     <li>{@link #CLOUD}      — a textured layer whose texture name contains "cloud" or whose
 *                               texture period is 10 or more.</li>
 *     <li>{@link #ATMOSPHERE} — untextured, additive or mostly transparent layers.</li>
 *     <li>{@link #OTHER}      — any other textured, non-additive layer with an alpha above 0.5.</li>
 * </ol>
 *
 * Each layer's sphere size is multiplied by a kind-specific factor, with a tiny
 * per-shell growth for stacked atmosphere layers, so they do not z-fight.
 */
enum CelestialRenderLayer {
    SURFACE(1.0, 1.0f),
    CLOUD(1.028, 1.0f),
    ATMOSPHERE(1.037, 1.0f),
    OTHER(1.036, 1.0f);

    private final double sizeMultiplier;
    private final float uvScale;

    CelestialRenderLayer(double sizeMultiplier, float uvScale) {
        this.sizeMultiplier = sizeMultiplier;
        this.uvScale = uvScale;
    }

    /**
     * Classifies one layer and keeps the shell index only for atmosphere layers, so every other
     * kind sizes with index 0 and never grows with stacking.
     */
    static LayerSizing classify(CelestialObject.RenderData rd, int renderLayerIndex, int atmosphereShellIndex) {
        final CelestialRenderLayer kind = kindFor(rd, renderLayerIndex);
        final int shellIndex = kind == ATMOSPHERE ? atmosphereShellIndex : 0;
        return new LayerSizing(kind, shellIndex);
    }

    private static CelestialRenderLayer kindFor(CelestialObject.RenderData rd, int renderLayerIndex) {
        // Only the first layer can be the surface; a later opaque textured layer falls through to
        // the cloud or other tests.
        if (renderLayerIndex == 0 && rd.texture != null && rd.alpha >= 0.85f) {
            return SURFACE;
        }
        if (isCloudLayer(rd)) {
            return CLOUD;
        }
        // The negated test also sends a NaN alpha to OTHER, since NaN <= 0.5 is false.
        if (rd.texture != null && !rd.isAdditive && !(rd.alpha <= 0.5f)) {
            return OTHER;
        }
        return ATMOSPHERE;
    }

    static boolean isCloudLayer(CelestialObject.RenderData rd) {
        if (rd.texture == null) {
            return false;
        }
        final String textureLC = rd.texture.toLowerCase();
        if (textureLC.contains("cloud")) {
            return true;
        }
        // Either axis reaching a period of 10 is enough, even without "cloud" in the name.
        return rd.periodU >= 10.0 || rd.periodV >= 10.0;
    }

    double halfSize(double renderSize, int atmosphereShellIndex) {
        double multiplier = sizeMultiplier;
        if (this == ATMOSPHERE) {
            // Each stacked atmosphere shell grows by 0.002, e.g. shell 3 gives 1.037 + 0.006 =
            // 1.043.
            multiplier += atmosphereShellIndex * 0.002;
        }
        final double halfSize = renderSize * multiplier;
        // Never returns less than 1.0, so a tiny renderSize still yields a visible sphere.
        return halfSize < 1.0 ? 1.0 : halfSize;
    }

    float uvScale() {
        return uvScale;
    }

    /**
     * Pairs a layer kind with its atmosphere shell index so callers size it from renderSize alone.
     */
    static final class LayerSizing {
        final CelestialRenderLayer kind;
        final int atmosphereShellIndex;

        LayerSizing(CelestialRenderLayer kind, int atmosphereShellIndex) {
            this.kind = kind;
            this.atmosphereShellIndex = atmosphereShellIndex;
        }

        double halfSize(double renderSize) {
            return kind.halfSize(renderSize, atmosphereShellIndex);
        }

        float uvScale() {
            return kind.uvScale();
        }
    }
}
