/*
 * Runs each replaced method once on hand-built inputs and prints the result beside a read count or
 * class name that shows which path ran. The static reads counter is bumped by the parent lambdas
 * and zeroed before each measured call, so a printed count covers one call only. The World
 * subclass counts block writes and serves as the server world, while an anonymous class_1937 built
 * with a true flag serves as the client world. Several checks read private fields by reflection
 * through field, which reports the held object's class name rather than its value.
 */
import java.util.List;
import java.util.Random;

import net.minecraft.class_117;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1966;
import net.minecraft.class_2378;
import net.minecraft.class_2540;
import net.minecraft.class_2818;
import net.minecraft.class_3898;
import net.minecraft.class_4548;
import net.minecraft.class_52;
import net.minecraft.class_55;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2950;
import net.minecraft.class_2951;
import net.minecraft.class_3625;
import net.minecraft.class_3631;
import net.minecraft.class_3645;
import net.minecraft.class_3651;
import net.minecraft.class_3656;
import net.minecraft.class_3751;
import net.minecraft.class_5281;

/**
 * Glacier in the stand-in host: calls the methods Glacier's mixins replace, on inputs built here, and prints what they
 * give. Run with the stand-in jar as -javaagent so the mixins are applied.
 */
public class GlacierExample {
    /**
     * Bumped by the land and ocean lambdas on every parent read; main zeroes it just before each
     * call it measures.
     */
    static int reads;

    /** A plain overworld of the stand-in, counting the blocks set in it. */
    static class World extends class_1937 implements class_5281 {
        /**
         * Counts every call to method_8652, whether or not the write succeeds, since the increment
         * comes before super.
         */
        int set;

        World() {
            // The false flag makes this a server world; the client world below passes true, and
            // the mob redirects branch on that flag through field_9236.
            super(class_1937.field_25179, false, 1L);
        }

        @Override
        public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
            set++;
            return super.method_8652(pos, state, flags);
        }
    }

    /** A mob of the stand-in (a zombie's type). */
    static class Mob extends class_1308 {
        Mob(class_1937 world) {
            super(class_1299.field_6051, world);
        }
    }

    /**
     * Reads a private field of owner on of and returns only the simple name of its value's class,
     * so the output tells which implementation sits there; the field must be non-null or getClass
     * throws.
     */
    static String field(Class<?> owner, Object of, String name) throws ReflectiveOperationException {
        var f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of).getClass().getSimpleName();
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        // Always returns 1 and counts each read, so the printed count is how many parent reads the
        // layer made.
        class_3625 land = (x, z) -> {
            reads++;
            return 1;
        };
        // Gives 45 where x * 31 + z * 17 is a multiple of 5 and 0 elsewhere; in row z = 3 that
        // holds at x = 4 (124 + 51 = 175), x = 9 (279 + 51 = 330) and x = 14.
        class_3625 ocean = (x, z) -> {
            reads++;
            return (x * 31 + z * 17) % 5 == 0 ? 45 : 0;
        };
        // Fixed seeds keep every printed value the same from run to run.
        class_3631 context = new class_3631(2024L, 1000L);

        // method_15830 is called with the cell's own coordinates before each layer call, as the
        // tests' same helper does, so the draws belong to that cell.
        context.method_15830(0, 0);
        // Zeroed after the context setup so only the layer's own reads are counted.
        reads = 0;
        int island = class_3651.field_16158.method_15863(context, land, 0, 0);
        System.out.println("AddIslandLayer over land: " + island + ", parent read " + reads + " time(s) (vanilla reads 5)");

        StringBuilder row = new StringBuilder();
        for (int x = 0; x < 16; x++) {
            context.method_15830(x, 3);
            row.append(class_3651.field_16158.method_15863(context, ocean, x, 3)).append(' ');
        }
        System.out.println("AddIslandLayer over shallow ocean, row z=3: " + row.toString().trim());

        // (5, 7) has both coordinates odd, so each class_3656 value reaches its case that combines
        // four parent cells; the context is reset per value so all start from the same draws.
        for (class_3656 scale : class_3656.values()) {
            context.method_15830(5, 7);
            reads = 0;
            int value = scale.method_15863(context, ocean, 5, 7);
            System.out.println("ScaleLayer " + scale + " at (5, 7): " + value + ", parent read " + reads + " time(s) (vanilla reads 4)");
        }

        System.out.println("BiomeLayers.areSimilar: plateaus 38~39 " + class_3645.method_15844(38, 39) + ", plains~sunflower plains 1~129 "
                + class_3645.method_15844(1, 129) + ", plains~forest 1~4 " + class_3645.method_15844(1, 4));

        World world = new World();
        class_2338 start = new class_2338(8, 120, 8);
        // Seed 7 fixes the feature's random choices; world.set then counts every block write it
        // made, and method_8624 gives the surface height at (8, 8) afterwards.
        boolean rock = new class_2950(null).method_13151(world, null, null, new Random(7), start,
                new class_2951(class_2246.field_9989.method_9564(), 1));
        System.out.println("ForestRockFeature from " + start + ": placed=" + rock + ", " + world.set + " mossy cobblestone set, surface there y="
                + world.method_8624(net.minecraft.class_2902.class_2903.field_13194, 8, 8));

        // The first two names go through orElse(null), while the third prints the Optional as
        // returned.
        System.out.println("JigsawBlockEntity.Joint by name: aligned -> " + class_3751.class_4991.method_26401("aligned").orElse(null)
                + ", rollable -> " + class_3751.class_4991.method_26401("rollable").orElse(null)
                + ", other -> " + class_3751.class_4991.method_26401("other"));

        // Empty anonymous subclass built with true, used as the client world for mobs, biomes and
        // entity sections below.
        class_1937 client = new class_1937(class_1937.field_25179, true, 1L) {};
        // The same mob type in both worlds, so any difference in selector or navigation class
        // comes from the world flag alone.
        for (class_1937 w : new class_1937[] {world, client}) {
            Mob mob = new Mob(w);
            System.out.println("Mob in a " + (w.field_9236 ? "client" : "server") + " world: goal selector "
                    + field(class_1308.class, mob, "field_6201") + ", navigation " + mob.method_5942().getClass().getSimpleName());
        }

        class_1923 pos = new class_1923(4, 4);
        // The class_1966 is given a one-element biome list, raw id 1, which the memory test
        // expects to be stored as a single biome; writing it to a packet and reading it back shows
        // whether the received chunk is stored the same way.
        class_4548 biomes = class_2818.generated(client, pos, new class_1966(1L, List.of(class_2378.field_11153.method_10200(1)), null)).method_12036();
        class_2540 packet = new class_2540();
        biomes.method_22402(packet);
        class_4548 received = class_2818.received(client, pos, packet).method_12036();
        System.out.println("Uniform chunk biomes: " + biomes.getClass().getSimpleName() + " holding " + field(biomes.getClass(), biomes, "data")
                + "; after the packet round trip " + field(received.getClass(), received, "data") + " of raw id " + received.method_22401()[0]);

        // Built directly rather than through generated, only to show its entity sections.
        class_2818 chunk = new class_2818(client, pos, null);
        Mob mob = new Mob(client);
        // y = 70 falls in section 4 (70 >> 4 = 4), the index printed before and after the add.
        mob.method_5814(0, 70, 0);
        String before = chunk.method_12215()[4].getClass().getSimpleName();
        chunk.method_12002(mob);
        System.out.println("Entity section 4: " + before + " until a mob is added, then " + chunk.method_12215()[4].getClass().getSimpleName()
                + " of " + chunk.method_12215()[4].size());

        // Only chunk [0, 0] is loaded, so the margin-1 region around it meets an unloaded
        // neighbour and method_17220 returns the marker object instead of a list.
        class_3898 storage = new class_3898();
        storage.load(new class_1923(0, 0));
        Object region = storage.method_17220(new class_1923(0, 0), 1);
        System.out.println("Chunk region around [0, 0]: " + region.getClass().getSimpleName() + " \"" + region + "\"");

        // Zero pools and zero functions, so the constructor injection swaps both arrays; the check
        // below compares identity with the shared instance, not contents.
        class_52 table = new class_52(new class_55[0], new class_117[0]);
        var pools = class_52.class.getDeclaredField("pools");
        pools.setAccessible(true);
        System.out.println("Empty loot table: its pools array is the shared LootPoolArray.EMPTY: "
                + (pools.get(table) == me.dorrador.glacier.optimization.memory.empty_arrays.LootPoolArray.EMPTY));

        class_2338 seaFloor = new class_2338(40, 90, 40);
        // The bounding box spans x and z from 32 to 47, the blocks of chunk (2, 2), and contains
        // the piece at (40, 90, 40); Random(1) keeps the run repeatable.
        boolean chest = new net.minecraft.class_3789.class_3339(seaFloor).method_14931(world, null, null, new Random(1),
                new net.minecraft.class_3341(32, 0, 32, 47, 255, 47), new class_1923(2, 2), null);
        System.out.println("BuriedTreasure piece at x=40, z=40: chest placed=" + chest + " at y=" + (chest ? topChest(world) : -1)
                + " (the sides sealed over DirectionValues.DIRECTIONS)");
    }

    /**
     * Scans column (40, 40) upward from y = 0 and returns the first y holding
     * class_2246.field_10034, or -1 if none of the 256 levels has it.
     */
    static int topChest(World world) {
        for (int y = 0; y < 256; y++) {
            if (world.method_8320(new class_2338(40, y, 40)).method_26204() == class_2246.field_10034) return y;
        }
        return -1;
    }
}
