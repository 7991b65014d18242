/*
 * Checks the AJX SVG and PAG views against files the test writes before the home page opens,
 * either into the base bundle's folder or into the PAG download cache. Each test writes its files,
 * opens the home page for an AJX context, creates the view by name through Ajx and drives it with
 * updateAttribute. Results are read from the view or, for PAG, from the last event the view sent
 * to the page's context.
 */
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
import com.autonavi.utils.encrypt.MD5Util;
import com.brinomex.driver.AsTheUser;
import com.valdevia.ajx3.views.Ajx3Pag;
import com.valdevia.ajx3.views.Ajx3Svg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libpag.PAGImageView;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import unnamed.AjxPagProperty;

@RunWith(RobolectricTestRunner.class)
public class AjxViewsTest {
    /** The home page, a page of the base bundle the start loaded. */
    private IAjxContext openPage() {
        return AsTheUser.openHomePage();
    }

    /** A file of the base bundle (its files are not shipped here: the test puts them in place). */
    private void write(String path, String text) throws Exception {
        // Paths are relative to the ajx_bundle_common_business folder under the base bundle's
        // basePath; the home page's own files lie below src/pages/home.
        write(new File(Ajx.getInstance().getBaseAjx().basePath, "ajx_bundle_common_business/" + path), text);
    }

    private static void write(File file, String text) throws Exception {
        // Missing parent folders are created first; an existing file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static EventInfo lastEvent(IAjxContext context) {
        List<EventInfo> events = ((AjxContextImpl) context).getJsEvents();
        // Assumes at least one event was sent; an empty list makes get throw.
        return events.get(events.size() - 1);
    }

    /** An SVG view's src, relative to its page, is read from the page's bundle and shown. */
    @Test
    public void svgViewShowsTheSrcFromThePageBundle() throws Exception {
        write("src/pages/home/icons/car.svg", "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"48\" height=\"24\">"
                + "<rect width=\"48\" height=\"24\"/></svg>");
        IAjxContext context = openPage();

        Ajx3Svg view = (Ajx3Svg) Ajx.getInstance().createView(context, "Ajx3Svg");
        // icons/car.svg is resolved against the home page's folder, src/pages/home, which is where
        // the file above was written.
        Ajx.getInstance().updateAttribute(context, view, "src", "icons/car.svg");

        assertNotNull(view.getSvg());
        // The document width 48 comes from the svg element's width attribute.
        assertEquals(48f, view.getSvg().getDocumentWidth(), 0f);
        Ajx.getInstance().updateAttribute(context, view, "src", null);
        // A null src clears the shown image.
        assertNull(view.getSvg());
    }

    /** A page clearing an SVG view's placeholder keeps the placeholder it showed, without a crash. */
    @Test
    public void svgViewKeepsItsPlaceholderWhenThePageClearsIt() throws Exception {
        write("src/pages/home/icons/wait.svg", "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"24\" height=\"24\">"
                + "<rect width=\"24\" height=\"24\"/></svg>");
        IAjxContext context = openPage();

        Ajx3Svg view = (Ajx3Svg) Ajx.getInstance().createView(context, "Ajx3Svg");
        Ajx.getInstance().updateAttribute(context, view, "placeholder", "icons/wait.svg");
        assertNotNull(view.getPlaceholder());
        Ajx.getInstance().updateAttribute(context, view, "placeholder", null);
        // Unlike src, a null placeholder leaves the earlier one in place.
        assertNotNull(view.getPlaceholder());
    }

    /** A pag view's bundle src loads into its PAG view and plays; a file that is no PAG reports onError. */
    @Test
    public void pagSrcFromTheBundleLoadsAndPlays() throws Exception {
        write("anim/car.pag", "PAG-anim");
        // The two files differ only in content, so whether the view loads or reports onError
        // depends on what the file holds, not on its name.
        write("anim/bad.pag", "not a pag");
        IAjxContext context = openPage();

        Ajx3Pag view = (Ajx3Pag) Ajx.getInstance().createView(context, "Ajx3Pag");
        Ajx.getInstance().updateAttribute(context, view, "src", "path://ajx_bundle_common_business/anim/car.pag");
        assertEquals("loadFinish", lastEvent(context).eventName);
        assertNotNull(((PAGImageView) view.getChildView()).getComposition());
        // play and pause act as commands: their value is not used, so null is passed.
        Ajx.getInstance().updateAttribute(context, view, "play", null);
        assertTrue(view.isPlaying());
        Ajx.getInstance().updateAttribute(context, view, "pause", null);
        assertFalse(view.isPlaying());

        Ajx.getInstance().updateAttribute(context, view, "src", "path://ajx_bundle_common_business/anim/bad.pag");
        EventInfo error = lastEvent(context);
        assertEquals("onError", error.eventName);
        // The error's content carries pagState 2, which the page receives as a string.
        assertTrue(error.content.contains("\"pagState\":\"2\""));
    }

    /**
     * A pag src from the network that an earlier run downloaded and unpacked is loaded from the
     * cache: the first .pag file in its folders that is not hidden.
     */
    @Test
    public void downloadedPagIsLoadedFromTheCache() throws Exception {
        String url = "http://localhost/anim/car.zip";
        // The cache folder for a network src is named by the MD5 of the whole URL.
        File cached = new File(AjxPagProperty.getCacheDir(), MD5Util.getStringMD5(url));
        write(new File(cached, "anim/.car.pag"), "not a pag");
        // A file name starting with a dot is hidden and skipped. The .PAG extension in capitals is
        // still accepted, so the match ignores case.
        write(new File(cached, "anim/Car.PAG"), "PAG-anim");
        IAjxContext context = openPage();

        Ajx3Pag view = (Ajx3Pag) Ajx.getInstance().createView(context, "Ajx3Pag");
        Ajx.getInstance().updateAttribute(context, view, "src", url);

        // loadFinish shows the visible file was chosen, since the hidden file's content would have
        // reported onError as in the previous test.
        assertEquals("loadFinish", lastEvent(context).eventName);
    }
}
