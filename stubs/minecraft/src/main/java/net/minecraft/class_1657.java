package net.minecraft;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's PlayerEntity: a profile, an inventory and an experience level. */
public abstract class class_1657 extends class_1309 {
    public final class_1661 field_7514;
    public int field_7520;
    final GameProfile profile;

    protected class_1657(class_1937 world, GameProfile profile, class_1661 inventory) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        this.field_7514 = inventory;
    }

    @Override
    public UUID method_5667() {
        return profile.getId();
    }

    @Override
    public String method_5820() {
        return profile.getName();
    }

    /** setGameMode */
    public void method_7336(class_1934 gameMode) {}

    /** sendMessage: shown in the client's chat on the client thread (action-bar messages are not shown). */
    public void method_7353(class_2561 message, boolean actionBar) {
        class_310 client = class_310.method_1551();
        if (!actionBar) client.execute(() -> client.field_1705.method_1743().method_1812(message));
    }
}
