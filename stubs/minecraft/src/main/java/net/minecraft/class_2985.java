package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's PlayerAdvancementTracker: a server player's progress on each advancement. */
public class class_2985 {
    private final Map<class_161, class_167> progress = new HashMap<>();

    /** grantCriterion: true if the criterion was newly obtained. */
    public boolean method_12878(class_161 advancement, String criterionName) {
        return method_12882(advancement).method_743(criterionName);
    }

    /** getProgress */
    public class_167 method_12882(class_161 advancement) {
        return progress.computeIfAbsent(advancement, a -> new class_167(a.requirements));
    }
}
