/*
 * Overwrites the target's method_12711 with a scan over a box of the chunk that returns true as
 * soon as a block's method_15772 result is in the shadowed set field_13298; the shadowed
 * method_12706 decides which columns get a full vertical scan.
 */
package me.dorrador.glacier.mixin.gen.carver;

import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2791;
import net.minecraft.class_2826;
import net.minecraft.class_2939;
import net.minecraft.class_3611;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_2939.class)
public abstract class CarverMixin {

    @Shadow
    protected Set<class_3611> field_13298;

    @Shadow
    protected abstract boolean method_12706(int minX, int maxX, int minZ, int maxZ, int x, int z);

    @Overwrite
    public boolean method_12711(class_2791 chunk, int mainChunkX, int mainChunkZ, int relMinX, int relMaxX, int minY, int maxY, int relMinZ, int relMaxZ) {
        class_2826[] sections = chunk.method_12006();
        for (int x = relMinX; x < relMaxX; ++x) {
            for (int z = relMinZ; z < relMaxZ; ++z) {
                // The range runs from one below minY to one above maxY, so a one-block layer
                // beyond each end is also tested.
                for (int y = minY - 1; y <= maxY + 1; ++y) {
                    // y >> 4 picks the 16-high section and y & 15 the height inside it, e.g. y 37
                    // gives section 2, offset 5.
                    class_2826 section = class_1937.method_8476(y) ? null : sections[y >> 4];
                    // The chunk offset is a multiple of 16 and drops out under & 15, so x 18 reads
                    // column 2.
                    if (!class_2826.method_18090(section) && section.method_12264() && this.field_13298.contains(section.method_12255(x + (mainChunkX * 16) & 15, y & 15, z + (mainChunkZ * 16) & 15).method_15772())) {
                        return true;
                    }
                    // columns off the boundary only need the bottom and top layer checked
                    if (y != maxY + 1 && !this.method_12706(relMinX, relMaxX, relMinZ, relMaxZ, x, z)) {
                        // The loop's ++y then lands on maxY + 1, so only minY - 1 and maxY + 1 are
                        // read for that column.
                        y = maxY;
                    }
                }
            }
        }
        return false;
    }
}
