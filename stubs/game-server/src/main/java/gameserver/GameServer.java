package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the SyveVel game server: a WebSocket server speaking the client's protocol (JSON text frames keyed
 * by "t", binary cell frames), accounts, rooms, the ranked queue, matches and drafts, all in memory.
 */
public final class GameServer extends WebSocketServer {
    static final long START_MS = 30_000, PREPARE_MS = 2_000, PICK_MS = 15_000, REVEAL_MS = 8_000,
            COUNTDOWN_MS = 5_000, GRACE_MS = 60_000, VOTE_MS = 30_000, ACCEPT_MS = 15_000;
    static final int PAGE = 10;

    /** Protocol and match-compat versions this server speaks; a hello with others is refused (4012/4013). */
    public volatile int proto = 2, compat = 1;
    private final String tiers;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final List<Player> queue = new ArrayList<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "game-server-timer");
        t.setDaemon(true);
        return t;
    });
    private final CountDownLatch started = new CountDownLatch(1);
    private final Random rnd = new Random();

    static final class Player {
        final String uuid;
        final String jwt = UUID.randomUUID().toString();
        String nick;
        int score = 1000, wins, boardVer;
        JsonArray history = new JsonArray();
        WebSocket conn;
        Room room;
        Player(String uuid) { this.uuid = uuid; }
    }

    static final class Member {
        final Player p;
        int team = -1;
        boolean ready, accepted, lost, forfeited, gone;
        long forfeitedAt, lastCellAt, mask;
        Member(Player p) { this.p = p; }
    }

    static final class Room {
        final String code;
        final int mode, slots;
        final boolean ranked;
        final JsonObject set = new JsonObject();
        final List<Member> members = new ArrayList<>();
        String owner;
        boolean playing, drafting;
        long startAt, deadline;
        int board, round;
        String[] seeds;
        JsonArray pairs;
        final Set<String> reports = new HashSet<>(), seedVotes = new HashSet<>();
        final Map<String, Set<String>> abandonVotes = new HashMap<>();
        List<String> order;
        final List<Integer> picks = new ArrayList<>();
        String next;
        Room(String code, int mode, int slots, boolean ranked) {
            this.code = code; this.mode = mode; this.slots = slots; this.ranked = ranked;
        }
        Member member(String uuid) {
            for (Member m : members) if (m.p.uuid.equals(uuid) && !m.gone) return m;
            return null;
        }
        boolean coop() { return mode == 2 && set.has("coop") && set.get("coop").getAsBoolean(); }
        String side(Member m) { return mode == 2 ? "T" + m.team : m.p.uuid; }
        int side() { return num(set, "side", 5); }
        int target() { return Math.min(num(set, "target", 15), side() * side()); }
    }

    GameServer(int port, String tiers) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.tiers = tiers;
    }

    /** Starts the server on the port (0 = any free port) and waits until it listens. */
    public static GameServer launch(int port, String tiers) throws InterruptedException {
        GameServer s = new GameServer(port, tiers);
        s.setReuseAddr(true);
        s.start();
        s.started.await();
        return s;
    }

    /** Arguments: port, then optionally a file whose text is handed to clients as the achievement tier table. */
    public static void main(String[] args) throws Exception {
        GameServer s = launch(Integer.parseInt(args[0]), args.length > 1 ? Files.readString(Path.of(args[1])) : null);
        System.out.println("game server on ws://127.0.0.1:" + s.getPort() + "/");
    }

    @Override public void onStart() { started.countDown(); }

    @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {}

    @Override public void onError(WebSocket conn, Exception ex) {
        System.err.println("game server: " + ex);
        if (conn == null) started.countDown();
    }

    // ---------- transport ----------

    static JsonObject msg(String t, Object... kv) {
        JsonObject o = new JsonObject();
        if (t != null) o.addProperty("t", t);
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e = v == null ? JsonNull.INSTANCE : v instanceof JsonElement je ? je
                    : v instanceof Number n ? new JsonPrimitive(n) : v instanceof Boolean b ? new JsonPrimitive(b)
                    : new JsonPrimitive(v.toString());
            o.add((String) kv[i], e);
        }
        return o;
    }

    static int num(JsonObject o, String k, int def) {
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsInt() : def;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : null;
    }

    private static void send(Player p, JsonObject o) {
        if (p != null && p.conn != null && p.conn.isOpen()) p.conn.send(o.toString());
    }

    private void error(WebSocket c, int code, String m, boolean close) {
        c.send(msg("error", "code", code, "msg", m).toString());
        // Closed off this server's lock: a connection closing by itself holds its own lock, then wants ours (onClose).
        if (close) timer.execute(() -> c.close(code, m));
    }

    private void toRoom(Room r, JsonObject o, Member except) {
        for (Member m : r.members) if (!m.gone && m != except) send(m.p, o);
    }

    private void later(long ms, Runnable task) {
        timer.schedule(() -> { synchronized (this) { task.run(); } }, ms, TimeUnit.MILLISECONDS);
    }

    static long now() { return System.currentTimeMillis(); }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        JsonObject in;
        try {
            in = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            error(conn, 4000, "bad json", false);
            return;
        }
        String t = str(in, "t");
        if (t == null) { error(conn, 4001, "missing t", false); return; }
        Player p = conn.getAttachment();
        if (p == null) {
            if (!t.equals("hello")) error(conn, 4002, "hello first", true);
            else hello(conn, in);
            return;
        }
        try {
            dispatch(conn, p, t, in);
        } catch (RuntimeException e) {
            error(conn, 5000, e.toString(), false);
        }
    }

    private void dispatch(WebSocket conn, Player p, String t, JsonObject in) {
        Room r = p.room;
        Member m = r == null ? null : r.member(p.uuid);
        switch (t) {
            case "ping" -> send(p, msg("pong", "ts", in.get("ts"), "serverTime", now()));
            case "room.create" -> create(p, in);
            case "room.join" -> join(p, str(in, "code"));
            case "room.leave" -> { if (m != null) leave(r, m); }
            case "room.ready" -> { if (m != null) { m.ready = in.has("ready") && in.get("ready").getAsBoolean(); roomToAll(r); } }
            case "room.team" -> { if (m != null && !r.playing && r.mode == 2) { m.team = num(in, "team", 0) == 1 ? 1 : 0; roomToAll(r); } }
            case "room.settings" -> { if (m != null && p.uuid.equals(r.owner) && !r.playing) { settings(r, in); roomToAll(r); } }
            case "room.start" -> start(p, r);
            case "room.chat" -> { if (m != null) toRoom(r, msg("room.message", "uuid", p.uuid, "nick", p.nick, "msg", str(in, "msg"), "ts", now()), null); }
            case "room.rejoin" -> rejoin(p, str(in, "code"), str(in, "jwt"));
            case "match.join" -> matchJoin(p, num(in, "boardVer", 16));
            case "match.leave" -> { queue.remove(p); if (m != null && r.ranked && !r.playing) leave(r, m); }
            case "match.accept" -> accept(r, m);
            case "match.adv" -> { if (m != null && r.playing) toRoom(r, msg("match.oppAdv", "uuid", p.uuid, "nick", p.nick, "adv", str(in, "adv")), m); }
            case "match.devWin" -> { if (m != null && r.playing) end(r, r.side(m), false); }
            case "match.abandon" -> abandon(r, m);
            case "seed.vote" -> seedVote(r, m);
            case "draft.report" -> report(r, m, in);
            case "draft.pick" -> pick(r, m, num(in, "slot", -1), num(in, "choice", 0));
            case "player.query" -> profile(p, in);
            case "history.sync" -> {
                if (in.has("history") && in.get("history").isJsonArray()) p.history = in.getAsJsonArray("history");
                send(p, msg("history.synced", "records", p.history.size()));
            }
            case "leaderboard.get" -> leaderboard(p, num(in, "page", 0));
            case "avatar.get" -> { String u = str(in, "uuid"); if (u != null) send(p, msg("avatar", "uuid", u, "image", avatar(u))); }
            default -> error(conn, 4000, "unknown type " + t, false);
        }
    }

    private void hello(WebSocket conn, JsonObject in) {
        if (num(in, "proto", 0) != proto) { error(conn, 4012, "protocol " + proto + " required", true); return; }
        if (num(in, "compat", 0) != compat) { error(conn, 4013, "client version " + compat + " required", true); return; }
        String nick = str(in, "nick") == null ? "Player" : str(in, "nick");
        String uuid = str(in, "uuid") == null ? UUID.nameUUIDFromBytes(("OfflinePlayer:" + nick).getBytes()).toString()
                : str(in, "uuid");
        Player p = players.computeIfAbsent(uuid, Player::new);
        p.nick = nick;
        p.conn = conn;
        conn.setAttachment(p);
        send(p, msg("welcome", "uuid", p.uuid, "nick", p.nick, "jwt", p.jwt, "serverTime", now(), "score", p.score,
                "graceMs", GRACE_MS, "ts", in.get("ts"), "tiers", tiers));
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Player p = conn.getAttachment();
        if (p == null || p.conn != conn) return;
        p.conn = null;
        queue.remove(p);
        Room r = p.room;
        Member m = r == null ? null : r.member(p.uuid);
        if (m == null) return;
        if (!r.playing) { leave(r, m); return; }
        m.lost = true;
        long deadline = now() + GRACE_MS;
        toRoom(r, msg("room.link", "uuid", p.uuid, "nick", p.nick, "state", "lost", "deadline", deadline), m);
        int round = r.round;
        later(GRACE_MS, () -> {
            if (m.lost && !m.forfeited && r.playing && r.round == round) forfeit(r, List.of(m));
        });
    }

    // ---------- rooms ----------

    private void settings(Room r, JsonObject in) {
        for (String k : new String[]{"side", "diff", "assign", "win", "target", "seedMode", "seeds", "teamA", "teamB", "coop", "custom"})
            if (in.has(k)) r.set.add(k, in.get(k));
    }

    private JsonObject roomMsg(Room r) {
        JsonObject o = r.set.deepCopy();
        JsonArray ps = new JsonArray();
        for (Member m : r.members) {
            if (m.gone) continue;
            ps.add(msg(null, "uuid", m.p.uuid, "nick", m.p.nick, "team", m.team, "ready", m.ready, "score", m.p.score));
        }
        o.addProperty("t", "room");
        o.addProperty("code", r.code);
        o.addProperty("owner", r.owner);
        o.addProperty("mode", r.mode);
        o.addProperty("slots", r.slots);
        o.addProperty("ranked", r.ranked);
        o.addProperty("target", r.target());
        o.addProperty("seedFixed", fixedSeeds(r) != null);
        o.add("players", ps);
        return o;
    }

    private void roomToAll(Room r) { toRoom(r, roomMsg(r), null); }

    private Room newRoom(int mode, int slots, boolean ranked) {
        String code;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 5; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(rnd.nextInt(32)));
            code = b.toString();
        } while (rooms.containsKey(code));
        Room r = new Room(code, mode, slots, ranked);
        rooms.put(code, r);
        return r;
    }

    private void detach(Player p) {
        queue.remove(p);
        Room r = p.room;
        Member m = r == null ? null : r.member(p.uuid);
        if (m != null) leave(r, m);
    }

    private Member add(Room r, Player p) {
        Member m = new Member(p);
        if (r.mode == 2) {
            int a = 0, b = 0;
            for (Member o : r.members) if (!o.gone) { if (o.team == 0) a++; else b++; }
            m.team = r.coop() || num(r.set, "teamA", 3) - a >= num(r.set, "teamB", 3) - b ? 0 : 1;
        }
        r.members.add(m);
        p.room = r;
        return m;
    }

    private void create(Player p, JsonObject in) {
        detach(p);
        Room r = newRoom(num(in, "mode", 1), Math.max(1, num(in, "slots", 2)), false);
        r.owner = p.uuid;
        settings(r, in);
        add(r, p);
        roomToAll(r);
    }

    private void join(Player p, String code) {
        Room r = code == null ? null : rooms.get(code.trim().toUpperCase(Locale.ROOT));
        if (r == null || r.ranked) { error(p.conn, 4000, "no room " + code, false); return; }
        if (r.member(p.uuid) != null) { roomToAll(r); return; }
        if (r.playing) { error(p.conn, 4000, "room is playing", false); return; }
        if (r.members.size() >= r.slots) { error(p.conn, 4000, "room is full", false); return; }
        detach(p);
        add(r, p);
        roomToAll(r);
    }

    private void leave(Room r, Member m) {
        m.p.room = null;
        if (r.playing) {
            m.gone = true;
            if (!m.forfeited) forfeit(r, List.of(m));
            return;
        }
        r.members.remove(m);
        if (r.members.isEmpty() || r.ranked) {
            rooms.remove(r.code);
            for (Member o : r.members) { o.p.room = null; send(o.p, msg("room.closed", "msg", m.p.nick + " left")); }
            r.members.clear();
            return;
        }
        if (m.p.uuid.equals(r.owner)) r.owner = r.members.get(0).p.uuid;
        roomToAll(r);
    }

    private void rejoin(Player p, String code, String jwt) {
        Room r = code == null ? null : rooms.get(code);
        Member m = r == null ? null : r.member(p.uuid);
        if (m == null || !p.jwt.equals(jwt)) { send(p, msg("room.closed", "msg", "room " + code + " is gone")); return; }
        p.room = r;
        m.lost = false;
        toRoom(r, msg("room.link", "uuid", p.uuid, "nick", p.nick, "state", "back", "deadline", 0), m);
        send(p, roomMsg(r));
        if (!r.playing) return;
        long own = sideMask(r, r.side(m)), opp = 0;
        for (Member o : r.members) if (!r.side(o).equals(r.side(m))) opp |= o.mask;
        JsonObject res = msg("match.resume", "seed", arr(List.of(r.seeds)), "startAt", r.startAt, "mode", r.mode, "board", r.board,
                "elapsedMs", Math.max(0, now() - r.startAt), "oppMask", opp, "myMask", m.mask);
        if (r.drafting) {
            JsonArray picks = new JsonArray();
            r.picks.forEach(picks::add);
            res.add("draft", msg(null, "pairs", r.pairs, "order", arr(r.order), "next", r.next, "deadline", r.deadline,
                    "picks", picks));
        }
        send(p, res);
        p.conn.send(ByteBuffer.allocate(17).put((byte) 2).putLong(opp).putLong(own).array());
    }

    static JsonArray arr(List<String> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    // ---------- ranked queue ----------

    private void matchJoin(Player p, int boardVer) {
        detach(p);
        p.boardVer = boardVer;
        queue.add(p);
        send(p, msg("match.queued", "pos", queue.indexOf(p) + 1, "pool", queue.size(), "waitMs", 0));
        for (Player q : queue) {
            if (q == p || q.boardVer != p.boardVer) continue;
            queue.remove(q);
            queue.remove(p);
            Room r = newRoom(1, 2, true);
            r.owner = q.uuid;
            settings(r, msg(null, "side", 5, "diff", 0, "assign", 1, "win", 0, "target", 15, "seedMode", 0));
            add(r, q);
            add(r, p);
            JsonArray ps = new JsonArray();
            for (Member m : r.members) ps.add(msg(null, "uuid", m.p.uuid, "nick", m.p.nick, "score", m.p.score));
            toRoom(r, msg("match.found", "code", r.code, "mode", 1, "players", ps, "acceptDeadline", now() + ACCEPT_MS), null);
            later(ACCEPT_MS, () -> {
                if (r.playing || !rooms.containsKey(r.code)) return;
                rooms.remove(r.code);
                for (Member m : r.members) {
                    m.p.room = null;
                    if (m.accepted) matchJoin(m.p, m.p.boardVer);
                    else send(m.p, msg("room.closed", "msg", "not accepted"));
                }
            });
            return;
        }
    }

    private void accept(Room r, Member m) {
        if (m == null || !r.ranked || r.playing) return;
        m.accepted = true;
        for (Member o : r.members) if (!o.accepted) return;
        startMatch(r);
    }

    // ---------- match ----------

    private void start(Player p, Room r) {
        if (r == null || !p.uuid.equals(r.owner) || r.playing) return;
        int n = r.members.size();
        if (r.mode == 1 ? n < r.slots : n < 3) { error(p.conn, 4000, "not enough players", false); return; }
        for (Member m : r.members) if (!m.ready && !m.p.uuid.equals(r.owner)) { error(p.conn, 4000, "not everyone is ready", false); return; }
        startMatch(r);
    }

    private String[] fixedSeeds(Room r) {
        if (num(r.set, "seedMode", 0) != 2 || !r.set.has("seeds")) return null;
        JsonArray a = r.set.getAsJsonArray("seeds");
        try {
            long ow = Long.parseLong(a.get(0).getAsString().trim());
            String[] s = new String[3];
            for (int i = 0; i < 3; i++) {
                String v = a.size() > i ? a.get(i).getAsString().trim() : "";
                try {
                    s[i] = Long.toString(Long.parseLong(v));
                } catch (NumberFormatException e) {
                    s[i] = Long.toString(ow);   // the client's rule: a blank or unreadable nether or end seed follows the overworld
                }
            }
            return s;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void startMatch(Room r) {
        r.playing = true;
        r.round++;
        r.drafting = false;
        r.pairs = null;
        r.reports.clear();
        r.seedVotes.clear();
        r.abandonVotes.clear();
        r.seeds = fixedSeeds(r);
        if (r.seeds == null) r.seeds = new String[]{"" + rnd.nextLong(), "" + rnd.nextLong(), "" + rnd.nextLong()};
        r.startAt = now() + START_MS;
        r.board = num(r.set, "assign", 1) == 1 && (r.mode == 1 || r.mode == 2) ? 1 : 2;
        for (Member m : r.members) {
            m.mask = 0;
            m.lastCellAt = 0;
            m.forfeited = false;
        }
        roomToAll(r);
        toRoom(r, msg("match.start", "seed", arr(List.of(r.seeds)), "startAt", r.startAt, "mode", r.mode, "board", r.board,
                "ranked", r.ranked), null);
    }

    private List<Member> active(Room r) {
        List<Member> l = new ArrayList<>();
        for (Member m : r.members) if (!m.forfeited) l.add(m);
        return l;
    }

    private void report(Room r, Member m, JsonObject in) {
        if (m == null || !r.playing || r.drafting) return;
        r.reports.add(m.p.uuid);
        if (r.pairs == null && in.has("pairs") && in.get("pairs").isJsonArray()) r.pairs = in.getAsJsonArray("pairs");
        for (Member o : active(r)) if (!r.reports.contains(o.p.uuid)) return;
        if (r.board == 1 && r.pairs != null && r.pairs.size() > 0) {
            toRoom(r, msg("draft.prepare", "waitMs", PREPARE_MS), null);
            int round = r.round;
            later(PREPARE_MS, () -> { if (r.playing && r.round == round) draftStart(r); });
        } else {
            r.startAt = now() + COUNTDOWN_MS;
            toRoom(r, msg("match.countdown", "startAt", r.startAt), null);
        }
    }

    private void draftStart(Room r) {
        r.order = new ArrayList<>();
        Set<Integer> teams = new HashSet<>();
        for (Member m : active(r))
            if (r.mode != 2 || r.coop() || teams.add(m.team)) r.order.add(m.p.uuid);
        r.drafting = true;
        r.picks.clear();
        r.next = r.order.get(0);
        r.deadline = now() + PICK_MS;
        toRoom(r, msg("draft.start", "pairs", r.pairs, "order", arr(r.order), "next", r.next, "deadline", r.deadline), null);
        pickTimer(r);
    }

    private void pickTimer(Room r) {
        int slot = r.picks.size(), round = r.round;
        later(PICK_MS, () -> { if (r.drafting && r.round == round && r.picks.size() == slot) advance(r, 0, ""); });
    }

    private void pick(Room r, Member m, int slot, int choice) {
        if (m == null || !r.drafting || slot != r.picks.size() || !m.p.uuid.equals(r.next)) {
            if (m != null) error(m.p.conn, 4000, "not your pick", false);
            return;
        }
        boolean noB = r.pairs.get(slot).getAsJsonArray().get(1).getAsString().isEmpty();
        advance(r, choice == 1 && !noB ? 1 : 0, m.p.uuid);
    }

    private void advance(Room r, int choice, String by) {
        int slot = r.picks.size();
        r.picks.add(choice);
        boolean last = r.picks.size() >= r.pairs.size();
        r.next = last ? null : r.order.get(r.picks.size() % r.order.size());
        r.deadline = last ? 0 : now() + PICK_MS;
        toRoom(r, msg("draft.picked", "slot", slot, "choice", choice, "by", by, "next", r.next,
                "deadline", r.deadline), null);
        if (!last) { pickTimer(r); return; }
        r.drafting = false;
        r.startAt = now() + REVEAL_MS;
        JsonArray ids = new JsonArray();
        for (int i = 0; i < r.picks.size(); i++) ids.add(r.pairs.get(i).getAsJsonArray().get(r.picks.get(i)));
        toRoom(r, msg("draft.done", "startAt", r.startAt, "picks", ids), null);
    }

    @Override
    public synchronized void onMessage(WebSocket conn, ByteBuffer b) {
        Player p = conn.getAttachment();
        Room r = p == null ? null : p.room;
        Member m = r == null ? null : r.member(p.uuid);
        if (m == null || !r.playing || m.forfeited || !b.hasRemaining()) return;
        byte tag = b.get();
        if (tag == 2 && b.remaining() >= 8) { m.mask |= b.getLong(); return; }
        if (tag != 1 || !b.hasRemaining()) return;
        int idx = b.get() & 0xFF;
        long bit = 1L << idx;
        if (idx >= 64 || (m.mask & bit) != 0) return;
        m.mask |= bit;
        m.lastCellAt = now();
        UUID u = UUID.fromString(p.uuid);
        byte[] out = ByteBuffer.allocate(18).put((byte) 1).put((byte) idx)
                .putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits()).array();
        for (Member o : r.members) if (o != m && !o.gone && o.p.conn != null) o.p.conn.send(out);
        String side = r.side(m);
        if (won(r, sideMask(r, side))) end(r, side, false);
    }

    private long sideMask(Room r, String side) {
        long mask = 0;
        for (Member m : r.members) if (r.side(m).equals(side)) mask |= m.mask;
        return mask;
    }

    private boolean won(Room r, long mask) {
        int side = r.side(), cells = side * side;
        switch (num(r.set, "win", 0)) {
            case 1 -> {
                long d1 = 0, d2 = 0;
                for (int i = 0; i < side; i++) {
                    long row = 0, col = 0;
                    for (int j = 0; j < side; j++) { row |= 1L << (i * side + j); col |= 1L << (j * side + i); }
                    if ((mask & row) == row || (mask & col) == col) return true;
                    d1 |= 1L << (i * side + i);
                    d2 |= 1L << (i * side + side - 1 - i);
                }
                return (mask & d1) == d1 || (mask & d2) == d2;
            }
            case 2 -> { return Long.bitCount(mask) >= cells; }
            default -> { return Long.bitCount(mask) >= r.target(); }
        }
    }

    private void forfeit(Room r, List<Member> ms) {
        for (Member m : ms) { m.forfeited = true; m.forfeitedAt = now(); }
        Set<String> sides = new LinkedHashSet<>();
        for (Member m : active(r)) sides.add(r.side(m));
        if (sides.size() <= 1) end(r, sides.isEmpty() ? null : sides.iterator().next(), true);
    }

    private void abandon(Room r, Member m) {
        if (m == null || !r.playing || m.forfeited) return;
        String side = r.side(m);
        List<Member> team = new ArrayList<>();
        for (Member o : active(r)) if (r.side(o).equals(side)) team.add(o);
        Set<String> votes = r.abandonVotes.computeIfAbsent(side, k -> new HashSet<>());
        boolean first = votes.isEmpty();
        votes.add(m.p.uuid);
        boolean passed = votes.size() >= team.size();
        JsonObject o = msg("match.abandonVote", "by", m.p.uuid, "votes", votes.size(), "total", team.size(),
                "passed", passed, "failed", false);
        for (Member t : team) send(t.p, o);
        if (passed) {
            r.abandonVotes.remove(side);
            forfeit(r, team);
        } else if (first) {
            int round = r.round;
            later(VOTE_MS, () -> {
                if (r.round != round || r.abandonVotes.remove(side) == null) return;
                for (Member t : team) send(t.p, msg("match.abandonVote", "by", m.p.uuid, "votes", 0, "total", team.size(), "failed", true));
            });
        }
    }

    private void seedVote(Room r, Member m) {
        if (m == null || !r.playing || (r.mode != 1 && !m.p.uuid.equals(r.owner))) return;
        int total = r.mode == 1 ? active(r).size() : 1;
        if (r.seedVotes.isEmpty()) {
            int round = r.round;
            later(VOTE_MS, () -> {
                if (r.round != round || r.seedVotes.isEmpty()) return;
                r.seedVotes.clear();
                toRoom(r, msg("seed.vote", "votes", 0, "total", total, "failed", true), null);
            });
        }
        r.seedVotes.add(m.p.uuid);
        toRoom(r, msg("seed.vote", "votes", r.seedVotes.size(), "total", total, "failed", false), null);
        if (r.seedVotes.size() >= total) startMatch(r);
    }

    private void end(Room r, String winner, boolean abandoned) {
        Member[] duel = r.ranked && r.members.size() == 2 ? r.members.toArray(new Member[0]) : null;
        JsonArray results = new JsonArray();
        for (Member m : r.members) {
            boolean won = winner != null && winner.equals(r.side(m));
            if (won) m.p.wins++;
            int delta = 0;
            if (duel != null) {
                Player o = (duel[0] == m ? duel[1] : duel[0]).p;
                double expect = 1 / (1 + Math.pow(10, (o.score - m.p.score) / 400.0));
                delta = (int) Math.round(32 * ((won ? 1 : 0) - expect));
            }
            results.add(msg(null, "uuid", m.p.uuid, "nick", m.p.nick, "team", m.team, "cells", Long.bitCount(m.mask),
                    "timeMs", m.lastCellAt > 0 ? m.lastCellAt - r.startAt : -1, "forfeited", m.forfeited,
                    "forfeitedAt", m.forfeitedAt, "scoreDelta", delta, "newScore", m.p.score + delta));
        }
        // Scores change once every delta is known: each delta reads the other side's old score.
        for (int i = 0; i < r.members.size(); i++)
            r.members.get(i).p.score = results.get(i).getAsJsonObject().get("newScore").getAsInt();
        JsonArray teamCells = null;
        if (r.mode == 2) {
            teamCells = new JsonArray();
            teamCells.add(Long.bitCount(sideMask(r, "T0")));
            teamCells.add(Long.bitCount(sideMask(r, "T1")));
        }
        toRoom(r, msg("match.end", "winner", winner == null ? null : winner.startsWith("T") ? winner.substring(1) : winner,
                "results", results, "abandoned", abandoned, "ranked", r.ranked, "teamCells", teamCells,
                "coop", r.coop(), "winnerMask", winner == null ? 0 : sideMask(r, winner)), null);
        r.playing = false;
        r.drafting = false;
        r.round++;
        r.members.removeIf(m -> m.gone);
        for (Member m : r.members) m.forfeited = false;
        if (r.ranked || r.members.isEmpty()) {
            rooms.remove(r.code);
            for (Member m : r.members) m.p.room = null;
        }
    }

    // ---------- accounts ----------

    private Player find(JsonObject in) {
        String u = str(in, "uuid"), n = str(in, "nick");
        if (u != null && players.containsKey(u)) return players.get(u);
        for (Player p : players.values()) if (p.nick != null && p.nick.equalsIgnoreCase(n)) return p;
        return null;
    }

    private void profile(Player p, JsonObject in) {
        Player q = find(in);
        if (q == null) { send(p, msg("player.profile", "found", false, "nick", str(in, "nick"))); return; }
        send(p, msg("player.profile", "found", true, "uuid", q.uuid, "nick", q.nick, "score", q.score, "history", q.history));
    }

    private void leaderboard(Player p, int page) {
        List<Player> all = new ArrayList<>(players.values());
        all.sort(Comparator.comparingInt((Player q) -> -q.score).thenComparingInt(q -> -q.wins));
        int pages = Math.max(1, (all.size() + PAGE - 1) / PAGE);
        page = Math.max(0, Math.min(page, pages - 1));
        JsonArray entries = new JsonArray();
        for (int i = page * PAGE; i < Math.min(all.size(), (page + 1) * PAGE); i++) {
            Player q = all.get(i);
            entries.add(msg(null, "rank", i + 1, "uuid", q.uuid, "nick", q.nick, "score", q.score, "wins", q.wins));
        }
        send(p, msg("leaderboard", "entries", entries, "page", page, "total", pages));
    }

    /** A 64x64 skin PNG in two colours taken from the uuid, face lighter than the rest. */
    static String avatar(String uuid) {
        int h = uuid.hashCode();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++)
                img.setRGB(x, y, x >= 8 && x < 16 && y >= 8 && y < 16 ? 0xFF000000 | (h | 0x808080) : 0xFF000000 | (h & 0x7F7F7F));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
