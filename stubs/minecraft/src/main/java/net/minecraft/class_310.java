package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/**
 * Stand-in for Minecraft's MinecraftClient: one client thread that runs queued tasks, ticks 20 times a second and
 * renders after each tick (nothing is drawn; the text drawn is dropped). A single-player world is an integrated
 * server ticked by the same loop.
 */
public class class_310 implements Executor {
    private static class_310 instance;

    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();
    public final class_309 field_1774 = new class_309();
    public final class_329 field_1705 = new class_329();
    public class_437 field_1755;
    public class_638 field_1687;
    public class_746 field_1724;
    public class_636 field_1761;
    private final class_1041 window = new class_1041();
    private final class_1060 textureManager = new class_1060();
    private final class_1144 soundManager = new class_1144();
    private final class_918 itemRenderer = new class_918();
    private final class_374 toastManager = new class_374();
    private final class_1071 skinProvider = new class_1071();
    private final class_320 session = new class_320();
    private final class_3300 resourceManager = new class_3300();
    private class_4071 overlay;
    private class_634 networkHandler;
    private class_1132 server;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread thread;
    private volatile boolean running = true;
    private volatile long ticks;

    public class_310() {
        instance = this;
        thread = Thread.currentThread();
        class_2966.method_12851();
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** getTextureManager */
    public class_1060 method_1531() {
        return textureManager;
    }

    /** getSoundManager */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** getItemRenderer */
    public class_918 method_1480() {
        return itemRenderer;
    }

    /** getToastManager */
    public class_374 method_1566() {
        return toastManager;
    }

    /** getSkinProvider */
    public class_1071 method_1582() {
        return skinProvider;
    }

    /** getSession */
    public class_320 method_1548() {
        return session;
    }

    /** getResourceManager */
    public class_3300 method_1478() {
        return resourceManager;
    }

    /** getOverlay */
    public class_4071 method_18506() {
        return overlay;
    }

    /** setOverlay */
    public void method_18502(class_4071 overlay) {
        this.overlay = overlay;
    }

    /** getNetworkHandler: null when not in a world */
    public class_634 method_1562() {
        return networkHandler;
    }

    /** getServer: the integrated server, null when not in a world */
    public class_1132 method_1576() {
        return server;
    }

    /** openScreen; with no world, null opens the title screen */
    public void method_1507(class_437 screen) {
        if (screen == null && field_1687 == null) screen = new class_442();
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    /**
     * Starts a single-player world: an integrated server with the overworld, nether and end of the options' seed and
     * the server player, then the client's world and player joined to them; the screen closes.
     */
    public void method_29607(String worldName, class_1940 levelInfo, class_5318.class_5319 registryTracker,
            class_5285 generatorOptions) {
        if (server != null) method_18099();
        server = new class_1132(session.method_1677(), generatorOptions);
        class_3222 serverPlayer = server.method_3760().method_14602(session.method_1677().getId());
        field_1687 = new class_638(server.method_30002());
        field_1724 = new class_746(this, field_1687, serverPlayer);
        field_1761 = new class_636();
        networkHandler = new class_634();
        method_1507(null);
    }

    /** disconnect: leaves the world; the integrated server is dropped and ticks no more. */
    public void method_18099() {
        server = null;
        networkHandler = null;
        field_1761 = null;
        field_1724 = null;
        field_1687 = null;
    }

    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) task.run();
        else tasks.add(task);
    }

    /** The number of ticks run so far. */
    public long ticks() {
        return ticks;
    }

    /** run: the client loop, until scheduleStop. */
    public void method_1514() {
        long next = System.nanoTime();
        while (running) {
            Runnable task;
            while ((task = tasks.poll()) != null) task.run();
            method_1574();
            render();
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) {
                try {
                    Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** tick: the screen, the integrated server, then the player. */
    public void method_1574() {
        if (field_1755 != null) field_1755.method_25393();
        if (server != null) server.tick();
        if (field_1724 != null) field_1724.method_5773();
        ticks++;
    }

    /** The in-game HUD when in a world, then the screen; the text drawn is dropped. */
    private void render() {
        class_4587 matrices = new class_4587();
        if (field_1687 != null) field_1705.method_1753(matrices, 0f);
        if (field_1755 != null) field_1755.method_25394(matrices, -1, -1, 0f);
        field_1772.takeDrawn();
    }

    /** scheduleStop */
    public void method_1592() {
        running = false;
    }
}
