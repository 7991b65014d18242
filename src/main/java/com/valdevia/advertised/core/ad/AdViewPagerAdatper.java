/*
 * Pager adapter that builds one ad page per header item of a TaskInfo2 in its constructor and
 * keeps the pages in views. It adds and removes those same instances as the pager asks, so the
 * page count is fixed after construction.
 */
package com.valdevia.advertised.core.ad;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.valdevia.advertised.core.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdItem;
import unnamed.TaskInfo2;

public class AdViewPagerAdatper extends PagerAdapter {
    public View.OnClickListener clickListener;
    public List<View> views = new ArrayList();

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public AdViewPagerAdatper(TaskInfo2 adresInfo, View.OnClickListener onClickListener, Activity activity) {
        // Must be set before the loop, because createAdView attaches it to every page's image, so
        // one listener handles clicks on all ads.
        this.clickListener = onClickListener;
        for (AdItem adItem : adresInfo.headers) {
            this.views.add(createAdView(adItem, activity));
        }
    }

    /**
     * Detaches the cached view but keeps it in the list, so a later instantiateItem at the same
     * position re-adds that same instance.
     */
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView(this.views.get(i));
    }

    public int getCount() {
        return this.views.size();
    }

    public Object instantiateItem(ViewGroup viewGroup, int i) {
        viewGroup.addView(this.views.get(i));
        return this.views.get(i);
    }

    /**
     * The image is decoded from filePath. The root background uses backgroundColor, parsed by
     * Color.parseColor, when that is non-empty; otherwise it uses the same file as a bitmap, and
     * if both are empty it keeps the inflated background.
     */
    public final View createAdView(AdItem adres, Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.ad_image_splash_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.ad_imageView);
        imageView.setImageDrawable(new BitmapDrawable(activity.getResources(), adres.filePath));
        imageView.setOnClickListener(this.clickListener);
        View rootLayout = view.findViewById(R.id.ad_root_layout);
        if (!TextUtils.isEmpty(adres.backgroundColor)) {
            rootLayout.setBackground(new ColorDrawable(Color.parseColor(adres.backgroundColor)));
        } else if (!TextUtils.isEmpty(adres.filePath)) {
            rootLayout.setBackground(new BitmapDrawable(activity.getResources(), adres.filePath));
        }
        return view;
    }
}
