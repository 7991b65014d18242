/*
 * Resolves a directory under the app's external files area, typed by the config's sdRoot param,
 * appends the optional dir and creates it when missing; it can return null.
 */
package unnamed;

import android.text.TextUtils;

import com.valdevia.router.interfaces.annotation.RouterService;

import java.io.File;

/**
 * Description: 返回应用外部存储文件目录，传入子目录名时返回并创建该子目录
 */
@RouterService(interfaces = {FileResolver.class, AppService.class}, priority = 400, singleton = true)
public class ExternalFilesProvider extends BaseService implements FileResolver {

    @Override
    public File resolve(String dir) {
        String sDRoot = mAppContext.getConfig().getParam("sdRoot");
        File baseDir = mAppContext.getContext().getExternalFilesDir(sDRoot);
        // If getExternalFilesDir returned null, new File(null, dir) yields a relative path named
        // dir.
        if (!TextUtils.isEmpty(dir)) {
            baseDir = new File(baseDir, dir);
        }
        if (baseDir != null && !baseDir.exists()) {
            baseDir.mkdirs();
        }
        return baseDir;
    }
}
