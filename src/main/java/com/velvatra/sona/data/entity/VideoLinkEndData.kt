package com.velvatra.sona.data.entity

import com.bx.calmelor.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * 上麦结束参数结构
 *
 * @property uid                    结束人ID
 * @property bizId                  业务id
 * @property productCode            产品code
 * @property ext                     扩展字段
 */
data class VideoLinkEndData(
    var uid: String,
    var bizId: String,
    var productCode: String,
    var ext: VideoLinkEndExtData
) : Serializable {

    /**
     * Runs on every construction and copy(). The ext property must also be serializable for this
     * object to serialize.
     */
    init {
        // Paired with the exit mark below under id 15251.
        AppMethodBeat.i(15251);
        AppMethodBeat.o(15251);
    }
}
