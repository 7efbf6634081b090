/*
 * Filter that lets every log code through, whatever its value.
 */
package app.logging

class AcceptAllCodeFilter: CodeFilter {
    override fun accept(code: Int): Boolean = true
}
