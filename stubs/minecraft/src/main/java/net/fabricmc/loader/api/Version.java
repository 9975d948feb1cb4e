package net.fabricmc.loader.api;

/** Stand-in for Fabric Loader's mod version. */
public interface Version {
    String getFriendlyString();
}
