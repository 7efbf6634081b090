package com.velvatra.nimlib.model.wrapper;

/** Kinds of recent contact: a plain session, or one the server configures (name, avatar, type). */
final class ContactType {
    static final int NORMAL = 0;
    static final int CONFIGURED = 1;

    private ContactType() {
    }
}
