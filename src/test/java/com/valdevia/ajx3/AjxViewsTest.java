package com.valdevia.ajx3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxContextImpl;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.valdevia.ajx3.views.Ajx3Pag;
import com.valdevia.ajx3.views.Ajx3Svg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libpag.PAGImageView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AjxViewsTest {
    /** A page of the base bundle the start loaded, as the engine stand-in opens it. */
    private IAjxContext openPage() {
        AjxView page = new AjxView(RuntimeEnvironment.getApplication());
        page.load("path://ajx_bundle_common_business/src/pages/home/home.page.js", null, "home");
        return page.getAjxContext();
    }

    /** A file of the base bundle (its files are not shipped here: the test puts them in place). */
    private void write(String path, String text) throws Exception {
        File file = new File(Ajx.getInstance().getBaseAjx().basePath, "ajx_bundle_common_business/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static EventInfo lastEvent(IAjxContext context) {
        List<EventInfo> events = ((AjxContextImpl) context).getJsEvents();
        return events.get(events.size() - 1);
    }

    /** An SVG view's src, relative to its page, is read from the page's bundle and shown. */
    @Test
    public void svgViewShowsTheSrcFromThePageBundle() throws Exception {
        write("src/pages/home/icons/car.svg", "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"48\" height=\"24\">"
                + "<rect width=\"48\" height=\"24\"/></svg>");
        IAjxContext context = openPage();

        Ajx3Svg view = (Ajx3Svg) Ajx.getInstance().createView(context, "Ajx3Svg");
        Ajx.getInstance().updateAttribute(context, view, "src", "icons/car.svg");

        assertNotNull(view.getSvg());
        assertEquals(48f, view.getSvg().getDocumentWidth(), 0f);
        Ajx.getInstance().updateAttribute(context, view, "src", null);
        assertNull(view.getSvg());
    }

    /** A pag view's bundle src loads into its PAG view and plays; a file that is no PAG reports onError. */
    @Test
    public void pagSrcFromTheBundleLoadsAndPlays() throws Exception {
        write("anim/car.pag", "PAG-anim");
        write("anim/bad.pag", "not a pag");
        IAjxContext context = openPage();

        Ajx3Pag view = (Ajx3Pag) Ajx.getInstance().createView(context, "Ajx3Pag");
        Ajx.getInstance().updateAttribute(context, view, "src", "path://ajx_bundle_common_business/anim/car.pag");
        assertEquals("loadFinish", lastEvent(context).eventName);
        assertNotNull(((PAGImageView) view.getChildView()).getComposition());
        Ajx.getInstance().updateAttribute(context, view, "play", null);
        assertTrue(view.isPlaying());
        Ajx.getInstance().updateAttribute(context, view, "pause", null);
        assertFalse(view.isPlaying());

        Ajx.getInstance().updateAttribute(context, view, "src", "path://ajx_bundle_common_business/anim/bad.pag");
        EventInfo error = lastEvent(context);
        assertEquals("onError", error.eventName);
        assertTrue(error.content.contains("\"pagState\":\"2\""));
    }
}
