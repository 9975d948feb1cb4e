package net.minecraft;

/** Stand-in for Minecraft's BiomeArray: a chunk's biomes, one per 4 x 4 x 4 blocks (4 x 64 x 4 cells). */
public class class_4548 implements class_4543.class_4544 {
    public static final int field_20649 = 1024;
    private final class_1959[] data;

    public class_4548(class_1959[] data) {
        this.data = data;
    }

    public class_4548(class_1923 pos, class_1966 source) {
        this(new class_1959[field_20649]);
        for (int i = 0; i < data.length; i++) {
            data[i] = source.method_16359((pos.field_9181 << 2) + (i & 3), i >> 4, (pos.field_9180 << 2) + (i >> 2 & 3));
        }
    }

    public class_4548(class_2540 buf) {
        this(new class_1959[field_20649]);
        for (int i = 0; i < data.length; i++) data[i] = class_2378.field_11153.method_10200(buf.readInt());
    }

    /** Biomes from saved raw ids, or from the source when there are none. */
    public class_4548(class_1923 pos, class_1966 source, int[] rawIds) {
        this(rawIds == null ? new class_4548(pos, source).data : new class_1959[field_20649]);
        for (int i = 0; rawIds != null && i < data.length; i++) data[i] = class_2378.field_11153.method_10200(rawIds[i]);
    }

    /** toIntArray */
    public int[] method_22401() {
        int[] ids = new int[data.length];
        for (int i = 0; i < ids.length; i++) ids[i] = class_2378.field_11153.method_10249(data[i]);
        return ids;
    }

    /** toPacket */
    public void method_22402(class_2540 buf) {
        for (class_1959 biome : data) buf.writeInt(class_2378.field_11153.method_10249(biome));
    }

    /** copy */
    public class_4548 method_22403() {
        return new class_4548(data.clone());
    }

    @Override
    public class_1959 method_16359(int x, int y, int z) {
        return data[Math.max(0, Math.min(y, 63)) << 4 | (z & 3) << 2 | x & 3];
    }
}
