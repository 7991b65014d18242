/*
 * Drives a list of native processors, each a TaskConfig holding a native pointer where 0 means
 * none, from a Handler on a given Looper. Subclasses implement onLoad, onProcess and onUnload for
 * messages 1, 2 and 0, and are expected to call createProcessors, loadProcessors, runProcessors
 * and unloadProcessors in that life-cycle order. The three put methods push data into every live
 * processor whose needed types include the key, and call onProcessorTriggered when the key is one
 * of its trigger types. dispatchResult runs a processor and forwards each top-level field of its
 * JSON result to the listener. The put, load and unload methods lock on the processors list.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sophon.securitydefence.model.SecurityDefenceModel;
import com.sophon.securitydefence.service.SecurityDefenceService;

import java.util.ArrayList;

public abstract class TaskHandler extends Handler {
    /**
     * Tag passed to every SecurityDefenceService log call here.
     */
    public static final String logTag = "b0";
    /**
     * Also the monitor for the synchronized blocks.
     */
    public ArrayList<TaskConfig> processors;

    /**
     * Set by loadProcessors and cleared by unloadProcessors, so a second unload without a load in
     * between does nothing.
     */
    public boolean loaded = false;
    public ResultListener listener;

    /**
     * onCreate runs inside this constructor, before any subclass field initializers have run.
     */
    public TaskHandler(@NonNull Looper looper, ArrayList processors) {
        super(looper);
        this.processors = processors;
        onCreate();
        SecurityDefenceService.getInstance().log(logTag, Log.INFO, this.toString() + " TaskHandler.create" + System.currentTimeMillis());
    }

    public abstract void onCreate();

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Message codes: 1 loads, 2 processes, 0 unloads and ends the thread's loop.
        switch (msg.what) {
            case 1:
                SecurityDefenceService.getInstance().log(logTag, Log.INFO, this.toString() + " TaskHandler.load" + System.currentTimeMillis());
                onLoad();
                break;
            case 2:
                onProcess();
                break;
            case 0:
                SecurityDefenceService.getInstance().log(logTag, Log.INFO, this.toString() + " TaskHandler.unload" + System.currentTimeMillis());
                onUnload();
                // Dropping the listener first means any later dispatchResult runs still execute
                // but their results are discarded.
                listener = null;
                // Quitting the looper stops message handling on this thread; messages still queued
                // are not handled.
                getLooper().quit();
                break;
        }
    }

    /**
     * put音频数据
     * /更新数据，运行处理器
     */
    public void putAudioData(String key, int channel, short[] data, int offset, int length, int format, int rate, long timestamp, long timeout, int eos) {
        // Holding the list lock keeps unloadProcessors from destroying a processor while data is
        // being fed to it.
        synchronized (processors) {
            for (int i = 0; i < processors.size(); i++) {
                TaskConfig config = processors.get(i);
                if (config == null || config.getPtr() == 0) {
                    SecurityDefenceService.getInstance().log(logTag, Log.ERROR, "putAudioData processor ptr is null！" + config.name);
                } else {
                    // Needed and trigger types are checked independently, so a key can trigger a
                    // processor that does not consume it.
                    if (config.isDataNeeded(key)) {
                        SecurityDefenceModel.putAudioData(config.getPtr(), key, channel, data, offset, length, format, rate, timestamp, timeout, eos);
                    }
                    if (config.isTriggered(key)) {
                        // The trigger callback runs on the caller's thread while the list lock is
                        // still held.
                        onProcessorTriggered(config);
                    }
                }
            }
        }
    }

    /**
     * 处理触发事件
     */
    public abstract void onProcessorTriggered(TaskConfig config);

    public void unloadProcessors() {
        synchronized (processors) {
            // The flag is cleared before the loop, so each processor is unloaded and destroyed
            // only once per load.
            if (loaded) {

                loaded = false;
                for (int i = 0; i < processors.size(); i++) {
                    TaskConfig config = processors.get(i);
                    if (config.getPtr() == 0) {
                        SecurityDefenceService.getInstance().log(logTag, Log.ERROR, "processor ptr is null！" + config.name);

                    } else {
                        // Unload comes before destroy; zeroing the pointer and type lists
                        // afterwards makes the put methods skip this processor.
                        SecurityDefenceModel.unLoad(config.getPtr());
                        SecurityDefenceModel.destroy(config.getPtr(), config.name);
                        config.setPtr(0);
                        config.setTriggerDataTypes(null);
                        config.setNeedDataTypes(null);
                    }
                }
            }
        }
    }


    /**
     * Same flow as putAudioData, passing the audio id and destination text through to the native
     * ASR call.
     */
    public void putAsrSampleData(String key, int channel, short[] data, int offset, int length, int format, int rate,
                                 long timestamp, long timeout, int eos, String audioId, String destTxt) {
        synchronized (processors) {
            for (int i = 0; i < processors.size(); i++) {
                TaskConfig config = processors.get(i);
                if (config == null || config.getPtr() == 0) {

                    SecurityDefenceService.getInstance().log(logTag, Log.ERROR, "putAudioData processor ptr is null！" + config.name);
                } else {

                    if (config.isDataNeeded(key)) {
                        SecurityDefenceModel.putASRSampleData(config.getPtr(), key, channel, data, offset, length, format, rate, timestamp, timeout,
                                eos, audioId, destTxt);
                    }
                    if (config.isTriggered(key)) {
                        onProcessorTriggered(config);
                    }
                }
            }
        }
    }

    public void dispatchResult(long ptr, String name) {
        if (ptr==0) {
            SecurityDefenceService.getInstance().log(logTag, Log.ERROR, "processor ptr is null！" + name);
        } else {
            // The processor runs even when no listener is set; the result is then dropped.
            String result = SecurityDefenceModel.run(ptr);
            if (listener != null && !TextUtils.isEmpty(result)) {

                // Each top-level key becomes its own callback: {"a":1,"b":"x"} gives
                // onResult("a","1") then onResult("b","x").
                JSONObject jsonResult = JSON.parseObject(result);

                if (jsonResult != null) {
                    for (String key : jsonResult.keySet()) {
                        listener.onResult(key, jsonResult.getString(key));
                    }
                }
            }
        }
    }

    public void runProcessors() {
        // Unlike the put methods, this loop takes no lock; processors with pointer 0 are only
        // logged by dispatchResult.
        for (int i = 0; i < processors.size(); i++) {
            TaskConfig config = processors.get(i);
            dispatchResult(config.getPtr(), config.name);
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * 更新数据，运行处理器
     */
    public void putData(String type, int subType, String content) {
        synchronized (processors) {
            for (int i = 0; i < processors.size(); i++) {
                TaskConfig config = processors.get(i);
                // Here the data type string plays the role the key plays in the audio methods.
                if (config == null || config.getPtr() == 0) {

                    SecurityDefenceService.getInstance().log(logTag, Log.ERROR, "putData processor ptr is null！" + config.name);
                } else {

                    if (config.isDataNeeded(type)) {
                        SecurityDefenceModel.putSimpleData(config.getPtr(), type, subType, content);
                    }
                    if (config.isTriggered(type)) {
                        onProcessorTriggered(config);
                    }
                }
            }
        }
    }

    /**
     * 数据处理，运行处理器
     */
    public abstract void onProcess();

    public void loadProcessors() {
        synchronized (processors) {
            for (int i = 0; i < processors.size(); i++) {
                TaskConfig config = processors.get(i);
                // A pointer of 0 means creation failed or the processor was already destroyed, so
                // it is skipped.
                if (config.getPtr() == 0) {
                    new StringBuilder().append("innerLoad processor ptr is null！").append(config.name);

                } else {
                    boolean ret = SecurityDefenceModel.load(config.getPtr(), config.value);
                    if (!ret) {
                        // On a failed load, error 2001 is reported and the pointer is zeroed
                        // before destroy, so the put methods stop feeding it.
                        SecurityDefenceService.getInstance().onError(2001, "Task load Failed!name:" + config.name);
                        long ptr = config.getPtr();
                        config.setPtr(0);
                        SecurityDefenceModel.destroy(ptr, config.name);
                        config.setTriggerDataTypes(null);
                        config.setNeedDataTypes(null);
                    }
                }
            }
            // Set even when some loads failed, so unloadProcessors still visits the rest.
            loaded = true;
        }
    }

    /**
     * 加载模型
     */
    public abstract void onLoad();

    /**
     * 卸载模型
     */
    public abstract void onUnload();

    public void createProcessors() {
        for (int i = 0; i < processors.size(); i++) {
            TaskConfig config = processors.get(i);
            // A processor is created by its name; a 0 result leaves the config's pointer and types
            // unchanged.
            long ptr = SecurityDefenceModel.create(config.name);
            if (ptr == 0) {

                new StringBuilder().append("innerCreate processor ptr is null！").append(config.name);
            } else {
                config.setPtr(ptr);

                String[] needDataTypes = SecurityDefenceModel.needDataTypes(ptr);
                // A null type list keeps whatever list the config already had.
                if (needDataTypes != null) {
                    config.setNeedDataTypes(needDataTypes);
                }
                String[] triggerDataTypes = SecurityDefenceModel.getTriggerDataTypes(ptr);
                if (triggerDataTypes != null) {
                    config.setTriggerDataTypes(triggerDataTypes);
                }
            }
        }
    }
}
