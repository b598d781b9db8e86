// Stand-in for ImageMessage of RongCloud IMLib (io.rong.message), which no registry serves: an image payload,
// type name "RC:ImgMsg", holding the local image and a small thumbnail file. The image stays on the phone: the IM
// stand-in sends only text messages to the server.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

    private Uri thumUri;
    private Uri localUri;
    private boolean full;

    private ImageMessage() {
        super("RC:ImgMsg");
    }

    /** thumbUri: a small copy to list; localUri: the image itself; isFull: sent at original size. */
    public static ImageMessage obtain(Uri thumbUri, Uri localUri, boolean isFull) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumbUri;
        message.localUri = localUri;
        message.full = isFull;
        return message;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public boolean isFull() {
        return full;
    }

    @Override
    public CharSequence getSummary() {
        return "[图片]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBase(dest, flags);
        dest.writeParcelable(thumUri, flags);
        dest.writeParcelable(localUri, flags);
        dest.writeInt(full ? 1 : 0);
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            ImageMessage message = new ImageMessage();
            message.readBase(in);
            message.thumUri = in.readParcelable(Uri.class.getClassLoader());
            message.localUri = in.readParcelable(Uri.class.getClassLoader());
            message.full = in.readInt() == 1;
            return message;
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
