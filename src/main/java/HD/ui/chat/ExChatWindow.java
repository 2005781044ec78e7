/*
 * Shows the chat strip on the map screen: a window image holding a small ChatPanel, with a bottom
 * and a top function bar around it. The add methods that build their own message set a type code
 * (64 for system, 128 NPC, 256 megaphone, 1024 notice). Each add method records the message in
 * ChatManage's system or public list and passes it to the panel with addChatsmall. Message bodies
 * use ¤ plus six hex digits for colour and '$' for row breaks, the markup Context reads. The open
 * flag chooses between the full window and a closed bottom strip, and paint repositions every part
 * on each frame.
 */
package HD.ui.chat;

import HD.InherentOrder;
import HD.data.ItemData;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.bottomfunctionbar.BottomFunctionBar;
import HD.ui.map.topfunctionbar.TopFunctionBar;
import HD.ui.map.uiinterface.UIConnect;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ExChatWindow extends JObject_2 implements UIConnect {

    /**
     * Starts open; open(false) shows only the bottom image and the bars.
     */
    private boolean open = true;
    private ImageObject window = new ImageObject(ImageReader.getImage("chat_window.png", 49));
    private Image bottom = ImageReader.getImage("chat_bottom.png", 49);
    /**
     * The panel height fits four rows of FONT_20 with 4 px spacing each, centred vertically in the
     * window, and its width leaves 140 px of the window as margin. Field initializers run in
     * order, so window already exists when its size is read here. paint re-centres the panel every
     * frame.
     */
    private ChatPanel cp = new ChatPanel(window.getLeft() + 80, (window.getHeight() - (Config.FONT_20.getHeight() + 4) * 4) / 2, window.getWidth() - 140, (Config.FONT_20.getHeight() + 4) * 4, Graphics.LEFT | Graphics.TOP, null);
    public BottomFunctionBar bottomFunctionBar;
    public TopFunctionBar topFunctionBar;

    /**
     * Registers the panel with InherentOrder.chatReply and sets chat type 0. The bottom bar's
     * position here (56 px from the right) is replaced on the first paint by 64 px.
     */
    public ExChatWindow(int x, int y, int anchor) {
        cp.setFont(Config.FONT_20);
        this.initialization(x, y, window.getWidth(), window.getHeight(), anchor);
        InherentOrder.chatReply.addMapPanel(cp);
        cp.setChatType(0);
        bottomFunctionBar = new BottomFunctionBar(getRight() - 56, getBottom() - 12, Graphics.RIGHT | Graphics.VCENTER);
        topFunctionBar = new TopFunctionBar();
    }

    /**
     * Swaps in a fresh bar object; anything added to the old one with addTeamBtn stays with the
     * old object.
     */
    public void rebuild() {
        bottomFunctionBar = new BottomFunctionBar(getRight() - 56, getBottom() - 12, Graphics.RIGHT | Graphics.VCENTER);
    }

    @Override
    public boolean collideWish(int x, int y) {
        // Only the two bars count as hits; the window area itself does not.
        return bottomFunctionBar.collideWish(x, y) || topFunctionBar.collideWish(x, y);
    }

    public void addTeamBtn() {
        bottomFunctionBar.addTeamBtn();
    }

    public void removeTeamBtn() {
        bottomFunctionBar.removeTeamBtn();
    }

    @Override
    public void paint(Graphics g) {
        // The bars are placed from this object's bounds on every frame, so moving it needs no
        // other call.
        bottomFunctionBar.position(getRight() - 64, getBottom() - 12, Graphics.RIGHT | Graphics.VCENTER);
        if (open) {
            // When open, the window follows x, y and anchor, and the panel is centred 12 px below
            // the window top. The top bar then sits with its bottom 2 px above the window.
            window.position(x, y, anchor);
            window.paint(g);
            cp.position(window.getMiddleX(), window.getTop() + 12, Graphics.HCENTER | Graphics.TOP);
            cp.paintsmall(g);
            topFunctionBar.position(getRight() - 64, getTop() - 2, Graphics.RIGHT | Graphics.BOTTOM);
        } else {
            // When closed, the panel gets paintsmallclose with no drawing surface, and the bottom
            // image is drawn at the window's last painted position. The top bar then stacks 4 px
            // above the bottom bar.
            cp.paintsmallclose();
            g.drawImage(bottom, window.getMiddleX(), window.getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
            topFunctionBar.position(getRight() - 64, bottomFunctionBar.getTop() - 4, Graphics.RIGHT | Graphics.BOTTOM);
        }
        topFunctionBar.paint(g);
        bottomFunctionBar.paint(g);
    }

    public int getWindowTop() {
        // When closed, only the bottom 32 px of the window are taken as occupied.
        return open ? window.getTop() : window.getBottom() - 32;
    }

    public void addChat(ChatString cs) {
        // Passes an empty name and keeps the NPC data; addNormalChat passes null for both.
        ChatManage.addPublic(cs);
        cp.addChatsmall(cs.getType(), "", cs.getContext(), cs.getChatNpc(), cs.getChatdata());
    }

    public void addNpcChat(String name, String context) {

        // The panel shows the text with "name:" in front of it.
        ChatString cs = new ChatString(128, name, context);
        ChatManage.addPublic(cs);
        cp.addChatsmall(128, "", name + ":" + cs.getContext(), cs.getChatNpc(), cs.getChatdata());
    }

    public void addNormalChat(ChatString cs) {
        ChatManage.addPublic(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemChat(ChatString cs) {
        // Null or empty text is neither stored nor shown.
        if (cs.getContext() != null && cs.getContext().length() > 0) {
            ChatManage.addSystem(cs);
            cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
        }
    }

    public void addSystemChat(int type, String name, String context) {
        ChatString cs = new ChatString(64, name, context);
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemItemChat(String context, int num, int grade) {
        // The item name sits between white brackets and is coloured by the hex string
        // ItemData.getLevelColor gives for the grade; the count follows in its own colour.
        ChatString cs = new ChatString(64, "", "获得¤ffffff[¤" + ItemData.getLevelColor(0, grade) + context + "¤ffffff]¤fafff0×" + num);
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemRunebrisChat(String runename, String runebris, String explain) {
        // Two '$' breaks split this message into three rows: the rune line, the fragment name and
        // the white explanation.
        ChatString cs = new ChatString(64, "", "领悟¤ffffff'¤6666cc" + runename + "之" + runebris + "¤ffffff'。$¤00b050" + runebris + "：$¤ffffff" + explain);
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addMegaphone(String context) {
        ChatString cs = new ChatString(256, "", context);
        ChatManage.addPublic(cs);
        cp.addChatsmall(256, null, cs.getContext(), null, cs.getChatdata());
    }

    public void addNotice(String context) {
        // Notices, like megaphone messages, go into the public list with a fixed type code.
        ChatString cs = new ChatString(1024, "", context);
        ChatManage.addPublic(cs);
        cp.addChatsmall(1024, null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemExpChat(int exp) {
        StringBuffer sb = new StringBuffer();
        // The numeric methods below share this pattern: white brackets around the value and unit,
        // which have their own colour. Because the first operand is a String, '¤' is joined as a
        // character, not added as a number.
        sb.append("获得" + '¤' + "FFFFFF" + "『" + '¤' + "FAFFF0" + exp + "经验" + '¤' + "FFFFFF" + "』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemMoneyChat(int money) {
        StringBuffer sb = new StringBuffer();
        sb.append("获得" + '¤' + "FFFFFF" + "『" + '¤' + "FFD700" + money + "金币" + '¤' + "FFFFFF" + "』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemPrestigeChat(int prestige) {
        StringBuffer sb = new StringBuffer();
        sb.append("获得" + '¤' + "FFFFFF" + "『" + '¤' + "DDA0DD" + prestige + "声望" + '¤' + "FFFFFF" + "』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemTitle(String title) {
        StringBuffer sb = new StringBuffer();
        sb.append("获得" + '¤' + "FFFFFF" + "『" + '¤' + "E3170D" + title + '¤' + "FFFFFF" + "』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemGemChat(int gem) {
        StringBuffer sb = new StringBuffer();
        sb.append("获得" + '¤' + "FFFFFF" + "『" + '¤' + "6666CC" + gem + "宝石" + '¤' + "FFFFFF" + "』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemCpvChat(int point) {
        StringBuffer sb = new StringBuffer();
        sb.append("获得" + '¤' + "FFFFFF" + "『" + '¤' + "6666CC" + point + "点竞技点" + '¤' + "FFFFFF" + "』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemHonourChat(int honour) {
        StringBuffer sb = new StringBuffer();
        sb.append("获得" + '¤' + "FFFFFF" + "『" + '¤' + "DDA0DD" + honour + "荣誉" + '¤' + "FFFFFF" + "』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemJiaoChat(int point) {
        StringBuffer sb = new StringBuffer();
        sb.append("获得" + '¤' + "FFFFFF" + "『" + '¤' + "6666CC" + point + "角斗点" + '¤' + "FFFFFF" + "』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Both bars receive every press and release, bottom bar first.
        bottomFunctionBar.pointerPressed(x, y);
        topFunctionBar.pointerPressed(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        bottomFunctionBar.pointerReleased(x, y);
        topFunctionBar.pointerReleased(x, y);
    }

    public void open(boolean b) {
        open = b;
    }

    public boolean isopen() {
        return open;
    }
}
