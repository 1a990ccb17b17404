package desktop.dao;

import android.graphics.Bitmap;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One cell of the desktop: a system icon, a folder shortcut, an app, a folder or a widget.
 * icon is only held while the desktop shows the item; it is not stored.
 */
@Table(name = "DesktopItem")
public class DesktopItem extends Model {
    @Column(name = "label")
    public String label;
    @Column(name = "type")
    public String type;
    @Column(name = "iconName")
    public String iconName;
    @Column(name = "pkg")
    public String pkg;

    public Bitmap icon;

    /**
     * ActiveAndroid builds items read from the table through this no-argument constructor.
     */
    public DesktopItem() {
    }

    /**
     * ExplorerTest builds system icons this way with a null pkg.
     */
    public DesktopItem(String label, String type, String iconName, String pkg) {
        this.label = label;
        this.type = type;
        this.iconName = iconName;
        this.pkg = pkg;
    }
}
