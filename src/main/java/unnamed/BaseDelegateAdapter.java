/*
 * Abstract Observable base that keeps the given ObservableOnSubscribe in a public final field.
 */
package unnamed;

public abstract class BaseDelegateAdapter extends Observable<Object> {

    public final ObservableOnSubscribe delegate;

    public BaseDelegateAdapter(ObservableOnSubscribe delegate) {
        this.delegate = delegate;
    }

}
