/*
 * Decides from a numeric code whether a logger handles a message.
 */
package app.logging

interface CodeFilter {
    fun accept(code: Int): Boolean
}
