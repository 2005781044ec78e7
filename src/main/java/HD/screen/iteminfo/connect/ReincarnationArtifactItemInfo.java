/*
 * Builds the payload of an item-detail request for a single item code: getData writes tag byte 22
 * followed by the code given to the constructor.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class ReincarnationArtifactItemInfo
    implements ItemInfoConnect
{

    public ReincarnationArtifactItemInfo(int code)
    {
        propCode = code;
    }

    @Override
    public byte[] getData()
        throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GameDataOutputStream dout = new GameDataOutputStream(out);
        dout.writeByte(22);
        dout.writeInt(propCode);
        // The bytes are copied out before either stream is closed, and each call builds a fresh
        // buffer.
        byte array[] = out.toByteArray();
        out.close();
        dout.close();
        return array;
    }

    private int propCode;
}
