package net.minecraft;

import java.util.Set;

/** Stand-in for Minecraft's Carver: only its check that a region holds no carvable fluid. */
public abstract class class_2939<C> {
    protected Set<class_3611> field_13298 = Set.of(class_3612.field_15910);

    /** isOnBoundary */
    private boolean method_12706(int minX, int maxX, int minZ, int maxZ, int x, int z) {
        return x == minX || x == maxX - 1 || z == minZ || z == maxZ - 1;
    }

    /** isRegionUncarvable: a carvable fluid one block outside the box's bottom or top, or on its sides. */
    protected boolean method_12711(class_2791 chunk, int mainChunkX, int mainChunkZ, int relMinX, int relMaxX,
            int minY, int maxY, int relMinZ, int relMaxZ) {
        class_2826[] sections = chunk.method_12006();
        for (int x = relMinX; x < relMaxX; x++) {
            for (int z = relMinZ; z < relMaxZ; z++) {
                for (int y = minY - 1; y <= maxY + 1; y++) {
                    class_2826 section = class_1937.method_8476(y) ? null : sections[y >> 4];
                    if (section != null && field_13298.contains(section.method_12255(x & 15, y & 15, z & 15).method_15772())) {
                        return true;
                    }
                    if (y != maxY + 1 && !method_12706(relMinX, relMaxX, relMinZ, relMaxZ, x, z)) y = maxY;
                }
            }
        }
        return false;
    }
}
