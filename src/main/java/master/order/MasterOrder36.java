/*
 * Builds the payload for command 36 from two fields. The first field is written as a UTF string,
 * and the second is a comma list whose six integers are written as shorts in order. Failures are
 * printed and give null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder36 extends MasterOrder
{
    public MasterOrder36()
    {
    }
    
    @Override
    public byte getID()
    {
        return 36;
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
            // The six shorts keep the order of the comma list, so the reader sees values 0 through
            // 5 in sequence.
            dos.writeShort(dataValue[0]);
            dos.writeShort(dataValue[1]);
            dos.writeShort(dataValue[2]);
            dos.writeShort(dataValue[3]);
            dos.writeShort(dataValue[4]);
            dos.writeShort(dataValue[5]);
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
    
    // 以','分隔，解析为6个整数
    private int[] getData(String str)
    {
        // Fills a fixed six-slot array, so "1,2,3,4,5,6" gives {1,2,3,4,5,6}; fewer values leave a
        // null slot that makes parseInt throw, more than six overflow the array, and either way
        // parse returns null.
        byte i = 0;
        String strs[] = new String[6];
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
