/*
 * Builds the online home screen: method_25426 places five sidebar buttons stacked upward from the
 * bottom-left corner and two larger primary buttons at the bottom-right. Every button also records
 * an icon entry in leftIcons, and the primary ones are kept in primaryButtons as well. Each button
 * action switches the client to another screen, passing this screen as its parent. The ranked
 * button first connects NetManager if it is offline. Each frame draws the cropped background, the
 * logo and scaled title, the widgets, then glow frames and icons on top of the buttons.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.config.ScreenTexts;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2960;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * 联机主页。
 * <p>左侧边栏 5 钮：个人资料 / 玩家查询 / 排行榜 / 设置 / 返回标题；
 * 右侧：排位 + 自定义。
 */
public class RankedHomeScreen extends class_437 {

    /**
     * Drawn over the whole screen by renderBackgroundImage, cropped to keep the aspect ratio given
     * by BG_W and BG_H.
     */
    private static final class_2960 BACKGROUND =
            new class_2960("syvevel", "textures/gui/home_background.png");
    /**
     * Only the 18×18 slot region at (7,17) of this texture is sampled, by drawSlot, as the backing
     * square behind every icon.
     */
    private static final class_2960 GENERIC_54 =
            new class_2960("textures/gui/container/generic_54.png");
    private static final class_2960 GEAR =
            new class_2960("syvevel", "textures/gui/gear.png");
    private static final class_2960 BRAND =
            new class_2960("syvevel", "textures/gui/brand.png");

    /**
     * Used only as the ratio BG_W / BG_H (16:9), so these must match the background image's
     * proportions for the crop to be correct.
     */
    private static final float BG_W = 1920f;
    private static final float BG_H = 1080f;

    /**
     * Restored only when ESC triggers method_25419; screens opened from here receive this screen
     * as their parent instead.
     */
    private final class_437 parent;
    private String message = null;

    /** 侧栏和主按钮旁的像素图标，[x, y, size, kind] kind = head|magnify|pickaxe|gear|compass|sword|table */
    private final java.util.List<Object[]> leftIcons = new java.util.ArrayList<>();
    /** 主按钮列表（排位+自定义），用于绘制外发光 */
    private final java.util.List<com.syvevel.client.gui.widget.SyveVelButton> primaryButtons =
            new java.util.ArrayList<>();

    public RankedHomeScreen(class_437 parent) {
        // The title text is read back by drawTitle and drawn at three times normal size.
        super(new class_2585("SYVEVEL"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Every run of method_25426 adds all buttons and icons again, so both lists are emptied
        // first to hold only the current layout's entries.
        leftIcons.clear();
        primaryButtons.clear();

        // ---- 左侧边栏（5 钮，贴底部依次排布）----
        int margin = 24;
        int bottom = field_22790 - margin;
        int sideW = 110, sideH = 18, gap = 6;
        int count = 5;
        // Height of the whole sidebar stack: 5*18 + 4*6 = 114. With a screen height of 240, bottom
        // is 216 and y starts at 102, giving buttons at 102, 126, 150, 174 and 198, so the last
        // one ends exactly at bottom.
        int blockH = count * sideH + (count - 1) * gap;
        int y = bottom - blockH;
        // Sidebar x is fixed at 20 rather than using margin. Each call is followed by y += sideH +
        // gap to step down one row.
        addSide(20, y, sideW, sideH, ScreenTexts.HOME_PROFILE.text(),
                b -> { if (field_22787 != null) field_22787.method_1507(new ProfileScreen(this)); }, "head");
        y += sideH + gap;
        addSide(20, y, sideW, sideH, ScreenTexts.HOME_PLAYER_QUERY.text(),
                b -> openPlayerQuery(), "magnify");
        y += sideH + gap;
        addSide(20, y, sideW, sideH, ScreenTexts.HOME_LEADERBOARD.text(),
                b -> openLeaderboard(), "pickaxe");
        y += sideH + gap;
        addSide(20, y, sideW, sideH, ScreenTexts.HOME_SETTINGS.text(),
                b -> openSettings(), "gear");
        y += sideH + gap;
        addSide(20, y, sideW, sideH, ScreenTexts.HOME_BACK_TITLE.text(),
                b -> backToTitle(), "compass");

        // ---- 右侧主按钮（排位 + 自定义）----
        int primaryW = 150, primaryH = 26, primaryGap = 10;
        // Two primary buttons plus one gap: 26*2 + 10 = 62. On a 427-wide screen rightX is 427 -
        // 24 - 150 = 253, and both buttons share the sidebar's bottom edge.
        int primaryBlockH = primaryH * 2 + primaryGap;
        int rightX = field_22789 - margin - primaryW;
        int py = bottom - primaryBlockH;

        addPrimary(rightX, py, primaryW, primaryH, ScreenTexts.HOME_RANKED.text(),
                b -> startRankedQueue(), "sword");
        addPrimary(rightX, py + primaryH + primaryGap, primaryW, primaryH,
                new class_2585("自定义"), b -> openCustomRoom(), "table");
    }

    /**
     * Registers the button through method_25411. When icon is non-null, it adds a square icon slot
     * of side h - 4 (14 for the 18-high sidebar), inset 2 pixels from the button's top-left
     * corner. A null icon adds no entry, so leftIcons never holds a null kind.
     */
    private void addSide(int x, int y, int w, int h, class_2561 text,
                          class_4185.class_4241 action, String icon) {
        method_25411(new com.syvevel.client.gui.widget.SyveVelButton(x, y, w, h, text, action));
        if (icon != null) {
            int slot = h - 4;
            leftIcons.add(new Object[] {x + 2, y + 2, slot, icon});
        }
    }

    /**
     * Like addSide, but also remembers the button so drawPrimaryOutline can frame it. The icon is
     * inset 3 pixels horizontally, and with h = 26 the slot is 22 pixels.
     */
    private void addPrimary(int x, int y, int w, int h, class_2561 text,
                             class_4185.class_4241 action, String icon) {
        com.syvevel.client.gui.widget.SyveVelButton b =
                new com.syvevel.client.gui.widget.SyveVelButton(x, y, w, h, text, action);
        method_25411(b);
        primaryButtons.add(b);
        if (icon != null) {
            int slot = h - 4;
            leftIcons.add(new Object[] {x + 3, y + 2, slot, icon});
        }
    }


    private void openSettings() {
        if (field_22787 != null) field_22787.method_1507(new SettingsScreen(this));
    }

    private void openCustomRoom() {
        if (field_22787 != null) field_22787.method_1507(new CustomRoomScreen(this));
    }

    private void openPlayerQuery() {
        if (field_22787 != null) field_22787.method_1507(new PlayerQueryScreen(this));
    }

    private void openLeaderboard() {
        if (field_22787 != null) field_22787.method_1507(new LeaderboardScreen(this));
    }

    /**
     * Nothing happens when there is no client. The matchmaking screen opens once connect(null)
     * returns, whatever its outcome; connect is skipped entirely when already online.
     */
    private void startRankedQueue() {
        if (field_22787 == null) return;
        com.syvevel.client.net.NetManager net = com.syvevel.client.net.NetManager.get();
        if (!net.isOnline()) {
            net.connect(null);
        }
        field_22787.method_1507(new MatchmakingScreen(this));
    }

    /**
     * Opens a fresh class_442 instance rather than returning to parent, unlike ESC.
     */
    private void backToTitle() {
        if (field_22787 != null) {
            field_22787.method_1507(new net.minecraft.class_442());
        }
    }

    /** 按 ESC 返回上一个界面 */
    @Override
    public void method_25419() {
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Drawing order matters. The background must go first or it would cover everything.
        // Outlines and icons come after super so they sit on top of the button faces that super
        // draws.
        renderBackgroundImage();
        drawTitle(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
        drawPrimaryOutline(matrices);
        drawSideIcons(matrices);

        if (message != null) {
            method_27534(matrices, field_22793, new class_2585(message),
                    field_22789 / 2, field_22790 - 40, 0xFF5555);
        }
    }

    /** 给主按钮（排位 / 自定义）画多层外发光描边 */
    private void drawPrimaryOutline(net.minecraft.class_4587 matrices) {
        // 每层 [偏移, 透明度]，由外向内逐渐加深
        int[][] layers = { {3, 0x1A}, {2, 0x33}, {1, 0x59} };
        // Each layer draws a one-pixel hollow frame pad pixels outside the button. Pads 3, 2 and 1
        // never overlap, so alpha rises toward the button edge. For an idle button the outer
        // layer's color is (0x1A << 24) | 0xC89B3C = 0x1AC89B3C.
        for (com.syvevel.client.gui.widget.SyveVelButton b : primaryButtons) {
            // 悬停时亮金色；闲置时暗金色
            int rgb = b.method_25367() ? 0xFFD866 : 0xC89B3C;
            for (int[] layer : layers) {
                int pad = layer[0];
                int a = layer[1] & 0xFF;
                int c = (a << 24) | rgb;
                int bx = b.field_22760 - pad;
                int by = b.field_22761 - pad;
                int bw = b.method_25368() + pad * 2;
                int bh = b.method_25364() + pad * 2;
                // Four one-pixel strips make the frame (top, bottom, left, right); the interior is
                // left untouched so the button shows through.
                method_25294(matrices, bx, by, bx + bw, by + 1, c);
                method_25294(matrices, bx, by + bh - 1, bx + bw, by + bh, c);
                method_25294(matrices, bx, by, bx + 1, by + bh, c);
                method_25294(matrices, bx + bw - 1, by, bx + bw, by + bh, c);
            }
        }
    }

    /** 像素图标：在格子槽底座上绘制侧栏和主按钮旁的图标。 */
    private void drawSideIcons(net.minecraft.class_4587 matrices) {
        for (Object[] ic : leftIcons) {
            // The casts rely on the [x, y, size, kind] order written by addSide and addPrimary.
            // The boxed Integer values unbox here.
            int ix = (int) ic[0], iy = (int) ic[1], sz = (int) ic[2];
            String kind = (String) ic[3];
            drawSlot(ix, iy, sz);
            // The icon fills the slot minus a one-pixel border on each side. A 14-pixel slot gives
            // a 12-pixel icon drawn at (ix+1, iy+1).
            int inner = sz - 2;
            if ("gear".equals(kind)) {
                com.syvevel.client.gui.PixelIcons.draw(matrices,
                    com.syvevel.client.gui.PixelIcons.gear(), ix + 1, iy + 1, inner);
                continue;
            }
            if ("magnify".equals(kind)) {
                com.syvevel.client.gui.PixelIcons.draw(matrices,
                    com.syvevel.client.gui.PixelIcons.magnifier(), ix + 1, iy + 1, inner);
                continue;
            }
            // 头像按钮 → 当前玩家皮肤的脸
            if ("head".equals(kind)) {
                // The face is drawn from the skin looked up by the current session's id. selfUuid
                // yields null when that id cannot be read.
                com.syvevel.client.gui.SkinManager.drawFace(matrices,
                    com.syvevel.client.gui.SkinManager.skin(selfUuid()), ix + 1, iy + 1, inner);
                continue;
            }
            // Kinds not handled above map to item stacks. Any unlisted kind falls back to
            // class_1799.field_8037.
            net.minecraft.class_1799 stack;
            switch (kind) {
                case "pickaxe":
                    stack = new net.minecraft.class_1799(net.minecraft.class_1802.field_8377);
                    break;
                case "compass":
                    stack = new net.minecraft.class_1799(net.minecraft.class_1802.field_8251);
                    break;
                case "sword":
                    stack = new net.minecraft.class_1799(net.minecraft.class_1802.field_22022);
                    break;
                case "table":
                    stack = new net.minecraft.class_1799(net.minecraft.class_1802.field_8465);
                    break;
                default:
                    stack = net.minecraft.class_1799.field_8037;
                    break;
            }
            com.mojang.blaze3d.systems.RenderSystem.pushMatrix();
            com.mojang.blaze3d.systems.RenderSystem.translatef(ix + 1, iy + 1, 0);
            // Items render in a 16-unit square, so they are scaled to the inner size. For example,
            // inner 12 gives s = 0.75, and a 22-pixel primary slot gives inner 20 and s = 1.25.
            float s = (float) inner / 16.0f;
            com.mojang.blaze3d.systems.RenderSystem.scalef(s, s, 1);
            // White full-alpha color is set so a tint left over from drawSlot does not affect the
            // item.
            com.mojang.blaze3d.systems.RenderSystem.color4f(1, 1, 1, 1);
            this.field_22787.method_1480().method_4023(stack, 0, 0);
            // Pops the translate and scale pushed above so the next icon starts from the
            // untransformed state.
            com.mojang.blaze3d.systems.RenderSystem.popMatrix();
        }
    }

    /** 手绘放大镜图标（当前未使用） */
    @SuppressWarnings("unused")
    private void drawMagnifierIcon(net.minecraft.class_4587 matrices, int ix, int iy, int sz) {
        int ringLight = 0xFFEDEDED;
        int ringDark = 0xFF35353A;
        int t = Math.max(1, sz / 7);
        // 1) 镜圈（环形）
        int ring = Math.max(4, (sz * 11) / 16);              // 镜圈直径~11/16
        int radius = ring / 2;
        int cx = ix + Math.max(t, (sz - ring) / 2);
        int cy = iy + Math.max(t, (sz - ring) / 2);
        // 圆环粗略用近似圆形：每 20 度画一个小矩形，构成圆环轮廓
        int steps = 18;
        // 外沿（描边）
        for (int i = 0; i < steps; i++) {
            double ang = Math.PI * 2 * i / steps;
            int dx = (int) Math.round(Math.cos(ang) * (radius - t / 2.0)) - t / 2;
            int dy = (int) Math.round(Math.sin(ang) * (radius - t / 2.0)) - t / 2;
            this.method_25294(matrices, cx + dx - 1, cy + dy - 1,
                cx + dx + t + 1, cy + dy + t + 1, ringDark);
        }
        // 内沿（白）
        for (int i = 0; i < steps; i++) {
            double ang = Math.PI * 2 * i / steps;
            int dx = (int) Math.round(Math.cos(ang) * (radius - t / 2.0)) - t / 2;
            int dy = (int) Math.round(Math.sin(ang) * (radius - t / 2.0)) - t / 2;
            this.method_25294(matrices, cx + dx, cy + dy,
                cx + dx + t, cy + dy + t, ringLight);
        }
        // 2) 柄（斜向），从圈右下角延出
        int hx = cx + (int) Math.round(radius * 0.7);
        int hy = cy + (int) Math.round(radius * 0.7);
        int hlen = Math.max(2, sz / 5);
        int hh = t;
        // 先画深色描边，再画浅色本体
        for (int s = 0; s < 2; s++) {
            int c = (s == 0) ? ringDark : ringLight;
            int po = (s == 0) ? 1 : 0;
            for (int i = 0; i < hlen; i++) {
                int xx = hx + i, yy = hy + i;
                if (xx + hh > ix + sz || yy + hh > iy + sz) break;
                this.method_25294(matrices, xx - po, yy - po, xx + hh + po, yy + hh + po, c);
            }
        }
    }

    /** 齿轮图标（简化 8 齿 + 圆环，当前未使用） */
    @SuppressWarnings("unused")
    private void drawGearIcon(net.minecraft.class_4587 matrices, int ix, int iy, int sz) {
        int gear = 0xFFEDEDED;
        int hole = 0xFF35353A;
        int cx = ix + sz / 2, cy = iy + sz / 2;
        int teeth = 8;
        int rOuter = Math.max(2, (sz * 5) / 16);   // 圆环（齿根）半径
        int toothLen = Math.max(1, sz / 5);
        int hr = Math.max(1, sz / 7);              // 笔画粗细
        for (int s = 0; s < 2; s++) {
            int c = (s == 0) ? hole : gear;
            int po = (s == 0) ? 1 : 0;
            for (int i = 0; i < teeth; i++) {
                double ang = Math.PI * 2 * i / teeth;
                int rx1 = cx + (int) Math.round(Math.cos(ang) * rOuter);
                int ry1 = cy + (int) Math.round(Math.sin(ang) * rOuter);
                int rx2 = cx + (int) Math.round(Math.cos(ang) * (rOuter + toothLen));
                int ry2 = cy + (int) Math.round(Math.sin(ang) * (rOuter + toothLen));
                int x1 = Math.min(rx1, rx2) - hr / 2 - po;
                int y1 = Math.min(ry1, ry2) - hr / 2 - po;
                int x2 = Math.max(rx1, rx2) + hr / 2 + po;
                int y2 = Math.max(ry1, ry2) + hr / 2 + po;
                this.method_25294(matrices, x1, y1, x2, y2, c);
            }
            int steps = 18;
            for (int i = 0; i < steps; i++) {
                double ang = Math.PI * 2 * i / steps;
                int dx = (int) Math.round(Math.cos(ang) * (rOuter - hr / 2.0)) - hr / 2;
                int dy = (int) Math.round(Math.sin(ang) * (rOuter - hr / 2.0)) - hr / 2;
                this.method_25294(matrices, cx + dx - po, cy + dy - po,
                    cx + dx + hr + po, cy + dy + hr + po, c);
            }
        }
    }

    /** 绘制单个 54 大箱子的格子槽（用作图标底座）。 */
    private void drawSlot(int x, int y, int size) {
        // Binds the chest texture and applies a warm, slightly transparent tint (alpha 0.9). The
        // 18-pixel slot is scaled to size; size 14 gives s ≈ 0.778. A new class_4587 is passed so
        // only the RenderSystem translate and scale apply.
        this.field_22787.method_1531().method_22813(GENERIC_54);
        RenderSystem.color4f(1.0f, 0.94f, 0.84f, 0.9f);
        RenderSystem.pushMatrix();
        RenderSystem.translatef(x, y, 0);
        float s = (float) size / 18.0f;
        RenderSystem.scalef(s, s, 1.0f);
        // 槽位位于 7,17 处，18×18
        this.method_25302(new class_4587(), 0, 0, 7, 17, 18, 18);
        RenderSystem.popMatrix();
        // Resets the tint so later drawing is not colored by it.
        RenderSystem.color4f(1, 1, 1, 1);
    }

    /** 品牌 LOGO。 */
    private void drawBrand(int x, int y, int size) {
        // Stretches the whole texture (UV 0..1) onto a size×size square using a single four-vertex
        // batch in mode 7.
        this.field_22787.method_1531().method_22813(BRAND);
        RenderSystem.color4f(1, 1, 1, 1);
        net.minecraft.class_289 tessellator = net.minecraft.class_289.method_1348();
        net.minecraft.class_287 buffer = tessellator.method_1349();
        buffer.method_1328(7, net.minecraft.class_290.field_1585);
        // Vertices run bottom-left, bottom-right, top-right, top-left, with v = 1 at the bottom
        // edge.
        buffer.method_22912(x, y + size, 0).method_22913(0.0f, 1.0f).method_1344();
        buffer.method_22912(x + size, y + size, 0).method_22913(1.0f, 1.0f).method_1344();
        buffer.method_22912(x + size, y, 0).method_22913(1.0f, 0.0f).method_1344();
        buffer.method_22912(x, y, 0).method_22913(0.0f, 0.0f).method_1344();
        tessellator.method_1350();
    }

    private void drawGear(int x, int y, int size) {
        this.field_22787.method_1531().method_22813(GEAR);
        RenderSystem.color4f(1, 1, 1, 1);
        net.minecraft.class_289 tessellator = net.minecraft.class_289.method_1348();
        net.minecraft.class_287 buffer = tessellator.method_1349();
        buffer.method_1328(7, net.minecraft.class_290.field_1585);
        buffer.method_22912(x, y + size, 0).method_22913(0.0f, 1.0f).method_1344();
        buffer.method_22912(x + size, y + size, 0).method_22913(1.0f, 1.0f).method_1344();
        buffer.method_22912(x + size, y, 0).method_22913(1.0f, 0.0f).method_1344();
        buffer.method_22912(x, y, 0).method_22913(0.0f, 0.0f).method_1344();
        tessellator.method_1350();
    }

    /**
     * Fills the screen while keeping the 16:9 image undistorted by cropping the excess axis
     * symmetrically. On a 480×240 screen (aspect 2.0), used = 0.889, so v runs from 0.056 to 0.944
     * and top and bottom are cut. On 320×240 (aspect 1.333), used = 0.75, so u runs from 0.125 to
     * 0.875 and the sides are cut.
     */
    private void renderBackgroundImage() {
        float imgAspect = BG_W / BG_H;
        float screenAspect = (float) field_22789 / (float) field_22790;

        float u0 = 0f, u1 = 1f, v0 = 0f, v1 = 1f;
        if (screenAspect > imgAspect) {
            float used = imgAspect / screenAspect;
            v0 = (1f - used) / 2f;
            v1 = v0 + used;
        } else {
            float used = screenAspect / imgAspect;
            u0 = (1f - used) / 2f;
            u1 = u0 + used;
        }

        RenderSystem.color4f(1, 1, 1, 1);
        this.field_22787.method_1531().method_22813(BACKGROUND);
        net.minecraft.class_289 tessellator = net.minecraft.class_289.method_1348();
        net.minecraft.class_287 buffer = tessellator.method_1349();
        buffer.method_1328(7, net.minecraft.class_290.field_1585);
        // The quad covers the full screen from (0,0) to (width, height), and each corner takes the
        // matching cropped UV.
        buffer.method_22912(0, field_22790, 0).method_22913(u0, v1).method_1344();
        buffer.method_22912(field_22789, field_22790, 0).method_22913(u1, v1).method_1344();
        buffer.method_22912(field_22789, 0, 0).method_22913(u1, v0).method_1344();
        buffer.method_22912(0, 0, 0).method_22913(u0, v0).method_1344();
        tessellator.method_1350();
    }

    private void drawTitle(class_4587 matrices) {
        String title = this.field_22785.getString();
        float scale = 3.0f;
        // Centering uses the width after the 3× scale. A 50-pixel title becomes 150 pixels, so x =
        // width/2 - 75.
        int scaledWidth = (int) (this.field_22793.method_1727(title) * scale);
        int x = field_22789 / 2 - scaledWidth / 2;
        int y = 30;
        // 品牌 LOGO（放在标题左侧）
        int markSize = 40;
        // The 40-pixel logo sits 14 pixels left of the title. Its top is at y + 17 - 20 = 27,
        // which centers it on the line y + 17.
        int markX = x - markSize - 14;
        int markY = y + 17 - markSize / 2;
        drawBrand(markX, markY, markSize);
        // The push and pop keep the translate and 3× scale confined to the title text.
        matrices.method_22903();
        matrices.method_22904(x, y + 4, 0.0);
        matrices.method_22905(scale, scale, 1.0f);
        this.field_22793.method_1720(matrices, title, 0.0f, 0.0f, 0xFFFFFF);
        matrices.method_22909();
    }

    /**
     * Returns the current session's profile id, or null when there is no session or any exception
     * occurs while reading it.
     */
    private UUID selfUuid() {
        try {
            net.minecraft.class_320 s = field_22787.method_1548();
            return s == null ? null : s.method_1677().getId();
        } catch (Exception e) {
            return null;
        }
    }
}
