/*
 * Carries one posted event: an int code, a payload, and a key selecting keyed subscribers; of
 * leaves key null.
 */
package eventbus;

/**发送消息的数据结构
 *
 */
public class EventEnvelope {
    public int code;
    public Object payload;
    public Object key;

    public static EventEnvelope of(int code, Object payload) {
        EventEnvelope event = new EventEnvelope();
        event.code = code;
        event.payload = payload;
        return event;
    }
}
