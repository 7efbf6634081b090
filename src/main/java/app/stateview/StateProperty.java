package app.stateview;

/** Data of one page state; its name picks the state view that shows it. */
public interface StateProperty {
    String getStateName();
}
