/*
 * Converts a text command into the binary payload for command 35. The three fields from the
 * inherited getString become a UTF string, an int, and then a group count followed by one short
 * and one byte per group. getData splits the third field into those groups of integers. Any
 * failure while parsing or writing is printed, and the method returns null instead of a partial
 * payload.
 */
package master.order;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import jalteRen.GameDataOutputStream;

public class MasterOrder35 extends MasterOrder
{
    /**
     * 构造
     */
    public MasterOrder35()
    {
    }
    
    /**
     * 返回命令id
     */
    @Override
    public byte getID()
    {
        return 35;
    }
    
    /**
     * 根据命令字符串解析数据
     */
    @Override
    public byte[] parse(String orderString)
    {
        try
        {
            //截取数据
            String[] data = getString(orderString, 3);
            
            //初始化数据属性
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GameDataOutputStream dos = new GameDataOutputStream(baos);
            
            //角色id
            dos.writeUTF(data[0]);

            //场景id
            dos.writeInt(Integer.parseInt(data[1]));

            //场景坐标数组
            int[][] sceneData = getData(data[2]);
            // The group count goes first so the reader knows how many short/byte pairs follow; an
            // empty third field gives a count of 0 and no pairs.
            dos.writeInt(sceneData.length);
            for (int i = 0; i < sceneData.length; i++)
            {
                // Only the first two values of each group are written and extra values are
                // ignored; a group with a single value throws ArrayIndexOutOfBoundsException,
                // which ends in null.
                dos.writeShort(sceneData[i][0]);
                dos.writeByte(sceneData[i][1]);
            }
            
            //返回
            byte[] result = baos.toByteArray();
            baos.close();
            dos.close();
            
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception, including NumberFormatException from a non-numeric field, lands here.
            return null;
        }
    }
    
    /**
     * 以'|'分组、组内以','分隔，解析为二维整数数组
     */
    private int[][] getData(String str)
    {
        // Groups end at '|' and values end at ','; for "10,2|11,3" the result is {{10,2},{11,3}}.
        Vector resultArray = new Vector();
        Vector innerArray = new Vector();
        
        char[] buf = str.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++)
        {
            if (buf[i] == ',')
            {
                innerArray.addElement(sb.toString());
                sb = new StringBuffer();
            }
            else if (buf[i] == '|')
            {
                innerArray.addElement(sb.toString());
                resultArray.addElement(innerArray);
                sb = new StringBuffer();
                innerArray = new Vector();
            }
            else
            {
                sb.append(buf[i]);
                
                // The last group has no closing '|', so it is stored once the final character is
                // reached; text ending in '|' has already closed its last group and adds nothing
                // more here.
                if (i == buf.length - 1)
                {
                    innerArray.addElement(sb.toString());
                    resultArray.addElement(innerArray);
                }
            }
        }
        
        int[][] result = new int[resultArray.size()][];
        for (int i = 0; i < result.length; i++)
        {
            Vector temp = (Vector)resultArray.elementAt(i);
            result[i] = new int[temp.size()];
            
            for (int j = 0; j < temp.size(); j++)
            {
                String str1 = (String)temp.elementAt(j);
                result[i][j] = Integer.parseInt(str1);
            }
        }
        
        return result;
    }
}
