/*
 * Edits the custom board's cells, which are held through CustomRoomSettingsScreen's static
 * methods. In the grid on the left, a left click chooses the target cell and a right click empties
 * it. The list on the right shows AdvancementIndex entries filtered by the search field, and
 * clicking one writes its id into the selected cell. Layout values are recomputed from the screen
 * size on every call, so drawing and click tests always agree. Done pushes the board to the server
 * and returns to the parent, and Clear empties the cells and reselects the first.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.config.ModI18n;
import com.syvevel.client.config.ScreenTexts;
import com.syvevel.client.domain.AdvancementIndex;
import com.syvevel.client.gui.hud.TaskIconRenderer;
import com.syvevel.client.gui.widget.SyveVelButton;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2585;
import net.minecraft.class_2960;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.lwjgl.opengl.GL11;

/**
 * 卡板界面：编辑自定义卡板的 N×N 格。左边选格（右键清空该格），右边搜索任务目录，
 * 点一条任务填进选中的格子；完成时推送到服务端并回到房间设置。
 */
public class CustomBoardScreen extends BaseScreen {
    private static final int MARGIN = 20;
    private static final int TOP = 40;
    private static final int MAX_CELL = 28;
    private static final int ROW_H = 20;
    private static final int FIELD_H = 18;
    private static final int BTN_W = 78, BTN_H = 16;

    private class_342 searchField;
    /** 选中的格子（行优先下标）。 */
    private int selected = 0;
    private double scroll = 0;
    /**
     * Starts as null, so the first results() call always filters, even for an empty query.
     */
    private String lastQuery;
    private List<AdvancementIndex.Entry> results = AdvancementIndex.empty();

    public CustomBoardScreen(class_437 parent) {
        super(parent, ScreenTexts.BOARD.text());
    }

    private static int side() { return CustomRoomSettingsScreen.sideOf(CustomRoomSettingsScreen.boardSize); }

    private int cellSize() {
        // The grid fits the height left between the top and the button row.
        return Math.max(12, Math.min(MAX_CELL, (this.field_22790 - TOP - MARGIN - BTN_H - 12) / side()));
    }

    private int listX() { return MARGIN + side() * cellSize() + MARGIN; }
    private int listW() { return Math.max(60, this.field_22789 - listX() - MARGIN); }
    private int listTop() { return TOP + FIELD_H + 6; }
    private int listBottom() { return this.field_22790 - MARGIN - BTN_H - 8; }

    @Override
    protected void method_25426() {
        super.method_25426();
        searchField = new class_342(this.field_22793, listX(), TOP, listW(), FIELD_H,
                new class_2585(ClientTexts.t("搜索任务", "Search tasks")));
        searchField.method_1880(40);
        this.method_25411(searchField);
        this.method_25395(searchField);

        int by = this.field_22790 - MARGIN - BTN_H;
        this.method_25411(new SyveVelButton(this.field_22789 - MARGIN - BTN_W, by, BTN_W, BTN_H, ScreenTexts.DONE.text(), b -> {
            // The board is pushed only here; leaving by ESC returns to the parent through
            // BaseScreen without pushing.
            CustomRoomSettingsScreen.pushCustomBoardToServer();
            openScreen(getParent());
        }));
        this.method_25411(new SyveVelButton(this.field_22789 - MARGIN - BTN_W * 2 - 6, by, BTN_W, BTN_H,
                new class_2585(ClientTexts.t("清空卡板", "Clear board")), b -> {
                    CustomRoomSettingsScreen.clearCustomCells();
                    selected = 0;
                }));
    }

    /** 当前关键字的任务列表；关键字变化时才重新过滤。 */
    private List<AdvancementIndex.Entry> results() {
        String q = searchField == null ? "" : searchField.method_1882();
        if (!q.equals(lastQuery)) {
            lastQuery = q;
            results = AdvancementIndex.filter(q);
            // A new query goes back to the top of the list, since the old offset may exceed a
            // shorter list.
            scroll = 0;
        }
        return results;
    }

    private int maxScroll() {
        // Example: 30 results need 600 px; with height 240 the list is 196 - 64 = 132 px tall, so
        // the largest offset is 468.
        return Math.max(0, results().size() * ROW_H - (listBottom() - listTop()));
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        int max = maxScroll();
        if (max <= 0) return false;
        // One wheel step moves one row (20 px), and a positive amount scrolls toward the top.
        scroll = Math.max(0, Math.min(max, scroll - amount * ROW_H));
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so clicks on the search field or the buttons never reach
        // the grid or the list.
        if (super.method_25402(mouseX, mouseY, button)) return true;
        int cell = cellSize(), n = side();
        // Columns and rows count whole cells from the grid's top-left corner, e.g. mouseX 80 with
        // 28 px cells gives floor(60 / 28) = 2. Points outside the grid fail the checks below.
        int col = (int) Math.floor((mouseX - MARGIN) / cell), row = (int) Math.floor((mouseY - TOP) / cell);
        if (mouseX >= MARGIN && mouseY >= TOP && col < n && row < n) {
            int index = row * n + col;
            // Left click selects a cell, right click empties it.
            if (button == 1) CustomRoomSettingsScreen.setCustomCell(index, "");
            else selected = index;
            return true;
        }
        if (button == 0 && mouseX >= listX() && mouseX < listX() + listW()
                && mouseY >= listTop() && mouseY < listBottom()) {
            // Row index in the whole list is the click's offset into the list plus the scroll
            // offset; e.g. 30 px below listTop with scroll 45 gives (30 + 45) / 20 = row 3.
            int i = (int) ((mouseY - listTop() + scroll) / ROW_H);
            List<AdvancementIndex.Entry> list = results();
            if (i >= 0 && i < list.size()) {
                CustomRoomSettingsScreen.setCustomCell(selected, list.get(i).id);
                // Move on to the next cell so a board can be filled click after click.
                selected = Math.min(selected + 1, n * n - 1);
                return true;
            }
        }
        return false;
    }

    @Override
    public void method_25393() {
        super.method_25393();
        if (searchField != null) searchField.method_1865();
    }

    @Override
    public void method_25420(class_4587 matrices) {
        drawBlurBackground(matrices);
    }

    @Override
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
        drawGrid(matrices, mouseX, mouseY);
        drawList(matrices, mouseX, mouseY);
        if (!AdvancementIndex.hasVanilla()) {
            this.field_22793.method_1720(matrices, ClientTexts.t("进入一次世界后会列出原版成就",
                    "Vanilla advancements are listed after you enter a world once"),
                    MARGIN, this.field_22790 - MARGIN - 4, 0xFF999999);
        }
    }

    private void drawGrid(class_4587 matrices, int mouseX, int mouseY) {
        int n = side(), cell = cellSize();
        String[] cells = CustomRoomSettingsScreen.customCells(n);
        // A size change can leave selected past the end of a smaller board; 0 keeps it inside.
        if (selected >= cells.length) selected = 0;
        int filled = 0;
        for (int i = 0; i < cells.length; i++) {
            int x = MARGIN + (i % n) * cell, y = TOP + (i / n) * cell;
            // A cell whose id findEntry cannot resolve still counts as filled, but shows no icon
            // or tooltip.
            AdvancementIndex.Entry e = cells[i].isEmpty() ? null : CustomRoomSettingsScreen.findEntry(cells[i]);
            if (!cells[i].isEmpty()) filled++;
            method_25294(matrices, x, y, x + cell - 1, y + cell - 1, i == selected ? 0xAA806020 : 0x88000000);
            if (e != null) drawIcon(e, x + cell / 2, y + cell / 2, cell - 6);
            if (mouseX >= x && mouseX < x + cell - 1 && mouseY >= y && mouseY < y + cell - 1) {
                method_25294(matrices, x, y, x + cell - 1, y + cell - 1, 0x33FFFFFF);
                // setTooltip splits on the newline, so the title and the grey (§7) description
                // become two lines.
                if (e != null) setTooltip(new class_2585(e.description.isEmpty() ? e.title : e.title + "\n§7" + e.description));
            }
        }
        String count = filled == 0 ? ModI18n.translate(ScreenTexts.BOARD_EMPTY.getTextKey()) : filled + " / " + cells.length;
        this.field_22793.method_1720(matrices, count, MARGIN, TOP - 12, 0xFFD8B26A);
    }

    private void drawList(class_4587 matrices, int mouseX, int mouseY) {
        int x = listX(), w = listW(), top = listTop(), bottom = listBottom();
        method_25294(matrices, x, top, x + w, bottom, 0x44000000);
        List<AdvancementIndex.Entry> list = results();
        // Clamped again here because a resize can shrink the list area below the current offset.
        scroll = Math.max(0, Math.min(scroll, maxScroll()));
        int scale = (int) this.field_22787.method_22683().method_4495();
        // Window pixels, origin at the bottom-left.
        int glY = this.field_22787.method_22683().method_4507() - bottom * scale;
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // The clip rectangle covers the list box in window pixels; e.g. scale 2, a window 480 px
        // high and a list from 64 to 196 give y 88 and height 264.
        GL11.glScissor(x * scale, glY, w * scale, (bottom - top) * scale);
        try {
            int first = (int) (scroll / ROW_H);
            for (int i = first; i < list.size(); i++) {
                int y = top + i * ROW_H - (int) scroll;
                if (y > bottom) break;
                AdvancementIndex.Entry e = list.get(i);
                // The hover band is clipped to the list, so a half-hidden row does not react
                // outside the box.
                boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= Math.max(y, top) && mouseY < Math.min(y + ROW_H, bottom);
                if (hovered) {
                    method_25294(matrices, x, y, x + w, y + ROW_H, 0x33FFFFFF);
                    if (!e.description.isEmpty()) setTooltip(new class_2585("§7" + e.description));
                }
                drawIcon(e, x + 11, y + ROW_H / 2, 16);
                this.field_22793.method_1720(matrices, this.field_22793.method_27523(e.title, w - 28), x + 24, y + 6,
                        e.isCustom() ? 0xFFFFD866 : 0xFFFFFFFF);
            }
        } finally {
            // This is in finally so that an exception while drawing a row cannot leave clipping on
            // for the rest of the frame.
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
        }
        if (list.isEmpty()) {
            this.field_22793.method_1720(matrices, ClientTexts.t("没有匹配的任务", "No matching tasks"), x + 6, top + 6, 0xFF999999);
        }
    }

    /** 自定义任务画任务图标，原版成就画它的物品。 */
    private void drawIcon(AdvancementIndex.Entry e, int cx, int cy, int size) {
        // An entry with a task is drawn from it; otherwise the iconItem id is drawn only when
        // registry field_11142 contains it, so unknown ids draw nothing.
        if (e.task != null) {
            TaskIconRenderer.render(this.field_22787, e.task, cx, cy, size, System.currentTimeMillis() / 50L);
        } else if (!e.iconItem.isEmpty()) {
            class_2960 id = new class_2960(e.iconItem);
            if (class_2378.field_11142.method_10250(id)) {
                TaskIconRenderer.renderVanilla(this.field_22787,
                        new class_1799(class_2378.field_11142.method_10223(id)), cx, cy, size);
            }
        }
    }
}
