/*
 * Extends the pause menu. At the end of init it removes the return and disconnect buttons during
 * an online match unless a manual world exit is needed. It also disables the LAN button in SyveVel
 * worlds, lays out its own buttons in a two-column grid below the existing ones, and adds a small
 * debug button in the bottom-right corner. The grid buttons are recorded in syvevel$ours. After
 * each render, syvevel$separateButtons shifts that list down until none shares a vertical band
 * with another button, and the board hud is then drawn over the screen.
 */
package com.syvevel.client.mixin;

import com.syvevel.client.SyveVelClient;
import com.syvevel.client.MatchManager;
import com.syvevel.client.gui.screen.AbandonMatchScreen;
import com.syvevel.client.gui.screen.ClientTexts;
import com.syvevel.client.gui.screen.SettingsScreen;
import com.syvevel.client.net.NetManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds SyveVel buttons (settings, forfeit, seed change, world reset, debug) to the
 * pause menu and keeps all but the corner debug button clear of other buttons.
 */
@Mixin(class_433.class)
public class MixinGameMenuScreen {

    /**
     * Rebuilt on every init. The debug button is not in it, so separation never moves it.
     */
    @Unique private List<class_339> syvevel$ours;

    @Inject(method = "init", at = @At("TAIL"))
    private void syvevel$addSettingsEntry(CallbackInfo ci) {
        // Casting through Object gives access to the target screen and to its accessor view.
        class_433 self = (class_433) (Object) this;
        ScreenAccessor accessor = (ScreenAccessor) self;
        syvevel$ours = new ArrayList<>();

        // Keep the return/disconnect buttons when the world has to be left manually.
        boolean needManualExit = MatchManager.needsManualWorldExit();

        boolean inMatch = NetManager.get().inMatch();
        if (inMatch && !needManualExit) {
            // Removal goes through the iterator and then from the children list as well, keeping
            // both lists in step.
            Iterator<class_339> it = accessor.getButtons().iterator();
            while (it.hasNext()) {
                class_339 w = it.next();
                // Only buttons whose message is translatable text are checked, by key; all others
                // are left alone.
                if (w.method_25369() instanceof class_2588) {
                    String key = ((class_2588) w.method_25369()).method_11022();
                    if ("menu.returnToMenu".equals(key) || "menu.disconnect".equals(key)) {
                        it.remove();
                        accessor.getChildren().remove(w);
                    }
                }
            }
        }

        // Disable "Open to LAN" in SyveVel worlds; the vanilla button is matched by its
        // translation key.
        boolean inSyveVelWorld = inMatch || com.syvevel.client.MatchManager.isSyveVelWorld();
        // The button is disabled rather than removed, so it keeps its place in the vanilla layout.
        if (inSyveVelWorld) {
            for (class_339 w : accessor.getButtons()) {
                if (w.method_25369() instanceof class_2588) {
                    String key = ((class_2588) w.method_25369()).method_11022();
                    if ("menu.shareToLan".equals(key)) {
                        w.field_22763 = false;
                    }
                }
            }
        }

        // Lay out our buttons in two columns below the existing ones.
        int buttonW = 200;
        int colGap = 8;
        // colW = (200 - 8) / 2 = 96, so two columns plus the gap span 200 pixels.
        int colW = (buttonW - colGap) / 2;
        int gap = 12;
        boolean onlineMatch = NetManager.get().inMatch();
        boolean seedChangePointless = onlineMatch && NetManager.get().roomSeedFixed();
        // Slots are numbered in fill order, left then right, row by row; an absent button gets -1
        // and takes no slot. With an online match in a SyveVel world and an unfixed seed, the
        // slots are settings 0, abandon 1, reroll 2 and reset 3.
        int slot = 0;
        int settingsSlot = slot++;
        int abandonSlot = onlineMatch ? slot++ : -1;
        int rerollSlot = inSyveVelWorld && !seedChangePointless ? slot++ : -1;
        int resetSlot = inSyveVelWorld ? slot++ : -1;
        // (slot + 1) / 2 rounds up, so three buttons need two rows.
        int rows = (slot + 1) / 2;
        int lowest = 0;
        // Bottom edge of the lowest existing button, assuming each is 20 pixels tall.
        for (class_339 w : accessor.getButtons()) {
            lowest = Math.max(lowest, w.field_22761 + 20);
        }
        int buttonH = 20;
        int bottomLimit = accessor.getHeight() - 6;
        int blockH = rows * buttonH + Math.max(0, rows - 1) * gap;
        // Start one gap below the lowest button, pulled up if the block would pass bottomLimit,
        // then clamped to at least 4. With height 240 and two rows, blockH = 52 and bottomLimit =
        // 234, so startY is at most 182.
        int startY = Math.min(lowest + gap, bottomLimit - blockH);
        startY = Math.max(4, startY);
        int leftX = (accessor.getWidth() - (colW * 2 + colGap)) / 2;
        int settingsY = startY + (settingsSlot / 2) * (buttonH + gap);
        int settingsX = leftX + (settingsSlot % 2) * (colW + colGap);
        // For slot -1, Math.max gives slot 0's position; those coordinates are never used, because
        // such a button is not added.
        int abandonY = startY + Math.max(0, abandonSlot) / 2 * (buttonH + gap);
        int abandonX = leftX + Math.max(0, abandonSlot) % 2 * (colW + colGap);
        int rerollY = startY + Math.max(0, rerollSlot) / 2 * (buttonH + gap);
        int rerollX = leftX + Math.max(0, rerollSlot) % 2 * (colW + colGap);
        int resetY = startY + Math.max(0, resetSlot) / 2 * (buttonH + gap);
        int resetX = leftX + Math.max(0, resetSlot) % 2 * (colW + colGap);
        syvevel$add(accessor, new class_4185(settingsX, settingsY, colW, 20,
                new class_2585(ClientTexts.t("设置", "Settings")), button -> {
            class_310.method_1551().method_1507(new SettingsScreen(self));
        }));
        if (onlineMatch) {
            // The label prefers own agreement (the button is then disabled), then an open vote,
            // then the plain forfeit.
            boolean abandonOpen = NetManager.get().abandonVoteOpen();
            boolean abandonMine = NetManager.get().abandonVoteMine();
            String label = abandonMine ? ClientTexts.t("放弃·已同意", "Forfeit: agreed")
                    : abandonOpen ? ClientTexts.t("同意放弃", "Agree forfeit")
                    : ClientTexts.t("放弃比赛", "Forfeit");
            class_4185 abandon = new class_4185(abandonX, abandonY, colW, 20, new class_2585(label),
                    button -> class_310.method_1551().method_1507(new AbandonMatchScreen(self)));
            if (abandonMine) abandon.field_22763 = false;
            syvevel$add(accessor, abandon);
        }

        // The debug button stays in its bottom corner, out of the buttons moved clear of the others.
        class_4185 debug = new class_4185(accessor.getWidth() - 60, accessor.getHeight() - 18, 56, 14,
                new class_2585(ClientTexts.t("调试", "Debug")), button -> MatchManager.devForceWin());
        // Added directly instead of through syvevel$add, so it stays out of syvevel$ours.
        accessor.getButtons().add(debug);
        accessor.getChildren().add(debug);
        // Seed change: vote in an online match, scheduled swap when solo.
        boolean seedVoting = NetManager.get().seedVotePending();
        String rerollLabel = !seedVoting ? ClientTexts.t("更换种子", "Change Seed")
                : onlineMatch ? ClientTexts.t("换种·等待中", "Seed: waiting")
                : ClientTexts.t("换种·即将更换", "Seed: swapping");
        boolean canSeedVote = NetManager.get().canSeedVote();
        // Lacking vote rights overrides the pending and match-type labels.
        if (!canSeedVote) rerollLabel = ClientTexts.t("换种·队长决定", "Seed: host decides");
        class_4185 reroll = new class_4185(rerollX, rerollY, colW, 20,
                new class_2585(rerollLabel), button -> {
                    com.syvevel.client.MatchManager.playSeedClickSound();
                    if (onlineMatch) {
                        NetManager.get().seedVote();
                        class_310.method_1551().method_1507(null);
                    } else {
                        com.syvevel.client.MatchManager.scheduleSoloSeedSwap();
                        class_310.method_1551().method_1507(null);
                    }
                });
        // Disabled while a vote is pending or when voting is not allowed. It is added under the
        // same condition that reserved rerollSlot.
        if (seedVoting || !canSeedVote) reroll.field_22763 = false;
        if (inSyveVelWorld && !seedChangePointless) syvevel$add(accessor, reroll);
        if (inSyveVelWorld) {
            syvevel$add(accessor, new class_4185(resetX, resetY, colW, 20,
                    new class_2585(ClientTexts.t("重置世界", "Reset World")),
                    button -> com.syvevel.client.MatchManager.resetWorld()));
        }
    }

    @Unique
    private void syvevel$add(ScreenAccessor accessor, class_339 w) {
        // Every grid button goes through here, so it lands in both screen lists and in
        // syvevel$ours for separation.
        accessor.getButtons().add(w);
        accessor.getChildren().add(w);
        syvevel$ours.add(w);
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void syvevel$renderBoard(class_4587 matrices, int mouseX, int mouseY, float delta,
                                       CallbackInfo ci) {
        class_433 self = (class_433) (Object) this;
        // Nudge our buttons below every other button after they're all laid out.
        syvevel$separateButtons((ScreenAccessor) self);
        com.syvevel.client.SyveVelClient.getBoardHud().renderOnScreen(matrices, self, mouseX, mouseY);
    }

    /** Push SyveVel's pause-menu buttons clear of every other button. */
    @Unique
    private void syvevel$separateButtons(ScreenAccessor accessor) {
        // Null before the first init.
        if (syvevel$ours == null || syvevel$ours.isEmpty()) return;
        int gap = 12;
        int bottomLimit = accessor.getHeight() - 2;
        // At most 20 passes. Each pass finds the largest shift that puts own buttons a gap below
        // every overlapping other button, then moves all own buttons together, keeping the grid
        // shape. With an own button at y 100 and another at y 90, 20 tall, need = 90 + 20 + 12 -
        // 100 = 22.
        for (int iter = 0; iter < 20; iter++) {
            int need = 0;
            for (class_339 mine : syvevel$ours) {
                for (class_339 other : accessor.getButtons()) {
                    if (syvevel$ours.contains(other)) continue;
                    // Only vertical ranges are compared, so a button in the other column still
                    // forces a shift.
                    boolean overlapY = mine.field_22761 < other.field_22761 + other.method_25364()
                            && other.field_22761 < mine.field_22761 + mine.method_25364();
                    if (overlapY) {
                        need = Math.max(need, other.field_22761 + other.method_25364() + gap - mine.field_22761);
                    }
                }
            }
            if (need <= 0) return;
            int lowest = 0;
            for (class_339 mine : syvevel$ours) {
                lowest = Math.max(lowest, mine.field_22761 + mine.method_25364());
            }
            // Stops instead of pushing past bottomLimit, so overlap can remain on short screens.
            if (lowest + need > bottomLimit) return;
            for (class_339 mine : syvevel$ours) mine.field_22761 += need;
        }
    }
}
