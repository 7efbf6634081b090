package events

/**
 * Posted on the EventBus when the user logs out from a page, so the main screen closes itself.
 */
class MainFinishEvent
