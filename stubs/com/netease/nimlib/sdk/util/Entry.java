package com.netease.nimlib.sdk.util;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */


import java.io.Serializable;

/**
 * Immutable key/value pair; both parts must be Serializable so the pair itself can be serialized.
 */
public class Entry<K extends Serializable, V extends Serializable>
		implements Serializable {
	public final K key;
	public final V value;

	public Entry(K key, V value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * A null part counts as 0 in the hash; XOR means (a,b) and (b,a) hash the same.
	 */
	public int hashCode() {
		int i = (this.key == null ? 0 : this.key.hashCode())
				^ (this.value == null ? 0 : this.value.hashCode());
		return i;
	}
}
