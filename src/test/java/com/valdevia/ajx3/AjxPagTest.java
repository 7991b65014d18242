package com.valdevia.ajx3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxContextImpl;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.valdevia.ajx3.views.Ajx3Pag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.libpag.PAGImageView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AjxPagTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A pag view's bundle src loads into its PAG view and plays; a file that is no PAG reports onError. */
    @Test
    public void pagSrcFromTheBundleLoadsAndPlays() throws Exception {
        write("test/anim/car.pag", "PAG-anim");
        write("test/anim/bad.pag", "not a pag");
        String base = folder.getRoot().getPath();
        Ajx.getInstance().changeBaseAjx(new Ajx.OnBaseAjxChangeListener() {
            @Override public AjxFileInfo getBaseAjx() { return new AjxFileInfo("engine", base, "{}"); }
            @Override public void onAjxChanged() { }
        });
        AjxView page = new AjxView(RuntimeEnvironment.getApplication());
        page.load("path://test/pages/main.page.js", null, "test");
        IAjxContext context = page.getAjxContext();

        Ajx3Pag view = (Ajx3Pag) Ajx.getInstance().createView(context, "Ajx3Pag");
        Ajx.getInstance().updateAttribute(context, view, "src", "path://test/anim/car.pag");
        assertEquals("loadFinish", lastEvent(context).eventName);
        assertNotNull(((PAGImageView) view.getChildView()).getComposition());
        Ajx.getInstance().updateAttribute(context, view, "play", null);
        assertTrue(view.isPlaying());
        Ajx.getInstance().updateAttribute(context, view, "pause", null);
        assertFalse(view.isPlaying());

        Ajx.getInstance().updateAttribute(context, view, "src", "path://test/anim/bad.pag");
        EventInfo error = lastEvent(context);
        assertEquals("onError", error.eventName);
        assertTrue(error.content.contains("\"pagState\":\"2\""));
    }

    private static EventInfo lastEvent(IAjxContext context) {
        List<EventInfo> events = ((AjxContextImpl) context).getJsEvents();
        return events.get(events.size() - 1);
    }

    private void write(String path, String text) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
