/*
 * Draws a profile page with a centred player head, name and rank header above a scrollable,
 * filterable list of past matches, for either the local player or a supplied read-only target.
 * Each frame, renderContent draws the header, a divider and then the history, and the history pass
 * rebuilds visibleRecords and hitBoxes from allRecords using the current filterMode and scrollRow.
 * Mouse wheel input moves scrollRow within the same row capacity the renderer uses. A left click
 * is matched against the hit boxes from the last drawn frame and opens the match detail for that
 * row. The side buttons cycle the filter, open rank details or return to the parent screen.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.config.ModI18n;
import com.syvevel.client.config.PlayerStats;
import com.syvevel.client.config.ScreenTexts;
import com.syvevel.client.domain.Rank;
import com.syvevel.client.gui.SkinManager;
import com.syvevel.client.gui.hud.TaskIconRenderer;
import com.syvevel.client.gui.widget.SyveVelButton;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_1074;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2585;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

/**
 * A null target shows the local player's stats and name, and a non-null target shows that player's
 * fields instead. Layout is fixed-pixel, measured from the screen edges and the constants below.
 */
public class ProfileScreen extends BaseScreen {

    /**
     * The background texture is drawn cover-style using the 1920x1080 reference size in BG_W and
     * BG_H.
     */
    private static final class_2960 BACKGROUND_BLUR = new class_2960("syvevel", "textures/gui/home_background_blur.png");
    private static final float BG_W = 1920F;
    private static final float BG_H = 1080F;

    private static final int HEAD_SIZE = 32;
    private static final int ROW_H = 26;
    private static final int TOP_HEAD_Y = 32;
    private static final int BODY_Y = 84;
    private static final int SIDE_X = 26;
    private static final int SIDE_W = 84;
    private static final int SIDE_H = 14;
    private static final int SIDE_GAP = 10;
    private static final int BACK_W = 78;
    private static final int BACK_H = 16;
    private static final int MARGIN = 26;
    private static final int OPP_HEAD = 20;
    private static final int MODE_ICON = 16;
    private static final int RANK_ICON = 13;
    private static final int RANK_ICON_GAP = 4;

    /**
     * Holds 0 for all matches, 1 for ranked only and 2 for custom only; the filter button cycles
     * it through 0, 1, 2 and back to 0.
     */
    private int filterMode = 0;
    /**
     * Index into the filtered list of the first row shown. It is clamped by both the wheel handler
     * and drawHistory, because a resize can shrink the row capacity.
     */
    private int scrollRow = 0;
    /** Hit boxes for hover ([x1, y1, x2, y2, recordIndex]). */
    private final List<int[]> hitBoxes = new ArrayList<>();
    /**
     * Holds the records drawn in the last frame, in row order. Hit box indices point into this
     * list, not into allRecords.
     */
    private List<PlayerStats.MatchRecord> visibleRecords = new ArrayList<>();

    /** {@code null} = view the logged-in player; non-null = view another profile (read-only). */
    private final ProfileTarget target;

    /** Another player's profile to view (read-only record list). */
    public static final class ProfileTarget {
        /**
         * Any of these may be null; allRecords treats a null history as empty.
         */
        public final String name;
        public final UUID uuid;
        public final int score;
        public final List<PlayerStats.MatchRecord> history;

        public ProfileTarget(String name, UUID uuid, int score, List<PlayerStats.MatchRecord> history) {
            this.name = name;
            this.uuid = uuid;
            this.score = score;
            this.history = history;
        }
    }

    /**
     * Opens the local player's own profile.
     */
    public ProfileScreen(class_437 parent) {
        this(parent, null);
    }

    public ProfileScreen(class_437 parent, ProfileTarget target) {
        super(parent, ScreenTexts.PROFILE_TITLE.text());
        this.target = target;
    }

    /**
     * These three accessors pick the target's values when present and the local player's
     * otherwise, so the header and tooltip never branch on the mode themselves.
     */
    private int displayScore() { return target != null ? target.score : PlayerStats.get().score; }
    private String displayName() { return target != null ? target.name : playerName(); }
    private UUID displayUuid() { return target != null ? target.uuid : selfUuid(); }

    @Override
    public void method_25420(class_4587 matrices) {
        drawCoverBackground(BACKGROUND_BLUR, BG_W, BG_H);
        // A translucent full-screen fill over the blurred image.
        method_25294(matrices, 0, 0, field_22789, field_22790, 0x5A201008);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        method_25411(new SyveVelButton(SIDE_X, BODY_Y, SIDE_W, SIDE_H,
                new class_2585(filterText()), b -> {
                    // The modulo wraps 2 back to 0, and the label is rebuilt from the new mode
                    // right away.
                    filterMode = (filterMode + 1) % 3;
                    b.method_25355(new class_2585(filterText()));
                    scrollRow = 0;   // filter changed, back to top
                }));
        // Sits 5 px below the filter button. The target is passed on so rank details describe the
        // same player.
        method_25411(new SyveVelButton(SIDE_X, BODY_Y + SIDE_H + 5, SIDE_W, SIDE_H,
                new class_2585(ModI18n.translate(ScreenTexts.PROFILE_RANK_DETAIL.getTextKey())),
                b -> openScreen(new RankDetailScreen(this, target))));
        // Anchored MARGIN px from the bottom-right corner; getParent is assumed to be the screen
        // this one was opened from.
        method_25411(new SyveVelButton(field_22789 - MARGIN - BACK_W, field_22790 - MARGIN - BACK_H,
                BACK_W, BACK_H, ScreenTexts.BACK.text(), b -> openScreen(getParent())));
    }

    private String filterText() {
        String key;
        switch (filterMode) {
            case 1: key = ScreenTexts.PROFILE_FILTER_RANKED.getTextKey(); break;
            case 2: key = ScreenTexts.PROFILE_FILTER_CUSTOM.getTextKey(); break;
            default: key = ScreenTexts.PROFILE_FILTER_ALL.getTextKey(); break;
        }
        // The suffix is a small down-pointing triangle, used as a dropdown hint.
        return class_1074.method_4662(key) + "  \u25be";
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Wheel up (positive amount) moves one row toward the top, wheel down one row toward the
        // end, and zero does nothing.
        int step = amount > 0 ? -1 : (amount < 0 ? 1 : 0);
        if (step != 0) {
            int visibleRows = visibleRowCapacity();
            // Example: 20 records with 3 visible rows give maxScroll 17, so scrollRow stays within
            // 0 to 17.
            int maxScroll = Math.max(0, allRecords().size() - visibleRows);
            scrollRow = Math.max(0, Math.min(scrollRow + step, maxScroll));
        }
        // Scroll events are always consumed, even when nothing moved.
        return true;
    }

    /** Left-clicking a hovered history row opens its match detail. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Buttons get the click first, so a button over a row wins.
        if (super.method_25402(mouseX, mouseY, button)) return true;
        if (button != 0) return false;
        // Boxes come from the previous render. Only the hovered row gets a box, so at most one
        // entry normally matches.
        for (int[] box : hitBoxes) {
            if (mouseX >= box[0] && mouseX <= box[2] && mouseY >= box[1] && mouseY <= box[3]) {
                int index = box[4];
                // Guards against an index left over after visibleRecords was rebuilt smaller.
                if (index >= 0 && index < visibleRecords.size()) {
                    MatchDetailScreen detail = new MatchDetailScreen(this, visibleRecords.get(index));
                    // When viewing another player, the detail screen is told whose record this is;
                    // otherwise it keeps its default owner.
                    if (target != null) detail.setOwner(target.name, target.uuid);
                    openScreen(detail);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
        drawHeader(matrices);
        method_25294(matrices, MARGIN, BODY_Y - 12, field_22789 - MARGIN, BODY_Y - 11, 0x44FFFFFF);
        drawHistory(matrices, mouseX, mouseY);
    }

    private void drawHeader(class_4587 matrices) {
        int score = displayScore();
        String name = displayName();
        String rankText = Rank.format(score);

        float nameScale = 1.4f;
        float rankScale = 1.3f;
        int nameW = (int) (field_22793.method_1727(name) * nameScale);
        // The rank line width includes the icon and its gap, so the wider of name and rank decides
        // the text block width.
        int rankW = RANK_ICON + RANK_ICON_GAP + (int) (field_22793.method_1727(rankText) * rankScale);
        int textW = Math.max(nameW, rankW);
        int gapHeadName = 10;
        int totalW = HEAD_SIZE + gapHeadName + textW;
        // Centres head plus text as one block. Example: width 400 with textW 100 gives totalW
        // 32+10+100=142 and startX 129.
        int startX = (field_22789 - totalW) / 2;

        int headX = startX;
        int headY = TOP_HEAD_Y;
        // A dark square 2 px larger on each side than the head, with a 1 px light border drawn
        // over its edge.
        method_25294(matrices, headX - 2, headY - 2, headX + HEAD_SIZE + 2, headY + HEAD_SIZE + 2, 0x88000000);
        drawBorder(matrices, headX - 2, headY - 2, HEAD_SIZE + 4, HEAD_SIZE + 4, 0x99FFFFFF);
        SkinManager.drawFace(matrices, displayUuid(), headX, headY, HEAD_SIZE);

        int textX = headX + HEAD_SIZE + gapHeadName;
        int centerY = headY + HEAD_SIZE / 2;
        // With TOP_HEAD_Y 32, centerY is 48, so the name sits at 37 and the rank text at 50, above
        // and below the head's middle.
        int nameY = centerY - 11;
        int rankY = centerY + 2;

        drawScaledAt(matrices, name, textX, nameY, 0x00FFFFFF, nameScale);
        // The icon is raised 2 px so the 13 px square lines up with the scaled rank text.
        drawRankIcon(matrices, score, textX, rankY - 2);
        drawScaledAt(matrices, rankText, textX + RANK_ICON + RANK_ICON_GAP, rankY,
                Rank.colorOf(score), rankScale);
    }

    private void drawRankIcon(class_4587 matrices, int score, int x, int y) {
        Rank rank = Rank.of(score);
        class_2960 tex = rankIcon(rank);
        // No rank means no icon. The second guard skips the bind when the resource check fails, so
        // a missing texture leaves only the rank text.
        if (tex == null) return;
        if (!field_22787.method_1478().method_18234(tex)) return;
        RenderSystem.color4f(1f, 1f, 1f, 1f);
        RenderSystem.enableBlend();
        field_22787.method_1531().method_22813(tex);
        method_25290(matrices, x, y, 0, 0, RANK_ICON, RANK_ICON, RANK_ICON, RANK_ICON);
        RenderSystem.disableBlend();
    }

    /**
     * Builds the icon path from the rank's English name, lower-cased with Locale.ROOT so casing
     * does not change with the system locale.
     */
    private static class_2960 rankIcon(Rank rank) {
        if (rank == null) return null;
        return new class_2960("syvevel",
                "textures/gui/rank/" + rank.englishName().toLowerCase(Locale.ROOT) + ".png");
    }

    private void drawHistory(class_4587 matrices, int mouseX, int mouseY) {
        // Example: 26+84+10 puts the list at x=120, to the right of the side buttons.
        int listX = SIDE_X + SIDE_W + SIDE_GAP;
        int listW = field_22789 - listX - MARGIN;
        // Must match visibleRowCapacity, or the drawn rows and the scroll limits would disagree.
        int listBottom = field_22790 - MARGIN - BACK_H - 12;
        // Both per-frame collections are reset here, so clicks only ever see the latest layout.
        hitBoxes.clear();
        visibleRecords = new ArrayList<>();

        method_25294(matrices, listX - 4, BODY_Y - 4, listX + listW, listBottom, 0x44000000);

        List<PlayerStats.MatchRecord> all = allRecords();
        if (all.isEmpty()) {
            drawScaledAt(matrices, ModI18n.translate(ScreenTexts.PROFILE_HISTORY_EMPTY.getTextKey()),
                    listX + 8, BODY_Y + 6, 0xFF9A9A9A, 0.9f);
            return;
        }

        int visibleRows = visibleRowCapacity();
        int maxScroll = Math.max(0, all.size() - visibleRows);
        // Re-clamps because the filter or the window size may have changed since the last scroll.
        if (scrollRow > maxScroll) scrollRow = maxScroll;
        if (scrollRow < 0) scrollRow = 0;
        int end = Math.min(all.size(), scrollRow + visibleRows);

        for (int i = scrollRow; i < end; i++) {
            PlayerStats.MatchRecord r = all.get(i);
            visibleRecords.add(r);
            // Rows are placed from BODY_Y by their position in the window, not by their list
            // index.
            int y = BODY_Y + (i - scrollRow) * ROW_H;
            boolean hovered = mouseX >= listX - 4 && mouseX <= listX + listW
                    && mouseY >= y && mouseY <= y + ROW_H - 2;
            drawMatchRow(matrices, r, listX, y, listW, hovered);
            // The stored index is this row's position in visibleRecords, matching how method_25402
            // looks it up.
            if (hovered) hitBoxes.add(new int[]{listX - 4, y, listX + listW, y + ROW_H - 2, visibleRecords.size() - 1});
        }

        // The scroll hint is shown only when the list is longer than the view.
        if (maxScroll > 0) {
            drawScaledAt(matrices, ModI18n.translate(ScreenTexts.MATCH_DETAIL_SCROLL_HINT.getTextKey()),
                    listX + 4, listBottom + 4, 0xFF8A8A8A, 0.75f);
        }
    }

    private void drawMatchRow(class_4587 matrices, PlayerStats.MatchRecord r,
                              int listX, int y, int listW, boolean hovered) {
        if (hovered) {
            method_25294(matrices, listX - 4, y, listX + listW, y + ROW_H - 2, 0x55FFFFFF);
            method_25294(matrices, listX - 4, y, listX - 2, y + ROW_H - 2, 0xFFFFD866);
            // The tooltip is set while drawing, so it follows whichever row is hovered in this
            // frame.
            setHoverTooltip(r);
        } else {
            method_25294(matrices, listX - 4, y, listX + listW, y + ROW_H - 2,
                    r.won ? 0x2222AA22 : 0x22AA2222);
        }

        int headY = y + 2;
        // The opponent head uses the parsed UUID, which is null when the record has none.
        SkinManager.drawFace(matrices, SkinManager.skin(opponentUuid(r)), listX + 4, headY, OPP_HEAD);

        // Mode icon smaller (~OPP_HEAD*0.8)
        int modeX = listX + 4 + OPP_HEAD + 6;
        // Ranked and custom matches get different item icons.
        class_1799 modeIcon = new class_1799(r.ranked ? class_1802.field_22022 : class_1802.field_8465);
        TaskIconRenderer.renderVanilla(field_22787, modeIcon, modeX + 8, y + 12, MODE_ICON);

        // Centered: result and my-opp cell counts only -> no opponent name
        int centerX = listX + listW / 2;
        String result = class_1074.method_4662((r.won ? ScreenTexts.PROFILE_WIN : ScreenTexts.PROFILE_LOSE).getTextKey());
        drawCenteredAt(matrices, result, centerX, y + 3, r.won ? 0xFF55FF55 : 0xFFFF5555, 1.0f);

        String mine = String.valueOf(r.cellsDone);
        String theirs = String.valueOf(r.oppCellsDone);
        int mineColor = r.won ? 0xFF55FF55 : 0xFFFF5555;
        float scoreScale = 0.85f;
        int mineW = (int) (field_22793.method_1727(mine) * scoreScale);
        int dashW = (int) (field_22793.method_1727("-") * scoreScale);
        int theirsW = (int) (field_22793.method_1727(theirs) * scoreScale);
        int gap = 3;
        // The "mine - theirs" group is measured as a whole and centred under the result. Example:
        // 15 and 7 at scale 0.85 are laid out as mine, gap 3, dash, gap 3, theirs.
        int scoreTotal = mineW + gap + dashW + gap + theirsW;
        int scoreX = centerX - scoreTotal / 2;
        int scoreY = y + 14;
        drawScaledAt(matrices, mine, scoreX, scoreY, mineColor, scoreScale);
        drawScaledAt(matrices, "-", scoreX + mineW + gap, scoreY, 0xFFAAAAAA, scoreScale);
        drawScaledAt(matrices, theirs, scoreX + mineW + gap + dashW + gap, scoreY, 0xFFFFFFFF, scoreScale);

        String mode = class_1074.method_4662(
                (r.ranked ? ScreenTexts.PROFILE_MODE_RANKED : ScreenTexts.PROFILE_MODE_CUSTOM).getTextKey());
        // The mode label is right-aligned 8 px inside the row at 0.8 scale.
        int modeW = (int) (field_22793.method_1727(mode) * 0.8f);
        drawScaledAt(matrices, mode, listX + listW - modeW - 8, y + 8, r.ranked ? 0xFFB8963F : 0xFF8C8C8C, 0.8f);
    }

    private void setHoverTooltip(PlayerStats.MatchRecord r) {
        String me = displayName();
        String opponent = opponentName(r);
        // The winner is this profile's name on a win and the opponent's name on a loss.
        String winner = r.won ? me : opponent;
        List<class_5348> lines = new ArrayList<>();
        lines.add(new class_2585("\u00A77" + class_1074.method_4662(ScreenTexts.PROFILE_HOVER_WINNER.getTextKey(), "\u00A7e" + winner)));
        lines.add(new class_2585(""));
        lines.add(new class_2585("\u00A77" + class_1074.method_4662(ScreenTexts.PROFILE_HOVER_PLAYERS.getTextKey())));
        lines.add(new class_2585("\u00A7f  " + me));
        lines.add(new class_2585("\u00A7f  " + opponent));
        lines.add(new class_2585(""));
        lines.add(new class_2585("\u00A77" + class_1074.method_4662(ScreenTexts.PROFILE_HOVER_CLICK.getTextKey())));
        setTooltipFromList(lines);
    }

    private String opponentName(PlayerStats.MatchRecord r) {
        // A null record, a null name or an empty name all fall back to the translated
        // unknown-opponent text.
        if (r == null || r.oppName == null || r.oppName.isEmpty()) {
            return ModI18n.translate(ScreenTexts.MATCH_DETAIL_UNKNOWN_OPPONENT.getTextKey());
        }
        return r.oppName;
    }

    private int visibleRowCapacity() {
        int listBottom = field_22790 - MARGIN - BACK_H - 12;
        // Example: height 240 gives listBottom 186 and (186-84)/26 = 3 rows. The floor of 1 keeps
        // the list usable on very short windows.
        return Math.max(1, (listBottom - BODY_Y) / ROW_H);
    }

    /**
     * Another profile's history or the player's own, filtered by mode,
     * newest first and capped at {@link #PROFILE_MAX_ROWS}.
     */
    private List<PlayerStats.MatchRecord> allRecords() {
        List<PlayerStats.MatchRecord> src;
        if (target != null) {
            src = target.history == null ? Collections.emptyList() : target.history;
        } else {
            PlayerStats s = PlayerStats.get();
            src = s.history == null ? Collections.emptyList() : s.history;
        }
        List<PlayerStats.MatchRecord> out = new ArrayList<>();
        for (PlayerStats.MatchRecord r : src) {
            // Null entries are dropped before filtering.
            if (r == null) continue;
            if (filterMode == 1 && !r.ranked) continue;
            if (filterMode == 2 && r.ranked) continue;
            out.add(r);
        }
        // Sorts by timestamp in descending order, so the newest match comes first. The cap is
        // applied after sorting, so the newest PROFILE_MAX_ROWS are kept.
        out.sort((a, b) -> Long.compare(b.at, a.at));
        // The slice is copied into a new list so it does not stay a view of the larger one.
        if (out.size() > PROFILE_MAX_ROWS) out = new ArrayList<>(out.subList(0, PROFILE_MAX_ROWS));
        return out;
    }

    /** Hard cap on displayed history records (newest first). */
    private static final int PROFILE_MAX_ROWS = 20;

    /** Built-in demo history records: one win and one loss. */
    private static List<PlayerStats.MatchRecord> demoRecords() {
        List<PlayerStats.MatchRecord> out = new ArrayList<>();

        PlayerStats.MatchRecord win = new PlayerStats.MatchRecord();
        win.ranked = true;
        win.won = true;
        win.timeMs = 201_000L;
        win.cellsDone = 15;
        win.oppCellsDone = 7;
        win.oppName = "Steve";
        win.oppUuid = null;
        // Masks set the low bits to match the cell counts. Here (1L << 15) - 1 has 15 bits for 15
        // cells, and 0b1111111 has 7 bits for 7 cells.
        win.myMask = (1L << 15) - 1;
        win.oppMask = 0b1111111L;
        win.seedLine = "1001373331008381785:-2519112756341167272:-274173745032335093";
        win.cellIds = demoCells();
        win.cellTexts = demoCellTexts();
        win.myScore = 1016;
        win.oppScore = 984;
        win.myDelta = 16;
        // A board side of 5 fits the 25 demo cells.
        win.boardSide = 5;
        out.add(win);

        PlayerStats.MatchRecord lose = new PlayerStats.MatchRecord();
        lose.ranked = false;
        lose.won = false;
        lose.timeMs = 340_000L;
        lose.cellsDone = 11;
        lose.oppCellsDone = 15;
        lose.oppName = "Alex";
        lose.oppUuid = null;
        // The loss follows the same rule: 11 bits for my 11 cells and 15 bits for the opponent's
        // 15.
        lose.myMask = (1L << 11) - 1;
        lose.oppMask = (1L << 15) - 1;
        lose.seedLine = "942578314505393390:7414398624348441692:-5306959525714651729";
        lose.cellIds = demoCells();
        lose.cellTexts = demoCellTexts();
        lose.oppScore = 0;
        lose.myScore = -1;
        lose.boardSide = 5;
        lose.boardDiff = 1;
        lose.boardAssign = 1;
        lose.winRule = 1;
        out.add(lose);
        return out;
    }

    /** 25 item ids for the demo board, each prefixed with "i:". */
    private static String[] demoCells() {
        String[] items = {
                "minecraft:wooden_pickaxe", "minecraft:stone_pickaxe", "minecraft:iron_pickaxe",
                "minecraft:diamond_pickaxe", "minecraft:bread", "minecraft:cooked_beef", "minecraft:apple", "minecraft:golden_apple",
                "minecraft:ender_pearl", "minecraft:blaze_rod", "minecraft:obsidian", "minecraft:diamond", "minecraft:emerald",
                "minecraft:gold_ingot", "minecraft:iron_ingot", "minecraft:redstone", "minecraft:lapis_lazuli", "minecraft:coal",
                "minecraft:stick", "minecraft:book", "minecraft:enchanted_book", "minecraft:bow", "minecraft:arrow",
                "minecraft:shield", "minecraft:netherite_scrap"
        };
        String[] out = new String[items.length];
        // Each id becomes "i:" plus the item id, giving a form such as "i:minecraft:bread".
        for (int i = 0; i < items.length; i++) out[i] = "i:" + items[i];
        return out;
    }

    private static String[] demoCellTexts() {
        // cellTexts are "name|recipe description".
        String[][] pairs = {
                {"木镐", "用木板与木棍合成一把木镐"},
                {"石镐", "用圆石与木棍合成一把石镐"},
                {"铁镐", "用铁锭与木棍合成一把铁镐"},
                {"钻石镐", "用钻石与木棍合成一把钻石镐"},
                {"面包", "用三个小麦合成一个面包"},
                {"牛排", "熔炼生牛肉获得牛排"},
                {"苹果", "破坏橡树树叶时有几率掉落"},
                {"金苹果", "用金锭与苹果合成金苹果"},
                {"末影珍珠", "击杀末影人获得末影珍珠"},
                {"烈焰棒", "击杀烈焰人获得烈焰棒"},
                {"黑曜石", "用水与岩浆接触生成黑曜石"},
                {"钻石", "在地下深处挖掘钻石矿石"},
                {"绿宝石", "与村民交易或在山地挖掘"},
                {"金锭", "熔炼金矿石获得金锭"},
                {"铁锭", "熔炼铁矿石获得铁锭"},
                {"红石", "挖掘红石矿石获得红石粉"},
                {"青金石", "在地下挖掘青金石矿石"},
                {"煤炭", "挖掘煤矿石获得煤炭"},
                {"木棍", "用两块木板合成四根木棍"},
                {"书", "用三张纸与一张皮革合成书"},
                {"附魔书", "在附魔台上附魔一本书"},
                {"弓", "用木棍与线合成一把弓"},
                {"箭", "用燧石、木棍与羽毛合成箭"},
                {"盾牌", "用木板与铁锭合成盾牌"},
                {"下界合金碎片", "在下界堡垒遗迹的战利品箱中寻得"}
        };
        String[] out = new String[pairs.length];
        // Joins the two parts with "|". The entries are in the same order as demoCells, so index i
        // names cell i.
        for (int i = 0; i < pairs.length; i++) out[i] = pairs[i][0] + "|" + pairs[i][1];
        return out;
    }

    private static UUID opponentUuid(PlayerStats.MatchRecord r) {
        // A null record, a null id or an empty id short-circuits to null instead of calling the
        // parser.
        if (r == null || r.oppUuid == null || r.oppUuid.isEmpty()) return null;
        return SkinManager.parseUuid(r.oppUuid);
    }

    private void drawBorder(class_4587 matrices, int x, int y, int w, int h, int color) {
        // Four 1 px strips, top, bottom, left and right, all lying inside the w by h box.
        method_25294(matrices, x, y, x + w, y + 1, color);
        method_25294(matrices, x, y + h - 1, x + w, y + h, color);
        method_25294(matrices, x, y, x + 1, y + h, color);
        method_25294(matrices, x + w - 1, y, x + w, y + h, color);
    }

    private void drawScaledAt(class_4587 matrices, String text, int x, int y, int color, float scale) {
        // Null or empty text draws nothing.
        if (text == null || text.isEmpty()) return;
        matrices.method_22903();
        // Moving to (x,y) before scaling makes the text grow from its own top-left corner, so the
        // screen position is not scaled too. The pop at the end restores the earlier state for the
        // callers.
        matrices.method_22904(x, y, 0.0);
        matrices.method_22905(scale, scale, 1.0F);
        field_22793.method_1720(matrices, text, 0, 0, color);
        matrices.method_22909();
    }

    private void drawCenteredAt(class_4587 matrices, String text, int centerX, int y, int color, float scale) {
        // The width is measured at the same scale, so the text centres on centerX after scaling.
        int w = (int) (field_22793.method_1727(text) * scale);
        drawScaledAt(matrices, text, centerX - w / 2, y, color, scale);
    }

    static UUID selfUuid() {
        // Any failure while reading the session gives null instead of an exception, and a null
        // session also gives null.
        try {
            class_320 session = class_310.method_1551().method_1548();
            return session == null ? null : session.method_1677().getId();
        } catch (Exception e) {
            return null;
        }
    }

    private String playerName() {
        try {
            String name = field_22787.method_1548().method_1676();
            // A null or empty name, or an exception, falls back to a fixed display name.
            return name == null || name.isEmpty() ? "玩家" : name;
        } catch (Exception e) {
            return "玩家";
        }
    }
}
