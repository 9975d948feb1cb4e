package net.minecraft;

/** Stand-in for Minecraft's AddRiversLayer: lays the river layer over the land layer. */
public enum class_3652 implements class_3659, class_3740 {
    field_16161;

    private static final int field_16160 = 7;
    private static final int field_16162 = 15;
    private static final int field_16163 = 14;
    private static final int field_16164 = 12;
    private static final int field_16165 = 11;

    @Override
    public int method_15861(class_3630 context, class_3625 sampler1, class_3625 sampler2, int x, int z) {
        int land = sampler1.method_15825(method_16342(x), method_16343(z));
        int river = sampler2.method_15825(method_16342(x), method_16343(z));
        if (class_3645.method_15845(land) || river != field_16160) return land;
        if (land == field_16164) return field_16165;
        return land == field_16163 || land == field_16162 ? field_16162 : river & 255;
    }
}
