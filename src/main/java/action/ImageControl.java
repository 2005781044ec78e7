/*
 * Keeps a table of ImageManage archives and hands out single ".png" images from them. Each archive
 * is loaded from a local ".img" resource on first request and kept with its cache open. Keys join
 * a category number, or the "weaponlight" prefix, with the low byte of a style value. The high
 * bits of that value go to the archive's own lookup. Frame arrays, weapon-light data, placement
 * data and per-part frame bytes are fetched from ActionData. clear and remove close, release and
 * drop archives from the table, while closeCache only closes their caches.
 */
package action;

import torleNia.ImageManage;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import main.GameManage;

/**
 * 游戏图形管理，用于读取、缓存和释放图片资源
 */
public class ImageControl {
    /**
     * Prefix for weapon-light archive keys and file names, so these entries sit apart from the
     * numeric category keys that getImage uses.
     */
    private final String WEAPONLIGHT = "weaponlight";

    /**
     * Maps a key string to its ImageManage; getImage and getLightImage fill it, and clear and
     * remove empty it.
     */
    private Hashtable hashImage = new Hashtable();// image存放处

    /**
     * Public and created in the constructor; within this class it is only emptied, by clear.
     */
    public Hashtable hashFrame;// 帧存放处

    public ImageControl() {
        hashFrame = new Hashtable();
    }

    // 中介
    public Image getImage(int discreteness, int visualize, int imgName) {
        String type = String.valueOf(discreteness);// 获取图片类别名如武器为4
        ImageManage temp = null;// 存放得到的ImageManage
        // Example: discreteness 4 and visualize 0x0203 give key "43". That reads "43.img" once and
        // then asks the archive for imgName + ".png" with 2 as the second argument.
        if (!(hashImage.containsKey(type + (visualize & 0xff)))) {// 只取低字节作为键，高字节另作取图参数
            try {
                InputStream is = GameManage.getLocalResourceAsStream(String
                        .valueOf(type + (visualize & 0xff)) + ".img");// 读取本地资源
                temp = new ImageManage(is);// 生成ImageManage
                temp.createCache();// 开始缓存。
                // 将ImageManage存入图片哈希
                hashImage.put(type + (visualize & 0xff), temp);
            } catch (Exception e) {
                // A failed load is printed and nothing is stored, so the next call for the same
                // key tries again. If the ImageManage could not be built, null is returned.
                e.printStackTrace();
            }
        } else {
            temp = (ImageManage) hashImage.get(type + (visualize & 0xff));// 如果存在则直接调用
        }
        // 通过图片名imgName+".png"取图
        return temp == null ? null : temp.getImage(imgName + ".png", visualize >>> 8);
    }

    /**
     * 得到武器发光图片
     *
     * @param type    int 主体类型
     * @param imgName String 图片名
     * @return Image
     */
    public Image getLightImage(int type, String imgName) {
        ImageManage temp = null;// 存放得到的ImageManage
        // Same cache-or-load flow as getImage, keyed by "weaponlight" plus the low byte of type.
        // For example, type 0x0105 uses key "weaponlight5" and passes 1 as the second argument.
        if (!(hashImage.containsKey(WEAPONLIGHT + (type & 0xff)))) {// 如果集合没有 读取本地资源
            try {
                InputStream is = GameManage
                        .getLocalResourceAsStream(WEAPONLIGHT
                                + (type & 0xff) + ".img");
                temp = new ImageManage(is);

                temp.createCache();// 缓存
                // 将图片压缩文件存入内存图型集合
                hashImage.put(WEAPONLIGHT + (type & 0xff), temp);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else { // 有 从集合取得
            temp = (ImageManage) hashImage.get(WEAPONLIGHT + (type & 0xff));
        }

        return temp == null ? null : temp.getImage((imgName + ".png"), type >>> 8);
    }

    /**
     * 根据动作类型获得动作的帧数组
     *
     * @param act int 动作类型
     * @return int[]
     */
    public int[] getActlist(int act) {
        return ActionData.getActlist(act);
    }

    /**
     * 得到武器发光数据
     *
     * @param type int 主体类型
     * @return byte[]
     */
    public byte[] getWeaponLight(int type) {
        return ActionData.getWeaponlight(type);
    }

    /**
     * 获得PICSIT数据
     *
     * @param act int 动作类型
     * @return byte[][]
     */
    public byte[][] getPicSit(int act) {
        return ActionData.getPicSit(act);
    }

    /**
     * 加载动作部件数据
     *
     * @param discreteness int 部件类别：1身体，2服装，3头发，4武器，5翅膀，6头部，7帽子
     * @param visualize    int 样式
     * @param actType      int 动作类型（站立、攻击1、攻击2等）
     * @param number       int 取出数据的第几帧
     * @return byte[]
     */
    public byte[] getPartData(int discreteness, int visualize, int actType, int number) {
        byte[] data;

        // Categories 1 to 7 each map to one ActionData getter; any other value returns null rather
        // than throwing.
        switch (discreteness) {
            case 1:
                data = ActionData.getBodyData(visualize, actType, number);
                break;
            case 2:
                data = ActionData.getClothData(visualize, actType, number);
                break;
            case 3:
                data = ActionData.getHairData(visualize, actType, number);
                break;
            case 4:
                data = ActionData.getWeaponData(visualize, actType, number);
                break;
            case 5:
                data = ActionData.getWingsData(visualize, actType, number);
                break;
            case 6:
                data = ActionData.getHeadData(visualize, actType, number);
                break;
            case 7:
                data = ActionData.getCapData(visualize, actType, number);
                break;
            default:
                data = null;
        }
        return data;
    }

    /**
     * 释放ImageManage和本地资源
     */
    public void clear() {
        // Each archive is closed and released in its own try, so one failure is printed and the
        // rest are still processed before both tables are emptied.
        Enumeration enu = hashImage.elements();
        while (enu.hasMoreElements()) {
            try {
                ImageManage temp = (ImageManage) enu.nextElement();
                temp.closeCache();
                temp.releaseAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        hashImage.clear();
        hashFrame.clear();
    }

    /**
     * 从集合中移除ImageManage
     */
    public void remove(int discreteness, int type) {
        // The key is the category number followed by type as text; a key that is absent returns
        // null, and nothing else happens.
        ImageManage temp = (ImageManage) hashImage.remove(String.valueOf(discreteness) + type);
        if (temp != null) {
            try {
                temp.closeCache();
                temp.releaseAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭所有图片压缩文件的缓存
     */
    public void closeCache() {
        // Unlike clear, this leaves entries in the table: only their caches are closed, and errors
        // are printed per entry.
        Enumeration enu = hashImage.elements();
        while (enu.hasMoreElements()) {
            try {
                ((ImageManage) enu.nextElement()).closeCache();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("ImageManage closeCache() error "
                        + e.toString());
            }
        }
    }

}
