/*
 * Accepts only negative codes; zero and positive values are rejected.
 */
package app.logging

class NegativeCodeFilter: CodeFilter {

    override fun accept(code: Int): Boolean {
        return code < 0
    }
}
