/*
 * Builds the payload of an item-detail request for one item code under tag byte 20. The layout
 * matches the other single-code requests in this package and differs only in the tag, with a new
 * array returned on each call.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class TournamentShopItemInfo
    implements ItemInfoConnect
{

    public TournamentShopItemInfo(int propCode)
    {
        this.propCode = propCode;
    }

    @Override
    public byte[] getData()
        throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GameDataOutputStream dout = new GameDataOutputStream(out);
        dout.writeByte(20);
        dout.writeInt(propCode);
        byte array[] = out.toByteArray();
        out.close();
        dout.close();
        return array;
    }

    private int propCode;
}
