/*
 * Builds the payload of an item-detail request for a single item code, written as tag byte 23
 * followed by the int code. A new array is returned on each call, and no state changes.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class TowerShopItemInfo
    implements ItemInfoConnect
{

    public TowerShopItemInfo(int code)
    {
        propCode = code;
    }

    @Override
    public byte[] getData()
        throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GameDataOutputStream showbout = new GameDataOutputStream(out);
        showbout.writeByte(23);
        showbout.writeInt(propCode);
        byte array[] = out.toByteArray();
        out.close();
        showbout.close();
        return array;
    }

    private int propCode;
}
