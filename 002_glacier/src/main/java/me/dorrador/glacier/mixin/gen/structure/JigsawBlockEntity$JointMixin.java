/*
 * Overwrites the static method_26401 to map a name to a class_3751.class_4991 constant: "rollable"
 * and "aligned" give their constants, and any other name, null included, gives Optional.empty().
 */
package me.dorrador.glacier.mixin.gen.structure;

import java.util.Optional;

import net.minecraft.class_3751;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(class_3751.class_4991.class)
public abstract class JigsawBlockEntity$JointMixin {

    @Overwrite
    public static Optional<class_3751.class_4991> method_26401(String name) {
        if ("rollable".equals(name)) {
            return Optional.of(class_3751.class_4991.field_23329);
        } else {
            return "aligned".equals(name) ? Optional.of(class_3751.class_4991.field_23330) : Optional.empty();
        }
    }
}
