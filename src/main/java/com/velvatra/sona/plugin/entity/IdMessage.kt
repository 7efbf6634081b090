/*
 * Pairs an integer id with a message string, and both can be reassigned later.
 */
package com.velvatra.sona.plugin.entity

class IdMessage(var id: Int, message: String) {

    var message: String = message
}
