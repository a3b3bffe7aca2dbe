/*
 * Builds the effect catalogue lazily, one static list per type, and returns the same list instance
 * on every later call. Each getter builds its list on first use through build, with "None" at
 * index 0 and one shared default intensity per type. Callers such as the strip, the camera screen
 * and EditPhotoActivity all read and change these same FilterConfig objects, so an intensity set
 * on one is seen by the others.
 */
package com.veldetia.hdcamera.util;

import com.veldetia.hdcamera.util.bean.FilterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The effect catalogue, one list per type: 0 filter, 1 light, 2 dust, 3 gradient, 4 mask. Each list
 * is built once and kept, so an intensity set on an item sticks. Item 0 is always the empty "None";
 * blend effects name texture images in the assets.
 */
public class ResourceUtil {

    /**
     * Each field stays null until its getter first runs; tests reset them to null by reflection to
     * get fresh default intensities.
     */
    private static List<FilterConfig> filterConfig, lightConfig, dustConfig, gradientConfig, maskConfig;

    public static List<FilterConfig> getFilterConfig() {
        if (filterConfig == null) {
            // Filters get intensity 100, but their configs have no {0}, so the value never changes
            // their text.
            filterConfig = build(0, 100,
                    "Vivid", "@adjust saturation 1.4 @adjust contrast 1.1",
                    "Mono", "@adjust saturation 0",
                    "Warm", "@adjust whitebalance 0.3 1",
                    "Cool", "@adjust whitebalance -0.3 1",
                    "Bright", "@adjust brightness 0.15",
                    "Fade", "@adjust contrast 0.8 @adjust saturation 0.7");
        }
        return filterConfig;
    }

    public static List<FilterConfig> getLightConfig() {
        if (lightConfig == null) {
            // Light effects default to 80, written in place of {0}: "Glow" becomes "@blend screen
            // light_1.png 80".
            lightConfig = build(1, 80,
                    "Glow", "@blend screen light_1.png {0}",
                    "Flare", "@blend add light_2.png {0}");
        }
        return lightConfig;
    }

    public static List<FilterConfig> getDustConfig() {
        if (dustConfig == null) {
            // Dust defaults to 60.
            dustConfig = build(2, 60,
                    "Dust", "@blend screen dust_1.png {0}",
                    "Grain", "@blend overlay dust_2.png {0}");
        }
        return dustConfig;
    }

    public static List<FilterConfig> getGradientConfig() {
        if (gradientConfig == null) {
            // Gradients default to 50.
            gradientConfig = build(3, 50,
                    "Sunset", "@blend overlay gradient_1.png {0}",
                    "Ocean", "@blend softlight gradient_2.png {0}");
        }
        return gradientConfig;
    }

    public static List<FilterConfig> getMaskConfig() {
        if (maskConfig == null) {
            // Masks default to 70.
            maskConfig = build(4, 70,
                    "Vignette", "@blend multiply mask_1.png {0}",
                    "Frame", "@blend multiply mask_2.png {0}");
        }
        return maskConfig;
    }

    /** Builds a list of the given type: "None", then each name and config pair at the default intensity. */
    private static List<FilterConfig> build(int type, int intensive, String... namesAndConfigs) {
        List<FilterConfig> list = new ArrayList<FilterConfig>();
        // "None" has an empty config, so it adds nothing to a chain and marks "no effect of this
        // type".
        list.add(new FilterConfig(type, "None", "", intensive));
        // The names and configs must come in pairs; with an odd count, namesAndConfigs[i + 1] runs
        // past the end on the last step.
        for (int i = 0; i < namesAndConfigs.length; i += 2) {
            list.add(new FilterConfig(type, namesAndConfigs[i], namesAndConfigs[i + 1], intensive));
        }
        return list;
    }
}
