package menu.list;

import menu.list.function.NpcFunctionConnect;

/**
 * 物件功能关联: the same entry as NpcFunctionConnect, for the functions of a map object.
 */
public interface ItemFunctionConnect extends NpcFunctionConnect {
}
