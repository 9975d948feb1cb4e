package me.dorrador.glacier.mixin.memory.entity_sections;

import me.dorrador.glacier.optimization.memory.entity_sections.EmptyTypeFilterableList;

import net.minecraft.class_1297;
import net.minecraft.class_2818;
import net.minecraft.class_3509;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_2818.class)
public abstract class WorldChunkMixin {
    @Unique
    private static final EmptyTypeFilterableList<class_1297> EMPTY_SECTION = new EmptyTypeFilterableList<>(class_1297.class);

    // every section of every chunk starts as the one shared empty list
    @Redirect(method = "<init>", at = @At(value = "NEW", target = "net/minecraft/class_3509"))
    private class_3509<class_1297> glacier$emptySection(Class<class_1297> elementType) {
        return EMPTY_SECTION;
    }

    /**
     * The section an entity is added to gets a real list first, if it is still the shared empty one.
     */
    @Redirect(method = "method_12002", at = @At(value = "FIELD", target = "Lnet/minecraft/class_2818;field_12833:[Lnet/minecraft/class_3509;", args = "array=get"))
    private class_3509<class_1297> glacier$sectionToAdd(class_3509<class_1297>[] sections, int index) {
        if (sections[index] == EMPTY_SECTION) {
            sections[index] = new class_3509<>(class_1297.class);
        }
        return sections[index];
    }
}
