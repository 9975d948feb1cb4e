package net.minecraft;

/** Stand-in for Minecraft's SliderWidget: a value in 0..1 set by clicking along the widget. */
public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    /**
     * Clicks only here; Minecraft's slider also follows drags and arrow keys.
     */
    @Override
    public void method_25348(double mouseX, double mouseY) {
        double old = field_22753;
        field_22753 = Math.max(0.0, Math.min(1.0, (mouseX - (field_22760 + 4)) / (field_22758 - 8)));
        if (old != field_22753) method_25344();
        method_25346();
    }
}
