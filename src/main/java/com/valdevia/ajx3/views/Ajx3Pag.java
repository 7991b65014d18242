/*
 * Every call fetches PagService again through ServiceLocator2 and passes childView. So this class
 * keeps no animation state except pausedFrame.
 */
package com.valdevia.ajx3.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.context.IAjxContext;

import unnamed.PagService;
import unnamed.ServiceLocator2;

/**
 * AJX pag view: holds the PAG animation view made by PagService and plays, pauses, resumes and
 * cancels it through the service. A pause keeps the frame reached, and resume goes on from it.
 */
public class Ajx3Pag extends FrameLayout {
    private final View childView;
    /**
     * The frame stored by pauseAnimation; it is 0 at first and after cancelAnimation, so a resume
     * without a pause starts at frame 0.
     */
    private int pausedFrame;

    public Ajx3Pag(@NonNull IAjxContext context) {
        this(context.getNativeContext());
    }

    public Ajx3Pag(Context context) {
        super(context);
        childView = service().createView();
        addView(childView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static PagService service() {
        return ServiceLocator2.getService(PagService.class);
    }

    public View getChildView() {
        return childView;
    }

    public boolean isPlaying() {
        return service().isPlaying2(childView);
    }

    public void playAnimation() {
        // Always plays from frame 0, whatever frame a pause stored.
        service().playAtFrame(childView, 0);
    }

    public void pauseAnimation() {
        pausedFrame = service().pauseAndGetFrame(childView);
    }

    public void resumeAnimation() {
        service().setFrameAndPlay(childView, pausedFrame);
    }

    public void cancelAnimation() {
        pausedFrame = 0;
        // Stops at frame 0 without playing, and pausedFrame is cleared above so that a later
        // resume restarts.
        service().pauseAtFrame(childView, 0);
    }
}
