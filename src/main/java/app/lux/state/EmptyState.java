/*
 * Base for empty-state views that ties both the view and its default property class to the fixed
 * name LuxEmptyState, the key LuxConfig.registerStates uses.
 */
package app.lux.state;

import app.stateview.BaseTipsStateView;
import app.stateview.StateProperty;

public abstract class EmptyState<T extends EmptyState.EmptyStateDefault> extends BaseTipsStateView<T> {

    public static final String NAME = "LuxEmptyState";

    @Override
    public String getStateName() {
        return NAME;
    }

    public static class EmptyStateDefault implements StateProperty{

        @Override
        public String getStateName() {
            return NAME;
        }
    }
}
