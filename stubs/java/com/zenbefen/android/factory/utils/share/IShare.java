/* STAND-IN for a share platform SDK (see ShareUtils): a platform is only its name here. */
package com.zenbefen.android.factory.utils.share;

public interface IShare {
    /** Platform name, sent as the share intent's "platform" extra. */
    String getPlatform();
}
