package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's BlockPos. */
public class class_2338 extends class_2382 {
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** iterate: every position of the box, x fastest, then y, then z. */
    public static Iterable<class_2338> method_10094(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        // All positions are built up front as separate objects here, unlike vanilla, which hands
        // out one reused mutable position.
        List<class_2338> all = new ArrayList<>();
        for (int z = minZ; z <= maxZ; z++)
            for (int y = minY; y <= maxY; y++)
                for (int x = minX; x <= maxX; x++) all.add(new class_2338(x, y, z));
        return all;
    }

    public class_2338.class_2339 method_25503() {
        return new class_2339(method_10263(), method_10264(), method_10260());
    }

    /** toImmutable */
    public class_2338 method_10062() {
        return this;
    }

    /** Stand-in for Minecraft's BlockPos.Mutable. */
    public static class class_2339 extends class_2338 {
        public class_2339() {
            this(0, 0, 0);
        }

        public class_2339(int x, int y, int z) {
            super(x, y, z);
        }

        @Override
        public void method_10099(int y) {
            super.method_10099(y);
        }

        public class_2339 method_10103(int x, int y, int z) {
            method_20787(x);
            method_10099(y);
            method_20788(z);
            return this;
        }

        public class_2339 method_10100(int dx, int dy, int dz) {
            return method_10103(method_10263() + dx, method_10264() + dy, method_10260() + dz);
        }

        public class_2339 method_25504(class_2382 base, int dx, int dy, int dz) {
            return method_10103(base.method_10263() + dx, base.method_10264() + dy, base.method_10260() + dz);
        }

        public class_2339 method_25505(class_2382 base, class_2350 direction) {
            return method_25504(base, direction.method_10148(), direction.method_10164(), direction.method_10165());
        }

        @Override
        public class_2338 method_10062() {
            return new class_2338(method_10263(), method_10264(), method_10260());
        }
    }
}
