/*
 * Decodes the photo named by the "path" extra and shows it with one effect chain applied by the
 * CGE native library. buildChain picks one item per type from ResourceUtil's shared lists, using
 * the index and intensity extras. An intensity already stored on a catalogue item is the fallback
 * when no intensity extra is given.
 */
package com.veldetia.hdcamera.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.veldetia.demo.R;
import com.veldetia.hdcamera.util.ResourceUtil;
import com.veldetia.hdcamera.util.bean.FilterConfig;

import org.wysaid.nativePort.CGENativeLibrary;

import java.text.MessageFormat;
import java.util.List;

/**
 * Shows the photo at the "path" extra with the effects chosen on the camera screen: for each type
 * "N" is the index in that type's catalogue and "N_intensive" its intensity; an absent extra means
 * item 0 at its own intensity.
 */
public class EditPhotoActivity extends AppCompatActivity {

    /** The types in the order the camera screen chains them. */
    private static final int[] CHAIN_ORDER = {0, 2, 1, 3, 4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        // decodeFile gives null for a file it cannot read or decode; the check below then leaves
        // the image view empty instead of handing null to the native call.
        Bitmap photo = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        // The whole chain is applied in one call at full strength (1f); the per-effect intensities
        // are already written into the chain text.
        if (photo != null) {
            ((ImageView) findViewById(R.id.photo)).setImageBitmap(
                    CGENativeLibrary.filterImage_MultipleEffects(photo, buildChain(), 1f));
        }
    }

    String buildChain() {
        // The array position of each list equals the type number ResourceUtil gives its items, so
        // catalogue[type] is that type's list.
        List<?>[] catalogue = {ResourceUtil.getFilterConfig(), ResourceUtil.getLightConfig(),
                ResourceUtil.getDustConfig(), ResourceUtil.getGradientConfig(), ResourceUtil.getMaskConfig()};
        StringBuilder chain = new StringBuilder();
        for (int type : CHAIN_ORDER) {
            // The index extra must fall within that type's list. For example, extra "2" = 1 picks
            // dust item 1, "Dust"; an absent extra picks item 0, "None".
            FilterConfig item = (FilterConfig) catalogue[type].get(getIntent().getIntExtra(String.valueOf(type), 0));
            // An absent intensity extra falls back to the item's stored intensity, which may be a
            // value the camera screen set earlier, since the lists are kept.
            int intensive = getIntent().getIntExtra(type + "_intensive", item.getIntensive());
            // MessageFormat puts the intensity in place of {0}: "@blend screen dust_1.png {0}"
            // with 60 gives "@blend screen dust_1.png 60". Filter configs have no {0}, and "None"
            // is "", so those come out unchanged.
            chain.append(MessageFormat.format(item.getConfig(), intensive)).append(' ');
        }
        // trim only strips the ends. Dust alone gives " @blend screen dust_1.png 60    " before
        // trimming, but a "None" between two effects leaves a double space inside.
        return chain.toString().trim();
    }
}
