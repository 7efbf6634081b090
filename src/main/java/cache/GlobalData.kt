/*
 * Plain mutable holder for one nullable string, inputCache, which defaults to an empty string
 * rather than null.
 */
package cache

data class GlobalData(var inputCache: String? = "")
