/*
 * Reads the length-prefixed binary formats that GameDataOutputStream writes. Blobs and images
 * carry a 4-byte int length. Single byte arrays carry a 2-byte length. Every other array carries a
 * 2-byte count that readCount checks, followed by its elements. Two-level arrays read an outer
 * count and then one inner array per row.
 */
package jalteRen;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class GameDataInputStream extends DataInputStream {
    public GameDataInputStream(InputStream in) {
        super(in);
    }
    //按长度分段读取字节，数据到达后再占用内存
    private byte[] readBytes(int length) throws IOException
    {
        if (length < 0) {
            throw new IOException();
        }
        // A chunk buffer of at most 8192 bytes is allocated first, so a large declared length
        // costs memory only as bytes actually arrive. For example, a length of 20000 reads through
        // an 8192-byte buffer until remaining reaches 0. A stream that ends early throws
        // EOFException instead of returning a short array.
        int size = Math.min(length, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        byte[] buf = new byte[size];
        int remaining = length;
        while (remaining > 0) {
            int n = this.read(buf, 0, Math.min(remaining, buf.length));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
    //读取两字节表长
    private int readCount() throws IOException
    {
        // readShort is signed, so any prefix above 32767 comes back negative and is rejected here.
        // Counts are therefore limited to 0–32767.
        int count = readShort();
        if (count < 0) {
            throw new IOException();
        }
        return count;
    }
    //读取图片
    public final Image readImage() throws IOException
    {
        // The 4-byte length prefix goes through readBytes, so a negative length throws before any
        // image decoding.
        byte[] logoTemp = readBytes(readInt());
        return Image.createImage(logoTemp,0,logoTemp.length);
    }
    //读取字节数组（大）
    public final byte[] readByteArrayLarge() throws IOException
    {
        return readBytes(readInt());
    }
    //读取字节数组
    public final byte[] readByteArray() throws IOException
    {
        //两字节无符号表长
        byte[] temp = new byte[readShort()&0xffff];
        // The mask makes the prefix unsigned, giving a range of 0–65535. readFully throws
        // EOFException if fewer bytes remain.
        readFully(temp);
        return temp;
    }
    //读取字节多维数组
    public final byte[][] readPlanarByteArray() throws IOException
    {
        // Each row is a separate readByteArray, which matches writePlanarByteArray row for row.
        byte[][] temp = new byte[readCount()][];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = readByteArray();
        }
        return temp;
    }
    //字数组
    public final short[] readShortArray() throws IOException
    {
        short[] temp= new short[readCount()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = readShort();
        }
        return temp;
    }
    //字多维数组
    public final short[][] readPlanarShortArray() throws IOException
    {
        short[][] temp = new short[readCount()][];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = readShortArray();
        }
        return temp;
    }
    /**
     * The count is 2 bytes, and each element is a 4-byte int.
     */
    public final int[] readIntArray() throws IOException
    {
        int[] temp= new int[readCount()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = readInt();
        }
        return temp;
    }
    public final int[][] readPlanarIntArray() throws IOException
    {
        int[][] temp = new int[readCount()][];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = readIntArray();
        }
        return temp;
    }
}
