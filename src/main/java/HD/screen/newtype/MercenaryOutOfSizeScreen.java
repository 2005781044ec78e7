/*
 * Shows a panel listing mercenaries read from a byte stream, with a count against a limit that
 * turns red when the count exceeds it. The constructor hands the stream to Data, which reads the
 * limit, the count and each mercenary record, fills Plate through create and then sets finish.
 * Plate is an InfoPlate with a title, a scrollable TemporaryList of MercenaryComponent rows inside
 * Center, a count line at the bottom, and two buttons: one closes the screen, the other opens a
 * shop whose callback closes it. Touch events pass down Plate, Center and TemporaryList only while
 * no Later is pending, and each paint also runs logic, which drops the Later once parsing has
 * finished.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Job;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.figure.playerstatus.JobTitle;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.Bust;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

/**
 * <p>Title: MercenaryOutOfSizeScreen.java</p>
 * <p>Description: 当佣兵数量超过限制时，该界面弹出,玩家可以判断是否要接受该佣兵</p>
 */

public class MercenaryOutOfSizeScreen extends engineModule.Module {
    //事件关联
    private Later later;
    //佣兵容器
    private Plate plate = new Plate();
    //技能库
    private SKILL skillLibrary = new SKILL();
    //传输数据
    private Data data;

    /**
     * Parsing and building the plate both happen inside Data's constructor. If the stream is
     * malformed, the exception is printed, finish stays false and the plate may get no content.
     */
    public MercenaryOutOfSizeScreen(ByteArrayInputStream bais){
        //整理数据
        data = new Data(bais);
    }

    /**
     * Called back from Data.readData before the data field has been assigned, so it must use its
     * argument rather than the field.
     */
    private void create(Data data){
        plate.init(data);
    }

    /**
     * Re-centres the plate on every frame; anchor 3 is the HCENTER|VCENTER bit pair. logic runs
     * after drawing, so a Later is still painted on the frame in which it is cleared.
     */
    public void paint(Graphics g){
        //绘制
        plate.position(GameCanvas.width >> 1,GameCanvas.height >> 1,3);
        plate.paint(g);
        //绘制事件
        if(later != null)later.paint(g);
        //逻辑
        logic();
    }

    private void logic(){
        //状态
        if(later != null){
            // The Later is released only once Data has finished parsing. While it is set, all
            // touch input below is ignored.
            if(data != null && data.finish){
                later = null;
            }
        }
    }

    public void pointerPressed(int x,int y){
        if(later == null){
            // Presses outside the plate are dropped, but release and drag always reach the plate,
            // so a gesture that leaves its bounds still ends there.
            if(plate.collideWish(x, y)) {
                plate.pointerPressed(x, y);
            }
        }
    }

    public void pointerReleased(int x,int y){
        if(later == null){
            plate.pointerReleased(x, y);
        }
    }

    public void pointerDragged(int x,int y){
        if(later == null){
            plate.pointerDragged(x, y);
        }
    }

    public void end(){
        if(plate != null){
            plate.clear();
        }
    }

    /*
     * 数据
     */
    private class Data{
        /**
         * amount and limit each come from one signed byte, so they range from -128 to 127. A
         * negative amount makes the read loop run zero times.
         */
        public int amount;
        /**
         * Set only after every record is read and the plate is built; it stays false if any read
         * throws.
         */
        public boolean finish;
        public int limit;
        /**
         * Holds MercenaryShell entries in stream order, each marked as not new.
         */
        public Vector mVector = new Vector();

        public Data(ByteArrayInputStream bais){
            readData(bais);
        }

        public void readData(ByteArrayInputStream bais){
            try{
                GameDataInputStream gdis = new GameDataInputStream(bais);
                // Stream layout is the limit byte, the amount byte, then amount mercenary records
                // back to back. A short stream throws and aborts everything after the failing
                // read.
                limit = gdis.readByte();
                amount = gdis.readByte();
                for(int i = 0;i < amount;i++){
                    mVector.addElement(new MercenaryShell(createMercenary(gdis),false));
                }
                gdis.close();
                //创建
                create(this);
                // finish is set last, so logic never drops the Later before the plate has content.
                finish = true;
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Reads one record in a fixed order: boss flag (byte 1 means boss), code int, name, level
         * byte, type byte, constellation string, job name mapped by JobData, exp and next exp
         * ints, action data, sixteen short stats, skills, then six short growth rates. The sender
         * must keep exactly this order, or every later field shifts.
         */
        private Mercenary createMercenary(GameDataInputStream gdis)throws IOException{
            Mercenary m = new Mercenary();
            m.boss(gdis.readByte() == 1);
            m.setCode(gdis.readInt());
            m.setName(gdis.readUTF());
            m.setLevel(gdis.readByte());
            m.setType(gdis.readByte());
            m.setConstellation(gdis.readUTF());
            m.setJob(JobData.getJobType(gdis.readUTF()));
            m.setExp(gdis.readInt());
            m.setNextexp(gdis.readInt());
            //动作数据
            int[] actionData = new int[gdis.readByte()];
            // The count comes from a signed byte. A negative count throws
            // NegativeArraySizeException, which readData catches.
            for(int i = 0;i < actionData.length;i++){
                actionData[i] = gdis.readInt();
            }
            m.setActionData(actionData);
            //能力
            m.setHp(gdis.readShort());
            m.setMaxhp(gdis.readShort());
            m.setMp(gdis.readShort());
            m.setMaxmp(gdis.readShort());
            m.setStr(gdis.readShort());
            m.setCon(gdis.readShort());
            m.setSpi(gdis.readShort());
            m.setWis(gdis.readShort());
            m.setAgi(gdis.readShort());
            m.setLuk(gdis.readShort());
            m.setAtk(gdis.readShort());
            m.setDef(gdis.readShort());
            m.setMag(gdis.readShort());
            m.setInv(gdis.readShort());
            m.setHit(gdis.readShort());
            m.setAvo(gdis.readShort());
            // Each skill entry is a short id looked up in the skill library, then a name string
            // and a level byte. Every entry must be read in full to keep the stream aligned for
            // the growth rates that follow.
            int length = gdis.readByte();
            for(int j = 0;j < length;j++){
                Skill s = skillLibrary.getSkill(gdis.readShort());
                s.setName(gdis.readUTF());
                s.setLevel(gdis.readByte());
            }
            //成长率
            m.setGrowthStr(gdis.readShort());
            m.setGrowthCon(gdis.readShort());
            m.setGrowthSpi(gdis.readShort());
            m.setGrowthWis(gdis.readShort());
            m.setGrowthAgi(gdis.readShort());
            m.setGrowthLuk(gdis.readShort());
            return m;
        }
    }

    /*
     * 佣兵包装类
     */
    private class MercenaryShell{
        private Mercenary m;
        /**
         * Kept per shell; every shell built in Data passes false.
         */
        private boolean isNew;

        public MercenaryShell(Mercenary m,boolean isNew){
            this.m = m;
            this.isNew = isNew;
        }

        public boolean isNew(){
            return isNew;
        }

        public Mercenary getData(){
            return m;
        }
    }

    /*
     * 信息板
     */
    private class Plate extends InfoPlate{

        /**
         * Fixed width of 480. The title and both buttons are set once here, while the content
         * waits for init.
         */
        public Plate(){
            super(480);
            //标题
            setTitle(new ImageObject(getImage("title_fullmercenary.png",7)));
            //放弃
            addFunctionBtn(new GiveupBtn());
            //扩容
            addFunctionBtn(new ExpandBtn());
        }

        /**
         * The content area is the plate width minus 48 and 344 high. Over the limit, the count is
         * wrapped in ¤-prefixed hex colours: amount 12 and limit 10 give 12 in ff0000, then /10 in
         * ffffff. Otherwise the text is plain, such as 8/10.
         */
        public void init(Data data){
            //设置内容
            setContext(new Center(data,getWidth() - 48,344));
            //数量说明
            StringBuffer sb = new StringBuffer();
            sb.append("佣兵数量：");
            if(data.amount > data.limit){
                sb.append('¤');
                sb.append("ff0000");
                sb.append(data.amount);
                sb.append('¤');
                sb.append("ffffff");
                sb.append("/");
                sb.append(data.limit);
            }else{
                sb.append(data.amount + "/" + data.limit);
            }
            CString c = new CString(Config.FONT_20,sb.toString());
            c.setInsideColor(0xffffff);
            setBottomContext(c);
        }

        /*
         * 放弃
         */
        private class GiveupBtn extends GlassButton{

            public Image getWordImage(){
                return getImage("word_giveup.png",7);
            }

            /**
             * Plays sound 3, then the screen removes itself. Any exception is only printed.
             */
            public void action(){
                try {
                    //播放声音
                    OutMedia.playVoice((byte)3,1);
                    //退出
                    MercenaryOutOfSizeScreen.this.exit();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /*
         * 扩容
         */
        private class ExpandBtn extends GlassButton{

            public Image getWordImage(){
                return getImage("word_expand.png",7);
            }

            /**
             * Plays sound 4 and opens the shop with argument 3 on top of this screen. This screen
             * stays loaded until the shop fires the Event.
             */
            public void action(){
                //播放声音
                OutMedia.playVoice((byte)4,1);
                //购买
                SpecialShopScreen screen = new SpecialShopScreen(3);
                screen.setEvent(new Event());
                GameManage.loadModule(screen);
            }

            private class Event implements EventConnect{
                /**
                 * Runs when the shop triggers its event, closing this screen as well.
                 */
                public void action(){
                    //退出
                    MercenaryOutOfSizeScreen.this.exit();
                }
            }
        }

        /*
         * 中央
         */
        private class Center extends JObject_2{
            //列表
            private TemporaryList list;

            /**
             * Rows are added in the same order as the parsed shells. initialization uses the
             * inherited x, y and anchor as they stand, so only the size comes from the arguments.
             */
            public Center(Data data,int w,int h){
                //创建列表
                list = new TemporaryList(w,h);
                for(int i = 0;i < data.mVector.size();i++){
                    list.add((MercenaryShell)data.mVector.elementAt(i));
                }
                //初始化
                initialization(x,y,w,h,anchor);
            }

            public void paint(Graphics g){
                // Anchor 33 is the BOTTOM|HCENTER bit pair, so the list hangs from the bottom
                // centre of this area.
                list.position(getMiddleX(), getBottom(), 33);
                list.paint(g);
            }

            public void pointerPressed(int x,int y){
                if(list.collideWish(x,y)){
                    list.pointerPressed(x,y);
                }
            }

            public void pointerReleased(int x,int y){
                list.pointerReleased(x,y);
            }

            public void pointerDragged(int x,int y){
                list.pointerDragged(x,y);
            }

            /*
             * 体
             */
            private class MercenaryComponent extends Component{
                //数据
                private Mercenary m;
                //背景
                private ImageObject bg;
                //头像
                private Bust bust;
                //名字
                private CString name,job;
                //等级
                private JobTitle lv;

                /**
                 * The row takes the background's width and its height plus 8 pixels, which acts as
                 * spacing between rows. The job title is a JobTitle 288 wide (576 >> 1) and 56
                 * high.
                 */
                public MercenaryComponent(Image bg,MercenaryShell ms){
                    //保存数据
                    m = ms.getData();
                    //准备背景
                    this.bg = new ImageObject(bg);
                    //头像
                    bust = new Bust(m.getHair());
                    //名字
                    name = new CString(Config.FONT_20,m.getName());
                    name.setInsideColor(0xffffff);
                    //职业
                    job = new CString(Config.FONT_20,JobData.getName(m.getJob()));
                    job.setInsideColor(0xffffff);
                    //等级
                    lv = new JobTitle(576 >> 1,56);
                    // From here on, job means this local Job, not the CString field of the same
                    // name, which was already assigned above.
                    Job job = new Job();
                    job.setId(ms.m.getJob());
                    job.setLevel(ms.m.getJoblevel());
                    job.setExp(ms.m.getExp());
                    job.setNextexp(ms.m.getNextexp());
                    lv.create(job);
                    //初始化
                    initialization(x,y,bg.getWidth(),bg.getHeight() + 8,anchor);
                }

                public Mercenary getData(){
                    return m;
                }

                public void paint(Graphics g){
                    // A pressed row draws its background shifted one pixel right and down. The
                    // bust, name, job and title move with it because they are positioned from the
                    // background, with the title right-aligned 16 px inside its right edge.
                    if(ispush()){
                        bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
                    }else{
                        bg.position(getMiddleX(), getMiddleY(), 3);
                    }
                    bg.paint(g);
                    //头像
                    bust.position(bg.getLeft() + 48, bg.getMiddleY() + 2,3);
                    bust.paint(g);
                    //名字
                    name.position(bust.getRight() + 16,bust.getMiddleY() - 4,36);
                    name.paint(g);
                    //职业
                    job.position(bust.getRight() + 16,bust.getMiddleY() + 4,20);
                    job.paint(g);
                    //等级
                    lv.position(bg.getRight() - 16, bg.getMiddleY(), 10);
                    lv.paint(g);
                }
            }

            /*
             * 临时佣兵列表
             */
            private class TemporaryList extends PreciseList{
                //选择的组件
                private MercenaryComponent selected;
                //背景
                private Image bg = new LinearFrame(getImage("rect5.png",5),getWidth()).getImage();
                //滑块
                private JSlipC slip = new JSlipC(getHeight() - 24);

                /**
                 * Field initializers run after super(w,h), so the shared row background is w wide
                 * and the slider is h minus 24 tall.
                 */
                public TemporaryList(int w,int h){
                    super(w,h);
                }

                /**
                 * Every row reuses the same background image.
                 */
                public void add(MercenaryShell ms){
                    super.addOption(new MercenaryComponent(bg,ms));
                }

                public void paint(Graphics g){
                    //绘制在list中的东西
                    super.paint(g);
                    //绘制滑条
                    if(!isEmpty()){
                        // The slider needs firstElement(), so it is drawn only when the list has
                        // rows. Its position comes from the first row's top against the list top,
                        // the total and visible heights, and the move height.
                        slip.position(getRight(), getMiddleY(), 3);
                        slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
                        slip.paint(g);
                    }
                    //测试
                    g.setColor(0xff0000);
                    g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
                }

                /*
                 * 点击列表预留方法
                 */
                private void action(Mercenary m){
                }

                /**
                 * A row becomes selected only when the list reports isDragged() after handling the
                 * press. The row under the point is pushed to show it.
                 */
                public void pointerPressed(int x,int y){
                    super.pointerPressed(x,y);
                    if(isDragged()){
                        selected = (MercenaryComponent)getObject(x, y);
                        if(selected != null){
                            selected.push(true);
                        }
                    }
                }

                public void pointerReleased(int x,int y){
                    super.pointerReleased(x,y);
                    // A click counts only if the release lands on the same pushed row. It then
                    // plays a sound, unpushes the row, hands the mercenary to action and clears
                    // the selection.
                    if(selected != null && selected.ispush()){
                        if(selected.collideWish(x, y)){
                            //播放声音
                            OutMedia.playVoice((byte)4,1);
                            //恢复
                            selected.push(false);
                            //动作
                            action(selected.getData());
                            selected = null;
                        }
                    }
                }

                public void pointerDragged(int x,int y){
                    super.pointerDragged(x,y);
                    // Once overDraggedHeight reports the drag as past its limit, the press is
                    // cancelled, so scrolling does not end in a click.
                    if(overDraggedHeight(y) && selected != null){
                        selected.push(false);
                        selected = null;
                    }
                    if(isDragged()){
                        slip.startTime();
                    }
                }
            }
        }
    }

    /**
     * Removes this module from GameManage; both buttons close the screen through here.
     */
    private void exit(){
        GameManage.remove(this);
    }
}
