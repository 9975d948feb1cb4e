/*
 * Reads command lines from standard input on a daemon thread, runs each named command on the
 * client thread and blocks until it ends, printing the cause of any failure; "wait N" instead
 * polls the tick count every 5 ms until N ticks pass, or one tick when N is omitted. The commands
 * drive the open screen, keyboard input, the player, the inventory, advancements, death and the
 * HUD, and read back what was drawn through field_1772.takeDrawn. The "quit" command or the end of
 * input stops the client.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1282;
import net.minecraft.class_1285;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_161;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_3468;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_746;

/**
 * Stand-in host part: the console that drives the client with typed commands, one a line. Each command runs on the
 * client thread; "wait N" lets N ticks pass.
 */
public final class Console {
    /** A console command: runs on the client thread with the rest of the line. */
    public interface Command {
        void run(class_310 client, String args, PrintStream out);
    }

    private static final Map<String, Command> COMMANDS = new LinkedHashMap<>();

    private static final Map<String, Integer> KEYS = Map.of("escape", 256, "enter", 257, "tab", 258,
            "backspace", 259, "up", 265, "down", 264, "left", 263, "right", 262);

    static {
        register("screen", (client, args, out) -> {
            int[] at = args.isEmpty() ? new int[] {-1, -1} : point(args);
            out.print(describe(client, at[0], at[1]));
        });
        register("click", (client, args, out) -> {
            if (args.matches("-?\\d+ -?\\d+( right)?")) {
                int[] at = mouseTo(client, args);
                client.field_1755.method_25402(at[0], at[1], args.endsWith("right") ? 1 : 0);
                return;
            }
            class_339 w = widget(client.field_1755, args);
            client.field_1755.method_25402(w.field_22760 + w.method_25368() / 2.0, w.field_22761 + w.method_25364() / 2.0, 0);
        });
        register("scroll", (client, args, out) -> {
            int[] at = mouseTo(client, args);
            client.field_1755.method_25401(at[0], at[1], Double.parseDouble(args.split(" ")[2]));
        });
        register("type", (client, args, out) -> args.chars().forEach(c -> client.field_1774.method_1457(0, c, 0)));
        register("key", (client, args, out) -> {
            String name = args.toLowerCase(Locale.ROOT);
            int key = KEYS.getOrDefault(name, name.length() == 1 ? Character.toUpperCase(name.charAt(0)) : -1);
            if (key < 0) throw new IllegalArgumentException("unknown key " + args);
            client.field_1774.method_1466(0, key, 0, 1, 0);
            client.field_1774.method_1466(0, key, 0, 0, 0);
        });
        register("chat", (client, args, out) -> player(client).method_3142(args));
        register("give", (client, args, out) -> {
            String[] a = args.split(" ");
            class_1792 item = class_2378.field_11142.method_10223(new class_2960(a[0]));
            int count = a.length > 1 ? Integer.parseInt(a[1]) : 1;
            class_3222 sp = serverPlayer(client);
            sp.field_7514.method_7394(new class_1799(item, count));
            sp.method_7342(class_3468.field_15392.method_14956(item), count);
        });
        register("advance", (client, args, out) -> {
            String[] a = args.split(" ");
            class_161 adv = client.method_1576().method_3851().method_12896(new class_2960(a[0]));
            if (adv == null) throw new IllegalArgumentException("unknown advancement " + a[0]);
            class_3222 sp = serverPlayer(client);
            List<String> criteria = a.length > 1 ? List.of(a[1])
                    : Arrays.stream(adv.requirements).flatMap(Arrays::stream).toList();
            for (String criterion : criteria) sp.method_14236().method_12878(adv, criterion);
        });
        register("die", (client, args, out) -> {
            String[] a = args.split(" ");
            class_3222 sp = serverPlayer(client);
            class_1282 source = a.length > 1
                    ? new class_1285(a[0], new class_1297(class_1299.method_5898(a[1]).orElseThrow(), sp.field_6002) {})
                    : new class_1282(a[0]);
            sp.method_5643(source, Float.MAX_VALUE);
        });
        register("hud", (client, args, out) -> {
            client.field_1772.takeDrawn();
            client.field_1705.method_1753(new class_4587(), 0f);
            for (String s : client.field_1772.takeDrawn()) out.println("  " + s);
        });
        register("quit", (client, args, out) -> client.method_1592());
    }

    public static void register(String name, Command command) {
        COMMANDS.put(name, command);
    }

    public static Set<String> names() {
        return COMMANDS.keySet();
    }

    private static class_746 player(class_310 client) {
        if (client.field_1724 == null) throw new IllegalStateException("no world is open");
        return client.field_1724;
    }

    private static class_3222 serverPlayer(class_310 client) {
        return client.method_1576().method_3760().method_14602(player(client).method_5667());
    }

    /** "x y ..." on the GUI. */
    private static int[] point(String args) {
        String[] a = args.split(" ");
        return new int[] {Integer.parseInt(a[0]), Integer.parseInt(a[1])};
    }

    /** The mouse moved to the point "x y ...": the open screen draws a frame with it there, as before a game's click. */
    private static int[] mouseTo(class_310 client, String args) {
        int[] at = point(args);
        client.field_1755.method_25394(new class_4587(), at[0], at[1], 0f);
        client.field_1772.takeDrawn();
        return at;
    }

    /** A widget of the screen by index, or by the start of its message. */
    private static class_339 widget(class_437 screen, String which) {
        List<class_339> widgets = screen.widgets();
        if (which.matches("\\d+")) return widgets.get(Integer.parseInt(which));
        for (class_339 w : widgets) {
            if (w.field_22764 && w.method_25369() != null && w.method_25369().getString().startsWith(which)) return w;
        }
        throw new IllegalArgumentException("no widget " + which);
    }

    /**
     * The open screen as text, drawn with the mouse at (mouseX, mouseY): its title, its widgets by index, the text it
     * drew with where it lies, and the clipboard.
     */
    public static String describe(class_310 client, int mouseX, int mouseY) {
        class_437 screen = client.field_1755;
        if (screen == null) return "screen: none\n";
        StringBuilder sb = new StringBuilder("screen: ").append(screen.getClass().getName())
                .append(" \"").append(screen.method_25440().getString()).append("\"\n");
        client.field_1772.takeDrawn();
        screen.method_25394(new class_4587(), mouseX, mouseY, 0f);
        List<String> drawn = client.field_1772.takeDrawn();
        List<class_339> widgets = screen.widgets();
        for (int i = 0; i < widgets.size(); i++) {
            class_339 w = widgets.get(i);
            sb.append("  [").append(i).append("] ").append(w.method_25369() == null ? "" : w.method_25369().getString());
            if (!w.field_22763) sb.append(" (inactive)");
            if (!w.field_22764) sb.append(" (hidden)");
            sb.append('\n');
        }
        for (String s : drawn) sb.append("  ").append(s).append('\n');
        String clipboard = client.field_1774.method_1460();
        if (!clipboard.isEmpty()) sb.append("  clipboard: ").append(clipboard).append('\n');
        return sb.toString();
    }

    /** Runs one command line; blocks until it is done. Returns false once the client should stop. */
    public static boolean run(class_310 client, String line, PrintStream out) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return true;
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        String args = space < 0 ? "" : line.substring(space + 1).trim();
        if (name.equals("wait")) {
            long until = client.ticks() + (args.isEmpty() ? 1 : Long.parseLong(args));
            while (client.ticks() < until) sleep();
            return true;
        }
        Command command = COMMANDS.get(name);
        if (command == null) {
            out.println("unknown command: " + name + " (known: wait, " + String.join(", ", COMMANDS.keySet()) + ")");
            return true;
        }
        CompletableFuture<Void> done = new CompletableFuture<>();
        client.execute(() -> {
            try {
                command.run(client, args, out);
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        try {
            done.join();
        } catch (RuntimeException e) {
            out.println("error: " + e.getCause());
        }
        out.flush();
        return !name.equals("quit");
    }

    /** Reads commands from standard input on its own thread until quit or end of input. */
    public static void start(class_310 client) {
        Thread thread = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!run(client, line, System.out)) return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            client.method_1592();
        }, "Console");
        thread.setDaemon(true);
        thread.start();
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
