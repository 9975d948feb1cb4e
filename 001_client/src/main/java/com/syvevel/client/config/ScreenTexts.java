/*
 * Holds the fixed set of translation keys for player-facing GUI text, one per enum constant.
 * Screens pick a constant and call text(), which looks the key up through ModI18n.translate at
 * that moment and wraps the resulting string in a class_2585. The key-to-constant mapping is the
 * only state, and it is set once per constant when the enum is initialised.
 */
package com.syvevel.client.config;

import net.minecraft.class_2561;
import net.minecraft.class_2585;

/**
 * 客户端 Screen 中一切「面向玩家的 GUI 文字」的唯一来源（集中管理方案）。
 *
 * <p>各 Screen 只需写 {@code ScreenTexts.MAIN_TITLE.text()}，
 * 改文案改这一处即可，不必到处找硬编码字面量。</p>
 *
 * <ul>
 *   <li>原版常用按钮（完成/取消/返回…）用 {@link #ON} 等对应的原版翻译键。</li>
 *   <li>所有文案都经 {@link ModI18n} 翻译（读 lang 表）。</li>
 * </ul>
 *
 * <p>设计原则：只服务「会直接显示给玩家看」的 Screen 文案；
 * 调试日志（LOGGER）等沿用各自机制，不并入。</p>
 */
public enum ScreenTexts {

    // ===== 原版通用文案 =====
    ON("options.on"),
    /**
     * These options.* and gui.* keys belong to the game itself, but text() still sends them
     * through ModI18n.translate like the mod's own keys; there is no separate path for vanilla
     * keys here.
     */
    OFF("options.off"),
    BACK("gui.back"),
    CANCEL("gui.cancel"),
    DONE("gui.done"),
    YES("gui.yes"),
    NO("gui.no"),

    // ===== 主面板 =====
    MAIN_TITLE("screen.syvevel.main.title"),
    /**
     * The screen.syvevel.main.* constants share a prefix with MAIN_TITLE. Some constant names,
     * such as START or SEED, carry no group prefix, so grep by key rather than by name when
     * looking for a text.
     */
    START("screen.syvevel.main.start"),
    RESET_WORLD("screen.syvevel.main.reset_world"),
    SETTINGS("screen.syvevel.main.settings"),
    SEED("screen.syvevel.main.seed"),
    RULE("screen.syvevel.main.rule"),
    NOT_IN_WORLD("screen.syvevel.main.not_in_world"),

    // ===== 棋盘面板 =====
    BOARD("screen.syvevel.board.title"),
    BOARD_EMPTY("screen.syvevel.board.empty"),

    // ===== 选將面板 =====
    DRAFT_TITLE("screen.syvevel.draft.title"),
    DRAFT_SELECTION_ENDS("screen.syvevel.draft.selection_ends"),
    DRAFT_OR("screen.syvevel.draft.or"),
    DRAFT_VIEW_WORLD("screen.syvevel.draft.view_world"),
    DRAFT_GAME_MENU("screen.syvevel.draft.game_menu"),
    DRAFT_ROUND("screen.syvevel.draft.round"),
    DRAFT_MY_TURN("screen.syvevel.draft.my_turn"),
    DRAFT_WAITING("screen.syvevel.draft.waiting"),
    DRAFT_SYSTEM_PICKING("screen.syvevel.draft.system_picking"),
    DRAFT_SYSTEM_DONE("screen.syvevel.draft.system_done"),
    DRAFT_FINISHED("screen.syvevel.draft.finished"),
    DRAFT_MY_COUNT("screen.syvevel.draft.my_count"),
    DRAFT_OPP_COUNT("screen.syvevel.draft.opp_count"),
    DRAFT_TEAM_COUNT("screen.syvevel.draft.team_count"),

    // ===== 选將协作提示 =====
    DRAFT_COOP_WAITING("screen.syvevel.draft.coop_waiting"),

    // ===== HUD =====
    HUD_PROGRESS("hud.syvevel.progress"),
    HUD_DRAFT_BEGINS("hud.syvevel.draft_begins"),
    HUD_DRAFT_HINT("hud.syvevel.draft_hint"),
    HUD_GAME_START_COUNTDOWN("hud.syvevel.game_start_countdown"),
    HUD_CELL_DONE("hud.syvevel.cell_done"),
    HUD_CELL_UNDONE("hud.syvevel.cell_undone"),
    HUD_LINK_SELF("hud.syvevel.link_self"),
    HUD_LINK_OPPONENT("hud.syvevel.link_opponent"),

    // ===== 结算 =====
    RESULT_TITLE("screen.syvevel.result.title"),
    WIN("screen.syvevel.result.win"),
    TIME("screen.syvevel.result.time"),
    COUNT("screen.syvevel.result.count"),
    RESULT_SEED("screen.syvevel.result.seed"),

    // ===== 对局设置菜单 =====
    GAME_MENU_SETTINGS("screen.syvevel.gamemenu.settings"),

    // ===== 设置 =====
    SETTINGS_TITLE("screen.syvevel.settings.title"),
    SHOW_HUD("screen.syvevel.settings.show_hud"),
    SUPPRESS_TOAST("screen.syvevel.settings.suppress_toast"),
    MUTE_MOD_ADVICE("screen.syvevel.settings.mute_mod_advice"),
    HUD_SCALE("screen.syvevel.settings.hud_scale"),
    GUI_LANGUAGE("screen.syvevel.settings.gui_language"),
    GUI_LANGUAGE_TITLE("screen.syvevel.settings.gui_language.title"),

    // ===== 战绩 =====
    PROFILE_TITLE("screen.syvevel.profile.title"),
    PROFILE_MATCHES("screen.syvevel.profile.matches"),
    PROFILE_WINS("screen.syvevel.profile.wins"),
    PROFILE_WIN_RATE("screen.syvevel.profile.win_rate"),
    PROFILE_BEST("screen.syvevel.profile.best"),
    PROFILE_AVERAGE("screen.syvevel.profile.average"),
    PROFILE_STREAK("screen.syvevel.profile.streak"),
    PROFILE_NO_DATA("screen.syvevel.profile.no_data"),
    PROFILE_STAT_HINT("screen.syvevel.profile.stat_hint"),
    PROFILE_FILTER_ALL("screen.syvevel.profile.filter.all"),
    PROFILE_FILTER_RANKED("screen.syvevel.profile.filter.ranked"),
    PROFILE_FILTER_CUSTOM("screen.syvevel.profile.filter.custom"),
    PROFILE_RANK_DETAIL("screen.syvevel.profile.rank_detail"),
    PROFILE_HISTORY_EMPTY("screen.syvevel.profile.history_empty"),
    PROFILE_MODE_RANKED("screen.syvevel.profile.mode.ranked"),
    PROFILE_MODE_CUSTOM("screen.syvevel.profile.mode.custom"),
    PROFILE_WIN("screen.syvevel.profile.win"),
    PROFILE_LOSE("screen.syvevel.profile.lose"),

    // ===== 战绩悬浮详情 =====
    PROFILE_HOVER_WINNER("screen.syvevel.profile.hover.winner"),
    PROFILE_HOVER_PLAYERS("screen.syvevel.profile.hover.players"),
    PROFILE_HOVER_CLICK("screen.syvevel.profile.hover.click"),

    // ===== 段位详情 =====
    RANK_DETAIL_TITLE("screen.syvevel.rank_detail.title"),
    RANK_DETAIL_CURRENT("screen.syvevel.rank_detail.current"),

    // ===== 比赛详细 =====
    MATCH_DETAIL_TITLE("screen.syvevel.match_detail.title"),
    MATCH_DETAIL_UNKNOWN_OPPONENT("screen.syvevel.match_detail.unknown_opponent"),
    MATCH_DETAIL_NO_SEED("screen.syvevel.match_detail.no_seed"),
    /**
     * The SEED_* keys sit under screen.syvevel.seed, not match_detail, although they are grouped
     * with the match detail texts.
     */
    SEED_HEADER("screen.syvevel.seed.header"),
    SEED_OVERWORLD("screen.syvevel.seed.overworld"),
    SEED_NETHER("screen.syvevel.seed.nether"),
    SEED_END("screen.syvevel.seed.end"),
    /**
     * After the SEED_* block the keys return to the match_detail prefix, so key prefixes do not
     * strictly follow the comment groups.
     */
    MATCH_DETAIL_SCROLL_HINT("screen.syvevel.match_detail.scroll_hint"),

    // ===== 匹配 =====
    MATCHMAKING_TITLE("screen.syvevel.matchmaking.title"),
    MATCHMAKING_CONNECTING("screen.syvevel.matchmaking.connecting"),
    MATCHMAKING_SEARCHING("screen.syvevel.matchmaking.searching"),
    MATCHMAKING_FOUND("screen.syvevel.matchmaking.found"),
    MATCHMAKING_STARTING("screen.syvevel.matchmaking.starting"),
    MATCHMAKING_WAITED("screen.syvevel.matchmaking.waited"),
    MATCHMAKING_POOL("screen.syvevel.matchmaking.pool"),
    MATCHMAKING_CONFIRM("screen.syvevel.matchmaking.confirm"),
    MATCHMAKING_CONFIRM_HINT("screen.syvevel.matchmaking.confirm_hint"),
    MATCHMAKING_START("screen.syvevel.matchmaking.start"),

    // ===== 房间 =====
    HOME_PLAYER_QUERY("screen.syvevel.home.player_query"),
    ROOM_CHAT_HINT("screen.syvevel.room.chat_hint"),
    ROOM_CONNECTING("screen.syvevel.room.connecting"),
    ROOM_CHAT_OPEN("screen.syvevel.room.chat_open"),

    // ===== 排行榜 =====
    LEADERBOARD_TITLE("screen.syvevel.leaderboard.title"),
    LEADERBOARD_COL_RANK("screen.syvevel.leaderboard.col.rank"),
    LEADERBOARD_COL_TIER("screen.syvevel.leaderboard.col.tier"),
    LEADERBOARD_COL_SCORE("screen.syvevel.leaderboard.col.score"),
    LEADERBOARD_COL_PLAYER("screen.syvevel.leaderboard.col.player"),
    LEADERBOARD_PAGE("screen.syvevel.leaderboard.page"),
    LEADERBOARD_WINS("screen.syvevel.leaderboard.wins"),
    LEADERBOARD_EMPTY("screen.syvevel.leaderboard.empty"),

    // ===== 主页大厅 =====
    HOME_PROFILE("screen.syvevel.home.profile"),
    HOME_SEARCH_MATCH("screen.syvevel.home.search_match"),
    HOME_LEADERBOARD("screen.syvevel.home.leaderboard"),
    HOME_SETTINGS("screen.syvevel.home.settings"),
    HOME_BACK_TITLE("screen.syvevel.home.back_title"),
    HOME_SOLO("screen.syvevel.home.solo"),
    HOME_RANKED("screen.syvevel.home.ranked"),
    /**
     * This constant ends the list with a semicolon. A new constant goes before it, with a comma
     * after the previous entry.
     */
    HOME_CASUAL("screen.syvevel.home.casual");

    /**
     * Each key must exist in the lang tables ModI18n reads. The constant name is only for code and
     * need not match the key: BOARD uses screen.syvevel.board.title, and WIN uses
     * screen.syvevel.result.win.
     */
    private final String textKey;

    /**
     * The key is stored without any check. A misspelt key is not caught here and only shows up
     * when ModI18n.translate is asked for it.
     */
    ScreenTexts(String textKey) {
        this.textKey = textKey;
    }

    /** 取当前语言的纯文本（不带格式参数）。 */
    public class_2561 text() {
        // Translation runs on every call, so a language change inside ModI18n shows on the next
        // text() call. The returned object holds the translated string rather than the key, so a
        // widget built earlier keeps its old wording until it is rebuilt.
        return new class_2585(ModI18n.translate(textKey));
    }

    /** 带参数的翻译（{@code %s} 占位）。 */
    public class_2561 text(Object... args) {
        // The arguments go to ModI18n.translate unchanged. A bare text() call binds to the
        // no-argument overload above, because Java prefers the non-varargs method when both apply.
        return new class_2585(ModI18n.translate(textKey, args));
    }

    /** 取翻译键。 */
    public String getTextKey() {
        // Returns the raw key, not the translated text; for example, BOARD gives
        // "screen.syvevel.board.title".
        return textKey;
    }
}
