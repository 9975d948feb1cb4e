/*
 * Reads this mod's version string from the Fabric loader metadata for SyveVelClient.MOD_ID, and
 * falls back to "unknown" when the container is absent or any step of the lookup throws.
 */
package com.syvevel.client;

import net.fabricmc.loader.api.FabricLoader;

/**
 * 本机模组版本（取自 fabric.mod.json）。
 */
public final class ClientVersion {

    private ClientVersion() {}

    /** 人类可读的版本号；取不到时为 "unknown"，从不抛错。 */
    public static String current() {
        try {
            return FabricLoader.getInstance().getModContainer(SyveVelClient.MOD_ID)
                    .map(c -> c.getMetadata().getVersion().getFriendlyString())
                    .orElse("unknown");
        } catch (Throwable t) {
            return "unknown";
        }
    }
}
