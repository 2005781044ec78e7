/*
 * Builds the payload for command 6: the single field is written as one UTF string, or null is
 * returned if anything throws.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder6 extends MasterOrder
{
    public MasterOrder6()
    {
    }
    
    @Override
    public byte getID()
    {
        return 6;
    }
    
    @Override
    public byte[] parse(String orderString)
    {
        try
        {
            String[] data = this.getString(orderString, 1);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GameDataOutputStream dos = new GameDataOutputStream(baos);
            dos.writeUTF(data[0]);
            byte[] result = baos.toByteArray();
            baos.close();
            dos.close();
            return result;
        } catch (Exception ee)
        {
            ee.printStackTrace();
        }
        // Reached only after an exception, so callers receive null and no partial bytes.
        return null;
    }
}
