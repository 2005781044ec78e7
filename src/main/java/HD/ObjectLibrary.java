/*
 * Builds the shared map object manager from mapObject.data once and runs its TransAndroid step;
 * failures are only printed.
 */
package HD;

import Object.ObjectManage;

public class ObjectLibrary {
	public static ObjectManage objectManage;

	public static void createObject() {
		try {
			if (objectManage == null) {
				objectManage = new ObjectManage("mapObject.data");
				objectManage.TransAndroid();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
