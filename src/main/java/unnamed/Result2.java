/*
 * Holds either a value or an ApiException. isSuccess is true exactly when the error is null, so
 * even a null value counts as success.
 */
package unnamed;

public class Result2<T> {

    public final T value;

    public final ApiException error;

    public Result2(T value) {
        this.value = value;
        this.error = null;
    }

    public Result2(ApiException error) {
        this.value = null;
        this.error = error;
    }

    public static <T> Result2<T> success(T value) {
        return new Result2<>(value);
    }

    public static <T> Result2<T> failure(ApiException error) {
        return new Result2<>(error);
    }

    public void consume(Response3 response) {

    }

    public T getValue() {
        return this.value;
    }

    /**
     * failure(null) also reads as success, because only the error field is checked.
     */
    public boolean isSuccess() {
        return this.error == null;
    }

    public ApiException getError() {
        return this.error;
    }
}
