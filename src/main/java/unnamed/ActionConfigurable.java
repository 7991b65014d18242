/*
 * Text and colour are plain strings, and onClick's boolean is the only result of a click.
 */
package unnamed;

/**
 * A button an H5 page sets on its page's navigation bar: text, colour, and what a click does
 * (true when handled).
 */
public interface ActionConfigurable {
    String getText();

    String getTextColor();

    boolean onClick();
}
