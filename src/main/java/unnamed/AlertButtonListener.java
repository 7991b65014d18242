/*
 * Single callback for a press on an alert, given the AlertView and the pressed position.
 */
package unnamed;

import com.valdevia.widget.ui.AlertView;

/**
 * Told of a press on an alert: a button (its position), back, or a touch outside.
 */
public interface AlertButtonListener {
    void onClick(AlertView dialog, int position);
}
