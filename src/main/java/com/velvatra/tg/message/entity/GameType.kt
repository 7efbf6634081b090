/*
 * Defines integer game status codes and the isFinish check, which treats any status above ACCEPTED
 * as finished. The Type annotation restricts annotated ints to its listed codes at source level
 * only, so it has no effect at runtime.
 */
package com.velvatra.tg.message.entity

import androidx.annotation.IntDef

/**
 * Desc: 游戏状态
 *
 */
object GameType {
    const val INIT = 0               // 创建
    const val ACCEPTED = 1           // 同意加入游戏
    const val REJECTED = 2           // 拒绝加入游戏
    const val QUIT = 3               // 中止游戏
    const val TIMEOUT = 4   // 超时
    const val EXPIRED = 5            // 过期
    const val WIN = 6                // 赢
    const val LOSE = 7               // 失败
    const val DRAW = 8               // 平局
    const val NO_RESULT = 9          // 无结果（PK）

    // 非业务错误信息
    const val FULL_CAPACITY = 20     // 人数满员

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(INIT, ACCEPTED, REJECTED, QUIT, TIMEOUT, EXPIRED, WIN, FULL_CAPACITY)
    annotation class Type

    @JvmStatic
    fun isFinish(gameStatus: Int): Boolean {
        // REJECTED (2) through NO_RESULT (9), and FULL_CAPACITY (20), return true; INIT (0) and
        // ACCEPTED (1) return false.
        return gameStatus > ACCEPTED
    }
}
