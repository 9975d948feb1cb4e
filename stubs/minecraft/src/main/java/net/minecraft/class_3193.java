package net.minecraft;

/** Stand-in for Minecraft's ChunkHolder: the holder of one loaded chunk. */
public class class_3193 {
    /** Stand-in for Minecraft's ChunkHolder.Unloaded: the mark of a chunk that is not loaded. */
    public interface class_3724 {
    }
}
