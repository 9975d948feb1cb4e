package standin;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.transformer.Config;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_442;

/**
 * Stand-in host part: the launcher main. Run with -javaagent: this jar. Loads the mods, applies and reports their
 * mixins, calls their client entrypoints, opens the title screen and runs the client, driven by the console.
 */
public final class Launcher {
    public static void main(String[] args) throws Exception {
        if (MixinServiceStandin.transformerFactory == null) {
            System.err.println("[standin] start with -javaagent:<the stand-in jar>, or no mixin is applied");
            System.exit(2);
        }
        for (FabricLoader.Mod mod : FabricLoader.getInstance().mods()) {
            System.out.println("[standin] mod " + mod.id() + " (" + mod.name() + ")");
        }
        MixinEnvironment.getCurrentEnvironment().audit();
        for (Config config : Agent.CONFIGS) {
            // Mixin records an applied mixin on the mixin class's own ClassInfo, so count the config's listed classes
            Set<String> applied = new TreeSet<>();
            try (Reader in = new InputStreamReader(Launcher.class.getClassLoader().getResourceAsStream(config.getName()), StandardCharsets.UTF_8)) {
                JsonObject json = new JsonParser().parse(in).getAsJsonObject();
                String pkg = json.get("package").getAsString() + ".";
                for (String side : new String[] {"mixins", "client", "server"}) {
                    if (!json.has(side)) continue;
                    for (JsonElement e : json.getAsJsonArray(side)) {
                        for (IMixinInfo mixin : Mixins.getMixinsForClass(pkg + e.getAsString())) {
                            if (mixin.getConfig() == config.getConfig()) applied.add(mixin.getClassName());
                        }
                    }
                }
            }
            System.out.println("[standin] mixin config " + config.getName() + ": " + applied.size() + " mixins applied");
        }
        class_310 client = boot();
        System.out.println("[standin] client ready; commands: wait N, " + String.join(", ", Console.names()));
        Console.start(client);
        client.method_1514();
        // As the game does: the process ends with the client, whatever threads its mods left running.
        System.exit(0);
    }

    /** On the thread that becomes the client thread: the client, the mods' client entrypoints, the title screen. */
    public static class_310 boot() throws ReflectiveOperationException {
        class_310 client = new class_310();
        for (FabricLoader.Mod mod : FabricLoader.getInstance().mods()) {
            for (String entry : mod.entrypoints("client")) {
                ((ClientModInitializer) Class.forName(entry).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
        client.method_1507(new class_442());
        return client;
    }
}
