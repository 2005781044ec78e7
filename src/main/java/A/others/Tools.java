/*
 * Keeps at most one Inform at a time in a static field. addInformAuto does nothing while one
 * exists, and delInform exits and clears it so the next add creates a new one.
 */
package A.others;

import engineModule.Manage;

/**
 *游戏内的工具 
 */
public class Tools {

	public static Inform inform;
	
	public static void addInformAuto(String str){
		if (inform == null){
			inform = new Inform(str);
			Manage.loadModule(inform);
		}
	}
	
	public static void delInform(){
		if (inform != null){
			inform.exit();
			inform = null;
		}
	}
}
