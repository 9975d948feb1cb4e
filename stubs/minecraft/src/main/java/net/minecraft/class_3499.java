package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's Structure (template): the blocks and entities of a box saved from a world. */
public class class_3499 {
    private final List<class_3499.class_5162> field_15586 = new ArrayList<>();
    private final List<class_3499.class_3502> field_15589 = new ArrayList<>();

    /** saveFromWorld: the non-air blocks of the box (offsets from start), and its entities when asked. */
    public void method_15174(class_1937 world, class_2338 start, class_2338 size, boolean includeEntities, class_2248 ignored) {
        field_15586.clear();
        field_15589.clear();
        Map<class_2338, class_2680> blocks = new LinkedHashMap<>();
        for (class_2338 p : class_2338.method_10094(start.method_10263(), start.method_10264(), start.method_10260(),
                start.method_10263() + size.method_10263() - 1, start.method_10264() + size.method_10264() - 1,
                start.method_10260() + size.method_10260() - 1)) {
            class_2680 state = world.method_8320(p);
            // Unlike Minecraft, air is dropped here; Minecraft keeps it, leaving out only the
            // ignored block, and saves block entity data.
            if (!state.method_26215() && (ignored == null || !state.method_27852(ignored))) {
                blocks.put(new class_2338(p.method_10263() - start.method_10263(), p.method_10264() - start.method_10264(),
                        p.method_10260() - start.method_10260()), state);
            }
        }
        field_15586.add(new class_5162(blocks));
        if (includeEntities) {
            for (class_1297 e : world.entities) {
                class_243 pos = e.method_19538();
                // Players are not excluded here, unlike Minecraft, and only offsets are kept, not
                // entity data.
                if (pos.field_1352 >= start.method_10263() && pos.field_1352 < start.method_10263() + size.method_10263()
                        && pos.field_1351 >= start.method_10264() && pos.field_1351 < start.method_10264() + size.method_10264()
                        && pos.field_1350 >= start.method_10260() && pos.field_1350 < start.method_10260() + size.method_10260()) {
                    field_15589.add(new class_3502(new class_243(pos.field_1352 - start.method_10263(),
                            pos.field_1351 - start.method_10264(), pos.field_1350 - start.method_10260())));
                }
            }
        }
    }

    /** toTag */
    public class_2487 method_15175(class_2487 tag) {
        // Stored as plain lists here, not as NBT with a palette and size as in Minecraft.
        tag.put("blocks", new ArrayList<>(field_15586));
        tag.put("entities", new ArrayList<>(field_15589));
        return tag;
    }

    /** fromTag */
    @SuppressWarnings("unchecked")
    public void method_15183(class_2487 tag) {
        field_15586.clear();
        field_15589.clear();
        field_15586.addAll((List<class_5162>) tag.getOrDefault("blocks", List.of()));
        field_15589.addAll((List<class_3502>) tag.getOrDefault("entities", List.of()));
    }

    /** Stand-in for Minecraft's Structure.PalettedBlockInfoList: block states by offset. */
    public static final class class_5162 {
        final Map<class_2338, class_2680> blocks;

        class_5162(Map<class_2338, class_2680> blocks) {
            this.blocks = blocks;
        }
    }

    /** Stand-in for Minecraft's Structure.StructureEntityInfo: an entity's offset. */
    public static class class_3502 {
        final class_243 pos;

        class_3502(class_243 pos) {
            this.pos = pos;
        }
    }
}
