/*
 * Shows one button for each entry in CODES and marks the one matching the saved guiLanguage, with
 * null counting as the empty follow-game code. A click stores that code, saves the options and
 * returns to the parent.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.config.ScreenTexts;
import com.syvevel.client.config.SyveVelOptions;

import net.minecraft.class_2585;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * 模组界面语言：跟随游戏 / 简体中文 / English。选择写入 {@code SyveVelOptions.guiLanguage}
 * （ModI18n 每次翻译都读它），保存后回到设置页，设置页重建时换上新语言的文字。
 */
public class GuiLanguageScreen extends BaseScreen {
    /** 语言代码，空串 = 跟随游戏语言。 */
    private static final String[] CODES = {"", "zh_cn", "en_us"};

    public GuiLanguageScreen(class_437 parent) {
        super(parent, ScreenTexts.GUI_LANGUAGE_TITLE.text());
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int y = this.field_22790 / 2 - 40;
        String current = SyveVelOptions.get().guiLanguage == null ? "" : SyveVelOptions.get().guiLanguage;
        // Buttons follow CODES order, 24 px apart; with three codes the Back button sits at y +
        // 76.
        for (int i = 0; i < CODES.length; i++) {
            String code = CODES[i];
            String label = label(code);
            // The active choice is bracketed.
            if (code.equals(current)) label = "> " + label + " <";
            this.method_25411(new class_4185(centerX - 100, y + i * 24, 200, 20, new class_2585(label), b -> choose(code)));
        }
        this.method_25411(new class_4185(centerX - 100, y + CODES.length * 24 + 4, 200, 20, ScreenTexts.BACK.text(),
                b -> this.openScreen(this.getParent())));
    }

    private static String label(String code) {
        switch (code) {
            case "zh_cn": return "简体中文";
            case "en_us": return "English";
            // The empty code, and any code not listed here, gets the follow-game label.
            default: return ClientTexts.t("跟随游戏", "Follow game");
        }
    }

    private void choose(String code) {
        SyveVelOptions.get().guiLanguage = code;
        // The choice is written and saved before returning, so there is no separate confirm step.
        SyveVelOptions.save();
        this.openScreen(this.getParent());
    }
}
