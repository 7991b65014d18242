/*
 * Checked exception carrying a numeric error code, 0 until set, a detail string and a Response3;
 * all three have getters, the code and detail have setters, and only the Response3 and Throwable
 * constructors fill anything.
 */
package unnamed;

public class ApiException extends Exception {

    public int errorCode = 0;

    public String detail;

    public Response3 response;

    public ApiException() {
    }

    public ApiException(Response3 response) {
        this.response = response;
    }

    public ApiException(Throwable e) {
        super(e);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setMessage(String bizMsg) {
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getDetail() {
        return detail;
    }

    public Response3 getResponse() {
        return response;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
