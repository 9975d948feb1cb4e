/*
 * Reads the mod audit from ModCompat once, when the screen is built, logs it, and renders up to
 * three stacked sections: missing Speedrun API, non-whitelisted mods and missing recommended mods.
 * canEnter decides which buttons init adds: enter, back and a mute toggle, or back alone.
 * Rendering moves y downward from 44, each helper returning the next free y, and lists stop at
 * LIST_BOTTOM_MARGIN short of field_22790 so they stay above the verdict line and buttons.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.SyveVelClient;
import com.syvevel.client.ModCompat;
import com.syvevel.client.config.SyveVelOptions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2585;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * 模组检查：列出缺失的 Speedrun API、不在白名单中的模组以及缺失的推荐模组，
 * 并根据检查结果决定是否允许进入 SyveVel。
 */
public class ModCheckScreen extends BaseScreen {
    /**
     * Computed once per screen instance; getting fresh results needs a new ModCheckScreen, as the
     * mute toggle does.
     */
    private final List<String> unknown = ModCompat.unknownMods();
    private final List<String> missingRecommended = ModCompat.missingRecommended();
    private final boolean keyBindingMissing = ModCompat.isKeyBindingApiMissing();
    private final boolean canEnter = ModCompat.canEnterMatch();

    /** 按钮行距底边的距离。 */
    private static final int BTN_ROW_FROM_BOTTOM = 36;
    /** 静音开关按钮距底边的距离。 */
    private static final int TOGGLE_ROW_FROM_BOTTOM = 66;
    private static final int VERDICT_FROM_BOTTOM = 92;
    /**
     * Ordering from the bottom is buttons 36, toggle 66, verdict 92, list limit 100, so lists
     * always end above the verdict text.
     */
    private static final int LIST_BOTTOM_MARGIN = 100;     // 列表截止行，底部 100

    /** 一行的高度；分节之间再多空 SECTION_GAP。 */
    private static final int ROW_H = 12;
    private static final int SECTION_GAP = 5;

    /** 条目分隔符（全角顿号）。 */
    private static final String SEPARATOR = "、";

    public ModCheckScreen(class_437 parent) {
        super(parent, new class_2585(ClientTexts.t("模组检查", "Mod check")));
        SyveVelClient.LOGGER.info("模组审计：非白名单={}，缺推荐={}，缺 key-binding={}",
                unknown, missingRecommended, keyBindingMissing);
    }

    @Override
    protected void method_25426() {
        // With canEnter two buttons span 150 + 8 + 150 = 308 pixels, centred by x = (field_22789 -
        // 308) / 2.
        int bw = 150, bh = 20, gap = 8, y = this.field_22790 - BTN_ROW_FROM_BOTTOM;
        if (canEnter) {
            int total = bw * 2 + gap;
            int x = (this.field_22789 - total) / 2;
            this.method_25411(new class_4185(x, y, bw, bh, new class_2585(ClientTexts.t("进入 SyveVel", "Enter SyveVel")),
                    b -> openScreen(new RankedHomeScreen(this.getParent()))));
            this.method_25411(new class_4185(x + bw + gap, y, bw, bh, new class_2585(ClientTexts.t("返回主界面", "Back")),
                    b -> this.method_25419()));
            // 切换是否不再提醒优化建议，位于按钮行上方
            int mw = 200;
            this.method_25411(new class_4185((this.field_22789 - mw) / 2, this.field_22790 - TOGGLE_ROW_FROM_BOTTOM, mw, bh,
                    new class_2585(SyveVelOptions.get().modAdviceMuted
                            ? ClientTexts.t("不再提醒优化建议：开", "Mute mod suggestions: ON")
                            : ClientTexts.t("不再提醒优化建议：关", "Mute mod suggestions: OFF")),
                    b -> {
                        // The label is fixed when the button is built, so after flipping and
                        // saving the option the whole screen is rebuilt to show the new state; the
                        // rebuild also re-reads ModCompat.
                        SyveVelOptions o = SyveVelOptions.get();
                        o.modAdviceMuted = !o.modAdviceMuted;
                        SyveVelOptions.save();
                        // 就地刷新本页，按钮文字即时反映新状态
                        openScreen(new ModCheckScreen(getParent()));
                    }));
        } else {
            int x = (this.field_22789 - bw) / 2;
            this.method_25411(new class_4185(x, y, bw, bh, new class_2585(ClientTexts.t("返回主界面", "Back")),
                    b -> this.method_25419()));
        }
    }

    @Override
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
        int cx = this.field_22789 / 2;
        // 明快色：深底上要醒目
        final int RED = 0xFF5555, YELLOW = 0xFFCC55, WHITE = 0xDDDDDD, GREEN = 0x55FF55;

        // 列表不越过此行
        final int limitY = field_22790 - LIST_BOTTOM_MARGIN;
        int y = 44;
        boolean anything = false;

        // 缺少 Speedrun API：联机会崩溃，排第一。
        if (keyBindingMissing) {
            anything = true;
            // Each section returns its next y, so later sections stack below earlier ones in this
            // fixed order.
            y = section(matrices, cx, y, limitY, RED,
                    ClientTexts.t("缺少必要模组：Speedrun API", "Missing required mod: Speedrun API"),
                    ClientTexts.t("缺它进联机会崩溃", "joining online will crash"));
        }

        // 非白名单模组：要求删除
        if (!unknown.isEmpty()) {
            anything = true;
            y = section(matrices, cx, y, limitY, RED,
                    ClientTexts.t("以下模组不在白名单中，请删除：", "Not whitelisted - please remove:"),
                    ClientTexts.t("会干预对局或影响公平性", "interfere with the match or fairness"));
            // SECTION_GAP is added only after this list, separating it from the recommended
            // section.
            y = flowList(matrices, cx, y, limitY, WHITE, unknown) + SECTION_GAP;
        }

        // 推荐缺失 = 仅提醒；放不下标头和一行时不画
        if (!missingRecommended.isEmpty() && y + 2 * ROW_H <= limitY) {
            anything = true;
            y = section(matrices, cx, y, limitY, YELLOW,
                    ClientTexts.t("建议安装（提升帧率，非必需）：", "Recommended (better FPS, optional):"),
                    ClientTexts.t("可减少卡顿", "reduces stutter"));
            // Return value ignored because nothing is drawn below this section.
            flowList(matrices, cx, y, limitY, WHITE, missingRecommended);
        }

        if (!anything) {
            drawCenteredString(matrices, ClientTexts.t("一切正常，可以进入。", "All good."), cx, 60, GREEN);
        }

        // The verdict depends only on canEnter, not on which sections were shown.
        String verdict = canEnter ? ClientTexts.t("以上建议不影响现在进入。", "The items above do not block you.")
                : ClientTexts.t("请按上面的提示处理后再试。", "Please resolve the items above, then retry.");
        drawCenteredString(matrices, verdict, cx, this.field_22790 - VERDICT_FROM_BOTTOM,
                canEnter ? 0xAAAAAA : RED);
    }

    /** 画一个「标题（说明）」分节标头，返回下一行 y。 */
    private int section(class_4587 matrices, int cx, int y, int limitY, int color,
                        String title, String hint) {
        String line = title + "（" + hint + "）";
        // 超出窗口宽度时截断
        int maxWidth = Math.max(80, this.field_22789 - 24);
        drawCenteredString(matrices, this.field_22793.method_27523(line, maxWidth), cx, y, color);
        return y + ROW_H;
    }

    /**
     * 把模组列表用「、」串成尽量满的行、居中输出（窄窗口自动折行），每行以「- 」开头；
     * 行数超出 limitY 时改为显示剩余个数。返回下一行可用 y。
     */
    private int flowList(class_4587 matrices, int cx, int y, int limitY, int color, List<String> items) {
        int maxWidth = Math.max(80, this.field_22789 - 24);
        // At least one line is allowed even when y is already past the limit; e.g. limit 380 and y
        // 200 allow 15 lines.
        int maxLines = Math.max(1, (limitY - y) / ROW_H);
        List<String> buffer = new ArrayList<>();
        int bufWidth = 0;
        int py = y;
        int lines = 0;
        int i = 0;
        while (i < items.size()) {
            boolean first = buffer.isEmpty();
            // Width is measured with the prefix or separator the item will actually carry.
            String piece = (first ? "- " : SEPARATOR) + items.get(i);
            int pieceWidth = this.field_22793.method_1727(piece);
            // The first item of a line is always accepted, so an item wider than maxWidth cannot
            // loop forever.
            if (!first && bufWidth + pieceWidth > maxWidth) {
                drawCenteredString(matrices, join(buffer), cx, py, color);
                py += ROW_H; lines++; buffer.clear(); bufWidth = 0;
                if (lines >= maxLines) {
                    // Counts item i, which did not fit, and all after it: 10 items overflowing at
                    // i = 7 report 3 more.
                    int remaining = items.size() - i;
                    drawCenteredString(matrices,
                            ClientTexts.t("… 还有 " + remaining + " 个", "… " + remaining + " more"),
                            cx, py, 0x888888);
                    return py + ROW_H;
                }
                // 当前条目放到新的一行重新处理
                continue;
            }
            // Stored without the separator; join re-adds it, so the drawn text matches the
            // measured width.
            buffer.add((first ? "- " : "") + items.get(i));
            bufWidth += pieceWidth;
            i++;
        }
        // Flushes the last partial line, which the loop itself never draws.
        if (!buffer.isEmpty()) { drawCenteredString(matrices, join(buffer), cx, py, color); py += ROW_H; }
        return py;
    }

    private String join(List<String> buffer) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buffer.size(); i++) {
            if (i > 0) sb.append(SEPARATOR);
            sb.append(buffer.get(i));
        }
        return sb.toString();
    }
}
