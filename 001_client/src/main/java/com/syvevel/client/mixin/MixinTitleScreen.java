/*
 * Adds two hooks at the end of the title screen's init. One places an icon button that opens
 * ModCheckScreen or RankedHomeScreen. The other may replace the title screen with
 * BootConnectScreen at most once per client session. Each new screen gets the title screen as its
 * argument.
 */
package com.syvevel.client.mixin;

import com.syvevel.client.ModCompat;
import com.syvevel.client.config.SyveVelOptions;
import com.syvevel.client.gui.screen.BootConnectScreen;
import com.syvevel.client.gui.screen.ModCheckScreen;
import com.syvevel.client.gui.screen.RankedHomeScreen;
import com.syvevel.client.gui.widget.IconButton;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 在 TitleScreen 添加入口图标按钮，并在首次进入标题画面时接管到连接引导界面
 * {@link com.syvevel.client.gui.screen.BootConnectScreen}。
 */
@Mixin(class_442.class)
public class MixinTitleScreen {

    @Inject(method = "init", at = @At("TAIL"))
    private void syvevel$addEntry(CallbackInfo ci) {
        class_442 self = (class_442) (Object) this;
        ScreenAccessor acc = (ScreenAccessor) self;

        // 图标按钮，位于主按钮列右侧
        int x = acc.getWidth() / 2 + 100 + 6;
        // Example: at 854×480 the button sits at x = 427 + 106 = 533 and y = 120 + 48 = 168.
        int y = acc.getHeight() / 4 + 48;
        IconButton btn = new IconButton(x, y, 20, 20, new class_1799(class_1802.field_8547), b -> {
            // 需要模组检查时先进检查界面，否则直接进大厅。
            if (ModCompat.shouldShowCheckScreen()) {
                class_310.method_1551().method_1507(new ModCheckScreen(self));
            } else {
                class_310.method_1551().method_1507(new RankedHomeScreen(self));
            }
        });
        // The button is added to both the buttons list and the children list that the accessor
        // exposes, and each init run builds a new one.
        acc.getButtons().add(btn);
        acc.getChildren().add(btn);
    }

    // —— 本次客户端会话内是否已接管过启动引导 ——
    private static boolean bootTakenOver = false;

    /**
     * 首启自动引导：进入标题画面时若满足条件则打开连接引导界面。
     *
     * <p>标题画面在退出世界后也会重新初始化，因此用 {@link #bootTakenOver}
     * 在本次客户端会话内标记：接管一次即不再触发。</p>
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void syvevel$bootTakeover(CallbackInfo ci) {
        if (!shouldTakeOverBoot()) return;
        // The flag is set before the screen is switched, so a later init of this same screen
        // cannot start a second takeover.
        bootTakenOver = true;
        class_442 self = (class_442) (Object) this;
        class_310.method_1551().method_1507(new BootConnectScreen(self));
    }

    private static boolean shouldTakeOverBoot() {
        if (bootTakenOver) return false;
        if (!SyveVelOptions.get().autoOpenHub) return false;
        class_310 mc = class_310.method_1551();
        if (mc == null) return false;
        // The takeover goes ahead only when both the world and the player are null; if either one
        // is loaded, it returns false.
        if (mc.field_1687 == null && mc.field_1724 == null) {
            // 兼容校验未通过时不自动引导。
            if (!ModCompat.canEnterMatch()) return false;
            return true;
        }
        return false;
    }
}
