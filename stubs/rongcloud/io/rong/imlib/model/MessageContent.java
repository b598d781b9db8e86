// Stand-in for MessageContent of RongCloud IMLib (io.rong.imlib.model), which no registry serves: the base of
// message payloads with their type name ("object name"), the sender's user info, an extra text and the
// burn-after-reading flag and time. getSummary (the one-line text a conversation list shows) is this
// stand-in's own, since it has no registry of message types.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    private final String objectName;
    private UserInfo userInfo;
    private String extra;
    private boolean destruct;
    private long destructTime;

    protected MessageContent(String objectName) {
        this.objectName = objectName;
    }

    /** The type name carried with the message, e.g. "RC:TxtMsg". */
    public String getObjectName() {
        return objectName;
    }

    /** The one-line text shown for this content in a conversation list. */
    public abstract CharSequence getSummary();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isDestruct() {
        return destruct;
    }

    public void setDestruct(boolean destruct) {
        this.destruct = destruct;
    }

    /** Seconds the message stays readable once read, when isDestruct. */
    public long getDestructTime() {
        return destructTime;
    }

    public void setDestructTime(long destructTime) {
        this.destructTime = destructTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes the fields kept here; subclasses call it first in writeToParcel. */
    protected void writeBase(Parcel dest, int flags) {
        dest.writeParcelable(userInfo, flags);
        dest.writeString(extra);
        dest.writeInt(destruct ? 1 : 0);
        dest.writeLong(destructTime);
    }

    /** Reads what writeBase wrote; subclasses call it first when reading. */
    protected void readBase(Parcel in) {
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        extra = in.readString();
        destruct = in.readInt() == 1;
        destructTime = in.readLong();
    }
}
