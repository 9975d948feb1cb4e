/*
 * Keeps the client's single link to the match server. It opens a WebSocket, sends a hello, and
 * goes online on the welcome reply, which also syncs the clock and may rejoin a room. Text frames
 * are parsed on the socket thread and handed through post to the client thread, where handle
 * dispatches on the message type and updates volatile fields that screens read each frame; binary
 * frames carry completed cells and board masks. One timer thread drives pings, the connect timeout
 * and reconnect retries with backoff while a room or match is kept. Outbound calls build JSON with
 * msg and are dropped unless the state is ONLINE.
 */
package com.syvevel.client.net;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.syvevel.client.ClientVersion;
import com.syvevel.client.MatchManager;
import com.syvevel.client.SyveVelClient;
import com.syvevel.client.config.PlayerStats;
import com.syvevel.client.config.SyveVelOptions;
import com.syvevel.client.domain.AchievementTiers;
import com.syvevel.client.domain.OnlineDraft;
import com.syvevel.client.gui.screen.ClientTexts;
import com.syvevel.client.gui.screen.CustomRoomScreen;
import com.syvevel.client.gui.screen.CustomRoomSettingsScreen;
import com.syvevel.client.gui.screen.OnlineDraftScreen;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.minecraft.class_161;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_320;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 联机：与服务端的 WebSocket 连接（JSON 文本帧 + 二进制格子帧）、握手、房间、定级匹配、对局与选牌。
 * 入站消息一律转到客户端线程处理；getter 只读字段快照，可每帧调用。
 */
public final class NetManager {

    /**
     * The constructor is private, so every caller shares this one connection, room and match state
     * through get().
     */
    private static final NetManager INSTANCE = new NetManager();

    public static NetManager get() {
        return INSTANCE;
    }

    private NetManager() {}

    /**
     * Only the welcome reply sets ONLINE. REJECTED follows a version-mismatch error. RECONNECTING
     * lasts while a kept room or match waits out the grace period.
     */
    public enum State { DISCONNECTED, CONNECTING, ONLINE, RECONNECTING, FAILED, REJECTED }

    /** 房间里的一名玩家。 */
    public static final class PlayerInfo {
        public String uuid;
        public String nick;
        /** 0/1, -1 = no team. */
        public int team = -1;
        public boolean ready;
    }

    /** 一局结束时一名玩家的结果。 */
    public static final class PlayerResult {
        public String uuid;
        public String nick;
        public int team = -1;
        public boolean me;
        public boolean forfeited;
        public long forfeitedAt;
        /**
         * In cells, timeMs and newScore, -1 marks a value the end message did not carry.
         */
        public int cells = -1;
        public long timeMs = -1;
        public int scoreDelta;
        public int newScore = -1;
    }

    /** 查询到的玩家战绩（player.profile）。 */
    public static final class Profile {
        public boolean found;
        public String uuid;
        public String nick;
        public int score;
        public List<PlayerStats.MatchRecord> history = new ArrayList<>();
    }

    /** 排行榜一行。 */
    public static final class LeaderEntry {
        public int rank, score, wins;
        public String uuid, nick;
    }

    /**
     * pingTick closes a socket that has sent nothing for DEAD_MS. The timer task in open closes an
     * attempt that is not ONLINE within CONNECT_TIMEOUT_MS.
     */
    private static final long CONNECT_TIMEOUT_MS = 10_000L, PING_MS = 10_000L, DEAD_MS = 30_000L;
    private static final long MESSAGES_SHOW_MS = 15_000L;
    /**
     * Room chat keeps at most MAX_MESSAGES lines and cuts outgoing lines to CHAT_MAX_LEN
     * characters.
     */
    private static final int MAX_MESSAGES = 50, CHAT_MAX_LEN = 200;
    private static final Gson GSON = new Gson();

    /**
     * One daemon thread runs pings, connect timeouts and reconnect delays, so it never keeps the
     * JVM alive; the reconnect task goes on through post to the client thread.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "SyveVel-net");
        t.setDaemon(true);
        return t;
    });
    /**
     * Set once the fixed-rate ping task is scheduled, so later opens never add a second one; it is
     * only touched inside the synchronized open.
     */
    private boolean pinging = false;

    // ---- connection ----
    private volatile Socket ws;
    private volatile State state = State.DISCONNECTED;
    /**
     * jwt comes from the welcome and is sent back in the next hello and in a room rejoin.
     */
    private volatile String url, lastError, versionMessage = "", nick, uuid, jwt;
    private volatile boolean rejected, userClosed, historyDirty;
    /**
     * clockOffset is server time minus local time. lastHeard is the local time of the last inbound
     * frame of any kind.
     */
    private volatile long clockOffset, lastHeard;
    /**
     * graceMs is how long a dropped room or match keeps retrying, counted from dropAt; the welcome
     * may replace the 60 s default.
     */
    private volatile long graceMs = 60_000L, dropAt;
    private volatile int attempts;
    private volatile boolean reconnecting;

    // ---- room ----
    private volatile JsonObject room;
    private volatile List<PlayerInfo> players = Collections.emptyList();
    /**
     * Code of the room just left; room updates with this code are ignored, so a late broadcast
     * does not put the player back.
     */
    private volatile String leftCode;
    private volatile boolean roomClosed;
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private volatile long messagesUntil;
    /**
     * Difficulty set through pushBoardDifficulty; -1 means none, and then the settings screen's
     * value is used.
     */
    private volatile int pushedDiff = -1;

    // ---- ranked ----
    private volatile boolean matchmaking;
    private volatile String matchedCode, matchedOppNick, matchedOppUuid;
    private volatile int matchedOppScore;

    // ---- match ----
    private volatile boolean inMatch, ranked;
    private volatile int matchMode = Protocol.MODE_1V1, matchBoard = Protocol.BOARD_DRAFT;
    private volatile OnlineDraft draft;
    private volatile Map<String, class_161> draftById = Collections.emptyMap();
    private volatile boolean seedVoteOpen, myVoteCast, abandonOpen, abandonMine;
    private volatile long seedLockUntil;
    private volatile String linkNote = "";
    private volatile long linkDeadline;
    /**
     * Cells completed per player uuid in the current match, counted from the server's cell frames
     * and from our own reports; the FFA leader is read from it.
     */
    private final Map<String, Integer> tally = new ConcurrentHashMap<>();
    /**
     * Completed-cell bitmask for team index 0 and 1. Reads and writes synchronize on the array
     * itself because reportCell may run on any thread.
     */
    private final long[] teamMask = new long[2];

    // ---- last result ----
    private volatile List<PlayerResult> results = Collections.emptyList();
    private volatile boolean lastAbandoned;
    /**
     * -1 here means the end message gave no value for the local player or the opponent; lastCoop
     * stays -1 until a match ends.
     */
    private volatile int lastMyDelta, lastMyScore = -1, lastOppScore, lastMyCells = -1, lastOppCells = -1, lastCoop = -1;
    private volatile String lastOppName, lastOppUuid;
    private volatile int[] lastTeamCells;
    private volatile long lastWinnerMask;

    // ---- queries ----
    private volatile Profile profile;
    private volatile List<LeaderEntry> leaderboard;
    private volatile int leaderboardPage, leaderboardPages;
    /**
     * Decoded avatar bytes per uuid; a later reply for the same uuid replaces the earlier one.
     */
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();

    /** One connection attempt; callbacks of a replaced socket are ignored. */
    private final class Socket extends WebSocketClient {
        Socket(URI uri) {
            super(uri);
            setConnectionLostTimeout(0); // our own ping below
        }

        @Override public void onOpen(ServerHandshake h) {
            // Any inbound frame refreshes lastHeard, not only pongs. The hello goes straight to
            // the socket because send drops frames until the state is ONLINE, and only the welcome
            // reply sets that.
            lastHeard = System.currentTimeMillis();
            send(hello().toString());
        }

        @Override public void onMessage(String text) {
            lastHeard = System.currentTimeMillis();
            JsonObject o;
            try {
                // Parsing runs on the socket thread. A frame that is not a JSON object is logged
                // and dropped, and never reaches handle.
                o = new JsonParser().parse(text).getAsJsonObject();
            } catch (RuntimeException e) {
                SyveVelClient.LOGGER.warn("[网络] 无法解析的消息：{}", text);
                return;
            }
            post(this, () -> handle(o));
        }

        @Override public void onMessage(ByteBuffer bytes) {
            lastHeard = System.currentTimeMillis();
            post(this, () -> handleBinary(bytes));
        }

        @Override public void onClose(int code, String reason, boolean remote) {
            // Close handling also runs on the client thread. It is skipped if this socket was
            // already replaced, so closing an old socket from open never starts a retry.
            post(this, () -> closed(code, reason));
        }

        @Override public void onError(Exception e) {
            // Only the message is kept. closed then keeps this text as lastError in place of the
            // close reason.
            lastError = e.getMessage();
        }
    }

    /** Runs on the client thread; a task of a socket no longer current is dropped. */
    private void post(Socket from, Runnable task) {
        Runnable guarded = () -> {
            // A null from marks a task not tied to a socket, such as the reconnect timer, and that
            // task always runs. Otherwise a task from a socket that is no longer ws is skipped.
            // Errors are only logged, so one bad message does not break the client thread.
            if (from != null && from != ws) return;
            try {
                task.run();
            } catch (Throwable t) {
                SyveVelClient.LOGGER.error("[网络] 处理服务端消息出错", t);
            }
        };
        class_310 mc = class_310.method_1551();
        // Without a client instance the task runs inline on the calling thread.
        if (mc == null) guarded.run();
        else mc.execute(guarded);
    }

    // ======================== connection ========================

    /** Connects to {@code urlOrNull}, or to the configured server; a no-op while already connecting or online there. */
    public synchronized void connect(String urlOrNull) {
        // A repeat call with the same url while CONNECTING, ONLINE or RECONNECTING returns at
        // once. A new url, or any other state, clears the error and version flags and opens a new
        // socket.
        String u = urlOrNull != null ? urlOrNull : SyveVelOptions.get().serverUrl;
        State s = state;
        if ((s == State.CONNECTING || s == State.ONLINE || s == State.RECONNECTING) && u.equals(url)) return;
        url = u;
        userClosed = false;
        reconnecting = false;
        lastError = null;
        rejected = false;
        versionMessage = "";
        open(State.CONNECTING);
    }

    private synchronized void open(State st) {
        // ws is cleared before the old socket closes, so post drops its onClose and the retry
        // logic does not start.
        Socket old = ws;
        ws = null;
        if (old != null) old.close();
        state = st;
        if (!pinging) {
            pinging = true;
            timer.scheduleAtFixedRate(this::pingTick, PING_MS, PING_MS, TimeUnit.MILLISECONDS);
        }
        Socket s;
        try {
            // A malformed url fails here and goes straight to FAILED, with no socket and no
            // timeout.
            s = new Socket(new URI(url));
        } catch (Exception e) {
            lastError = e.getMessage();
            state = State.FAILED;
            return;
        }
        ws = s;
        // connect() returns at once. The handshake finishes on the library's thread, and onOpen
        // sends the hello.
        s.connect();
        timer.schedule(() -> {
            // After CONNECT_TIMEOUT_MS, the attempt is closed if it is still the current socket
            // and not ONLINE. "timeout" is set first, so closed reports it instead of the close
            // reason.
            if (ws == s && !isOnline()) {
                lastError = "timeout";
                s.close();
            }
        }, CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    private JsonObject hello() {
        // The token is empty until a welcome has given a jwt; after that every hello carries it,
        // for example on a reconnect.
        String[] who = session();
        return msg(Protocol.C_HELLO, Protocol.K_TOKEN, jwt == null ? "" : jwt, Protocol.K_PROTO, Protocol.PROTO_VERSION,
                Protocol.K_CLIENT_COMPAT, Protocol.MATCH_COMPAT_VERSION, Protocol.K_TS, System.currentTimeMillis(),
                Protocol.K_UUID, who[0], Protocol.K_NICK, who[1], "ver", ClientVersion.current(),
                Protocol.K_BOARD_VER, Protocol.BOARD_GEN_VERSION);
    }

    /** {uuid, nick} of the game session; uuid null when unknown (the server then derives one from the nick). */
    private static String[] session() {
        // Any failure reading the session, including a missing client, falls back to a null uuid
        // and the nick "Player".
        try {
            class_320 s = class_310.method_1551().method_1548();
            return new String[]{s.method_1677().getId().toString(), s.method_1676()};
        } catch (Throwable t) {
            return new String[]{null, "Player"};
        }
    }

    private void pingTick() {
        // Runs on the timer thread every PING_MS. If no frame has come for more than DEAD_MS, say
        // 31 s, the socket is closed, and onClose leads to closed, which may retry. The pong
        // answer updates the clock through syncClock.
        Socket s = ws;
        if (s == null || !isOnline()) return;
        if (System.currentTimeMillis() - lastHeard > DEAD_MS) {
            s.close();
            return;
        }
        send(msg(Protocol.C_PING, Protocol.K_TS, System.currentTimeMillis()));
    }

    /** The socket closed: retry while a room or match is kept, otherwise fail. */
    private void closed(int code, String reason) {
        // Read before ws is cleared, while state still holds its value from before the drop.
        boolean wasOnline = isOnline();
        ws = null;
        // A version rejection is checked before a user close, and both end here without any retry.
        if (rejected) { state = State.REJECTED; return; }
        if (userClosed) { state = State.DISCONNECTED; return; }
        // An earlier error text, such as the connect timeout, is kept over the close reason. An
        // empty reason gives text such as "closed (1006)".
        if (lastError == null || lastError.isEmpty()) {
            lastError = reason == null || reason.isEmpty() ? "closed (" + code + ")" : reason;
        }
        // The code retries only if the connection had been online, or a retry is already under
        // way, and a room or match is still held. Otherwise the state ends as FAILED.
        if ((wasOnline || reconnecting) && (inMatch || room != null)) {
            long now = System.currentTimeMillis();
            // dropAt and the attempt count are set only on the first drop, so the grace period
            // runs from the original loss across all retries.
            if (!reconnecting) {
                reconnecting = true;
                dropAt = now;
                attempts = 0;
            }
            // Once graceMs has passed since the first drop, the room is given up and roomClosed is
            // raised.
            if (now - dropAt >= graceMs) { giveUp(); return; }
            state = State.RECONNECTING;
            // The wait doubles with each attempt and stops at 8 s: attempts 0, 1, 2 and 3 or more
            // wait 1, 2, 4 and 8 seconds.
            long delay = Math.min(8_000L, 1_000L << Math.min(attempts, 3));
            // The retry runs through post on the client thread. It opens only if no socket was
            // opened and the state did not change in the meantime, for example through disconnect.
            timer.schedule(() -> post(null, () -> {
                if (state == State.RECONNECTING && ws == null) {
                    attempts++;
                    open(State.RECONNECTING);
                }
            }), delay, TimeUnit.MILLISECONDS);
            return;
        }
        state = State.FAILED;
    }

    /**
     * Drops the room and any match locally and raises roomClosed, so a screen can react through
     * consumeRoomClosed.
     */
    private void giveUp() {
        reconnecting = false;
        clearRoom();
        roomClosed = true;
        state = State.FAILED;
    }

    public synchronized void disconnect() {
        // userClosed is set, and ws cleared, before the socket closes, so the close callback is
        // dropped and no retry starts.
        userClosed = true;
        reconnecting = false;
        matchmaking = false;
        clearRoom();
        Socket s = ws;
        ws = null;
        if (s != null) s.close();
        state = State.DISCONNECTED;
    }

    public String url() { return url; }
    public State state() { return state; }
    public boolean isOnline() { return state == State.ONLINE; }
    public boolean versionRejected() { return rejected; }
    public String versionMessage() { return versionMessage; }
    public String lastError() { return lastError; }
    /**
     * Before any welcome, falls back to the game session's nick.
     */
    public String nick() { return nick != null ? nick : session()[1]; }
    public String uuid() { return uuid; }
    /**
     * Local time shifted by the offset from syncClock: with an offset of 450, local 10000 reads as
     * 10450.
     */
    public long serverNow() { return System.currentTimeMillis() + clockOffset; }

    public String statusText() {
        // Builds one line such as "ONLINE <url> | nickA | room ABCD nickA✔ nickB…"; the last error
        // is shown only while not ONLINE.
        StringBuilder b = new StringBuilder(state.name()).append(' ').append(url == null ? "-" : url);
        if (nick != null) b.append(" | ").append(nick);
        String code = roomCode();
        if (code != null) {
            b.append(" | room ").append(code);
            for (PlayerInfo p : players) b.append(' ').append(p.nick).append(p.ready ? "✔" : "…");
        }
        if (inMatch) b.append(" | in match");
        if (lastError != null && state != State.ONLINE) b.append(" | ").append(lastError);
        return b.toString();
    }

    /** Sends one JSON frame; dropped when not online. Any thread. */
    public void send(JsonObject msg) {
        sendFrame(s -> s.send(msg.toString()));
    }

    private void sendBinary(byte[] frame) {
        sendFrame(s -> s.send(frame));
    }

    private void sendFrame(Consumer<Socket> write) {
        Socket s = ws;
        // Frames are dropped silently while ws is null, the state is not ONLINE or the socket is
        // not open. A send that throws is only logged, so callers never see a failure.
        if (s == null || !isOnline() || !s.isOpen()) return;
        try {
            write.accept(s);
        } catch (RuntimeException e) {
            SyveVelClient.LOGGER.warn("[网络] 发送失败：{}", e.toString());
        }
    }

    /** A message of a type with its fields given as key, value, key, value, ... */
    private static JsonObject msg(String type, Object... fields) {
        // fields must come in key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException. Values go through Gson, so numbers, strings, arrays,
        // lists and JsonElements all serialize, and null becomes JSON null.
        JsonObject o = new JsonObject();
        o.addProperty(Protocol.K_TYPE, type);
        for (int i = 0; i < fields.length; i += 2) o.add((String) fields[i], GSON.toJsonTree(fields[i + 1]));
        return o;
    }

    /**
     * ri, rl, rs and rb read one field of a possibly null object. They fall back to the default
     * (null for rs, false for rb) when the key is missing or holds an array, an object or JSON
     * null. A non-numeric string still throws, and post logs it.
     */
    private static int ri(JsonObject o, String k, int def) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsInt() : def;
    }

    private static long rl(JsonObject o, String k, long def) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsLong() : def;
    }

    private static String rs(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : null;
    }

    private static boolean rb(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsBoolean();
    }

    // ======================== inbound ========================

    private void handle(JsonObject o) {
        // Messages without a type are ignored, and unknown types fall into the empty default
        // branch.
        String t = rs(o, Protocol.K_TYPE);
        if (t == null) return;
        switch (t) {
            case Protocol.S_WELCOME -> welcome(o);
            case Protocol.S_PONG -> syncClock(o);
            case Protocol.S_ERROR -> error(ri(o, Protocol.K_CODE, 0), rs(o, Protocol.K_MSG));
            case Protocol.S_ROOM -> applyRoom(o);
            case Protocol.S_ROOM_CLOSED -> {
                // Computed before clearRoom resets inMatch: a match held here but not yet running
                // in MatchManager is still in its draft, and that draft is cancelled.
                boolean preStart = inMatch && !MatchManager.hasRunningMatch();
                reconnecting = false;
                matchmaking = false;
                clearRoom();
                roomClosed = true;
                if (preStart) MatchManager.cancelDraft();
                String m = rs(o, Protocol.K_MSG);
                if (m != null) localNotice(m);
            }
            case Protocol.S_ROOM_MESSAGE -> {
                // Missing fields turn into the text "null". During a match, lines from other
                // players are also echoed to the game chat; String.valueOf keeps the check working
                // before a uuid is known.
                String line = rs(o, Protocol.K_NICK) + ": " + rs(o, Protocol.K_MSG);
                addMessage(line);
                if (inMatch && !String.valueOf(uuid).equals(rs(o, Protocol.K_UUID))) chatHud("§7[房间] " + line);
            }
            case Protocol.S_ROOM_LINK -> {
                // The deadline is stored as sent, without toLocal. A lost link records the nick,
                // and any other state clears the note.
                boolean lost = Protocol.LINK_LOST.equals(rs(o, "state"));
                linkDeadline = rl(o, Protocol.K_DEADLINE, 0);
                linkNote = lost ? String.valueOf(rs(o, Protocol.K_NICK)) : "";
            }
            case Protocol.S_MATCH_RESUME -> resume(o);
            case Protocol.S_MATCH_QUEUED -> matchmaking = true;
            case Protocol.S_MATCH_FOUND -> found(o);
            case Protocol.S_MATCH_COUNTDOWN -> {
                MatchManager.setOnlineStartAt(rl(o, Protocol.K_START_AT, 0));
                MatchManager.onServerMatchStart();
            }
            case Protocol.S_MATCH_START -> startMatch(o);
            case Protocol.S_MATCH_END -> endMatch(o);
            case Protocol.S_SEED_VOTE -> {
                // total defaults to 1, so a reply without it counts as closed. The vote stays open
                // only while 0 < votes < total: 1/3 keeps it open, while 0/3 or 3/3 closes it and
                // clears myVoteCast.
                int votes = ri(o, Protocol.K_VOTES, 0), total = ri(o, Protocol.K_TOTAL, 1);
                if (rb(o, Protocol.K_FAILED)) {
                    seedVoteOpen = false;
                    myVoteCast = false;
                    MatchManager.playVoteFailSound();
                    chatHud(ClientTexts.t("§c[换种子] 投票未通过", "§c[Change Seed] The vote failed"));
                } else {
                    seedVoteOpen = votes > 0 && votes < total;
                    if (!seedVoteOpen) myVoteCast = false;
                    if (seedVoteOpen) chatHud(ClientTexts.t("§e[换种子] 投票 ", "§e[Change Seed] Votes ") + votes + "/" + total);
                }
            }
            case Protocol.S_ABANDON_VOTE -> {
                // Both passed and failed close the vote. Otherwise the vote is open, and it counts
                // as mine when the server names this uuid as the voter.
                String by = rs(o, Protocol.K_BY);
                if (rb(o, "passed")) {
                    abandonOpen = false;
                    abandonMine = false;
                    MatchManager.onAbandonVotePassed(by);
                } else if (rb(o, Protocol.K_FAILED)) {
                    abandonOpen = false;
                    abandonMine = false;
                    MatchManager.playVoteFailSound();
                } else {
                    abandonOpen = true;
                    if (by != null && by.equals(uuid)) abandonMine = true;
                }
            }
            case Protocol.S_MATCH_OPP_ADV -> MatchManager.onOpponentAdvancement(rs(o, Protocol.K_NICK), rs(o, "adv"));
            case Protocol.S_DRAFT_PREPARE -> MatchManager.beginDraftPrepare(ri(o, Protocol.K_WAIT_MS, 0));
            case Protocol.S_DRAFT_START -> {
                // The screen gets the same OnlineDraft object that later S_DRAFT_PICKED and
                // S_DRAFT_DONE update.
                OnlineDraft od = newDraft(o);
                draft = od;
                MatchManager.setOnlineDrafting(true);
                SyveVelClient.requestOpenScreen(new OnlineDraftScreen(null, od, false));
            }
            case Protocol.S_DRAFT_PICKED -> {
                OnlineDraft od = draft;
                // A pick arriving with no draft, for example after a room close, ends handle here.
                // The next turn's deadline is moved to the local clock.
                if (od == null) return;
                od.applyPick(ri(o, Protocol.K_SLOT, -1), ri(o, Protocol.K_CHOICE, 0), rs(o, Protocol.K_BY));
                od.setTurn(rs(o, Protocol.K_NEXT), toLocal(rl(o, Protocol.K_DEADLINE, 0)));
            }
            case Protocol.S_DRAFT_DONE -> {
                OnlineDraft od = draft;
                if (od == null) return;
                od.finish();
                MatchManager.setOnlineStartAt(rl(o, Protocol.K_START_AT, 0));
                MatchManager.setOnlineDrafting(false);
                MatchManager.onDraftDone(od);
            }
            case Protocol.S_PLAYER_PROFILE -> {
                Profile p = new Profile();
                p.found = rb(o, Protocol.K_FOUND);
                p.uuid = rs(o, Protocol.K_UUID);
                p.nick = rs(o, Protocol.K_NICK);
                p.score = ri(o, Protocol.K_SCORE, 0);
                // History is replaced only when the field is an array; otherwise it stays the
                // empty list.
                if (o.has(Protocol.K_HISTORY) && o.get(Protocol.K_HISTORY).isJsonArray()) {
                    p.history = GSON.fromJson(o.get(Protocol.K_HISTORY),
                            new TypeToken<List<PlayerStats.MatchRecord>>() {}.getType());
                }
                profile = p;
            }
            case Protocol.S_HISTORY_SYNCED -> SyveVelClient.LOGGER.info("[网络] 服务端已存 {} 条战绩", ri(o, Protocol.K_RECORDS, 0));
            case Protocol.S_LEADERBOARD -> {
                List<LeaderEntry> list = new ArrayList<>();
                // rank falls back to the 1-based position on this page, so a third entry without a
                // rank gets 3. The page count is at least 1 even when the server sends 0.
                for (JsonElement e : arr(o, Protocol.K_ENTRIES)) {
                    JsonObject j = e.getAsJsonObject();
                    LeaderEntry l = new LeaderEntry();
                    l.rank = ri(j, "rank", list.size() + 1);
                    l.uuid = rs(j, Protocol.K_UUID);
                    l.nick = rs(j, Protocol.K_NICK);
                    l.score = ri(j, Protocol.K_SCORE, 0);
                    l.wins = ri(j, Protocol.K_WINS, 0);
                    list.add(l);
                }
                leaderboardPage = ri(o, "page", 0);
                leaderboardPages = Math.max(1, ri(o, Protocol.K_TOTAL, 1));
                leaderboard = Collections.unmodifiableList(list);
            }
            case Protocol.S_AVATAR -> {
                String u = rs(o, Protocol.K_UUID), img = rs(o, Protocol.K_IMAGE);
                // The image arrives as Base64 text. Invalid text throws IllegalArgumentException,
                // which post logs.
                if (u != null && img != null) avatars.put(u, Base64.getDecoder().decode(img));
            }
            default -> { }
        }
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    /**
     * Goes ONLINE. It stores identity and token, syncs the clock, may take a new grace period and
     * applies the server score and tiers. It uploads history left over from offline, then either
     * rejoins the kept room or ends the reconnecting phase.
     */
    private void welcome(JsonObject o) {
        uuid = rs(o, Protocol.K_UUID);
        nick = rs(o, Protocol.K_NICK);
        jwt = rs(o, Protocol.K_JWT);
        syncClock(o);
        graceMs = rl(o, "graceMs", graceMs);
        lastError = null;
        state = State.ONLINE;
        PlayerStats.applyServerScore(ri(o, Protocol.K_SCORE, -1));
        String tiers = rs(o, "tiers");
        if (tiers != null) AchievementTiers.overrideFromServer(tiers);
        if (historyDirty) syncHistory();
        String code = roomCode();
        // Only a reconnect with a kept room asks to rejoin. reconnecting stays true until a room,
        // resume or start message clears it, so closed keeps retrying if this socket drops too.
        if (reconnecting && code != null) {
            send(msg(Protocol.C_ROOM_REJOIN, Protocol.K_CODE, code, Protocol.K_JWT, jwt));
        } else {
            reconnecting = false;
        }
    }

    /** Server clock minus local clock, from a reply carrying the server time and the echoed send time. */
    private void syncClock(JsonObject o) {
        long now = System.currentTimeMillis();
        // Assumes the reply took half the round trip. Sent at ts 500, received at now 600 with
        // server time 1000, the offset is 1000 + 50 - 600 = 450. With both fields missing, the
        // offset is 0.
        clockOffset = rl(o, Protocol.K_SERVER_TIME, now) + (now - rl(o, Protocol.K_TS, now)) / 2 - now;
    }

    private void error(int code, String text) {
        lastError = text;
        // The two mismatch codes mean a rejection. The state becomes REJECTED at once and stays so
        // when the server closes, because closed checks rejected first. Other errors show as a
        // notice only while online.
        if (code == Protocol.ERR_PROTO_MISMATCH || code == Protocol.ERR_CLIENT_MISMATCH) {
            rejected = true;
            versionMessage = text == null ? "" : text;
            state = State.REJECTED;
        } else if (isOnline() && text != null) {
            localNotice(text);
        }
    }

    private void applyRoom(JsonObject o) {
        String code = rs(o, Protocol.K_CODE);
        // Updates without a code, or for the room just left, are dropped. A missing player uuid is
        // stored as the text "null", so the equals calls on p.uuid elsewhere never meet null.
        if (code == null || code.equals(leftCode)) return;
        List<PlayerInfo> list = new ArrayList<>();
        for (JsonElement e : arr(o, Protocol.K_PLAYERS)) {
            JsonObject j = e.getAsJsonObject();
            PlayerInfo p = new PlayerInfo();
            p.uuid = String.valueOf(rs(j, Protocol.K_UUID));
            p.nick = rs(j, Protocol.K_NICK);
            p.team = ri(j, "team", -1);
            p.ready = rb(j, "ready");
            list.add(p);
        }
        players = Collections.unmodifiableList(list);
        room = o;
        // Outside a match, a room update ends the reconnecting phase. During a match it waits for
        // the resume or start message.
        if (!inMatch) reconnecting = false;
    }

    /** Forgets the room and any match in it. */
    private void clearRoom() {
        // Ends the match flag and draft too, but keeps the last results, the matchmaking flag and
        // leftCode.
        inMatch = false;
        draft = null;
        room = null;
        players = Collections.emptyList();
        messages.clear();
    }

    private void found(JsonObject o) {
        matchedCode = rs(o, Protocol.K_CODE);
        // The opponent is the last listed player whose uuid differs from ours. Before a welcome,
        // with uuid null, every player qualifies.
        for (JsonElement e : arr(o, Protocol.K_PLAYERS)) {
            JsonObject j = e.getAsJsonObject();
            if (String.valueOf(rs(j, Protocol.K_UUID)).equals(uuid)) continue;
            matchedOppUuid = rs(j, Protocol.K_UUID);
            matchedOppNick = rs(j, Protocol.K_NICK);
            matchedOppScore = ri(j, Protocol.K_SCORE, 0);
        }
        matchmaking = false;
        leftCode = null;
        // No accept screen exists: the found match is accepted at once.
        send(msg(Protocol.C_MATCH_ACCEPT, Protocol.K_CODE, matchedCode));
    }

    private static long[] seeds(JsonObject o) {
        // Reads up to three seeds, and missing ones repeat the first: [7] gives {7, 7, 7}, and an
        // empty array gives {0, 0, 0}.
        JsonArray a = arr(o, Protocol.K_SEED);
        long ow = a.size() > 0 ? a.get(0).getAsLong() : 0L;
        return new long[]{ow, a.size() > 1 ? a.get(1).getAsLong() : ow, a.size() > 2 ? a.get(2).getAsLong() : ow};
    }

    private void startMatch(JsonObject o) {
        // The board defaults to Protocol.boardModeOf for the mode. The match is ranked if either
        // the start message or the room says so.
        matchMode = ri(o, Protocol.K_MODE, Protocol.MODE_1V1);
        matchBoard = ri(o, Protocol.K_BOARD, Protocol.boardModeOf(matchMode));
        ranked = rb(o, "ranked") || rb(room, "ranked");
        inMatch = true;
        reconnecting = false;
        draft = null;
        draftById = Collections.emptyMap();
        // Per-match flags, counts, masks and the last result fields are reset, so nothing from the
        // previous match carries into this one.
        seedVoteOpen = myVoteCast = abandonOpen = abandonMine = false;
        linkNote = "";
        tally.clear();
        synchronized (teamMask) { teamMask[0] = teamMask[1] = 0L; }
        lastAbandoned = false;
        lastMyDelta = 0;
        lastMyScore = -1;
        lastOppScore = 0;
        lastOppName = lastOppUuid = null;
        lastMyCells = lastOppCells = -1;
        lastTeamCells = null;
        lastCoop = -1;
        lastWinnerMask = 0L;
        // One placeholder per player, so an early local win already knows the match size.
        List<PlayerResult> ph = new ArrayList<>();
        for (PlayerInfo p : players) {
            PlayerResult r = new PlayerResult();
            r.uuid = p.uuid;
            r.nick = p.nick;
            r.team = p.team;
            r.me = p.uuid.equals(uuid);
            ph.add(r);
        }
        results = Collections.unmodifiableList(ph);
        long[] s = seeds(o);
        // The start time is passed on as sent, and the win target comes from the room, 15 if
        // unset.
        MatchManager.startOnlineMatch(s[0], s[1], s[2], rl(o, Protocol.K_START_AT, 0), roomWinTarget(), matchMode);
    }

    private void endMatch(JsonObject o) {
        String winner = rs(o, Protocol.K_WINNER);
        List<PlayerResult> list = new ArrayList<>();
        PlayerResult mine = null, opp = null;
        for (JsonElement e : arr(o, Protocol.K_RESULTS)) {
            JsonObject j = e.getAsJsonObject();
            PlayerResult r = new PlayerResult();
            r.uuid = rs(j, Protocol.K_UUID);
            r.nick = rs(j, Protocol.K_NICK);
            r.team = ri(j, "team", -1);
            r.me = r.uuid != null && r.uuid.equals(uuid);
            r.forfeited = rb(j, "forfeited");
            r.forfeitedAt = rl(j, "forfeitedAt", 0);
            r.cells = ri(j, "cells", -1);
            r.timeMs = rl(j, "timeMs", -1);
            r.scoreDelta = ri(j, Protocol.K_SCORE_DELTA, 0);
            r.newScore = ri(j, Protocol.K_NEW_SCORE, -1);
            list.add(r);
            // The opponent is the first result not marked as ours, which fits 1v1; in larger
            // matches the other players show only in results.
            if (r.me) mine = r;
            else if (opp == null) opp = r;
        }
        // In team mode the winner field holds a team index as text and is compared with myTeam();
        // otherwise it holds a uuid. With myTeam() -1 and winner "1", this is a loss.
        boolean iWon = winner != null && (matchMode == Protocol.MODE_TEAM
                ? winner.equals(String.valueOf(myTeam())) : winner.equals(uuid));
        lastAbandoned = rb(o, Protocol.K_ABANDONED);
        if (mine != null) {
            lastMyDelta = mine.scoreDelta;
            lastMyScore = mine.newScore;
            lastMyCells = mine.cells;
        }
        if (opp != null) {
            lastOppScore = opp.newScore;
            lastOppName = opp.nick;
            lastOppUuid = opp.uuid;
            lastOppCells = opp.cells;
        }
        JsonArray tc = arr(o, "teamCells");
        // Team totals need at least two entries; with fewer, the field is null.
        lastTeamCells = tc.size() >= 2 ? new int[]{tc.get(0).getAsInt(), tc.get(1).getAsInt()} : null;
        lastCoop = rb(o, "coop") ? 1 : 0;
        lastWinnerMask = rl(o, "winnerMask", 0);
        results = Collections.unmodifiableList(list);
        // Only ranked results move the stored score.
        if (ranked && mine != null) PlayerStats.applyServerScore(mine.newScore);
        MatchManager.onNetworkResult(iWon);
        // The server dissolves a ranked room at the end; a custom room stays for the way back.
        if (ranked) clearRoom();
        inMatch = false;
        draft = null;
        seedVoteOpen = myVoteCast = abandonOpen = abandonMine = false;
        linkNote = "";
    }

    /**
     * Restores a match after a rejoin in one of three ways. A running local board takes the start
     * time and opponent mask, then answers with its own mask as a 9-byte snapshot frame: a tag
     * plus one long. A draft in progress is rebuilt from the server's draft object and its picks.
     * Otherwise only the start time is set.
     */
    private void resume(JsonObject o) {
        reconnecting = false;
        inMatch = true;
        matchMode = ri(o, Protocol.K_MODE, matchMode);
        matchBoard = ri(o, Protocol.K_BOARD, matchBoard);
        long startAt = rl(o, Protocol.K_START_AT, 0);
        if (MatchManager.hasRunningMatch()) {
            MatchManager.setOnlineStartAt(startAt);
            MatchManager.applyOpponentSnapshot(rl(o, "oppMask", 0));
            long mine = MatchManager.getCurrent().map(m -> m.getBoard().completedMask()).orElse(0L);
            sendBinary(ByteBuffer.allocate(9).put(Protocol.BIN_SNAPSHOT).putLong(mine).array());
        } else if (o.has("draft") && o.get("draft").isJsonObject()) {
            JsonObject d = o.getAsJsonObject("draft");
            OnlineDraft od = newDraft(d);
            JsonArray picks = arr(d, "picks");
            // Picks replay in order: slot i takes choice picks[i], with an empty picker.
            for (int i = 0; i < picks.size(); i++) od.applyPick(i, picks.get(i).getAsInt(), "");
            draft = od;
            MatchManager.setOnlineDrafting(true);
        } else {
            MatchManager.setOnlineStartAt(startAt);
        }
    }

    /**
     * Each pair needs at least one entry, and a one-element pair gets an empty second option. The
     * same deadline, moved to the local clock, goes to the constructor and, with the next picker,
     * to setTurn.
     */
    private OnlineDraft newDraft(JsonObject o) {
        List<String[]> pairs = new ArrayList<>();
        for (JsonElement e : arr(o, Protocol.K_PAIRS)) {
            JsonArray p = e.getAsJsonArray();
            pairs.add(new String[]{p.get(0).getAsString(), p.size() > 1 ? p.get(1).getAsString() : ""});
        }
        List<String> order = new ArrayList<>();
        for (JsonElement e : arr(o, Protocol.K_ORDER)) order.add(e.getAsString());
        // draftById is the map from the last reportDraft; it is empty before one is made and after
        // startMatch resets it.
        OnlineDraft od = new OnlineDraft(draftById, uuid, pairs, order, toLocal(rl(o, Protocol.K_DEADLINE, 0)), false);
        od.setTurn(rs(o, Protocol.K_NEXT), toLocal(rl(o, Protocol.K_DEADLINE, 0)));
        return od;
    }

    /** Server-clock time to the local clock. */
    private long toLocal(long serverTime) {
        // For example, with clockOffset 450, server time 10450 is local 10000.
        return serverTime - clockOffset;
    }

    /** [0x01][u8 cell][16-byte uuid of the completer]; [0x02][i64 other side's mask][i64 own side's mask]. */
    private void handleBinary(ByteBuffer b) {
        // A cell frame needs 17 bytes after the tag: the cell index, read unsigned as 0 to 255,
        // then the uuid's high and low halves. Short frames and unknown tags are ignored.
        if (!b.hasRemaining()) return;
        byte tag = b.get();
        if (tag == Protocol.BIN_CELL_DONE && b.remaining() >= 17) {
            int idx = b.get() & 0xFF;
            String by = new UUID(b.getLong(), b.getLong()).toString();
            tally.merge(by, 1, Integer::sum);
            // Every cell counts in the tally; FFA needs nothing more.
            if (matchMode == Protocol.MODE_FFA) return;
            PlayerInfo p = playerOf(by);
            int mine = myTeam();
            // A cell is a teammate's only in team mode, when both players have a known team and it
            // is the same. In 1v1, or when no team is known, it goes to the opponent side.
            boolean mate = matchMode == Protocol.MODE_TEAM && mine >= 0 && p != null && p.team == mine;
            if (matchMode == Protocol.MODE_TEAM && mine >= 0) {
                // With mine 0, a teammate's cell sets bit idx of teamMask[0], and a rival's cell
                // sets it in teamMask[1].
                synchronized (teamMask) { teamMask[mate ? mine : 1 - mine] |= 1L << idx; }
            }
            if (mate) MatchManager.setTeammateCellDone(idx);
            else MatchManager.setOpponentCellDone(idx);
        } else if (tag == Protocol.BIN_SNAPSHOT && b.remaining() >= 8) {
            // The own-side mask is optional; without it own is 0 and only the opponent mask
            // applies. Masks are ORed in, so a snapshot never removes a cell already seen.
            long opp = b.getLong(), own = b.remaining() >= 8 ? b.getLong() : 0L;
            int mine = myTeam();
            if (matchMode == Protocol.MODE_TEAM && mine >= 0) {
                synchronized (teamMask) { teamMask[mine] |= own; teamMask[1 - mine] |= opp; }
            }
            if (matchMode != Protocol.MODE_FFA) MatchManager.applyOpponentSnapshot(opp);
            // Marks each set bit of own, from 0 to 63, as a teammate cell.
            for (int i = 0; i < 64; i++) if ((own >> i & 1L) != 0) MatchManager.setTeammateCellDone(i);
        }
    }

    /**
     * Scans the room list in order; null when the id is not in it.
     */
    private PlayerInfo playerOf(String id) {
        for (PlayerInfo p : players) if (p.uuid.equals(id)) return p;
        return null;
    }

    // ======================== room ========================

    public String roomCode() {
        JsonObject r = room;
        return r == null ? null : rs(r, Protocol.K_CODE);
    }

    /** The local room settings, as sent on create and on every settings push. */
    private JsonObject roomSettings(String type) {
        // side comes from CustomRoomSettingsScreen.sideOf of the chosen size. A pushed difficulty
        // overrides the screen's value, and the three seeds go as strings in a fixed order.
        int side = CustomRoomSettingsScreen.sideOf(CustomRoomSettingsScreen.boardSize);
        JsonObject o = msg(type, "side", side,
                "diff", pushedDiff >= 0 ? pushedDiff : CustomRoomSettingsScreen.boardDifficulty,
                "assign", CustomRoomSettingsScreen.boardAssign, "win", CustomRoomSettingsScreen.winMode,
                Protocol.K_SEED_MODE, CustomRoomSettingsScreen.seedMode, "seeds", new String[]{
                        CustomRoomSettingsScreen.seedOverworld, CustomRoomSettingsScreen.seedNether, CustomRoomSettingsScreen.seedEnd},
                "teamA", CustomRoomSettingsScreen.teamA, "teamB", CustomRoomSettingsScreen.teamB,
                "coop", CustomRoomSettingsScreen.coopMode());
        // Custom cells are added only in custom assign mode; null ids become empty strings so
        // positions are kept.
        if (CustomRoomSettingsScreen.boardAssign == CustomRoomSettingsScreen.BOARD_ASSIGN_CUSTOM) {
            JsonArray cells = new JsonArray();
            for (String id : CustomRoomSettingsScreen.customCells(side)) cells.add(id == null ? "" : id);
            o.add("custom", cells);
        }
        return o;
    }

    public void roomCreate() {
        leftCode = null;
        roomClosed = false;
        JsonObject o = roomSettings(Protocol.C_ROOM_CREATE);
        // Team rooms take their slot count from the team settings, and other modes from
        // CustomRoomScreen.
        int mode = CustomRoomScreen.serverMode();
        o.addProperty(Protocol.K_MODE, mode);
        o.addProperty("slots", mode == Protocol.MODE_TEAM ? CustomRoomSettingsScreen.teamSlots() : CustomRoomScreen.serverSlots());
        send(o);
    }

    public void roomJoin(String code) {
        // Codes are trimmed and upper-cased in the root locale, so " ab12 " becomes "AB12", and a
        // blank code sends nothing. leftCode is cleared so updates for a room rejoined after
        // leaving apply again.
        String c = code == null ? "" : code.trim().toUpperCase(Locale.ROOT);
        if (c.isEmpty()) return;
        leftCode = null;
        roomClosed = false;
        send(msg(Protocol.C_ROOM_JOIN, Protocol.K_CODE, c));
    }

    /** Leaves at once, locally too, without raising the room-closed flag. */
    public void roomLeave() {
        // leftCode is taken before clearRoom drops the room. The local state is cleared even when
        // offline, where send drops the request.
        leftCode = roomCode();
        clearRoom();
        send(msg(Protocol.C_ROOM_LEAVE));
    }

    public void roomReady(boolean ready) {
        send(msg(Protocol.C_ROOM_READY, "ready", ready));
    }

    public void roomSetTeam(int team) {
        send(msg(Protocol.C_ROOM_TEAM, "team", team));
    }

    public void roomStart() {
        send(msg(Protocol.C_ROOM_START));
    }

    /** Chat to the room; blank lines and commands are not sent. */
    public void roomChat(String text) {
        // Lines starting with "/" are held back as commands, and a 250-character line is cut to
        // its first 200.
        if (text == null || text.trim().isEmpty() || text.startsWith("/")) return;
        send(msg(Protocol.C_ROOM_CHAT, Protocol.K_MSG, text.length() > CHAT_MAX_LEN ? text.substring(0, CHAT_MAX_LEN) : text));
    }

    /**
     * A one-shot flag: the first call after a close returns true, and later calls return false
     * until the next close.
     */
    public boolean consumeRoomClosed() {
        boolean v = roomClosed;
        roomClosed = false;
        return v;
    }

    public List<PlayerInfo> players() { return players; }

    public PlayerInfo me() {
        return uuid == null ? null : playerOf(uuid);
    }

    public int playerCount() { return players.size(); }

    /** Every player but the owner is ready. */
    public boolean allReady() {
        // The owner is skipped, so an empty room, or one holding only the owner, counts as all
        // ready.
        String owner = ownerUuid();
        for (PlayerInfo p : players) if (!p.ready && !p.uuid.equals(owner)) return false;
        return true;
    }

    public boolean isOwner() {
        String owner = ownerUuid();
        return owner != null && owner.equals(uuid);
    }

    public boolean isRoomOwner() { return isOwner(); }
    public String ownerUuid() { return rs(room, "owner"); }

    /**
     * -1 when not in the room list, before a welcome, or without a team.
     */
    public int myTeam() {
        PlayerInfo p = me();
        return p == null || p.team < 0 ? -1 : p.team;
    }

    /**
     * These read the last room message; with no room, or a missing field, they fall back to slots
     * 0, mode 1v1, side 5, difficulty 0, draft assignment, win condition 0, target 15 and seed
     * mode 0.
     */
    public int roomSlots() { return ri(room, "slots", 0); }
    public int roomMode() { return ri(room, Protocol.K_MODE, Protocol.MODE_1V1); }
    public boolean roomIsTeam() { return roomMode() == Protocol.MODE_TEAM; }
    public boolean roomIsCoop() { return rb(room, "coop"); }
    public int roomBoardSide() { return ri(room, "side", 5); }
    public int roomBoardDiff() { return ri(room, "diff", 0); }
    public int roomBoardAssign() { return ri(room, "assign", CustomRoomSettingsScreen.BOARD_ASSIGN_DRAFT); }
    public int roomWinCondition() { return ri(room, "win", 0); }
    public int roomWinTarget() { return ri(room, "target", 15); }
    public int roomSeedModeOf() { return ri(room, Protocol.K_SEED_MODE, 0); }
    public boolean roomSeedFixed() { return rb(room, "seedFixed"); }

    public List<String> roomMessages() { return messages; }
    public boolean roomMessagesVisible() { return System.currentTimeMillis() < messagesUntil; }

    /**
     * Only extends the visibility window and never shortens it: a call for 5 s while 10 s remain
     * changes nothing.
     */
    public void pokeRoomMessages(long ms) {
        messagesUntil = Math.max(messagesUntil, System.currentTimeMillis() + ms);
    }

    private void addMessage(String line) {
        // The copy-on-write list lets readers iterate a stable snapshot while lines are added; the
        // oldest lines drop first beyond MAX_MESSAGES.
        messages.add(line);
        while (messages.size() > MAX_MESSAGES) messages.remove(0);
        pokeRoomMessages(MESSAGES_SHOW_MS);
    }

    /** A local system line in the room chat, and in the game chat when a world is loaded. */
    public void localNotice(String text) {
        // The "§e" prefix sets the color in both chats.
        addMessage("§e" + text);
        chatHud("§e" + text);
    }

    /**
     * Writes on the client thread; nothing is shown without a client, or while field_1705 or
     * field_1724 is null.
     */
    private static void chatHud(String text) {
        class_310 mc = class_310.method_1551();
        if (mc == null) return;
        mc.execute(() -> {
            if (mc.field_1705 != null && mc.field_1724 != null) mc.field_1705.method_1743().method_1812(new class_2585(text));
        });
    }

    /** Keeps the board difficulty for solo play; the owner of a room also pushes all room settings (custom cells included). */
    public void pushBoardDifficulty(int diff) {
        // pushedDiff is kept even when nothing is sent. Only an ONLINE room owner outside a match
        // sends, and the message carries every room setting, not just the difficulty.
        pushedDiff = diff;
        if (isOnline() && isOwner() && !inMatch) send(roomSettings(Protocol.C_ROOM_SETTINGS));
    }

    // ======================== board rules ========================

    public int boardSize() {
        // In a room the room's values win; outside one these read the local screen settings, and
        // boardDifficulty prefers the pushed value.
        return room != null ? roomBoardSide() : CustomRoomSettingsScreen.sideOf(CustomRoomSettingsScreen.boardSize);
    }

    public int winCondition() {
        return room != null ? roomWinCondition() : CustomRoomSettingsScreen.winMode;
    }

    public int boardDifficulty() {
        if (room != null) return roomBoardDiff();
        return pushedDiff >= 0 ? pushedDiff : CustomRoomSettingsScreen.boardDifficulty;
    }

    public int boardAssign() {
        return room != null ? roomBoardAssign() : CustomRoomSettingsScreen.boardAssign;
    }

    public boolean isAutoAssign() {
        // Any assignment other than draft is automatic, and during a match an auto board from the
        // server also counts.
        return boardAssign() != CustomRoomSettingsScreen.BOARD_ASSIGN_DRAFT || (inMatch && matchBoard == Protocol.BOARD_AUTO);
    }

    public List<String> customBoardIds() {
        // null means there is no custom list; JSON nulls become empty strings so indexes still
        // match cells.
        JsonArray a = arr(room, "custom");
        if (a.size() == 0) return null;
        List<String> ids = new ArrayList<>();
        for (JsonElement e : a) ids.add(e.isJsonNull() ? "" : e.getAsString());
        return ids;
    }

    // ======================== ranked ========================

    public void matchJoin() {
        // Clears the previous pairing and raises matchmaking at once, before the server's queued
        // reply; ranked search is always 1v1.
        roomClosed = false;
        matchmaking = true;
        matchedCode = matchedOppNick = matchedOppUuid = null;
        matchedOppScore = 0;
        send(msg(Protocol.C_MATCH_JOIN, Protocol.K_MODE, Protocol.MODE_1V1,
                Protocol.K_BOARD, Protocol.boardModeOf(Protocol.MODE_1V1), Protocol.K_BOARD_VER, Protocol.BOARD_GEN_VERSION));
    }

    public void matchLeave() {
        // The local flag drops at once, whether or not the leave frame goes out.
        matchmaking = false;
        send(msg(Protocol.C_MATCH_LEAVE));
    }

    public boolean isMatchmaking() { return matchmaking; }
    public String matchedCode() { return matchedCode; }
    public String matchedOppNick() { return matchedOppNick; }
    public String matchedOppUuid() { return matchedOppUuid; }
    public int matchedOppScore() { return matchedOppScore; }

    // ======================== match ========================

    public boolean inMatch() { return inMatch; }

    public String opponentName() {
        // Tries the first other room player with a nick, then the nick from ranked search, then a
        // localized fallback.
        for (PlayerInfo p : players) if (!p.uuid.equals(uuid) && p.nick != null) return p.nick;
        String n = matchedOppNick;
        return n != null && !n.isEmpty() ? n : ClientTexts.t("对手", "Opponent");
    }

    public boolean isDeathmatch() { return inMatch && matchMode == Protocol.MODE_FFA; }

    /** FFA: {leader nick, "cells/target"}, or null before anyone scored. */
    public String[] deathmatchLeader() {
        if (!isDeathmatch()) return null;
        String best = null;
        int n = 0;
        // The highest count wins. On a tie the first entry met is kept, and ConcurrentHashMap has
        // no fixed order, so a tie may name either player.
        for (Map.Entry<String, Integer> e : tally.entrySet()) if (e.getValue() > n) { best = e.getKey(); n = e.getValue(); }
        if (best == null) return null;
        PlayerInfo p = playerOf(best);
        int side = roomBoardSide();
        // The target is roomWinTarget when the win condition is 0, and otherwise the full board:
        // side 5 gives "n/25". A uuid not in the room shows as the raw uuid.
        return new String[]{p != null ? p.nick : best, n + "/" + (roomWinCondition() == 0 ? roomWinTarget() : side * side)};
    }

    /** Team match: {myTeam, myTeamCells, otherTeamCells, onlyOwn}, else null. */
    public int[] teamDisplay() {
        int t = myTeam();
        if (!inMatch || matchMode != Protocol.MODE_TEAM || t < 0) return null;
        synchronized (teamMask) {
            // Counts set bits: masks 0b1011 and 0b100 give {t, 3, 1, coop}.
            return new int[]{t, Long.bitCount(teamMask[t]), Long.bitCount(teamMask[1 - t]), roomIsCoop() ? 1 : 0};
        }
    }

    /** Own completed cell, to the server as the frame [0x01][u8 cell]. Any thread. */
    public void reportCell(int index) {
        // The own cell is counted locally at once, with no wait for an echo. The frame is two
        // bytes, and the index is cut to one byte, which the reader takes as 0 to 255.
        if (uuid != null) tally.merge(uuid, 1, Integer::sum);
        int t = myTeam();
        if (matchMode == Protocol.MODE_TEAM && t >= 0) {
            synchronized (teamMask) { teamMask[t] |= 1L << index; }
        }
        sendBinary(new byte[]{Protocol.BIN_CELL_DONE, (byte) index});
    }

    public void reportAdvancement(String advancementId) {
        send(msg(Protocol.C_MATCH_ADV, "adv", advancementId));
    }

    /** World loaded on an auto board: a draft report without pairs. */
    public void reportWorldReady() {
        // Same message type as reportDraft but without pairs.
        send(msg(Protocol.C_DRAFT_REPORT, Protocol.K_BOARD_VER, Protocol.BOARD_GEN_VERSION));
    }

    public void reportDraft(Map<String, class_161> byId, List<String[]> pairs) {
        // A copy of byId is kept so newDraft can resolve the ids the server sends back later.
        draftById = new HashMap<>(byId);
        JsonArray a = new JsonArray();
        for (String[] p : pairs) {
            JsonArray pair = new JsonArray();
            pair.add(p[0]);
            // A missing or null second option is sent as an empty string, the same form newDraft
            // expects on the way back.
            pair.add(p.length > 1 && p[1] != null ? p[1] : "");
            a.add(pair);
        }
        send(msg(Protocol.C_DRAFT_REPORT, Protocol.K_PAIRS, a, Protocol.K_BOARD_VER, Protocol.BOARD_GEN_VERSION));
    }

    /** My pick in the server draft: round {@code slot}, 0 = A, 1 = B. */
    public void draftPick(int slot, int choice) {
        send(msg(Protocol.C_DRAFT_PICK, Protocol.K_SLOT, slot, Protocol.K_CHOICE, choice));
    }

    public OnlineDraft draft() { return draft; }

    /**
     * Blocks the seed button for ms from now; seedVotePending stays true until then.
     */
    public void lockSeedButton(long ms) { seedLockUntil = System.currentTimeMillis() + ms; }

    public void seedVote() {
        // Marked open and cast at once, before the server answers; the next S_SEED_VOTE sets the
        // real state.
        myVoteCast = true;
        seedVoteOpen = true;
        send(msg(Protocol.C_SEED_VOTE));
    }

    public boolean seedVotePending() {
        return (myVoteCast && seedVoteOpen) || System.currentTimeMillis() < seedLockUntil;
    }

    /** Solo, 1v1 and ranked: everyone votes; team and FFA rooms: the owner decides. */
    public boolean canSeedVote() {
        // Outside a match anyone may vote. In a 1v1 match anyone may; in other modes only the room
        // owner.
        return !inMatch || matchMode == Protocol.MODE_1V1 || isOwner();
    }

    /** Forfeit, or agree to my side's forfeit vote. */
    public void matchAbandon() {
        // The flags are set locally at once; the server's S_ABANDON_VOTE then closes or confirms
        // them.
        abandonMine = true;
        abandonOpen = true;
        send(msg(Protocol.C_MATCH_ABANDON));
    }

    public boolean abandonVoteOpen() { return abandonOpen; }
    public boolean abandonVoteMine() { return abandonMine; }

    // ======================== reconnect / link ========================

    public boolean isReconnecting() { return reconnecting; }
    /**
     * Example: dropped 20 s ago with a 60 s grace gives 40000. Before any drop, dropAt is 0, so
     * the result is 0.
     */
    public long reconnectRemainingMs() { return Math.max(0L, dropAt + graceMs - System.currentTimeMillis()); }
    public int reconnectAttempts() { return attempts; }
    public String opponentLinkNote() { return linkNote; }
    public long opponentGraceDeadline() { return linkDeadline; }

    // ======================== last result ========================

    public List<PlayerResult> results() { return results; }
    /**
     * Keeps the flag of the last started match until the next start.
     */
    public boolean lastMatchRanked() { return ranked; }
    public boolean lastMatchAbandoned() { return lastAbandoned; }
    public int lastMyDelta() { return lastMyDelta; }
    public int lastMyScore() { return lastMyScore; }
    public int lastOppScore() { return lastOppScore; }
    public String lastOppName() { return lastOppName; }
    public String lastOppUuid() { return lastOppUuid; }
    public int lastMyCells() { return lastMyCells; }
    public int lastOppCells() { return lastOppCells; }
    public int[] lastTeamCells() { return lastTeamCells; }
    public int lastMatchCoop() { return lastCoop; }
    public long lastWinnerMask() { return lastWinnerMask; }

    // ======================== history and queries ========================

    /** Uploads the local history; offline it is sent after the next welcome. */
    public void syncHistory() {
        // Offline calls only mark the history; welcome sends it once online.
        if (!isOnline()) {
            historyDirty = true;
            return;
        }
        historyDirty = false;
        send(msg(Protocol.C_HISTORY_SYNC, Protocol.K_HISTORY, PlayerStats.get().history));
    }

    /** Asks for a player's profile by nick or uuid; {@link #profile()} is null until the answer. */
    public void queryPlayer(String nickOrUuid) {
        profile = null;
        String q = nickOrUuid == null ? "" : nickOrUuid.trim();
        // Text shaped like a dashed 36-character uuid, 8 hex digits then 27 hex digits or dashes,
        // is sent as a uuid query. Anything else, including an empty string, is sent as a nick.
        send(msg(Protocol.C_PLAYER_QUERY, q.matches("[0-9a-fA-F]{8}-[0-9a-fA-F-]{27}") ? Protocol.K_UUID : Protocol.K_NICK, q));
    }

    public Profile profile() { return profile; }

    /** Asks for a leaderboard page (0-based); {@link #leaderboard()} is null until the answer. */
    public void requestLeaderboard(int page) {
        // Clearing first lets screens show a loading state until the reply; a late reply for an
        // earlier page still fills it.
        leaderboard = null;
        send(msg(Protocol.C_LEADERBOARD, "page", page));
    }

    public List<LeaderEntry> leaderboard() { return leaderboard; }
    public int leaderboardPage() { return leaderboardPage; }
    /** Number of pages the server has. */
    public int leaderboardPages() { return leaderboardPages; }

    /** Asks the server for a player's avatar skin (SkinManager asks once per uuid). */
    public void requestAvatar(String playerUuid) {
        // Each call sends a request; nothing here checks the avatars map first.
        send(msg(Protocol.C_AVATAR_GET, Protocol.K_UUID, playerUuid));
    }

    /** The avatar skin (PNG bytes) the server sent for a player, or null. */
    public byte[] avatar(String playerUuid) {
        // null until a reply for this uuid has arrived.
        return avatars.get(playerUuid);
    }
}
