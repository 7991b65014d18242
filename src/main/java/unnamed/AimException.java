/*
 * Checked exception that pairs an integer error code with its message. It is built either from an
 * AIMError or from an explicit code and text, and can be serialized as a small JSON object with
 * "code" and "msg" keys.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ark.AIMError;

import org.json.JSONException;
import org.json.JSONObject;

public class AimException extends Exception {
  public final int errorCode;

  public AimException(AIMError aimError) {
    super(aimError == null ? "aimError is null." : aimError.toString());
    // A null AIMError yields code -1 together with the fixed message passed to super above.
    this.errorCode = aimError == null ? -1 : aimError.code;
  }

  public AimException(int errorCode, String msg) {
    super(msg);
    this.errorCode = errorCode;
  }

  @Nullable
  @Override
  public String getMessage() {
    String message = super.getMessage();
    // When this exception's own message is null or empty, the direct cause's message is used
    // instead.
    if (TextUtils.isEmpty(message) && this.getCause() != null) {
      message = this.getCause().getMessage();
    }
    return message;
  }

  public String toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("code", this.errorCode);
      json.put("msg", getMessage());
    } catch (JSONException exception) {
      // On a put failure the error is logged, and whatever keys were already added are still
      // returned.
      ImLogUtil.logError("IMException", exception.getMessage());
    }
    return json.toString();
  }

  public int getErrorCode() {
    return this.errorCode;
  }

  @NonNull
  @Override
  public String toString() {
    return "errorCode: " + this.getErrorCode() + ", errorMsg: " + this.getMessage();
  }
}
