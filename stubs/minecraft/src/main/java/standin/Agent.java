package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in host part: the Java agent that applies every mod's mixins (the "mixins" entries of each fabric.mod.json)
 * with the real Mixin library to each net/minecraft/ class as it loads.
 */
public final class Agent {
    /** The mixin configs added (Mixin empties its own queue of them once it has read them). */
    static final List<Config> CONFIGS = new ArrayList<>();

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (FabricLoader.Mod mod : FabricLoader.getInstance().mods()) {
            for (String config : mod.mixins()) Mixins.addConfiguration(config);
        }
        CONFIGS.addAll(Mixins.getConfigs());
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        for (MixinEnvironment.Phase phase : new MixinEnvironment.Phase[] {MixinEnvironment.Phase.INIT, MixinEnvironment.Phase.DEFAULT}) {
            gotoPhase.invoke(null, phase);
            MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        }
        IMixinTransformer transformer = MixinServiceStandin.transformerFactory.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || !name.startsWith("net/minecraft/")) return null;
                String dotted = name.replace('/', '.');
                try {
                    return transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    // the JVM drops a transformer's exception silently and loads the class unchanged: say it
                    System.err.println("[standin] mixins failed on " + dotted);
                    t.printStackTrace();
                    throw t;
                }
            }
        });
    }
}
