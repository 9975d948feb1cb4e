/*
 * Runs the hand-off from a finished match to the lobby or a custom room as a sequence driven by
 * ticks. Rendering sets renderedOnce, and only after that does the tick handler call
 * MatchManager.exitMatchWorld. From then on, each tick reopens this screen if another has replaced
 * it and clears the vanilla overlay, for as long as the world is still loaded and until MIN_TICKS
 * ticks have passed. It then clears the static active reference and opens CustomRoomScreen or
 * RankedHomeScreen. The constructor registers the new instance as active, so other code can ask
 * whether a return is under way and how many frames it has drawn.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.SyveVelClient;
import com.syvevel.client.MatchManager;

import net.minecraft.class_2585;
import net.minecraft.class_2960;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * 返回大厅/房间的过渡界面：至少渲染一帧后才退出对局世界，
 * 世界卸载后再停留至少 {@link #MIN_TICKS} 个 tick，然后切到目的界面。
 */
public class ReturningScreen extends BaseScreen {
    private static final class_2960 BACKGROUND = new class_2960("syvevel", "textures/gui/home_background.png");
    /**
     * Passed to drawCoverBackground as the image's dimensions.
     */
    private static final float BG_W = 1920f, BG_H = 1080f;
    // 世界卸载后过渡界面的最少停留 tick 数
    private static final int MIN_TICKS = 20;
    private final boolean toRoom;
    /**
     * Counted from the tick after the exit starts, so ticks spent waiting for the world to unload
     * also count toward MIN_TICKS.
     */
    private int ticks = 0;
    /** 过渡界面是否至少渲染过一帧。 */
    private boolean renderedOnce = false;
    private boolean exitStarted = false;

    // 当前进行中的过渡界面及其渲染帧数（供外部查询）
    private static volatile ReturningScreen active;
    private int renderCount;

    /** 当前是否正处于一次返回过渡。 */
    public static ReturningScreen activeOrNull() {
        return active;
    }

    public int renderCount() {
        return renderCount;
    }
    /** 清掉原版遮罩时只记一次日志。 */
    private boolean overlayLogged = false;

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // 每帧清掉原版遮罩
        clearVanillaOverlay();
        // Counted before the base render, so a frame counts even if drawing fails later.
        ++this.renderCount;
        if (!renderedOnce) {
            renderedOnce = true;
            SyveVelClient.LOGGER.info("[过渡] 过渡界面首次渲染（{}）",
                    toRoom ? "返回房间" : "返回大厅");
        }
        super.method_25394(matrices, mouseX, mouseY, delta);
    }

    public ReturningScreen(boolean toRoom) {
        // The title is empty; drawTitle draws nothing either way.
        super(null, new class_2585(""));
        this.toRoom = toRoom;
        ReturningScreen.active = this;
    }

    @Override
    public boolean method_25422() {
        return false; // 过渡期间不响应 ESC
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_4587 matrices) {
        // 先铺底色，再画背景图
        this.method_25294(matrices, 0, 0, this.field_22789, this.field_22790, 0xFF7A6248);
        this.drawCoverBackground(BACKGROUND, BG_W, BG_H);
    }

    @Override
    protected void drawTitle(class_4587 matrices) {
        // 不画标题。
    }

    @Override
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        // The spinner sits 30 px above the centred status text.
        drawRingSpinner(matrices, cx, cy - 30, 11);
        this.method_27534(matrices, this.field_22793,
                new class_2585(toRoom
                        ? ClientTexts.t("正在返回房间…", "Returning to the room…")
                        : ClientTexts.t("正在返回大厅…", "Returning to the lobby…")), cx, cy,
                0xFFFFFF);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        if (field_22787 == null) return;
        if (!renderedOnce) return; // 过渡界面至少渲染过一帧前不退世界、不切页

        if (!exitStarted) {
            // 当前界面不是本界面时先换回，下个 tick 再退出世界
            if (field_22787.field_1755 != this) { field_22787.method_1507(this); return; }
            // Set before the exit, so no later tick calls exitMatchWorld a second time.
            exitStarted = true;
            SyveVelClient.LOGGER.info("[过渡] 开始退世界（此刻界面已渲染过 = 玩家看到的是过渡界面）");
            MatchManager.exitMatchWorld();
            // 退世界过程中界面可能被替换，换回本界面
            if (field_22787.field_1755 != this) field_22787.method_1507(this);
            clearVanillaOverlay();
            return;
        }
        ++ticks;
        // A non-null world means unloading is not finished; ticks keep counting during the wait.
        if (field_22787.field_1687 != null) {
            // 世界尚未卸载完：保持本界面
            if (field_22787.field_1755 != this) field_22787.method_1507(this);
            clearVanillaOverlay();
            return;
        }
        // With MIN_TICKS at 20, if the world is gone by tick 5 the screen still waits until ticks
        // reaches 20.
        if (ticks >= MIN_TICKS) {
            SyveVelClient.LOGGER.info("[过渡] 落到目的地，过渡结束（共 {} tick，本界面渲染过 {} 帧）", ticks, renderCount);
            ReturningScreen.active = null;
            field_22787.method_1507(destination());
        } else {
            if (field_22787.field_1755 != this) field_22787.method_1507(this);
            clearVanillaOverlay();
        }
    }

    /** 清掉原版遮罩（首次清除时记录其类型）。 */
    private void clearVanillaOverlay() {
        // Any throwable is swallowed, so clearing the overlay cannot stop a render or a tick.
        try {
            Object overlay = field_22787.method_18506();
            // Read only to log its class name, once per screen.
            if (overlay != null && !this.overlayLogged) {
                this.overlayLogged = true;
                SyveVelClient.LOGGER.info("[过渡] 清掉原版遮罩：{}", overlay.getClass().getSimpleName());
            }
            field_22787.method_18502(null);
        } catch (Throwable ignored) {}
    }

    private class_437 destination() {
        if (toRoom) {
            // The room screen is given a RankedHomeScreen as its parent.
            return new CustomRoomScreen(new RankedHomeScreen(null));
        }
        return new RankedHomeScreen(null);
    }
}
