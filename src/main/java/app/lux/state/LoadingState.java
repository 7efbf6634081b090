/*
 * Base for loading-state views; the view and its default property both report LuxLoadingState, the
 * key LuxConfig.registerStates registers it under.
 */
package app.lux.state;

import app.stateview.BaseTipsStateView;
import app.stateview.StateProperty;

public abstract class LoadingState<T extends LoadingState.LoadingStateDefault>
        extends BaseTipsStateView<T> {

    public static final String NAME = "LuxLoadingState";

    @Override
    public String getStateName() {
        return NAME;
    }

    public static class LoadingStateDefault implements StateProperty{

        @Override
        public String getStateName() {
            return NAME;
        }
    }
}
