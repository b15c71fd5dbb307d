// Stand-in for the image loader library's view: a small working replacement written from this app's calls.
package com.imagerloaderlibrary.imagerloader;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * An ImageView that shows a URL through Universal Image Loader (ImageLoaderManager.init must
 * have run).
 */
public class ImageLoaderView extends ImageView {

    public ImageLoaderView(Context context) {
        super(context);
    }

    public ImageLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrl(String url) {
        setGrey(false);
        ImageLoader.getInstance().displayImage(url, this);
    }

    /**
     * Shows url decoded for a square of screen width / ratio (3.0 for list thumbnails, 1 for a
     * full-width picture), in grey when grey is true.
     */
    public void setUrl(String url, double ratio, boolean grey) {
        setGrey(grey);
        int side = (int) (getResources().getDisplayMetrics().widthPixels / ratio);
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(this), null,
                new ImageSize(side, side), null, null);
    }

    /** Shows url cropped to a circle. */
    public void setCircleUrl(String url) {
        setGrey(false);
        DisplayImageOptions options = ImageLoaderManager.baseOptions()
                .displayer(new CircleBitmapDisplayer())
                .build();
        ImageLoader.getInstance().displayImage(url, this, options);
    }

    private void setGrey(boolean grey) {
        if (grey) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            clearColorFilter();
        }
    }
}
