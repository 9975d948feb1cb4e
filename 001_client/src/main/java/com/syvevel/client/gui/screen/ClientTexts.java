/*
 * Picks Chinese or English text by asking ModI18n whether Chinese is active, and falls back to
 * Chinese if that check throws. Every helper routes through isChinese, and the client argument is
 * never read. Static arrays built from t, such as the boot screen's step labels, fix their
 * language when their class is first initialised.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.config.ModI18n;

import net.minecraft.class_310;

/**
 * <p>客户端界面文案的中英切换工具。语言设置读取失败时默认中文。</p>
 */
public final class ClientTexts {
    private ClientTexts() {}

    public static boolean isChinese(class_310 client) {
        // Any Throwable, not just exceptions, counts as Chinese.
        try { return ModI18n.isChinese(); }
        catch (Throwable ignored) { return true; }
    }

    public static String t(String zh, String en) {
        // Returns the chosen string as is, so a literal % needs no escaping here.
        return isChinese(null) ? zh : en;
    }

    public static String t(String zh, String en, Object... args) {
        // The chosen template is passed to String.format, so both versions must accept the same
        // args.
        return String.format(isChinese(null) ? zh : en, args);
    }

    public static String win(class_310 client) { return isChinese(client) ? "获胜！" : "WIN!"; }
    public static String youWin(class_310 client) { return isChinese(client) ? "你获胜了！" : "You win!"; }
    public static String lose(class_310 client) { return isChinese(client) ? "失败！" : "LOSE!"; }
    public static String youLose(class_310 client) { return isChinese(client) ? "你输了！" : "You lose!"; }

    public static String finalScore(class_310 client, int done, int total) {
        return isChinese(client) ? "最终分数：" + done + "/" + total : "Final Score: " + done + "/" + total;
    }

    public static String backToLobby(class_310 client) { return isChinese(client) ? "返回大厅" : "Back to Lobby"; }
    public static String backToRoom(class_310 client) { return isChinese(client) ? "返回房间" : "Back to Room"; }
}
