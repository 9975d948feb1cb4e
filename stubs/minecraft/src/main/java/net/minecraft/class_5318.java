package net.minecraft;

/** Stand-in for Minecraft's RegistryTracker: the dynamic registries of a world; the stand-in holds none. */
public abstract class class_5318 {
    /** create */
    public static class_5319 method_29117() {
        return new class_5319();
    }

    /** Stand-in for RegistryTracker.Modifiable. */
    public static final class class_5319 extends class_5318 {
    }
}
