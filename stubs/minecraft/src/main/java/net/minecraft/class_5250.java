package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Minecraft's MutableText: own content, appended siblings and formatting. */
public abstract class class_5250 implements class_2561 {
    private final List<class_2561> siblings = new ArrayList<>();
    private final List<class_124> formatting = new ArrayList<>();

    /** asString: this text's own content, without siblings. */
    protected abstract String method_10851();

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(method_10851());
        for (class_2561 sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27692(class_124 format) {
        formatting.add(format);
        return this;
    }

    public class_5250 method_27695(class_124... formats) {
        Collections.addAll(formatting, formats);
        return this;
    }

    /**
     * Gives the plain string; Minecraft's texts give a debug form naming their content, siblings
     * and style instead.
     */
    @Override
    public String toString() {
        return getString();
    }
}
