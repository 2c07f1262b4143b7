/*
 * Decides how a planet layer's texture is laid out and maps per-face UVs into it. Both entry
 * points resolve the layer's ResourceLocation through a cache; on a miss the image is decoded for
 * its width and height and the matching .mcmeta is scanned for a frametime, producing a
 * TextureProfile of layout, frame count and ticks per frame. createLayerUvMapper fixes the frame
 * index for one moment, and its LayerUvMapper then routes each face's (u, v) to the 2x1 cubemap
 * atlas, to a vertical strip of square frames, or passes it through unchanged. Each location is
 * read once and then served from the cache, which is never cleared.
 */
package com.belrinia.warpdriveaddon.client.render;

import cr0s.warpdrive.data.CelestialObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Texture frame / face layout detection for planet render layers.
 *
 * <p>It decides how a layer's texture must be sampled onto the sphere:
 *
 * <ul>
 *     <li>{@link #FACE_REPEAT} for normal square textures (optionally animated as a vertical
 *     frame strip), and</li>
 *     <li>{@link #CUBEMAP_2x1} for packed {@code width == 2 * height} textures.</li>
 * </ul>
 */
@SideOnly(Side.CLIENT)
enum PlanetSurfaceLayout {
    FACE_REPEAT,
    CUBEMAP_2x1;

    /**
     * Used when there is no .mcmeta or no positive frametime; at the 20 ticks per second used in
     * frameIndex, 40 ticks means two seconds per frame.
     */
    private static final int DEFAULT_FRAME_TIME_TICKS = 40;
    /**
     * Finds the first "frametime" key followed by digits anywhere in the metadata text, without
     * parsing JSON; "frametime": 5 captures "5".
     */
    private static final Pattern FRAME_TIME_PATTERN = Pattern.compile("\"frametime\"\\s*:\\s*(\\d+)");
    /**
     * Failed reads are cached as the single-frame fallback too, so a broken or missing file is not
     * reopened every frame.
     */
    private static final Map<ResourceLocation, TextureProfile> CACHE = new HashMap<>();

    /**
     * Each cubemap frame is a 4 by 2 grid of cells, each 0.25 wide in u: the bottom row holds four
     * side faces and the top row holds top and bottom in columns 1 and 2.
     */
    private static final int ATLAS_COL_LEFT = 0;
    private static final int ATLAS_COL_FRONT = 1;
    private static final int ATLAS_COL_RIGHT = 2;
    private static final int ATLAS_COL_BACK = 3;
    private static final int ATLAS_COL_TOP = 1;
    private static final int ATLAS_COL_BOTTOM = 2;
    private static final int ATLAS_ROW_TOP = 0;
    private static final int ATLAS_ROW_BOTTOM = 1;

    /**
     * A null layer or location returns FACE_REPEAT without touching the cache.
     */
    static PlanetSurfaceLayout forRenderLayer(CelestialObject.RenderData rd) {
        if (rd == null || rd.resourceLocation == null) {
            return FACE_REPEAT;
        }
        return resolve(rd.resourceLocation).layout;
    }

    private static TextureProfile resolve(ResourceLocation resourceLocation) {
        final TextureProfile cached = CACHE.get(resourceLocation);
        if (cached != null) {
            return cached;
        }

        // detectFromFile never returns null, so this put always stores a profile.
        final TextureProfile detected = detectFromFile(resourceLocation);
        CACHE.put(resourceLocation, detected);
        return detected;
    }

    private static TextureProfile detectFromFile(ResourceLocation resourceLocation) {
        try {
            // Any exception here, including a missing resource, lands in the catch below and
            // yields the single-frame fallback.
            final Minecraft mc = Minecraft.func_71410_x();
            final InputStream inputStream = mc.func_110442_L().func_110536_a(resourceLocation).func_110527_b();
            try {
                final BufferedImage image = ImageIO.read(inputStream);
                if (image != null) {
                    // The frame time is only read once the image has decoded.
                    return fromDimensions(image.getWidth(), image.getHeight(), readFrameTimeTicks(resourceLocation));
                }
            } finally {
                inputStream.close();
            }
        } catch (Throwable ignored) {
        }

        return TextureProfile.FACE_REPEAT_SINGLE;
    }

    private static TextureProfile fromDimensions(int width, int height, int frameTimeTicks) {
        if (width <= 0 || height <= 0) {
            return TextureProfile.FACE_REPEAT_SINGLE;
        }
        // Square is tested first, so a near-square image never reaches the 2:1 or strip checks;
        // 256x258 counts as square because its delta of 2 is within max(1, 258 / 100) = 2.
        if (approximatelyEqual(width, height)) {
            return new TextureProfile(FACE_REPEAT, 1, frameTimeTicks);
        }
        // A 512x256 image is read as a single-frame cubemap.
        if (approximatelyEqual(width, 2 * height)) {
            return new TextureProfile(CUBEMAP_2x1, 1, frameTimeTicks);
        }
        // An even-width image whose height is a multiple of half its width, but not of its width,
        // is treated as a vertical stack of 2x1 cubemap frames.
        if ((width & 1) == 0) {
            final int cubemapFrameHeight = width / 2;
            // E.g. 256x384: frame height 128, giving 3 cubemap frames. A height that is a multiple
            // of the width, such as 256x512, is left to the square-frame reading below.
            if (cubemapFrameHeight > 0 && height > cubemapFrameHeight && height % cubemapFrameHeight == 0 && height % width != 0) {
                return new TextureProfile(CUBEMAP_2x1, height / cubemapFrameHeight, frameTimeTicks);
            }
        }
        // A strip of square frames: 64x256 gives 4 frames, and 256x512 gives 2.
        if (height > width && height % width == 0) {
            return new TextureProfile(FACE_REPEAT, height / width, frameTimeTicks);
        }
        // Any other shape, such as 300x200, is sampled as one plain face.
        return TextureProfile.FACE_REPEAT_SINGLE;
    }

    /**
     * Tolerance is 1% of the larger side but at least one pixel; scale is 0 only when both sides
     * are 0.
     */
    private static boolean approximatelyEqual(int a, int b) {
        final int delta = Math.abs(a - b);
        final int scale = Math.max(Math.abs(a), Math.abs(b));
        if (scale <= 0) {
            return true;
        }
        return delta <= Math.max(1, scale / 100);
    }

    private static int readFrameTimeTicks(ResourceLocation textureLocation) {
        InputStream inputStream = null;
        try {
            final Minecraft mc = Minecraft.func_71410_x();
            // The metadata lives beside the texture in the same namespace, with ".mcmeta" appended
            // to its path.
            final ResourceLocation metadataLocation = new ResourceLocation(textureLocation.func_110624_b(),
                textureLocation.func_110623_a() + ".mcmeta");
            inputStream = mc.func_110442_L().func_110536_a(metadataLocation).func_110527_b();

            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            final byte[] buffer = new byte[512];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) >= 0) {
                if (bytesRead > 0) {
                    output.write(buffer, 0, bytesRead);
                }
            }

            // Decoding the whole buffer at once avoids splitting a multi-byte UTF-8 character
            // across two reads.
            final String json = new String(output.toByteArray(), "UTF-8");
            final Matcher matcher = FRAME_TIME_PATTERN.matcher(json);
            if (matcher.find()) {
                // A digit run too long for an int throws and falls through to the default.
                final int parsed = Integer.parseInt(matcher.group(1));
                // A frametime of 0 is ignored and the default is used.
                if (parsed > 0) {
                    return parsed;
                }
            }
        } catch (Throwable ignored) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return DEFAULT_FRAME_TIME_TICKS;
    }

    /**
     * Faces 0 to 5 map to front, back, top, bottom, right and left cells; every face except the
     * bottom flips v, and any other index passes (u, v) through unchanged.
     */
    private static void mapCubemapFaceUv(int faceIndex, float u, float v, int frameIndex, int frameCount, float[] out) {
        switch (faceIndex) {
            case 0:
                mapAtlasCell(ATLAS_COL_FRONT, ATLAS_ROW_BOTTOM, u, v, false, true, frameIndex, frameCount, out);
                break;
            case 1:
                mapAtlasCell(ATLAS_COL_BACK, ATLAS_ROW_BOTTOM, u, v, false, true, frameIndex, frameCount, out);
                break;
            case 2:
                mapAtlasCell(ATLAS_COL_TOP, ATLAS_ROW_TOP, u, v, false, true, frameIndex, frameCount, out);
                break;
            case 3:
                mapAtlasCell(ATLAS_COL_BOTTOM, ATLAS_ROW_TOP, u, v, false, false, frameIndex, frameCount, out);
                break;
            case 4:
                mapAtlasCell(ATLAS_COL_RIGHT, ATLAS_ROW_BOTTOM, u, v, false, true, frameIndex, frameCount, out);
                break;
            case 5:
                mapAtlasCell(ATLAS_COL_LEFT, ATLAS_ROW_BOTTOM, u, v, false, true, frameIndex, frameCount, out);
                break;
            default:
                out[0] = u;
                out[1] = v;
                break;
        }
    }

    private static void mapAtlasCell(int column, int row, float u, float v, boolean flipU, boolean flipV,
                                     int frameIndex, int frameCount, float[] out) {
        // Clamping keeps the frame division below from ever dividing by zero.
        final int safeFrameCount = Math.max(1, frameCount);
        final int safeFrameIndex = wrapFrame(frameIndex, safeFrameCount);

        final float u0 = column * 0.25f;
        final float u1 = u0 + 0.25f;
        // Each frame takes a slice of v split into two rows. With 3 frames, frame 1, column 1, row
        // 1: u spans 0.25 to 0.5 and v spans 0.5 to 0.667; input (0.5, 0.25) with v flipped
        // becomes (0.375, 0.625).
        final float frameV0 = (float) safeFrameIndex / (float) safeFrameCount;
        final float frameV1 = (float) (safeFrameIndex + 1) / (float) safeFrameCount;
        final float frameHeight = frameV1 - frameV0;
        final float v0 = frameV0 + row * frameHeight * 0.5f;
        final float v1 = v0 + frameHeight * 0.5f;

        final float sampleU = flipU ? (1.0f - u) : u;
        final float sampleV = flipV ? (1.0f - v) : v;

        out[0] = u0 + sampleU * (u1 - u0);
        out[1] = v0 + sampleV * (v1 - v0);
    }

    /**
     * Only v is remapped; with 4 frames, frame 2 samples v from 0.5 to 0.75 and u is kept as
     * given.
     */
    private static void mapStackedSquareFaceUv(float u, float v, int frameIndex, int frameCount, float[] out) {
        final int safeFrameCount = Math.max(1, frameCount);
        final int safeFrameIndex = wrapFrame(frameIndex, safeFrameCount);
        final float v0 = (float) safeFrameIndex / (float) safeFrameCount;
        final float v1 = (float) (safeFrameIndex + 1) / (float) safeFrameCount;
        out[0] = u;
        out[1] = v0 + v * (v1 - v0);
    }

    /**
     * Java's % keeps the dividend's sign, so -1 with 4 frames gives -1, which the correction turns
     * into 3; counts of 1 or less always give frame 0.
     */
    private static int wrapFrame(int frameIndex, int frameCount) {
        if (frameCount <= 1) {
            return 0;
        }
        int wrapped = frameIndex % frameCount;
        if (wrapped < 0) {
            wrapped += frameCount;
        }
        return wrapped;
    }

    /**
     * The frame index is computed once here, so one mapper gives every face of a layer the same
     * frame for that moment.
     */
    static LayerUvMapper createLayerUvMapper(CelestialObject.RenderData rd, double timeSeconds) {
        final TextureProfile profile = (rd == null || rd.resourceLocation == null)
            ? TextureProfile.FACE_REPEAT_SINGLE
            : resolve(rd.resourceLocation);
        return new LayerUvMapper(profile.layout, profile.frameIndex(timeSeconds), profile.frameCount);
    }

    static final class LayerUvMapper {
        private final PlanetSurfaceLayout layout;
        private final int frameIndex;
        private final int frameCount;

        LayerUvMapper(PlanetSurfaceLayout layout, int frameIndex, int frameCount) {
            this.layout = layout == null ? FACE_REPEAT : layout;
            this.frameIndex = frameIndex;
            this.frameCount = Math.max(1, frameCount);
        }

        boolean isCubemap() {
            return layout == CUBEMAP_2x1;
        }

        /**
         * out needs at least two elements; the mapped u and v are written to out[0] and out[1].
         */
        void map(int faceIndex, float u, float v, float[] out) {
            if (layout == CUBEMAP_2x1) {
                mapCubemapFaceUv(faceIndex, u, v, frameIndex, frameCount, out);
            } else if (frameCount > 1) {
                mapStackedSquareFaceUv(u, v, frameIndex, frameCount, out);
            } else {
                out[0] = u;
                out[1] = v;
            }
        }
    }

    private static final class TextureProfile {
        /**
         * Shared fallback for null data, read failures and unrecognized shapes.
         */
        static final TextureProfile FACE_REPEAT_SINGLE = new TextureProfile(FACE_REPEAT, 1, DEFAULT_FRAME_TIME_TICKS);

        final PlanetSurfaceLayout layout;
        final int frameCount;
        final int frameTimeTicks;

        TextureProfile(PlanetSurfaceLayout layout, int frameCount, int frameTimeTicks) {
            this.layout = layout == null ? FACE_REPEAT : layout;
            this.frameCount = Math.max(1, frameCount);
            // Clamped to at least 1 so frameIndex never divides by zero ticks per frame.
            this.frameTimeTicks = Math.max(1, frameTimeTicks);
        }

        int frameIndex(double timeSeconds) {
            if (frameCount <= 1) {
                return 0;
            }
            // At 20 ticks per second, 7.3 s with 40-tick frames and 4 frames gives 146 ticks,
            // floor(3.65) = 3, and frame 3.
            final double elapsedTicks = timeSeconds * 20.0;
            final long elapsedFrames = (long) Math.floor(elapsedTicks / frameTimeTicks);
            // A negative time gives a negative remainder, which wrapFrame brings back into range.
            return wrapFrame((int) (elapsedFrames % frameCount), frameCount);
        }
    }
}
