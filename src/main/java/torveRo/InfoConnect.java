package torveRo;

/**
 * Told by Net when its connection fails, ends or a reply can't be handled.
 */
public interface InfoConnect {
    void connectFail(Exception e);

    void eofexception(Exception e);

    void unbeknown(Exception e);

    void replyException(Exception e, String command);
}
