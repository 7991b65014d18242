/*
 * Binds an SVG view's src and placeholder properties to pictures read from the page's bundle. Both
 * updates go through load. It resolves the path, reads the bytes through AjxFileInfo with the
 * patch index of the path's bundle, and parses them with AndroidSVG.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.util.PathUtils;
import com.autonavi.minimap.ajx3.widget.property.PictureHelper;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.valdevia.ajx3.views.Ajx3Svg;

import java.io.ByteArrayInputStream;

/**
 * Loads the SVG pictures of an Ajx3Svg from the page's bundle: a path without a scheme is taken
 * relative to the folder of the page's JS file. A picture that is missing or does not parse shows
 * as none.
 */
public class SvgPictureHelper extends PictureHelper {

    public SvgPictureHelper(SvgProperty property) {
        super(property);
    }

    /** An empty src clears the picture, so the placeholder shows. */
    @Override
    public void updateSVGSrc(String src) {
        ((Ajx3Svg) mView).setSvg(TextUtils.isEmpty(src) ? null : load(src));
    }

    @Override
    public void updatePlaceholder(String url) {
        ((Ajx3Svg) mView).setPlaceholder(load(url));
    }

    public final SVG load(String url) {
        String path = url;
        String jsPath = mAjxContext.getJsPath();
        // Only scheme-less paths are resolved, against jsPath cut after its last '/': a jsPath of
        // pages/home.js gives the base pages/, and a jsPath without '/' gives an empty base.
        if (!url.contains("://") && !TextUtils.isEmpty(jsPath)) {
            path = PathUtils.processPath(jsPath.substring(0, jsPath.lastIndexOf('/') + 1), url);
        }
        byte[] data = AjxFileInfo.getFileDataByPath(path,
                mAjxContext.getPatchIndex(AjxFileInfo.getBundleName(path)));
        if (data == null) {
            Logger2.logWarning("SvgPictureHelper", "no svg at " + path);
            return null;
        }
        try {
            return SVG.getFromInputStream(new ByteArrayInputStream(data));
        } catch (SVGParseException e) {
            Logger2.logStackTrace(e);
            return null;
        }
    }
}
