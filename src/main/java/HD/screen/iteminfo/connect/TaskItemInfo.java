/*
 * Builds the payload of an item-detail request tied to a task: tag byte 7, the task id, the type,
 * then the item code.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class TaskItemInfo
    implements ItemInfoConnect
{

    public TaskItemInfo(int taskId, int type, int propCode)
    {
        this.taskId = taskId;
        this.type = type;
        this.propCode = propCode;
    }

    @Override
    public byte[] getData()
        throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GameDataOutputStream dout = new GameDataOutputStream(out);
        dout.writeByte(7);
        dout.writeInt(taskId);
        // type goes out through writeByte while taskId and propCode go through writeInt, so the
        // layout after the tag is int, byte, int.
        dout.writeByte(type);
        dout.writeInt(propCode);
        byte array[] = out.toByteArray();
        out.close();
        dout.close();
        return array;
    }

    private int taskId;
    private int type;
    private int propCode;
}
