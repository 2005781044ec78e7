package mapModule;

/**
 * Makes the map object for an object number of the map data.
 */
public interface ObjectCreate {
    public ObjectParent createObjectConnect(int index);
}
