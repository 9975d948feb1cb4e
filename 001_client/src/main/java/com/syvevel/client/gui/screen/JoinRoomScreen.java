/*
 * Collects a room code in a text field capped at 8 characters, trims it and upper-cases it, and
 * sends it with NetManager.roomJoin only when the code is non-empty and the client is online. The
 * Join button's state is refreshed on every tick from the same two conditions. Enter goes through
 * the same join() check, so neither path sends an empty code or sends while offline.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.config.ModI18n;
import com.syvevel.client.config.ScreenTexts;
import com.syvevel.client.gui.widget.SyveVelButton;
import com.syvevel.client.net.NetManager;

import java.util.Locale;

import net.minecraft.class_2585;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * 输入房间号加入房间。空房间号不发送；加入请求发出后回到房间界面，由服务端的 room 消息填充房间。
 */
public class JoinRoomScreen extends BaseScreen {
    private static final int FIELD_W = 160, FIELD_H = 20;
    private static final int BTN_W = 74, BTN_H = 18, GAP = 8;
    /** 房间号最长字符数。 */
    private static final int CODE_MAX = 8;

    private class_342 codeField;
    private SyveVelButton joinButton;

    public JoinRoomScreen(class_437 parent) {
        super(parent, new class_2585(ClientTexts.t("加入房间", "Join Room")));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        int cx = this.field_22789 / 2;
        int y = this.field_22790 / 2 - 20;
        codeField = new class_342(this.field_22793, cx - FIELD_W / 2, y, FIELD_W, FIELD_H,
                new class_2585(ClientTexts.t("房间号", "Room code")));
        codeField.method_1880(CODE_MAX);
        this.method_25411(codeField);
        this.method_25395(codeField);

        int by = y + FIELD_H + 14;
        joinButton = new SyveVelButton(cx - BTN_W - GAP / 2, by, BTN_W, BTN_H,
                new class_2585(ClientTexts.t("加入", "Join")), b -> join());
        this.method_25411(joinButton);
        this.method_25411(new SyveVelButton(cx + GAP / 2, by, BTN_W, BTN_H, ScreenTexts.CANCEL.text(),
                b -> openScreen(getParent())));
        updateJoinButton();
    }

    private String code() {
        // Locale.ROOT keeps upper-casing independent of the player's language; e.g. " ab12 "
        // becomes "AB12".
        return codeField == null ? "" : codeField.method_1882().trim().toUpperCase(Locale.ROOT);
    }

    private void join() {
        String code = code();
        // An empty code sends nothing and keeps this screen open.
        if (code.isEmpty() || !NetManager.get().isOnline()) return;
        NetManager.get().roomJoin(code);
        // Returns to the parent right after sending, without waiting for a reply.
        openScreen(getParent());
    }

    private void updateJoinButton() {
        if (joinButton != null) joinButton.field_22763 = NetManager.get().isOnline() && !code().isEmpty();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 257 || keyCode == 335) { // Enter (main or keypad)
            join();
            // Enter is consumed even when join() sends nothing, so the key never reaches the
            // superclass.
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        if (codeField != null) codeField.method_1865();
        updateJoinButton();
    }

    @Override
    public void method_25420(class_4587 matrices) {
        drawBlurBackground(matrices);
    }

    @Override
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
        int cx = this.field_22789 / 2;
        // Uses the same y as method_25426, so the hint sits 16 px above the field. The connecting
        // note sits below the buttons: the field ends at y + 20, the buttons span y + 34 to y +
        // 52, and the note is at y + 60.
        int y = this.field_22790 / 2 - 20;
        drawCenteredString(matrices, ClientTexts.t("输入房主告诉你的房间号", "Enter the code the host gave you"),
                cx, y - 16, 0xFFCCCCCC);
        if (!NetManager.get().isOnline()) {
            drawCenteredString(matrices, ModI18n.translate(ScreenTexts.ROOM_CONNECTING.getTextKey()),
                    cx, y + FIELD_H + 40, 0xFFFFCC66);
        }
    }
}
