package net.minecraft;

/** Stand-in for Minecraft's SeedMixer. */
public final class class_4540 {
    /** mixSeed: one step of the layers' linear congruential mix. */
    public static long method_22372(long seed, long salt) {
        seed *= seed * 6364136223846793005L + 1442695040888963407L;
        return seed + salt;
    }
}
