/*
 * Implements class_3193.class_3724 by holding a class_1923 built from chunk coordinates; it prints
 * as "Unloaded " followed by that position.
 */
package me.dorrador.glacier.optimization.chunk.create_future;

import net.minecraft.class_1923;
import net.minecraft.class_3193;

public class UnloadedChunkHolderAt implements class_3193.class_3724 {
    private final class_1923 pos;

    public UnloadedChunkHolderAt(int chunkX, int chunkZ) {
        this.pos = new class_1923(chunkX, chunkZ);
    }

    @Override
    public String toString() {
        return "Unloaded " + this.pos;
    }
}
