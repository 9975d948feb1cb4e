package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

/** Stand-in for Fabric Loader's mod metadata: what a mod's fabric.mod.json says. */
public interface ModMetadata {
    String getId();
    String getName();
    Version getVersion();
}
