package net.minecraft;

import java.util.Map;

/**
 * Stand-in for Minecraft's ClientPlayerEntity: the player as the client sees it. Inventory, stats and effects are the
 * server player's own (the state the real client holds after the server syncs it).
 */
public class class_746 extends class_1657 {
    private static final double WALK = 0.2;
    public class_744 field_3913 = new class_744();
    private final class_310 client;
    private final class_3222 serverPlayer;

    public class_746(class_310 client, class_638 world, class_3222 serverPlayer) {
        super(world, serverPlayer.profile, serverPlayer.field_7514);
        this.client = client;
        this.serverPlayer = serverPlayer;
        syncFromServer();
    }

    /** getStatHandler */
    public class_3469 method_3143() {
        return serverPlayer.method_14248();
    }

    @Override
    public Map<class_1291, Integer> method_6088() {
        return serverPlayer.method_6088();
    }

    /** tick: takes the server player's position, air and level, moves, and tells the server where it is now. */
    @Override
    public void method_5773() {
        syncFromServer();
        super.method_5773();
        class_243 pos = method_19538();
        serverPlayer.method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    private void syncFromServer() {
        class_243 pos = serverPlayer.method_19538();
        method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
        method_5855(serverPlayer.method_5669());
        field_7520 = serverPlayer.field_7520;
    }

    /** tickMovement: walks by the input, forward along +z, sideways along +x. */
    @Override
    public void method_6007() {
        class_243 pos = method_19538();
        method_5814(pos.field_1352 + field_3913.field_3907 * WALK, pos.field_1351, pos.field_1350 + field_3913.field_3905 * WALK);
    }

    /** playSound: played to the client's sound manager. */
    @Override
    public void method_5783(class_3414 sound, float volume, float pitch) {
        client.method_1483().method_4873(class_1109.method_4757(sound, pitch, volume));
    }

    /** sendChatMessage: said in chat through the server; commands are not run. */
    public void method_3142(String message) {
        if (message.startsWith("/")) return;
        class_2561 line = new class_2585("<" + method_5820() + "> " + message);
        class_1132 server = client.method_1576();
        server.execute(() -> {
            for (class_3222 player : server.method_3760().players) player.method_7353(line, false);
        });
    }
}
