package com.mojang.serialization;

/** Stand-in for DataFixerUpper's Codec: a type only (no serialisation here). */
public interface Codec<A> {
}
