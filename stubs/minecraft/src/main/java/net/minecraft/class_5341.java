package net.minecraft;

import java.util.function.Predicate;

/** Stand-in for Minecraft's LootCondition: whether a pool rolls in a context. */
public interface class_5341 extends Predicate<class_47> {
}
