// Stand-in for FeatureConfig of RongCloud IMKit (io.rong.imkit.config), which no registry serves: holds the image
// engine the kit loads portraits with (Glide unless replaced).
package io.rong.imkit.config;

import io.rong.imkit.GlideKitImageEngine;
import io.rong.imkit.KitImageEngine;

public class FeatureConfig {

    private KitImageEngine kitImageEngine = new GlideKitImageEngine();

    public KitImageEngine getKitImageEngine() {
        return kitImageEngine;
    }

    public void setKitImageEngine(KitImageEngine engine) {
        kitImageEngine = engine;
    }
}
