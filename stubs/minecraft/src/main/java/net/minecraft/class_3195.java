package net.minecraft;

/**
 * Stand-in for Minecraft's StructureFeature: where a structure may start in each region (spacing, separation and salt
 * with ChunkRandom region seeds, as vanilla places them) and whether it does start there.
 */
public class class_3195<C extends class_3037> {
    public static final class_3195<class_3111> field_24843 = new class_3195<>("Pillager_Outpost", false);
    public static final class_3195<class_3111> field_24847 = new class_3195<>("Desert_Pyramid", false);
    public static final class_3195<class_3111> field_24858 = new class_3195<>("Village", false);
    public static final class_3195<class_3111> field_24855 = new class_3195<>("Fortress", false) {
        @Override
        protected boolean method_14026(class_2794 generator, class_1966 biomeSource, long worldSeed, class_2919 random,
                int chunkX, int chunkZ, class_1959 biome, class_1923 pos, class_3111 config) {
            return random.nextInt(5) < 2;
        }
    };
    public static final class_3195<class_3111> field_24860 = new class_3195<>("Bastion_Remnant", false) {
        @Override
        protected boolean method_14026(class_2794 generator, class_1966 biomeSource, long worldSeed, class_2919 random,
                int chunkX, int chunkZ, class_1959 biome, class_1923 pos, class_3111 config) {
            return random.nextInt(5) >= 2;
        }
    };
    public static final class_3195<class_3111> field_24856 = new class_3195<>("EndCity", true) {
        @Override
        protected boolean method_14026(class_2794 generator, class_1966 biomeSource, long worldSeed, class_2919 random,
                int chunkX, int chunkZ, class_1959 biome, class_1923 pos, class_3111 config) {
            return generator.method_16397(chunkX * 16 + 8, chunkZ * 16 + 8, class_2902.class_2903.field_13194) >= 60;
        }
    };

    private final String name;
    private final boolean triangular;

    protected class_3195(String name, boolean triangular) {
        this.name = name;
        this.triangular = triangular;
    }

    /** getName: the name the structure is registered under. */
    public String method_14021() {
        return name;
    }

    /** getStartChunk: the chunk where this structure may start in the region holding (chunkX, chunkZ). */
    public class_1923 method_27218(class_5314 config, long worldSeed, class_2919 random, int chunkX, int chunkZ) {
        int spacing = config.method_28803();
        int range = spacing - config.method_28806();
        int regionX = Math.floorDiv(chunkX, spacing);
        int regionZ = Math.floorDiv(chunkZ, spacing);
        random.setRegionSeed(worldSeed, regionX, regionZ, config.method_28808());
        int dx = triangular ? (random.nextInt(range) + random.nextInt(range)) / 2 : random.nextInt(range);
        int dz = triangular ? (random.nextInt(range) + random.nextInt(range)) / 2 : random.nextInt(range);
        return new class_1923(regionX * spacing + dx, regionZ * spacing + dz);
    }

    /** shouldStartAt: called with the random method_27218 left, at the start chunk. */
    protected boolean method_14026(class_2794 generator, class_1966 biomeSource, long worldSeed, class_2919 random,
            int chunkX, int chunkZ, class_1959 biome, class_1923 pos, C config) {
        return true;
    }

    /** configure */
    public class_5312<C, class_3195<C>> method_28659(C config) {
        return new class_5312<>(this, config);
    }
}
