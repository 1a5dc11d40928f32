/*
 * Creates one page view per url for a rolling pager. A svga url gets an SVGAImageView that parses
 * the remote file and starts playing when parsing completes; any other url gets an ImageView
 * loaded through ImageLoader. The page is returned at once, so a svga page stays blank until
 * parsing finishes. It also stays blank if parsing fails or the url is malformed.
 */
package com.evdeza.papa.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdeza.papa.utils.image.ImageLoader;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.List;

/** Pages of a room's floating banner: a ".svga" url plays (loops times, ≤0 = forever), any other url is shown as an image. */
public class FloatViewSvgaBannerAdapter extends StaticPagerAdapter {
    private final Context context;
    private final List<String> urls;
    private final int loops;

    public FloatViewSvgaBannerAdapter(Context context, List<String> urls, int loops) {
        this.context = context;
        this.urls = urls;
        this.loops = loops;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        String url = urls.get(position);
        // The suffix check ignores case, so "A.SVGA" plays. A null url goes to the image branch.
        if (url == null || !url.toLowerCase().endsWith(".svga")) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.loadUrl(url, image);
            return image;
        }
        SVGAImageView svga = new SVGAImageView(context);
        // The loop count is set before any animation starts, so it applies from the first play.
        svga.setLoops(loops);
        try {
            new SVGAParser(context).parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Runs when parsing finishes, which can be after the page has already been
                    // placed in the pager.
                    svga.setVideoItem(videoItem);
                    svga.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (java.net.MalformedURLException ignored) {
        }
        return svga;
    }

    @Override
    public int getCount() {
        // The count follows the list that was passed in, and the list is held by reference.
        return urls.size();
    }
}
