/*
 * setPage must be called before the fragment's view is made. onCreateView then lends the page's
 * own content view to the fragment instead of inflating a layout.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

/**
 * The fragment that shows one page's view in the page stack's container. A fragment restored by
 * the system carries no page and shows an empty frame (the main activity removes such fragments).
 */
public class ContainerPage extends Fragment {
    private AbstractBasePage<?> page;

    /**
     * The fragment framework needs this public no-argument constructor to re-create the fragment;
     * a fragment made this way has no page.
     */
    public ContainerPage() {
    }

    void setPage(AbstractBasePage<?> page) {
        this.page = page;
    }

    public AbstractBasePage<?> getPage() {
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = page == null ? null : page.getContentView();
        if (view == null) {
            return new FrameLayout(inflater.getContext());
        }
        // A view can have only one parent, and Android throws when adding a view that already has
        // one. So the page's view is first detached from any earlier container, as happens when
        // the fragment's view is created again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
