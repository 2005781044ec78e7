/*
 * Four shared byte codes; none is final, so any code may reassign them.
 */
package other;

public class DataStatic {

	public static byte CITY = (byte) 1;
	public static byte BigMap = (byte) 2;
	public static byte COUNTRY1 = (byte) 3;
	public static byte COUNTRY13 = (byte) 30;
	
}
