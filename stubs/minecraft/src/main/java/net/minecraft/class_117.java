package net.minecraft;

import java.util.function.BiFunction;

/** Stand-in for Minecraft's LootFunction: changes a rolled stack. */
public interface class_117 extends BiFunction<class_1799, class_47, class_1799> {
}
