/*
 * Common entry point for logging a message under a numeric code.
 */
package app.logging

interface Logger {
    fun log(code: Int, message: String)
}
