package net.minecraft;

/** Stand-in for Minecraft's GameOptions: the key bindings and the language (property standin.language, default en_us). */
public class class_315 {
    public class_304[] field_1839 = new class_304[0];
    public String field_1883 = System.getProperty("standin.language", "en_us");
}
