package net.minecraft;

import java.util.function.Predicate;

/** Stand-in for Minecraft's WorldAccess. */
public interface class_1936 extends class_4538, class_3746, class_1945 {
    class_1951<class_3611> method_8405();

    @Override
    default boolean method_16358(class_2338 pos, Predicate<class_2680> state) {
        return state.test(method_8320(pos));
    }

    @Override
    default class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) {
        return new class_2338(pos.method_10263(), method_8624(type, pos.method_10263(), pos.method_10260()), pos.method_10260());
    }
}
