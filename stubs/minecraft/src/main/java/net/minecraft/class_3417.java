package net.minecraft;

/** Stand-in for Minecraft's SoundEvents: the vanilla sound events the client plays. */
public final class class_3417 {
    public static final class_3414 field_14561 = of("ui.toast.in");
    public static final class_3414 field_14622 = of("block.note_block.pling");
    public static final class_3414 field_14627 = of("entity.experience_orb.pickup");
    public static final class_3414 field_14709 = of("entity.player.levelup");
    public static final class_3414 field_15008 = of("entity.villager.no");
    public static final class_3414 field_15015 = of("ui.button.click");

    private class_3417() {}

    private static class_3414 of(String id) {
        return new class_3414(new class_2960(id));
    }
}
