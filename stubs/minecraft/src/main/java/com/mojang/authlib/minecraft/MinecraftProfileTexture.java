package com.mojang.authlib.minecraft;

/** Stand-in for Mojang authlib's MinecraftProfileTexture: a profile texture, by type. */
public class MinecraftProfileTexture {
    /** The texture types. */
    public enum Type {
        SKIN
    }
}
