/*
 * Callbacks for the five item bar buttons, one method per button.
 */
package HD.screen.item;

public interface ItemFunctionBarEventConnect {

    public void propEvent();

    public void createEvent();

    public void mailEvent();

    public void mallEvent();

    public void exitEvent();
}
