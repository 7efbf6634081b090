/*
 * Holds one stream setup: supplier, type, push mode, pull mode and a StreamInfo2, all given to the
 * constructor and changeable later. Each setter and the init block bracket their body with an
 * AppMethodBeat.i and AppMethodBeat.o pair sharing one number.
 */
package com.velvatra.sona.data.entity

import com.bx.calmelor.trace.core.AppMethodBeat

/**
 * <p>推流配置：供应商、类型、推拉流模式及流信息</p>
 */
class StreamConfig(
    supplier: String,
    type: String,
    pushMode: String,
    pullMode: String,
    streamInfo: StreamInfo2,
) {

    var supplier: String = supplier
        set(value) {
            // The i call comes before the assignment and the o call after it, with the same
            // number. Keep any new setter code between them.
            AppMethodBeat.i(14779)
            field = value
            AppMethodBeat.o(14779)
        }

    var type: String = type
        set(value) {
            AppMethodBeat.i(14780)
            field = value
            AppMethodBeat.o(14780)
        }

    var pushMode: String = pushMode
        set(value) {
            AppMethodBeat.i(14781)
            field = value
            AppMethodBeat.o(14781)
        }

    var pullMode: String = pullMode
        set(value) {
            AppMethodBeat.i(14786)
            field = value
            AppMethodBeat.o(14786)
        }

    var streamInfo: StreamInfo2 = streamInfo
        set(value) {
            AppMethodBeat.i(14791)
            field = value
            AppMethodBeat.o(14791)
        }

    /**
     * Runs after the property initializers above, so all five values are already stored. The pair
     * here wraps no work.
     */
    init {
        AppMethodBeat.i(14796)
        AppMethodBeat.o(14796)
    }
}
