package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's ServerAdvancementLoader: the vanilla advancements, read from the stand-in's plain data
 * list standin/advancements.txt, titled by the vanilla lang keys.
 */
public class class_2989 {
    private final Map<class_2960, class_161> advancements = new LinkedHashMap<>();

    public class_2989() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                class_2989.class.getResourceAsStream("/standin/advancements.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|");
                String[] criteria = f.length > 3 ? f[3].split(",") : new String[] {f[0].substring(f[0].lastIndexOf('/') + 1)};
                String[][] requirements = new String[criteria.length][];
                for (int i = 0; i < criteria.length; i++) requirements[i] = new String[] {criteria[i]};
                String key = "advancements." + f[0].replace('/', '.');
                class_189 frame = class_189.field_1254;
                for (class_189 value : class_189.values()) if (value.id.equals(f[1])) frame = value;
                class_185 display = new class_185(new class_1799(class_2378.field_11142.method_10223(new class_2960(f[2]))),
                        new class_2588(key + ".title"), new class_2588(key + ".description"), null, frame, true, true, false);
                class_2960 id = new class_2960(f[0]);
                // Each advancement gets no parent, null rewards, no criteria and a fixed display
                // (no background, toast and chat on, never hidden), where Minecraft's loader reads
                // all of these from data-pack JSON.
                advancements.put(id, new class_161(id, null, display, null, Collections.emptyMap(), requirements));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** getAdvancements */
    public Collection<class_161> method_12893() {
        return advancements.values();
    }

    /** get */
    public class_161 method_12896(class_2960 id) {
        return advancements.get(id);
    }
}
