package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's ThreadedAnvilChunkStorage: which chunks have a holder (are loaded). */
public class class_3898 {
    private final Map<class_1923, class_3193> holders = new HashMap<>();

    /** Gives the chunk at pos a holder. */
    public void load(class_1923 pos) {
        holders.put(pos, new class_3193());
    }

    /**
     * createChunkRegionFuture, done at once: the holders of the chunks within margin of center, or (vanilla's
     * Either.right) the Unloaded mark of the first chunk that has none.
     */
    public Object method_17220(class_1923 center, int margin) {
        ArrayList<class_3193> region = new ArrayList<>();
        for (int dz = -margin; dz <= margin; dz++) {
            for (int dx = -margin; dx <= margin; dx++) {
                class_1923 pos = new class_1923(center.field_9181 + dx, center.field_9180 + dz);
                class_3193 holder = holders.get(pos);
                if (holder == null) {
                    return new class_3193.class_3724() {
                        @Override
                        public String toString() {
                            return "Unloaded " + pos;
                        }
                    };
                }
                region.add(holder);
            }
        }
        return region;
    }
}
