package welrozo.info.rashiphal;

/**
 * Posted on a screen's own EventBus when background work is done; the code says which work.
 */
public class MessageEvent {
    private final int eventCode;

    public MessageEvent(int eventCode) {
        this.eventCode = eventCode;
    }

    public int getEventCode() {
        return eventCode;
    }
}
