package net.minecraft;

/** Stand-in for Minecraft's WorldChunk: a chunk's sections, its biomes and its entities by section. */
public class class_2818 implements class_2791 {
    private final class_2826[] sections = new class_2826[16];
    private final class_3509<class_1297>[] field_12833;
    private final class_4548 biomes;

    @SuppressWarnings("unchecked")
    public class_2818(class_1937 world, class_1923 pos, class_4548 biomes) {
        this.biomes = biomes;
        this.field_12833 = new class_3509[16];
        for (int i = 0; i < field_12833.length; i++) field_12833[i] = new class_3509<>(class_1297.class);
    }

    /** A chunk generated: its biomes sampled from the source. */
    public static class_2818 generated(class_1937 world, class_1923 pos, class_1966 source) {
        return new class_2818(world, pos, new class_4548(pos, source));
    }

    /** A chunk read from disk: its saved biome ids, or the source's biomes when none were saved. */
    public static class_2818 loaded(class_1937 world, class_1923 pos, class_1966 source, int[] savedBiomes) {
        return new class_2818(world, pos, new class_4548(pos, source, savedBiomes));
    }

    /** A chunk received by the client: its biomes read from the packet. */
    public static class_2818 received(class_1937 world, class_1923 pos, class_2540 buf) {
        return new class_2818(world, pos, new class_4548(buf));
    }

    @Override
    public class_2826[] method_12006() {
        return sections;
    }

    /** getBiomeArray */
    public class_4548 method_12036() {
        return biomes;
    }

    /** addEntity: into the section of its height. */
    public void method_12002(class_1297 entity) {
        int k = Math.max(0, Math.min(15, (int) Math.floor(entity.method_23318() / 16.0)));
        this.field_12833[k].add(entity);
    }

    /** getEntitySectionArray */
    public class_3509<class_1297>[] method_12215() {
        return field_12833;
    }
}
