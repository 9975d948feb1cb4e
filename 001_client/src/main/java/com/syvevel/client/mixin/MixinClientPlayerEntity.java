/*
 * Hooks the client player's per-tick movement and its outgoing chat. While the draft lock is on,
 * the shadowed input is zeroed at the start of each tick. Each chat message is checked in a fixed
 * order. A /seed command is swallowed and answered with a local notice. The debug words brwin,
 * brreroll, brnet, brroom and brdraft are cancelled and sent to private handlers that report
 * through chat(). Any other message is left for the game to send and is also relayed to the room
 * when NetManager reports a match.
 */
package com.syvevel.client.mixin;

import com.syvevel.client.SyveVelClient;
import com.syvevel.client.MatchManager;
import com.syvevel.client.domain.AdvancementPool;
import com.syvevel.client.domain.DraftPhase;
import com.syvevel.client.domain.OnlineDraft;
import com.syvevel.client.gui.screen.ClientTexts;
import com.syvevel.client.gui.screen.OnlineDraftScreen;
import com.syvevel.client.net.NetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_161;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_744;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_746.class)
public class MixinClientPlayerEntity {

    /**
     * Shadow of the target's input field; freezeDuringDraft writes through it and does nothing
     * while it is null.
     */
    @Shadow public class_744 field_3913;

    /**
     * Zeroes movement, jump and sneak input at the top of {@code tickMovement} while
     * draft movement is locked.
     */
    @Inject(method = "tickMovement", at = @At("HEAD"))
    private void freezeDuringDraft(CallbackInfo ci) {
        // Injected at HEAD, so the rest of this tick's movement sees the zeroed values; the check
        // runs every tick, so the freeze lasts exactly as long as the lock.
        if (MatchManager.isDraftMovementLocked() && field_3913 != null) {
            field_3913.field_3905 = 0.0f;
            field_3913.field_3907 = 0.0f;
            field_3913.field_3904 = false;
            field_3913.field_3903 = false;
        }
    }

    /**
     * Blocks `/seed` client-side with a "disabled" notice, handles the br* debug commands
     * and relays other chat to the current room while in a match.
     */
    @Inject(method = "sendChatMessage", at = @At("HEAD"), cancellable = true)
    private void syvevel$debugCommand(String message, CallbackInfo ci) {
        if (message == null) return;
        // Matching uses the trimmed, lowercased text, so " /SEED " and "/seed 123" are both
        // caught, while "/seeds" is not because the prefix form needs the space.
        String cmd = message.trim();
        String lowerCmd = cmd.toLowerCase();
        if (lowerCmd.equals("/seed") || lowerCmd.startsWith("/seed ")) {
            // Cancelling keeps the command from going out; the notice is only shown when a player
            // object exists.
            ci.cancel();
            class_310 mc = class_310.method_1551();
            if (mc.field_1724 != null) {
                mc.field_1724.method_7353(
                        new class_2585(ClientTexts.t(
                                "§c本模式不提供 /seed（种子对双方保密）",
                                "§c/seed is disabled in this mode (seeds stay hidden)")),
                        false);
            }
            return;
        }

        boolean dev = true;
        // Each word matches case-insensitively with or without a leading slash; brnet and brroom
        // also accept arguments after a space, but the other three must be the whole trimmed
        // message, so "brwin now" falls through as ordinary chat.
        boolean isWin    = cmd.equalsIgnoreCase("brwin")    || cmd.equalsIgnoreCase("/brwin");
        boolean isReroll = cmd.equalsIgnoreCase("brreroll") || cmd.equalsIgnoreCase("/brreroll");
        boolean isNet    = cmd.equalsIgnoreCase("brnet")    || cmd.equalsIgnoreCase("/brnet")
                         || cmd.toLowerCase().startsWith("brnet ")
                         || cmd.toLowerCase().startsWith("/brnet ");
        boolean isRoom   = cmd.equalsIgnoreCase("brroom")   || cmd.equalsIgnoreCase("/brroom")
                         || cmd.toLowerCase().startsWith("brroom ")
                         || cmd.toLowerCase().startsWith("/brroom ");
        boolean isDraft  = cmd.equalsIgnoreCase("brdraft")  || cmd.equalsIgnoreCase("/brdraft");
        // A message that is none of the debug words stays uncancelled, so the game still sends it;
        // the untrimmed original is also relayed to the room.
        if ((!dev || (!isWin && !isReroll && !isNet && !isRoom && !isDraft))) {
            // Also relay plain chat to the current room while in a match.
            NetManager net = NetManager.get();
            if (net.inMatch()) {
                net.roomChat(message);
            }
            return;
        }
        // From here the message is used locally and never sent; the whole-word flags exclude each
        // other, so brwin is what reaches the final branch.
        ci.cancel();
        class_310 client = class_310.method_1551();
        if (isDraft)    { handleDraftCommand(client);          return; }
        if (isRoom)     { handleRoomCommand(client, cmd);      return; }
        if (isNet)      { handleNetCommand(client, cmd);       return; }
        if (isReroll)   { MatchManager.rerollSeed();           return; }
        // brwin forces a win only when a match is current; either outcome is reported in chat.
        if (MatchManager.getCurrent().isPresent()) {
            MatchManager.devForceWin();
            if (client.field_1705 != null) {
                client.field_1705.method_1743().method_1812(new class_2585("[调试] 已强制完成至目标数量，进入结算"));
            }
        } else {
            if (client.field_1705 != null) {
                client.field_1705.method_1743().method_1812(new class_2585("[调试] 当前没有进行中的对局"));
            }
        }
    }

    private void handleNetCommand(class_310 client, String cmd) {
        // p[0] is the command word; a missing or unknown sub-command falls to status. For "brnet
        // connect" there is no third token, so connect receives null.
        String[] p = cmd.trim().split("\\s+");
        String sub = p.length >= 2 ? p[1].toLowerCase(Locale.ROOT) : "status";
        NetManager net = NetManager.get();
        switch (sub) {
            case "connect" -> {
                net.connect(p.length >= 3 ? p[2] : null);
                // url() is read after connect has been called, so the message shows the address in
                // effect after that call.
                chat(client, "[网络] 正在连接 " + net.url() + " …");
            }
            case "close" -> { net.disconnect(); chat(client, "[网络] 已断开"); }
            default -> chat(client, "[网络] " + net.statusText());
        }
    }

    /** {@code brdraft}: build a local simulated draft and open the draft UI. */
    private void handleDraftCommand(class_310 client) {
        chat(client, "§7[选牌] 正在生成模拟选牌…");
        List<class_161> pool =
                AdvancementPool.collect();
        // A null pool is treated like one too small to fill all OnlineDraft.CELLS cells.
        if (pool == null || pool.size() < OnlineDraft.CELLS) {
            chat(client, "§c[选牌] 成就池不足（需 ≥25 个可用成就），无法模拟");
            return;
        }
        DraftPhase draft = new DraftPhase(pool, System.currentTimeMillis());
        List<String[]> pairs = new ArrayList<>();
        Map<String, class_161> byId = new HashMap<>();
        // Each round records options A and B by id and always picks A to advance the draft. A
        // missing B is stored as an empty string in its pair. The loop stops early if A has no id
        // or choose refuses, and the size check below then rejects the partial list.
        for (int cell = 0; cell < OnlineDraft.CELLS; cell++) {
            class_161 a = draft.getOptionA();
            class_161 b = draft.getOptionB();
            if (a == null || a.method_688() == null) break;
            byId.put(a.method_688().toString(), a);
            if (b != null && b.method_688() != null) byId.put(b.method_688().toString(), b);
            pairs.add(new String[]{a.method_688().toString(), b == null ? "" : b.method_688().toString()});
            if (!draft.choose(a)) break;
        }
        if (pairs.size() < OnlineDraft.CELLS) {
            chat(client, "§c[选牌] 候选生成不足（" + pairs.size() + " 组）");
            return;
        }
        // Two fixed local ids make up the turn order, own id first; the deadline passed is fifteen
        // seconds from now.
        String me = "local-me", opp = "local-opp";
        List<String> order = new ArrayList<>();
        order.add(me); order.add(opp);
        OnlineDraft od = new OnlineDraft(byId, me, pairs, order,
                System.currentTimeMillis() + 15_000L,
                true);
        chat(client, "§a[选牌] 已生成 " + pairs.size() + " 组候选，打开界面");
        SyveVelClient.requestOpenScreen(new OnlineDraftScreen(null, od, true));
    }

    /** {@code brroom ...} client-side room commands (create/join/leave/ready/unready/start/status). */
    private void handleRoomCommand(class_310 client, String cmd) {
        // join needs the room code as a third token. The chat line echoes the code in upper case,
        // but roomJoin gets it as typed. start sends without a chat line, and unknown sub-commands
        // show status.
        String[] p = cmd.trim().split("\\s+");
        String sub = p.length >= 2 ? p[1].toLowerCase(Locale.ROOT) : "status";
        NetManager net = NetManager.get();
        switch (sub) {
            case "create" -> { net.roomCreate(); chat(client, "[房间] 创建中…（收到房间号后告诉对手）"); }
            case "join" -> {
                if (p.length < 3) { chat(client, "§c用法: brroom join <房间号>"); return; }
                net.roomJoin(p[2]);
                chat(client, "[房间] 正在加入 " + p[2].toUpperCase(Locale.ROOT) + " …");
            }
            case "leave"   -> { net.roomLeave();      chat(client, "[房间] 已离开"); }
            case "ready"   -> { net.roomReady(true);  chat(client, "[房间] 已准备"); }
            case "unready" -> { net.roomReady(false); chat(client, "[房间] 取消准备"); }
            case "start"   -> net.roomStart();
            default        -> chat(client, "[房间] " + net.statusText());
        }
    }

    /**
     * Messages are dropped silently while client.field_1705 is null.
     */
    private static void chat(class_310 client, String msg) {
        if (client.field_1705 != null) {
            client.field_1705.method_1743().method_1812(new class_2585(msg));
        }
    }
}
