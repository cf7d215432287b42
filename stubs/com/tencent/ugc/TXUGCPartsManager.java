// Stand-in for the Tencent UGC SDK (not served by any registry): the recorded-segments list of
// TXUGCRecord. The stand-in records no segments, so there is nothing to delete.
package com.tencent.ugc;

public class TXUGCPartsManager {
    public void deleteAllParts() {
    }
}
