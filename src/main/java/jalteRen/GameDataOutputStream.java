/*
 * Writes the formats that GameDataInputStream reads back. Each array is written as its length
 * followed by its elements, and two-level arrays write an outer count and then each row. The
 * reader's method of the same shape must be called in the same order.
 */
package jalteRen;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GameDataOutputStream extends DataOutputStream {
    public GameDataOutputStream(OutputStream in) {
        super(in);
    }
    //字节数进数组（大）
    public final void writeByteArrayLarge(byte[] array) throws IOException
    {
        //表占用int的4个字节
        writeInt(array.length);
        // If the array is empty, only the 4-byte zero length is written.
        write(array);
    }
    public final void writeByteArray(byte[] array) throws IOException
    {
        // The limit is 32767, so the length stays non-negative when the reader reads it back as a
        // signed short.
        if (array.length>0x7fff) {
            throw new IOException();
        }
        writeShort(array.length);
        //表占用int的2个字节
        write(array);
    }
    //字节多维数组
    public final void writePlanarByteArray(byte[][] array) throws IOException
    {
        // writeShort keeps only the low 16 bits of the length. The reader's readCount accepts only
        // 0–32767.
        writeShort(array.length);
        for (int i = 0; i < array.length; i++) {
            writeByteArray(array[i]);
        }
    }
    /**
     * The 2-byte count is followed by 2 bytes per element.
     */
    public final void wirteShortArray(short[] array) throws IOException
    {
        writeShort(array.length);
        for (int i = 0; i < array.length; i++) {
            writeShort(array[i]);
        }
    }
    public final void wirtePlanarShortArray(short[][] array)throws IOException
    {
        writeShort(array.length);
        for (int i = 0; i < array.length; i++) {
            wirteShortArray(array[i]);
        }
    }
    /**
     * The 2-byte count is followed by 4 bytes per element.
     */
    public final void wirteIntArray(int[] array) throws IOException
    {
        writeShort(array.length);
        for (int i = 0; i < array.length; i++) {
            writeInt(array[i]);
        }
    }
    public final void wirtePlanarIntArray(int[][] array)throws IOException
    {
        writeShort(array.length);
        for (int i = 0; i < array.length; i++) {
            wirteIntArray(array[i]);
        }
    }
}
