/*
 * Glass button that plays sound 4 and loads a new FusionCombinationTableScreen. Its label image is
 * fetched with second argument 7, unlike the icon's 20.
 */
package HD.screen.activity;

import HD.screen.priest.screen.FusionCombinationTableScreen;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 雇佣兵组合
 */
public class FusionCombinationTableBtn extends GlassRectButton {

    @Override
    protected Image getIcon() {
        return getImage("icon_gonglue.png", 20);
    }

    @Override
    protected Image getContext() {
        return getImage("word_fusion_table.png", 7);
    }

    @Override
    public void action() {
        OutMedia.playVoice((byte)4,1);
        GameManage.loadModule(new FusionCombinationTableScreen());
    }

}
