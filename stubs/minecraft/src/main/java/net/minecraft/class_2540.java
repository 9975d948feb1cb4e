package net.minecraft;

import java.util.Arrays;

/** Stand-in for Minecraft's PacketByteBuf: a growing byte buffer with separate write and read positions. */
public class class_2540 {
    private byte[] bytes = new byte[64];
    private int writer;
    private int reader;

    public class_2540 writeInt(int value) {
        if (writer + 4 > bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2 + 4);
        for (int i = 3; i >= 0; i--) bytes[writer++] = (byte) (value >>> i * 8);
        return this;
    }

    public int readInt() {
        if (reader + 4 > writer) throw new IndexOutOfBoundsException("readInt past the written bytes");
        int value = 0;
        for (int i = 0; i < 4; i++) value = value << 8 | bytes[reader++] & 0xFF;
        return value;
    }
}
