package map.cellobj;

/**
 * 格子物件: marks the map objects that stand on a cell and carry a function (box, collect, crop).
 */
public interface CellObjConnect {
}
