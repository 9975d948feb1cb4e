package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Stand-in for Minecraft's ChatHud: keeps and logs the messages added; a message with an id replaces its earlier one. */
public class class_338 {
    private static final Logger LOGGER = LogManager.getLogger();

    private record Line(class_2561 text, int id) {}

    private final List<Line> lines = new ArrayList<>();

    public void method_1812(class_2561 message) {
        method_1804(message, 0);
    }

    public void method_1804(class_2561 message, int id) {
        if (id != 0) lines.removeIf(line -> line.id == id);
        lines.add(new Line(message, id));
        LOGGER.info("[CHAT] {}", message.getString());
    }

    /** The messages kept, oldest first, as plain strings. */
    public List<String> messages() {
        List<String> out = new ArrayList<>();
        for (Line line : lines) out.add(line.text.getString());
        return out;
    }
}
