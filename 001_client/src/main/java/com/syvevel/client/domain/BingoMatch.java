/*
 * Tracks a single match: the board, a wall-clock timer, a RUNNING or FINISHED status, and the
 * opponent's progress as a cell bit mask. While running, local advancement ids are passed to the
 * board with the elapsed time. checkLocalWin or finishNow then ends the match and freezes the
 * finish time. The opponent mask and the victory flag are only stored here and are set by outside
 * callers.
 */
package com.syvevel.client.domain;

/**
 * 当局宾果状态。
 */
public class BingoMatch {

    private final long seed;
    private final BingoBoard board;
    private MatchStatus status;
    private final long startTime;
    /**
     * -1 means not yet finished; getFinishTime then reports the live elapsed time instead.
     */
    private long finishTime = -1;

    // 对手进度
    private int opponentCompletedCount = 0;
    // 对手完成掩码
    private long opponentMask = 0L;
    // 本局胜负
    private boolean victory = true;

    /** 以当前时刻为开局时间。 */
    public BingoMatch(long seed, BingoBoard board) {
        this(seed, board, 0L);
    }

    /**
     * startTimeOverrideMs > 0 时作为开局时刻，否则取当前时间。
     * board 为 null 时当局直接为 FINISHED。
     */
    public BingoMatch(long seed, BingoBoard board, long startTimeOverrideMs) {
        this.seed = seed;
        this.board = board;
        // Zero or a negative value means no override, so the current time is used.
        this.startTime = startTimeOverrideMs > 0 ? startTimeOverrideMs : System.currentTimeMillis();
        // A null board can never run, so every method that needs a running match returns early.
        this.status = board != null ? MatchStatus.RUNNING : MatchStatus.FINISHED;
    }

    /** 处理本地玩家完成成就，返回盘面是否有格子新完成。 */
    public boolean onLocalAdvancement(String advancementId) {
        if (!status.isRunning() || board == null) return false;
        // The completion time is stored as milliseconds since the start of the match, not as an
        // absolute time.
        return board.markComplete(advancementId, getElapsed());
    }

    /** 检查是否达成胜利条件，达成时把 status 置 FINISHED。 */
    public boolean checkLocalWin() {
        if (!status.isRunning() || board == null) return false;
        if (board.isTargetReached()) {
            status = MatchStatus.FINISHED;
            // Freezes the time at the moment of winning, so getFinishTime stops increasing.
            finishTime = getElapsed();
            return true;
        }
        return false;
    }

    /** 直接把当局置 FINISHED 并记下用时。 */
    public void finishNow() {
        if (status.isRunning()) {
            status = MatchStatus.FINISHED;
            finishTime = getElapsed();
        }
    }

    public long getElapsed() {
        // 墙钟计时
        return System.currentTimeMillis() - startTime;
    }

    public long getFinishTime() {
        return finishTime < 0 ? getElapsed() : finishTime;
    }

    public long getSeed() { return seed; }
    public BingoBoard getBoard() { return board; }
    public MatchStatus getStatus() { return status; }
    public boolean isValid() { return board != null; }

    public int getOpponentCompletedCount() { return opponentCompletedCount; }
    /**
     * The count is derived from the mask, so the two always agree; for example, mask 0b1011 gives
     * a count of 3.
     */
    public void setOpponentMask(long mask) { this.opponentMask = mask; this.opponentCompletedCount = Long.bitCount(mask); }
    public long getOpponentMask() { return opponentMask; }
    public boolean isOpponentDone(int cellIndex) {
        // Indexes outside 0..63 are reported as not done instead of shifting out of range.
        return cellIndex >= 0 && cellIndex < 64 && (opponentMask & (1L << cellIndex)) != 0;
    }
    public boolean isVictory() { return victory; }
    public void setVictory(boolean victory) { this.victory = victory; }

    public void abandon() {
        // Unlike finishNow, this leaves finishTime at -1, so getFinishTime keeps returning the
        // increasing elapsed time.
        status = MatchStatus.FINISHED;
    }
}
