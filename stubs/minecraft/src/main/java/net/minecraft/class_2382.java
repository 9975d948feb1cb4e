package net.minecraft;

/** Stand-in for Minecraft's Vec3i: three int coordinates. */
public class class_2382 {
    private int x;
    private int y;
    private int z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    protected void method_20787(int x) {
        this.x = x;
    }

    protected void method_10099(int y) {
        this.y = y;
    }

    protected void method_20788(int z) {
        this.z = z;
    }

    /** getSquaredDistance, this taken as a block centre. */
    public double method_10262(class_2382 other) {
        double dx = x + 0.5 - other.x;
        double dy = y + 0.5 - other.y;
        double dz = z + 0.5 - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** isWithinDistance: squared distance from this block's corner to pos below distance squared. */
    public boolean method_19769(class_2374 pos, double distance) {
        double dx = x - pos.method_10216();
        double dy = y - pos.method_10214();
        double dz = z - pos.method_10215();
        return dx * dx + dy * dy + dz * dz < distance * distance;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2382 v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        // Gives "[x, y, z]", unlike Minecraft's Vec3i, whose toString labels each coordinate, as
        // in x=1, y=2, z=3.
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
