/*
 * Loads map objects from a packed resource file and caches them in a Hashtable keyed by their
 * 1-based number as a decimal string. Each record is found either through the offset table
 * (getByteArray) or by reading the records in order (getObject()). getShell then reads a type byte
 * and builds a MapShell that pairs a Data object with a matching Sprite. A map switch uses a
 * second table: call BackHash, then TransObject for each number the new map needs, then
 * TransFinish, which replaces the old table so any object not transferred is dropped.
 */
package Object;

import HD.tool.ImageReader;

import Object.Data.AniConAngData;
import Object.Data.AniConMAData;
import Object.Data.AnimationConnectData;
import Object.Data.AnimationData;
import Object.Data.BinData;
import Object.Data.FlipImageConnectData;
import Object.Data.ImageConnectData;
import Object.Data.MapConnectData;
import Object.Data.SingleImageData;
import Object.Data.TransparentData;
import Object.Sprite.AniConAngSprite;
import Object.Sprite.AniConMASprite;
import Object.Sprite.AnimationConnectSprite;
import Object.Sprite.AnimationSprite;
import Object.Sprite.BinSprite;
import Object.Sprite.FlipImageConnectSprite;
import Object.Sprite.ImageConnectSprite;
import Object.Sprite.MapConnectSprite;
import Object.Sprite.SingleImageSprite;
import Object.Sprite.TransparentSptite;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import main.GameManage;

import other.Picture2;
import other.PictureControl;
import other.Tools;

import jalteRen.GameDataInputStream;

public class ObjectManage {

    /**
     * Main cache; keys are decimal strings of object numbers, values are MapShell objects or
     * whatever addObj stored; null after Htclear.
     */
    private Hashtable Ht;
    /**
     * Null until BackHash runs and again after TransFinish; filled by TransObject during a map
     * switch.
     */
    private Hashtable BackHt;//为了切换背景和地图所用的中间变量
    private String address;

    /**
     * Every load reopens the resource at _address from its start, so reads never depend on an
     * earlier read's position.
     */
    public ObjectManage(String _address) {
        address = _address;
        Ht = new Hashtable();
        new PictureControl();
    }

    /**
     * 获取地图图片
     */
    public MapShell getObject(int index) {
        // Takes a 0-based record index, unlike AddIntoObject, and does not cache the result; any
        // failure is printed and null is returned.
        MapShell ms = null;
        try {
            GameDataInputStream gdis = new GameDataInputStream(getByteArray(address, index));
            ms = getShell(gdis);
            gdis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ms;

    }

    /**
     * 添加地图到hashtable
     */
    public void AddIntoObject(int index) {
        // Key index maps to record index-1, so key 0 is never loaded; e.g. index 3 loads record 2
        // and stores it as "3". Keys already cached are left alone, and a read failure is silently
        // ignored, leaving the key absent.
        if (index != 0) {
            if (!checkObj(String.valueOf(index))) {
                try {
                    GameDataInputStream gdis = new GameDataInputStream(getByteArray(address, index - 1));
                    Ht.put(String.valueOf(index), getShell(gdis));
                    gdis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 添加到背景HASH
     */
    private void AddBackObject(int index) {

        if (index != 0) {
            // The presence test is against Ht, not BackHt; TransObject only calls this when the
            // key is absent from Ht. BackHt must already exist from BackHash, or the put throws
            // NullPointerException.
            if (!this.checkObj(String.valueOf(index))) {
                try {
                    GameDataInputStream gdis = new GameDataInputStream(getByteArray(address, index - 1));
                    BackHt.put(String.valueOf(index), getShell(gdis));
                    gdis.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取全部地图图片
     */
    public void getObject() throws IOException {
        GameDataInputStream gdis = new GameDataInputStream(GameManage.getLocalResourceAsStream(address));
        // The leading byte plus one sizes the offset table that is skipped; e.g. a byte of 3 gives
        // length 4, skips 16 bytes, then reads 3 records in order keyed "1" to "3".
        int length = (gdis.readByte() & 0xff) + 1;      //获取图片长度

        gdis.skip(length * 4);          //跳过数组位置长度
        for (int i = 0; i < length - 1; i++) {
            // Each record is parsed from its own stream, so a parser that reads too little within
            // one record does not shift the records after it.
            GameDataInputStream _gdis = new GameDataInputStream(new ByteArrayInputStream(gdis.readByteArray()));
            Ht.put(String.valueOf(i + 1), getShell(_gdis));
        }
        gdis.close();
    }

    /**根据数据流，取出不同的Data和Sprite
     *
     * @param gdis        数据流
     * @return
     * @throws IOException
     */
    private MapShell getShell(GameDataInputStream gdis) throws IOException {
        // The type byte selects the layout, and every case must read fields in exactly the order
        // they were written, because whatever bytes remain are handed to the Data constructor. An
        // unlisted type returns null.
        int cc = gdis.readByte();
        switch (cc) {
            case 0://单体大图
                // Image ids are read as unsigned bytes and loaded as "<id>.png".
                Image singleImage = ImageReader.getImage(
                        (gdis.readByte() & 0xff) + ".png", 45);
                return new MapShell(new SingleImageData(gdis, singleImage.getHeight()),
                        new SingleImageSprite(singleImage));
            case 1://多体大图
                byte imageConnectImageName[] = gdis.readByteArray();
                Image imageConnectArray[] = new Image[imageConnectImageName.length];
                for (int i = 0; i < imageConnectArray.length; i++) {
                    imageConnectArray[i] = ImageReader.getImage(
                            (imageConnectImageName[i] & 0xff) + ".png", 45);
                }
                short imageSitArray[][] = gdis.readPlanarShortArray();
                // Data objects receive the height of the first image only; an empty name list
                // makes this index throw.
                return new MapShell(new ImageConnectData(gdis, imageConnectArray[0].getHeight()),
                        new ImageConnectSprite(imageConnectArray, imageSitArray));
            case 2://多体翻转动画图
                byte flipImageConnectImageName[] = gdis.readByteArray();
                Image flipImageConnectArray[] = new Image[flipImageConnectImageName.length];
                for (int i = 0; i < flipImageConnectArray.length; i++) {
                    flipImageConnectArray[i] = ImageReader.getImage(
                            (flipImageConnectImageName[i] & 0xff) + ".png", 45);
                }
                byte flipImageSitArray[][] = gdis.readPlanarByteArray();
                byte flipImageAngleArray[] = gdis.readByteArray();
                return new MapShell(new FlipImageConnectData(gdis, flipImageConnectArray[0].getHeight()),
                        new FlipImageConnectSprite(flipImageConnectArray, flipImageSitArray, flipImageAngleArray));
            case 3://多体连接动画图
                byte animationConnectImageName[] = gdis.readByteArray();
                Image animationConnectImage[] = new Image[animationConnectImageName.length];
                // i is declared in this case and reused by the later cases, which assign it before
                // use as Java requires.
                int i;
                for (i = 0; i < animationConnectImage.length; i++) {
                    animationConnectImage[i] = ImageReader.getImage(
                            (animationConnectImageName[i] & 0xff) + ".png", 45);
                }
                byte animationConnectSitArray[][] = gdis.readPlanarByteArray();
                byte animationConnectFrame[][] = gdis.readPlanarByteArray();
                // The count byte is read signed, and that many 2-D arrays follow in the stream.
                byte[][] pArray[] = new byte[gdis.readByte()][][];
                for (i = 0; i < pArray.length; i++) {
                    pArray[i] = gdis.readPlanarByteArray();
                }
                return new MapShell(new AnimationConnectData(gdis, animationConnectImage[0].getHeight()),
                        new AnimationConnectSprite(animationConnectImage, animationConnectSitArray,
                        animationConnectFrame, pArray));
            case 4://插槽图
                Image mapConnectImage = ImageReader.getImage(
                        (gdis.readByte() & 0xff) + ".png", 45);
                byte mapConnectSitArray[][] = gdis.readPlanarByteArray();
                // This Data gets the number of slot rows instead of an image height.
                return new MapShell(new MapConnectData(gdis, mapConnectSitArray.length),
                        new MapConnectSprite(mapConnectImage, mapConnectSitArray));
            case 5://单体动画/水流图
                byte animationImageName[] = gdis.readByteArray();

                // For these first ids, the entry at the index returned by Tools.getRandom is
                // copied over the whole array so every frame uses the same image; e.g. {2,5,9}
                // with index 1 becomes {5,5,5}.
                if (animationImageName[0] == 0 || animationImageName[0] == 2 || animationImageName[0] == 4
                        || animationImageName[0] == 7) {
                    int rannum = Tools.getRandom(animationImageName.length);
                    byte _num = animationImageName[rannum];

                    for (int j = 0; j < animationImageName.length; j++) {
                        animationImageName[j] = _num;
                    }
                }

                Image animationImage[] = new Image[animationImageName.length];
                for (i = 0; i < animationImage.length; i++) {
                    animationImage[i] = ImageReader.getImage(
                            (animationImageName[i] & 0xff) + ".png", 45);
                }

                byte animationFrame[] = gdis.readByteArray();
                byte animationSitArray[][] = gdis.readPlanarByteArray();
                return new MapShell(new AnimationData(gdis, animationImage[0].getHeight()),
                        new AnimationSprite(animationImage, animationFrame, animationSitArray));
            case 6://透明点图
                // Carries no image; only the Data reads further bytes.
                return new MapShell(new TransparentData(gdis), new TransparentSptite());
            case 7://多体旋转动画图
                byte aniconAngImageName[] = gdis.readByteArray();
                Image aniconAngImage[] = new Image[aniconAngImageName.length];
                for (i = 0; i < aniconAngImage.length; i++) {
                    aniconAngImage[i] = ImageReader.getImage(
                            (aniconAngImageName[i] & 0xff) + ".png", 45);
                }
                byte aniconAngSitArray[][] = gdis.readPlanarByteArray();
                byte aniconAngFrame[][] = gdis.readPlanarByteArray();
                byte aniconAng[][] = gdis.readPlanarByteArray();
                byte aniconAngX[][] = gdis.readPlanarByteArray();
                byte aniconAngY[][] = gdis.readPlanarByteArray();
                byte aniconAngpArray[][][] = new byte[gdis.readByte()][][];
                for (i = 0; i < aniconAngpArray.length; i++) {
                    aniconAngpArray[i] = gdis.readPlanarByteArray();
                }
                return new MapShell(new AniConAngData(gdis, aniconAngImage[0].getHeight()),
                        new AniConAngSprite(aniconAngImage, aniconAngSitArray,
                        aniconAngFrame, aniconAngpArray, aniconAng, aniconAngX, aniconAngY));
            case 8://多体方向动画图
                // Unlike the other cases, any failure here is printed and null is returned instead
                // of propagating to the caller.
                try {
                    byte aniconMAImageName[][] = gdis.readPlanarByteArray();
                    Image aniconMAImage[][] = new Image[aniconMAImageName.length][];
                    for (i = 0; i < aniconMAImage.length; i++) {
                        // Each row is allocated to the length of its own name row, so rows may
                        // differ in length.
                        if (aniconMAImage[i] == null) {
                            aniconMAImage[i] = new Image[aniconMAImageName[i].length];
                        }
                        for (int j = 0; j < aniconMAImage[i].length; j++) {
                            aniconMAImage[i][j] = ImageReader.getImage(
                                    (aniconMAImageName[i][j] & 0xff) + ".png", 45);
                        }
                    }
                    byte aniconMASitArray[][] = gdis.readPlanarByteArray();
                    byte aniconMAFrame[][] = gdis.readPlanarByteArray();
                    byte aniconMASitArray2[][] = gdis.readPlanarByteArray();
                    byte[][] aniconMApArray[] = new byte[gdis.readByte()][][];
                    for (i = 0; i < aniconMApArray.length; i++) {
                        aniconMApArray[i] = gdis.readPlanarByteArray();
                    }
                    byte aniconMAX[][] = gdis.readPlanarByteArray();
                    byte aniconMAY[][] = gdis.readPlanarByteArray();
                    // The height comes from the image at [0][0].
                    return new MapShell(new AniConMAData(gdis, aniconMAImage[0][0].getHeight()),
                            new AniConMASprite(aniconMAImage, aniconMASitArray, aniconMAFrame,
                            aniconMAX, aniconMAY, aniconMApArray, aniconMASitArray2));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            case 9://自建图片
                // Loaded as a Picture2 through PictureControl rather than ImageReader, from a path
                // built from the unsigned id byte.
                Picture2 pic = PictureControl.getPicture("/res/source/object" + (gdis.readByte() & 0xff) + ".img");
                pic.setPlayTime(-1);
                return new MapShell(new BinData(gdis, pic.getHeightPic()),
                        new BinSprite(pic));
        }
        return null;
    }

    /**
     * Reads the unsigned entry count and returns null if index is past it; e.g. with a count of 5,
     * indexes 0 to 4 are valid. Otherwise it skips to the index-th 4-byte offset, reads it, skips
     * that many further bytes from there, and wraps the record that readByteArray returns.
     */
    private ByteArrayInputStream getByteArray(String address,
            int index) throws IOException {
        ByteArrayInputStream stream = null;
        GameDataInputStream gdis = new GameDataInputStream(GameManage.getLocalResourceAsStream(address));
        int length = gdis.readByte() & 0xff; // 读取总数
        if (index > length - 1) {
            stream = null;
        } else {
            gdis.skip(index * 4); // 跳到对应图位置
            int position = gdis.readInt();
            gdis.skip(position);
            stream = new ByteArrayInputStream(gdis.readByteArray());
        }
        // The file stream can be closed here because the returned stream reads from the byte array
        // already taken out of it.
        gdis.close();
        return stream;
    }

    public Hashtable gethashobj() {
        return Ht;
    }

    /**
     * 查看hashtable里是否有该key的方法
     */
    public boolean checkObj(String key) {
        // Looks only at Ht, never at BackHt.
        return Ht.containsKey(key);
    }

    /**
     * 向hashtable里添加键值
     */
    public void addObj(String key, Object obj) {
        Ht.put(key, obj);
    }

    /**
     * 向hashtable里获得键值
     */
    public Object getObj(String key) {
        Object o = null;
        try {
            // Hashtable.get throws NullPointerException for a null key; catching it makes a null
            // key return null.
            o = Ht.get(key);
        } catch (Exception e) {
        }
        return o;
    }

    /**
     * 建立一个中间的BACKHASH
     */
    public void BackHash() {
        // Must run before TransObject, which writes into this table.
        BackHt = new Hashtable();
    }

    /**
     * 转移Object
     * key为编号
     */
    public void TransObject(int key) {//Object
        // A cached object is shared into the new table by reference; otherwise it is loaded from
        // record key-1 straight into BackHt.
        String _key = String.valueOf(key);
        if (checkObj(_key)) {
            BackHt.put(_key, getObj(_key));
        } else {
            AddBackObject(key);
        }
    }

    /**
     * 转移结束,清除
     */
    public void TransFinish() {
        // Clearing Ht first drops every object that TransObject did not move; afterwards BackHt
        // stays null until BackHash runs again.
        Ht.clear();
        Ht = BackHt;
        BackHt = null;
    }

    /**
     * 通过键值删除单个图片
     */
    public void removeimg(String key) {
        Ht.remove(key);
    }

    /**
     * 删除图片组(使用的是逆方向index循环)
     */
    public void removeimg(String[] key) {
        // Keys are removed from last to first; keys that are not present are ignored by
        // Hashtable.remove.
        int len = key.length - 1;
        for (int i = len; i >= 0; i--) {
            this.removeimg(key[i]);
        }
    }

    /**
     *  彻底清除Ht
     */
    public void Htclear() {
        // Unlike objclear, this drops the table itself, so methods that use Ht without a null
        // check throw NullPointerException until TransFinish assigns a new table.
        Ht = null;
    }

    public void objclear() {
        // Does nothing after Htclear because of this null check.
        if (Ht != null) {
            Enumeration e = Ht.keys();
            String str;
            while (e.hasMoreElements()) {
                str = (String) e.nextElement();
                (Ht).remove(str);
            }
            Ht.clear();
        }
    }

    /**
     * 安卓手机读地图用的
     */

    public void TransAndroid() throws IOException {
        // Loads every record into Ht in one pass instead of on demand.
        this.getObject();
    }

    public void clear() {
        this.objclear();
    }
}
