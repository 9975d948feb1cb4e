/*
 * Looks up another player's record. search() sends a name query through NetManager and sets
 * searching, and each tick call checks NetManager.profile() for the reply. A found profile opens a
 * ProfileScreen with this screen as its parent; a not-found reply sets notFound so the error line
 * shows. The last query is stored in a field and put back into the text field whenever the screen
 * is laid out again.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.config.ModI18n;
import com.syvevel.client.config.ScreenTexts;
import com.syvevel.client.gui.SkinManager;
import com.syvevel.client.gui.widget.SyveVelButton;
import com.syvevel.client.net.NetManager;

import net.minecraft.class_2585;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * 玩家查询：按名字（或 UUID）向服务端查询战绩，查到后以只读方式打开该玩家的战绩页。
 */
public class PlayerQueryScreen extends BaseScreen {
    private static final int FIELD_W = 160, FIELD_H = 20;
    private static final int BTN_W = 74, BTN_H = 18, GAP = 8;
    private static final int MARGIN = 26, BACK_W = 78, BACK_H = 16;

    private class_342 nameField;
    /** 上次查询的名字；从战绩页返回时填回输入框。 */
    private String query = "";
    /**
     * True from sending a query until NetManager holds a profile.
     */
    private boolean searching;
    /**
     * Set by a not-found reply and cleared by the next search.
     */
    private boolean notFound;

    public PlayerQueryScreen(class_437 parent) {
        super(parent, ScreenTexts.HOME_PLAYER_QUERY.text());
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        int cx = this.field_22789 / 2;
        int y = this.field_22790 / 2 - 30;
        // The field and the Search button are centred as one group, so the field's left edge is cx
        // - (160 + 8 + 74) / 2 = cx - 121.
        nameField = new class_342(this.field_22793, cx - (FIELD_W + GAP + BTN_W) / 2, y, FIELD_W, FIELD_H,
                new class_2585(ClientTexts.t("玩家名", "Player name")));
        // 36 characters is enough for a dashed UUID string as well as a name.
        nameField.method_1880(36);
        nameField.method_1852(query);
        this.method_25411(nameField);
        // Focuses the text field so typing goes straight into it.
        this.method_25395(nameField);
        this.method_25411(new SyveVelButton(nameField.field_22760 + FIELD_W + GAP, y + 1, BTN_W, BTN_H,
                new class_2585(ClientTexts.t("查询", "Search")), b -> search()));
        this.method_25411(new SyveVelButton(this.field_22789 - MARGIN - BACK_W, this.field_22790 - MARGIN - BACK_H,
                BACK_W, BACK_H, ScreenTexts.BACK.text(), b -> openScreen(getParent())));
    }

    private void search() {
        // The name is trimmed. An empty name, or being offline, sends nothing and leaves the
        // previous state unchanged.
        String name = nameField == null ? "" : nameField.method_1882().trim();
        NetManager net = NetManager.get();
        if (name.isEmpty() || !net.isOnline()) return;
        query = name;
        searching = true;
        notFound = false;
        net.queryPlayer(name);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The key is consumed even when search() returns without sending anything.
        if (keyCode == 257 || keyCode == 335) { // Enter (main or keypad)
            search();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        if (nameField != null) nameField.method_1865();
        NetManager.Profile p = NetManager.get().profile();
        // Nothing to do unless a query is pending and NetManager holds a profile.
        if (!searching || p == null) return;
        searching = false;
        if (!p.found) {
            notFound = true;
            return;
        }
        // The UUID string is parsed through SkinManager, and the score and history go into the
        // read-only ProfileScreen.
        openScreen(new ProfileScreen(this, new ProfileScreen.ProfileTarget(p.nick, SkinManager.parseUuid(p.uuid), p.score, p.history)));
    }

    @Override
    public void method_25420(class_4587 matrices) {
        drawBlurBackground(matrices);
    }

    @Override
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
        int cx = this.field_22789 / 2;
        int y = this.field_22790 / 2 - 30;
        drawCenteredString(matrices, ClientTexts.t("输入玩家名查询其战绩", "Enter a player name to see their record"),
                cx, y - 16, 0xFFCCCCCC);
        // Only one status line is shown, checked in this order: offline, then searching, then not
        // found.
        if (!NetManager.get().isOnline()) {
            drawCenteredString(matrices, ModI18n.translate(ScreenTexts.ROOM_CONNECTING.getTextKey()), cx, y + 34, 0xFFFFCC66);
        } else if (searching) {
            drawRingSpinner(matrices, cx, y + 42, 9);
        } else if (notFound) {
            drawCenteredString(matrices, ClientTexts.t("未找到玩家：", "Player not found: ") + query, cx, y + 34, 0xFFFF5555);
        }
    }
}
