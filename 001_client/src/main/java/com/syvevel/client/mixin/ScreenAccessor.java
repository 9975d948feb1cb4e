/*
 * Reads four class_437 fields through getters: the two size ints, plus the button and child lists.
 */
package com.syvevel.client.mixin;

import java.util.List;

import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Screen 的尺寸与按钮/子元素列表（往原版界面里加按钮用）。
 */
@Mixin(class_437.class)
public interface ScreenAccessor {

    @Accessor("field_22789")
    int getWidth();

    @Accessor("field_22790")
    int getHeight();

    /**
     * Returns the screen's field value itself, so a button added to this list goes into the
     * screen's own list.
     */
    @Accessor("field_22791")
    List<class_339> getButtons();

    @Accessor("field_22786")
    List<class_364> getChildren();
}
