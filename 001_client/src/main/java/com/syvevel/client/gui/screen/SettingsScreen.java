/*
 * Builds a column of client option controls that write straight into the shared SyveVelOptions
 * instance and save after each change. Three buttons each flip one boolean option and rebuild
 * their label from the new value. The slider maps its position to a HUD scale from 50 to 200
 * percent, shows that value in its label and stores it. The last two buttons open the language
 * screen and go back to the parent.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.config.SyveVelOptions;
import com.syvevel.client.config.ModI18n;
import com.syvevel.client.config.ScreenTexts;

import net.minecraft.class_1074;
import net.minecraft.class_2585;
import net.minecraft.class_3532;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * 客户端设置。
 */
public class SettingsScreen extends BaseScreen {
    private static final int MIN_SCALE = 50;
    private static final int MAX_SCALE = 200;

    public SettingsScreen(class_437 parent) {
        super(parent, ScreenTexts.SETTINGS_TITLE.text());
    }

    @Override
    protected void method_25426() {
        SyveVelOptions opt = SyveVelOptions.get();
        int centerX = this.field_22789 / 2;
        // The column starts 40 px above the middle of the screen, with rows 24 px apart and an
        // extra 4 px gap before Back.
        int y = this.field_22790 / 2 - 40;

        this.method_25411(new class_4185(centerX - 100, y, 200, 20,
                toggleText(ScreenTexts.SHOW_HUD.getTextKey(), opt.showBoardHud), button -> {
            // Reads the options again instead of using opt, so the toggle acts on whatever
            // instance is current at click time.
            SyveVelOptions.get().showBoardHud = !SyveVelOptions.get().showBoardHud;
            SyveVelOptions.save();
            button.method_25355(toggleText(ScreenTexts.SHOW_HUD.getTextKey(), SyveVelOptions.get().showBoardHud));
        }));

        this.method_25411(new class_4185(centerX - 100, y + 24, 200, 20,
                toggleText(ScreenTexts.SUPPRESS_TOAST.getTextKey(), opt.suppressVanillaToast), button -> {
            SyveVelOptions.get().suppressVanillaToast = !SyveVelOptions.get().suppressVanillaToast;
            SyveVelOptions.save();
            button.method_25355(toggleText(ScreenTexts.SUPPRESS_TOAST.getTextKey(), SyveVelOptions.get().suppressVanillaToast));
        }));

        this.method_25411(new class_4185(centerX - 100, y + 48, 200, 20,
                toggleText(ScreenTexts.MUTE_MOD_ADVICE.getTextKey(), opt.modAdviceMuted), button -> {
            SyveVelOptions.get().modAdviceMuted = !SyveVelOptions.get().modAdviceMuted;
            SyveVelOptions.save();
            button.method_25355(toggleText(ScreenTexts.MUTE_MOD_ADVICE.getTextKey(), SyveVelOptions.get().modAdviceMuted));
        }));

        this.method_25411(new HudScaleSlider(centerX - 100, y + 72, 200, 20, opt.hudScalePercent));

        this.method_25411(new class_4185(centerX - 100, y + 96, 200, 20, ScreenTexts.GUI_LANGUAGE.text(),
                button -> this.openScreen(new GuiLanguageScreen(this))));

        this.method_25411(new class_4185(centerX - 100, y + 124, 200, 20, ScreenTexts.BACK.text(),
                button -> this.openScreen(this.getParent())));
    }

    private final class HudScaleSlider extends class_357 {
        HudScaleSlider(int x, int y, int width, int height, int percent) {
            // The start position is the clamped percentage mapped onto 0..1: 125 gives (125 - 50)
            // / 150 = 0.5, and a stored value outside the range puts the slider at one end.
            super(x, y, width, height, new class_2585(ModI18n.translate(ScreenTexts.HUD_SCALE.getTextKey(), percent)),
                    (clampPercent(percent) - MIN_SCALE) / (double)(MAX_SCALE - MIN_SCALE));
        }

        @Override
        protected void method_25346() {
            this.method_25355(new class_2585(ModI18n.translate(ScreenTexts.HUD_SCALE.getTextKey(), currentPercent())));
        }

        @Override
        protected void method_25344() {
            // Stores the clamped percentage derived from the position and saves it.
            SyveVelOptions.get().hudScalePercent = currentPercent();
            SyveVelOptions.save();
        }

        private int currentPercent() {
            // The inverse of the constructor's mapping: position 0.5 gives 50 + round(0.5 * 150) =
            // 125, and clamping keeps the ends within 50..200.
            int percent = MIN_SCALE + (int)Math.round(this.field_22753 * (MAX_SCALE - MIN_SCALE));
            return clampPercent(percent);
        }
    }

    private static int clampPercent(int percent) {
        return class_3532.method_15340(percent, MIN_SCALE, MAX_SCALE);
    }

    private class_2585 toggleText(String labelKey, boolean value) {
        // Both the label and the state are translated, so the text reads as label, colon, then the
        // on or off word in the client language.
        String state = class_1074.method_4662(value ? ScreenTexts.ON.getTextKey() : ScreenTexts.OFF.getTextKey());
        return new class_2585(class_1074.method_4662(labelKey) + ": " + state);
    }
}
