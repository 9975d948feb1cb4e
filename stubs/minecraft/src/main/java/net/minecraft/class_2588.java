/*
 * Translates on each read; Minecraft's TranslatableText caches per language.
 */
package net.minecraft;

/** Stand-in for Minecraft's TranslatableText: translated through I18n each time it is read. */
public class class_2588 extends class_5250 {
    private final String key;
    private final Object[] args;

    public class_2588(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String method_11022() {
        return key;
    }

    @Override
    protected String method_10851() {
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
        return class_1074.method_4662(key, plain);
    }
}
