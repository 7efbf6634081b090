/*
 * Holds an integer error code and its message text.
 */
package app.whiteboard.tunnel

data class RTSError(val code: Int, val message: String)
