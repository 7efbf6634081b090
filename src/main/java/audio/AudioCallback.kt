/*
 * Callback pair reporting an operation's result or error as code and reason.
 */
package audio

interface AudioCallback {
    fun onResult(code: Int, reason: String)
    fun onError(code: Int, reason: String)
}
