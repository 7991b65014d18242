/*
 * Factory that reduces a source's whole stream to one promised value.
 */
package unnamed;

/**
 * Turns everything a source emits into one promised value.
 */
public interface TaskCreator<T> {
    Promise<T> createTask(StreamInputSink input);
}
