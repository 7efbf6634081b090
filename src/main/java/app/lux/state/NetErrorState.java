/*
 * Base for network-error views; the view and its default property both report LuxNetErrorState,
 * matching the key used by LuxConfig.registerStates.
 */
package app.lux.state;

import app.stateview.BaseTipsStateView;
import app.stateview.StateProperty;

public abstract class NetErrorState<T extends NetErrorState.NetErrorStateDefault>
        extends BaseTipsStateView<T> {

    public static final String NAME = "LuxNetErrorState";

    @Override
    public String getStateName() {
        return NAME;
    }

    public static class NetErrorStateDefault implements StateProperty{

        @Override
        public String getStateName() {
            return NAME;
        }
    }
}
