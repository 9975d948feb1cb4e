package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's Entity: a type, a world, a position in it and its air. */
public abstract class class_1297 {
    private static final double WIDTH = 0.6;
    private static final double HEIGHT = 1.8;
    public class_1937 field_6002;
    private final class_1299<?> type;
    private final UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private int air = 300;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.field_6002 = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public int method_5669() {
        return air;
    }

    /** setAir */
    public void method_5855(int air) {
        this.air = air;
    }

    public float method_5739(class_1297 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** isSubmergedIn: the fluid at eye height is in the tag. */
    public boolean method_5777(class_3494<class_3611> tag) {
        class_2338 eye = new class_2338((int) Math.floor(x), (int) Math.floor(y + HEIGHT * 0.85), (int) Math.floor(z));
        return field_6002.method_8316(eye).method_15767(tag);
    }

    /** playSound: nothing is heard in the stand-in. */
    public void method_5783(class_3414 sound, float volume, float pitch) {
    }

    /** getEntityName: the uuid string, as for any entity but a player. */
    public String method_5820() {
        return uuid.toString();
    }

    public class_238 method_5829() {
        return new class_238(x - WIDTH / 2, y, z - WIDTH / 2, x + WIDTH / 2, y + HEIGHT, z + WIDTH / 2);
    }

    /** getVehicle: nothing is ridden in the stand-in. */
    public class_1297 method_5854() {
        return null;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    /** getY */
    public double method_23318() {
        return y;
    }

    /** setPosition */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
