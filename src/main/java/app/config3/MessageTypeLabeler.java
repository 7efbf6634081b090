package app.config3;

/**
 * Maps an integer message type code to a label string.
 */
public interface MessageTypeLabeler {
    String getTypeLabel(int type);
}
