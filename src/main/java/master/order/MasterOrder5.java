/*
 * Builds the payload for command 5 from one comma-separated field. Its three integers are written
 * as an int followed by two shorts, with no UTF string in front. Failures are printed and give
 * null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder5 extends MasterOrder
{
    public MasterOrder5()
    {
    }
    
    @Override
    public byte getID()
    {
        return 5;
    }
    
    @Override
    public byte[] parse(String orderString)
    {
        try
        {
            String[] data = this.getString(orderString, 1);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GameDataOutputStream dos = new GameDataOutputStream(baos);
            int[] dataValue = this.getData(data[0]);
            // The first value keeps a full int while the next two are written as shorts, in that
            // order.
            dos.writeInt(dataValue[0]);
            dos.writeShort(dataValue[1]);
            dos.writeShort(dataValue[2]);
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
    
    // 以','分隔，解析为3个整数
    private int[] getData(String str)
    {
        // Fills a fixed three-slot array, so "100,2,3" gives {100,2,3}; fewer values leave a null
        // slot that makes parseInt throw, more than three overflow the array, and either way parse
        // returns null.
        byte i = 0;
        String strs[] = new String[3];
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
