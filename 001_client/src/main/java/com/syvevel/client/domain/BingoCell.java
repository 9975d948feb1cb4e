/*
 * Holds one board cell. The id, display content, grid position and optional custom task are all
 * fixed at construction, and the completion flag is the only state that changes.
 */
package com.syvevel.client.domain;

import net.minecraft.class_1799;
import net.minecraft.class_2561;

/**
 * 卡板上的一格：成就 id、显示内容、位置与完成状态。
 */
public class BingoCell {

    private final String advancementId;
    private final class_1799 icon;
    private final class_2561 title;
    private final class_2561 description;
    private final int row;
    private final int col;
    private final CustomTask customTask;   // 原版成就格为 null
    // Read from render, client and network threads.
    private volatile boolean completed;

    public BingoCell(String advancementId, class_1799 icon, class_2561 title, class_2561 description,
                     int row, int col, CustomTask customTask) {
        this.advancementId = advancementId;
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.row = row;
        this.col = col;
        this.customTask = customTask;
    }

    public String getAdvancementId() { return advancementId; }
    public class_1799 getIcon() { return icon; }
    public class_2561 getTitle() { return title; }
    public class_2561 getDescription() { return description; }
    public int getRow() { return row; }
    public int getCol() { return col; }
    public CustomTask getCustomTask() { return customTask; }
    public boolean isCompleted() { return completed; }

    /**
     * 标记完成；已完成过则返回 false。完成时刻不保存（无人读取）。
     */
    public synchronized boolean complete(long timeMillis) {
        if (completed) return false;
        completed = true;
        return true;
    }

    /**
     * After reset, the next complete call returns true again.
     */
    public void reset() { completed = false; }
}
