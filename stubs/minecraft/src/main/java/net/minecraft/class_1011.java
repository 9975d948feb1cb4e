package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** Stand-in for Minecraft's NativeImage: an image read from a stream; what is not an image is refused. */
public class class_1011 {
    private class_1011() {}

    public static class_1011 method_4309(InputStream in) throws IOException {
        if (ImageIO.read(in) == null) throw new IOException("not an image");
        return new class_1011();
    }
}
