/*
 * Bridges CRO sequence messages from the Ajx/JS side to native services. onAudioRecordSequenceInfo
 * pulls the orderId out of the JSON payload and stores it in the CroSequenceManager singleton. It
 * then hands the raw string to the WxEventListener and OrderStatusService looked up through
 * ServiceLocator2. audioRecordCRODisable only forwards its argument to
 * WxEventListener.sendAsrDisable.
 */
package com.valdevia.business.cro;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.CroSequenceManager;
import unnamed.OrderStatusService;
import unnamed.ServiceLocator2;
import unnamed.WxEventListener;

@AjxModule("ajx.croSequence")
public class ModuleCro extends AbstractModule {
    public static final String MODULE_NAME = "ajx.croSequence";
    private static final String TAG = "ModuleCro#";

    public ModuleCro(IAjxContext context) {
        super(context);
    }

    /**
     * Js/Ajx->Native
     *
     * @param sequenceInfo 带有orderId信息的JSON字符串
     */
    @AjxMethod("onAudioRecordSequenceInfo")
    public void onAudioRecordSequenceInfo(String sequenceInfo) {
        // The raw payload is logged before parsing, so it shows up in the logs even when the JSON
        // is malformed.
        Analytics.logEvent("native", TAG, "onAudioRecordSequenceInfo: " + sequenceInfo);

        // Malformed JSON only skips the order id update. The CCRC and order-status calls below
        // still receive the raw string.
        try {
            JSONObject sequenceJsonObj = new JSONObject(sequenceInfo);
            // optString returns an empty string when the key is absent, so a payload without
            // orderId overwrites the stored id.
            String orderId = sequenceJsonObj.optString("orderId");
            CroSequenceManager localRequester = CroSequenceManager.getInstance();
            localRequester.setOrderId(orderId);
        } catch (JSONException e) {
        }
        WxEventListener wxTrack = ServiceLocator2.getService(WxEventListener.class);
        wxTrack.updateCroConfig(sequenceInfo);
        OrderStatusService od = ServiceLocator2.getService(OrderStatusService.class);
        od.setAudioRecordSequence(sequenceInfo);
    }

    /**
     * Js/Ajx->Native
     */
    @AjxMethod("audioRecordCRODisable")
    public void audioRecordCRODisable(String videoInfo) {
        // The argument is not parsed here; the listener receives it exactly as JS sent it.
        WxEventListener wxTrack = ServiceLocator2.getService(WxEventListener.class);
        wxTrack.sendAsrDisable(videoInfo);
    }
}
