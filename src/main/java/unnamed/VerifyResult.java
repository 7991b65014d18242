/*
 * Mutable holder for a verification outcome: an error code, its message and a token. It has plain
 * getters and setters, and a toString that prints all three.
 */
package unnamed;

public class VerifyResult {
  /**
   * 错误码
   */
  public int errorCode;
  /**
   * 错误描述
   */
  public String errorMessage;
  /**
   * 认证token
   */
  public String bizToken;

  public void setBizToken(String bizToken) {
    this.bizToken = bizToken;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getBizToken() {
    return bizToken;
  }

  public void setErrorMessage(String errorMsg) {
    this.errorMessage = errorMsg;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * The labels carry an m prefix that the field names do not have.
   */
  @Override public String toString() {
    return "VerifyResult{" +
        "mErrorCode=" + errorCode +
        ", mErrorMessage='" + errorMessage + '\'' +
        ", mBizToken='" + bizToken  + '\'' +
        '}';
  }
}
