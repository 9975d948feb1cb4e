package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Minecraft's AdvancementProgress: the criteria a player has obtained for one advancement. */
public class class_167 {
    private final String[][] requirements;
    private final Set<String> obtained = new HashSet<>();

    class_167(String[][] requirements) {
        this.requirements = requirements;
    }

    /** isDone: every group has an obtained criterion (never with no requirements). */
    public boolean method_740() {
        if (requirements.length == 0) return false;
        for (String[] group : requirements) {
            boolean any = false;
            for (String name : group) any |= obtained.contains(name);
            if (!any) return false;
        }
        return true;
    }

    /** obtain: false if the criterion is unknown or already obtained. */
    public boolean method_743(String name) {
        for (String[] group : requirements) {
            for (String known : group) if (known.equals(name)) return obtained.add(name);
        }
        return false;
    }
}
