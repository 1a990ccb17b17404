package desktop.model;

/**
 * One row of a desktop context menu: its text and its drawable.
 */
public class ContextMenuItem {
    public String label;
    /**
     * An int, so it names a drawable resource rather than holding one.
     */
    public int icon;
}
