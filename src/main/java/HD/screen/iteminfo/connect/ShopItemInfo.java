/*
 * Builds the payload of an item-detail request keyed by both a shop and an item: tag byte 3, then
 * shopCode, then propCode, in that order.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class ShopItemInfo
    implements ItemInfoConnect
{

    public ShopItemInfo(int shopCode, int propCode)
    {
        this.shopCode = shopCode;
        this.propCode = propCode;
    }

    @Override
    public byte[] getData()
        throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GameDataOutputStream dout = new GameDataOutputStream(out);
        dout.writeByte(3);
        // Field order is the wire layout; for example ShopItemInfo(5, 900) yields byte 3, int 5,
        // int 900.
        dout.writeInt(shopCode);
        dout.writeInt(propCode);
        byte array[] = out.toByteArray();
        out.close();
        dout.close();
        return array;
    }

    private int shopCode;
    private int propCode;
}
