package com.velvatra.sona.plugin.entity

/**
 * Pairs a stream id and a user name with an optional OnlineUserEntity.
 */
class StreamUser(var streamId: String?, var userName: String?, var onlineUserEntity: OnlineUserEntity?)
