package pay.qqwallet;

/** A pay result posted on the EventBus: 1 paid, 0 failed, below 0 not started (bad parameters, app missing, ...). */
public class BasePayEvent {
    public int stateCode;
    public String errorMsg;

    public boolean isSuccess() {
        return stateCode == 1;
    }
}
