/*
 * Binds each row of an album cursor to a list item that shows the album's display name, its media
 * count and a cover thumbnail. The placeholder drawable is read from the theme once, in the
 * constructor, and reused on every bind while a cover loads.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvibex.videorecorder.R;
import com.renvibex.videorecorder.album.entity.Album;

import java.io.File;

public class AlbumAdapter extends CursorAdapter {

    public final Drawable placeholder;

    public AlbumAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        // Reads the placeholder from the current theme attribute. The drawable is taken out before
        // recycle, because the typed array can't be read after it is recycled.
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.album_thumbnail_placeholder});
        placeholder = ta.getDrawable(0);
        ta.recycle();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Passing false returns the inflated row without attaching it to the parent, so the list
        // can add it itself.
        return LayoutInflater.from(context).inflate(R.layout.item_matiss_spinner_zjh, viewGroup, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Album album = Album.fromCursor(cursor);
        TextView album_name = view.findViewById(R.id.album_name);
        album_name.setText(album.getDisplayName(context));
        TextView album_media_count = view.findViewById(R.id.album_media_count);
        album_media_count.setText(String.valueOf(album.getCount()));
        MatissImageEngine listes = ImageLoader3.getInstance().imageEngine;
        // The cover is requested at the grid dimension size, from a file Uri built from the
        // album's cover path, with the shared placeholder.
        listes.loader(context, context.getResources().getDimensionPixelSize(R.dimen.media_grid_size),
                placeholder, (ImageView) view.findViewById(R.id.album_cover), Uri.fromFile(new File(album.getCoverPath())));
    }

}
