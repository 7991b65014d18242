/*
 * Holds a recorded file's path, duration and stop reason as a Media, with a setter for each and a
 * readable toString.
 */
package unnamed;

import androidx.annotation.NonNull;

public class MediaRecord implements Media {
  public int stopReason;
  public String filePath;
  public long duration;

  @Override
  public long getDuration() {
    return duration;
  }
  @Override
  public String getFilePath() {
    return filePath;
  }
  public void setStopReason(final int stopReason) {
    this.stopReason = stopReason;
  }
  public void setDuration(final long duration) {
    this.duration = duration;
  }
  @Override
  public int getMediaType() {
    // Reports the stop reason as the media type; both come from the same field.
    return stopReason;
  }
  public void setFilePath(final String filePath){
    this.filePath = filePath;
  }
  
  @NonNull
  @Override
  public String toString() {
    return "FilePath: " + filePath
            + ", Duration: " + duration
            + ", StopReason: " + stopReason;
  }
}
