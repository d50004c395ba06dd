/*
 * Shows one shared floating icon over the current activity as an application panel window, and
 * reports its show, click and close events. PopWindowLoadListener calls inflateView and then
 * scheduleShow. showNpc places the icon at the right edge, vertically centred, starts the image
 * download on the executor and posts AddViewTask to the UI thread. Closing posts RemoveViewTask,
 * and clicking the image also asks the pop-window module to show its stored pop window. Adding and
 * removing the window is posted to the UI thread, while the download and the delays run on the
 * one-thread executor.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.gameadsdk.sdk.impl.SdkCore;
import com.tencent.gameadsdk.sdk.impl.base.ResourceUtil;
import com.tencent.gameadsdk.sdk.impl.base.log.GameAdLog;
import com.tencent.gameadsdk.sdk.impl.base.stats.UserActionManager;
import com.tencent.gameadsdk.sdk.impl.base.webview.storage.DensityUtil;
import com.tencent.gameadsdk.sdk.impl.base.window.ScreenUtils;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.PopWindowEntity;
import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.ModulePopWindowInterface;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class NpcView implements View.OnClickListener {
    /**
     * Resolved at runtime through ResourceUtil. AddViewTask and RemoveViewTask send the literal
     * codes 100, 300 and 400, which match the action constants below.
     */
    private static final String LAYOUT_NPC = "com_tencent_gaeasdk_module_popwindow_npc";
    /**
     * npc展现
     */
    private static final String ACTION_SHOW = "100";

    /**
     * npc点击
     */
    private static final String ACTION_CLICK = "200";

    /**
     * 手动关闭
     */
    private static final String ACTION_CLOSE = "300";

    /**
     * 自动关闭
     */
    private static final String ACTION_AUTO_CLOSE = "400";


    /**
     * One worker thread, so image downloads, delayed shows and auto-close tasks run one after
     * another, never at the same time.
     */
    ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    private boolean mInflated = false;
    static NpcView getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Null until inflateView runs. AddViewTask and RemoveViewTask dereference mLayout, so
     * inflateView must come before any show or dismiss.
     */
    FrameLayout mLayout;
    ImageView imageView;

    /**
     * Blocking network read meant for the executor thread. An empty URL or an undecodable stream
     * shows nothing, and any failure is printed and swallowed.
     */
    void loadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        InputStream is = null;
        try {
            is = new URL(url).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap != null) {
                // The bitmap is handed to the UI thread, because views may only be touched on the
                // thread that created them.
                SdkCore.getInstance().getModuleManager().getActivity().runOnUiThread(new SetBitmapTask(this, bitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Can be called from any thread, because the removal is posted to the UI thread.
     */
    final void dismiss(boolean userClose, boolean autoClose) {
        Activity activity = SdkCore.getInstance().getModuleManager().getActivity();
        activity.runOnUiThread(new RemoveViewTask(this, activity, userClose, autoClose));
    }

    /**
     * Returns true only on API 17 and above, when both tests pass: a decor child named
     * navigationBarBackground exists, and the real width exceeds the usable width, e.g. 2340 minus
     * 2214 gives 126, which is above 0.
     */
    boolean isNavigationBarShown(Activity activity) {

        boolean isNavShow = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            WindowManager windowManager = activity.getWindowManager();
            Display d = windowManager.getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);
            int realWidth = realDisplayMetrics.widthPixels;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);

            int displayWidth = displayMetrics.widthPixels;

            //虚拟键的view存在时为显示状态
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            int childCount = decorView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = decorView.getChildAt(i);
                // NO_ID is checked first because getResourceEntryName throws for an id with no
                // resource entry.
                if (child != null && child.getId() != View.NO_ID
                        && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(child.getId()))) {
                    isNavShow = true;
                    break;
                }
            }

            //比较内容宽度和总体宽度
            return isNavShow && (realWidth - displayWidth) > 0;
        }
        return isNavShow;
    }

    /**
     * Removes the icon without a close report, then shows the stored pop window with contrl false,
     * then reports the click as 200.
     */
    private void onNpcClick() {
        //点掉就可以了
        dismiss(false, false);
        ModulePopWindowInterface mpwi = SdkCore.getInstance().getModuleManager().getModule(ModulePopWindowInterface.class);
        if (null != mpwi)
            mpwi.showPopWindow(false);
        reportAction(ACTION_CLICK);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getId("iv_close")) {
            dismiss(true, false);
        } else if (id == ResourceUtil.getId("iv_npc_image")) {
            onNpcClick();
        }
    }

    /**
     * Example: 1080 px wide, 2000 px content height and a 50 dp size of 150 px give x = 930 and y
     * = 925. With LEFT|TOP gravity these are offsets from the top-left corner, so the icon sits at
     * the right edge, centred vertically.
     */
    void showNpc(PopWindowEntity entity) {
        Activity activity = SdkCore.getInstance().getModuleManager().getActivity();
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        int screenHeight = ScreenUtils.getContentHeight(activity);

        int size = DensityUtil.dpToPx(activity, 50.0F);

        int x = screenWidth - size;
        int y = (screenHeight - size) / 2;

        executor.execute(new LoadImageTask(this, entity));//加载图片

        GameAdLog.log("schreen is x=:" + x + "y=" + y + "********************");
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        mParams.x = x;
        mParams.y = y;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.format = PixelFormat.TRANSLUCENT;
        // Touches outside the icon pass to the windows behind it, so the game keeps receiving
        // input.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        SdkCore.getInstance().getModuleManager().getActivity().runOnUiThread(new AddViewTask(this, mParams, entity));
    }


    void reportAction(String action_id) {
        Map<String, String> map = new HashMap<>();
        map.put("action_id", action_id);
        UserActionManager.reportEvent("EVENT_NPC", map);
    }

    public void inflateView(Context context) {
        if (!mInflated) {
            mLayout = (FrameLayout) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(LAYOUT_NPC), null);
            imageView = mLayout.findViewById(ResourceUtil.getId("iv_npc_image"));
            imageView.setOnClickListener(this);
            mLayout.findViewById(ResourceUtil.getId("iv_close")).setOnClickListener(this);

            mInflated = true;
        }
    }

    /**
     * A delay of zero or more is scheduled on the executor, e.g. 3 runs ShowNpcTask after three
     * seconds. A negative delay shows the icon at once on the caller's thread.
     */
    void scheduleShow(final PopWindowEntity entity) {
        if (entity.getDelaySeconds() >= 0) {
            executor.schedule(new ShowNpcTask(this, entity), entity.getDelaySeconds(), TimeUnit.SECONDS);
        } else {
            showNpc(entity);
        }
    }

}
