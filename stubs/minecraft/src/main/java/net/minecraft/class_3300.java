package net.minecraft;

import java.io.FileNotFoundException;
import java.net.URL;

/** Stand-in for Minecraft's ResourceManager: resources are assets/&lt;namespace&gt;/&lt;path&gt; on the classpath. */
public class class_3300 {
    /**
     * Only the classpath is searched here, unlike Minecraft, which reads loaded resource packs.
     */
    private static URL find(class_2960 id) {
        return class_3300.class.getClassLoader().getResource("assets/" + id.method_12836() + "/" + id.method_12832());
    }

    /** getResource */
    public class_3298 method_14486(class_2960 id) throws FileNotFoundException {
        URL url = find(id);
        if (url == null) throw new FileNotFoundException(id.toString());
        return new class_3298(url);
    }

    /** containsResource */
    public boolean method_18234(class_2960 id) {
        return find(id) != null;
    }
}
