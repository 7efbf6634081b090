/*
 * Pairs a mutable room id with an optional uid, which defaults to null.
 */
package com.velvatra.sona

class RoomIdentity(var roomId: String?, var uid: String? = null)
