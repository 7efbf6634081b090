package pay.callback;

import com.elralix.pay.reposity.model.PayChannelConfig;

/**
 * Callback for loading pay channel config.
 */
public interface ChannelConfigCallback {
    /**
     * Called when channel config is loaded.
     * @param channelConfig the channel config, null if failed
     */
    void onChannelConfig(PayChannelConfig channelConfig);
}
