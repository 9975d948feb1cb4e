package net.minecraft;

/** Stand-in for Minecraft's SoundEvents: the sound events the client plays. */
public final class class_3417 {
    public static final class_3414 field_14561 = new class_3414();
    public static final class_3414 field_14622 = new class_3414();
    public static final class_3414 field_14627 = new class_3414();
    public static final class_3414 field_14709 = new class_3414();
    public static final class_3414 field_15008 = new class_3414();
    public static final class_3414 field_15015 = new class_3414();
}
