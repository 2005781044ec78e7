/*
 * Builds the payload for command 8 from two fields. The first is written as a UTF string and the
 * second is a comma list of five integers. Those integers are written as three bytes, a short and
 * a byte. Failures are printed and give null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder8 extends MasterOrder
{
    public MasterOrder8()
    {
    }
    
    @Override
    public byte getID()
    {
        return 8;
    }
    
    @Override
    public byte[] parse(String orderString)
    {
        try
        {
            String[] data = this.getString(orderString, 2);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GameDataOutputStream dos = new GameDataOutputStream(baos);
            dos.writeUTF(data[0]);
            int[] dataValue = this.getData(data[1]);
            // The write widths follow slot order: slots 0–2 and 4 are written as bytes and slot 3
            // as a short.
            dos.writeByte(dataValue[0]);
            dos.writeByte(dataValue[1]);
            dos.writeByte(dataValue[2]);
            dos.writeShort(dataValue[3]);
            dos.writeByte(dataValue[4]);
            byte[] result = baos.toByteArray();
            baos.close();
            dos.close();
            return result;
        } catch (Exception ee)
        {
            ee.printStackTrace();
        }
        return null;
    }
    
    // 以','分隔，解析为5个整数
    private int[] getData(String str)
    {
        // Fills a fixed five-slot array, so "1,2,3,400,5" gives {1,2,3,400,5}; fewer values leave
        // a null slot that makes parseInt throw, more than five overflow the array, and either way
        // parse returns null.
        byte i = 0;
        String strs[] = new String[5];
        char[] buf = str.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int j = 0; j < buf.length; j++)
        {
            if (buf[j] == ',')
            {
                strs[i] = sb.toString();
                sb = new StringBuffer();
                i++;
            }
            else
            {
                sb.append(buf[j]);
                if (j == buf.length - 1)
                {
                    strs[i] = sb.toString();
                }
            }
        }
        int result[] = new int[strs.length];
        for (int j = 0; j < result.length; j++)
        {
            result[j] = Integer.parseInt(strs[j]);
        }
        return result;
    }
}
