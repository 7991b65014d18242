/*
 * Shows a settings panel for the map view: the day/night view mode, a three-way broadcast level,
 * the map orientation and an auto-change option. After bindViews finds the views in parentView,
 * applyDayTheme or applyNightTheme styles them for one palette, attaches the option listeners and
 * restores each option from RouteOrderStore's map data store. Each option handler writes a string
 * key to that store, updates the modeController and hands it to mapStateHolder.setOptions. A
 * main-thread Handler runs an 8 s dismiss that notifies the map activity with status 2, and most
 * taps restart that timer. setModeController, setMapStateHolder and setParentView must all be
 * called before bindViews.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.map.adapter.NightModeAdapterCheckBox;
import com.valdevia.map.adapter.NightModeAdapterLinearLayout;
import com.valdevia.map.adapter.NightModeAdapterRadioButton;
import com.valdevia.map.adapter.NightModeAdapterTextView;
import com.valdevia.map.adapter.NightModeAdapterView;

/**
 * Settings panel for the day/night view mode, the broadcast level and the map
 * orientation, themed for day or night, with an 8 s auto-dismiss timer.
 */
public class ViewModePanel {

    /** Auto-dismiss delay (8 s). */
    private static final long DISMISS_DELAY_MS = 8000;

    /** Inflated panel root. */
    public View parentView;

    /** Click-to-dismiss wrapper. */
    public LinearLayout layoutParent;

    /** Top card layout. */
    public NightModeAdapterLinearLayout topLayout;

    /** Broadcast row layout. */
    public NightModeAdapterLinearLayout broadcastLayout;

    /** Title of the broadcast row. */
    public NightModeAdapterTextView broadcastTitle;

    /** Three broadcast-level radio buttons. */
    public NightModeAdapterRadioButton leftRadio;
    /**
     * Center and right options of the broadcast row; checking one stores "playsound" as "2" or
     * "3", and the left option stores "1".
     */
    public NightModeAdapterRadioButton centerRadio;
    public NightModeAdapterRadioButton rightRadio;

    /** select_complete button — dismisses the panel. */
    public Button selectCompleteButton;

    /** Orientation (3D up / 2D north) group. */
    public NightModeAdapterLinearLayout modeView;
    /**
     * Caption of the orientation row; it is recoloured by each theme and has no listener.
     */
    public NightModeAdapterTextView modeCaption;
    /**
     * Checking this option stores "caption"="1" and sets orientation mode 0; radio2dNorth stores
     * "2" and sets mode 1.
     */
    public NightModeAdapterRadioButton radio3dUp;
    public NightModeAdapterRadioButton radio2dNorth;

    /** Day/night preference group. */
    public NightModeAdapterLinearLayout dayNightMode;
    /**
     * Captions and separator of the day/night group; each theme recolours them and none of them
     * has a listener.
     */
    public NightModeAdapterTextView preferenceCaption;
    public NightModeAdapterView separator;
    public NightModeAdapterTextView preferenceCaptionTitle;
    /**
     * The auto, day and night options map to stored viewMode "1", "2" and "3" and to day/night
     * modes 11, 12 and 13 in the click handlers of bindViews.
     */
    public NightModeAdapterTextView nightModeSelectAuto;
    public NightModeAdapterTextView nightModeSelectDay;
    public NightModeAdapterTextView nightModeSelectNight;

    /** Lines, bottom separator and auto-change option. */
    public NightModeAdapterView viewModeLineLeft;
    /**
     * Lines, bottom separator and auto-change caption; each theme only recolours these.
     */
    public NightModeAdapterView viewModeLineRight;
    public NightModeAdapterView separatorBottom;
    public NightModeAdapterTextView scaleAutoChangeCaption;
    /**
     * Restored from the "autochange" key on each theme call; a change writes "1" or "0" and calls
     * setAutoChange.
     */
    public NightModeAdapterCheckBox autoChangeCheckBox;

    /** State. */
    public final Handler handler;
    /**
     * Used for every colour and drawable lookup and handed to the listeners through getContext.
     */
    public final Context context;
    /**
     * Shared by every handler, which mutates it and then passes the same object to
     * mapStateHolder.setOptions. It must be set before bindViews or a theme call, because those
     * dereference it directly.
     */
    public MapHelper modeController;
    /**
     * Supplies the map whose type decides night versus day in isNightMapType, and receives each
     * updated modeController through setOptions.
     */
    public NaviViewWrapper mapStateHolder;
    /**
     * Set when the right broadcast option is clicked while checked;
     * cleared when the left or center option gets checked.
     */
    public boolean selectionSuppressed = false;

    /**
     * The handler is tied to the main looper, so the delayed dismiss runs on the UI thread even if
     * a timer is started from another thread.
     */
    public ViewModePanel(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
    }

    // ------------------------------------------------------------------ accessors

    public static NightModeAdapterRadioButton getCenterRadio(ViewModePanel instance) {
        // These static helpers take the panel explicitly; the anonymous listeners below reach
        // fields and private steps through them instead of touching the fields directly.
        return instance.centerRadio;
    }

    public static NightModeAdapterRadioButton get2dNorthRadio(ViewModePanel instance) {
        return instance.radio2dNorth;
    }

    public static boolean isNightMapOf(ViewModePanel instance) {
        return instance.isNightMapType();
    }

    public static NightModeAdapterRadioButton getRightRadio(ViewModePanel instance) {
        return instance.rightRadio;
    }

    public static NightModeAdapterRadioButton getLeftRadio(ViewModePanel instance) {
        return instance.leftRadio;
    }

    public static void cancelDismissTimerOf(ViewModePanel instance) {
        instance.cancelDismissTimer();
    }

    public static NaviViewWrapper getMapStateHolderOf(ViewModePanel instance) {
        return instance.mapStateHolder;
    }

    public static void applyNightThemeOf(ViewModePanel instance) {
        instance.applyNightTheme();
    }

    /**
     * Stores the view and hands the same reference back, so a caller can assign and use it in one
     * expression.
     */
    public static View setParentViewOf(ViewModePanel instance, View parent) {
        instance.parentView = parent;
        return parent;
    }

    public static NightModeAdapterRadioButton get3dUpRadio(ViewModePanel instance) {
        return instance.radio3dUp;
    }

    public static Context getContext(ViewModePanel instance) {
        return instance.context;
    }

    /**
     * Stores the flag and returns the value it was given, so the call can be used as an
     * expression.
     */
    public static boolean setSelectionSuppressedOf(ViewModePanel instance, boolean v) {
        instance.selectionSuppressed = v;
        return v;
    }

    public static MapHelper getModeController(ViewModePanel instance) {
        return instance.modeController;
    }

    public static void applyDayThemeOf(ViewModePanel instance) {
        instance.applyDayTheme();
    }

    public static void restartDismissTimerOf(ViewModePanel instance) {
        instance.restartDismissTimer();
    }

    // ------------------------------------------------------------------ lifecycle

    /**
     * Trigger 8 s auto-dismiss. Re-call to restart.
     */
    public void startDismissTimer() {
        // Drops any pending handler messages with code 0 and then posts hidePanelOnTimeout 8000 ms
        // out. Calling it again before the delay ends starts the 8 s over from the new call.
        handler.removeMessages(0);
        handler.postDelayed(this::hidePanelOnTimeout, DISMISS_DELAY_MS);
    }

    public final void restartDismissTimer() {
        // Same as startDismissTimer but posts dismissPanel, which takes the same steps. Option
        // taps and card taps call this, so every interaction pushes the dismiss another 8 s away.
        handler.removeMessages(0);
        handler.postDelayed(this::dismissPanel, DISMISS_DELAY_MS);
    }

    public final void cancelDismissTimer() {
        // Only removes messages with code 0 from this handler. The close handlers call it after
        // parentView is nulled, so a posted dismiss does not notify the activity a second time.
        handler.removeMessages(0);
    }

    /** Notifies the map activity with status 2 and clears parentView. */
    private void dismissPanel() {
        // instanceof is false for null, so when no map activity is returned the notification is
        // skipped and only parentView is cleared. The bound view fields keep their references.
        AjxPageCallback page = AMapAppGlobal.getNewMapActivity();
        if (page instanceof AjxPageCallback) {
            page.onStatus(2);
        }
        parentView = null;
    }

    private void hidePanelOnTimeout() {
        // Performs the same steps as dismissPanel: it sends status 2 to the map activity when one
        // exists and clears parentView.
        AjxPageCallback page = AMapAppGlobal.getNewMapActivity();
        if (page instanceof AjxPageCallback) {
            page.onStatus(2);
        }
        parentView = null;
    }

    // ------------------------------------------------------------------ setter

    public void setParentView(View parent) { this.parentView = parent; }
    /**
     * These must run before bindViews, because bindViews and both theme methods use modeController
     * and mapStateHolder without null checks.
     */
    public void setModeController(MapHelper c) { this.modeController = c; }
    public void setMapStateHolder(NaviViewWrapper s) { this.mapStateHolder = s; }
    public boolean isSelectionSuppressed() { return selectionSuppressed; }
    public void setSelectionSuppressed(boolean v) { this.selectionSuppressed = v; }

    // ------------------------------------------------------------------ view binding

    /**
     * Binds the panel's views from parentView, wires their listeners and
     * applies the theme for the stored view mode.
     */
    public void bindViews() {
        // Requires parentView to be non-null and to contain every id looked up below; a missing id
        // leaves a null field that the theme methods then dereference.
        layoutParent = parentView.findViewById(R.id.layout_parent);
        // Tapping the outer wrapper closes the panel the same way the timer does, and also cancels
        // the pending dismiss so status 2 is not sent again 8 s later.
        layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AjxPageCallback page = AMapAppGlobal.getNewMapActivity();
                if (page instanceof AjxPageCallback) {
                    page.onStatus(2); // close panel
                }
                // After this, bindViews cannot be called again until setParentView supplies a new
                // root.
                parentView = null;
                cancelDismissTimer();
            }
        });

        topLayout = parentView.findViewById(R.id.top_layout);
        // Setting a listener makes topLayout clickable, so a tap on it is handled here and only
        // extends the timer.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                restartDismissTimerOf(ViewModePanel.this);
            }
        });

        broadcastLayout = parentView.findViewById(R.id.rly_broadcast);
        broadcastTitle = parentView.findViewById(R.id.rly_broadcast_title);

        // Only bound here; their check and click listeners are attached by whichever theme method
        // runs, and each theme call replaces them.
        leftRadio = parentView.findViewById(R.id.rly_btn_left);
        centerRadio = parentView.findViewById(R.id.rly_btn_center);
        rightRadio = parentView.findViewById(R.id.rly_btn_right);

        modeView = parentView.findViewById(R.id.mode_view);
        modeCaption = parentView.findViewById(R.id.mode_caption);
        radio3dUp = parentView.findViewById(R.id.navi_3d_up_radio_btn);
        radio2dNorth = parentView.findViewById(R.id.navi_2d_north_radio_btn);

        dayNightMode = parentView.findViewById(R.id.dayNight_mode);
        preferenceCaption = parentView.findViewById(R.id.preference_caption);
        separator = parentView.findViewById(R.id.separator);
        preferenceCaptionTitle = parentView.findViewById(R.id.preference_caption_title);

        nightModeSelectAuto = parentView.findViewById(R.id.nightmode_select_auto);
        nightModeSelectAuto.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The store is written before the theme call because applyDayTheme and
                // applyNightTheme read "viewMode" both to decide whether to force a mode and to
                // pick which option is highlighted.
                RouteOrderStore.getInstance()
                        .getMapDataStore().putString("viewMode", "1");
                // Auto uses mode 11. The theme methods skip their forced mode when the stored
                // value is "1", so 11 stays in effect.
                getModeController(ViewModePanel.this).setDayNightMode(11);
                getMapStateHolderOf(ViewModePanel.this).setOptions(getModeController(ViewModePanel.this));
                // The palette follows the map type read after the new options were pushed, rather
                // than a fixed choice.
                if (isNightMapOf(ViewModePanel.this)) {
                    applyNightThemeOf(ViewModePanel.this);
                } else {
                    applyDayThemeOf(ViewModePanel.this);
                }
                // Every option tap restarts the 8 s countdown so the panel stays open while the
                // user is making changes.
                restartDismissTimerOf(ViewModePanel.this);
            }
        });
        nightModeSelectDay = parentView.findViewById(R.id.nightmode_select_day);
        nightModeSelectDay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                RouteOrderStore.getInstance()
                        .getMapDataStore().putString("viewMode", "2");
                // The day option sets mode 12 here, and applyDayTheme sets 12 again because the
                // store now holds "2".
                getModeController(ViewModePanel.this).setDayNightMode(12);
                getMapStateHolderOf(ViewModePanel.this).setOptions(getModeController(ViewModePanel.this));
                applyDayThemeOf(ViewModePanel.this);
                restartDismissTimerOf(ViewModePanel.this);
            }
        });
        nightModeSelectNight = parentView.findViewById(R.id.nightmode_select_night);
        nightModeSelectNight.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                RouteOrderStore.getInstance()
                        .getMapDataStore().putString("viewMode", "3");
                getModeController(ViewModePanel.this).setDayNightMode(13);
                getMapStateHolderOf(ViewModePanel.this).setOptions(getModeController(ViewModePanel.this));
                // The night option sets mode 13 here, and applyNightTheme repeats it because the
                // stored value is "3". The day and night options choose their palette directly;
                // only the auto option checks the map type.
                applyNightThemeOf(ViewModePanel.this);
                restartDismissTimerOf(ViewModePanel.this);
            }
        });

        viewModeLineLeft = parentView.findViewById(R.id.view_mode_line_left);
        viewModeLineRight = parentView.findViewById(R.id.view_mode_line_right);
        separatorBottom = parentView.findViewById(R.id.separator_bottom);
        scaleAutoChangeCaption = parentView.findViewById(R.id.scale_auto_change_cap);
        // The checkbox gets its listener inside the theme methods, after its checked state has
        // been restored from the store.
        autoChangeCheckBox = parentView.findViewById(R.id.auto_change);

        selectCompleteButton = parentView.findViewById(R.id.select_complete);
        // Completing selection follows the same close path as tapping layoutParent: status 2,
        // parentView cleared, timer cancelled.
        selectCompleteButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AjxPageCallback page = AMapAppGlobal.getNewMapActivity();
                if (page instanceof AjxPageCallback) {
                    page.onStatus(2); // close panel
                }
                parentView = null;
                cancelDismissTimer();
            }
        });

        // initial-state hook: read store viewMode, restore appropriate state.
        String vm = RouteOrderStore.getInstance()
                .getMapDataStore().getString("viewMode", "");
        // Restores the palette from the stored viewMode. For example, a stored "3" goes to
        // applyNightTheme, which sets mode 13 itself because the value is "3".
        if ("1".equals(vm)) {
            modeController.setDayNightMode(11);
            mapStateHolder.setOptions(modeController);
            if (isNightMapType()) {
                applyNightTheme();
            } else {
                applyDayTheme();
            }
        } else if ("2".equals(vm)) {
            // A stored "2" leaves setting mode 12 and pushing it to applyDayTheme, which does both
            // before restyling.
            applyDayTheme();
        } else if ("3".equals(vm)) {
            // A stored "3" leaves setting mode 13 and pushing it to applyNightTheme.
            applyNightTheme();
        } else {
            // An empty or unknown value is handled exactly like "1": mode 11 is pushed and the
            // palette follows the map type. The store is not written here, so viewMode stays
            // unset.
            modeController.setDayNightMode(11);
            mapStateHolder.setOptions(modeController);
            if (isNightMapType()) {
                applyNightTheme();
            } else {
                applyDayTheme();
            }
        }
    }

    /** Map types 3 and 6 count as night maps. */
    public final boolean isNightMapType() {
        // Reads the current type from the map held by mapStateHolder on each call; nothing is
        // cached. Any type other than 3 or 6, including 0, counts as day.
        int t = mapStateHolder.getMap().getMapType();
        return t == 3 || t == 6;
    }

    /** Applies the day palette and wires the option listeners. */
    public final void applyDayTheme() {
        // Unless the stored view mode is auto, every call sets mode 12 and pushes it before
        // restyling. All bound fields must be non-null.
        String storedViewMode = RouteOrderStore.getInstance().getMapDataStore().getString("viewMode", "");
        // Only the exact strings "2" and "3" trigger the forced mode 12 here. Auto ("1"), an empty
        // value or any other value leaves the controller untouched. That is why the bindViews auto
        // path keeps mode 11 through this call.
        if ("2".equals(storedViewMode) || "3".equals(storedViewMode)) {
            modeController.setDayNightMode(12);
            mapStateHolder.setOptions(modeController);
        }
        // Day colours for the top card, the broadcast row and the divider lines; applyNightTheme
        // sets the same views from its own palette.
        topLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_f5));
        broadcastLayout.setBackgroundColor(context.getResources().getColor(R.color.c_1));
        broadcastTitle.setTextColor(context.getResources().getColor(R.color.f_c_2));
        viewModeLineLeft.setBackgroundColor(context.getResources().getColor(R.color.bg_ea));
        viewModeLineRight.setBackgroundColor(context.getResources().getColor(R.color.bg_ea));
        // Each theme call installs fresh listeners; setOnCheckedChangeListener replaces the
        // previous one, so only the latest palette's colours are used on later changes.
        leftRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ViewModePanel.getLeftRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_6));
                    RouteOrderStore.getInstance().getMapDataStore().putString("playsound", "1");
                    // Checking left or center clears the suppression flag; checking right does not
                    // touch it, and the right click handler sets it.
                    ViewModePanel.setSelectionSuppressedOf(ViewModePanel.this, false);
                } else {
                    ViewModePanel.getLeftRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_2));
                }
            }
        });
        centerRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ViewModePanel.getCenterRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_6));
                    RouteOrderStore.getInstance().getMapDataStore().putString("playsound", "2");
                    ViewModePanel.setSelectionSuppressedOf(ViewModePanel.this, false);
                } else {
                    ViewModePanel.getCenterRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_2));
                }
            }
        });
        // Checking right only recolours the button and stores "3"; it does not change
        // selectionSuppressed.
        rightRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ViewModePanel.getRightRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_6));
                    RouteOrderStore.getInstance().getMapDataStore().putString("playsound", "3");
                } else {
                    ViewModePanel.getRightRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_2));
                }
            }
        });
        // Click listeners run alongside the check listeners, so a tap both applies the selection
        // and restarts the dismiss timer.
        leftRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewModePanel.restartDismissTimerOf(ViewModePanel.this);
            }
        });
        centerRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewModePanel.restartDismissTimerOf(ViewModePanel.this);
            }
        });
        rightRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CompoundButton applies the toggle before calling onClick, so this reads the
                // state the tap produced rather than the earlier one.
                if (ViewModePanel.getRightRadio(ViewModePanel.this).isChecked()) {
                    ViewModePanel.setSelectionSuppressedOf(ViewModePanel.this, true);
                    // Clears the PlayerControl service found through ServiceLocator, in the same
                    // step that sets the suppression flag.
                    ServiceLocator.getService(PlayerControl.class).clear();
                }
                ViewModePanel.restartDismissTimerOf(ViewModePanel.this);
            }
        });
        // Restores the broadcast selection from "playsound"; an empty or unknown value falls to
        // the last branch and selects left, the same as "1".
        String store_value = RouteOrderStore.getInstance().getMapDataStore().getString("playsound", "");
        if (store_value.equals("1")) {
            leftRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            centerRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            rightRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            centerRadio.setTextColor(context.getResources().getColor(R.color.f_c_2));
            rightRadio.setTextColor(context.getResources().getColor(R.color.f_c_2));
            // The check listeners are attached above, so a setChecked that changes state runs
            // them: it recolours the button and writes "playsound" again. A call that leaves the
            // state unchanged does not notify them.
            leftRadio.setChecked(true);
            centerRadio.setChecked(false);
            rightRadio.setChecked(false);
        } else if (store_value.equals("2")) {
            leftRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            centerRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            rightRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            leftRadio.setTextColor(context.getResources().getColor(R.color.f_c_2));
            rightRadio.setTextColor(context.getResources().getColor(R.color.f_c_2));
            leftRadio.setChecked(false);
            centerRadio.setChecked(true);
            rightRadio.setChecked(false);
        } else if (store_value.equals("3")) {
            leftRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            centerRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            rightRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            leftRadio.setTextColor(context.getResources().getColor(R.color.f_c_2));
            centerRadio.setTextColor(context.getResources().getColor(R.color.f_c_2));
            leftRadio.setChecked(false);
            centerRadio.setChecked(false);
            rightRadio.setChecked(true);
        } else {
            leftRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            centerRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            rightRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            centerRadio.setTextColor(context.getResources().getColor(R.color.f_c_2));
            rightRadio.setTextColor(context.getResources().getColor(R.color.f_c_2));
            // With an empty store, left becomes checked, and if it was unchecked before, its
            // listener stores "playsound"="1" and clears the suppression flag.
            leftRadio.setChecked(true);
            centerRadio.setChecked(false);
            rightRadio.setChecked(false);
        }
        // Orientation (3D up / 2D north) options.
        modeView.setBackgroundColor(context.getResources().getColor(R.color.c_1));
        modeCaption.setTextColor(context.getResources().getColor(R.color.f_c_2));
        radio3dUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ViewModePanel.get3dUpRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_6));
                    RouteOrderStore.getInstance().getMapDataStore().putString("caption", "1");
                    // 3D-up maps to orientation mode 0 and radio2dNorth maps to mode 1; setOptions
                    // is called right after so the map receives the change.
                    ViewModePanel.getModeController(ViewModePanel.this).setOrientationMode(0);
                    ViewModePanel.getMapStateHolderOf(ViewModePanel.this).setOptions(ViewModePanel.getModeController(ViewModePanel.this));
                } else {
                    ViewModePanel.get3dUpRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_2));
                }
            }
        });
        radio2dNorth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ViewModePanel.get2dNorthRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_6));
                    RouteOrderStore.getInstance().getMapDataStore().putString("caption", "2");
                    ViewModePanel.getModeController(ViewModePanel.this).setOrientationMode(1);
                    ViewModePanel.getMapStateHolderOf(ViewModePanel.this).setOptions(ViewModePanel.getModeController(ViewModePanel.this));
                } else {
                    ViewModePanel.get2dNorthRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_2));
                }
            }
        });
        radio3dUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewModePanel.restartDismissTimerOf(ViewModePanel.this);
            }
        });
        radio2dNorth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewModePanel.restartDismissTimerOf(ViewModePanel.this);
            }
        });
        // Restores orientation from "caption". Because the check listeners are already attached, a
        // state change here can call setOrientationMode and setOptions as a side effect of
        // restoring.
        if ("1".equals(RouteOrderStore.getInstance().getMapDataStore().getString("caption", ""))) {
            radio3dUp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            radio2dNorth.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            radio2dNorth.setTextColor(context.getResources().getColor(R.color.f_c_2));
            radio3dUp.setChecked(true);
            radio2dNorth.setChecked(false);
        } else if ("2".equals(RouteOrderStore.getInstance().getMapDataStore().getString("caption", ""))) {
            radio3dUp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            radio2dNorth.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            radio3dUp.setTextColor(context.getResources().getColor(R.color.f_c_2));
            radio3dUp.setChecked(false);
            radio2dNorth.setChecked(true);
        } else {
            radio3dUp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            radio2dNorth.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            radio2dNorth.setTextColor(context.getResources().getColor(R.color.f_c_2));
            // An empty or unknown "caption" defaults to 3D up, the same as "1".
            radio3dUp.setChecked(true);
            radio2dNorth.setChecked(false);
        }
        // Day/night preference options.
        dayNightMode.setBackgroundColor(context.getResources().getColor(R.color.c_1));
        preferenceCaption.setTextColor(context.getResources().getColor(R.color.f_c_3));
        separator.setBackgroundColor(context.getResources().getColor(R.color.bg_ea));
        preferenceCaptionTitle.setTextColor(context.getResources().getColor(R.color.f_c_2));
        // The selected option gets the highlight background and colour f_c_1; the other two get
        // the none drawable and f_c_6.
        if ("1".equals(RouteOrderStore.getInstance().getMapDataStore().getString("viewMode", ""))) {
            nightModeSelectAuto.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_more_radio_item_bg_day));
            nightModeSelectDay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightModeSelectNight.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightModeSelectAuto.setTextColor(context.getResources().getColor(R.color.f_c_1));
            nightModeSelectDay.setTextColor(context.getResources().getColor(R.color.f_c_6));
            nightModeSelectNight.setTextColor(context.getResources().getColor(R.color.f_c_6));
        } else if ("2".equals(RouteOrderStore.getInstance().getMapDataStore().getString("viewMode", ""))) {
            nightModeSelectAuto.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightModeSelectDay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_more_radio_item_bg_day));
            nightModeSelectNight.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightModeSelectAuto.setTextColor(context.getResources().getColor(R.color.f_c_6));
            nightModeSelectDay.setTextColor(context.getResources().getColor(R.color.f_c_1));
            nightModeSelectNight.setTextColor(context.getResources().getColor(R.color.f_c_6));
        } else if ("3".equals(RouteOrderStore.getInstance().getMapDataStore().getString("viewMode", ""))) {
            nightModeSelectAuto.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightModeSelectDay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightModeSelectNight.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_more_radio_item_bg_day));
            nightModeSelectAuto.setTextColor(context.getResources().getColor(R.color.f_c_6));
            nightModeSelectDay.setTextColor(context.getResources().getColor(R.color.f_c_6));
            nightModeSelectNight.setTextColor(context.getResources().getColor(R.color.f_c_1));
        } else {
            // With no stored viewMode the auto option is highlighted, which matches the bindViews
            // default that treats an empty value as auto.
            nightModeSelectAuto.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_more_radio_item_bg_day));
            nightModeSelectDay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightModeSelectNight.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightModeSelectAuto.setTextColor(context.getResources().getColor(R.color.f_c_1));
            nightModeSelectDay.setTextColor(context.getResources().getColor(R.color.f_c_6));
            nightModeSelectNight.setTextColor(context.getResources().getColor(R.color.f_c_6));
        }
        // Bottom separator and auto-change caption use the same day colours as the other dividers
        // and captions.
        separatorBottom.setBackgroundColor(context.getResources().getColor(R.color.bg_ea));
        scaleAutoChangeCaption.setTextColor(context.getResources().getColor(R.color.f_c_2));
        // On the first theme call no check listener is attached yet, so restoring does not write
        // back. On later calls the previous listener is still attached, and a change here stores
        // "autochange" and calls setOptions.
        autoChangeCheckBox.setChecked("1".equals(RouteOrderStore.getInstance().getMapDataStore().getString("autochange", "")));
        // Any value other than "1" leaves the box unchecked; unchecking writes "0", so after the
        // first toggle the key holds "0" or "1".
        autoChangeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    RouteOrderStore.getInstance().getMapDataStore().putString("autochange", "1");
                    ViewModePanel.getModeController(ViewModePanel.this).setAutoChange(true);
                    ViewModePanel.getMapStateHolderOf(ViewModePanel.this).setOptions(ViewModePanel.getModeController(ViewModePanel.this));
                } else {
                    RouteOrderStore.getInstance().getMapDataStore().putString("autochange", "0");
                    ViewModePanel.getModeController(ViewModePanel.this).setAutoChange(false);
                    ViewModePanel.getMapStateHolderOf(ViewModePanel.this).setOptions(ViewModePanel.getModeController(ViewModePanel.this));
                }
            }
        });
        // Taps on the checkbox only restart the timer; the store and controller updates come from
        // the check listener above.
        autoChangeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewModePanel.restartDismissTimerOf(ViewModePanel.this);
            }
        });
    }

    /** Applies the night palette and wires the option listeners. */
    public final void applyNightTheme() {
        // Unless the stored view mode is auto, every call sets mode 13 and pushes it before
        // restyling. All bound fields must be non-null.
        String storedViewMode = RouteOrderStore.getInstance().getMapDataStore().getString("viewMode", "");
        // Same rule as in applyDayTheme, but forcing mode 13: only stored "2" or "3" set it, and
        // any other value leaves the controller as it is.
        if ("2".equals(storedViewMode) || "3".equals(storedViewMode)) {
            modeController.setDayNightMode(13);
            mapStateHolder.setOptions(modeController);
        }
        // Night colours for the same views applyDayTheme colours; c_33 is used for the card and
        // the divider lines, and c_32 for the broadcast row.
        topLayout.setBackgroundColor(context.getResources().getColor(R.color.c_33));
        broadcastLayout.setBackgroundColor(context.getResources().getColor(R.color.c_32));
        broadcastTitle.setTextColor(context.getResources().getColor(R.color.f_c_17));
        viewModeLineLeft.setBackgroundColor(context.getResources().getColor(R.color.c_33));
        viewModeLineRight.setBackgroundColor(context.getResources().getColor(R.color.c_33));
        // These night listeners replace the day ones, with f_c_13 for checked and f_c_17 for
        // unchecked text.
        leftRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ViewModePanel.getLeftRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_13));
                    RouteOrderStore.getInstance().getMapDataStore().putString("playsound", "1");
                    ViewModePanel.setSelectionSuppressedOf(ViewModePanel.this, false);
                } else {
                    ViewModePanel.getLeftRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_17));
                }
            }
        });
        centerRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ViewModePanel.getCenterRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_13));
                    RouteOrderStore.getInstance().getMapDataStore().putString("playsound", "2");
                    ViewModePanel.setSelectionSuppressedOf(ViewModePanel.this, false);
                } else {
                    ViewModePanel.getCenterRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_17));
                }
            }
        });
        // As in the day theme, checking right stores "3" but leaves selectionSuppressed unchanged.
        rightRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ViewModePanel.getRightRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_13));
                    RouteOrderStore.getInstance().getMapDataStore().putString("playsound", "3");
                } else {
                    ViewModePanel.getRightRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_17));
                }
            }
        });
        leftRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewModePanel.restartDismissTimerOf(ViewModePanel.this);
            }
        });
        centerRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewModePanel.restartDismissTimerOf(ViewModePanel.this);
            }
        });
        // Same as the day right-click handler: the state after the tap decides whether suppression
        // is set and the player is cleared.
        rightRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewModePanel.getRightRadio(ViewModePanel.this).isChecked()) {
                    ViewModePanel.setSelectionSuppressedOf(ViewModePanel.this, true);
                    ServiceLocator.getService(PlayerControl.class).clear();
                }
                ViewModePanel.restartDismissTimerOf(ViewModePanel.this);
            }
        });
        // Same restore as the day theme but with the night selector drawable; an empty value again
        // selects left.
        String store_value = RouteOrderStore.getInstance().getMapDataStore().getString("playsound", "");
        if (store_value.equals("1")) {
            leftRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            centerRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            rightRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            centerRadio.setTextColor(context.getResources().getColor(R.color.f_c_17));
            rightRadio.setTextColor(context.getResources().getColor(R.color.f_c_17));
            leftRadio.setChecked(true);
            centerRadio.setChecked(false);
            rightRadio.setChecked(false);
        } else if (store_value.equals("2")) {
            leftRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            centerRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            rightRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            leftRadio.setTextColor(context.getResources().getColor(R.color.f_c_17));
            rightRadio.setTextColor(context.getResources().getColor(R.color.f_c_17));
            leftRadio.setChecked(false);
            centerRadio.setChecked(true);
            rightRadio.setChecked(false);
        } else if (store_value.equals("3")) {
            leftRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            centerRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            rightRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            leftRadio.setTextColor(context.getResources().getColor(R.color.f_c_17));
            centerRadio.setTextColor(context.getResources().getColor(R.color.f_c_17));
            leftRadio.setChecked(false);
            centerRadio.setChecked(false);
            rightRadio.setChecked(true);
        } else {
            leftRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            centerRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            rightRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            centerRadio.setTextColor(context.getResources().getColor(R.color.f_c_17));
            rightRadio.setTextColor(context.getResources().getColor(R.color.f_c_17));
            // Restoring after the listeners are attached can write "playsound" back when the
            // checked state changes, as in the day theme.
            leftRadio.setChecked(true);
            centerRadio.setChecked(false);
            rightRadio.setChecked(false);
        }
        // Orientation (3D up / 2D north) options.
        modeView.setBackgroundColor(context.getResources().getColor(R.color.c_32));
        modeCaption.setTextColor(context.getResources().getColor(R.color.f_c_17));
        radio3dUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ViewModePanel.get3dUpRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_13));
                    RouteOrderStore.getInstance().getMapDataStore().putString("caption", "1");
                    ViewModePanel.getModeController(ViewModePanel.this).setOrientationMode(0);
                    ViewModePanel.getMapStateHolderOf(ViewModePanel.this).setOptions(ViewModePanel.getModeController(ViewModePanel.this));
                } else {
                    ViewModePanel.get3dUpRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_17));
                }
            }
        });
        // Checking 2D north sets orientation mode 1 and pushes the controller; unchecking only
        // recolours the text.
        radio2dNorth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ViewModePanel.get2dNorthRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_13));
                    RouteOrderStore.getInstance().getMapDataStore().putString("caption", "2");
                    ViewModePanel.getModeController(ViewModePanel.this).setOrientationMode(1);
                    ViewModePanel.getMapStateHolderOf(ViewModePanel.this).setOptions(ViewModePanel.getModeController(ViewModePanel.this));
                } else {
                    ViewModePanel.get2dNorthRadio(ViewModePanel.this).setTextColor(ViewModePanel.getContext(ViewModePanel.this).getResources().getColor(R.color.f_c_17));
                }
            }
        });
        radio3dUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewModePanel.restartDismissTimerOf(ViewModePanel.this);
            }
        });
        radio2dNorth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewModePanel.restartDismissTimerOf(ViewModePanel.this);
            }
        });
        // Restores orientation from "caption" with night drawables; an empty or unknown value
        // selects 3D up.
        if ("1".equals(RouteOrderStore.getInstance().getMapDataStore().getString("caption", ""))) {
            radio3dUp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            radio2dNorth.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            radio2dNorth.setTextColor(context.getResources().getColor(R.color.f_c_17));
            radio3dUp.setChecked(true);
            radio2dNorth.setChecked(false);
        } else if ("2".equals(RouteOrderStore.getInstance().getMapDataStore().getString("caption", ""))) {
            radio3dUp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            radio2dNorth.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            radio3dUp.setTextColor(context.getResources().getColor(R.color.f_c_17));
            radio3dUp.setChecked(false);
            radio2dNorth.setChecked(true);
        } else {
            radio3dUp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            radio2dNorth.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            radio2dNorth.setTextColor(context.getResources().getColor(R.color.f_c_17));
            radio3dUp.setChecked(true);
            radio2dNorth.setChecked(false);
        }
        // Day/night preference options.
        dayNightMode.setBackgroundColor(context.getResources().getColor(R.color.c_32));
        preferenceCaption.setTextColor(context.getResources().getColor(R.color.f_c_17));
        separator.setBackgroundColor(context.getResources().getColor(R.color.c_33));
        preferenceCaptionTitle.setTextColor(context.getResources().getColor(R.color.f_c_17));
        // The selected option gets the night highlight drawable and f_c_1; the others get the none
        // drawable and f_c_13.
        if ("1".equals(RouteOrderStore.getInstance().getMapDataStore().getString("viewMode", ""))) {
            nightModeSelectAuto.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_more_radio_item_bg_night));
            nightModeSelectDay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightModeSelectNight.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightModeSelectAuto.setTextColor(context.getResources().getColor(R.color.f_c_1));
            nightModeSelectDay.setTextColor(context.getResources().getColor(R.color.f_c_13));
            nightModeSelectNight.setTextColor(context.getResources().getColor(R.color.f_c_13));
        } else if ("2".equals(RouteOrderStore.getInstance().getMapDataStore().getString("viewMode", ""))) {
            nightModeSelectAuto.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightModeSelectDay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_more_radio_item_bg_night));
            nightModeSelectNight.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightModeSelectAuto.setTextColor(context.getResources().getColor(R.color.f_c_13));
            nightModeSelectDay.setTextColor(context.getResources().getColor(R.color.f_c_1));
            nightModeSelectNight.setTextColor(context.getResources().getColor(R.color.f_c_13));
        } else if ("3".equals(RouteOrderStore.getInstance().getMapDataStore().getString("viewMode", ""))) {
            nightModeSelectAuto.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightModeSelectDay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightModeSelectNight.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_more_radio_item_bg_night));
            nightModeSelectAuto.setTextColor(context.getResources().getColor(R.color.f_c_13));
            nightModeSelectDay.setTextColor(context.getResources().getColor(R.color.f_c_13));
            nightModeSelectNight.setTextColor(context.getResources().getColor(R.color.f_c_1));
        } else {
            // With no stored viewMode, auto is highlighted, the same as in the day theme.
            nightModeSelectAuto.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_more_radio_item_bg_night));
            nightModeSelectDay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightModeSelectNight.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightModeSelectAuto.setTextColor(context.getResources().getColor(R.color.f_c_1));
            nightModeSelectDay.setTextColor(context.getResources().getColor(R.color.f_c_13));
            nightModeSelectNight.setTextColor(context.getResources().getColor(R.color.f_c_13));
        }
        // Night colours for the bottom separator and the auto-change caption.
        separatorBottom.setBackgroundColor(context.getResources().getColor(R.color.c_33));
        scaleAutoChangeCaption.setTextColor(context.getResources().getColor(R.color.f_c_17));
        // The previous theme's checkbox listener is still attached at this point, so a changed
        // state writes "autochange" and pushes options before the replacement listener is
        // installed.
        autoChangeCheckBox.setChecked("1".equals(RouteOrderStore.getInstance().getMapDataStore().getString("autochange", "")));
        // Same store and controller updates as the day checkbox listener; it has no colour
        // changes, so both palettes share it unchanged.
        autoChangeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    RouteOrderStore.getInstance().getMapDataStore().putString("autochange", "1");
                    ViewModePanel.getModeController(ViewModePanel.this).setAutoChange(true);
                    ViewModePanel.getMapStateHolderOf(ViewModePanel.this).setOptions(ViewModePanel.getModeController(ViewModePanel.this));
                } else {
                    RouteOrderStore.getInstance().getMapDataStore().putString("autochange", "0");
                    ViewModePanel.getModeController(ViewModePanel.this).setAutoChange(false);
                    ViewModePanel.getMapStateHolderOf(ViewModePanel.this).setOptions(ViewModePanel.getModeController(ViewModePanel.this));
                }
            }
        });
        // Taps on the checkbox only extend the dismiss timer, the same as in the day theme.
        autoChangeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewModePanel.restartDismissTimerOf(ViewModePanel.this);
            }
        });
    }
}
