package app.event;

/** Posted on the EventBus by AccountManager once the version check stored its UpdateModel. */
public class UpdateEvent {
}
