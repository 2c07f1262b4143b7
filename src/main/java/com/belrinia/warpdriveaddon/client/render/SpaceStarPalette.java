/*
 * Picks a star colour from a fixed palette by weighted random choice, where each colour's weight
 * is the gap between its cumulative bound and the previous one, out of 157 in total.
 */
package com.belrinia.warpdriveaddon.client.render;

import java.util.Random;

public final class SpaceStarPalette {

    private static final int TOTAL_WEIGHT = 157;

    private static final int[] COLORS = {
            0x181818, 0x4B4B4B, 0x929292, 0x736356, 0xF4F4F4,
            0x837062, 0xD2D2D2, 0xC4C4C4, 0x9EB4C3, 0xC5DAE8,
            0x7AB5DB, 0x5596C0, 0x395C72, 0x7A4A27, 0xB97A4A
    };

    private static final int[] CUMULATIVE = {
            74, 104, 113, 122, 130, 138, 143, 147, 151, 152,
            153, 154, 155, 156, 157
    };

    private SpaceStarPalette() {
    }

    public static int pickRgb(Random random) {
        int roll = random.nextInt(TOTAL_WEIGHT);

        for (int i = 0; i < CUMULATIVE.length; i++) {
            // The first bound above the roll wins: a roll of 80 is not below 74 but is below 104,
            // so index 1 is chosen, and index 0 alone covers rolls 0 to 73.
            if (roll < CUMULATIVE[i]) {
                return COLORS[i];
            }
        }

        return COLORS[COLORS.length - 1];
    }
}
