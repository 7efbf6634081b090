/*
 * An empty class with no members, state or behaviour of its own.
 */
package com.tg.ui.recycleview

class Placeholder
