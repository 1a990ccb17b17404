package desktop.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view around a folder's FolderView.
 */
public class LockableScrollView extends ScrollView {

    /**
     * Only hands the XML attributes on. FolderView scrolls it back to the top whenever it gets new
     * items.
     */
    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
