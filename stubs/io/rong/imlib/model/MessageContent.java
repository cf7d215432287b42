// Stand-in for the RongCloud IM SDK (not served by any registry): the base of every message body.
// A message type is a subclass annotated with @MessageTag that writes itself with encode() and is
// read back through its public constructor taking those bytes (RongIMClient decodes a received
// message that way). Subclasses also write their own Parcelable members.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();
}
