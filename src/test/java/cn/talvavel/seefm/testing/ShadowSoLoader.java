/*
 * Replaces the native-library loader's loadLibrary with an empty body under Robolectric, so every
 * library name is accepted and nothing is loaded or checked.
 */
package cn.talvavel.seefm.testing;

import com.facebook.common.soloader.SoLoaderShim;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Fresco's native loader: the JVM has no app native-library folder, so loading is skipped (a device part). */
@Implements(SoLoaderShim.class)
public class ShadowSoLoader {

    @Implementation
    protected static void loadLibrary(String shortName) {
    }
}
