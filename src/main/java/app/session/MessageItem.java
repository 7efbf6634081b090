/*
 * Wraps either a stored message entity or a live IMessage so that both kinds can be sorted
 * together by time.
 */
package app.session;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.imdb.db.entity.MessageEntity;
import com.velvatra.imservice.IMessage;

public class MessageItem implements Comparable {

    public MessageEntity entity;
    public IMessage message;

    /**
     * Casts its argument, so comparing with anything other than a MessageItem throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object other) {
        AppMethodBeat.i(2433);
        int compareByTime = compareByTime((MessageItem) other);
        AppMethodBeat.o(2433);
        return compareByTime;
    }

    public MessageItem(MessageEntity entity) {
        this.entity = entity;
    }

    public MessageItem(IMessage message) {
        this.message = message;
    }

    public int compareByTime(MessageItem next) {
        AppMethodBeat.i(2429);
        int result = Long.compare(getTimestamp(), next.getTimestamp());
        AppMethodBeat.o(2429);
        return result;
    }

    /**
     * The live message's time wins when both are set; the entity's timestamp is read only when
     * message is null.
     */
    public long getTimestamp() {
        AppMethodBeat.i(2431);
        if (this.message != null) {
            long time = this.message.getTime();
            AppMethodBeat.o(2431);
            return time;
        }
        long msgTimestamp = this.entity.msgTimestamp;
        AppMethodBeat.o(2431);
        return msgTimestamp;
    }
}
