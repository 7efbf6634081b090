package com.velvatra.tg.message.view;

import com.elralix.ui.base.BaseLazyFragment;

/**
 * A panel of a chat session shown above the input bar (the emoji panel); the chat screen keeps one
 * per input action.
 */
public abstract class SessionFragment extends BaseLazyFragment {
}
