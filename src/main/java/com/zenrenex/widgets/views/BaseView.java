/*
 * Abstract RelativeLayout base for sliding panels: it animates a view up into place or down out of
 * sight, records whether the panel was asked to show, and reports animation progress to an
 * optional ResizeListener. Subclasses also call expand and collapse on child views, and all of
 * those calls report to the same listener. It also offers helpers for count badges, a click
 * animation and remote image loading.
 */
package com.zenrenex.widgets.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.zenrenex.widgets.R;
import com.zenrenex.widgets.badge.BadgeDrawable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public abstract class BaseView extends RelativeLayout{

    /**
     * Optional; each callback checks for null, so leaving it unset only silences the
     * notifications.
     */
    private ResizeListener resizeListener;

    public ResizeListener getResizeListener() {
        return resizeListener;
    }

    public void setResizeListener(ResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    public BaseView(Context context) {super(context);}

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Slides the view up from one view-height below its place: with a height of 200 px it starts
     * 200 px lower and ends at 0 over 300 ms. A view that has never been laid out has height 0, so
     * it just appears without motion.
     */
    protected void expand(final View view) {
        final TranslateAnimation anim =
                new TranslateAnimation(0,0,view.getHeight(),0);
        // Made visible before the animation starts, because a GONE view would not draw it.
        view.setVisibility(View.VISIBLE);
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(resizeListener != null){
                    resizeListener.onResise(1);
                }
            }
        });
        // A factor of 0.5 makes progress t to the power 1, so the motion is linear: halfway
        // through the time, half the distance is covered.
        anim.setInterpolator(new AccelerateInterpolator(0.5f));
        view.startAnimation(anim);
    }

    /**
     * Slides the view down by its own height over 400 ms and then hides it; listeners get a start
     * call, repeat counts and 2 at the end.
     */
    protected void collapse(final View view) {
        final TranslateAnimation anim =
                new TranslateAnimation(0,0,0,view.getHeight());
        anim.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {
                if(resizeListener != null){
                    resizeListener.onResiseStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if(resizeListener != null){
                    resizeListener.onResise(animation.getRepeatCount());
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Set to GONE only after the slide ends, so the view stays drawn while it moves
                // and then gives up its layout space.
                view.setVisibility(View.GONE);
                if(resizeListener != null){
                    resizeListener.onResise(2);
                }
            }
        });
        anim.setDuration(400);
        anim.setInterpolator(new AccelerateInterpolator(0.5f));
        view.startAnimation(anim);
    }

    /**
     * show and hide set this at once, before their animation runs, so it reflects the requested
     * state rather than a finished animation.
     */
    protected boolean isShow;

    public void show(){
        isShow = true;
        expand(this);
    }

    public void hide(){
        isShow = false;
        collapse(this);
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * A zero count resets the view to the plain imagen resource and ignores icon; any other count
     * layers the badge over icon, with the badge last so it draws on top.
     */
    protected void setBadgeCount(ImageView ivOption, Drawable icon, int count, int imagen){
        BadgeDrawable badge = new BadgeDrawable();
        badge.setCount(count);
        if(count == 0){
            ivOption.setImageResource(imagen);
        }else {
            // badge drawn on top of the current icon
            Drawable[] drawables = {icon, badge};
            LayerDrawable l = new LayerDrawable(drawables);
            ivOption.setImageDrawable(l);
        }
    }

    protected void animarClickView(View view){
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.clic_anim);
        view.startAnimation(animation);
    }

    /**
     * onResise receives 1 after an expand, 2 after a collapse, or the animation's repeat count on
     * a collapse repeat.
     */
    public interface ResizeListener{
        void onResiseStart();
        void onResise(int endCount);
    }

    /**
     * Loads the same way as the dialog helper: disk cache, source drawable for a null or empty
     * url, and RGB_565 bitmaps.
     */
    protected void loadImage(String url, final ImageView ivImagen, int source) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).showImageForEmptyUri(source)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        ImageLoader imageLoader = ImageLoader.getInstance();

        imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
        imageLoader.displayImage(url, ivImagen, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);

                ivImagen.setImageBitmap(loadedImage);

            }
        });
    }
}
