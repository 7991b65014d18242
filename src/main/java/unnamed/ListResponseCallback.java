package unnamed;

/**
 * A listener whose response type is read from this interface's type argument.
 */
public interface ListResponseCallback<T extends NetResponse> extends RequestListener<T> {
}
