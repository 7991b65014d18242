/*
 * All fields are public and start as null. The path fields stay null until the image is cached.
 */
package unnamed;

/**
 * One page of a splash ad plan, as SplashAdHelper parses it from the plan's "scroll" list: its
 * background colour, image (URL and MD5, the name of the cached file) and jump link. Once the image
 * is cached, its local path goes to filePath, localPath or cachedFile, by the plan's show mode
 * (offset 1, 2 or 3).
 */
public class AdItem {
    public String backgroundColor;
    public String backgroundImgUrl;
    public String backgroundImgMd5;
    public String jumpLink;
    public String filePath;
    public String localPath;
    public String cachedFile;
}
