/*
 * Shows a forfeit confirmation whose button label and two explanation lines follow NetManager's
 * state: an open forfeit vote, a team or multi-player room that would start one, or a plain 1v1
 * loss. Confirming sends one abandon request when online; offline it marks the local match
 * forfeited and abandons it. Either way every screen then closes, while Cancel goes back to the
 * parent.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.MatchManager;
import com.syvevel.client.config.ScreenTexts;
import com.syvevel.client.net.NetManager;

import net.minecraft.class_2585;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * 放弃比赛的确认框（从暂停菜单打开）。在线时交给服务端：1v1 直接判负，
 * 组队 / 多人发起或同意放弃投票；连不上服务端时只在本地标记放弃。
 */
public class AbandonMatchScreen extends BaseScreen {

    public AbandonMatchScreen(class_437 parent) {
        super(parent, new class_2585(ClientTexts.t("放弃比赛", "Forfeit")));
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int y = this.field_22790 / 2 + 10;
        // When a vote is already open the same button acts as consent, so only its label changes;
        // confirm() sends the same request either way.
        boolean agree = NetManager.get().abandonVoteOpen();
        this.method_25411(new class_4185(centerX - 100, y, 200, 20,
                new class_2585(agree ? ClientTexts.t("同意放弃", "Agree to forfeit") : ClientTexts.t("确认放弃", "Forfeit")),
                b -> confirm()));
        this.method_25411(new class_4185(centerX - 100, y + 24, 200, 20, ScreenTexts.CANCEL.text(),
                b -> this.openScreen(this.getParent())));
    }

    private void confirm() {
        NetManager net = NetManager.get();
        if (net.isOnline()) {
            net.matchAbandon();
        } else {
            MatchManager.markForfeited();
            MatchManager.abandon();
        }
        // Closes to the game rather than to the parent, so the pause menu does not come back after
        // forfeiting.
        this.openScreen(null);
    }

    /** 需要全队同意的对局：组队或三人以上。 */
    private static boolean isVote(NetManager net) {
        // Example: three solo players give size 3 > 2, so a vote; two solo players in a non-team
        // room fall through to the direct-loss text.
        return net.roomIsTeam() || net.players().size() > 2;
    }

    @Override
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
        NetManager net = NetManager.get();
        int cx = this.field_22789 / 2;
        int y = this.field_22790 / 2 - 30;
        String line1, line2;
        // An open vote is checked before the room kind, so a pending teammate vote is described
        // even in rooms that would otherwise start one.
        if (net.abandonVoteOpen()) {
            line1 = ClientTexts.t("队友发起了放弃投票", "A teammate proposed to forfeit");
            line2 = ClientTexts.t("全队同意后，你们将转为观战", "Once everyone agrees, your side becomes spectators");
        } else if (isVote(net)) {
            line1 = ClientTexts.t("将发起放弃投票，需全队同意", "This starts a forfeit vote; your whole side must agree");
            line2 = ClientTexts.t("通过后转为观战，对局结束后进入结算", "If it passes you spectate until the match ends");
        } else {
            line1 = ClientTexts.t("放弃后本局判负", "Forfeiting counts as a loss");
            line2 = net.lastMatchRanked() ? ClientTexts.t("排位分将按失败结算", "Your ranked score changes as for a loss")
                    : ClientTexts.t("放弃的自定义对局不计入战绩", "Abandoned custom matches are not recorded");
        }
        drawCenteredString(matrices, line1, cx, y, 0xFFFFFF);
        drawCenteredString(matrices, line2, cx, y + 12, 0xFFAAAAAA);
    }
}
