/*
 * Shows the cloud images handed over under the key "image_list" as swipeable pages. onCreate
 * decodes the placeholder bitmaps, reads the list and then calls initView, which gives the list to
 * a TestAdapter on the pager. For each page the adapter creates a PhotoView, adds it to the pager
 * and loads that file's large thumbnail through ImageUtils, passing the activity's bitmaps. The
 * load listener only logs.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.glideprogress.ProgressLoadListener;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.view.ViewPagerFixed;
import com.chinamobile.mcloud.client.view.photoview.PhotoView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 测试 ImageBrowse
 */
@NBSInstrumented
public class ImageBrowserTestAct extends Activity {
  private static final String TAG = "ImageBrowserTestAct";
  /**
   * Filled from PassValueUtil in onCreate; must be non-null before the adapter is asked for its
   * count.
   */
  private List<CloudFileInfoModel> fileList;
  // 默认图
  private Bitmap defaultBitmap;
  // 失败图
  private Bitmap failBitmp;
  private ViewPagerFixed viewpager;


  private void initView() {
    viewpager = (ViewPagerFixed) findViewById(R.id.viewpager);
    TestAdapter adapter = new TestAdapter(this, fileList);
    viewpager.setAdapter(adapter);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_imagebrow_test);
    // Both bitmaps are decoded once here and reused by the image load of every page.
    defaultBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),R.drawable.blank_img_default);
    failBitmp = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),R.drawable.blank_img_default);
    // Unchecked cast: whatever was stored under "image_list" must be a List of CloudFileInfoModel.
    fileList = (List<CloudFileInfoModel>) PassValueUtil.getValue("image_list");
    // Runs last, because the adapter takes fileList when it is built and setImage reads both
    // bitmaps.
    initView();
  }

  class TestAdapter extends PagerAdapter {
    Context context;
    List<CloudFileInfoModel> listData;

    public TestAdapter(Context context, List<CloudFileInfoModel> list) {
      this.context = context;
      this.listData = list;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object
        object) {
      // The object is the PhotoView that instantiateItem returned, so removing it drops that
      // page's view.
      container.removeView((View) object);
    }

    @Override
    public int getCount() {
      // One page per list entry; an empty list gives a pager with no pages.
      return listData.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
      ImageView imageView = new PhotoView(context);
      imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      imageView.setId(position);
      ((ViewPager) container).addView(imageView);
      setImage(imageView, position);
      // The view itself serves as the page key, which is why isViewFromObject compares by
      // identity.
      return imageView;
    }

    /**
     * 设置显示图片
     */
    private void setImage(ImageView imageView, int i) {
      // The pager position indexes listData directly; for example, page 3 shows the fourth file.
      CloudFileInfoModel fileInfo = listData.get(i);
      ProgressLoadListener loadListener = new ProgressLoadListener() {
        @Override
        public void update(int progress, int total) {
          LogUtil.d(TAG,"update");
        }

        @Override
        public void onException() {
          LogUtil.d(TAG,"onException");
        }

        @Override
        public void onResourceReady() {
          LogUtil.d(TAG,"onResourceReady");
        }

      };
      // The default and fail bitmaps are passed along with the listener to the thumbnail load for
      // this view.
      ImageUtils.loadCloudBigThumbnail(false, imageView, fileInfo,
          defaultBitmap, failBitmp, loadListener);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
      return view == object;
    }
  }


}
