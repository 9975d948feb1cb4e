package net.minecraft;

/** Stand-in for Minecraft's ChunkGenerator: a biome source, a structures config and a height per column. */
public abstract class class_2794 {
    private final class_1966 biomeSource;
    private final class_5311 structures;

    protected class_2794(class_1966 biomeSource, class_5311 structures) {
        this.biomeSource = biomeSource;
        this.structures = structures;
    }

    public class_1966 method_12098() {
        return biomeSource;
    }

    public class_5311 method_12109() {
        return structures;
    }

    /** getHeight: the y above the column's top block of the given heightmap type. */
    public abstract int method_16397(int x, int z, class_2902.class_2903 type);
}
