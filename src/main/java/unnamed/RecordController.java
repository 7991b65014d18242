/*
 * Has one method, stop, which the buffer writer calls to end recording.
 */
package unnamed;

/**
 * Told by AudioBufferWriter when a full buffer has been handed on before the recording ends.
 */
public interface RecordController {
    void stop();
}
