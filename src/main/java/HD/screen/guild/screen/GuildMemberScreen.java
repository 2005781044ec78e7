/*
 * Shows the guild roster as a scrollable list with column headers and an online count, and opens
 * the member action panel when a row is tapped. The constructor copies the members out of the
 * GuildData collection into a Vector and passes them to the plate, which builds one
 * MemberComponent row for each. On a tap, both the current player and the tapped row are looked up
 * in guildData by name. The action panel opens only when both lookups succeed and return different
 * objects, and it is wired to an Event object. Event writes kick and edit results back into
 * guildData and into the visible list, so the two stay in step.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.screen.component.InfoPlate;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.screen.guild.GuildMemberEventConnect;
import HD.screen.guild.MemberComponent;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import other.JSlipC;

import ui.OutMedia;

public class GuildMemberScreen extends engineModule.Module {

    private GuildData guildData;
    private Plate plate;

    public GuildMemberScreen(GuildData guildData) {
        this.guildData = guildData;
        plate = new Plate(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
        Vector members = new Vector();
        // Enumerates the guild's member collection into a new Vector, fixing the row order once.
        // Members added to guildData later are not shown.
        Enumeration e = guildData.getGuildMember().elements();
        while (e.hasMoreElements()) {
            members.addElement(e.nextElement());
        }
        plate.create(members);
    }

    @Override
    public void paint(Graphics g) {
        plate.paint(g);
    }

    @Override
    public void pointerPressed(int x, int y) {
        if (plate.collideWish(x, y)) {
            plate.pointerPressed(x, y);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        plate.pointerReleased(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        plate.pointerDragged(x, y);
    }

    private void exit() {
        GameManage.remove(this);
    }

    /**
     * Clears the plate when the module ends. The null check covers an end before construction
     * finished.
     */
    @Override
    public void end() {
        if (plate != null) {
            plate.clear();
        }
    }

    private class Plate extends InfoPlate {

        /**
         * Created in the field initializer, which runs after the InfoPlate constructor and before
         * the body below. It is therefore ready when passed to setContext.
         */
        private Center center = new Center(344);

        public Plate(int x, int y, int anchor) {
            super(x, y, 480, anchor);
            // Closing the roster removes this module and opens a new GuildScreen in its place.
            setOnCloseListener(new EventConnect() {

                public void action() {
                    GuildMemberScreen.this.exit();
                    GameManage.loadModule(new GuildScreen());
                }
            });
            setTitle(new Title());
            setBottomContext(new LeftBottom());
            setContext(center);
        }

        public void create(Vector data) {
            center.init(data);
        }

        private class Title extends JObject_2 {

            private CString word;

            public Title() {
                word = new CString(Config.FONT_28, " ● 公会成员列表");
                word.setInsideColor(0xffffff);
                initialization(x, y, 240, 32, anchor);
            }

            @Override
            public void paint(Graphics g) {
                word.position(getLeft(), getMiddleY(), 6);
                word.paint(g);
            }
        }

        private class Center extends JObject_2 {

            private MemberComponent selected;
            /**
             * SOURCE and SIDE pair up by index: each header image is centered at its SIDE x-offset
             * from the header's left edge, and both arrays have five entries.
             */
            private final String[] SOURCE = {"word_rank_2.png", "word_rank_7.png", "word_rank_3.png", "word_title_position.png", "word_rank_4.png"};
            private final int[] SIDE = {48, 160, 274, 388, 502};
            private LinearFrame titleBg;
            private ImageObject line;
            private ImageObject[] titleWord;
            private JList list;
            private JSlipC slip;

            public Center(int height) {
                initialization(x, y, 560, height, anchor);

                titleBg = new LinearFrame(getImage("rect9.png", 5), getWidth());
                line = new ImageObject(getImage("line9.png", 5));
                titleWord = new ImageObject[SOURCE.length];
                for (int i = 0; i < titleWord.length; i++) {
                    titleWord[i] = new ImageObject(getImage(SOURCE[i], 7));
                }
                // The list is 40 shorter than the center area, leaving room for the header. With
                // height 344 the list is 304 tall, and the scrollbar track is 304*6/7, which is
                // 260 after integer division.
                list = new JList(getWidth(), getHeight() - 40);
                list.setDelay(4);
                slip = new JSlipC(list.getHeight() * 6 / 7);
            }

            public void init(Vector data) {
                for (int i = 0; i < data.size(); i++) {
                    MemberComponent mc = new MemberComponent();
                    GuildMember m = (GuildMember) data.elementAt(i);
                    mc.create(m);
                    list.addOption(mc);
                }
            }

            /**
             * Removes the first row whose member name matches. Rows without data are skipped, and
             * a name not found changes nothing.
             */
            public void remove(String name) {
                for (int i = 0; i < list.size(); i++) {
                    MemberComponent mc = (MemberComponent) list.elementAt(i);
                    if (mc.getData() != null && mc.getData().getName().equals(name)) {
                        list.removeOption(mc);
                        break;
                    }
                }
            }

            /**
             * Rebuilds the matching row in place from the new member data, keeping its position in
             * the list.
             */
            public void editor(GuildMember m) {
                for (int i = 0; i < list.size(); i++) {
                    MemberComponent mc = (MemberComponent) list.elementAt(i);
                    if (mc.getData() != null && mc.getData().getName().equals(m.getName())) {
                        mc.create(m);
                        break;
                    }
                }
            }

            @Override
            public void paint(Graphics g) {
                titleBg.position(getMiddleX(), getTop(), 17);
                titleBg.paint(g);
                line.position(titleBg.getMiddleX(), titleBg.getBottom(), 33);
                line.paint(g);
                for (int i = 0; i < titleWord.length; i++) {
                    titleWord[i].position(titleBg.getLeft() + SIDE[i], titleBg.getMiddleY(), 3);
                    titleWord[i].paint(g);
                }
                list.position(getMiddleX(), titleBg.getBottom() + 8, 17);
                list.paint(g);
                // The scrollbar is drawn only when rows exist, because its position reads
                // firstElement().
                if (!list.isEmpty()) {
                    slip.position(list.getRight() + 8, list.getMiddleY(), 6);
                    slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
                    slip.paint(g);
                }
            }

            @Override
            public void pointerPressed(int x, int y) {
                // Presses outside the list are ignored. Inside it, the first row hit is marked and
                // remembered for the release.
                if (!list.collideWish(x, y)) {
                    return;
                }
                list.pointerPressed(x, y);
                for (int i = 0; i < list.size(); i++) {
                    MemberComponent mc = (MemberComponent) list.elementAt(i);
                    if (mc.collideWish(x, y)) {
                        mc.push(true);
                        selected = mc;
                        return;
                    }
                }
            }

            @Override
            public void pointerReleased(int x, int y) {
                list.pointerReleased(x, y);
                if (selected != null) {
                    if (selected.ispush() && selected.collideWish(x, y)) {
                        OutMedia.playVoice((byte) 4, 1);
                        // Both lookups go through guildData by name: own uses the player's role
                        // name. The panel opens only if both are found and are not the same
                        // object.
                        GuildMember own = guildData.getMemberInfo(MapManage.role.getName());
                        GuildMember member = null;
                        if (selected.getData() != null) {
                            member = guildData.getMemberInfo(selected.getData().getName());
                        }
                        if (own != null && member != null && own != member) {
                            GuildMemberFunctionListScreen screen = new GuildMemberFunctionListScreen(own, member);
                            screen.setEvent(new Event());
                            GameManage.loadModule(screen);
                        }
                    }
                    // The row's pushed state is cleared whether or not the panel opened.
                    selected.push(false);
                }
            }

            @Override
            public void pointerDragged(int x, int y) {
                list.pointerDragged(x, y);
                // Dragging starts the scrollbar timer. Once the drag passes overDraggedHeight, the
                // pressed row is released and forgotten, so a scroll does not act as a tap.
                if (list.isDragged()) {
                    slip.startTime();
                }
                if (list.overDraggedHeight(y)) {
                    if (selected != null) {
                        selected.push(false);
                        selected = null;
                    }
                }
            }
        }

        private class LeftBottom extends JObject_2 {

            private CString context;

            public LeftBottom() {
                // Counts members whose getOnline is true and shows the count over the collection
                // size. For example, 3 online out of 12 shows 3/12.
                int onlineAmount = 0;
                Enumeration e = guildData.getGuildMember().elements();
                while (e.hasMoreElements()) {
                    GuildMember member = (GuildMember) e.nextElement();
                    if (member.getOnline()) {
                        onlineAmount++;
                    }
                }
                context = new CString(Config.FONT_20, "公会成员：" + onlineAmount + "/" + guildData.getGuildMember().size());
                context.setInsideColor(0xffffff);
                initialization(x, y, context.getWidth(), context.getHeight(), anchor);
            }

            @Override
            public void paint(Graphics g) {
                context.position(getMiddleX(), getMiddleY(), 3);
                context.paint(g);
            }
        }
    }

    /**
     * Connector handed to the action panel. removeMember updates guildData first and then drops
     * the row from the list, while editorMember only refreshes the row.
     */
    private class Event implements GuildMemberEventConnect {

        public void editorMember(GuildMember member) {
            plate.center.editor(member);
        }

        public void removeMember(String name) {
            guildData.removeMember(name);
            plate.center.remove(name);
        }
    }
}
