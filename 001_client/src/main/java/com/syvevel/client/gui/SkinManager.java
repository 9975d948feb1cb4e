/*
 * Caches one face texture identifier per UUID and draws player faces from it. skin returns the
 * cached texture when there is one. Otherwise it calls request once per UUID, which asks both the
 * client skin provider and NetManager. It then tries to turn any avatar bytes NetManager already
 * holds into a texture, and falls back to the default from class_1068.method_4648. drawFace binds
 * the result and blits two 8×8 regions of a 64×64 texture.
 */
package com.syvevel.client.gui;

import com.syvevel.client.net.NetManager;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1068;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * 玩家头像：按 UUID 取皮肤（原版皮肤提供器或服务端下发的头像），缓存在内存里；
 * 加载完成前用默认皮肤。{@link #drawFace} 画 8×8 的脸和帽子层，缩放到指定大小。
 */
public final class SkinManager {
    private static final class_2960 STEVE = new class_2960("textures/entity/steve.png");
    /**
     * The skin provider's callback fills an entry only when it is empty. An avatar is decoded only
     * while no entry exists.
     */
    private static final Map<UUID, class_2960> LOADED = new ConcurrentHashMap<>();
    /**
     * UUIDs stay in this set for the process lifetime, so request runs at most once per UUID. If
     * no source ever answers, skin keeps returning the default.
     */
    private static final Set<UUID> REQUESTED = ConcurrentHashMap.newKeySet();

    private SkinManager() {}

    /** 解析带或不带连字符的 UUID；null、空串或格式不对返回 null（画默认脸）。 */
    public static UUID parseUuid(String raw) {
        if (raw == null) return null;
        String s = raw.trim().replace("-", "");
        // After trimming and removing hyphens, the text must be exactly 32 characters; for
        // example, a 36-character dashed UUID becomes 32.
        if (s.length() != 32) return null;
        try {
            // The two 16-digit halves are parsed as unsigned, so halves starting with 8 to f don't
            // overflow the signed long.
            return new UUID(Long.parseUnsignedLong(s.substring(0, 16), 16), Long.parseUnsignedLong(s.substring(16), 16));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 该玩家的皮肤贴图；首次调用时开始加载，加载完成前返回默认皮肤。 */
    public static class_2960 skin(UUID uuid) {
        if (uuid == null) return STEVE;
        class_2960 loaded = LOADED.get(uuid);
        if (loaded != null) return loaded;
        // REQUESTED.add returns true only the first time, so both sources are asked just once per
        // UUID.
        if (REQUESTED.add(uuid)) request(uuid);
        // The avatar is checked on every call until a texture is cached, since it may arrive some
        // time after the request.
        byte[] avatar = NetManager.get().avatar(uuid.toString());
        if (avatar != null) {
            try {
                // The server's avatar is a skin image; it becomes a texture of its own.
                loaded = class_310.method_1551().method_1531().method_4729("syvevel_avatar",
                        new class_1043(class_1011.method_4309(new ByteArrayInputStream(avatar))));
                // The identifier returned for the newly registered texture is cached, so the
                // avatar bytes are decoded only once.
                LOADED.put(uuid, loaded);
                return loaded;
            } catch (Exception e) {
                // Undecodable bytes cache the UUID's default texture, so a bad avatar is not
                // decoded again.
                LOADED.put(uuid, class_1068.method_4648(uuid));
            }
        }
        return class_1068.method_4648(uuid);
    }

    private static void request(UUID uuid) {
        class_310 client = class_310.method_1551();
        // Both sources are asked once; whichever answers first is kept.
        client.method_1582().method_4652(new GameProfile(uuid, null), (type, id, texture) -> {
            // Only SKIN textures are kept, and only when nothing is cached for this UUID yet.
            if (type == MinecraftProfileTexture.Type.SKIN) LOADED.putIfAbsent(uuid, id);
        }, true);
        NetManager.get().requestAvatar(uuid.toString());
    }

    public static void drawFace(class_4587 matrices, UUID uuid, int x, int y, int size) {
        drawFace(matrices, skin(uuid), x, y, size);
    }

    /** 画皮肤 (8,8) 处的 8×8 脸，再叠 (40,8) 处的帽子层，放大到 size。 */
    public static void drawFace(class_4587 matrices, class_2960 skin, int x, int y, int size) {
        // The colour is reset to opaque white so any tint left by earlier drawing does not carry
        // into the face.
        RenderSystem.color4f(1f, 1f, 1f, 1f);
        class_310.method_1551().method_1531().method_22813(skin);
        matrices.method_22903();
        matrices.method_22904(x, y, 0);
        // Scaling by size / 8 draws the 8×8 source region at size pixels; for example, size 16
        // doubles it.
        matrices.method_22905(size / 8f, size / 8f, 1f);
        class_332.method_25290(matrices, 0, 0, 8f, 8f, 8, 8, 64, 64);
        // Blend is enabled only for the hat layer, so its transparent pixels let the face show
        // through.
        RenderSystem.enableBlend();
        class_332.method_25290(matrices, 0, 0, 40f, 8f, 8, 8, 64, 64);
        RenderSystem.disableBlend();
        // Pops the matrix pushed above, which keeps the translate and scale local to this face.
        matrices.method_22909();
    }
}
