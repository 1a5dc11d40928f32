/*
 * Static entry points for putting remote, resource or named images into views. Most ImageView
 * loads wrap the view and URL in a task object and hand both to ImageLoadScheduler, keyed by the
 * same view. Bitmap callbacks, drawable resources and the rounded or circular request builders go
 * straight to Glide. Disk prefetch goes through the Fresco pipeline, SVGA files are parsed ahead
 * of use with SVGAParser, and view backgrounds are handed to ViewBackgroundLoader.
 */
package com.evdeza.papa.utils.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.evdeza.papa.utils.AppInitUtils;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.ScreenUtils;
import com.feiyou666.tangdou.R;

import java.net.URL;

/**
 * glide图片加载工具类
 */
public class ImageLoader {

    /**
     * Converted once, when the class is first loaded, from 10 dp to pixels by DensityUtils.
     */
    public static int tenDp = DensityUtils.dpToPx(10.0F);

    public static void load(String url, ImageView imageView) {
        ImageLoadScheduler.schedule(imageView, new LoadImageTask(imageView, url));
    }

    public static void loadUrl(String url, ImageView imageView) {
        ImageLoadScheduler.schedule(imageView, new DisplayImageTask(imageView, url));
    }

    /**
     * The option is passed to the task as a plain int; loadAvatar passes a drawable resource id
     * here.
     */
    public static void loadSized(String url, ImageView imageView, int option) {
        ImageLoadScheduler.schedule(imageView, new LoadImageWithOptionTask(imageView, option, url));
    }

    public static void loadWithRadius(String url, ImageView imageView, int option) {
        ImageLoadScheduler.schedule(imageView, new DisplayImageWithOptionTask(imageView, option, url));
    }

    public static void loadImageSimple(String url, ImageView imageView) {
        ImageLoadScheduler.schedule(imageView, new ShowImageTask(imageView, url));
    }

    public static void loadAvatar(String url, ImageView imageView) {
        // Avatars go through the sized path with the default head drawable as the option.
        loadSized(url, imageView, R.drawable.default_user_head);
    }

    public static void loadBitmap(String url, final ImageCallback callback) {
        // Glide is bound to the application context, so the request follows the application
        // lifecycle rather than any screen; results reach the callback through
        // BitmapCallbackTarget.
        Glide.with(AppInitUtils.getContext()).asBitmap().load(url).into(new BitmapCallbackTarget(callback));
    }


    /**
     * 判断传入的context是否可用
     *
     * @param context
     * @return true:当前可用，false:当前不可用
     */
    public static boolean isContextValid(Context context) {
        // Only an Activity can be rejected; an application or other context always counts as
        // valid.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            // Activity.isDestroyed exists only from API 17, so older devices are judged by
            // isFinishing alone.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? !activity.isDestroyed() : true;
        }
        return true;
    }

    public static void showImageWithLevel(String url, ImageView imageView, int level) {
        ImageLoadScheduler.schedule(imageView, new ShowImageWithLevelTask(imageView, url, level));
    }

    public static void showImageWithOptions(String url, ImageView imageView, int i, int j, int k) {
        ImageLoadScheduler.schedule(imageView, new ShowImageWithOptionsTask(imageView, k, i, j, url));
    }

    /**
     * 预加载svga
     *
     * @param context
     * @param urlString
     */
    public static void preloadSvga(Context context, String urlString) {
        // Null or empty URLs do nothing, and any exception thrown here, such as a malformed URL,
        // is logged and dropped, not rethrown.
        try {
            if (!TextUtils.isEmpty(urlString)) {
                com.opensource.svgaplayer.SVGAParser parser = new com.opensource.svgaplayer.SVGAParser(context.getApplicationContext());
                parser.parse(new URL(urlString), new SvgaPreloadCallback());
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e("预加载svga异常");
        }
    }

    public static void prefetchImage(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Fetches into Fresco's disk cache only; the application context is passed as the
            // caller context.
            Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), context.getApplicationContext());
        }
    }

    public static void prepareImage(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Center-crops and lets Glide cache both the source and the transformed image on disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context.getApplicationContext()).load(url).apply(options);
    }

    /**
     * The same resource id serves as both the image and its placeholder; nothing is loaded once
     * the view's Activity is finishing or destroyed.
     */
    public static void loadResource(@DrawableRes Integer drawable, ImageView imageView) {
        Context context = imageView.getContext();
        boolean active = ImageLoader.isContextValid(context);
        if (active) {
            Glide.with(context)
                    .load(drawable)
                    .placeholder(drawable)
                    .into(imageView);
        }
    }

    public static void loadFrescoController(SimpleDraweeView simpleDraweeView, String url) {
        // Passing the view's current controller lets Fresco reuse it, and animated images start
        // playing when ready.
        AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .setOldController(simpleDraweeView.getController())
                .build();
        simpleDraweeView.setController(mDraweeController);

    }

    public static void loadByFlavor(String tallScreenUrl, String normalScreenUrl, String wideScreenUrl, View view) {
        String url = wideScreenUrl;
        // A tall screen picks tallScreenUrl and a 16:9 one normalScreenUrl. Any other type picks
        // wideScreenUrl, so the initial assignment is always overwritten.
        switch (ScreenUtils.getScreenType()) {
            case ScreenUtils.SCREEN_TYPE_TALL:
                url = tallScreenUrl;
                break;
            case ScreenUtils.SCREEN_TYPE_NORMAL:
                url = normalScreenUrl;
                break;
            default:
                url = wideScreenUrl;
                break;
        }
        loadBackground(url, view);
    }

    public static void loadBackground(String url, View view) {
        // The loader object is created and not kept; any effect comes from its constructor.
        new ViewBackgroundLoader(url, view);
    }

    public static RequestManager getRequestManager(Context context) {
        return Glide.with(context);
    }

    /**
     * With circle true the image is center-cropped then cut to a circle and roundingRadius is
     * unused; otherwise only corners are rounded. Integer resource ids and String URLs get a
     * cross-fade; any other type, or null, returns null, and a null circle throws
     * NullPointerException on unboxing.
     */
    public static RequestBuilder<Drawable> getRoundRequest(Context context, Object resourceId, int roundingRadius, Boolean circle) {
        RequestOptions requestOptions = null;
        if (circle) {
            requestOptions = new RequestOptions()
                    .transform(new CenterCrop(),
                            new CircleCrop());
        } else {
            requestOptions = new RequestOptions()
                    .transform(new RoundedCorners(roundingRadius));
        }

        if (resourceId instanceof Integer) {
            return ImageLoader.getRequestManager(context).load(resourceId).apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade());
        } else if (resourceId instanceof String) {
            return ImageLoader.getRequestManager(context).load(resourceId).apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade());

        }
        return null;
    }

    /**
     * With withExtraTransform the image is first center-cropped to fill the target, so the rounded
     * corners fall on the view's edges; without it corners are cut from the image as scaled.
     */
    public static RequestBuilder<Drawable> getCornerRequest(Context context, Object resourceId, int roundingRadius, Boolean withExtraTransform) {
        RequestOptions requestOptions = null;
        if (withExtraTransform) {
            requestOptions = new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners(roundingRadius));
        } else {
            requestOptions = new RequestOptions()
                    .transform(new RoundedCorners(roundingRadius));
        }

        if (resourceId instanceof Integer) {
            return ImageLoader.getRequestManager(context).load(resourceId).apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade());
        } else if (resourceId instanceof String) {
            return ImageLoader.getRequestManager(context).load(resourceId).apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade());

        }
        return null;
    }

    public static void loadDrawableByName(String name, ImageView imageView) {
        if (!TextUtils.isEmpty(name) && imageView != null) {
            // Looks the drawable up by name through the React Native resource helper; an empty
            // name or null view leaves the view unchanged.
            imageView.setImageDrawable(com.facebook.react.views.imagehelper.ResourceDrawableIdHelper.getInstance().getResourceDrawable(imageView.getContext(), name));
        }
    }

    /**
     * Delivered by loadBitmap: onReady with the decoded bitmap, or onFailed.
     */
    public interface ImageCallback {

        void onFailed();

        void onReady(Bitmap bitmap);
    }

}
