package app.event;

/** Posted on the EventBus by AccountManager once the signed-in user is in teenager mode. */
public class LoginSuccessEvent {
}
