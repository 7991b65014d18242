package unnamed;

import androidx.annotation.NonNull;

/**
 * 建立自定义监控类(登陆情况)
 */
public interface LoginListener {

    //登陆成功
    void onLoginSuccess();

    //登陆失败，返回具体的失败原因
    void onLoginFailed(@NonNull VerifyResult2 result);
}
