/*
 * Caches parsed SVG images in one static map so each source is parsed once, behind a singleton
 * created eagerly when the class loads.
 */
package me.eldetix;

import android.content.Context;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGBuilder;

import java.util.HashMap;
import java.util.Map;

public class SVGManager {

    private static SVGManager instance = new SVGManager();
    private static Map<Integer, SVG> mSVGResMap;

    private SVGManager() {
        // The map is assigned here, so it exists as soon as the eager instance is built.
        mSVGResMap = new HashMap<>();
    }

    public static SVGManager getInstance() {
        return instance;
    }

    public SVG getSVG(Context context, int res) {
        SVG output = mSVGResMap.get(res);

        if (output == null) {
            output = new SVGBuilder()
                    .readFromResource(context.getResources(), res)
                    .setWhiteMode(true)
                    .build();

            mSVGResMap.put(res, output);
        }

        return output;
    }

    public SVG getSVG(String rawSVG) {
        // Strings are keyed by their hashCode in the same map as resource ids, so equal strings
        // reuse one parsed SVG.
        int hash = rawSVG.hashCode();

        SVG output = mSVGResMap.get(hash);

        if (output == null) {
            output = new SVGBuilder()
                    .readFromString(rawSVG)
                    .setWhiteMode(true)
                    .build();

            mSVGResMap.put(hash, output);
        }

        return output;
    }

}
