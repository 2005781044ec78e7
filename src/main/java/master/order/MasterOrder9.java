/*
 * Builds the payload for command 9 from two fields: the first is written as a UTF string and the
 * second is parsed as an int. Any failure is printed and gives null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder9 extends MasterOrder
{
    public MasterOrder9()
    {
    }
    
    @Override
    public byte getID()
    {
        return 9;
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
            // A non-numeric second field throws NumberFormatException, which is caught below.
            dos.writeInt(Integer.parseInt(data[1]));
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
}
