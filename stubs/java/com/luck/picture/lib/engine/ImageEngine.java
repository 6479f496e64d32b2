// Stand-in for PictureSelector's ImageEngine, written from the app's calls: the app hands one in; the system picker shows the thumbnails, so no member is called.
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
