package com.valdevia.ajx3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.valdevia.ajx3.views.Ajx3Svg;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AjxViewsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An SVG view's src, relative to its page, is read from the page's bundle and shown. */
    @Test
    public void svgViewShowsTheSrcFromThePageBundle() throws Exception {
        File icon = new File(folder.getRoot(), "test/pages/icons/car.svg");
        icon.getParentFile().mkdirs();
        Files.write(icon.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"48\" height=\"24\">"
                + "<rect width=\"48\" height=\"24\"/></svg>").getBytes(StandardCharsets.UTF_8));
        String base = folder.getRoot().getPath();
        Ajx.getInstance().changeBaseAjx(new Ajx.OnBaseAjxChangeListener() {
            @Override public AjxFileInfo getBaseAjx() { return new AjxFileInfo("engine", base, "{}"); }
            @Override public void onAjxChanged() { }
        });
        AjxView page = new AjxView(RuntimeEnvironment.getApplication());
        page.load("path://test/pages/main.page.js", null, "test");
        IAjxContext context = page.getAjxContext();

        Ajx3Svg view = (Ajx3Svg) Ajx.getInstance().createView(context, "Ajx3Svg");
        Ajx.getInstance().updateAttribute(context, view, "src", "icons/car.svg");

        assertNotNull(view.getSvg());
        assertEquals(48f, view.getSvg().getDocumentWidth(), 0f);
        Ajx.getInstance().updateAttribute(context, view, "src", null);
        assertNull(view.getSvg());
    }
}
