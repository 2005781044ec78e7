/*
 * Two static lookups map an item id to a small number through switch tables. Ids that no case
 * matches get the default values 5 and 0.
 */
package HD.tool;

public class ItemLibrary {

	/** 获取规则 */
	public static int getRule(int id){
		// Ids 49–56 and 60–71 give 4, 57–59 give 8, and 72–73 give 7. Any other id keeps 5, e.g.
		// 58 gives 8 and 100 gives 5.
		int i=5;
		switch (id){
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
			i=4;
			break;
		case 55:
		case 56:
			i=4;
			break;
		case 57:
		case 58:
		case 59:
			i=8;
			break;
		case 60:
		case 61:
		case 62:
			i=4;
			break;
		case 63:
		case 64:
		case 65:
			i=4;
			break;
		case 66:
		case 67:
		case 68:
			i=4;
			break;
		case 69:
		case 70:
		case 71:
			i=4;
			break;
		case 72:
		case 73:
			i=7;
			break;
		}
		return i;
	}
	
	/** 获取物品的范围值 */
	public static byte getScope(int id){
		// Ids 4–6, 10–12 and so on up to 46–48 give 2, as do 52–54, 56 and 73. Ids 60–71 give 3.
		// Every other id, including 55, 57–59 and 72, gives 0. The largest value is 3, so the byte
		// cast loses nothing.
		int i=0;
		switch (id) {
		case 4:
		case 5:
		case 6:
			i = 2;
			break;
		case 10:
		case 11:
		case 12:
			i = 2;
			break;
		case 16:
		case 17:
		case 18:
			i = 2;
			break;

		case 22:
		case 23:
		case 24:
			i = 2;
			break;
		case 28:
		case 29:
		case 30:
			i = 2;
			break;
		case 34:
		case 35:
		case 36:
			i = 2;
			break;
		case 40:
		case 41:
		case 42:
			i = 2;
			break;
		case 46:
		case 47:
		case 48:
			i = 2;
			break;
		case 52:
		case 53:
		case 54:
			i = 2;
			break;
		case 56:
			i = 2;
			break;
		case 60:
		case 61:
		case 62:
			i = 3;
			break;
		case 63:
		case 64:
		case 65:
			i = 3;
			break;
		case 66:
		case 67:
		case 68:
			i = 3;
			break;
		case 69:
		case 70:
		case 71:
			i = 3;
			break;
		case 73:
			i = 2;
			break;
		}
		return (byte)i;
	}
}
