/*
 * Checks pickRgb's weighted choice by feeding it each roll from 0 to 156 once and counting the
 * colours it returns.
 */
package com.belrinia.warpdriveaddon.client.render;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.junit.Test;

public class SpaceStarPaletteTest {
    @Test
    public void eachColourTakesItsWeightOfTheRolls() {
        // Hands out every roll of 0..156 once.
        final Random everyRoll = new Random() {
            private int roll;

            @Override
            public int nextInt(int bound) {
                // 157 is the sum of the weights asserted below.
                assertEquals(157, bound);
                return roll++;
            }
        };
        // Insertion order follows the rising rolls, so the counts come out in palette order.
        final Map<Integer, Integer> rolls = new LinkedHashMap<>();
        for (int i = 0; i < 157; i++) {
            rolls.merge(SpaceStarPalette.pickRgb(everyRoll), 1, Integer::sum);
        }
        assertEquals(Arrays.asList(74, 30, 9, 9, 8, 8, 5, 4, 4, 1, 1, 1, 1, 1, 1), new ArrayList<>(rolls.values()));
        // Roll 0 picks this colour, the one with weight 74.
        assertEquals(Integer.valueOf(0x181818), rolls.keySet().iterator().next());
    }
}
