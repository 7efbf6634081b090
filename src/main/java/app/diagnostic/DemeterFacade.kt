/*
 * Gives callers one static entry point to the Demeter log system: init hands setup straight to
 * DemeterManager, createBuilder starts a Builder holding the reason, and each start overload
 * passes a filled Builder to DemeterManager.record along with a flush flag.
 */
package app.diagnostic

import android.app.Application
import com.velvatra.demeter.entity.DemeterCategory
import com.velvatra.demeter.entity.DemeterInitModel
import com.velvatra.demeter.entity.DemeterLevel
import com.velvatra.demeter.function.DemeterManager

/**
 * Demeter日志系统接口封装
 */
object DemeterFacade {
    @JvmStatic
    fun init(application: Application, demeterInitModel: DemeterInitModel) {
        DemeterManager.init(application, demeterInitModel)
    }

    /**
     * Records without flushing, the same as calling start(builder, false).
     */
    @JvmStatic
    fun start(builder: Builder) {
        DemeterManager.record(builder, false)
    }

    @JvmStatic
    fun start(builder: Builder, flush: Boolean) {
        DemeterManager.record(builder, flush)
    }

    @JvmStatic
    fun createBuilder(reason: String): Builder {
        return Builder(reason)
    }

    /**
     * Demeter日志构建器
     */
    class Builder(reason: String) {
        /**
         * Fields default to the CODELOG category and NORMAL level, the rest to null; the private
         * setters mean only the with* methods change them, and each returns this so calls can
         * chain.
         */
        var category: DemeterCategory? = DemeterCategory.CODELOG
            private set
        var bizId: String? = null
            private set
        var subBizId: String? = null
            private set
        var level: DemeterLevel? = DemeterLevel.NORMAL
            private set
        var reason: String? = null
            private set
        var content: String? = null
            private set

        fun withCategory(category: DemeterCategory): Builder {
            this.category = category
            return this
        }

        fun withBizId(bizId: String): Builder {
            this.bizId = bizId
            return this
        }

        fun withSubBizId(subBizId: String): Builder {
            this.subBizId = subBizId
            return this
        }

        fun withLevel(level: DemeterLevel): Builder {
            this.level = level
            return this
        }

        fun withReason(reason: String): Builder {
            this.reason = reason
            return this
        }

        fun withContent(content: String): Builder {
            this.content = content
            return this
        }

        /**
         * This runs after the property initializers above, so the constructor's reason replaces
         * the null default; if it were moved above the reason declaration, the initializer would
         * reset it to null.
         */
        init {
            this.reason = reason
        }
    }
}
