/*
 * A TaskHandler whose lifecycle callbacks each run the matching processor step: load, create,
 * unload or run. When a processor fires, onProcessorTriggered posts a Runnable to this handler
 * that passes the task config's getPtr value and name to dispatchResult.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class MessageHandler extends TaskHandler {

  public MessageHandler(@NonNull Looper targetLooper, ArrayList list) {
    super(targetLooper, list);
  }

  @Override
  public void onLoad() {
    loadProcessors();
  }

  @Override
  public void onCreate() {
    createProcessors();
  }

  @Override
  public void onUnload() {
    unloadProcessors();
  }

  @Override
  public void onProcess() {
    runProcessors();
  }

  @Override
  public void onProcessorTriggered(final TaskConfig taskConfig) {
    post(new Runnable() {
      @Override
      public void run() {
        dispatchLocation(taskConfig.getPtr(), taskConfig.name);
      }
    });
  }

  public void dispatchLocation(long delay, String cancelTaskTypeName) {
    dispatchResult(delay, cancelTaskTypeName);
  }
}
