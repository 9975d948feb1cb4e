package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's Util: the operating system, which records and prints the URLs it is asked to open. */
public final class class_156 {
    private static final class_158 OS = new class_158();

    public static class_158 method_668() {
        return OS;
    }

    /** Stand-in for Util.OperatingSystem: no browser here; the URL is printed and recorded. */
    public static class class_158 {
        private final List<String> opened = new ArrayList<>();

        public void method_670(String url) {
            System.out.println("[standin] open " + url);
            opened.add(url);
        }

        /** The URLs opened so far, in order. */
        public List<String> opened() {
            return opened;
        }
    }
}
