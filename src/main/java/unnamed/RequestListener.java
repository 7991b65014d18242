package unnamed;

import androidx.annotation.NonNull;

public interface RequestListener {
    /**
     * Receives the loaded response, which is declared never null.
     */
    void onLoaded(@NonNull HttpResponse4 httpResponse4);
}
