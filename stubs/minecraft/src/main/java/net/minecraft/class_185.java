package net.minecraft;

/** Stand-in for Minecraft's AdvancementDisplay: icon, title, description and frame of an advancement. */
public class class_185 {
    private final class_1799 icon;
    private final class_2561 title;
    private final class_2561 description;

    public class_185(class_1799 icon, class_2561 title, class_2561 description, class_2960 background, class_189 frame,
            boolean showToast, boolean announceToChat, boolean hidden) {
        this.icon = icon;
        this.title = title;
        this.description = description;
    }

    /** getTitle */
    public class_2561 method_811() {
        return title;
    }

    /** getDescription */
    public class_2561 method_817() {
        return description;
    }

    /** getIcon */
    public class_1799 method_821() {
        return icon;
    }
}
