/*
 * Builds the payload of an item-detail request for one item code: getData writes tag byte 24 and
 * then the code, returning a new array on each call. Only the tag separates it from its
 * single-code neighbours.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class TowerRewardItemInfo
    implements ItemInfoConnect
{

    public TowerRewardItemInfo(int code)
    {
        propCode = code;
    }

    @Override
    public byte[] getData()
        throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GameDataOutputStream showbout = new GameDataOutputStream(out);
        showbout.writeByte(24);
        showbout.writeInt(propCode);
        byte array[] = out.toByteArray();
        out.close();
        showbout.close();
        return array;
    }

    private int propCode;
}
