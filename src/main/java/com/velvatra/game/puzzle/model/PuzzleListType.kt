package com.velvatra.game.puzzle.model

/**
 * The three tabs of the puzzle pictures screen and the audit status each lists:
 * TAB1 passed, TAB2 waiting for audit, TAB3 rejected.
 */
enum class PuzzleListType(val auditStatus: Int) {
    TAB1(1), TAB2(0), TAB3(2)
}
