/*
 * Holds a code, topic, message and extra string and carries them across Android Parcels.
 * writeToParcel and the Parcel constructor must keep the same field order (code, then topic,
 * message, extra), or reads pick up the wrong values.
 */
package com.amap.websocket.client;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageInfo implements Parcelable {

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor, and allocate
     * typed arrays of the requested length.
     */
    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        public MessageInfo createFromParcel(Parcel parcel) {
            return new MessageInfo(parcel);
        }

        public MessageInfo[] newArray(int i) {
            return new MessageInfo[i];
        }
    };
    public String extra;
    public int code;
    public String topic;
    public String message;

    public MessageInfo() {
    }

    /**
     * Reads in the exact order writeToParcel writes: the int first, then the three strings.
     */
    public MessageInfo(Parcel parcel) {
        code = parcel.readInt();
        topic = parcel.readString();
        message = parcel.readString();
        extra = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTopic() {
        return this.topic;
    }

    public int getCode() {
        return this.code;
    }

    public final void setTopic(String topic) {
        this.topic = topic;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public String getExtra() {
        return this.extra;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.code);
        parcel.writeString(this.topic);
        parcel.writeString(this.message);
        parcel.writeString(this.extra);
    }
}
