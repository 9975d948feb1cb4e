package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for Minecraft's ClientWorld: the client's view of a server world; its blocks and entities are the server
 * world's own (what the real client holds once the server has synced them).
 */
public class class_638 extends class_1937 {
    private final class_3218 serverWorld;

    public class_638(class_3218 serverWorld) {
        super(serverWorld.method_27983(), true, serverWorld.method_8412());
        this.serverWorld = serverWorld;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return serverWorld.method_8320(pos);
    }

    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        return serverWorld.method_8652(pos, state, flags);
    }

    @Override
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        return serverWorld.method_8333(except, box, predicate);
    }
}
