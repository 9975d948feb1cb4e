package net.minecraft;

/** Stand-in for Minecraft's NativeImageBackedTexture: a texture made from an image (nothing is drawn, so not kept). */
public class class_1043 {
    public class_1043(class_1011 image) {
    }
}
