/*
 * Static helpers sharing one Random created in the static block: bounded random ints and byte
 * extraction from an int.
 */
package melviRa;

import java.util.Random;

public class SynTool
{
	private static Random random;

	public SynTool()
	{
	}

	public static int getRandom(int start, int end)
	{
		int temp = random.nextInt();
		// floorMod keeps the result in [start, end); end equal to start divides by zero.
		return Math.floorMod(temp, end - start) + start;
	}

	public static int getRandom(int length)
	{
		int temp = random.nextInt();
		return Math.floorMod(temp, length);
	}

	// 取value右移byteValue位后的低8位
	public static int getHexByte(int value, int byteValue)
	{
		// Shift binds tighter than the mask: value 0x1234 with byteValue 8 gives 0x12.
		return value >>> byteValue & 0xff;
	}

	static
	{
		random = new Random();
	}
}
