package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's TextureManager: binding does nothing and accepts any id; dynamic textures get new ids. */
public class class_1060 {
    private final Map<String, Integer> dynamicIds = new HashMap<>();

    public void method_22813(class_2960 id) {}

    /** registerDynamicTexture: the id dynamic/&lt;prefix&gt;_&lt;n&gt;, n counting from 1 per prefix. */
    public class_2960 method_4729(String prefix, class_1043 texture) {
        int n = dynamicIds.merge(prefix, 1, Integer::sum);
        return new class_2960("dynamic/" + prefix + "_" + n);
    }
}
