/*
 * Checks how ModI18n picks its table from SyveVelOptions.guiLanguage, and what translate returns
 * when a language, key or argument count does not fit. guiLanguage is one shared option object, so
 * each test sets it before asserting and restore clears it afterwards.
 */
package com.syvevel.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ModI18nTest {

    @AfterEach
    void restore() {
        // Clears the shared option so later tests in the same JVM do not inherit zh_cn or fr_fr.
        SyveVelOptions.get().guiLanguage = "";
    }

    @Test
    void interfaceLanguageChoosesTheTable() {
        SyveVelOptions.get().guiLanguage = "zh_cn";
        assertTrue(ModI18n.isChinese());
        assertEquals("排行榜", ModI18n.translate(ScreenTexts.LEADERBOARD_TITLE.getTextKey()));
        // ScreenTexts.TIME.text formats through the same table, so the Chinese template receives
        // "01:02".
        assertEquals("用时：01:02", ScreenTexts.TIME.text("01:02").getString());
        SyveVelOptions.get().guiLanguage = "en_us";
        assertFalse(ModI18n.isChinese());
        assertEquals("HUD scale: 150%", ModI18n.translate(ScreenTexts.HUD_SCALE.getTextKey(), 150));
    }

    @Test
    void missingLanguageFallsBackToEnglishThenToTheKey() {
        // fr_fr has no table here, so lookups fall back to English. An unknown key comes back as
        // the key itself, even when arguments are given.
        SyveVelOptions.get().guiLanguage = "fr_fr";
        assertEquals("Leaderboard", ModI18n.translate("screen.syvevel.leaderboard.title"));
        assertEquals("no.such.key", ModI18n.translate("no.such.key", 1));
        // wrong arguments leave the text unformatted
        assertEquals("Progress %s/%s", ModI18n.translate("hud.syvevel.progress", 3));
        SyveVelOptions.get().guiLanguage = "";
        assertFalse(ModI18n.isChinese());   // no client: game language counts as en_us
    }
}
