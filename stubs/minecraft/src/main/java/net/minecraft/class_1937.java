package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's World: the blocks changed over a plain terrain made from the seed (class_3754's heights:
 * stone, dirt, grass or sand, and the overworld's sea), and the entities spawned in it.
 */
public abstract class class_1937 implements class_1936 {
    private static final class_5321<class_2378<class_1937>> DIMENSIONS = class_5321.method_29180(new class_2960("dimension"));
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(DIMENSIONS, new class_2960("overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(DIMENSIONS, new class_2960("the_nether"));
    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(DIMENSIONS, new class_2960("the_end"));

    public final boolean field_9236;
    public final List<class_2586> field_9231 = new ArrayList<>();
    protected final List<class_1297> entities = new ArrayList<>();
    private final class_5321<class_1937> registryKey;
    private final long seed;
    private final class_2874 type;
    private final Map<class_2338, class_2680> changed = new HashMap<>();

    protected class_1937(class_5321<class_1937> registryKey, boolean isClient, long seed) {
        this.registryKey = registryKey;
        this.field_9236 = isClient;
        this.seed = seed;
        this.type = registryKey == field_25180 ? class_2874.THE_NETHER : registryKey == field_25181 ? class_2874.THE_END : class_2874.OVERWORLD;
    }

    /** isHeightInvalid */
    public static boolean method_8476(int y) {
        return y < 0 || y >= 256;
    }

    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    /** getServer: none for a plain world (ServerWorld has one). */
    public MinecraftServer method_8503() {
        return null;
    }

    /** disconnect: nothing to close for a plain world. */
    public void method_8525() {
    }

    /** getSeed */
    public long method_8412() {
        return seed;
    }

    /** spawnEntity */
    public boolean method_8649(class_1297 entity) {
        return entities.add(entity);
    }

    /** getEntities: the entities other than except whose box meets box and that pass predicate. */
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e != except && box.method_994(e.method_5829()) && predicate.test(e)) found.add(e);
        }
        return found;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        if (method_8476(pos.method_10264())) return class_2246.field_10124.method_9564();
        class_2680 state = changed.get(pos);
        return state != null ? state : terrain(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (method_8476(pos.method_10264())) return false;
        changed.put(pos.method_10062(), state);
        return true;
    }

    @Override
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        for (int y = 255; y >= 0; y--) {
            if (type.counts(method_8320(new class_2338(x, y, z)))) return y + 1;
        }
        return 0;
    }

    /** getFluidTickScheduler: fluids do not flow in the stand-in, so scheduled ticks are dropped. */
    @Override
    public class_1951<class_3611> method_8405() {
        return (pos, fluid, delay) -> {};
    }

    private class_2680 terrain(int x, int y, int z) {
        int h = class_3754.height(type, seed, x, z);
        class_2248 block = y < h - 3 || (y < h && type != class_2874.OVERWORLD) ? class_2246.field_10340
                : y < h - 1 ? class_2246.field_10566
                : y < h ? (h <= class_3754.SEA_LEVEL ? class_2246.field_10102 : class_2246.field_10219)
                : y < class_3754.SEA_LEVEL && type == class_2874.OVERWORLD ? class_2246.field_10382 : class_2246.field_10124;
        return block.method_9564();
    }
}
