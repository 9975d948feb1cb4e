/*
 * Runs the client's NetManager against the game server from Harness, with a Peer as the second
 * player. It covers the welcome and protocol check, the room lifecycle, reconnecting after a
 * dropped link, and history sync with profile lookup. Before each test the client leaves any room,
 * connects and waits until online. Calls go through run, and state changes are awaited with
 * waitFor because replies arrive asynchronously.
 */
package com.syvevel.client.net;

import com.google.gson.JsonObject;
import com.syvevel.client.config.PlayerStats;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.syvevel.client.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

/** The real NetManager as one player, a plain WebSocket peer as the other, against the stand-in game server. */
class NetManagerTest {
    @BeforeAll static void up() throws Exception {
        start();
    }

    @BeforeEach void online() throws Exception {
        run(() -> {
            if (net.roomCode() != null) net.roomLeave();
            net.connect(null);
        });
        waitFor(net::isOnline);
    }

    @Test void welcomeThenVersionRejection() throws Exception {
        assertNotNull(net.uuid());
        // After the welcome, serverNow tracks the local clock to within one second.
        assertTrue(Math.abs(net.serverNow() - System.currentTimeMillis()) < 1000);
        // With proto 3 the server announces a protocol the client rejects. The finally block
        // restores 2 even if an assertion fails, so later connects succeed.
        server.proto = 3;
        try {
            run(() -> { net.disconnect(); net.connect(null); });
            waitFor(net::versionRejected);
            assertFalse(net.isOnline());
            assertEquals(NetManager.State.REJECTED, net.state());
            // The rejection message names the server's version, 3.
            assertTrue(net.versionMessage().contains("3"));
        } finally {
            server.proto = 2;
        }
        run(() -> net.connect(null));
        waitFor(net::isOnline);
        // A successful connect clears the earlier rejection.
        assertFalse(net.versionRejected());
    }

    @Test void roomCreateJoinReadyStart() throws Exception {
        run(net::roomCreate);
        waitFor(() -> net.roomCode() != null);
        // The creator owns the room, and the peer joins by its code.
        assertTrue(net.isOwner());
        Peer p = new Peer("Bea");
        p.say("room.join", "code", net.roomCode());
        waitFor(() -> net.playerCount() == 2);
        assertFalse(net.allReady());
        p.say("room.ready", "ready", true);
        waitFor(net::allReady);
        p.say("room.chat", "msg", "hi");
        waitFor(() -> net.roomMessages().contains("Bea: hi"));
        run(net::roomStart);
        // match.start carries a seed array of three values.
        assertEquals(3, p.await("match.start").getAsJsonArray("seed").size());
        waitFor(net::inMatch);
        assertEquals("Bea", net.opponentName());
        // results holds one entry per player.
        assertEquals(2, net.results().size());
        // Leaving mid-match ends it for the peer as abandoned. consumeRoomClosed stays false,
        // since the client left by itself.
        run(net::roomLeave);
        assertNull(net.roomCode());
        assertFalse(net.inMatch());
        assertFalse(net.consumeRoomClosed());
        assertTrue(p.await("match.end").get("abandoned").getAsBoolean());
    }

    @Test void droppedLinkReconnectsAndRejoins() throws Exception {
        Peer p = new Peer("Hal");
        ranked(p);
        // Closes every server connection except the peer's with code 1006, so only the client's
        // link drops.
        for (org.java_websocket.WebSocket c : server.getConnections())
            if (!c.getRemoteSocketAddress().equals(p.getLocalSocketAddress())) c.closeConnection(1006, "cut");
        assertEquals("lost", p.await("room.link").get("state").getAsString());
        waitFor(net::isReconnecting);
        // While reconnecting, the client still counts as in the match. After one attempt the peer
        // sees "back".
        assertTrue(net.inMatch());
        assertEquals("back", p.await("room.link").get("state").getAsString());
        waitFor(() -> !net.isReconnecting() && net.isOnline());
        assertTrue(net.inMatch());
        assertEquals(1, net.reconnectAttempts());
    }

    @Test void historySyncAndProfileQuery() throws Exception {
        PlayerStats.MatchRecord rec = new PlayerStats.MatchRecord();
        rec.won = true;
        rec.oppName = "Gus";
        // The new record goes to the front of the local history before syncHistory uploads it.
        PlayerStats.get().history.add(0, rec);
        run(net::syncHistory);
        Peer p = new Peer("Gus");
        // The peer repeats its query until the profile's history is as long as the local one,
        // since the upload may land after the first query.
        waitFor(() -> {
            p.say("player.query", "uuid", net.uuid());
            try {
                JsonObject prof = p.await("player.profile");
                return prof.getAsJsonArray("history").size() == PlayerStats.get().history.size();
            } catch (InterruptedException e) {
                return false;
            }
        });
        // The lower-case "gus" finds the peer named Gus.
        run(() -> net.queryPlayer("gus"));
        waitFor(() -> net.profile() != null);
        assertTrue(net.profile().found);
        assertEquals(p.uuid, net.profile().uuid);
        // An unknown name still yields a profile, with found false.
        run(() -> net.queryPlayer("nobody-here"));
        waitFor(() -> net.profile() != null);
        assertFalse(net.profile().found);
    }
}
