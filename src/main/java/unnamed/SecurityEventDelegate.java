/*
 * Receives callbacks from the security defence service and forwards their results through
 * SecurityManager and CityWatcher. Error codes 1001 and 1002 set an init status, 2001 sets an
 * active status, and any other code is logged and sent as a report map. Each model event builds
 * one PayInfo from the current audio-record sequence info and posts it twice: first tagged EVENT
 * with the model result, then tagged DATA with the attachment path, reusing the same object. ASR
 * results are passed back to the service and posted tagged ASR. Upload failures are reported to
 * SecurityManager, and exceptions inside the response callbacks are swallowed.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.sophon.securitydefence.bean.ModelResult;
import com.sophon.securitydefence.bean.SecurityDefenceASRResult;
import com.sophon.securitydefence.delegate.ISecurityServiceDelegate;
import com.sophon.securitydefence.service.SecurityDefenceService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SecurityEventDelegate implements ISecurityServiceDelegate {
    @Override
    public void onError(int i, String errorMessage) {
        // 1001 and 1002 map to the same init status, and 2001 maps to an active status; none of
        // these three codes is logged or sent through sendReport.
        if(i == 1001 || i == 1002){
            SecurityManager.getInstance().reportInitStatus(5);
        }else if(i == 2001){
            SecurityManager.getInstance().reportActiveStatus(2);
        }else {
            SecurityManager.getInstance().log("SecurityServiceDelegate# onError code: " + i + " msg: " + errorMessage);
            Map<String, String> errorMap = new HashMap<String, String>();
            errorMap.put("action", "service_onError");
            // Concatenating with an empty string turns the int into text, and a null message
            // becomes the text "null" rather than a null map value.
            errorMap.put("code", i + "");
            errorMap.put("msg", errorMessage + "");
            SecurityManager.getInstance().sendReport(errorMap);
        }
    }


    @Override
    public void onLoad() {
        SecurityManager.getInstance().log("SecurityServiceDelegate#onLoad ");
    }

    @Override
    public void onStart() {
        SecurityManager.getInstance().log("SecurityServiceDelegate#onStart ");
    }

    @Override
    public void onStop() {
        SecurityManager.getInstance().log("SecurityServiceDelegate#onStop ");
    }

    @Override
    public void onModelEvent(ModelResult modelResult) {
        // A null result is reported as an error map and ends the call, so nothing is posted.
        if(modelResult == null){
            Map<String, String> errorMap = new HashMap<String, String>();
            errorMap.put("action", "service_onModelEvent_error");
            errorMap.put("msg", "modelResult is Null");
            SecurityManager.getInstance().sendReport(errorMap);
            SecurityManager.getInstance().log("SecurityServiceDelegate# 安全SDK识别成功 返回事件报错了 modelResult is Null ");
            return;
        }
        modelResult.getAttachment();
        OrderInfo3 audioRecordSequence = SecurityManager.getInstance().getAudioRecordSequence();
        String orderId = null;
        String orderSource = null;
        String securityUrl = null;
        String standardSource = null;
        // These defaults are used when there is no sequence info: null text fields, order type 0
        // and scenes type -1.
        int scenesType = -1;
        int orderType = 0;
        if(audioRecordSequence != null){
            orderId = audioRecordSequence.orderId;
            orderSource = audioRecordSequence.source;
            orderType = audioRecordSequence.orderType;
            securityUrl = audioRecordSequence.securityUrl;
            standardSource = audioRecordSequence.standardSource;
            scenesType = audioRecordSequence.scenesType;
        }
        // A new random id per model event; it goes out as eventID in both failure reports, which
        // ties the EVENT and DATA uploads together.
        String accessKey = UUID.randomUUID().toString();
        PayInfo payInfo = new PayInfo();
        payInfo.url = orderId;
        payInfo.title = orderSource;
        payInfo.priority = orderType;
        payInfo.timestamp = System.currentTimeMillis();
        payInfo.appId = accessKey;
        payInfo.count = modelResult.getDataCode();
        payInfo.description = securityUrl;
        payInfo.channel = standardSource;
        payInfo.slot = scenesType;
        // Both sends write to this one PayInfo in turn: sendEvent sets signature to EVENT and
        // fills orderId, then sendData overwrites signature with DATA and fills code.
        sendEvent(payInfo, modelResult);
        sendData(payInfo, modelResult);
    }

    /**
     * Tags the PayInfo as EVENT, puts the model result in orderId and posts it. On a failed
     * response it sends uploadSdkInfo a JSON with isSuccessed 0, CityWatcher's result code, the
     * event id and the data code as the event type.
     */
    public final void sendEvent(@NonNull final PayInfo payInfo, final ModelResult modelResult) {
        payInfo.signature = "EVENT";
        payInfo.orderId = modelResult.getResult();
        CityWatcher.send(payInfo, new StatusCallback2() {
            @Override
            public void onResult(int code, String responseText) {
                SecurityManager.getInstance().log(" 安全SDK上报事件返回结果 : sendModelEvent: code="+code+", response="+responseText);
                try {
                    // Success produces no report; only a failed response builds the JSON.
                    if(!CityWatcher.isSuccess(code, responseText)){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("isSuccessed", 0);
                        jsonObject.put("resultCode", CityWatcher.getResultCode(code, responseText));
                        jsonObject.put("eventID", payInfo.appId); // 事件唯一键
                        jsonObject.put("eventType", payInfo.count); // 事件类型
                        SecurityManager.getInstance().uploadSdkInfo(jsonObject.toString());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Works like sendEvent, but tags the PayInfo DATA, puts the attachment path in code and sends
     * failures to uploadZipFile.
     */
    public final void sendData(@NonNull final PayInfo payInfo, final ModelResult modelResult) {
        payInfo.signature = "DATA";
        payInfo.code = modelResult.getAttachment();
        CityWatcher.send(payInfo, new StatusCallback2() {
            @Override
            public void onResult(int code, String responseText) {
                SecurityManager.getInstance().log(" 安全SDK上报文件返回结果 sendModelData: code="+code+", response="+responseText);
                try {
                    if (!CityWatcher.isSuccess(code, responseText)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("isSuccessed", 0);
                        jsonObject.put("resultCode", CityWatcher.getResultCode(code, responseText));
                        jsonObject.put("eventID", payInfo.appId); // 事件唯一键
                        jsonObject.put("eventType", payInfo.count); // 事件类型
                        SecurityManager.getInstance().uploadZipFile(jsonObject.toString());
                    }
                    // Runs after success and failure alike, so the attachment file is removed once
                    // any response arrives. A null path makes the File constructor throw, and the
                    // catch below swallows it.
                    File file = new File(payInfo.code);
                    FileUtils5.deleteFileIfPresent(file);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Copies order fields from the sequence info when it exists, stores the raw ASR JSON as text
     * in name, and posts it tagged ASR. The recognised text also goes back to the defence service,
     * keyed by the dataId.
     */
    @Override
    public void onASRResult(SecurityDefenceASRResult asrResult) {
        OrderInfo3 orderInfo = SecurityManager.getInstance().getAudioRecordSequence();
        PayInfo payInfo = new PayInfo();
        if(orderInfo != null){
            payInfo.url = orderInfo.orderId;
            payInfo.title = orderInfo.source;
            payInfo.priority = orderInfo.orderType;
            payInfo.retryCount = orderInfo.itinerarySign;
            payInfo.token = orderInfo.serviceType;
            payInfo.description = orderInfo.securityUrl;
            payInfo.channel = orderInfo.standardSource;
            payInfo.slot = orderInfo.scenesType;
        }
        JSONObject jsonObject = asrResult.getData();
        payInfo.name = jsonObject.toString();
        payInfo.enabled = true;
        payInfo.status = 0;
        payInfo.timestamp = System.currentTimeMillis();
        payInfo.signature = "ASR";

        // Requires a ccrcResults object holding dataId in the ASR data. This lookup runs before
        // putASRResult and the upload, so neither happens if it fails.
        String dataId = jsonObject.getJSONObject("ccrcResults").getString("dataId");
        String recoText = asrResult.getText();
        long stmp = asrResult.getTimestamp();
        SecurityManager.getInstance().log("SecurityServiceDelegate#安全SDK ASR识别结果发送给安全SDK result: " + recoText + ", ts: " + stmp + " dataId: " + dataId);
        // The service gets the text before the upload is posted, so a failed upload does not
        // affect it.
        SecurityDefenceService.getInstance().putASRResult(dataId, recoText, stmp);
        CityWatcher.send(payInfo, new StatusCallback2() {
            @Override
            public void onResult(int code, String responseText) {
                SecurityManager.getInstance().log("SecurityServiceDelegate# 安全SDK上报ASR数据返回结果 : sendModelEvent: code="+code+", response="+responseText);
                try {
                    // A failure also hands the PayInfo to StatisticsReporter. The report carries
                    // the raw code and response text instead of CityWatcher's result code.
                    if(!CityWatcher.isSuccess(code, responseText)){
                        StatisticsReporter.getInstance().report(payInfo);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("isSuccessed", 0);
                        jsonObject.put("resultCode", code);
                        jsonObject.put("responseText", responseText);
                        jsonObject.put("orderType", payInfo.priority);
                        jsonObject.put("orderId", payInfo.url);
                        SecurityManager.getInstance().reportAsrUpload(jsonObject.toString());
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
