/*
 * Holds a result's status, label, message and detail with getters and setters; the constructor
 * sets status to 0 and every string to empty, so getters return non-null strings until a setter
 * stores null.
 */
package unnamed;

/**
 * 描述: 公共返回信息
 */
public class ResultInfo2 {
    public int status;
    public String label;
    public String message;
    public String detail;

    public ResultInfo2() {
        status = 0;
        label = "";
        message = "";
        detail = "";
    }

    public String getLabel() {
        return label;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getStatus() {
        return status;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
