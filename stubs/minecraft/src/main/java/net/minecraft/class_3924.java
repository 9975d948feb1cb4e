package net.minecraft;

/** Stand-in for Minecraft's CampfireBlockEntity: the four stacks cooking on a campfire. */
public class class_3924 extends class_2586 {
    private final class_2371<class_1799> itemsBeingCooked = class_2371.method_10213(4, class_1799.field_8037);

    public class_3924(class_2338 pos) {
        super(pos);
    }

    /** getItemsBeingCooked */
    public class_2371<class_1799> method_17505() {
        return itemsBeingCooked;
    }
}
