/*
 * Pairs a final key and value, both Serializable, with a hash that combines both parts.
 */
package com.velvatra.imservice.sdk;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;

public class Entry<K extends Serializable, V extends Serializable>
		implements Serializable {
	public final K key;
	public final V value;

	public Entry(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public int hashCode() {
		AppMethodBeat.i(19664);
		// XORs both hashes, counting null as 0: hashes 5 and 3 give 6, and swapping key and value
		// gives the same 6.
		int i = (this.key == null ? 0 : this.key.hashCode())
				^ (this.value == null ? 0 : this.value.hashCode());
		AppMethodBeat.o(19664);
		return i;
	}

	/**
	 * Static factory that infers the type arguments from the arguments passed.
	 */
	public static <A extends Serializable, B extends Serializable> Entry<A, B> create(
			A key, B value) {
		AppMethodBeat.i(19665);
		Entry entry = new Entry(key, value);
		AppMethodBeat.o(19665);
		return entry;
	}
}
