/*
 * Shows a swipeable full-screen gallery of photo URLs passed in the intent extras "photoUrls" and
 * "currentIndex", with a "n/total" indicator, a top navigation bar and a bottom bar that slide in
 * and out. Paging updates currentIndex, and the save and share buttons act on the URL at that
 * index. Public callbacks (onPhotoTapped, onImageLoaded, onSaveResult) feed load and save results
 * back into the bar state. Saving re-requests the current image through ImageLoader; onSaveResult
 * then writes it as a JPEG under AppConfig.picSavePath with saveBitmapToFile. onCreate must create
 * photoUrls before initViews fills it.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.config.AppConfig;
import com.velvinia.news.mobile.imggallery.GalleryPagerAdapter;
import com.velvinia.news.mobile.imggallery.GalleryViewPager;
import com.velvinia.news.mobile.onkeyshare.ShareContent;
import com.velvinia.news.mobile.util.CacheUtil;
import com.velvinia.news.mobile.util.LogUtil;
import com.velvinia.news.mobile.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 单个图片展示的Activity
 */
public class PhotoSingleAct extends Activity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * 图片浏览相关控件
     */
    private ImageButton shareButton,saveButton,bottomShareButton;
    private GalleryViewPager photoPager;
    private GalleryPagerAdapter photoAdapter;
    private RelativeLayout backButton;
    private TextView indicatorView;

    /**
     * Filled once in initViews from the intent list; pager positions index straight into it.
     */
    ArrayList<String> photoUrls;
    /**
     * Position of the shown page. It starts from the intent extra, changes in onPageSelected, and
     * is read by the save, share and disk-cache checks.
     */
    int currentIndex = 0;

    private ImageLoader imageLoader;
    /**
     * 上下导航条相关
     */
    RelativeLayout naviBar, bottomBar;
    /**
     * Whether the bottom bar should be up; onImageLoaded only brings the bar back when this is
     * true, so a bar the user hid stays hidden as later photos finish loading.
     */
    private boolean barsShown = true;

    /**
     * Set by saveBitmapToFile: true only when the last file was written completely.
     */
    private boolean lastSaveSucceeded = false;
    

    /**
     * 分享接口
     * @param silent     true 不显示编辑框, 直接分享  false 显示编辑框
     * @param imagePath  本地图片路径, 非必填
     * @param text      分享内容
     * @param url       分享的连接
     * @param imageUrl  图片的网络路径
     */
    private void shareImage(boolean silent, String imagePath, String text,
            String url, String imageUrl) {
        ShareContent shareContent = new ShareContent();
        shareContent.setLogo(R.drawable.icon, getString(R.string.app_name));
        shareContent.setTitle(text);
        // Text is the given text followed directly by the url, so the call from onClick with ""
        // and "" leaves title and text empty and only imageUrl carries content.
        shareContent.setText(text + url);
        shareContent.setUrl(url);
        shareContent.setImageUrl(imageUrl);
        shareContent.setTitleUrl(url);
        shareContent.setSiteUrl(url);
        shareContent.setSite(getString(R.string.app_name));
        shareContent.setSilent(silent);
        // The local file path is optional and is only set when one is given.
        if (imagePath != null) {
            shareContent.setFilePath(imagePath);
        }
        shareContent.show(this);
    }

    /**
     * 初始化View
     */
    private void initViews() {
    	naviBar =(RelativeLayout) findViewById(R.id.rltNavi);
    	backButton = (RelativeLayout) findViewById(R.id.btnBack);
        indicatorView = (TextView) findViewById(R.id.tvwIndicator);
        shareButton = (ImageButton) findViewById(R.id.btnPhotoShare);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        
        // 初始化底部条
        bottomBar = (RelativeLayout) findViewById(R.id.rltBottom);
        saveButton = (ImageButton) findViewById(R.id.btnSave);
        bottomShareButton = (ImageButton) findViewById(R.id.btnPhotoShare);
        saveButton.setOnClickListener(this);
        bottomShareButton.setOnClickListener(this);

        photoPager = (GalleryViewPager)findViewById(R.id.vpFilmPhoto);
        // The intent must carry a "photoUrls" string list; addAll throws NullPointerException if
        // the extra is missing.
        photoUrls.addAll(getIntent().getStringArrayListExtra("photoUrls"));
        photoAdapter = new GalleryPagerAdapter(this, photoUrls);
        // Keeps up to three pages on each side of the current one alive, so nearby photos are not
        // reloaded when swiping back.
        photoPager.setOffscreenPageLimit(3);
        photoPager.setAdapter(photoAdapter);

        // 设置当前ViewPager的显示图片及指示器
        currentIndex = getIntent().getIntExtra("currentIndex", 0);
        photoPager.setCurrentItem(currentIndex);
        photoPager.setOnPageChangeListener(this);
        indicatorView = (TextView)findViewById(R.id.tvwIndicator);
        indicatorView.setText(currentIndex + 1 + "/" + photoUrls.size());
    }
    /**
     * 显示顶部条
     */
    private void showTopBar() {
        // Slides from one bar height above down to its resting place. It is made visible at the
        // start so it is drawn while sliding, and fillAfter holds the end position.
        TranslateAnimation tlanim = new TranslateAnimation(0, 0, -naviBar
                .getHeight(), 0);
        tlanim.setFillAfter(true);
        tlanim.setDuration(500);
        tlanim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            	naviBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
            }
        });
        naviBar.startAnimation(tlanim);
    }

    /**
     * 隐藏顶部条
     */
    private void hideTopBar() {
        // The bar is set to GONE only when the slide ends, so it stays visible while moving up out
        // of view.
        TranslateAnimation tlanim = new TranslateAnimation(0, 0, 0,
                -naviBar.getHeight());
        tlanim.setFillAfter(true);
        tlanim.setDuration(500);
        tlanim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
            	naviBar.setVisibility(View.GONE);
            }
        });
        naviBar.startAnimation(tlanim);
    }
    /**
     * 显示底部条
     */
    private void showBottomBar() {
        TranslateAnimation tlanim = new TranslateAnimation(0, 0, bottomBar
                .getHeight(), 0);
        tlanim.setFillAfter(true);
        tlanim.setDuration(500);
        tlanim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            	bottomBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
            }
        });
        // Stops any slide already running on the bottom bar before this one starts, so a quick tap
        // sequence doesn't stack animations.
        bottomBar.clearAnimation();
        bottomBar.startAnimation(tlanim);
    }

    /**
     * 隐藏底部条
     */
    private void hideBottomBar() {
        int[] loc = { -1, -1 };
        bottomBar.getLocationOnScreen(loc);
        TranslateAnimation tlanim = new TranslateAnimation(0, 0, 0, bottomBar
                .getHeight());
        tlanim.setFillAfter(true);
        tlanim.setDuration(500);
        tlanim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
            	bottomBar.setVisibility(View.GONE);
            }
        });
        bottomBar.clearAnimation();
        bottomBar.startAnimation(tlanim);
    }

    /**
     * 更新保存按钮状态
     */
    private void updateSaveButtons() {
        // findInCache gives the disk-cache file for the URL or null. The buttons are enabled only
        // once the current photo is on disk, which is why this reruns after every page change and
        // image load.
        File cacheFile = DiskCacheUtils.findInCache(
                photoUrls.get(currentIndex), imageLoader.getDiskCache());
        if (cacheFile != null && cacheFile.exists()) {
            saveButton.setEnabled(true);
            bottomShareButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
            bottomShareButton.setEnabled(false);
        }
    }
    
    public void toggleBars() {
        // Only the top bar is toggled here, using its visibility as the state.
        if (naviBar.getVisibility() == View.VISIBLE) {
            hideTopBar();
            LogUtil.log("隐藏");
        } else {
            showTopBar();
            LogUtil.log("显示");
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        indicatorView.setText((index + 1) + "/" + photoUrls.size());
        // currentIndex must change before updateSaveButtons, which checks the cache for the new
        // page.
        currentIndex = index;
        updateSaveButtons();
    }

    /**
     * 点击了照片
     * 
     * @param shareImage
     *            点击时照片是否加载完毕
     */
    public void onPhotoTapped(Bitmap shareImage) {
        // The top bar decides the branch. With it visible, a tap hides a visible bottom bar. With
        // it hidden, a tap shows the bottom bar only if the photo bitmap is loaded. A tap while
        // the top bar is visible and the bottom bar hidden does nothing.
        if (naviBar.getVisibility()==View.VISIBLE) {
            if (bottomBar.getVisibility()==View.VISIBLE) {
                hideBottomBar();
                barsShown = false;
            }
        } else {
            if (shareImage != null) {
                showBottomBar();
                barsShown = true;
            }
        }
    }

    /**
     * 保存bitmap到sd卡上
     * 
     * @param bitmap
     */
    public void saveBitmapToFile(final Bitmap bitmap, final String fileName) {

        File dir = new File(AppConfig.picSavePath);
        // The save directory is created on demand before the first write.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Reset before writing so any exception leaves it false; onSaveResult reads it right after
        // this call returns.
        lastSaveSucceeded = false;
        FileOutputStream fos = null;
        try {
            // The name is appended directly to picSavePath, the same string onSaveResult shows in
            // the success toast. An existing file of that name is opened and overwritten.
            File file = new File(AppConfig.picSavePath + fileName);
            file.createNewFile();
            fos = new FileOutputStream(file);
            // JPEG at quality 50; compress returns false when the bitmap could not be encoded,
            // which makes the save count as failed.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);

            fos.flush();
            fos.close();
            lastSaveSucceeded = written;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Also closes the stream when an exception skipped the close in the try block.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 照片加载完毕，更新界面
     * @param url
     * @param photo
     */
    public void onImageLoaded(String url, Bitmap photo) {
        // 只处理当前显示的照片
        if (photoUrls.indexOf(url) != currentIndex){
            // Also reached for URLs not in the list (indexOf gives -1) and, with duplicate URLs,
            // for every copy after the first, since indexOf only finds the first match.
            return;
        }
        // 判断当前照片是否加载成功，如果加载成功，则处于可保存状态
        if (photo != null) {
            // A loaded photo is now in the disk cache, so the save buttons are refreshed whether
            // or not the bar had to be brought back.
            if (barsShown == true) {
                if(bottomBar.getVisibility()!=View.VISIBLE) {
                    showBottomBar();
                    updateSaveButtons();
                } else {
                    updateSaveButtons();
                }
            }
        }
    }

    /**
     * 图片保存回调
     * @param photo
     */
    public void onSaveResult(String url, final Bitmap photo) {
        // A null photo means loading the image for saving failed.
        if (photo == null) {
            StringUtil.showToast(this, "图片保存失败");
        } else {
            if (CacheUtil.isSdCardMounted()) {
                // The file name is the text after the last "/": "a/b/c.jpg" gives "c.jpg", and a
                // URL with no "/" is used whole because lastIndexOf returns -1.
                String name = url.substring(url.lastIndexOf("/") + 1);
                saveBitmapToFile(photo, name);
                if (lastSaveSucceeded) {
                    StringUtil.showToast(this, "图片保存成功\n"
                            + AppConfig.picSavePath + name);
                } else {
                    StringUtil.showToast(this, "图片保存失败");
                }
            } else {
                StringUtil.showToast(this, "没有找到内存卡，无法保存图片");
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs the closing with a slide-right transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btnSave:
            // Saving does not reuse the pager's bitmap; it loads the current URL again through
            // ImageLoader and passes a SavePhotoListener built on this activity.
            imageLoader.loadImage(photoUrls.get(currentIndex),
                    new SavePhotoListener(this));
            break;
        case R.id.btnBack:
            finish();
            break;
        case R.id.btnPhotoShare:
            // Sharing is offered only for a non-empty URL. The photo goes as imageUrl, and silent
            // is false so the share editor is shown.
            if(!TextUtils.isEmpty(photoUrls.get(currentIndex))) {
                shareImage(false, null, "", "", photoUrls.get(currentIndex));
            }
            break;
        default:
            break;
        }   
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_photo_single);
        
        //初始化第三方分享方法
        ShareSDK.initSDK(this);
        
        imageLoader = ImageLoader.getInstance();
        // Must exist before initViews adds the intent's URLs. updateSaveButtons runs last because
        // it needs imageLoader, photoUrls, currentIndex and the buttons.
        photoUrls = new ArrayList<String>();
        initViews();
        updateSaveButtons();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page analytics end here and restart in onResume, so each visible period is counted once.
        MobclickAgent.onPageEnd("PhotoSingleAct");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PhotoSingleAct");
        MobclickAgent.onResume(this);
    }
}
