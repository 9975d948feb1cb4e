package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_4587;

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

    static {
        register("screen", (client, args, out) -> out.print(describe(client)));
        register("quit", (client, args, out) -> client.method_1592());
    }

    private Console() {}

    public static void register(String name, Command command) {
        COMMANDS.put(name, command);
    }

    /** The open screen as text: its title, its widgets by index, and the text it drew. */
    public static String describe(class_310 client) {
        class_437 screen = client.field_1755;
        if (screen == null) return "screen: none\n";
        StringBuilder sb = new StringBuilder("screen: ").append(screen.getClass().getName())
                .append(" \"").append(screen.method_25440().getString()).append("\"\n");
        client.field_1772.takeDrawn();
        screen.method_25394(new class_4587(), -1, -1, 0f);
        List<String> drawn = client.field_1772.takeDrawn();
        List<class_339> widgets = screen.widgets();
        for (int i = 0; i < widgets.size(); i++) {
            class_339 w = widgets.get(i);
            sb.append("  [").append(i).append("] ").append(w.method_25369() == null ? "" : w.method_25369().getString());
            if (!w.field_22763) sb.append(" (inactive)");
            if (!w.field_22764) sb.append(" (hidden)");
            sb.append('\n');
        }
        for (String s : drawn) sb.append("  | ").append(s).append('\n');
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
