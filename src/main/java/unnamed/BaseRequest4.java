/*
 * All parts live in one public list. setBody replaces only the text parts, and addFile appends a
 * file part, so text and files can be set in any order.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart form POST: text parts and file parts.
 */
public class BaseRequest4 extends HttpRequest2 {
    public final List<FormPart> parts = new ArrayList<>();

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    public List<FormPart> getParts() {
        return parts;
    }

    /**
     * Sets the text parts from form params; file parts stay.
     */
    public void setBody(List<FormParam> body) {
        // File parts are kept aside before clearing, because text parts are told from file parts
        // by a null file.
        List<FormPart> files = new ArrayList<>();
        for (FormPart part : parts) {
            if (part.file != null) {
                files.add(part);
            }
        }
        parts.clear();
        if (body != null) {
            for (FormParam param : body) {
                parts.add(new FormPart(param.name, param.value, null));
            }
        }
        // After this the order is text parts first, then files. For example, with file F added
        // before setBody(a, b), the list is a, b, F.
        parts.addAll(files);
    }

    public void addFile(String name, File file) {
        parts.add(new FormPart(name, null, file));
    }

    public static class FormPart {
        public final String name;
        public final String value;
        public final File file;

        public FormPart(String name, String value, File file) {
            this.name = name;
            this.value = value;
            this.file = file;
        }
    }
}
