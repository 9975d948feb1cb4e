/*
 * Shows a full-screen loading page while the client connects to the server, then opens
 * RankedHomeScreen once NetManager reports online, or shows retry, offline and title buttons once
 * the attempt fails. Setup builds all buttons hidden. The first draw with no overlay stamps
 * enteredAt and starts connecting. The periodic update reads NetManager to pick success, failure,
 * sound cues and retries, and the drawing code renders the progress bar, step list and failure
 * reason from the same timestamps. Until enteredAt is set, both the update and the drawing do
 * nothing.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.SyveVelClient;
import com.syvevel.client.ClientVersion;
import com.syvevel.client.config.SyveVelOptions;
import com.syvevel.client.gui.widget.SyveVelButton;
import com.syvevel.client.net.NetManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1109;
import net.minecraft.class_156;
import net.minecraft.class_2585;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * <p>启动连接加载页，完全自己渲染：</p>
 * <ol>
 *   <li>首次可见时立刻发起连接握手；</li>
 *   <li>全程展示一个加载动画，并满足一个最小停留时间，防止一闪而过；</li>
 *   <li>握手一完成就把状态改成已连接并给个短暂停留，之后自动进入大厅；</li>
 *   <li>握手超时/失败则显示错误与「重试 / 离线进入」按钮，不再无限转圈。</li>
 * </ol>
 */
public class BootConnectScreen extends BaseScreen {

    private static final class_2960 BACKGROUND =
            new class_2960("syvevel", "textures/gui/home_background.png");
    /**
     * Passed with the texture to drawCoverBackground as the image's width and height.
     */
    private static final float BG_W = 1920f, BG_H = 1080f;

    /** 连接中超过这么久后提示「连接较慢」。 */
    private static final long SLOW_AFTER_MS = 8000;
    /** 握手超过这么久算失败，给用户「重试 / 离线进入」。 */
    private static final long TIMEOUT_AFTER_MS = 20000;
    /** 连接中每隔这么久重试一次。 */
    private static final long RETRY_INTERVAL_MS = 5000;
    /** 已连接后至少再等这么久才进入大厅，让用户看到「已连接」。 */
    private static final long HOLD_AFTER_OK_MS = 700;

    /** 「连接中」阶段依次轮播的标签。 */
    private static final String[] STEPS = {
            ClientTexts.t("正在初始化客户端…", "Initializing client…"),
            ClientTexts.t("正在连接服务器…", "Connecting to server…"),
            ClientTexts.t("正在校验账号…", "Verifying account…"),
            ClientTexts.t("正在同步对局数据…", "Syncing match data…"),
    };
    /** 每步固定停留时长，进度按它线性推进。 */
    private static final long STEP_MS = 650;
    /** 满足步骤最短停留时间，进度条才满、进入大厅。 */
    private static final long MIN_SHOW_MS = STEPS.length * STEP_MS;

    /** 播放一声 UI 音效（客户端或声音管理器不可用时跳过）。 */
    private static void playUiSound(class_3414 sound, float pitch) {
        class_310 c = class_310.method_1551();
        if (c != null && c.method_1483() != null)
            c.method_1483().method_4873(class_1109.method_4758(sound, pitch));
    }

    /** 进度条走完后仍在连接时，每隔这么久来一声提示。 */
    private static final long TICK_SOUND_MS = 900;

    /**
     * Zero means the page has not been visible yet. Every timer (progress, step list, timeout,
     * slow hint) is measured from it, and Retry resets it so they all restart.
     */
    private long enteredAt;
    /**
     * Stays -1 until the first update that sees the connection online, then holds that moment for
     * the HOLD_AFTER_OK_MS wait.
     */
    private long connectedAt = -1;
    private long lastRetryAt;
    private long lastTickSoundAt;
    /**
     * Once set by the timeout or a version rejection it stays set; only the Retry button clears
     * it.
     */
    private boolean failed;
    // 音效只在第一次转移状态时播一下（各一次）。
    private boolean introSoundPlayed;   // 刚进来
    private boolean okSoundPlayed;      // 握手成功
    private boolean failSoundPlayed;    // 超时/失败
    /** 进度条推进到新阶段时来一个声音提示的标记（上一个已提示阶段序号）。 */
    private int lastStepSoundIndex = -1;
    /**
     * These stay null until setup runs, which is why setButtonsVisible and the download-button
     * update check for null.
     */
    private SyveVelButton retryButton;
    private SyveVelButton offlineButton;
    private SyveVelButton titleButton;
    private SyveVelButton downloadButton;

    public BootConnectScreen(class_437 parent) {
        super(parent, new class_2585(""));
    }

    /** 首次可见（没有加载遮罩）时记录入场时间，并立刻发起连接。 */
    private void markVisible() {
        // Runs from every draw call but acts once: it bails while enteredAt is set or while the
        // client still reports an overlay, so timing starts only when the page is actually seen.
        if (enteredAt != 0) return;
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.method_18506() != null) return;
        enteredAt = System.currentTimeMillis();
        lastRetryAt = enteredAt;
        lastTickSoundAt = enteredAt;
        // 刚进来的提示音（各播一次）
        if (!introSoundPlayed) {
            introSoundPlayed = true;
            playUiSound(class_3417.field_14561, 1.2f);
        }
        NetManager.get().connect(null);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        lastTickSoundAt = System.currentTimeMillis();
        // Setup also requests a connection, so the handshake can begin before the page becomes
        // visible; markVisible requests it again.
        NetManager.get().connect(null);
        // Three 92-wide buttons with 6-pixel gaps span 288 pixels, centred horizontally and placed
        // 26 pixels above the bottom edge.
        int bw = 92, bh = 16, gap = 6;
        int total = bw * 3 + gap * 2;
        int bx = (field_22789 - total) / 2;
        int by = field_22790 - 26;
        retryButton = new SyveVelButton(bx, by, bw, bh,
                new class_2585(ClientTexts.t("重试", "Retry")), b -> {
                    // Clearing failed and resetting enteredAt restarts the 20 s timeout, the
                    // progress bar and the step list from zero.
                    failed = false;
                    failSoundPlayed = false;              // 重试后失败再播一次
                    playUiSound(class_3417.field_15015, 1.0f);
                    enteredAt = System.currentTimeMillis();
                    lastRetryAt = enteredAt;
                    lastTickSoundAt = enteredAt;
                    NetManager.get().connect(null);
                });
        offlineButton = new SyveVelButton(bx + bw + gap, by, bw, bh,
                new class_2585("离线进入"),
                b -> openScreen(new RankedHomeScreen(getParent())));
        titleButton = new SyveVelButton(bx + (bw + gap) * 2, by, bw, bh,
                new class_2585("返回标题界面"),
                b -> openScreen(getParent()));
        method_25411(retryButton);
        method_25411(offlineButton);
        method_25411(titleButton);
        // 版本被拒时显示：引导到下载页更新客户端（仅 versionRejected 时可见）
        downloadButton = new SyveVelButton(bx, by - 24, total, bh,
                new class_2585(ClientTexts.t("打开下载页更新客户端", "Open download page")),
                b -> {
                    // The URL is read when clicked, so a changed option takes effect without
                    // rebuilding the screen; open errors are only logged.
                    String url = SyveVelOptions.get().downloadPageUrl;
                    playUiSound(class_3417.field_15015, 1.0f);
                    try {
                        class_156.method_668().method_670(url);
                    } catch (Throwable e) {
                        SyveVelClient.LOGGER.warn("打开下载页失败：{}", url, e);
                    }
                });
        method_25411(downloadButton);
        // Hidden at creation; each update then shows it exactly while NetManager reports a version
        // rejection.
        downloadButton.field_22764 = false;
        setButtonsVisible(false);                       // 默认隐藏，失败时显示
    }

    /** 显隐重试/离线进入/标题按钮（未失败时隐藏，避免转圈中途误触）。 */
    private void setButtonsVisible(boolean visible) {
        if (retryButton == null) return;
        retryButton.field_22764 = visible;
        offlineButton.field_22764 = visible;
        titleButton.field_22764 = visible;
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Nothing runs until markVisible has stamped the entry time.
        if (enteredAt == 0) return;
        NetManager net = NetManager.get();
        long now = System.currentTimeMillis();
        long shown = now - enteredAt;

        // Online wins over every other state, even if failed was already set.
        if (net.isOnline()) {
            if (connectedAt < 0) {
                connectedAt = now;
                if (!okSoundPlayed) {                 // 已连接 → 成功提示音（各播一次）
                    okSoundPlayed = true;
                    playUiSound(class_3417.field_14627, 1.4f);
                }
            }
            setButtonsVisible(false);                   // 连接成功不显示任何按钮，直接进入大厅
            // 已连接：等满 MIN_SHOW_MS 且再停留一会儿就进大厅
            if (shown >= MIN_SHOW_MS && now - connectedAt >= HOLD_AFTER_OK_MS)
                SyveVelClient.requestOpenScreen(new RankedHomeScreen(getParent()));
            // Returning here skips the timeout, retry and sound logic below while connected.
            return;
        }
        // 未连接且超时，或版本被拒 → 显示「连接失败」+「重试 / 离线进入」+「返回标题界面」
        if (shown >= TIMEOUT_AFTER_MS || net.versionRejected()) failed = true;
        if (failed) {
            if (!failSoundPlayed) {                     // 只在转失败的瞬间播一下
                failSoundPlayed = true;
                playUiSound(class_3417.field_15008, 0.9f);
            }
        } else {
            // 进度条推到下一个阶段的瞬间，也来个滴答声作为状态刷新提示
            int step = (int) Math.min(STEPS.length - 1, shown / STEP_MS);
            if (step > lastStepSoundIndex) {
                lastStepSoundIndex = step;
                lastTickSoundAt = now;                  // 避免紧接着再滴一声
                // Pitch rises per step: 1.30, 1.42, 1.54, 1.66.
                playUiSound(class_3417.field_15015, 1.3f + step * 0.12f);
            }
            // 等待连接中：进度条已推完的延长期里，按节奏刷新提示
            if (shown > MIN_SHOW_MS && now - lastTickSoundAt >= TICK_SOUND_MS) {
                lastTickSoundAt = now;
                playUiSound(class_3417.field_15015, 1.7f);
            }
            // lastRetryAt starts at the entry time, so the first repeat attempt comes 5 s after
            // entry, then every 5 s until success or failure.
            if (now - lastRetryAt >= RETRY_INTERVAL_MS) {   // 耐心重试（尚未「失败」，不显示按钮）
                lastRetryAt = now;
                net.connect(null);
            }
        }
        setButtonsVisible(failed);                      // 只有真正失败时才显示「重试 / 离线进入」
        if (downloadButton != null) downloadButton.field_22764 = net.versionRejected(); // 仅版本被拒显示
    }

    @Override protected void drawTitle(class_4587 ms) { /* 自绘，不用原版标题 */ }

    @Override public void method_25420(class_4587 ms) {
        drawCoverBackground(BACKGROUND, BG_W, BG_H);
        method_25294(ms, 0, 0, field_22789, field_22790, 0x55000000);  // 压暗一点让前景更清楚
    }

    @Override
    protected void renderContent(class_4587 ms, int mouseX, int mouseY, float partialTick) {
        markVisible();
        if (enteredAt == 0) return;
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        NetManager net = NetManager.get();
        long waited = System.currentTimeMillis() - enteredAt;
        // True only while neither online nor failed; it drives the spinner and the slow-connection
        // hint.
        boolean connecting = !net.isOnline() && !failed;

        // 标题 + 经验条 + 状态
        drawCenteredScaled(ms, "B O A R D   R A I D", cy - 62, 0xFFFFD866, 1.6f);
        // Progress is time-based, not handshake-based: after 1300 ms it is 1300 / 2600 = 0.5,
        // shown as "50%", and it stops at 1.0.
        float progress = Math.min(1.0f, (float) waited / (float) MIN_SHOW_MS);
        drawXpBar(ms, cx, cy - 20, progress, (int) (progress * 100) + "%");
        String line1; int l1c;
        if (net.isOnline()) { line1 = "已连接：" + net.nick(); l1c = 0xFF55FF55; }
        else if (failed) { line1 = "连接失败"; l1c = 0xFFFF5555; }
        else { line1 = "正在连接服务器…"; l1c = 0xFFFFFFFF; }
        drawCenteredScaled(ms, line1, cy + 4, l1c, 1.2f);

        // 分步进度：依次显示 已完成(✔) / 进行中(转轮) / 未开始(·)
        final String[] SPIN = {"|", "/", "-", "\\"};
        // Switches frame every 110 ms, cycling through the four characters.
        String spin = SPIN[(int) (System.currentTimeMillis() / 110 % SPIN.length)];
        int stepNow = (int) Math.min(STEPS.length - 1, waited / STEP_MS);
        int lineY = cy + 24;
        for (int i = 0; i < STEPS.length; i++) {
            // When online or failed, every step shows as done, so the list never keeps spinning
            // after the outcome is known.
            boolean done = i < stepNow || net.isOnline() || failed;
            boolean active = i == stepNow && connecting;
            String mark = done ? "✔" : (active ? spin : "·");
            int col = done ? 0xFF66DD66 : (active ? 0xFFFFFFFF : 0xFF666666);
            drawCenteredScaled(ms, mark + " " + STEPS[i], lineY + i * 11, col, 0.8f);
        }
        if (failed) {
            // 显示失败原因：版本被拒用拒绝消息+客户端版本，否则显示上次连接错误
            boolean versionBlocked = net.versionRejected();
            // The version message is used only when rejected and non-empty; otherwise lastError.
            // Null or empty falls back to "未知".
            String reason = versionBlocked && !net.versionMessage().isEmpty() ? net.versionMessage() : net.lastError();
            drawCenteredScaled(ms, "原因：" + (reason == null || reason.isEmpty() ? "未知" : reason),
                    lineY + STEPS.length * 11 + 3, versionBlocked ? 0xFFFFAA55 : 0xFFAAAAAA, 0.75f);
            if (versionBlocked)
                drawCenteredScaled(ms, "本机客户端版本：" + ClientVersion.current(),
                        lineY + STEPS.length * 11 + 12, 0xFF888888, 0.7f);
        } else if (connecting && waited >= SLOW_AFTER_MS) {
            // Shown only while still connecting and at least 8000 ms after entry.
            drawCenteredScaled(ms, "连接较慢，仍在尝试…", lineY + STEPS.length * 11 + 3, 0xFFFFAA55, 0.75f);
        }
    }

    private static final class_2960 XP_ICONS = new class_2960("textures/gui/icons.png");

    /** 原版经验条样式：从 icons.png 的 (0,64)/(0,69) 裁切绘制。 */
    private void drawXpBar(class_4587 ms, int cx, int y, float progress, String levelText) {
        // V_BG and V_FILL are the texture rows of the empty and filled bar, each 182×5 pixels.
        final int W = 182, H = 5, V_BG = 64, V_FILL = 69;
        float p = Math.max(0, Math.min(1, progress));
        int x = cx - 91;                                 // 条宽 182，居中
        // Resets the tint so earlier drawing cannot leave the bar transparent.
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);    // 重置着色颜色，避免把经验条也渲染透明
        RenderSystem.enableBlend();
        field_22787.method_1531().method_22813(XP_ICONS);
        method_25302(ms, x, y, 0, V_BG, W, H);           // 底条
        // Width scales by 183 rather than 182, so p = 1.0 gives 183 and p = 0.5 gives 91.
        int progW = (int) (p * (float) (W + 1));
        if (progW > 0) {
            method_25302(ms, x, y, 0, V_FILL, progW, H);    // 填充（原版绿色）
            // 亮片从左扫到右，看着没卡住
            int sw = 24;
            // The highlight starts 24 pixels left of the bar and moves one pixel per 18 ms. For
            // progW = 91, pos cycles from -24 to 90, and the next line clips it to [0, progW].
            int pos = ((int) (System.currentTimeMillis() / 18 % (progW + sw))) - sw;
            int sx0 = Math.max(0, pos), sx1 = Math.min(progW, pos + sw);
            if (sx0 < sx1) method_25294(ms, x + sx0, y + 1, x + sx1, y + H - 1, 0x46FFFFFF);
        }
        RenderSystem.disableBlend();
        // 百分比文字：居中于条上方，黑边绿字（原版样式）
        int ux = cx - field_22793.method_1727(levelText) / 2;
        int uy = y - 9;
        // Four black copies offset by one pixel in each direction form the outline under the green
        // text.
        field_22793.method_1729(ms, levelText, ux + 1, uy, 0xFF000000);
        field_22793.method_1729(ms, levelText, ux - 1, uy, 0xFF000000);
        field_22793.method_1729(ms, levelText, ux, uy + 1, 0xFF000000);
        field_22793.method_1729(ms, levelText, ux, uy - 1, 0xFF000000);
        field_22793.method_1729(ms, levelText, ux, uy, 0xFF80FF20);
    }

    private void drawCenteredScaled(class_4587 ms, String text, int y, int color, float scale) {
        int w = field_22793.method_1727(text);
        ms.method_22903();
        // Translating before scaling places the text's centre at the screen's horizontal middle,
        // so the unscaled width halved still centres correctly at any scale.
        ms.method_22904(field_22789 / 2.0, y, 0.0);
        ms.method_22905(scale, scale, 1.0f);
        // The -4 offset roughly centres the text line vertically on y.
        field_22793.method_1720(ms, text, -w / 2.0f, -4, color);
        ms.method_22909();
    }
}
