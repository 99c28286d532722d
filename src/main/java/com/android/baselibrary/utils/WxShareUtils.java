/*
 * Shares an image or a web page to WeChat through the OpenSDK. Each public method checks its
 * input, takes the application context and starts a new thread. On that thread Glide loads the
 * picture synchronously, and a WXMediaMessage is filled with length-capped text and a JPEG
 * thumbnail. buildReq wraps the message, then send posts it to the main looper, creates the API
 * object, registers APP_ID and calls sendReq. Only SCENE_TIMELINE maps to the timeline; any other
 * scene value, null included, goes to a chat session.
 */
package com.android.baselibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享（OpenSDK）。scene："asd" 分享给好友（会话），"wxq" 分享到朋友圈。
 * 图片在后台线程用 Glide 下载，下载完成后在主线程发起分享。
 */
public final class WxShareUtils {

    /** 微信开放平台 AppID，与 wxapi/WXEntryActivity 中的一致 */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /** 分享给好友 */
    public static final String SCENE_SESSION = "asd";
    /** 分享到朋友圈 */
    public static final String SCENE_TIMELINE = "wxq";

    /**
     * Longest thumbnail edge in pixels. thumbData scales to it, and web page thumbnails are loaded
     * at this size.
     */
    private static final int THUMB_SIZE = 150;
    /** 图片分享时原图的最大边长，避免超过微信的数据大小限制 */
    private static final int IMAGE_MAX_SIZE = 1280;
    private static final int TITLE_MAX_LENGTH = 100;
    private static final int DESC_MAX_LENGTH = 300;

    /**
     * Handler on the main looper. send posts through it, so the SDK calls run on the main thread
     * even though each share starts on a worker thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private WxShareUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 分享网络图片
     *
     * @param imgUrl 图片地址
     * @param title  标题
     * @param scene  "asd" 好友，"wxq" 朋友圈
     */
    public static void setImgUrlShare(final Context context, final String imgUrl, final String title, final String scene) {
        if (context == null || TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // The worker thread keeps the application context rather than the passed Context, which
        // may be an Activity.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadBitmap(appContext, imgUrl, IMAGE_MAX_SIZE);
                if (bitmap == null) {
                    ToastUtils.showShortToast("图片加载失败，无法分享");
                    return;
                }
                WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
                msg.title = limit(title, TITLE_MAX_LENGTH);
                msg.thumbData = thumbData(bitmap);
                send(appContext, buildReq("img", msg, scene));
            }
        }, "wx-share-img").start();
    }

    /**
     * 分享网页
     *
     * @param url    网页地址
     * @param title  标题
     * @param desc   描述
     * @param imgUrl 缩略图地址（加载失败时不带缩略图）
     * @param scene  "asd" 好友，"wxq" 朋友圈
     */
    public static void setHttpImgUrlShare(final Context context, final String url, final String title,
                                          final String desc, final String imgUrl, final String scene) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = limit(title, TITLE_MAX_LENGTH);
                msg.description = limit(desc, DESC_MAX_LENGTH);
                // A missing or failed thumbnail does not stop the share; the page is sent without
                // thumbData.
                if (!TextUtils.isEmpty(imgUrl)) {
                    Bitmap thumb = loadBitmap(appContext, imgUrl, THUMB_SIZE);
                    if (thumb != null) {
                        msg.thumbData = thumbData(thumb);
                    }
                }
                send(appContext, buildReq("webpage", msg, scene));
            }
        }, "wx-share-web").start();
    }

    private static SendMessageToWX.Req buildReq(String type, WXMediaMessage msg, String scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type prefix followed by the current time in milliseconds.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = SCENE_TIMELINE.equals(scene) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return req;
    }

    private static void send(final Context context, final SendMessageToWX.Req req) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // A new API object is created and registered on every share. A false return from
                // sendReq is reported with a toast.
                IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
                api.registerApp(APP_ID);
                if (!api.sendReq(req)) {
                    ToastUtils.showShortToast("分享失败，请确认已安装微信");
                }
            }
        });
    }

    /**
     * 在后台线程同步下载图片，失败返回 null
     */
    private static Bitmap loadBitmap(Context context, String url, int maxSize) {
        try {
            // submit().get() blocks until Glide finishes, so both share paths call this from their
            // own thread. Any failure or interruption returns null. The result fits inside a
            // maxSize by maxSize box.
            return Glide.with(context).asBitmap().load(url).fitCenter().submit(maxSize, maxSize).get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成缩略图数据（JPEG，不超过 WXMediaMessage.THUMB_LENGTH_LIMIT）
     */
    private static byte[] thumbData(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Scaling only shrinks. A 1280 by 720 bitmap gives 150/1280 ≈ 0.117, so the thumbnail is
        // 150 by 84 (84.375 rounded). A 100 by 80 bitmap keeps scale 1.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(w, h));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
        int quality = 90;
        byte[] data;
        // Compresses at quality 90, 80 and so on down to 20, stopping at the first result within
        // WXMediaMessage.THUMB_LENGTH_LIMIT. The loop ends once quality reaches 10, so there are
        // at most eight attempts.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= 10;
        } while (data.length > WXMediaMessage.THUMB_LENGTH_LIMIT && quality > 10);
        // If quality 20 is still over the limit, null is returned and the message has no
        // thumbnail.
        return data.length > WXMediaMessage.THUMB_LENGTH_LIMIT ? null : data;
    }

    private static String limit(String s, int max) {
        if (s == null) {
            return null;
        }
        // Cuts by char count, so a 120-char title becomes its first 100 chars; null stays null.
        return s.length() > max ? s.substring(0, max) : s;
    }
}
