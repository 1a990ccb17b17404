package desktop.listeners;

/**
 * Told of a click in a desktop pop-up; (0, 0) means its close button.
 */
public interface OnViewClickListener {
    /**
     * FolderView calls this with requestCode 1 and the tapped item's position as resultCode.
     */
    void onItemClick(int requestCode, int resultCode);
}
