/*
 * Lays out a 4 by 5 desktop grid whose slot array mirrors DesktopStore. loadItems resets every
 * slot to empty and fills those the store lists, turning app, folder and system entries into
 * bitmaps drawn in onDraw and adding widget views as children. Touches go through a
 * GestureDetector: slotAt maps the point to a slot, tap launches or opens it, and longPress builds
 * one of the desktop.d menus and adds its view as a child. Children tagged with a DesktopItem are
 * widgets sized to one cell; any other child is a menu, measured freely and clamped on screen in
 * onLayout. menuView and wallpaperMenu hold the open menus, and hideMenu removes both.
 */
package desktop.CustomViews;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calroro.galaxylauncher.activity.AppsListActivity;
import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.h.LauncherItem;
import com.launcher.oppo.phone.theme.R;

import java.util.List;

import desktop.b.DesktopItem;

/**
 * The desktop: a grid of slots, each drawn with its icon and label, the widgets placed on their
 * slots, and the open context menu. A tap opens a slot; a long press opens the menu that fits.
 */
public class DesktopView extends ViewGroup {
    /**
     * Slot positions run row by row as position = row * COLUMNS + column. So position 6 sits in
     * row 1, column 2, and positions 0 to 19 cover the grid.
     */
    public static final int COLUMNS = 4;
    public static final int ROWS = 5;
    /** The system icons, by label, and their images; the "desktop icons" dialog shows or hides each. */
    public static final int[] SYS_ICONS = {R.string.recycle_bin};
    /**
     * Must keep the same length and order as SYS_ICONS, since loadItems indexes both with one i.
     */
    private static final int[] SYS_ICON_IMAGES = {R.drawable.recycle_bin};
    /**
     * Indexed by the value DesktopStore.getFolderIcon returns, which must lie in 0 to 2.
     */
    private static final int[] FOLDER_ICONS = {R.drawable.folder_icon_0, R.drawable.folder_icon_1, R.drawable.folder_icon_2};

    public desktop.d.WallpaperMenu wallpaperMenu;
    public final AppWidgetHost widgetHost;
    /**
     * Every index always holds an item, empty ones typed EMPTY, and slots[i].position equals i.
     */
    private final DesktopItem[] slots = new DesktopItem[COLUMNS * ROWS];
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF iconRect = new RectF();
    private final int iconSize;
    private final GestureDetector detector;
    private View menuView;

    public DesktopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroup skips onDraw by default; without this the icons and labels are never painted.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // 48dp in pixels; for example, density 2.0 gives 96. Every bitmap made by toBitmap has
        // this size.
        iconSize = (int) (48 * density);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
        paint.setShadowLayer(2 * density, 0, density, Color.BLACK);
        widgetHost = new AppWidgetHost(context, 1024);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector go on to report taps and long
                // presses.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(slotAt(e.getX(), e.getY()));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                longPress(slotAt(e.getX(), e.getY()), (int) e.getX(), (int) e.getY());
            }
        });
        // All twenty slots start empty, so taps and firstEmptyPosition work before loadItems runs.
        for (int i = 0; i < slots.length; i++) {
            slots[i] = emptySlot(i);
        }
    }

    /**
     * Reads the desktop from the store again, adds the system icons that are shown to the first
     * empty slots, and redraws.
     */
    public void loadItems() {
        hideMenu();
        // Drops widget views and any menu child; the widgets are recreated below from the store.
        removeAllViews();
        for (int i = 0; i < slots.length; i++) {
            slots[i] = emptySlot(i);
        }
        PackageManager pm = getContext().getPackageManager();
        for (DesktopItem item : desktop.a.DesktopStore.getDesktopItems()) {
            // Stored positions must be 0 to 19. Rows come in rowid order, so a later row with the
            // same position replaces an earlier one.
            slots[item.position] = item;
            if (DesktopItem.APP.equals(item.type)) {
                try {
                    item.icon = toBitmap(pm.getApplicationIcon(item.pkg));
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that is no longer installed leaves the icon null. onDraw then
                    // skips the slot even though it is not empty.
                    item.icon = null;
                }
            } else if (DesktopItem.FOLDER.equals(item.type)) {
                item.icon = toBitmap(getResources().getDrawable(FOLDER_ICONS[desktop.a.DesktopStore.getFolderIcon(item.label)]));
            } else if (DesktopItem.WIDGET.equals(item.type)) {
                // For widgets, pkg holds the widget id as text; a non-numeric value throws
                // NumberFormatException.
                int id = Integer.parseInt(item.pkg);
                AppWidgetProviderInfo info = AppWidgetManager.getInstance(getContext()).getAppWidgetInfo(id);
                // A widget whose provider is gone keeps its slot occupied but shows nothing.
                if (info != null) {
                    View widget = widgetHost.createView(getContext(), id, info);
                    widget.setTag(item);
                    addView(widget);
                }
            }
        }
        // System icons are not stored. They take the first empty slots on every load, so their
        // position can change as the desktop fills.
        for (int i = 0; i < SYS_ICONS.length; i++) {
            String label = getContext().getString(SYS_ICONS[i]);
            int position = firstEmptyPosition();
            // Visibility is read from the default preferences under the label text, defaulting to
            // shown. When the desktop is full, the icon is dropped without notice.
            if (position != -1 && PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(label, true)) {
                slots[position].type = DesktopItem.SYS_ICON;
                slots[position].label = label;
                slots[position].icon = toBitmap(getResources().getDrawable(SYS_ICON_IMAGES[i]));
            }
        }
        invalidate();
    }

    public DesktopItem getSlot(int position) {
        return slots[position];
    }

    /**
     * The first slot that holds nothing, or -1 when the desktop is full.
     */
    public int firstEmptyPosition() {
        for (DesktopItem slot : slots) {
            if (DesktopItem.EMPTY.equals(slot.type)) {
                // Scans in index order; with slots 0 and 1 taken, this returns 2.
                return slot.position;
            }
        }
        return -1;
    }

    /**
     * Puts the bound widget of this id in the first empty slot and keeps it in the store.
     */
    public void addWidget(int appWidgetId) {
        int position = firstEmptyPosition();
        if (position == -1) {
            // With no free slot, the bound id is released rather than left allocated in the host.
            widgetHost.deleteAppWidgetId(appWidgetId);
            return;
        }
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(getContext()).getAppWidgetInfo(appWidgetId);
        // The widget's label becomes the item label and its id goes into pkg as text. loadItems
        // then rebuilds every slot, which creates the widget view.
        desktop.a.DesktopStore.addItem(position, info.loadLabel(getContext().getPackageManager()), DesktopItem.WIDGET, String.valueOf(appWidgetId));
        loadItems();
    }

    private static DesktopItem emptySlot(int position) {
        DesktopItem slot = new DesktopItem();
        slot.position = position;
        slot.type = DesktopItem.EMPTY;
        return slot;
    }

    private Bitmap toBitmap(Drawable drawable) {
        // Every icon is rendered to a fresh square bitmap of iconSize, whatever the drawable's own
        // size.
        Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, iconSize, iconSize);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private DesktopItem slotAt(float x, float y) {
        // Clamped so a touch on the far edge maps to the last cell. For example, width 1080 and x
        // 800 give (int)(3200 / 1080) = 2.
        int column = Math.min(COLUMNS - 1, Math.max(0, (int) (x * COLUMNS / getWidth())));
        int row = Math.min(ROWS - 1, Math.max(0, (int) (y * ROWS / getHeight())));
        return slots[row * COLUMNS + column];
    }

    private boolean isMenuShowing() {
        // An open context menu or an open wallpaper submenu each count as a menu showing.
        return (menuView != null && menuView.getVisibility() == VISIBLE)
                || (wallpaperMenu != null && wallpaperMenu.isWallpaperMenuShowing());
    }

    private void tap(DesktopItem item) {
        // With a menu open, the tap only closes it. Otherwise apps and system icons go to
        // MainActivity, folders open their window, and an empty slot asks AppsListActivity for an
        // app, passing the slot's position. A widget slot's tap does nothing here.
        if (isMenuShowing()) {
            hideMenu();
        } else if (DesktopItem.APP.equals(item.type) || DesktopItem.SYS_ICON.equals(item.type)) {
            ((MainActivity) getContext()).onItemClickListener(new LauncherItem(item.label, false, 0, item.pkg, false), "");
        } else if (DesktopItem.FOLDER.equals(item.type)) {
            createFolderWindow(item.label);
        } else if (DesktopItem.EMPTY.equals(item.type)) {
            ((Activity) getContext()).startActivityForResult(new Intent(getContext(), AppsListActivity.class)
                    .putExtra("position", item.position), MainActivity.PICK_APP);
        }
    }

    private void longPress(DesktopItem item, int x, int y) {
        // Any open menu is closed first, so at most one menu child exists. Widget slots get no
        // menu.
        hideMenu();
        if (DesktopItem.APP.equals(item.type)) {
            desktop.d.AppMenu menu = new desktop.d.AppMenu(getContext());
            // The menu's view becomes a child before createMenu and showMenu, so the x and y it is
            // shown at are in this view's coordinates.
            addMenu(menu.getMenu());
            menu.createMenu(item);
            menu.showMenu(x, y);
        } else if (DesktopItem.FOLDER.equals(item.type)) {
            desktop.d.FolderMenu menu = new desktop.d.FolderMenu(getContext(), item, this);
            addMenu(menu.getMenu());
            menu.createMenu();
            menu.showMenu(x, y);
        } else if (DesktopItem.SYS_ICON.equals(item.type)) {
            desktop.d.SysIconMenu menu = new desktop.d.SysIconMenu(getContext(), this);
            addMenu(menu.getMenu());
            menu.createMenu(item);
            menu.showMenu(x, y);
        } else if (DesktopItem.EMPTY.equals(item.type)) {
            desktop.d.DesktopMenu menu = new desktop.d.DesktopMenu(getContext(), this);
            addMenu(menu.getMenu());
            menu.createMenu();
            menu.showMenu(x, y);
        }
    }

    private void addMenu(View menu) {
        // Kept so hideMenu, isMenuShowing and createWallpaperMenu can find the open menu.
        menuView = menu;
        addView(menu);
    }

    /**
     * Shows the wallpaper submenu beside the desktop menu, which stays open for it.
     */
    public void createWallpaperMenu() {
        // Needs a context menu to be open, because menuView supplies the anchor position read
        // below.
        wallpaperMenu = new desktop.d.WallpaperMenu(getContext(), this);
        addView(wallpaperMenu.getMenu());
        wallpaperMenu.createMenu();
        // Placed right of the open menu, or left of it if that would pass the right edge. For
        // example, menu x 700, width 300 and view width 1080 give 1000 + 300 > 1080, so x = 400.
        float x = menuView.getX() + menuView.getWidth();
        if (x + menuView.getWidth() > getWidth()) {
            x = menuView.getX() - menuView.getWidth();
        }
        wallpaperMenu.showMenu((int) x, (int) menuView.getY());
    }

    /**
     * Closes the open menu and the wallpaper submenu.
     */
    public void hideMenu() {
        // Each menu is removed as a child and its field cleared, so isMenuShowing then reports
        // closed.
        if (menuView != null) {
            removeView(menuView);
            menuView = null;
        }
        if (wallpaperMenu != null) {
            wallpaperMenu.hideWallpaperMenu();
            removeView(wallpaperMenu.getMenu());
            wallpaperMenu = null;
        }
    }

    /**
     * A window listing the folder's apps, each opened by a tap, and a button that adds one.
     */
    public void createFolderWindow(final String name) {
        // labels keeps the order of apps, so the which index picks the app the user tapped.
        final List<DesktopItem> apps = desktop.a.DesktopStore.getFolderApps(name);
        String[] labels = new String[apps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = apps.get(i).label;
        }
        new AlertDialog.Builder(getContext())
                .setTitle(name)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) getContext()).onItemClickListener(
                                new LauncherItem(apps.get(which).label, false, 0, apps.get(which).pkg, false), "");
                    }
                })
                .setPositiveButton(R.string.add_app, new DialogInterface.OnClickListener() {
                    // Sends the folder name with isTaskBar false under request code PICK_APP, the
                    // same code the empty-slot tap uses but without a position extra.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) getContext()).startActivityForResult(new Intent(getContext(), AppsListActivity.class)
                                .putExtra("name", name).putExtra("isTaskBar", false), MainActivity.PICK_APP);
                    }
                })
                .show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, and its result decides whether this view keeps the
        // gesture.
        return detector.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof DesktopItem) {
                // Widgets get exactly one cell; for example, 1080 by 1600 gives 270 by 320.
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() / COLUMNS, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight() / ROWS, MeasureSpec.EXACTLY));
            } else {
                // Menus are measured to their content, with no size limit.
                child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = 0;
            int top = 0;
            if (child.getTag() instanceof DesktopItem) {
                int position = ((DesktopItem) child.getTag()).position;
                // Integer math puts position 6 at left 2 * 1080 / 4 = 540 and top 1 * 1600 / 5 =
                // 320.
                left = position % COLUMNS * getWidth() / COLUMNS;
                top = position / COLUMNS * getHeight() / ROWS;
            }
            // Menus are laid out at 0,0 and then moved by setX and setY, which the clamp below
            // keeps inside the view.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            if (!(child.getTag() instanceof DesktopItem)) {
                // a menu stays inside the desktop
                child.setX(Math.max(0, Math.min(child.getX(), getWidth() - child.getMeasuredWidth())));
                child.setY(Math.max(0, Math.min(child.getY(), getHeight() - child.getMeasuredHeight())));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Float cell sizes keep icons centered even when the width is not a multiple of 4.
        float slotWidth = getWidth() / (float) COLUMNS;
        float slotHeight = getHeight() / (float) ROWS;
        for (DesktopItem item : slots) {
            if (DesktopItem.EMPTY.equals(item.type) || item.icon == null) {
                continue;
            }
            float left = item.position % COLUMNS * slotWidth;
            float top = item.position / COLUMNS * slotHeight;
            // The icon is centered horizontally and starts a quarter icon below the cell top. For
            // example, slot width 270 and icon 96 give a left offset of 87.
            iconRect.set(left + (slotWidth - iconSize) / 2, top + iconSize / 4f,
                    left + (slotWidth + iconSize) / 2, top + iconSize * 5 / 4f);
            canvas.drawBitmap(item.icon, null, iconRect, null);
            // Labels wider than a cell are cut with an ellipsis, with the baseline 1.3 text sizes
            // below the icon.
            canvas.drawText(TextUtils.ellipsize(item.label, paint, slotWidth, TextUtils.TruncateAt.END).toString(),
                    left + slotWidth / 2, iconRect.bottom + paint.getTextSize() * 1.3f, paint);
        }
    }
}
