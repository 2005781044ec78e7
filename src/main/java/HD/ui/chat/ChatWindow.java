/*
 * Shows the in-game chat strip on the map: a clipped frame holding a chat panel, flanked by top
 * and bottom function bars and a small arrow button that hides everything but itself. The add
 * methods build a ChatString, store it through ChatManage (public or system list), and then push
 * the same text into the panel. Each paint call lays out the pieces in order, anchoring the arrow
 * button to the bottom bar's fresh position. Pointer events fan out to both bars and the arrow
 * button, and the button's toggle state decides what paint draws and what collideWish reports.
 */
package HD.ui.chat;

import HD.InherentOrder;
import HD.data.ItemData;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.bottomfunctionbar.BottomFunctionBar;
import HD.ui.map.topfunctionbar.TopFunctionBar;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.ViewClipObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

/*
 * ChatWindow.java
 *
 * 游戏中的聊天窗口
 */

public class ChatWindow extends JObject_2 implements UIConnect {
    /**
     * Chooses between the full frame with the chat panel and a compact strip built from the bottom
     * image; it is read by paint and getWindowTop.
     */
    private boolean open = true;//true=打开，false=收起
    /**
     * Created in the field initializer so its width and height are ready when the constructor
     * passes them to initialization.
     */
    private ViewClipObject window = new ViewClipObject(getImage("rect5.png", 5), 384, 80);
    private Image bottom;

    private ChatPanel cp;//聊天的panel
    public BottomFunctionBar bottomFunctionBar;
    public TopFunctionBar topFunctionBar;
    private PullBackBtn backBtn;

    /**
     * The panel is sized for three text rows, each font height plus 4; if the frame reports height
     * 80 and the font height is 14, the panel is 18*3 = 54 tall with y offset (80-54)/2 = 13. The
     * panel is also registered with InherentOrder.chatReply, so it is reachable outside this
     * window.
     */
    public ChatWindow(int x, int y, int anchor) {
        initialization(x, y, window.getWidth(), window.getHeight(), anchor);
        bottom = ImageReader.getImage("chat_bottom.png", 49);
        cp = new ChatPanel(window.getLeft() + 16, (window.getHeight() - (Config.FONT_14.getHeight() + 4) * 3) / 2, window.getWidth() - 32, (Config.FONT_14.getHeight() + 4) * 3, 20, null);
        cp.setFont(Config.FONT_14);
        InherentOrder.chatReply.addMapPanel(cp);
        cp.setChatType(0);
        bottomFunctionBar = new BottomFunctionBar(getLeft(), getBottom() + 4, 20);
        topFunctionBar = new TopFunctionBar();
        backBtn = new PullBackBtn();
    }

    /**
     * Replaces both the frame and the bottom bar, so anything set on the old bar is not carried to
     * the new one.
     */
    public void rebuild(){
        window = new ViewClipObject(getImage("rect5.png", 5), 384, 80);
        bottomFunctionBar = new BottomFunctionBar(getLeft(), getBottom() + 4, 20);
    }

    @Override
    public boolean collideWish(int x, int y) {
        // While the button is pulled back, only the arrow button itself counts as a hit; otherwise
        // a hit on the button or on either bar counts. The chat frame area is never tested.
        boolean z = false;
        if(backBtn.pullback){
            if(backBtn.collideWish(x, y)){
                z = true;
            }else{
                z = false;
            }
        }else if(backBtn.collideWish(x, y)){
            z = true;
        }else if(bottomFunctionBar.collideWish(x, y) || topFunctionBar.collideWish(x, y)){
            z = true;
        }
        return z;
    }

    public void addTeamBtn() {
        bottomFunctionBar.addTeamBtn();
    }

    public void removeTeamBtn() {
        bottomFunctionBar.removeTeamBtn();
    }

    @Override
    public void paint(Graphics g) {
        // The bottom bar is placed first on every frame because the top bar (when closed) and the
        // arrow button both read its new edges further down.
        bottomFunctionBar.position(getLeft() + 14, getBottom() + 4, 20);
        if(!backBtn.pullback){
            // Open: the frame is drawn at this object's own position, and the chat panel is
            // centred horizontally 12 pixels below the frame's top.
            if (open) {
                window.position(x, y, anchor);
                window.paint(g);
                cp.position(window.getMiddleX(), window.getTop() + 12, 17);
                cp.paintsmall(g);
                topFunctionBar.position(getRight()-64, getTop()-2, 40);
            } else {
                // Closed: the panel gets a compact update with no Graphics, and the bottom image
                // is drawn with anchor 33 (BOTTOM|HCENTER in MIDP) on the frame's bottom centre.
                // The top bar then sits just above the bottom bar instead of above the frame.
                cp.paintsmallclose();
                g.drawImage(bottom, window.getMiddleX(), window.getBottom(), 33);
                topFunctionBar.position(getRight()-64, bottomFunctionBar.getTop()-4, 40);
            }
            bottomFunctionBar.paint(g);
        }
        // The arrow button is placed and drawn even when pulled back, so the player can always
        // bring the window back.
        backBtn.position(bottomFunctionBar.getLeft(), bottomFunctionBar.getMiddleY()-2, 10);
        backBtn.paint(g);
    }

    public int getWindowTop() {
        // When closed, the reported top is 32 pixels above the frame's bottom, matching the
        // compact strip rather than the full frame.
        return open ? window.getTop() : window.getBottom()-32;
    }

    public void addChat(ChatString cs) {
        ChatManage.addPublic(cs);
        // Passes an empty title string along with the message's own NPC and data, unlike the
        // normal and system paths, which pass null for both.
        cp.addChatsmall(cs.getType(), "", cs.getContext(), cs.getChatNpc(), cs.getChatdata());
    }

    public void addNpcChat(String title, String content) {
        // Type 128 is passed both to the ChatString and directly to the panel, and the panel text
        // is prefixed with the title and a colon.
        ChatString cs = new ChatString(128, title, content);
        ChatManage.addPublic(cs);
        cp.addChatsmall(128, "", title + ":" + cs.getContext(), cs.getChatNpc(), cs.getChatdata());
    }

    public void addNormalChat(ChatString cs) {
        ChatManage.addPublic(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemChat(ChatString cs) {
        // Messages with null or empty content are dropped before anything is stored or shown.
        if (cs.getContext() != null && cs.getContext().length() > 0) {
            ChatManage.addSystem(cs);
            cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
        }
    }

    public void addSystemChat(int type, String title, String content) {
        // Always builds a type 64 message from title and content and stores it in the system list.
        ChatString cs = new ChatString(64, title, content);
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemItemChat(String context, int num, int grade) {
        // The text embeds ¤ markers, each followed by a six-digit hex code; the name segment takes
        // its code from ItemData.getLevelColor(0, grade), and the count follows ×.
        ChatString cs = new ChatString(64, "", "获得¤7FFF00[¤" + ItemData.getLevelColor(0, grade) + context + "¤7FFF00]¤fafff0×" + num);
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemRunebrisChat(String klangName, String brisName, String brisExp) {
        // The '$' characters are written into the text as literal markers between the name part
        // and the expression part.
        ChatString cs = new ChatString(64, "", "领悟¤7FFF00'¤6666cc" + klangName + "之" + brisName + "¤7FFF00'。$¤00b050" + brisName + "：$¤7FFF00" + brisExp);
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addMegaphone(String title) {
        // Type 256 goes to the public list and is passed straight to the panel, not read back from
        // the ChatString.
        ChatString cs = new ChatString(256, "", title);
        ChatManage.addPublic(cs);
        cp.addChatsmall(256, null, cs.getContext(), null, cs.getChatdata());
    }

    public void addNotice(String title) {
        // Same path as addMegaphone but with type 1024.
        ChatString cs = new ChatString(1024, "", title);
        ChatManage.addPublic(cs);
        cp.addChatsmall(1024, null, cs.getContext(), null, cs.getChatdata());
    }
    
    /**
     * 给聊天窗口添加系统信息
     * @param exp
     */
    public void addSystemExpChat(int exp){
        // Wraps the amount in 『』 between ¤ markers; with exp 50 the middle segment is "50经验". The
        // money, prestige, title, gem, arena point, honour and duel point methods below repeat
        // this pattern and differ only in the hex code and the suffix.
        StringBuffer sb = new StringBuffer();
        sb.append("获得");
        sb.append('¤');
        sb.append("7FFF00");
        sb.append("『");
        sb.append('¤');
        sb.append("FAFFF0");
        sb.append(exp+"经验");
        sb.append('¤');
        sb.append("7FFF00");
        sb.append("』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }
    
    /**
     * 给聊天窗口添加系统信息
     * @param money
     */
    public void addSystemMoneyChat(int money){
        StringBuffer sb = new StringBuffer();
        sb.append("获得");
        sb.append('¤');
        sb.append("7FFF00");
        sb.append("『");
        sb.append('¤');
        sb.append("FFD700");
        sb.append(money+"金币");
        sb.append('¤');
        sb.append("7FFF00");
        sb.append("』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    /**
     * 给聊天窗口添加系统信息
     * @param prestige
     */
    public void addSystemPrestigeChat(int prestige){
        StringBuffer sb = new StringBuffer();
        sb.append("获得");
        sb.append('¤');
        sb.append("7FFF00");
        sb.append("『");
        sb.append('¤');
        sb.append("DDA0DD");
        sb.append(prestige+"声望");
        sb.append('¤');
        sb.append("7FFF00");
        sb.append("』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemTitle(String title){
        StringBuffer sb = new StringBuffer();
        sb.append("获得");
        sb.append('¤');
        sb.append("7FFF00");
        sb.append("『");
        sb.append('¤');
        sb.append("E3170D");
        // The title string is appended as it is, with no number and no suffix.
        sb.append(title);
        sb.append('¤');
        sb.append("7FFF00");
        sb.append("』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemGemChat(int gem){
        StringBuffer sb = new StringBuffer();
        sb.append("获得");
        sb.append('¤');
        sb.append("7FFF00");
        sb.append("『");
        sb.append('¤');
        sb.append("6666CC");
        sb.append(gem+"宝石");
        sb.append('¤');
        sb.append("7FFF00");
        sb.append("』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemCpvChat(int point){
        StringBuffer sb = new StringBuffer();
        sb.append("获得");
        sb.append('¤');
        sb.append("7FFF00");
        sb.append("『");
        sb.append('¤');
        sb.append("6666CC");
        sb.append(point+"点竞技点");
        sb.append('¤');
        sb.append("7FFF00");
        sb.append("』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemHonourChat(int honour){
        StringBuffer sb = new StringBuffer();
        sb.append("获得");
        sb.append('¤');
        sb.append("7FFF00");
        sb.append("『");
        sb.append('¤');
        sb.append("DDA0DD");
        sb.append(honour+"荣誉");
        sb.append('¤');
        sb.append("7FFF00");
        sb.append("』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    public void addSystemJiaoChat(int point){
        StringBuffer sb = new StringBuffer();
        sb.append("获得");
        sb.append('¤');
        sb.append("7FFF00");
        sb.append("『");
        sb.append('¤');
        sb.append("6666CC");
        sb.append(point+"角斗点");
        sb.append('¤');
        sb.append("7FFF00");
        sb.append("』");
        ChatString cs = new ChatString(64, "", sb.toString());
        ChatManage.addSystem(cs);
        cp.addChatsmall(cs.getType(), null, cs.getContext(), null, cs.getChatdata());
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Both bars get every press; the arrow button is marked pushed only when the press lands
        // on it.
        bottomFunctionBar.pointerPressed(x, y);
        topFunctionBar.pointerPressed(x, y);
        if(backBtn.collideWish(x, y)){
            backBtn.push(true);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        bottomFunctionBar.pointerReleased(x, y);
        topFunctionBar.pointerReleased(x, y);
        // The toggle fires only when the press started on the button and the release also lands on
        // it.
        if(backBtn.ispush()){
            if(backBtn.collideWish(x, y)){
                backBtn.action();
            }
        }
        // The pushed flag is always cleared, so a press that is dragged off the button does not
        // leave it stuck in the pushed state.
        backBtn.push(false);
    }

    /**
     * Only stores the flag; the layout change shows up on the next paint.
     */
    public void open(boolean open) {
        this.open = open;
    }
    
    public boolean isopen(){
        return open;
    }

    /**
     * Toggle button whose pullback flag hides the frame and both bars (see paint and collideWish)
     * and picks which arrow image is shown.
     */
    private class PullBackBtn extends JButton{
        public boolean pullback;
        private ImageObject left,  right;//先左，后右

        public PullBackBtn() {
            Image arrow = ImageReader.getImage("arrow.png", 53);
            // The buffer matches the arrow's size, and drawRegion with transform 2 (TRANS_MIRROR
            // in MIDP) and anchor 20 (TOP|LEFT) copies the arrow into it mirrored left to right.
            Image buff = GameManage.shadeImage(arrow.getWidth(), arrow.getHeight());
            Graphics gbuff = buff.getGraphics();
            // 水平镜像箭头
            gbuff.drawRegion(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(), 2, 0, 0, 20);

            left = new ImageObject(arrow);//玩家向下拉收聊天面版的按钮
            right = new ImageObject(buff);//玩家向上拉恢复聊天面版的按钮
            // The width is the arrow's width plus 4, which leaves room for the 2-pixel nudge
            // either way when the button is pressed.
            initialization(x, y, left.getWidth()+4, left.getHeight(), anchor);
        }

        @Override
        public void action() {
            // Flips between pulled back and shown; each completed tap inverts the current state.
            pullback = !pullback;
        }

        @Override
        public void paint(Graphics g) {
            // While pressed, the mirrored arrow shifts 2 pixels right and the plain arrow 2 pixels
            // left, giving feedback in the direction of each image.
            if(pullback){
                if(ispush()){
                    right.position(getMiddleX()+2, getMiddleY(), 3);
                }else{
                    right.position(getMiddleX(), getMiddleY(), 3);
                }
                right.paint(g);
            }else{
                if(ispush()){
                    left.position(getMiddleX()-2, getMiddleY(), 3);
                }else{
                    left.position(getMiddleX(), getMiddleY(), 3);
                }
                left.paint(g);
            }
        }
    }
}
