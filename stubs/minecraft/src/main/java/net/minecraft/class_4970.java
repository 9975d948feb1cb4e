package net.minecraft;

/** Stand-in for Minecraft's AbstractBlock: a block's material and the state rules a block may override. */
public abstract class class_4970 {
    protected final class_3614 material;

    protected class_4970(class_3614 material) {
        this.material = material;
    }

    /** canPlaceAt */
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        return true;
    }

    /** getFluidState */
    protected class_3610 method_9545(class_2680 state) {
        return class_3612.field_15906.method_15785();
    }

    /** Stand-in for Minecraft's AbstractBlock.AbstractBlockState: a state of one block. */
    public abstract static class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) {
            this.block = block;
        }

        public boolean method_26215() {
            return block.material == class_3614.AIR;
        }

        public class_2248 method_26204() {
            return block;
        }

        public class_3614 method_26207() {
            return block.material;
        }

        public boolean method_26184(class_4538 world, class_2338 pos) {
            return block.method_9558((class_2680) this, world, pos);
        }

        public boolean method_26164(class_3494<class_2248> tag) {
            return tag.method_15141(block);
        }

        public boolean method_27852(class_2248 block) {
            return this.block == block;
        }

        /** getFluidState */
        public class_3610 method_26227() {
            return block.method_9545((class_2680) this);
        }

        /**
         * Gives only the block's string; Minecraft's state toString also appends the state's
         * property values in square brackets when it has any.
         */
        @Override
        public String toString() {
            return block.toString();
        }
    }
}
