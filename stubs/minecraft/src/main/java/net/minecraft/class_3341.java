package net.minecraft;

/** Stand-in for Minecraft's BlockBox: an inclusive box of block positions. */
public class class_3341 {
    public int field_14381;
    public int field_14380;
    public int field_14379;
    public int field_14378;
    public int field_14377;
    public int field_14376;

    public class_3341(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.field_14381 = minX;
        this.field_14380 = minY;
        this.field_14379 = minZ;
        this.field_14378 = maxX;
        this.field_14377 = maxY;
        this.field_14376 = maxZ;
    }

    /** contains */
    public boolean method_14662(class_2382 pos) {
        return pos.method_10263() >= field_14381 && pos.method_10263() <= field_14378 && pos.method_10260() >= field_14379
                && pos.method_10260() <= field_14376 && pos.method_10264() >= field_14380 && pos.method_10264() <= field_14377;
    }
}
