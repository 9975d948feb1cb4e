/*
 * Lets the user edit a custom room's settings and keeps every choice in static fields, so the
 * values outlive the screen and other code can read them. Each init, and each change made by a
 * click, runs rebuildRows to lay out a flat list of rows with y offsets. Rendering and click
 * handling both walk that list with the same scroll offset. A click on an option row passes its
 * action code to cycle, which steps the matching static value, re-checks values that depend on it,
 * then rebuilds and restores the scroll. The three seed fields are copied into the static seed
 * strings only by finish, which also pushes the board difficulty to NetManager before reopening
 * the parent screen.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.domain.AdvancementIndex;
import com.syvevel.client.domain.BoardDifficulty;
import com.syvevel.client.gui.widget.SyveVelButton;
import com.syvevel.client.net.NetManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2585;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.lwjgl.opengl.GL11;

/**
 * 自定义房间设置界面。
 * 内容包含房间可见性、允许观战、游戏规则（卡板、胜利条件、种子）、多人设置。
 */
public class CustomRoomSettingsScreen extends BaseScreen {
    private static final class_2960 BACKGROUND_BLUR = new class_2960(
            "syvevel", "textures/gui/home_background_blur.png");
    /**
     * Only the ratio of BG_W to BG_H is used: about 1.778, compared in method_25420 with the
     * screen's aspect to pick which axis of the texture to crop.
     */
    private static final float BG_W = 1920f;
    private static final float BG_H = 1080f;

    /**
     * Indices into VISIBILITY and SPECTATE; being static, they keep their values across screen
     * instances.
     */
    static int visibility = 0, allowSpectate = 0;
    /**
     * boardSize indexes BOARD, winMode indexes WIN and seedMode indexes SEED; all are cycled by
     * click actions 4, 5 and 6.
     */
    public static int boardSize = 2, winMode = 0, seedMode = 0;
    /** 自定义模式的各维度种子，空串 = 该维度使用随机模式 */
    public static String seedOverworld = "", seedNether = "", seedEnd = "";

    // ======================== 卡板 ========================

    private static final String[] VISIBILITY = {"私人", "公开"};
    private static final String[] SPECTATE = {"关", "开"};
    /**
     * Entry i is the board with side i + 3, matching sideOf.
     */
    private static final String[] BOARD = {"3 x 3", "4 x 4", "5 x 5", "6 x 6", "7 x 7"};
    /**
     * Index 0 is only offered while the board has at least 15 cells; see winModeValid.
     */
    private static final String[] WIN = {"排位模式", "BINGO连线模式", "挑战模式"};

    // ======================== 卡板设置 ========================

    public static int boardDifficulty = 0;

    // ======================== 卡板分配模式 ========================

    /** 卡板分配模式（0=随机，1=选择，2=自定义）。 */
    public static int boardAssign = 1; // 默认选择模式
    /**
     * These three codes match the order of ASSIGN and index it directly.
     */
    public static final int BOARD_ASSIGN_RANDOM = 0;
    public static final int BOARD_ASSIGN_DRAFT = 1;
    public static final int BOARD_ASSIGN_CUSTOM = 2;

    private static final String[] ASSIGN = {"随机模式", "选择模式", "自定义模式"};

    /** 下一个可选的卡板分配模式。死斗模式下跳过选择模式 */
    private int nextBoardAssign(int dir) {
        // Steps once in direction dir and steps again when that lands on draft during mode-2
        // deathmatch; for example, going forward from random (0) skips 1 and returns custom (2).
        boolean ffa = CustomRoomScreen.mode == 2 && ffaMode == 0;
        int next = boardAssign;
        for (int i = 0; i < ASSIGN.length; i++) {
            next = step(next, ASSIGN.length, dir);
            if (ffa && next == BOARD_ASSIGN_DRAFT) continue; // 死斗禁止选择模式
            return next;
        }
        return next;
    }

    /** ASSIGN[boardAssign] 的描述文字 */
    private String assignDesc(int assign) {
        // Any code other than draft or custom, including out-of-range values, gets the random
        // text.
        switch (assign) {
            case BOARD_ASSIGN_DRAFT: return ClientTexts.t("一人或者双方共同完成选板", "One player or both players pick the board together");
            case BOARD_ASSIGN_CUSTOM: return ClientTexts.t("可以自定义卡板内容", "You can customize the contents of the board");
            default: return ClientTexts.t("系统自动为你分配卡板，卡板内容与你选择的卡板难度相关", "The system assigns the board for you, based on the board difficulty you chose");
        }
    }

    /** 卡板边长（3..7）。 */
    public static int sideOf(int boardIndex) {
        // Clamps to 3..7: index 2 gives 5, index -1 gives 3, and index 9 gives 7.
        return Math.max(3, Math.min(7, boardIndex + 3));
    }

    public static String describeBoardSide(int side) {
        // Returns the BOARD label whose side matches; sides outside 3..7 fall back to an "N x N"
        // string built from the number.
        for (int i = 0; i < BOARD.length; i++) {
            if (sideOf(i) == side) return BOARD[i];
        }
        return side + " x " + side;
    }

    public static String describeBoardDifficulty(int diff) {
        return BoardDifficulty.byId(diff).label();
    }

    public static String describeBoardAssign(int assign) {
        // Out-of-range codes clamp to the nearest end, so -1 reads as random and 5 as custom.
        int i = Math.max(0, Math.min(ASSIGN.length - 1, assign));
        return ASSIGN[i];
    }

    public static String describeWinCondition(int win, int target) {
        // target appears only in the ranked text; every code other than 1 and 2 is described as
        // ranked.
        switch (win) {
            case 1: return WIN[1];
            case 2: return WIN[2];
            default: return WIN[0] + "（完成 " + target + " 格）";
        }
    }
    public static String describeSeedMode(int seed) {
        // Clamps the same way as describeBoardAssign.
        int i = Math.max(0, Math.min(SEED.length - 1, seed));
        return SEED[i];
    }

    /** 排位模式卡板格数不足时不可选，其余模式常驻可选 */
    private static boolean winModeValid(int mode, int boardIndex) {
        // Only ranked mode has a cell minimum: a 3 x 3 board (9 cells) fails and 4 x 4 (16 cells)
        // passes.
        if (mode != 0) return true;
        int side = sideOf(boardIndex);
        return side * side >= 15;
    }

    private static int nextWinMode(int from) {
        // Tries each following mode in wrap-around order and reads the current static boardSize,
        // so that must already be updated. For example, from 2 on a 3 x 3 board, candidate 0 fails
        // and 1 is returned.
        for (int step = 1; step <= WIN.length; step++) {
            int candidate = (from + step) % WIN.length;
            if (winModeValid(candidate, boardSize)) return candidate;
        }
        return from;
    }

    /** 卡板边长变化导致当前胜利条件不再合法时，自动切到下一个合法项。 */
    private static int normalizeWinMode(int from) {
        // A win mode that is still valid is kept unchanged.
        return winModeValid(from, boardSize) ? from : nextWinMode(from);
    }
    /**
     * Same order as seedMode; index 2 makes rebuildRows add the three seed input rows.
     */
    private static final String[] SEED = {"排位模式", "随机模式", "自定义模式"};

    // ======================== 多人游戏设置 ========================

    private static final String[] FFA = {"死斗模式", "组队模式"};
    /**
     * Only shown when CustomRoomScreen.mode is 2; value 0 rules out the draft assignment.
     */
    static int ffaMode = 0; // 0=死斗, 1=组队
    public static final int TEAM_MAX = 16;
    /**
     * cycle steps these with modulus 17, so each takes a value from 0 to 16.
     */
    public static int teamA = 3, teamB = 3; // 每队人数（0 = 合作模式）

    /** 当前各队人数是否处于合作模式（任一方为 0）。 */
    public static boolean coopMode() {
        // All three conditions must hold; for example, mode 2, team play, teamA 0 and teamB 3
        // gives true.
        return CustomRoomScreen.mode == 2 && ffaMode == 1 && (teamA == 0 || teamB == 0);
    }

    /** 多人游戏的描述文字 */
    private String ffaDesc() {
        if (ffaMode == 1) {
            if (coopMode()) {
                return ClientTexts.t("合作模式：一方人数为 0，所有人同一队，共同完成同一张卡板", "Co-op: one side is empty, everyone shares one board and wins together");
            }
            return ClientTexts.t("组队对战：分 A / B 两队，卡板任务全队共享，先完成的一方获胜", "Team battle: Alpha vs Beta; progress is shared within a team");
        }
        return ClientTexts.t("死斗：所有人同一张卡板，谁先达成目标谁获胜", "Deathmatch: one shared board; first to reach the goal wins");
    }

    /** 当前槽位数（各队人数之和，限制在 1..32）。 */
    public static int teamSlots() {
        // For example, 3 + 3 gives 6, 0 + 0 clamps up to 1, and 16 + 16 gives 32.
        return Math.max(1, Math.min(32, teamA + teamB));
    }

    // ======================== 滚动 ========================

    private double scroll = 0;

    // ======================== 行模型 ========================

    private static class Row {
        /**
         * type decides the drawing branch in renderContent; only type 1 rows take clicks.
         */
        int type;       // 0=标题 1=选项 2=说明 3=种子输入槽
        String label;
        String value;
        String desc;
        /**
         * rowY is the offset from the list top before scrolling; height is the space the row takes
         * in the layout.
         */
        int rowY;
        int height;
        /**
         * Dispatched by cycle; rows that cannot be clicked store -1.
         */
        int action;
        /**
         * Each indent level shifts the row right by 16 px.
         */
        int indent;

        Row(int type, String label, String value, String desc, int action, int indent) {
            this.type = type;
            this.label = label;
            this.value = value;
            this.desc = desc;
            this.action = action;
            this.indent = indent;
        }
    }

    /**
     * Order matters: renderContent gives the seed fields to the type-3 rows in the order they
     * appear.
     */
    private final List<Row> rows = new ArrayList<>();
    private class_342 owField, netherField, endField;

    public CustomRoomSettingsScreen(class_437 parent) {
        super(parent, new class_2585("自定义房间设置"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        rebuildRows();

        // The fields are created at (0, 0); renderContent sets their real position every frame.
        int fw = 150, fh = 18;
        owField = new class_342(field_22793, 0, 0, fw, fh, new class_2585("主世界种子"));
        netherField = new class_342(field_22793, 0, 0, fw, fh, new class_2585("下界种子"));
        endField = new class_342(field_22793, 0, 0, fw, fh, new class_2585("末地种子"));
        owField.method_1880(24);
        netherField.method_1880(24);
        endField.method_1880(24);
        // Prefilled from the static strings, so reopening the screen shows the seeds saved by the
        // last finish.
        owField.method_1852(seedOverworld);
        netherField.method_1852(seedNether);
        endField.method_1852(seedEnd);
        field_22786.add(owField);
        field_22786.add(netherField);
        field_22786.add(endField);

        // The button sits 20 px in from the right and bottom edges and calls finish.
        method_25411(new SyveVelButton(
                field_22789 - 20 - 90, field_22790 - 20 - 18, 90, 18,
                new class_2585("完成设置"), b -> finish()));
    }

    private void rebuildRows() {
        rows.clear();
        // y is the running content height; each add helper returns the offset for the next row.
        int y = 0;

        y = addSection("常规", y);
        y = addOption("房间可见性", VISIBILITY[visibility], null, 1, 0, y);
        y = addOption("允许观战", SPECTATE[allowSpectate], null, 2, 0, y);

        if (CustomRoomScreen.mode == 2) {
            y = addOption(ClientTexts.t("多人游戏玩法", "Multiplayer Rules"), FFA[ffaMode], ffaDesc(), 10, 0, y);
        }

        // 死斗模式不可使用选择模式
        boolean ffa = CustomRoomScreen.mode == 2 && ffaMode == 0;
        // This runs before the assignment row is built, so the value shown is already the
        // fallback.
        if (ffa && boardAssign == BOARD_ASSIGN_DRAFT) boardAssign = BOARD_ASSIGN_RANDOM; // 选择模式自动回退

        y += 10;

        y = addSection("游戏规则设置", y);
        // 卡板设置
        y = addOption(ClientTexts.t("卡板设置", "Board Size"), BOARD[boardSize], null, 4, 1, y);
        // 卡板难度：自定义模式下卡板内容由房主手选，不需要选难度
        if (boardAssign != BOARD_ASSIGN_CUSTOM) {
            // Action 7; the description switches on whether difficulty is 0.
            y = addOption(ClientTexts.t("卡板难度", "Board Difficulty"),
                    BoardDifficulty.byId(boardDifficulty).label(),
                    boardDifficulty == 0
                            ? ClientTexts.t("排位模式：卡板的难度配比与排位模式相同", "Ranked: same difficulty mix as ranked matches")
                            : ClientTexts.t("休闲模式：卡板的难度相比于排位大幅下降", "Casual: difficulty drops sharply compared to ranked"),
                    7, 1, y);
        }
        // 卡板分配模式
        y = addOption(ClientTexts.t("卡板分配", "Board Assignment"), ASSIGN[boardAssign],
                assignDesc(boardAssign), 8, 1, y);
        // 自定义模式：手工编辑 N² 格卡板的内容
        if (boardAssign == BOARD_ASSIGN_CUSTOM) {
            // This call also recreates the cell array when the board size has changed, which
            // clears it. For example, a 5 x 5 board with 3 assigned cells shows "3 / 25".
            String[] cells = customCells(sideOf(boardSize));
            int filled = 0;
            for (String id : cells) if (id != null && !id.isEmpty()) filled++;
            y = addOption(ClientTexts.t("自定义卡板内容", "Custom Board Content"),
                    filled + " / " + cells.length,
                    canEditCustomBoard()
                            ? ClientTexts.t("点击进入卡板界面，为每一格指定任务", "Open the board to assign a task to each cell")
                            : ClientTexts.t("只有房主可以设置自定义卡板", "Only the host can customize the board"),
                    13, 1, y);
        }
        y = addOption(ClientTexts.t("获胜设置", "Win Condition"), WIN[winMode], winDesc(), 5, 1, y);
        y = addOption(ClientTexts.t("种子设置", "Seed"), SEED[seedMode], seedDesc(), 6, 1, y);

        // Slots are added as overworld, nether, end, which renderContent maps to owField,
        // netherField, endField.
        if (seedMode == 2) {
            y += 6;
            y = addFieldSlot(y, "主世界");
            y = addFieldSlot(y, "下界");
            y = addFieldSlot(y, "末地");
        }
    }

    private int addSection(String title, int y) {
        Row row = new Row(0, title, null, null, -1, 0);
        row.rowY = y;
        row.height = 26;
        rows.add(row);
        return y + 26;
    }

    /**
     * 22 px, plus 12 for a description line: a row with a description is 34 px tall.
     */
    private int addOption(String label, String value, String desc, int action, int indent, int y) {
        Row row = new Row(1, label, value, desc, action, indent);
        row.rowY = y;
        row.height = 22 + (desc != null ? 12 : 0);
        rows.add(row);
        return y + row.height;
    }

    /**
     * Indent 2 places the slot 32 px in from the list's left edge.
     */
    private int addFieldSlot(int y, String label) {
        Row row = new Row(3, label, null, null, -1, 2);
        row.rowY = y;
        row.height = 26;
        rows.add(row);
        return y + 26;
    }

    private String winDesc() {
        return winMode == 0 ? "排位模式：永远是完成 15 个成就"
                : winMode == 1 ? "BINGO 连线模式：连成一条线即获胜"
                : "挑战模式：完成卡板所有成就";
    }

    private String seedDesc() {
        return seedMode == 0 ? ClientTexts.t("排位模式：种子为排位库中种子", "Ranked: seed comes from the ranked seed library")
                : seedMode == 1 ? ClientTexts.t("随机模式：随机生成一个未融合种子", "Random: generates a random non-fused seed")
                : ClientTexts.t("自定义模式：手动填入各维度种子；留空所有默认随机模式", "Custom: fill in each dimension; leaving all blank = random mode");
    }

    private void finish() {
        // The null checks give empty seeds if the fields were never created; until this runs,
        // typing in the fields leaves the statics unchanged.
        seedOverworld = owField != null ? owField.method_1882() : "";
        seedNether = netherField != null ? netherField.method_1882() : "";
        seedEnd = endField != null ? endField.method_1882() : "";
        // Of all the settings, only the board difficulty is sent here.
        NetManager.get().pushBoardDifficulty(boardDifficulty);
        openScreen(getParent());
    }

    // ====================== 自定义卡板（房主编辑） ======================

    static String[] customCells;

    /** 返回自定义卡板格子数组（每格一个成就 ID 或空串），格数不符时重新创建 */
    public static synchronized String[] customCells(int side) {
        // Math.max keeps at least one cell. The array is replaced only when the cell count
        // changes, which drops all earlier entries; otherwise the same shared array is returned
        // for callers to write into.
        int n = Math.max(1, side * side);
        if (customCells == null || customCells.length != n) {
            customCells = new String[n];
            for (int i = 0; i < n; i++) customCells[i] = "";
        }
        return customCells;
    }

    /** 为某一格指定成就 */
    public static void setCustomCell(int index, String id) {
        String[] cells = customCells(sideOf(boardSize));
        // Indices outside the board are ignored; a null id is stored as an empty string.
        if (index < 0 || index >= cells.length) return;
        cells[index] = id == null ? "" : id;
    }

    /** 清空自定义卡板 */
    public static void clearCustomCells() {
        String[] cells = customCells(sideOf(boardSize));
        for (int i = 0; i < cells.length; i++) cells[i] = "";
    }

    /** 只有房主（创建者）可以设置自定义卡板 */
    public static boolean canEditCustomBoard() {
        NetManager net = NetManager.get();
        // With no room code, editing is always allowed.
        return net.roomCode() == null // 离线单人模式
                || net.isRoomOwner();
    }

    /** 按 id 在成就索引中查找条目 */
    public static AdvancementIndex.Entry findEntry(String id) {
        // Linear scan over the index; returns null when no entry matches.
        for (AdvancementIndex.Entry e
                : AdvancementIndex.all()) {
            if (e.id.equals(id)) return e;
        }
        return null;
    }

    /** 推送卡板难度到服务端 */
    public static void pushCustomBoardToServer() {
        NetManager.get()
                .pushBoardDifficulty(boardDifficulty);
    }

    // ======================== 滚动 + 输入 ========================

    private int contentHeight() {
        int max = 0;
        // Content height is the bottom edge of the lowest row.
        for (Row row : rows) max = Math.max(max, row.rowY + row.height);
        return max;
    }

    private int listTop() { return 56; }
    private int listBottom() { return field_22790 - 48; }

    private int maxScroll() {
        // For example, content of 400 px in a 300 px list allows 100 px of scroll.
        return Math.max(0, contentHeight() - (listBottom() - listTop()));
    }

    public boolean method_25401(double mouseX, double mouseY, double amount) {
        int max = maxScroll();
        if (max <= 0) return false;
        // Each unit of amount moves 16 px, and a positive amount scrolls toward 0. Returning false
        // when everything fits leaves the event unhandled.
        scroll = Math.max(0, Math.min(max, scroll - amount * 16));
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // super runs first, so the fields and the button take clicks before the rows do.
        if (super.method_25402(mouseX, mouseY, button)) return true;
        if (button != 0 && button != 1) return false;

        int left = 40;
        // Equals field_22789 - 40, the same right edge as left + width in renderContent.
        int right = field_22789 - 80 + 40;
        int top = listTop(), bottom = listBottom();
        for (Row row : rows) {
            if (row.type != 1) continue;
            int screenY = top + row.rowY - (int) scroll;
            // Rows scrolled out of the list are skipped; the hit area is 22 px from the row top,
            // so a row's description line does not take clicks.
            if (screenY < top - 2 || screenY > bottom) continue;
            int rowX = left + row.indent * 16;
            if (mouseX < rowX || mouseX > right || mouseY < screenY || mouseY > screenY + 22) continue;
            // Button 1 steps backwards and button 0 steps forwards.
            cycle(row.action, button == 1 ? -1 : 1);
            return true;
        }
        return false;
    }

    private static int step(int value, int len, int dir) {
        if (len <= 0) return value;
        int n = value + (dir >= 0 ? 1 : -1);
        // The double modulo wraps negative values: value 0, len 5, dir -1 gives n = -1, then ((-1
        // % 5) + 5) % 5 = 4. Only the sign of dir matters.
        return ((n % len) + len) % len;
    }

    private void cycle(int action, int dir) {
        switch (action) {
            case 1: visibility = step(visibility, VISIBILITY.length, dir); break;
            case 2: allowSpectate = step(allowSpectate, SPECTATE.length, dir); break;
            // boardSize must change before normalizeWinMode, because winModeValid reads it.
            case 4: boardSize = step(boardSize, BOARD.length, dir); winMode = normalizeWinMode(winMode); break;
            // Ignores dir and always moves forward.
            case 5: winMode = nextWinMode(winMode); break;
            case 6: seedMode = step(seedMode, SEED.length, dir); break;
            case 7: boardDifficulty = step(boardDifficulty, BoardDifficulty.values().length, dir); break;
            case 8: boardAssign = nextBoardAssign(dir); break;
            case 10: ffaMode = step(ffaMode, FFA.length, dir); break;
            // Steps through 0..16.
            case 11: teamA = step(teamA, 17, dir); break;
            case 12: teamB = step(teamB, 17, dir); break;
            case 13:
                if (canEditCustomBoard()) openScreen(new CustomBoardScreen(this));
                break;
            // Unknown actions return without rebuilding the rows.
            default: return;
        }
        double keepScroll = scroll;
        // Switching seeds to custom scrolls to the bottom so the new fields come into view; any
        // other change keeps the old position, clamped because the rows may have shrunk.
        boolean seedJustExpanded = (action == 6) && seedMode == 2;
        rebuildRows();
        if (seedJustExpanded) scroll = maxScroll();
        else scroll = Math.max(0, Math.min(keepScroll, maxScroll()));
    }

    // ======================== 渲染 ========================

    @Override
    public void method_25420(class_4587 matrices) {
        float texAspect = BG_W / BG_H, screenAspect = (float) field_22789 / (float) field_22790;
        float u0 = 0f, u1 = 1f, v0 = 0f, v1 = 1f;
        // Crops the texture to the screen's aspect. A 2560 x 1080 screen (about 2.370) is wider
        // than 1.778, so used is 0.75, v0 is 0.125 and v1 is 0.875, which trims the top and
        // bottom.
        if (screenAspect > texAspect) {
            float used = texAspect / screenAspect;
            v0 = (1f - used) / 2f; v1 = v0 + used;
        } else {
            float used = screenAspect / texAspect;
            u0 = (1f - used) / 2f; u1 = u0 + used;
        }
        RenderSystem.color4f(1f, 1f, 1f, 1f);
        field_22787.method_1531().method_22813(BACKGROUND_BLUR);
        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_1349();
        buffer.method_1328(7, class_290.field_1585);
        // The four corners go bottom-left, bottom-right, top-right, top-left, each with the
        // cropped texture coordinate for that corner.
        buffer.method_22912(0, field_22790, 0).method_22913(u0, v1).method_1344();
        buffer.method_22912(field_22789, field_22790, 0).method_22913(u1, v1).method_1344();
        buffer.method_22912(field_22789, 0, 0).method_22913(u1, v0).method_1344();
        buffer.method_22912(0, 0, 0).method_22913(u0, v0).method_1344();
        tessellator.method_1350();
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // All three fields are created together in init, so one null check covers all of them.
        if (owField != null) {
            owField.method_1865();
            netherField.method_1865();
            endField.method_1865();
        }
    }

    @Override
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
        int left = 40;
        int width = field_22789 - 80;
        int top = listTop();
        int bottom = listBottom();
        int scale = (int) field_22787.method_22683().method_4495();
        // OpenGL scissor boxes are in window pixels measured from the bottom edge, so GUI values
        // are multiplied by scale and y is flipped: with scale 2, a height of 1080 and bottom 492,
        // glY is 96.
        int glY = field_22787.method_22683().method_4507() - bottom * scale;
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(left * scale, glY, width * scale, (bottom - top) * scale);

        int fieldIndex = 0;
        // A seed field shows only while its row is drawn below.
        for (class_342 f : new class_342[] { owField, netherField, endField }) if (f != null) f.field_22764 = false;
        // finally turns the scissor test off even if drawing throws, so it cannot clip later
        // rendering.
        try {
            for (Row row : rows) {
                int y = top + row.rowY - (int) scroll;
                // A 30 px margin above the top still draws rows that are partly scrolled out; the
                // scissor clips the overflow.
                if (y < top - 30 || y > bottom) continue;
                int x = left + row.indent * 16;

                if (row.type == 0) {
                    field_22793.method_1720(matrices, row.label, x, y + 6, 0xFFD8B26A);
                    method_25294(matrices, x, y + 18, left + width, y + 19, 0x55FFFFFF);
                } else if (row.type == 2) {
                    field_22793.method_1720(matrices, row.desc, x, y, 0xFF999999);
                } else if (row.type == 3) {
                    // Fields are handed to type-3 rows in order of appearance, so the slot order
                    // from rebuildRows decides which seed each row edits.
                    class_342 field = fieldIndex == 0 ? owField
                            : fieldIndex == 1 ? netherField : endField;
                    fieldIndex++;
                    if (field == null) continue;
                    field_22793.method_1720(matrices, row.label, x, y + 5, 0xFFDDDDDD);
                    field.field_22760 = x + 60;
                    int fh = field.method_25364();
                    int fy = y;
                    // The field is clamped inside the list so it stays visible; when moved, it
                    // gets a faint box around it.
                    if (fy < top) fy = top;
                    if (fy + fh > bottom) fy = bottom - fh;
                    field.field_22761 = fy;
                    // 只有可见时才显示、可交互
                    field.field_22764 = true;
                    field.method_25394(matrices, mouseX, mouseY, delta);
                    if (fy != y) {
                        method_25294(matrices, field.field_22760 - 2, fy - 2,
                                field.field_22760 + field.method_25368() + 2, fy + fh + 2, 0x30000000);
                    }
                } else {
                    // The hover band is 20 px tall, while the click area in method_25402 is 22 px.
                    boolean hovered = mouseX >= x && mouseX <= left + width
                            && mouseY >= y && mouseY <= y + 20;
                    if (hovered) method_25294(matrices, x - 4, y - 2, left + width, y + 20, 0x22FFFFFF);
                    field_22793.method_1720(matrices, row.label, x, y + 6, 0xFFFFFF);
                    int vw = field_22793.method_1727(row.value);
                    // The value is right-aligned 8 px from the list's right edge.
                    field_22793.method_1720(matrices, row.value, left + width - vw - 8, y + 6, 0xFF7FD37F);
                    if (row.desc != null) field_22793.method_1720(matrices, row.desc, x, y + 20, 0xFF999999);
                }
            }
        } finally {
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
        }

        // 种子 tooltip
        if (seedMode == 2) {
            class_342 hovered = null;
            class_342[] fields = { owField, netherField, endField };
            for (class_342 f : fields) {
                // Only fields made visible while drawing this frame can trigger the tooltip.
                if (f != null && f.field_22764 && f.method_25405(mouseX, mouseY)) {
                    hovered = f; break;
                }
            }
            if (hovered != null) setTooltip(new class_2585(
                    ClientTexts.t("留空则分配随机未融合种子", "Leave blank to get a random non-fused seed")));
        }

        int max = maxScroll();
        if (max > 0) {
            int trackX = left + width - 4;
            int h = bottom - top;
            method_25294(matrices, trackX, top, trackX + 3, top + h, 0x33FFFFFF);
            // The knob is sized by the visible share of the content, at least 16 px: a 300 px
            // track over 600 px of content gives 150.
            int knobH = Math.max(16, h * h / contentHeight());
            // Position scales with scroll: scroll 50 of max 300 on a 300 px track with a 150 px
            // knob gives top + 25.
            int knobY = top + (int) (scroll * (h - knobH) / max);
            method_25294(matrices, trackX, knobY, trackX + 3, knobY + knobH, 0xAAFFFFFF);
        }
    }
}
