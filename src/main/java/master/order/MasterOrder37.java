/*
 * Builds the payload for command 37: the single field from getString is written as one UTF string
 * and the bytes are returned, or null if anything throws.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder37 extends MasterOrder
{
    /**
     * 构造
     */
    public MasterOrder37()
    {
    }
    
    /**
     * 返回命令id
     */
    @Override
    public byte getID()
    {
        return 37;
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
            String[] data = getString(orderString, 1);
            
            //初始化数据属性
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GameDataOutputStream dos = new GameDataOutputStream(baos);
            
            //角色id
            dos.writeUTF(data[0]);

            //返回
            byte[] result = baos.toByteArray();
            baos.close();
            dos.close();
            
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception, such as a missing field, gives null after the stack trace is printed.
            return null;
        }
    }
}
