/*
 * Declares an empty class with no fields or methods.
 */
package com.velvatra.game.puzzle.ui

class PuzzleUiHelper
