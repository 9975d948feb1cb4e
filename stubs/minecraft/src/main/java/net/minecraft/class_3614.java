package net.minecraft;

/** Stand-in for Minecraft's Material: whether blocks of it stop movement and may be replaced. */
public final class class_3614 {
    static final class_3614 AIR = new class_3614(false, true);
    static final class_3614 WATER = new class_3614(false, true);
    static final class_3614 LAVA = new class_3614(false, true);
    static final class_3614 STONE = new class_3614(true, false);
    static final class_3614 SOIL = new class_3614(true, false);
    static final class_3614 AGGREGATE = new class_3614(true, false);
    static final class_3614 WOOD = new class_3614(true, false);
    static final class_3614 LEAVES = new class_3614(true, false);
    public static final class_3614 field_15956 = new class_3614(false, true);

    /**
     * Keeps only movement blocking and replaceability; Minecraft's Material also records liquid,
     * solid, burnable and map color.
     */
    private final boolean blocksMovement;
    private final boolean replaceable;

    private class_3614(boolean blocksMovement, boolean replaceable) {
        this.blocksMovement = blocksMovement;
        this.replaceable = replaceable;
    }

    boolean blocksMovement() {
        return blocksMovement;
    }

    /** isReplaceable */
    public boolean method_15800() {
        return replaceable;
    }
}
