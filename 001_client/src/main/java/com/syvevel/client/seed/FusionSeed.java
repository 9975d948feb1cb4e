/*
 * Immutable triple of overworld, nether and end seeds with a text form. parse accepts one number
 * or three colon-separated numbers. toString writes the one-number form whenever isSingle holds,
 * so a parsed "5:5:5" prints as "5". equals and hashCode compare all three fields.
 */
package com.syvevel.client.seed;

/**
 * 三合一融合种子：主世界、下界、末地各用一个种子。
 * 文本形式为 {@code 主世界:下界:末地}；三者相同时只写一个数字。
 */
public final class FusionSeed {

    private final long overworld;
    private final long nether;
    private final long end;

    public FusionSeed(long overworld, long nether, long end) {
        this.overworld = overworld;
        this.nether = nether;
        this.end = end;
    }

    /** 三个维度同一种子（未融合）。 */
    public static FusionSeed single(long seed) {
        return new FusionSeed(seed, seed, seed);
    }

    /** 解析一行：「ow:nether:end」或单个数字；空行、# 注释或无法解析时返回 null。 */
    public static FusionSeed parse(String line) {
        if (line == null) return null;
        String s = line.trim();
        if (s.isEmpty() || s.startsWith("#")) return null;
        // split drops trailing empty strings, so "1:2:" yields two parts and is rejected like any
        // count other than one or three; "1::3" keeps an empty middle part, which makes
        // Long.parseLong throw and the method return null.
        String[] parts = s.split(":");
        try {
            if (parts.length == 1) return single(Long.parseLong(parts[0].trim()));
            if (parts.length == 3) {
                return new FusionSeed(Long.parseLong(parts[0].trim()), Long.parseLong(parts[1].trim()),
                        Long.parseLong(parts[2].trim()));
            }
        } catch (NumberFormatException ignored) {}
        return null;
    }

    public long getOverworldSeed() { return overworld; }
    public long getNetherSeed() { return nether; }
    public long getEndSeed() { return end; }

    public boolean isSingle() { return nether == overworld && end == overworld; }

    @Override
    public String toString() {
        return isSingle() ? String.valueOf(overworld) : overworld + ":" + nether + ":" + end;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FusionSeed)) return false;
        FusionSeed f = (FusionSeed) o;
        return f.overworld == overworld && f.nether == nether && f.end == end;
    }

    @Override
    public int hashCode() {
        // Combines the three hashes as a base-31 polynomial in the same field order equals
        // compares, so equal seeds always hash alike.
        return Long.hashCode(overworld) * 31 * 31 + Long.hashCode(nether) * 31 + Long.hashCode(end);
    }
}
