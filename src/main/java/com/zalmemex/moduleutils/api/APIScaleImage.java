/*
 * Exposes two script-callable methods: one shows a full-screen black overlay with a zoomable image
 * loaded by Glide, and the other removes it. jsmethod_showImage builds the overlay and lays out a
 * top bar, a rotate control and close, save and delete buttons according to device type. It then
 * starts the asynchronous image load and inserts the overlay into the current window. The button
 * handlers and the Glide callback share the relativeLayout, zoomImageView, bitmap and matrix
 * fields, and report back through the same module context. jsmethod_dismissImage clears those
 * fields, so each showImage must be followed by a dismiss before it can succeed again.
 */
package com.zalmemex.moduleutils.api;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalmemex.moduleutils.R;
import com.zalmemex.moduleutils.apiutils.AutoLayoutConifg;
import com.zalmemex.moduleutils.apiutils.DisplayUtil;
import com.zalmemex.moduleutils.apiutils.FileUtils;
import com.zalmemex.moduleutils.apiutils.ReturnUtils;
import com.zalmemex.moduleutils.apiutils.ZoomImageView;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class APIScaleImage extends UZModule {
    /**
     * Accepted values of the deviceType parameter. Any other value matches no case in the switch
     * below, leaving only the image on the black background.
     */
    private static final String DEVICE_TYPE_PHONE = "deviceType_phone";
    private static final String DEVICE_TYPE_PAD = "deviceType_pad";
    private static final String DEVICE_TYPE = "deviceType";
    private static final String IMAGE_URL = "url";
    /**
     * Values sent back under the clickID key so the script can tell which button was pressed.
     */
    private static final String CLICK_ID_CLOSE = "clickID_close";
    private static final String CLICK_ID_SAVE = "clickID_save";
    private static final String CLICK_ID_DELETE = "clickID_delete";
    private static final String CLICK_ID = "clickID";
    /**
     * Result key holding the full path of a saved image file.
     */
    private static final String IMAGE_PATH = "imageSavePath";
    /**
     * Non-null exactly while an overlay is shown. showImage refuses to build a second one, and
     * dismissImage resets this to null.
     */
    private RelativeLayout relativeLayout;
    private ZoomImageView zoomImageView;
    /**
     * Null until Glide delivers the image. Each rotation replaces it with a turned copy, and save
     * writes whatever it holds at that moment.
     */
    private Bitmap bitmap;
    /**
     * Created fresh on each showImage and reused by every rotation click.
     */
    private Matrix matrix;

    public APIScaleImage(UZWebView webView) {
        super(webView);
    }

    /**
     * Reads deviceType and url, builds the overlay and returns success at once. Later load
     * failures, button clicks and saves are all reported through this same moduleContext, so the
     * script keeps receiving callbacks from this one call.
     */
    public void jsmethod_showImage(final UZModuleContext moduleContext) {
        // A second call while an overlay exists returns an error and leaves the existing overlay
        // untouched.
        if (relativeLayout != null) {
            ReturnUtils.errorMsg("请先删除后再添加", moduleContext, true);
            return;
        }
        String deviceType = moduleContext.optString(DEVICE_TYPE);
        String url = moduleContext.optString(IMAGE_URL);
        matrix = new Matrix();
        relativeLayout = new RelativeLayout(moduleContext.getContext());   //创建一个布局
        ImageView topView = new ImageView(moduleContext.getContext());  // 创建一个头部布局
        topView.setImageResource(R.drawable.imagescale_topbg);
        ImageView rotateBg = new ImageView(moduleContext.getContext());  // 创建一个旋转底部的父布局
        ImageView rotateImage = new ImageView(moduleContext.getContext());  // 创建一个旋转的图标
        rotateImage.setImageResource(R.drawable.imagescale_rotate);
        rotateImage.setScaleType(ImageView.ScaleType.FIT_XY);
        rotateImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rotation builds a new rotated bitmap and a fresh ZoomImageView instead of
                // turning the old view, so any zoom or pan state is dropped. Index 0 keeps the
                // image below the toolbar and buttons. Before the Glide load finishes, or after it
                // failed, there is nothing to turn.
                if (bitmap == null) {
                    return;
                }
                relativeLayout.removeView(zoomImageView);
                // setRotate replaces whatever the matrix held, so each click turns the current
                // bitmap by exactly 90 degrees counterclockwise. createBitmap then swaps the
                // dimensions, e.g. 800x600 becomes 600x800.
                matrix.setRotate(-90,bitmap.getWidth()/2,bitmap.getHeight()/2);
                bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,false);
                zoomImageView = new ZoomImageView(moduleContext.getContext());
                zoomImageView.setImageBitmap(bitmap);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                relativeLayout.addView(zoomImageView, 0,imageParams);
            }
        });
        ImageView closeImage = new ImageView(moduleContext.getContext());   // 创建一个关闭按钮
        closeImage.setImageResource(R.drawable.imagescale_close);
        closeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close only reports the click. The overlay stays until the script calls
                // jsmethod_dismissImage.
                Map<String,String> map = new HashMap<>();
                map.put(CLICK_ID, CLICK_ID_CLOSE);
                ReturnUtils.successMsg(moduleContext,map,true);
            }
        });
        ImageView saveImage = new ImageView(moduleContext.getContext());   // 创建一个保存按钮
        saveImage.setImageResource(R.drawable.imagescale_save);
        saveImage.setScaleType(ImageView.ScaleType.FIT_XY);
        saveImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The millisecond timestamp gives each save a new name, e.g. 12345.jpg written
                    // to the external storage root and reported as that root path plus /12345.jpg.
                    String fileName = System.currentTimeMillis()+".jpg";
                    String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    boolean isSave = FileUtils.saveImageBitmap(bitmap,fileName,saveDir);
                    // A false return and an IOException both end in the same error message, and no
                    // path is reported.
                    if (isSave) {
                        Map<String,String> map = new HashMap<>();
                        map.put(CLICK_ID,CLICK_ID_SAVE);
                        map.put(IMAGE_PATH,saveDir+"/"+fileName);
                        ReturnUtils.successMsg(moduleContext,map,true);
                    } else {
                        ReturnUtils.errorMsg("保存失败",moduleContext,true);
                    }
                } catch (IOException e) {
                    ReturnUtils.errorMsg("保存失败",moduleContext,true);
                }

            }
        });
        ImageView deleteImage = new ImageView(moduleContext.getContext());   // 创建一个删除按钮
        deleteImage.setImageResource(R.drawable.imagescale_delete);
        deleteImage.setScaleType(ImageView.ScaleType.FIT_XY);
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like close, delete only tells the script which button was hit. Removal happens
                // only in jsmethod_dismissImage.
                Map<String,String> map = new HashMap<>();
                map.put(CLICK_ID, CLICK_ID_DELETE);
                ReturnUtils.successMsg(moduleContext,map,true);
            }
        });
        // The pad branch anchors the rotate control at the right edge, vertically centred. The
        // phone branch puts it at the bottom, horizontally centred.
        switch (deviceType) {
            case DEVICE_TYPE_PAD:
                // 配置宽高
                AutoLayoutConifg.getInstance().initScreen(DisplayUtil.getDisplay(moduleContext.getContext()).widthPixels, DisplayUtil.getDisplay(moduleContext.getContext()).heightPixels, 1920, 1080);
                // 添加头部操作栏
                RelativeLayout.LayoutParams padTopParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, (int)(292* DisplayUtil.getRateHei()));
                // Sizes and margins are fixed numbers multiplied by DisplayUtil's width or height
                // rate, then truncated by the int cast, e.g. a rate of 0.6667 turns 68 into 45
                // pixels.
                relativeLayout.addView(topView,padTopParams);
                // 添加旋转父布局
                rotateBg.setImageResource(R.drawable.imagescale_rotatebg_pad);
                RelativeLayout.LayoutParams padRotateBgParams = new RelativeLayout.LayoutParams(
                        (int)(140 * DisplayUtil.getRateWid()), (int)(160* DisplayUtil.getRateHei()));
                padRotateBgParams.addRule(RelativeLayout.CENTER_VERTICAL);
                padRotateBgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The background is added before the icon, so the icon, added later with the same
                // alignment rules, draws over it. A 15 right margin insets the icon inside the
                // background.
                relativeLayout.addView(rotateBg,padRotateBgParams);
                // 添加旋转图标
                RelativeLayout.LayoutParams padRotateParams = new RelativeLayout.LayoutParams(
                        (int)(110 * DisplayUtil.getRateWid()), (int)(110* DisplayUtil.getRateHei()));
                padRotateParams.addRule(RelativeLayout.CENTER_VERTICAL);
                padRotateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                padRotateParams.rightMargin = (int)(15 * DisplayUtil.getRateWid());
                relativeLayout.addView(rotateImage,padRotateParams);
                // 添加关闭、保存和删除
                RelativeLayout.LayoutParams padButtonParams = new RelativeLayout.LayoutParams((int)(68 * DisplayUtil.getRateWid()), (int)(68* DisplayUtil.getRateHei()));
                // The three buttons share one row 50 from the top: close sits 50 from the right,
                // save 200 from the right, and delete 50 from the left. Each button gets a new
                // LayoutParams because the view keeps the object it was given, so mutating a
                // shared one would move the earlier button too.
                padButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                padButtonParams.topMargin = (int)(50 * DisplayUtil.getRateHei());
                padButtonParams.rightMargin = (int)(50 * DisplayUtil.getRateWid());
                relativeLayout.addView(closeImage,padButtonParams);
                padButtonParams = new RelativeLayout.LayoutParams((int)(68 * DisplayUtil.getRateWid()), (int)(68* DisplayUtil.getRateHei()));
                padButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                padButtonParams.topMargin = (int)(50 * DisplayUtil.getRateHei());
                padButtonParams.rightMargin = (int)(200 * DisplayUtil.getRateWid());
                relativeLayout.addView(saveImage,padButtonParams);
                padButtonParams = new RelativeLayout.LayoutParams((int)(68 * DisplayUtil.getRateWid()), (int)(68* DisplayUtil.getRateHei()));
                padButtonParams.topMargin = (int)(50 * DisplayUtil.getRateHei());
                padButtonParams.leftMargin = (int)(50 * DisplayUtil.getRateWid());
                relativeLayout.addView(deleteImage,padButtonParams);
                break;
            case DEVICE_TYPE_PHONE:
                // Same structure as the pad branch, but the two reference numbers are passed to
                // initScreen in the opposite order.
                AutoLayoutConifg.getInstance().initScreen(DisplayUtil.getDisplay(moduleContext.getContext()).widthPixels, DisplayUtil.getDisplay(moduleContext.getContext()).heightPixels, 1080, 1920);
                // 添加头部操作栏
                RelativeLayout.LayoutParams phoneTopParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, 300);
                relativeLayout.addView(topView,phoneTopParams);
                // 添加旋转父布局
                rotateBg.setImageResource(R.drawable.imagescale_rotatebg_phone);
                RelativeLayout.LayoutParams phoneRotateBgParams = new RelativeLayout.LayoutParams(
                        (int)(160*DisplayUtil.getRateWid()), (int)(140*DisplayUtil.getRateHei()));
                phoneRotateBgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                phoneRotateBgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativeLayout.addView(rotateBg,phoneRotateBgParams);

                // 添加旋转图标
                RelativeLayout.LayoutParams phoneRotateParams = new RelativeLayout.LayoutParams(
                        (int)(110*DisplayUtil.getRateWid()), (int)(110*DisplayUtil.getRateHei()));
                phoneRotateParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                phoneRotateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                phoneRotateParams.bottomMargin = (int)(15*DisplayUtil.getRateWid());
                relativeLayout.addView(rotateImage,phoneRotateParams);
                // 添加关闭、保存和删除
                RelativeLayout.LayoutParams phoneButtonParams = new RelativeLayout.LayoutParams((int)(68*DisplayUtil.getRateWid()), (int)(68*DisplayUtil.getRateHei()));
                phoneButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                phoneButtonParams.topMargin = (int)(50*DisplayUtil.getRateHei());
                phoneButtonParams.rightMargin = (int)(50*DisplayUtil.getRateWid());
                relativeLayout.addView(closeImage,phoneButtonParams);
                phoneButtonParams = new RelativeLayout.LayoutParams((int)(68*DisplayUtil.getRateWid()), (int)(68*DisplayUtil.getRateHei()));
                phoneButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                phoneButtonParams.topMargin = (int)(50*DisplayUtil.getRateHei());
                phoneButtonParams.rightMargin = (int)(200*DisplayUtil.getRateWid());
                relativeLayout.addView(saveImage,phoneButtonParams);
                phoneButtonParams = new RelativeLayout.LayoutParams((int)(68*DisplayUtil.getRateWid()), (int)(68*DisplayUtil.getRateHei()));
                phoneButtonParams.topMargin = (int)(50*DisplayUtil.getRateHei());
                phoneButtonParams.leftMargin = (int)(50*DisplayUtil.getRateWid());
                relativeLayout.addView(deleteImage,phoneButtonParams);
                break;
        }

        // 添加需要展示的图片
        final ZoomImageView imageView = zoomImageView = new ZoomImageView(moduleContext.getContext());
        // Glide loads asynchronously, so bitmap stays null until onResourceReady fills the
        // imageView captured above. The url passes through moduleContext.makeRealPath before
        // loading.
        Glide.with(context()).load(moduleContext.makeRealPath(url)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // This error arrives after showImage has already reported success, and the overlay
                // stays up with no image.
                ReturnUtils.errorMsg("图片加载失败",moduleContext,true);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Storing the bitmap here is what lets the rotate and save handlers act. Until
                // then, rotate returns early.
                bitmap = resource;
                imageView.setImageBitmap(bitmap);
            }
        });
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setBackgroundColor(Color.BLACK);
        // Index 0 puts the image under the controls the switch already added, so they stay on top
        // and clickable.
        relativeLayout.addView(zoomImageView, 0,imageParams);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The overlay fills the window, and nothing is visible until this call.
        insertViewToCurWindow(relativeLayout, overlayParams);
        // Reports success for the call itself, before the image has loaded.
        ReturnUtils.successMsg(moduleContext,false);
    }

    public void jsmethod_dismissImage(UZModuleContext moduleContext) {
        // Clears all shared state so that a later showImage passes its guard and starts with a new
        // matrix.
        removeViewFromCurWindow(relativeLayout);
        relativeLayout = null;
        zoomImageView = null;
        bitmap = null;
        matrix = null;
        ReturnUtils.successMsg(moduleContext,true);
    }

}
