package net.minecraft;

/** Stand-in for Minecraft's EntityDamageSource: damage dealt by an entity (vanilla names: mob, player, trident...). */
public class class_1285 extends class_1282 {
    private final class_1297 source;

    public class_1285(String name, class_1297 source) {
        super(name);
        this.source = source;
    }

    /** getDeathMessage: death.attack.&lt;name&gt; with the victim's name and the attacker's kind. */
    @Override
    public class_2561 method_5506(class_1309 entity) {
        return new class_2588("death.attack." + field_5841, new class_2585(entity.method_5820()),
                new class_2588(source.method_5864().method_5882()));
    }
}
