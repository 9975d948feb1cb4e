package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's PlayerAdvancementTracker: a server player's progress on each advancement. */
public class class_2985 {
    private final Map<class_161, class_167> progress = new HashMap<>();

    /** grantCriterion: true if the criterion was newly obtained. */
    public boolean method_12878(class_161 advancement, String criterionName) {
        class_167 progress = method_12882(advancement);
        boolean wasDone = progress.method_740();
        boolean granted = progress.method_743(criterionName);
        class_310 client = class_310.method_1551();
        if (!wasDone && progress.method_740() && advancement.method_686() != null && client != null) {
            // as the advancements packet does on the client: a toast for the advancement made
            client.execute(() -> client.method_1566().method_1999(new class_366()));
        }
        return granted;
    }

    /** getProgress */
    public class_167 method_12882(class_161 advancement) {
        return progress.computeIfAbsent(advancement, a -> new class_167(a.requirements));
    }
}
