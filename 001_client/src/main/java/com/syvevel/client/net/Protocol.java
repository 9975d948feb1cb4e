/*
 * Holds the message type strings, field keys, error codes, mode and board ids, and version numbers
 * that the client and the server must share. The class is final and cannot be instantiated, so it
 * only holds constants. Message types carry a C_ or S_ prefix by direction, and K_ constants name
 * the message fields. The two static helpers map a mode id to whether it uses a draft and to its
 * board kind. Each string value is the text that goes over the wire, so changing one breaks
 * agreement with the other side unless that side changes the same way.
 */
package com.syvevel.client.net;

/**
 * 客户端与服务端的通信协议常量：消息类型、字段名短码（见 {@code K_*}）、错误码与模式。
 */
public final class Protocol {
    /**
     * The private constructor blocks instances; all the members are static.
     */
    private Protocol() {}

    // ---------- 协议版本 ----------
    /** 协议版本，握手时上报。 */
    public static final int PROTO_VERSION = 2;
    /** 对局兼容版本。 */
    public static final int MATCH_COMPAT_VERSION = 1;

    // ---------- 客户端 → 服务端 ----------
    public static final String C_HELLO = "hello";
    /**
     * Client-sent and server-sent type names share one string space, so each value must stay
     * unique unless both directions are meant to share it.
     */
    public static final String C_PING = "ping";

    // ---------- 服务端 → 客户端 ----------
    public static final String S_WELCOME = "welcome";
    public static final String S_PONG = "pong";
    public static final String S_ERROR = "error";
    /** 服务端下发种子库。 */
    public static final String S_SEED_LIB = "seedlib";

    // ---------- 客户端 → 服务端 ----------
    public static final String C_ROOM_CREATE = "room.create";
    public static final String C_ROOM_JOIN = "room.join";
    public static final String C_ROOM_LEAVE = "room.leave";
    public static final String C_ROOM_READY = "room.ready";
    public static final String C_ROOM_TEAM = "room.team";
    public static final String S_ABANDON_VOTE = "match.abandonVote";
    public static final String C_ROOM_SETTINGS = "room.settings";
    public static final String C_ROOM_START = "room.start";
    public static final String C_MATCH_DEVWIN = "match.devWin";

    // ---------- 服务端 → 客户端 ----------
    public static final String S_ROOM = "room";
    public static final String S_ROOM_CLOSED = "room.closed";

    // ---------- 房间内聊天 ----------
    public static final String C_ROOM_CHAT = "room.chat";
    public static final String S_ROOM_MESSAGE = "room.message";

    // ---------- 掉线重连 ----------
    public static final String C_ROOM_REJOIN = "room.rejoin";
    /**
     * LINK_LOST and LINK_BACK are status values, not message types; unlike the types, they contain
     * no dot.
     */
    public static final String S_ROOM_LINK = "room.link";
    public static final String S_MATCH_RESUME = "match.resume";
    public static final String LINK_LOST = "lost";
    public static final String LINK_BACK = "back";

    // ---------- 客户端 → 服务端（定级匹配）----------
    public static final String C_MATCH_JOIN = "match.join";
    public static final String C_MATCH_LEAVE = "match.leave";
    public static final String C_MATCH_ACCEPT = "match.accept";

    // ---------- 服务端 → 客户端（定级匹配）----------
    public static final String S_MATCH_QUEUED = "match.queued";
    public static final String S_MATCH_FOUND = "match.found";
    public static final String S_MATCH_COUNTDOWN = "match.countdown";
    public static final String S_MATCH_START = "match.start";
    public static final String S_MATCH_END = "match.end";

    // ---------- 客户端 → 服务端（草案 BP）----------
    public static final String C_DRAFT_REPORT = "draft.report";

    // ---------- 服务端 → 客户端（草案 BP）----------
    public static final String S_DRAFT_START = "draft.start";
    public static final String C_DRAFT_PICK = "draft.pick";
    public static final String S_DRAFT_PICKED = "draft.picked";
    public static final String S_DRAFT_DONE = "draft.done";

    // ---------- 战绩 ----------
    public static final String C_PLAYER_QUERY = "player.query";
    public static final String S_PLAYER_PROFILE = "player.profile";

    // ---------- 游玩记录同步（客户端 → 服务端）----------
    public static final String C_HISTORY_SYNC = "history.sync";
    public static final String S_HISTORY_SYNCED = "history.synced";

    // ---------- 排行榜 ----------
    public static final String C_LEADERBOARD = "leaderboard.get";
    public static final String S_LEADERBOARD = "leaderboard";

    // ---------- 头像 ----------
    public static final String C_AVATAR_GET = "avatar.get";
    public static final String S_AVATAR = "avatar";
    /** 头像图片数据。 */
    public static final String K_IMAGE = "image";

    // ---------- 战绩响应字段 ----------
    public static final String K_FOUND = "found";
    public static final String K_MATCHES = "matches";
    public static final String K_WINS = "wins";
    public static final String K_LOSSES = "losses";
    public static final String K_STREAK = "streak";

    // ---------- 游玩记录同步字段 ----------
    public static final String K_HISTORY = "history";
    public static final String K_ENTRIES = "entries";
    public static final String K_RECORDS = "records";

    // ---------- 种子投票（服务端 → 客户端 + 客户端 → 服务端）----------
    public static final String C_SEED_VOTE = "seed.vote";
    /**
     * C_SEED_VOTE and S_SEED_VOTE are both "seed.vote", so the type string alone does not show who
     * sent the message; only the direction does.
     */
    public static final String S_SEED_VOTE = "seed.vote";
    /** 种子投票。 */
    public static final String K_VOTES = "votes";
    /** 总投票数。 */
    public static final String K_TOTAL = "total";
    public static final String K_FAILED = "failed";
    /** 投票窗口毫秒。 */
    public static final long SEED_VOTE_WINDOW_MS = 30_000;

    // ---------- 草案上报字段 ----------
    /** 草案选择者列表。 */
    public static final String K_DRAFTERS = "drafters";

    // ---------- 弃赛（客户端 → 服务端）----------
    /** 弃赛通知服务端。 */
    public static final String C_MATCH_ABANDON = "match.abandon";

    // ---------- 客户端 → 服务端 ----------
    public static final String C_MATCH_ADV = "match.adv";

    // ---------- 服务端 → 客户端 ----------
    public static final String S_MATCH_OPP_ADV = "match.oppAdv";

    // ---------- 用户互动（客户端 → 服务端）----------
    /** 查询他人战绩。 */
    public static final String C_LINK_QUERY = "link.query";
    /** 服务端 → 客户端：他人的战绩统计。 */
    public static final String S_LINK_STATS = "link.stats";
    /** 弃赛标记。 */
    public static final String K_ABANDONED = "abandoned";

    // ---------- 草案准备（服务端 → 客户端）----------
    /** 服务端 → 客户端：草案开始前的准备通知。 */
    public static final String S_DRAFT_PREPARE = "draft.prepare";

    // ---------- 兵棋格改动事件打包 ----------
    public static final byte BIN_CELL_DONE = 0x01;
    /** 全盘快照。 */
    public static final byte BIN_SNAPSHOT = 0x02;
    /** 棋盘生成版本。 */
    public static final int BOARD_GEN_VERSION = 16;

    // ---------- 错误码 ----------
    public static final int ERR_BAD_JSON = 4000;
    /**
     * The error codes are grouped: 4000–4002 for bad or out-of-order messages, 4010–4013 for
     * token, upstream and version mismatches, and 5000 kept apart for internal failure.
     */
    public static final int ERR_NO_TYPE = 4001;
    public static final int ERR_NOT_HELLO = 4002;
    public static final int ERR_BAD_TOKEN = 4010;
    public static final int ERR_UPSTREAM = 4011;
    public static final int ERR_PROTO_MISMATCH = 4012;
    public static final int ERR_CLIENT_MISMATCH = 4013;
    public static final int ERR_INTERNAL = 5000;

    // ---------- 模式 ----------
    public static final int MODE_1V1 = 1;
    /**
     * The mode ids run from 1 to 4; isDraftMode treats only the first two as draft modes.
     */
    public static final int MODE_TEAM = 2;
    public static final int MODE_FFA = 3;
    public static final int MODE_CHALLENGE = 4;

    // ---------- 兵棋 ----------
    public static final int BOARD_DRAFT = 1;
    /**
     * The board ids are what boardModeOf returns, so any new mode needs a decision here too.
     */
    public static final int BOARD_AUTO = 2;

    // ---------- 公用字段名短码 ----------
    public static final String K_TYPE = "t";
    /**
     * Apart from K_TYPE's one letter "t", the keys here spell out their field names in full.
     */
    public static final String K_TOKEN = "token";
    public static final String K_PROTO = "proto";
    public static final String K_CLIENT_COMPAT = "compat";
    public static final String K_TS = "ts";

    public static final String K_UUID = "uuid";
    public static final String K_NICK = "nick";
    public static final String K_JWT = "jwt";
    public static final String K_SERVER_TIME = "serverTime";

    public static final String K_CODE = "code";
    public static final String K_MSG = "msg";
    public static final String K_SCORE = "score";
    public static final String K_SCORE_DELTA = "scoreDelta";
    public static final String K_NEW_SCORE = "newScore";
    public static final String K_MODE = "mode";
    public static final String K_BOARD = "board";
    public static final String K_SEED_MODE = "seedMode";
    public static final String K_POS = "pos";
    public static final String K_POOL = "pool";
    public static final String K_WAIT_MS = "waitMs";
    public static final String K_PLAYERS = "players";
    public static final String K_ACCEPT_DEADLINE = "acceptDeadline";
    public static final String K_START_AT = "startAt";
    public static final String K_SEED = "seed";
    public static final String K_BOARD_VER = "boardVer";
    public static final String K_WINNER = "winner";
    public static final String K_RESULTS = "results";
    public static final String K_PAIRS = "pairs";
    public static final String K_ORDER = "order";
    public static final String K_SLOT = "slot";
    public static final String K_CHOICE = "choice";
    public static final String K_BY = "by";
    public static final String K_NEXT = "next";
    public static final String K_DEADLINE = "deadline";

    /**
     * Returns true only for MODE_1V1 (1) and MODE_TEAM (2). MODE_FFA (3), MODE_CHALLENGE (4) and
     * any unknown id, such as 0 or a negative value, give false.
     */
    public static boolean isDraftMode(int mode) {
        return mode == MODE_1V1 || mode == MODE_TEAM;
    }

    /**
     * This follows isDraftMode exactly: mode 1 or 2 gives BOARD_DRAFT (1), while 3, 4 or any
     * unknown id gives BOARD_AUTO (2). For example, boardModeOf(4) returns 2.
     */
    public static int boardModeOf(int mode) {
        return isDraftMode(mode) ? BOARD_DRAFT : BOARD_AUTO;
    }
}
