/*
 * ButterKnife binding for the emoji fragment: the constructor looks up the emoji view by resource
 * id and assigns it to the fragment, and unbind clears both the field and the stored target.
 */
package com.velvatra.tg.message.business.messagelist.emoj;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tg.ui.emoji.CommonEmojiView;
import com.velvatra.tg.message.MessageResources;

public class EmoticonActionFragment_ViewBinding implements Unbinder {
    private EmoticonActionFragment target;

    public EmoticonActionFragment_ViewBinding(EmoticonActionFragment target2, View source) {
        AppMethodBeat.i(22548);
        this.target = target2;
        // Fails if the id is missing or belongs to a view of another class; the field description
        // string names the field in that error.
        target2.emojiView = (CommonEmojiView) Utils.findRequiredViewAsType(source, MessageResources.IdResIds.emojiView, "field 'emojiView'", CommonEmojiView.class);
        AppMethodBeat.o(22548);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(22549);
        EmoticonActionFragment target2 = this.target;
        // A null target means unbind already ran. The trace exit is recorded before the throw so
        // that every enter has a matching exit.
        if (target2 == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(22549);
            throw illegalStateException;
        }
        // The target is cleared first, so a repeated unbind takes the error path above.
        this.target = null;
        target2.emojiView = null;
        AppMethodBeat.o(22549);
    }
}
