/*
 * Keeps one tunnel client and routes its events to whiteboard conferences. connect() builds the
 * client once, guarded by the started flag, attaches the status, message, log and stats listeners,
 * and then calls reconnect. Status changes are stored and forwarded, and a pending onHandshake
 * runs once on HANDSHAKE_SUCCESS. Whiteboard replies go to the callbacks of ConferenceManager's
 * current conference. disconnect() clears the state so that a later connect() builds a new client.
 */
package app.whiteboard.tunnel

import app.net.protocol.AccessMessage
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.mercury.library.tunnel.model.TunnelStatus.HANDSHAKE_SUCCESS
import com.velvatra.mercury.library.tunnel.model.TunnelStatus.IDLE
import com.velvatra.platform.mercury.common.global.CommandEnum
import device.AppMonitor
import mercury.connect.ConnectManager
import mercury.log.MercuryLogger
import java.util.concurrent.atomic.AtomicBoolean

object TunnelManager {
	var client: ConnectManager? = null
	var status: TunnelStatus = IDLE
	var statusListener: ((TunnelStatus) -> Unit)? = null

	fun send(accessMessage: AccessMessage) {
		client?.send(accessMessage)
	}

	var messageListener: ((MercuryMessage) -> Unit)? = null

	var onHandshake: (() -> Unit)? = null

	/**
	 * If started is already true, the call runs at once, even before the handshake finishes.
	 * Otherwise it becomes the only pending onHandshake, replacing any earlier one, and connecting
	 * begins.
	 */
	fun whenConnected(call: () -> Unit) {
		if (started.get()) {
			TunnelManager.onHandshake = null
			call.invoke()
		} else {
			TunnelManager.onHandshake = call
			connect()
		}
	}

	/**
	 * connect() flips this with compareAndSet, so concurrent calls create only one client.
	 */
	val started = AtomicBoolean(false)
	fun connect() {
		if (started.compareAndSet(false, true)) {
			client = ConnectManager(1)
			client?.tunnelStatusListener = {
				TunnelManager.status = it
				statusListener?.invoke(it)
				if (TunnelManager.status == HANDSHAKE_SUCCESS) {
					// Clearing it after the call means a later HANDSHAKE_SUCCESS, for example
					// after a reconnect, does not run it again.
					onHandshake?.invoke()
					onHandshake = null
				}
			}
			// messageListener sees every message first. Whiteboard replies are then ignored when
			// no conference is current.
			client?.tunnelMessageListener = {
				TunnelManager.messageListener?.invoke(it)
				if (it.command == CommandEnum.SERVER_WHITEBOARD_CREATE.command) {
					ConferenceManager.currentConference?.also { conference ->
						ConferenceManager.reserveJob?.cancel()
						// "c" is the result code, "m" the error message
						val response = JSON.parse(it.body) as JSONObject
						// fastjson's getIntValue returns 0 for a missing "c", so a reply without a
						// code counts as success.
						val code = response.getIntValue("c")
						if (code == 0) {
							ConferenceManager.reserveTimeoutCallback?.invoke(conference, null)
						} else {
							ConferenceManager.reserveTimeoutCallback?.invoke(conference, RTSError(code, response.getString("m")))
						}
					}
				} else if (it.command == CommandEnum.SERVER_WHITEBOARD_JOIN.command) {
					ConferenceManager.currentConference?.also { conference ->
						ConferenceManager.joinJob?.cancel()
						// "c" is the result code, "m" the error message
						val response = JSON.parse(it.body) as JSONObject
						val code = response.getIntValue("c")
						if (code == 0) {
							ConferenceManager.joinTimeoutCallback?.invoke(conference, null)
						} else {
							ConferenceManager.joinTimeoutCallback?.invoke(conference, RTSError(code, response.getString("m")))
						}
					}
				} else if (it.command == CommandEnum.SERVER_WHITEBOARD_SEND.command) {
					// Data messages carry no result code, and a null body is dropped.
					ConferenceManager.currentConference?.also { conference ->
						it.body?.also { body ->
							conference.dataHandler.invoke(RTSConferenceData(conference, body, ""))
						}
					}
				} else if (it.command == CommandEnum.SERVER_WHITEBOARD_LEAVE.command) {
					// LEAVE replies go to conferenceCallback, while DISMISS replies go to
					// leaveCallback.
					ConferenceManager.currentConference?.also { conference ->
						// "c" is the result code, "m" the error message
						val response = JSON.parse(it.body) as JSONObject
						val code = response.getIntValue("c")
						if (code == 0) {
							ConferenceManager.conferenceCallback?.invoke(conference, null)
						} else {
							ConferenceManager.conferenceCallback?.invoke(conference, RTSError(code, response.getString("m")))
						}
					}
				} else if (it.command == CommandEnum.SERVER_WHITEBOARD_DISMISS.command) {
					ConferenceManager.currentConference?.also { conference ->
						// "c" is the result code, "m" the error message
						val response = JSON.parse(it.body) as JSONObject
						val code = response.getIntValue("c")
						if (code == 0) {
							ConferenceManager.leaveCallback?.invoke(conference, null)
						} else {
							ConferenceManager.leaveCallback?.invoke(conference, RTSError(code, response.getString("m")))
						}
					}
				}
			}
			client?.logListener = {
				MercuryLogger.log(TunnelManager, 1, it)
			}
			// Any Exception or Error from reporting is printed and swallowed, so stats failures
			// never escape the tunnel callback.
			client?.statsReporter = { command, bytes, sampleRate, status ->
				try {
					AppMonitor.getInstance().report(0, command, 0, 0, bytes, 0, 0, status.toInt(), sampleRate)
				} catch (e: Exception) {
					e.printStackTrace()
				} catch (e: Error) {
					e.printStackTrace()
				}
			}
			client?.reconnect()
		}
	}

	/**
	 * Resetting started lets the next connect() build a fresh client.
	 */
	fun disconnect() {
		started.getAndSet(false)
		status = IDLE
		client?.disconnect(true)
		client = null
	}

	/**
	 * This strips the package from the default text, so "app.whiteboard.tunnel.TunnelManager@1b2c"
	 * becomes "TunnelManager@1b2c", the object given to MercuryLogger.log.
	 */
	override fun toString(): String {
		val string = super.toString()
		val i = string.lastIndexOf(".")
		return string.substring(i + 1)
	}
}
