/*
 * Steps through up to four tutorial screens, showing one module at a time through GameManage. next
 * opens a screen only after remove has flagged the previous one as finished. save and load keep
 * those flags in a record named from NewHandManage's title. init must allocate the flags before
 * next or remove runs.
 */
package HD.newhand.connect.equipment_block;

import HD.newhand.NewHandManage;

import engineModule.Module;

import main.GameManage;

import toolPack.Record;

public class EquipmentBlockManage
{
	public static final byte EVENT0 = 0, EVENT1 = 1, EVENT2 = 2, EVENT3 = 3;
	public static byte screen = 0;
	private static byte[] finish_screen;
	private static Module module;

	public static void init()
	{
		finish_screen = new byte[4];
	}

	public static void next(Module next)
	{
		// screen counts the screens opened so far, so screen-1 indexes the one opened last; with
		// screen at 3 this checks finish_screen[2].
		if(screen == 0 || finish_screen[screen-1] == 1)
		{
			module = next;
			GameManage.loadModule(module);

			screen++;
		}
	}

	public static void remove(Module mod)
	{
		if(module == mod)
		{
			GameManage.loadModule(null);
			module = null;
			finish_screen[screen-1] = 1;
		}
	}

	public static void save()
	{
		if(finish_screen != null)
			Record.saveDate(NewHandManage.getRmsTitle()+"_EquipmentBlock", finish_screen, 1);
	}

	public static void load()
	{
		if(Record.getRmsState(NewHandManage.getRmsTitle()+"_EquipmentBlock"))
			finish_screen = Record.loadDate(NewHandManage.getRmsTitle()+"_EquipmentBlock", finish_screen, 1);
	}

	public static void clear()
	{
		finish_screen = null;
		module = null;
	}
}
