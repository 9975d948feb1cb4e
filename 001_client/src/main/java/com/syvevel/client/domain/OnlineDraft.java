package com.syvevel.client.domain;

import com.syvevel.client.net.NetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.class_161;

/**
 * 联机选牌：第 i 轮给出一组 A/B 候选，按出场顺序轮流二选一，超时由系统选 A。
 * 联机时回合与选择以服务端为准；本地模拟（brdraft）时由本类自行推进，模拟对手总选 A。
 */
public final class OnlineDraft {

    /** 选牌轮数 = 本局卡板格数，由 {@link #setupFor} 按卡板设定。 */
    public static int CELLS = 25;

    /** 本地模拟每轮时限。 */
    private static final long PICK_MS = 15_000L;

    /** Sizes the draft for the pinned board: one round per cell. */
    public static void setupFor(int cellCount) {
        CELLS = cellCount;
    }

    private final Map<String, class_161> byId;
    private final String me;
    private final List<String[]> pairs;
    private final List<String> order;
    private final boolean local;
    /** Choice per round: -1 not yet picked, 0 = A, 1 = B. */
    private final int[] choices;
    /** Who picked each round; "" = the system (time-out). */
    private final String[] pickedBy;
    private volatile int slot = 0;
    private volatile String picker;
    private volatile long deadline;
    private volatile boolean finished = false;

    /**
     * @param deadline local-clock deadline of the first pick
     * @param local    true for the local simulation: picks resolve here and the other side picks A
     */
    public OnlineDraft(Map<String, class_161> byId, String me, List<String[]> pairs, List<String> order,
                       long deadline, boolean local) {
        this.byId = byId;
        this.me = me;
        this.pairs = pairs;
        this.order = order;
        this.local = local;
        this.deadline = deadline;
        this.picker = order.isEmpty() ? null : order.get(0);
        this.choices = new int[pairs.size()];
        this.pickedBy = new String[pairs.size()];
        Arrays.fill(choices, -1);
    }

    public int slot() { return slot; }
    public int total() { return pairs.size(); }
    public String me() { return me; }
    public boolean isMyTurn() { return !finished && me != null && me.equals(picker); }
    public long remainingMillis() { return Math.max(0L, deadline - System.currentTimeMillis()); }
    public boolean isFinished() { return finished; }

    public class_161 optionA() { return option(slot, 0); }
    public class_161 optionB() { return option(slot, 1); }

    /** Choice made in a round (0 = A, 1 = B), or null while open. */
    public Integer choiceAt(int round) {
        return round >= 0 && round < choices.length && choices[round] >= 0 ? choices[round] : null;
    }

    /** Who picked a round: a player id, "" for the system, null while open. */
    public String pickedBy(int round) {
        return round >= 0 && round < pickedBy.length ? pickedBy[round] : null;
    }

    /** My pick in my turn: applied here when simulated, otherwise sent to the server, which answers with the pick. */
    public void pick(int choice) {
        if (!isMyTurn()) return;
        if (local) applyPick(slot, choice, me);
        else NetManager.get().draftPick(slot, choice);
    }

    /** Records a pick and moves to the next round; a missing B counts as A. */
    public synchronized void applyPick(int round, int choice, String by) {
        if (finished || round < 0 || round >= choices.length || choices[round] >= 0) return;
        choices[round] = choice == 1 && !pairs.get(round)[1].isEmpty() ? 1 : 0;
        pickedBy[round] = by == null ? "" : by;
        slot = round + 1;
        if (slot >= choices.length) finish();
        else if (local) setTurn(order.get(slot % order.size()), System.currentTimeMillis() + PICK_MS);
    }

    public void setTurn(String next, long localDeadline) {
        picker = next;
        deadline = localDeadline;
    }

    /** Closes the draft; rounds still open count as A. */
    public void finish() {
        finished = true;
        picker = null;
    }

    /** Simulation step, each frame: the other side picks A on its turn, a time-out picks A for me. */
    public void tickLocal() {
        if (!local || finished) return;
        if (!isMyTurn()) applyPick(slot, 0, picker);
        else if (remainingMillis() <= 0) applyPick(slot, 0, "");
    }

    /** The chosen advancement of every decided round, in board order. */
    public List<class_161> chosen() {
        List<class_161> out = new ArrayList<>();
        for (int i = 0; i < choices.length; i++) {
            if (choices[i] < 0 && !finished) break;
            class_161 a = option(i, Math.max(choices[i], 0));
            if (a != null) out.add(a);
        }
        return out;
    }

    private class_161 option(int round, int which) {
        if (round < 0 || round >= pairs.size()) return null;
        String id = pairs.get(round)[which];
        if (id == null || id.isEmpty()) return null;
        class_161 a = byId.get(id);
        if (a != null) return a;
        // Ids this client did not report itself: custom tasks and the advancement pool.
        return AdvancementPool.resolve(id);
    }
}
