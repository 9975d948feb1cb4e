package net.minecraft;

/** Stand-in for Minecraft's ApplyOceanTemperatureLayer: gives oceans their temperature, milder next to land. */
public enum class_3647 implements class_3659, class_3740 {
    field_16121;

    @Override
    public int method_15861(class_3630 context, class_3625 sampler1, class_3625 sampler2, int x, int z) {
        int land = sampler1.method_15825(method_16342(x), method_16343(z));
        if (!class_3645.method_15845(land)) return land;
        int temperature = sampler2.method_15825(method_16342(x), method_16343(z));
        if (temperature == class_3645.field_16115 || temperature == class_3645.field_16111) {
            for (int dx = -8; dx <= 8; dx += 4) {
                for (int dz = -8; dz <= 8; dz += 4) {
                    if (!class_3645.method_15845(sampler1.method_15825(method_16342(x + dx), method_16343(z + dz)))) {
                        return temperature == class_3645.field_16115 ? class_3645.field_16114 : class_3645.field_16112;
                    }
                }
            }
        }
        if (land != class_3645.field_16108) return temperature;
        if (temperature == class_3645.field_16114) return class_3645.field_16109;
        if (temperature == class_3645.field_16113) return class_3645.field_16108;
        if (temperature == class_3645.field_16112) return class_3645.field_16107;
        return temperature == class_3645.field_16111 ? class_3645.field_16116 : temperature;
    }
}
