/*
 * Supplies a token string, which the signature declares non-null.
 */
package h5.bridge

interface H5TokenProvider {
    fun getToken(): String
}
