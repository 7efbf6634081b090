package base;

/** A tracer that can be switched on or off. */
public interface TracerCallback {
    void setEnabled(boolean enabled);
}
