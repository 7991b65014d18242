/*
 * One callback per button press, carrying the dialog and the pressed view's id.
 */
package unnamed;

/**
 * Told of a press on a CompatDialog2 button, with the pressed button's view id.
 */
public interface DialogActionListener {
    void onClick(CompatDialog2 dialog, int buttonId);
}
