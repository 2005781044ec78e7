/*
 * Registers a fixed set of network reply handlers with GameManage.net and turns each incoming
 * packet into game effects: chat lines, pop-up messages, reward displays, role stats, NPC mission
 * markers, trace-task entries and new screens. Each private inner class implements NetReply. It
 * answers to one key string from getKey and decodes its payload in readData through a
 * GameDataInputStream, reading fields strictly in the order the server wrote them. create builds
 * the replies Vector and registers handlers through addNetReply, which adds each one both to the
 * network layer and to the local list. clearNetReply uses that list to unregister them again. Most
 * handlers catch every exception and only print its stack trace.
 */
package HD;

import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.restrict.RestrictLogic;
import HD.screen.newtype.MercenaryEnjoyScreen;
import HD.screen.newtype.MercenaryOutOfSizeScreen;
import HD.screen.newtype.PropOutOfPackScreen;
import HD.screen.newtype.SwitchScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;
import HD.ui.map.MapTitle;
import HD.ui.tracetask.TraceTask;
import HD.ui.tracetask.TraceTask1;
import HD.ui.tracetask.TraceTask2;
import HD.ui.tracetask.TraceTask3;
import HD.ui.tracetask.TraceTask4;
import HD.ui.tracetask.TraceTask5;
import HD.ui.tracetask.TraceTaskManage;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import main.GameManage;

import map.MapManage;

import ixrifen.MissionNpcMG;
import ixrifen.MissionNpcShow;
import ixrifen.MissionNpcStatus;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import other.ContextShow;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import other.GameConfig;

public class StaticOrder {
    /**
     * Handlers registered through addNetReply; null before create and after clearNetReply, which
     * is how create knows whether registration is needed.
     */
    private Vector replies;
    /**
     * Map manager handed in by the constructor; handlers use it for rolemg lookups and for
     * mapScreenUI.
     */
    private MapManage manage;

    /**
     * Builds an InherentOrder and then registers this class's handlers via create, so a new
     * StaticOrder is already listening when the constructor returns.
     */
    public StaticOrder(MapManage manage) {
        this.manage = manage;
        new InherentOrder();
        this.create();
    }

    /**
     * Registers nr with the network layer and remembers it so clearNetReply can later remove it by
     * key; replies must be non-null here, which create ensures before its first call.
     */
    public void addNetReply(NetReply nr) {
        GameManage.net.addReply(nr);
        replies.addElement(nr);
    }

    /**
     * Removes every remembered handler from GameManage.net by its getKey value, then empties and
     * nulls the list so a later create registers a fresh set; a second call does nothing because
     * of the null check.
     */
    public void clearNetReply() {
        if (replies != null) {
            int length = replies.size();
            for (int i = 0; i < length; i++) {
                GameManage.net.removeReply(((NetReply) replies
                                                    .elementAt(i)).getKey());
            }
            replies.removeAllElements();
            replies = null;
        }
    }

    /**
     * Does nothing while replies is non-null, so repeated calls never register duplicates; the
     * registration order here is also the order in which clearNetReply removes them.
     */
    public void create() {
        if (replies == null) {
            replies = new Vector();
            addNetReply(new InformTradingReply());
            addNetReply(new NpcMissionReply());
            addNetReply(new CallAddMerReply());
            addNetReply(new CallFullMerReply());
            addNetReply(new FullBagRelpy());
            addNetReply(new ChangeArea());
            addNetReply(new PlayerInfoReply());
            addNetReply(new Message());
            addNetReply(new GainItem());
            addNetReply(new OrderFormStateReply());
            addNetReply(new GainExp());
            addNetReply(new TaskReply());
        }
    }

    /**
     * Handles key 87: the first byte selects the action (1 for accepting a task, 3 for completing
     * one) and the second byte is the result state, where 0 means success and other values map to
     * messages; types other than 1 and 3 read nothing further.
     */
    private class TaskReply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(87);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                int type = gdis.readByte();
                byte state = gdis.readByte();
                switch (type) {
                    case 1:
                        switch (state) {
                            case 0:
                                // The success payload carries the task code and then its display
                                // name; the code is sent straight back to the server through
                                // updataTask.
                                String taskCode = gdis.readUTF();
                                String taskName = gdis.readUTF();
                                RoleManage.taskRefresh();
                                updataTask(taskCode);
                                // 显示聊天框
                                StringBuffer sb = new StringBuffer();
                                sb.append('\u00a4');
                                sb.append("ffcc33");
                                sb.append("接受任务");
                                sb.append('\u00a4');
                                sb.append("ffffff");
                                sb.append("『");
                                sb.append('\u00a4');
                                sb.append("33A1C9");
                                sb.append(taskName);
                                sb.append('\u00a4');
                                sb.append("ffffff");
                                sb.append("』");
                                MapScreenUI.chatWindow.addNormalChat(
                                        new ChatString(128, "", sb.toString()));
                                // Sound 6 follows the accept chat line, while completion uses
                                // sound 5.
                                OutMedia.playVoice((byte) 6, 1);
                                break;
                            // States 1 to 5 share one generic abnormal-state message; 6 to 10 each
                            // have a specific one (accept limit reached, task already held,
                            // prerequisite not done, level too low, leader share limit reached);
                            // any other state is ignored.
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                MessageBox.getInstance().sendMessage("任务状态异常");
                                break;
                            case 6:
                                MessageBox.getInstance().sendMessage("任务已达接取上限");
                                break;
                            case 7:
                                MessageBox.getInstance().sendMessage("该任务已存在");
                                break;
                            case 8:
                                MessageBox.getInstance().sendMessage("没有完成前置任务");
                                break;
                            case 9:
                                MessageBox.getInstance().sendMessage("等级不足，无法接受此任务");
                                break;
                            case 10:
                                MessageBox.getInstance().sendMessage("队长任务分享次数已达上限");
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        switch (state) {
                            case 0:
                                // Completion payload order: task name; exp, money and prestige as
                                // ints; title string; two counted lists of reward items; and
                                // finally the task id. Every read must keep this order to match
                                // the server. Zero or negative amounts and an empty title are not
                                // displayed.
                                String taskName = gdis.readUTF();
                                // 经验
                                int exp = gdis.readInt();
                                if (exp > 0)
                                    ContextShow.ShowExp(exp);
                                // 金额
                                int money = gdis.readInt();
                                if (money > 0)
                                    ContextShow.showMoney(money);
                                // 声望
                                int prestige = gdis.readInt();
                                if (prestige > 0)
                                    ContextShow.showPrestige(prestige);
                                // 称号
                                String title = gdis.readUTF();
                                if (!title.equals(""))
                                    ContextShow.showTitle(title);
                                // 完成任务获得的物品
                                byte length = gdis.readByte();
                                // The count is a signed byte, so a value above 127 reads as
                                // negative and the loop runs zero times; each entry is name, icon
                                // int, amount byte, grade byte.
                                int i;
                                for (i = 0; i < length; i++) {
                                    String name = gdis.readUTF();
                                    int icon = gdis.readInt();
                                    byte amount = gdis.readByte();
                                    byte grade = gdis.readByte();
                                    // 提示语内容
                                    ContextShow.showItem(icon, name, amount, grade);
                                }
                                // 第二组奖励物品
                                length = gdis.readByte();
                                // A second list with the same entry layout follows directly, and
                                // both lists feed the same showItem display.
                                for (i = 0; i < length; i++) {
                                    String name = gdis.readUTF();
                                    int icon = gdis.readInt();
                                    byte amount = gdis.readByte();
                                    byte grade = gdis.readByte();
                                    // 提示语内容
                                    ContextShow.showItem(icon, name, amount, grade);
                                }
                                // 显示聊天框
                                StringBuffer sb = new StringBuffer();
                                sb.append('\u00a4');
                                sb.append("ffcc33");
                                sb.append("完成任务");
                                sb.append('\u00a4');
                                sb.append("ffffff");
                                sb.append("『");
                                sb.append('\u00a4');
                                sb.append("33A1C9");
                                sb.append(taskName);
                                sb.append('\u00a4');
                                sb.append("ffffff");
                                sb.append("』");
                                MapScreenUI.chatWindow.addNormalChat(
                                        new ChatString(128, "", sb.toString()));
                                OutMedia.playVoice((byte) 5, 1);
                                // The task id is the last field in the payload, so it is read only
                                // after the chat line; it removes the task from the tracker before
                                // the task list is refreshed.
                                String taskid = gdis.readUTF();
                                TraceTaskManage.remove(taskid);
                                RoleManage.taskRefresh();
                                //处理 引导任务
                                MapManage.missionend.MissionFinish();
                                // The guide step runs only when task "1_1" finishes while
                                // NewHandManage.canStart() and hasActive((byte) 1) both hold. It
                                // resets the equipment and use-item guide blocks, sets block[1] to
                                // 2 and block[2] to 1, and persists them with saveBlock.
                                if(NewHandManage.canStart()&&NewHandManage.hasActive((byte) 1)&&taskid.equals("1_1")){
                                    EquipmentBlockManage.init();
                                    UseItemBlockManage.clear();
                                    NewHandManage.block[1] = 2;
                                    NewHandManage.block[2] = 1;
                                    // 记录引导任务状态
                                    NewHandManage.saveBlock();
                                }
                                // Completing "1_2" calls RestrictLogic.specialEvent(-1) whatever
                                // the guide state is.
                                if(taskid.equals("1_2")){
                                    RestrictLogic.specialEvent(-1);
                                }
                                break;
                            // States 1 to 4 log the state and show the generic abnormal-state
                            // message; state 5 tells the player the bag is full; other states are
                            // only logged.
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                System.out.println("错误状态：" + state);
                                MessageBox.getInstance().sendMessage("任务状态异常");
                                break;
                            case 5:
                                MessageBox
                                        .getInstance()
                                        .sendMessage("东西塞不下啦，记得及时扩充背包哟！");
                                break;
                            default:
                                System.out.println("任务未知错误");
                                break;
                        }
                        break;
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Writes the task code as a single UTF field and sends it under
         * GameConfig.ACOM_UPDATATASK, the same key TraceTasqkReply answers to; an exception is
         * printed and not rethrown.
         */
        private void updataTask(String code) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream gdos = new GameDataOutputStream(baos);
                // 任务编码
                gdos.writeUTF(code);
                byte[] array = baos.toByteArray();
                baos.close();
                gdos.close();
                GameManage.net.sendData(GameConfig.ACOM_UPDATATASK, array);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Handles key 142: the payload is an exp int, a long and an int. Only the exp value is used,
     * shown as a system chat line; the other two are read only to consume them.
     */
    private class GainExp implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(142);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                int exp = gdis.readInt();
                gdis.readLong();
                MapScreenUI.chatWindow.addSystemExpChat(exp);
                gdis.readInt();
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles key 17, a payment order result. State 0 reads the amount, plays sound 6, refreshes
     * assets, posts a success message and, when an SDK object is present, passes the amount to
     * onPaySuccess. Any other state posts an order-error message and reads nothing more.
     */
    private class OrderFormStateReply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(17);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                int state = gdis.readByte();
                switch (state) {
                    case 0:
                        int rmb = gdis.readInt();
                        OutMedia.playVoice((byte) 6, 1);
                        ASSETS.REFRESH();
                        GameActivity.handlerMessage(0,"message","充值成功");
                        //支付成功处理，区分SDK
                        if (GameActivity.getSDK()!=null){
                            GameActivity.getSDK().onPaySuccess(GameActivity.activity,rmb);
                        }
                        break;
                    default:
                        GameActivity.handlerMessage(0,"message","订单异常");
                        break;
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles key 140: skips an int and a byte, then reads name, icon, grade and amount. Unlike
     * TaskReply's reward entries, grade comes before amount here, so swapping these reads would
     * show wrong values.
     */
    private class GainItem implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(140);
        }

        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                gdis.readInt();
                gdis.readByte();
                // 获得物品的名称和数量
                String name = gdis.readUTF();
                int icon = gdis.readInt();
                byte grade = gdis.readByte();
                byte amounts = gdis.readByte();
                // 提示语内容
                ContextShow.showItem(icon, name, amounts, grade);
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Answers to an empty key and ignores its payload.
     */
    private class BuffReply implements NetReply {

        @Override
        public String getKey() {
            return "";
        }

        @Override
        public void readData(ByteArrayInputStream bais) {

        }
    }

    /**
     * 获取玩家自己的数据信息
     */
    private class PlayerInfoReply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(50);
        }

        /**
         * Overwrites the role's stats from key 50 in a fixed order: level and job as bytes, hp,
         * maxhp, mp and maxmp as signed shorts (at most 32767), hpbag and mpbag as ints. A short
         * payload throws partway, leaving the fields read so far already updated.
         */
        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                MapManage.role.level = gdis.readByte();
                MapManage.role.hp = gdis.readShort();
                MapManage.role.maxhp = gdis.readShort();
                MapManage.role.mp = gdis.readShort();
                MapManage.role.maxmp = gdis.readShort();
                MapManage.role.job = gdis.readByte();
                MapManage.role.hpbag = gdis.readInt();
                MapManage.role.mpbag = gdis.readInt();
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 换区
     */
    private class ChangeArea implements NetReply {
        @Override
        public String getKey() {
            return String.valueOf(187);
        }

        /**
         * Key 187 payload: an unused string, the area name, an unused byte, then the area type.
         * Type and name are stored first. A MapTitle is added only when mapType is 0 and the area
         * type is non-zero, centred horizontally a quarter of the way down, e.g. at (240, 200) on
         * a 480x800 canvas.
         */
        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                gdis.readUTF();
                String area = gdis.readUTF();
                gdis.readByte();
                byte _areaType = gdis.readByte();
                MapManage.role.setAreaType(_areaType);
                MapManage.smp.setArea(area);
                if (MapManage.role.mapType == 0
                        && MapManage.role.getAreaType() != 0) {
                    manage.mapScreenUI.addDynamic(new MapTitle(
                            MapManage.role.getAreaType(), GameCanvas.width >> 1,
                            GameCanvas.height >> 2, 33));
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接取任务的驱动协议
     */
    private class TraceTasqkReply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(GameConfig.ACOM_UPDATATASK);
        }

        /**
         * Reads state, type, name and key, then builds the TraceTask subclass matching type 1 to
         * 5; that object reads its remaining fields through stream before it is added to
         * TraceTaskManage. Any other type leaves t null, so the rest of the payload is ignored and
         * nothing is added.
         */
        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                byte state = gdis.readByte();
                byte type = gdis.readByte();
                String name = gdis.readUTF();
                String key = gdis.readUTF();
                // 追踪任务对象
                TraceTask t = null;
                switch (type) {
                    case 1:
                        t = new TraceTask1();
                        break;
                    case 2:
                        t = new TraceTask2();
                        break;
                    case 3:
                        t = new TraceTask3();
                        break;
                    case 4:
                        t = new TraceTask4();
                        break;
                    case 5:
                        t = new TraceTask5();
                        break;
                    default:

                        break;
                }
                // 判断追踪任务对象是否有值
                if (t != null) {
                    t.setState(state);
                    t.setType(type);
                    t.setName(name);
                    t.setKey(key);
                    t.stream(gdis);
                    TraceTaskManage.add(t);
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 佣兵集成驱动协议
     */
    private class CallFullMerReply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(47);
        }

        /**
         * Key 47: the raw stream goes to MercenaryOutOfSizeScreen, which reads the payload itself;
         * no exception handling wraps it here.
         */
        @Override
        public void readData(ByteArrayInputStream bais) {
            GameManage.loadModule(new MercenaryOutOfSizeScreen(bais));
        }
    }

    /**
     * 佣兵集成驱动协议
     */
    private class CallAddMerReply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(39);
        }

        /**
         * Key 39: the raw stream goes to MercenaryEnjoyScreen, which decodes the payload itself.
         */
        @Override
        public void readData(ByteArrayInputStream bais) {
            GameManage.loadModule(new MercenaryEnjoyScreen(bais));
        }
    }

    /**
     * 背包放不下的物品
     */
    private class FullBagRelpy implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(32);
        }

        /**
         * Key 32: reads a signed-byte count and that many Prop records in the field order below,
         * calls create on each, and opens a PropOutOfPackScreen with the collected list, which may
         * be empty.
         */
        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                // 临时的装备包
                Vector tempPack = new Vector();
                // 循环将可用对象加入到临时包中
                int length = gdis.readByte();
                for (int i = 0; i < length; i++) {
                    Prop p = new Prop();
                    p.setCode(gdis.readInt());
                    p.setName(gdis.readUTF());
                    p.setType(gdis.readByte());
                    p.setIconCode(gdis.readInt());
                    p.setAmounts(gdis.readShort());
                    p.setExplain(gdis.readUTF());
                    // Masking with 0xFF reads the level as unsigned, so a byte of -56 becomes 200
                    // and levels run from 0 to 255.
                    p.setLevel(gdis.readByte() & 0xFF);
                    p.setCreateWayType(gdis.readByte());
                    p.setCreateFrom(gdis.readUTF());
                    p.setGrade(gdis.readByte());
                    p.create();
                    tempPack.addElement(p);
                }
                gdis.close();
                // The screen is loaded only after the stream is closed, so every record has
                // already been read.
                GameManage.loadModule(new PropOutOfPackScreen(tempPack));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接取NPC身上的任务驱动协议
     */
    private class NpcMissionReply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(85);
        }

        /**
         * Key 85: reads an NPC code and a mission index. The NPC is looked up by the code's string
         * form and the packet is ignored if it is absent. Index 0 clears its mission marker, 1 to
         * 4 set one from MissionNpcMG's status for that index, and other values change nothing.
         * The minimap is updated only when it exists.
         */
        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                // npc代码
                int key = gdis.readInt();
                // npc任务类型
                byte index = gdis.readByte();
                Npc npc = manage.rolemg.getNpc(String.valueOf(key));
                if (npc != null) {
                    MissionNpcStatus mn = MissionNpcMG.getStatus(index);
                    switch (index) {
                        case 0:
                            // 除去npc的任务显示
                            npc.setMissionNpc(null);
                            // 若小地图不为空，则取出其任务显示
                            if (manage.rolemg.getNpcSmap() != null)
                                manage.rolemg.getNpcSmap().remove(key);
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            // 为npc添加上任务显示
                            npc.setMissionNpc(new MissionNpcShow(mn));
                            // 若小地图不为空，则放上任务显示
                            if (manage.rolemg.getNpcSmap() != null)
                                manage.rolemg.getNpcSmap().updata(key, npc.row,
                                        npc.col, index);
                            break;
                    }
                    gdis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 告知可以交易的协议
     */
    private class InformTradingReply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(101);
        }

        /**
         * Key 101: before reading, it unlocks the screen, clears map aims, calls clearAstar and
         * stops the rocker if present, so the role halts whatever the result. State 0 opens
         * SwitchScreen for the NPC found by source code. States 1, 2, 3 and 5 show a reason
         * (target missing, trading off, not nearby, cannot trade now), and other states show
         * nothing.
         */
        @Override
        public void readData(ByteArrayInputStream bais) {
            Config.UnlockScreen();
            manage.rolemg.clearMapAim();// 清除寻路列表
            manage.rolemg.clearAstar();
            if (manage.rolemg.getRocker() != null)
                manage.rolemg.getRocker().stopno();
            GameDataInputStream gdis = new GameDataInputStream(bais);
            try {
                byte state = gdis.readByte();
                switch (state) {
                    case 0:
                        int sourceCode = gdis.readInt();
                        Npc npc = manage.rolemg.getNpc(String.valueOf(sourceCode));
                        GameManage.loadModule(new SwitchScreen(npc));
                        break;
                    case 1:
                        // 不存在
                        MessageBox.getInstance().sendMessage("交易对象不存在");
                        break;
                    case 2:
                        // 未开启交易功能
                        MessageBox.getInstance().sendMessage("对方未开启交易功能");
                        break;
                    case 3:
                        // 不在身边
                        MessageBox.getInstance().sendMessage("交易对象不在身边");
                        break;
                    case 5:
                        // 您当前不能交易
                        MessageBox.getInstance().sendMessage("当前不能交易");
                        break;
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private class Message implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(211);
        }

        /**
         * Key 211: shows a single server-sent string in the message box.
         */
        @Override
        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                MessageBox.getInstance().sendMessage(gdis.readUTF());
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
