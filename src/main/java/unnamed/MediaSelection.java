/*
 * Tracks picked media in insertion order, plus a type code (0 none, 1 images, 2 videos, 3 mixed)
 * that addMedia, removeMedia and setItems keep in step. items starts null, so restoreState must
 * run before the other calls; a null bundle gives an empty set. State round-trips through a Bundle
 * under two private keys. Limits come from SelectionConfig and the type rule from AppConfig, and
 * getIncapableCause combines them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import com.renvibex.videorecorder.R;
import com.renvibex.videorecorder.common.entity.IncapableCause;
import com.renvibex.videorecorder.common.entity.MultiMedia;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 媒体选择
 */
public class MediaSelection {

    public final Context context;
    /**
     * Once restored this is a LinkedHashSet, so iteration follows the order of adding, which
     * getPosition relies on.
     */
    public Set<MultiMedia> items; // 选择的媒体集合
    // 0: 未定, 1: 图片, 2: 视频, 3: 混合
    public int collectionType = 0;

    public MediaSelection(Context context) {
        this.context = context;
    }

    public void saveState(Bundle saveInstanceState) {
        saveInstanceState.putParcelableArrayList(
                SELECTED_STATE, new ArrayList<>(this.items));
        saveInstanceState.putInt(COLLECTION_TYPE_STATE, this.collectionType);
    }

    public void restoreState(Bundle saveInstanceState, boolean copySet) {
        if (saveInstanceState == null) {
            this.items = new LinkedHashSet<>();
        } else {
            ArrayList<MultiMedia> saved = saveInstanceState.getParcelableArrayList(SELECTED_STATE);
            if (saved != null) {
                // Both branches give an equal insertion-ordered set; duplicates in the saved list
                // collapse to one entry.
                if (copySet) {
                    this.items = new LinkedHashSet<>();
                    this.items.addAll(saved);
                } else {
                    this.items = new LinkedHashSet<>(saved);
                }
            }
            this.collectionType = saveInstanceState.getInt(
                    COLLECTION_TYPE_STATE, 0);
        }
    }

    public Bundle getSavedState() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(SELECTED_STATE, new ArrayList<>(this.items));
        bundle.putInt(COLLECTION_TYPE_STATE, this.collectionType);
        return bundle;
    }

    public boolean isSelected(MultiMedia media) {
        return this.items.contains(media);
    }

    public boolean addMedia(MultiMedia media) {
        // The conflict check runs before adding, so a rejected item never enters the set.
        if (this.hasTypeConflict(media)) {
            throw new IllegalArgumentException("Can't select images and videos at the same time.");
        }
        boolean add = this.items.add(media);
        // The type only changes on a real insertion; a duplicate leaves it as it is. Example: 0
        // plus an image gives 1, then a video gives 3.
        if (add) {
            if (this.collectionType == 0) {
                if (media.isImage()) {
                    this.collectionType = 1;
                } else if (media.isVideo()) {
                    this.collectionType = 2;
                }
            } else if (this.collectionType == 1) {
                if (media.isVideo()) {
                    this.collectionType = 3;
                }
            } else if (this.collectionType == 2) {
                if (media.isImage()) {
                    this.collectionType = 3;
                }
            }
        }
        return add;
    }

    public boolean removeMedia(MultiMedia media) {
        boolean remove = items.remove(media);
        if (remove) {
            // Emptying the set resets the type to 0. Otherwise the type stays, so removing the
            // last video from a mixed set keeps 3.
            if (items.size() == 0) {
                collectionType = 0;
            } else {
                if (collectionType == 3) {
                    getMaxSelectable();
                }
            }
        }
        return remove;
    }

    public void setItems(ArrayList<MultiMedia> items, int mType) {
        // mType is stored without checking it against the items, and an empty list forces 0. The
        // list is copied into the existing set.
        if (items.size() == 0) {
            collectionType = 0;
        } else {
            collectionType = mType;
        }
        this.items.clear();
        this.items.addAll(items);
    }

    public List<Uri> getSelectedUris() {
        List<Uri> uris = new ArrayList<>();
        for (MultiMedia item : items) {
            // Prefers the item's own uri and falls back to its media uri, giving one entry per
            // item in selection order.
            if (item.getUri() != null) {
                uris.add(item.getUri());
            } else {
                uris.add(item.getMediaUri());
            }
        }
        return uris;
    }

    public List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();
        for (MultiMedia item : items) {
            if (item.getUri() != null) {
                paths.add(UriPaths.getPath(context, item.getUri()));
            } else {
                paths.add(UriPaths.getPath(context, item.getMediaUri()));
            }
        }
        return paths;
    }

    public int getCount() {
        return items.size();
    }

    public int getPosition(MultiMedia item) {
        ArrayList<MultiMedia> media = new ArrayList<>(items);
        int pos = media.indexOf(item);
        // Positions are 1-based, so the first item gives 1. An unselected item gives
        // Integer.MIN_VALUE.
        return pos == -1 ? Integer.MIN_VALUE : pos + 1;
    }

    private static final String SELECTED_STATE = "state_selection";
    private static final String COLLECTION_TYPE_STATE = "state_collection_type";

    // 添加进来的Item是否和已选中的Item类型冲突
    public final boolean hasTypeConflict(MultiMedia item) {
        // Applies only when a single media type is configured. An image conflicts with type 2 or 3
        // and a video with type 1 or 3; type 0 never conflicts.
        if (AppConfig.getInstance().singleMediaType) {
            if (item.isImage() && (collectionType == 2
                    || collectionType == 3)) {
                return true;
            } else return item.isVideo() && (collectionType == 1
                    || collectionType == 3);
        }
        return false;
    }

    public final int getMaxSelectable() {
        SelectionConfig config = SelectionConfig.getInstance();
        if (collectionType == 1) {
            return config.maxImageSelectable;
        } else if (collectionType == 2) {
            return config.maxVideoSelectable;
        } else {
            return config.maxImageSelectable + config.maxVideoSelectable;
        }
    }

    public boolean isFull() {
        // The limit depends on the current type, so the same count can be full for images but not
        // for an undecided selection.
        return items.size() == getMaxSelectable();
    }

    public List<MultiMedia> getSelectedItems() {
        return new ArrayList<>(items);
    }

    public IncapableCause getIncapableCause(MultiMedia item) {
        if (isFull()) {
            String s = null;
            int maxSelectable = getMaxSelectable();
            // Formats the limit into the message; if the resource lookup fails, the same string is
            // fetched through the Context.
            try {
                Resources resources = context.getResources();
                s = resources.getString(R.string.error_over_count, maxSelectable);
            } catch (Resources.NotFoundException e) {
                s = context.getString(R.string.error_over_count, maxSelectable);
            } catch (NoClassDefFoundError e) {
                s = context.getString(R.string.error_over_count, maxSelectable);
            }
            return new IncapableCause(s);
        } else if(hasTypeConflict(item)) {
            return new IncapableCause(context.getString(R.string.error_type_conflict));
        } else {
            return MediaFilter.getIncapableCause(context, item);
        }
    }
}
