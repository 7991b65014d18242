/*
 * Opens the gallery picker from a transparent page. open() runs initParams, which sets source to
 * 0, and then launchGallery calls the inherited openGallery for a non-null host. Unlike the camera
 * and video pages, no permission is requested first.
 */
package com.valdevia.photograph;

import android.content.Context;

import com.autonavi.minimap.common.R;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;

import unnamed.GalleryPagePresenter;
import unnamed.PageHost2;

public class LaunchOnlyGalleryPage extends LaunchBasePage<GalleryPagePresenter> implements PageTheme.Transparent {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.setContentView(R.layout.launch_gallery_fragment);
    }

    @Override
    public boolean supportsGps() {
        return false;
    }

    @Override
    public GalleryPagePresenter createPresenter() {
        return new GalleryPagePresenter(this);
    }

    public void open() {
        this.initParams();
        this.launchGallery(this);
    }

    public void launchGallery(PageHost2 host) {
        // A null host ends the call with nothing opened.
        if (host == null) {
            return;
        }

        openGallery();
    }

    @Override
    public void initParams() {
        super.initParams();
        source = 0;
        this.params.getString("permissionDesc");
    }
}
