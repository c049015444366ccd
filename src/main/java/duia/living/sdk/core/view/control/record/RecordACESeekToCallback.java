package duia.living.sdk.core.view.control.record;

/** Moves the replay to a quiz's start, in milliseconds. */
public interface RecordACESeekToCallback {
    void aceSeekTo(long position);
}
