// Stand-in for ImageEngine of RongCloud IMKit's picture picker (io.rong.imkit.picture.engine), which no registry
// serves: the type of the engine handed to the picker. The picker here is the system's, which draws its own
// thumbnails, so nothing is loaded through it.
package io.rong.imkit.picture.engine;

public interface ImageEngine {
}
