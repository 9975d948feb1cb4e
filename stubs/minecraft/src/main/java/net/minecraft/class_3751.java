package net.minecraft;

import java.util.Arrays;
import java.util.Optional;

/** Stand-in for Minecraft's JigsawBlockEntity: only its Joint. */
public class class_3751 {
    /** Stand-in for Minecraft's JigsawBlockEntity.Joint. */
    public enum class_4991 {
        field_23329("rollable"),
        field_23330("aligned");

        private final String name;

        class_4991(String name) {
            this.name = name;
        }

        /** byName */
        public static Optional<class_4991> method_26401(String name) {
            return Arrays.stream(values()).filter(j -> j.name.equals(name)).findFirst();
        }
    }
}
