package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

/** Stand-in for Minecraft's PlayerSkinProvider: no session service here, so no profile has skin textures to load. */
public class class_1071 {
    public void method_4652(GameProfile profile, class_1072 callback, boolean requireSecure) {}

    /** Stand-in for PlayerSkinProvider.SkinTextureAvailableCallback. */
    public interface class_1072 {
        void onSkinTextureAvailable(MinecraftProfileTexture.Type type, class_2960 id, MinecraftProfileTexture texture);
    }
}
