/*
 * Null-safe emptiness checks for collections; isEmpty is a second name that delegates to
 * isCollectionEmpty, so both always give the same answer.
 */
package app.util4;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** True for null or empty. */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return isCollectionEmpty(collection);
    }
}
