package net.minecraft;

import java.util.function.Predicate;

/** Stand-in for Minecraft's TestableWorld. */
public interface class_3746 {
    boolean method_16358(class_2338 pos, Predicate<class_2680> state);

    class_2338 method_8598(class_2902.class_2903 type, class_2338 pos);
}
