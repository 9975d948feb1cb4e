/*
 * Provides one shared class_1409 built with two null constructor arguments. Most overrides throw
 * UnsupportedOperationException, so a call that reaches them fails at once instead of running
 * inherited logic against the null state. Four differ: the two void methods taking a single
 * boolean do nothing, method_6336 returns null, and method_6357 defers to the superclass. Any
 * inherited method not overridden here still runs with the null constructor arguments.
 */
package me.dorrador.glacier.optimization.memory.navigation;

import java.util.Set;

import net.minecraft.class_11;
import net.minecraft.class_1297;
import net.minecraft.class_13;
import net.minecraft.class_1409;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_7;
import net.minecraft.class_8;

import org.jetbrains.annotations.Nullable;

/**
 * Suppresses the warning raised by passing null to the superclass constructor.
 */
@SuppressWarnings("DataFlowIssue")
public class DummyMobNavigation extends class_1409 {
    /**
     * Eagerly created at class initialisation; the private constructor makes it the only instance.
     */
    public static final DummyMobNavigation INSTANCE = new DummyMobNavigation();

    private DummyMobNavigation() {
        super(null, null);
    }

    /**
     * Accepts and discards the flag, so callers can invoke it without failing.
     */
    @Override
    public void method_6354(boolean canSwim) {

    }

    /**
     * Throwing here, as in most overrides, makes any unexpected use show up immediately.
     */
    @Override
    public boolean method_6350() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean method_6366() {
        throw new UnsupportedOperationException();
    }

    /**
     * Like the other boolean-taking void method, ignores its argument instead of throwing.
     */
    @Override
    public void method_6363(boolean canPathThroughDoors) {

    }

    @Override
    public class_2338 method_6355() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean method_6343() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void method_6356() {
        throw new UnsupportedOperationException();
    }

    @Override
    public class_11 method_6348(class_2338 target, int distance) {
        throw new UnsupportedOperationException();
    }

    @Nullable
    @Override
    protected class_11 method_18416(Set<class_2338> positions, int range, boolean bl, int distance) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean method_6337(double x, double y, double z, double speed) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean method_6335(class_1297 entity, double speed) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean method_6334(@Nullable class_11 path, double speed) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Nullable
    public class_11 method_6345() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void method_6360() {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void method_6339() {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void method_6346(class_243 currentPos) {
        throw new UnsupportedOperationException();
    }

    /**
     * The one override that delegates: it runs the inherited logic on an instance whose
     * constructor arguments were both null, so changes to it must account for that state.
     */
    @Override
    public boolean method_6357() {
        return super.method_6357();
    }

    @Override
    public boolean method_23966() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void method_6340() {
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean method_6351() {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void method_6359() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean method_6333(class_2338 pos) {
        throw new UnsupportedOperationException();
    }

    @Override
    public class_8 method_6342() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void method_18053(class_2338 pos) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns null rather than throwing, so anything calling it gets null back and must cope with
     * that.
     */
    @Override
    protected class_13 method_6336(int range) {
        return null;
    }

    @Override
    protected class_243 method_6347() {
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean method_6358() {
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean method_6341(class_243 origin, class_243 target, int sizeX, int sizeY, int sizeZ) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws like the rest; the exception from any throwing override here propagates straight to
     * its caller.
     */
    @Override
    protected boolean method_26338(class_7 pathType) {
        throw new UnsupportedOperationException();
    }
}
