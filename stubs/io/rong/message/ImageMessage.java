// Stand-in for the RongCloud IM SDK (not served by any registry): the image message body.
// There is no file server here: when RongIMClient sends an image, the remote URI becomes the local
// one. Encoded as JSON {"thumUri", "localUri", "remoteUri", "extra"}; the byte[] constructor reads it.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private String extra;

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            ImageMessage message = new ImageMessage();
            message.thumUri = toUri(source.readString());
            message.localUri = toUri(source.readString());
            message.remoteUri = toUri(source.readString());
            message.extra = source.readString();
            return message;
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            thumUri = toUri(json.optString("thumUri", null));
            localUri = toUri(json.optString("localUri", null));
            remoteUri = toUri(json.optString("remoteUri", null));
            extra = json.optString("extra", null);
        } catch (JSONException e) {
            // Bytes that are not JSON throw here, whereas RongCloud's ImageMessage logs the error
            // and leaves the fields unset.
            throw new IllegalArgumentException("not an image message", e);
        }
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        return message;
    }

    private static Uri toUri(String value) {
        return value != null ? Uri.parse(value) : null;
    }

    private static String toText(Uri uri) {
        return uri != null ? uri.toString() : null;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("thumUri", toText(thumUri));
            json.putOpt("localUri", toText(localUri));
            json.putOpt("remoteUri", toText(remoteUri));
            json.putOpt("extra", extra);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toText(thumUri));
        dest.writeString(toText(localUri));
        dest.writeString(toText(remoteUri));
        dest.writeString(extra);
    }
}
