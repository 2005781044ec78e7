/*
 * Caches ImageManage archives by resource path, so each path is opened once and shared by every
 * caller.
 */
package dalteTec;

import torleNia.ImageManage;

import java.io.IOException;
import java.util.Hashtable;

/**
 * 游戏图形管理，按路径缓存ImageManage
 */
public class ImageControlG {
    private Hashtable hashImage = new Hashtable();//image存放处

    /**
     * 按路径取得ImageManage，没有则载入并缓存
     *
     * @param path String 资源路径
     * @return ImageManage
     */
    public ImageManage getImageManage(String path) {
        ImageManage temp = null;//存放得到的ImageManage
        // On IOException the error is printed, nothing is cached and null is returned, so the next
        // call retries.
        if (!(hashImage.containsKey(path))) {//如果集合没有 读取本地资源
            try {
                temp = new ImageManage(path);
                hashImage.put(path, temp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {//有 从集合取得
            temp = (ImageManage) hashImage.get(path);
        }

        return temp;
    }

    /**
     * 清空ImageManage集合
     */
    public void clear() {
        // Only drops the references; the archives are not closed here.
        hashImage.clear();
    }

    /**
     * 从集合中移除ImageManage
     */
    public void remove(int discreteness, int type) {
        hashImage.remove(String.valueOf(discreteness) + type);
    }
}
