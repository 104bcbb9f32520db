/*
 * Receives a relative path and the list of chosen image items.
 */
package com.android.interest.syslibs.utils.image;

import java.util.List;

public interface Callback {
    void callback(String relPath, List<ImageItem> fullPaths);
}
