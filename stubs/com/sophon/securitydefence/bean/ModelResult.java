// Stand-in for the trip-security SDK's model event (com.sophon.securitydefence.bean, not served):
// what a detection model found: its data code, result text and the attachment file it wrote. The
// stand-in runs no model, so it makes none.
package com.sophon.securitydefence.bean;

public class ModelResult {
    private final int dataCode;
    private final String result;
    private final String attachment;

    public ModelResult(int dataCode, String result, String attachment) {
        this.dataCode = dataCode;
        this.result = result;
        this.attachment = attachment;
    }

    public int getDataCode() {
        return dataCode;
    }

    public String getResult() {
        return result;
    }

    public String getAttachment() {
        return attachment;
    }
}
