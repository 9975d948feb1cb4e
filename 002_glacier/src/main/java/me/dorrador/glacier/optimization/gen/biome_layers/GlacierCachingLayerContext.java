/*
 * Declares two glacier$ methods for implementers: one void, one returning boolean.
 */
package me.dorrador.glacier.optimization.gen.biome_layers;

public interface GlacierCachingLayerContext {
    void glacier$skipInt();
    boolean glacier$nextBoolean();
}
