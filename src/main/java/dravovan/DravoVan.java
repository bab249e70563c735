/*
 * Adds an image-drawing canvas to the page for script calls. The image at the script's url is
 * loaded with Glide and wrapped in a DoodleView, which is placed in the current window. Later
 * jsmethod_ calls change the pen, shape, color and width, undo, redo, clear or save the drawing.
 * The fields are shared state: bitmap being non-null means the view is in place, mDoodle and
 * mDoodleView are set only once the image has loaded, and saveModuleContext carries a save request
 * over to the asynchronous onSaved callback. Every method except deleteFile assumes addView has
 * finished.
 */
package dravovan;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androids.utils.ImageUtils;
import androids.utils.MD5;
import androids.utils.Util;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import doodle.DoodleColor;
import doodle.DoodleOnTouchGestureListener;
import doodle.DoodleParams;
import doodle.DoodlePen;
import doodle.DoodleShape;
import doodle.DoodleText;
import doodle.DoodleTouchDetector;
import doodle.DoodleView;
import doodle.IDoodleListener;
import doodle.core.IDoodle;
import doodle.core.IDoodlePen;
import doodle.core.IDoodleSelectableItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DravoVan extends UZModule {
    /**
     * Same object as mDoodle. addView uses its parent to tell whether it is still attached to the
     * window.
     */
    DoodleView mDoodleView;
    public static final String PLOTTING_FILE_TAG = "plotting_file_";
    /** {@link DoodlePen#BITMAP} default size */
    public static final int DEFAULT_BITMAP_SIZE = 80;
    /** {@link DoodlePen#COPY} default size */
    public static final int DEFAULT_COPY_SIZE = 20;
    /** {@link DoodlePen#TEXT} default size */
    public static final int DEFAULT_TEXT_SIZE = 17;
    private IDoodle mDoodle;
    /**
     * Filled in onReady with a starting size for each pen.
     */
    private Map<IDoodlePen, Float> mPenSizeMap = new HashMap<>();
    private DoodleParams mDoodleParams;
    private DoodleOnTouchGestureListener mTouchGestureListener;
    private DoodleTouchDetector detector;
    /**
     * Set by jsmethod_save and read and then nulled by onSaved, so the save result goes back to
     * the caller of save. Null means no save is waiting, so no reply is sent.
     */
    private UZModuleContext saveModuleContext;
    /**
     * The loaded source image. setState and setWidth use it as the flag that the view exists, and
     * its height scales widths. removeView sets it back to null.
     */
    private Bitmap bitmap;
    /**
     * The raw url from addView. It is used to find the original file to delete after saving and,
     * hashed with MD5, to name the default output file.
     */
    private String url = "";

    public DravoVan(UZWebView webView) {
        super(webView);
    }

    /**
     * Returns before the image loads. The success reply comes later from onReady, and failures
     * come from onLoadFailed or loadBitmap.
     */
    public void jsmethod_addView(final UZModuleContext moduleContext) {
        // After removeView the view has no parent, so it can be added again.
        if (mDoodleView != null && mDoodleView.getParent() != null) {
            errorMsg("该View已经添加，若要再次添加请在之前页面移除!", moduleContext);
            return;
        }
        url = moduleContext.optString("url");
        if (TextUtils.isEmpty(url)) {
            errorMsg("图片地址不能为空", moduleContext);
            return;
        }
        try {
            // makeRealPath turns the script path into a loadable one. With the disk cache off, the
            // image is read from its source each time.
            Glide.with(context())
                    .load(moduleContext.makeRealPath(url))
                    .asBitmap()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            errorMsg("图片加载失败", moduleContext);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            loadBitmap(resource, moduleContext);
                        }
                    });
        } catch (Exception e) {
            // Catches only errors raised while building the request. Load failures after that
            // arrive in onLoadFailed.
            e.printStackTrace();
            errorMsg("获取图片失败", moduleContext);
        }
    }

    /**
     * Builds the canvas around the image, wires up the save, ready and selection listeners, then
     * inserts the view using the x, y, w and h arguments.
     */
    private void loadBitmap(Bitmap resource, UZModuleContext moduleContext) {
        if (resource == null) {
            errorMsg("图片加载失败", moduleContext);
            return;
        }
        bitmap = resource;
            mDoodle = mDoodleView = new DoodleView(context(), bitmap, new IDoodleListener() {

                @Override
                public void onSaved(IDoodle doodle, Bitmap bitmap, final Runnable callback) {
                    // An empty save path gives DCIM/Doodle/plotting_file_<md5 of url>.png on
                    // external storage. A directory path keeps that file name inside the
                    // directory, and any other path is used as the file itself. onReady always
                    // sets an empty path, so the DCIM default is the one in effect.
                    String savePath = mDoodleParams.mSavePath;
                    boolean savePathIsDir = mDoodleParams.mSavePathIsDir;
                    File dir;
                    File newFile;
                    if (TextUtils.isEmpty(savePath)) {
                        dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
                        dir = new File(dir, "Doodle");
                        newFile = new File(dir, PLOTTING_FILE_TAG + MD5.md5(url) + ".png");
                    } else {
                        if (savePathIsDir) {
                            dir = new File(savePath);
                            newFile = new File(dir, PLOTTING_FILE_TAG + MD5.md5(url) + ".png");
                        } else {
                            newFile = new File(savePath);
                            dir = newFile.getParentFile();
                        }
                    }

                    // Creates the folders before the stream opens. If this fails, the
                    // FileOutputStream constructor throws and the error reply is sent.
                    dir.mkdirs();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(newFile);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        // 插入图库
                        ImageUtils.addImage(context().getContentResolver(), newFile.getAbsolutePath());
                        Map<String, String> map = new HashMap<>();
                        map.put("path", newFile.getAbsolutePath());
                        // Replies only when jsmethod_save started this save.
                        if (saveModuleContext != null) {
                            try {
                                // 删除原来的图片
                                File oldImage = new File(saveModuleContext.makeRealPath(url));
                                // Any error while deleting is swallowed, so the caller still gets
                                // the new path.
                                oldImage.delete();
                            } catch (Exception e) {

                            }
                            successMsg(saveModuleContext, map);
                        }
                    } catch (Exception e) {
                        if (saveModuleContext != null) {
                            errorMsg("保存失败", saveModuleContext);
                        }
                    } finally {
                        Util.closeQuietly(fos);
                        // Clearing here means each save call gets at most one reply, whether it
                        // succeeded or failed.
                        saveModuleContext = null;
                    }
                }

                @Override
                public void onReady(IDoodle doodle) {
                    mDoodleView.requestFocus();
                    // mDoodleParams is first created here, so onSaved relies on onReady having run
                    // first.
                    mDoodleParams = new DoodleParams();
                    mDoodleParams.mImagePath = "";
                    mDoodleParams.mSavePath = "";
                    mDoodleParams.mSavePathIsDir = false;

                    // The brush width is scaled to a 720-pixel reference height using integer
                    // math. For example, 1440 high gives 20, 1080 gives 15, and anything under 72
                    // gives 0.
                    int size = resource.getHeight() * 10 / 720;
                    Log.e("DDDDD", "onReady set :" + size);
                    mDoodle.setSize(size);
                    mDoodle.setColor(new DoodleColor(Color.BLACK));
                    mDoodle.setPen(DoodlePen.BRUSH);
                    mDoodle.setShape(DoodleShape.HAND_WRITE);

                    mDoodle.setZoomerScale(mDoodleParams.mZoomerScale);

                    // Starting sizes: the eraser is ten times the brush, and copy, text and bitmap
                    // pens are unit size times their defaults.
                    mPenSizeMap.put(DoodlePen.BRUSH, mDoodle.getSize());

                    mPenSizeMap.put(DoodlePen.COPY, mDoodle.getUnitSize() * DEFAULT_COPY_SIZE);

                    mPenSizeMap.put(DoodlePen.ERASER, mDoodle.getSize() * 10);

                    mPenSizeMap.put(DoodlePen.TEXT, mDoodle.getUnitSize() * DEFAULT_TEXT_SIZE);

                    mPenSizeMap.put(DoodlePen.BITMAP, mDoodle.getUnitSize() * DEFAULT_BITMAP_SIZE);
                    // This is the reply to the addView call, sent only once the canvas is ready.
                    successMsg(moduleContext);
                }
            });
            // Selecting an item copies its color and size into the current pen, so new strokes
            // match the selected item.
            mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
                @Override
                public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
                    if (selected) {
                        mDoodle.setColor(selectableItem.getColor());
                        mDoodle.setSize(selectableItem.getSize());
                    }
                }

                @Override
                public void onCreateSelectableItem(IDoodle doodle, float x, float y) {

                }
            });
            detector = new DoodleTouchDetector(context(), mTouchGestureListener);
            // Replaces the view's default touch handling with the gesture listener above.
            mDoodleView.setDefaultTouchDetector(detector);

        // 解析数据并设置布局
        int l = moduleContext.optInt("x");
        int t = moduleContext.optInt("y");
        int w = moduleContext.optInt("w");
        int h = moduleContext.optInt("h");
        // A w or h of 0, which is also what optInt returns when the value is missing, makes the
        // view fill its parent in that direction.
        int width = w == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : w;
        int height = h == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : h;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.leftMargin = l;
        lp.topMargin = t;
        // Runs right away in loadBitmap, before onReady has run.
        insertViewToCurWindow(mDoodleView, lp);
    }

    /**
     * bitmap is nulled so setState and setWidth reject calls. mDoodleView is kept, so addView's
     * parent check lets it be added again.
     */
    public void jsmethod_removeView(UZModuleContext moduleContext) {
        if (mDoodleView == null) {
            errorMsg("该View还未添加", moduleContext);
            return;
        }
        bitmap = null;
        removeViewFromCurWindow(mDoodleView);
        mDoodleView.clear();
        successMsg(moduleContext);
    }

    /**
     * State codes: 1 hand-write, 2 line, 3 hollow circle, 4 hollow rectangle, 5 eraser, 6 text.
     * Any other value keeps the hand-write brush.
     */
    public void jsmethod_setState(UZModuleContext moduleContext) {// 设置笔类型
        if (bitmap == null) {
            errorMsg("该View还未添加", moduleContext);
            return;
        }
        // Resets the shape first, so the eraser and text states do not keep a shape from an
        // earlier call.
        mDoodle.setShape(DoodleShape.HAND_WRITE);
        int width = moduleContext.get().optInt("width", -1);
        // If width is missing or not positive, the default is 50 for text, 10 for the eraser and 3
        // for everything else.
        if (width <= 0) {
            if (moduleContext.get().optInt("state", -1) == 6) {
                width = 50;
            } else if (moduleContext.get().optInt("state", -1) == 5) {
                width = 10;
            } else {
                width = 3;
            }
        }
        Log.e("DDDDD", "jsmethod_setState set :" + width);
        // Width is given in units of a 720-pixel-high image. For example, 3 on a 1000-high image
        // gives 3*1000/720 = 4.17, which truncates to 4.
        width = (int) ((float) width * bitmap.getHeight() / 720.0f);
        Log.e("DDDDD", "jsmethod_setState get :" + width);
        mDoodle.setSize(width);

        String color = moduleContext.get().optString("color", "#000000");
        // An invalid color falls back to black here, while setColor reports an error instead.
        if (checkColor(color)) {
            mDoodle.setColor(new DoodleColor(Color.parseColor(color)));
        } else {
            mDoodle.setColor(new DoodleColor(Color.BLACK));
        }
        // 设置涂鸦为画笔
        mDoodle.setPen(DoodlePen.BRUSH);

        if (moduleContext.get().optInt("state", -1) == 1) {
            mDoodle.setShape(DoodleShape.HAND_WRITE);
        } else if (moduleContext.get().optInt("state", -1) == 2) {
            mDoodle.setShape(DoodleShape.LINE);
        } else if (moduleContext.get().optInt("state", -1) == 3) {
            mDoodle.setShape(DoodleShape.HOLLOW_CIRCLE);
        } else if (moduleContext.get().optInt("state", -1) == 4) {
            mDoodle.setShape(DoodleShape.HOLLOW_RECT);
        } else if (moduleContext.get().optInt("state", -1) == 6) {
            mDoodle.setPen(DoodlePen.TEXT);
            // Creates the text from argument "b" using the current size and a copy of the color,
            // places it at 50,50 and selects it so gestures act on it.
            DoodleText item = new DoodleText(mDoodle, moduleContext.get().optString("b"),
                    mDoodle.getSize(), mDoodle.getColor().copy(), 50, 50);
            mTouchGestureListener.setSelectedItem(item);
            mDoodle.addItem(item);
            mDoodle.refresh();
        } else if (moduleContext.get().optInt("state", -1) == 5) {
            mDoodle.setPen(DoodlePen.ERASER);
            // Colors the eraser with the source bitmap instead of a solid color.
            mDoodle.setColor(new DoodleColor(bitmap));// 设置笔为橡皮檫
        }

        successMsg(moduleContext);
    }

    public void jsmethod_setColor(UZModuleContext moduleContext) {
        String color = moduleContext.get().optString("color", "#000000");
        // Rejected for the eraser so its bitmap color is not replaced.
        if (DoodlePen.ERASER.equals(mDoodle.getPen())) {
            errorMsg("橡皮不能设置颜色", moduleContext);
            return;
        }
        if (checkColor(color)) {
            mDoodle.setColor(new DoodleColor(Color.parseColor(color)));
            successMsg(moduleContext);
        } else {
            errorMsg("颜色值需要带#标准RGB格式", moduleContext);
        }
    }

    public void jsmethod_setWidth(UZModuleContext moduleContext) {
        // 设置涂鸦宽度
        int width = moduleContext.get().optInt("width", -1);
        Log.e("DDDDD", "jsmethod_setWidth get :" + width);
        if (bitmap == null) {
            errorMsg("该View还未添加", moduleContext);
        } else if (width > 0) {
            // Uses the same 720-high scaling as setState. For example, 5 on a 1440-high image
            // gives 10.
            width = (int)((float) width * bitmap.getHeight() / 720.0f);
            Log.e("DDDDD", "jsmethod_setWidth set :" + width);
            mDoodle.setSize(width);
            successMsg(moduleContext);
        } else {
            errorMsg("宽度值是大于0的数字", moduleContext);
        }
    }

    public void jsmethod_undo(UZModuleContext moduleContext) {
        mDoodle.undo();
        mDoodle.refresh();
        successMsg(moduleContext);
    }

    public void jsmethod_redo(UZModuleContext moduleContext) {
        mDoodle.redo();
        mDoodle.refresh();
        successMsg(moduleContext);
    }

    public void jsmethod_clear(UZModuleContext moduleContext) {
        mDoodle.clear();
        successMsg(moduleContext);
    }

    public void jsmethod_save(UZModuleContext moduleContext) {
        saveModuleContext = moduleContext;
        // No reply is sent here. onSaved answers later, and calling save again first replaces the
        // waiting context.
        mDoodle.save();
    }

    public void jsmethod_deleteFile(UZModuleContext moduleContext) {
        // Used as given, without makeRealPath.
        String filePath = moduleContext.optString("filePath");
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.delete()) {
                    successMsg(moduleContext);
                } else {
                    errorMsg("删除失败", moduleContext);
                }
            } catch (Exception e) {
                errorMsg("删除失败", moduleContext);
            }
        } else {
            errorMsg("删除文件不能为空", moduleContext);
        }
    }

    public boolean checkColor(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Accepts # followed by exactly six or three hex digits. For example, "#fff" and
            // "#00FF00" pass, while "fff" and "#ffff" fail.
            String regex = "^#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(str);
            return matcher.matches();
        }
        return false;
    }

    /**
     * Sends {state: "fail", errMsg} as both the result and the error object. Any exception while
     * building the reply is ignored.
     */
    public void errorMsg(String errorMsg, UZModuleContext moduleContext) {
        try {
            JSONObject retObject = new JSONObject();
            retObject.put("state", "fail");
            retObject.put("errMsg", errorMsg);
            moduleContext.error(retObject, retObject, true);
        } catch (Exception e) {
        }
    }

    public void successMsg(UZModuleContext moduleContext) {
        try {
            JSONObject retObject = new JSONObject();
            retObject.put("state", "success");
            moduleContext.success(retObject, true);
        } catch (Exception e) {
        }
    }

    /**
     * Each map entry becomes a top-level key next to state. save uses this to return "path".
     */
    public void successMsg(UZModuleContext moduleContext, Map<String, String> map) {
        try {
            JSONObject retObject = new JSONObject();
            retObject.put("state", "success");
            for (String key : map.keySet()) {
                retObject.put(key, map.get(key));
            }
            moduleContext.success(retObject, true);
        } catch (Exception e) {
        }
    }
}
