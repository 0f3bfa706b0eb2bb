package app.quaronia;

/** Posted on the EventBus when the current call changed, so the call screen binds to the new one. */
public class CallEvent {
}
