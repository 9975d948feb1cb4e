package net.minecraft;

import java.util.function.Predicate;

/** Stand-in for Minecraft's Heightmap: only its types. */
public class class_2902 {
    /** Stand-in for Minecraft's Heightmap.Type: which block states count as the top of a column. */
    public enum class_2903 {
        field_13194(s -> !s.method_26215()),
        field_13195(s -> s.method_26207().blocksMovement()),
        field_13202(s -> !s.method_26215());

        private final Predicate<class_2680> counts;

        class_2903(Predicate<class_2680> counts) {
            this.counts = counts;
        }

        /** Whether a column's top may be this state. */
        public boolean counts(class_2680 state) {
            return counts.test(state);
        }
    }
}
