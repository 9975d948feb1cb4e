package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's LivingEntity: health, active status effects and the item in use. */
public abstract class class_1309 extends class_1297 {
    float health = 20f;
    private final Map<class_1291, Integer> effects = new LinkedHashMap<>();
    /** activeItemStack: the stack being used (eaten, drunk, drawn), empty when none. */
    public class_1799 field_6277 = class_1799.field_8037;

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /** getActiveStatusEffects: each active effect and the ticks it has left. */
    public Map<class_1291, Integer> method_6088() {
        return effects;
    }

    /** hasStatusEffect */
    public boolean method_6059(class_1291 effect) {
        return method_6088().containsKey(effect);
    }

    /** getActiveItem */
    public class_1799 method_6030() {
        return field_6277;
    }

    /** isUsingItem */
    public boolean method_6115() {
        return !field_6277.method_7960();
    }

    /** damage: takes the amount off the health; dies when none is left. False if already dead. */
    public boolean method_5643(class_1282 source, float amount) {
        if (health <= 0) return false;
        health -= amount;
        if (health <= 0) method_6078(source);
        return true;
    }

    /** onDeath */
    public void method_6078(class_1282 source) {}

    /** tick */
    public void method_5773() {
        method_6007();
    }

    /** tickMovement */
    public void method_6007() {}
}
