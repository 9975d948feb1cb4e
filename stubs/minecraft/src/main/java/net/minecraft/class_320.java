package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

/**
 * Stand-in for Minecraft's Session: the player's name and uuid, from the properties standin.username (default
 * Player) and standin.uuid (default the offline uuid of the name).
 */
public class class_320 {
    private final GameProfile profile;

    public class_320() {
        this(System.getProperty("standin.username", "Player"), System.getProperty("standin.uuid"));
    }

    public class_320(String username, String uuid) {
        this.profile = new GameProfile(uuid == null ? UUID.nameUUIDFromBytes(("OfflinePlayer:" + username)
                .getBytes(StandardCharsets.UTF_8)) : UUID.fromString(uuid), username);
    }

    public String method_1676() {
        return profile.getName();
    }

    public GameProfile method_1677() {
        return profile;
    }
}
