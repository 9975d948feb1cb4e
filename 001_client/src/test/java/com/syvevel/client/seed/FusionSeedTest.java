/*
 * Checks FusionSeed's text form and parse. Three seeds print joined by colons, a single seed
 * prints as one number, and parse gives null instead of throwing on input it cannot read.
 */
package com.syvevel.client.seed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FusionSeedTest {

    @Test
    void printsAndParsesBothForms() {
        FusionSeed fusion = new FusionSeed(1001373331008381785L, -2519112756341167272L, -274173745032335093L);
        assertEquals("1001373331008381785:-2519112756341167272:-274173745032335093", fusion.toString());
        // Surrounding spaces are trimmed before parsing.
        assertEquals(fusion, FusionSeed.parse(" " + fusion + " "));
        assertFalse(fusion.isSingle());

        FusionSeed single = FusionSeed.single(-7L);
        assertEquals("-7", single.toString());
        assertEquals(single, FusionSeed.parse("-7"));
        assertTrue(single.isSingle());
        // The three-part form of one seed also parses, with its end seed -7.
        assertEquals(-7L, FusionSeed.parse("-7:-7:-7").getEndSeed());
    }

    @Test
    void rejectsBlankCommentsAndGarbage() {
        // Null, blank, comment, two parts, non-numeric parts and a number beyond the long range
        // must all give null.
        for (String line : new String[]{null, "", "   ", "# SyveVel", "1:2", "a:b:c", "99999999999999999999"}) {
            assertNull(FusionSeed.parse(line), line);
        }
    }
}
