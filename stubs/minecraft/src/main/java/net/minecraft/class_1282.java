package net.minecraft;

/** Stand-in for Minecraft's DamageSource: a named cause of damage (vanilla names: cactus, lava, drown, inWall...). */
public class class_1282 {
    public final String field_5841;

    public class_1282(String name) {
        this.field_5841 = name;
    }

    /** getDeathMessage: the translatable death.attack.&lt;name&gt; with the victim's name. */
    public class_2561 method_5506(class_1309 entity) {
        return new class_2588("death.attack." + field_5841, new class_2585(entity.method_5820()));
    }
}
