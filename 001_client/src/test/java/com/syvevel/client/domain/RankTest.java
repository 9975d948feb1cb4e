/*
 * Checks the score boundaries of Rank.of, and that format and shortFormat follow the guiLanguage
 * option, which restore resets after each test.
 */
package com.syvevel.client.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syvevel.client.config.SyveVelOptions;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RankTest {

    @AfterEach
    void restore() {
        SyveVelOptions.get().guiLanguage = "";
    }

    @Test
    void scoreMapsToTheTierWhoseLowerBoundItReached() {
        // Both ends are open: scores below the lowest bound still give BRONZE, and
        // Integer.MAX_VALUE gives MASTER. The 1099/1100 pair shows that a tier's lower bound
        // counts as reached.
        assertEquals(Rank.BRONZE, Rank.of(-5));
        assertEquals(Rank.BRONZE, Rank.of(1000));
        assertEquals(Rank.BRONZE, Rank.of(1099));
        assertEquals(Rank.SILVER, Rank.of(1100));
        assertEquals(Rank.DIAMOND, Rank.of(1799));
        assertEquals(Rank.MASTER, Rank.of(1800));
        assertEquals(Rank.MASTER, Rank.of(Integer.MAX_VALUE));
    }

    @Test
    void labelsFollowTheInterfaceLanguage() {
        SyveVelOptions.get().guiLanguage = "en_us";
        assertEquals("Gold 1250", Rank.format(1250));
        assertEquals("Gold", Rank.shortFormat(1250));
        SyveVelOptions.get().guiLanguage = "zh_cn";
        assertEquals("黄金", Rank.shortFormat(1250));
        // 1250 and 1399 must get the same color, however the label text changes.
        assertEquals(Rank.colorOf(1250), Rank.colorOf(1399));
    }
}
