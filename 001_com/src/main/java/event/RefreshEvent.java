package event;

/**
 * Posted on RxBus after a payment (or a login) so that open screens reload: refresh says whether
 * it succeeded, type names what was bought (1 a news purchase), payType the payment way.
 */
public class RefreshEvent {
    public boolean refresh;
    public boolean shouldFinish;
    public int type;
    public String payType;

    public RefreshEvent(boolean refresh, boolean shouldFinish, int type) {
        this.refresh = refresh;
        this.shouldFinish = shouldFinish;
        this.type = type;
    }

    public RefreshEvent(boolean refresh, String payType) {
        this.refresh = refresh;
        this.payType = payType;
    }
}
