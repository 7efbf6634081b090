package app.cache

/** A page's scratch value shared by its plugins (the text of the last input dialog). */
class CacheData {
    var cache: String? = null
}
