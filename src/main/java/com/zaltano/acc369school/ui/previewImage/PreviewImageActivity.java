/*
 * Shows one image full screen and closes on any tap. initParams reads the intent extras: an
 * optional "uri" decoded into a local bitmap, a thumbnail url and a full image url. setData
 * requests the full image from the shared Volley ImageLoader. Until that image arrives, a loading
 * dialog shows over the local bitmap, or over the thumbnail if there is no local bitmap. setData
 * uses the fields set by initParams and initView, so it must run after both.
 */
package com.zaltano.acc369school.ui.previewImage;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import app.util.ImageResultUtil;
import app.util.LoadingDialog;

import com.MyApplication;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bm.library.PhotoView;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.SchoolApplication;

/**
 * @description 图片预览Activity
 */

public class PreviewImageActivity extends YsActivity {
	protected PhotoView imageView;
	protected LinearLayout mainLayout;
	private String thumbnailImageUrl;
	private String imageUrl;
	private Bitmap localBitmap;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_preview_image;
	}

	@Override
	protected void initParams() {
		SchoolApplication application = (SchoolApplication) SchoolApplication.getInstance();
		Uri uri = getIntent().getParcelableExtra("uri");
		// Without a "uri" extra localBitmap stays null, and the thumbnail url becomes the fallback
		// in setData.
		if (uri != null) {
			localBitmap = ImageResultUtil.decodeUri(uri, application);
		}
		thumbnailImageUrl = getIntent().getStringExtra("thumbnailImageUrl");
		imageUrl = getIntent().getStringExtra("imageUrl");//图片Url
	}

	@Override
	protected void initView() {
		mainLayout = (LinearLayout)findViewById(R.id.ll_main);
		imageView = (PhotoView) findViewById(R.id.iv_image);
		mainLayout.setOnClickListener(finishClickListener);
		imageView.setOnClickListener(finishClickListener);
	}

	@Override
	protected void setData() {
		imageView.enable();
		ImageLoader loader = MyApplication.getInstance().getImageLoader();
		loader.get(imageUrl, new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LoadingDialog.dismiss();
				imageView.setImageResource(R.drawable.icon_default_answer);
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
				// Volley first calls onResponse with isImmediate true and a null bitmap when the
				// image is not cached, then calls it again with the bitmap. The else branch below
				// handles that first call.
				if(container.getBitmap()!=null){
					LoadingDialog.dismiss();
					imageView.setImageBitmap(container.getBitmap());
				}else{
					// 原图尚未加载完成时，先显示本地图片或缩略图
					LoadingDialog.show(PreviewImageActivity.this,R.string.loading);
					if(localBitmap!=null){
						imageView.setImageBitmap(localBitmap);
					}else{
						// The listener built by getImageListener puts the default icon in place
						// while the thumbnail loads and also if it fails.
						MyApplication.getInstance().getImageLoader().get(thumbnailImageUrl, ImageLoader.getImageListener(imageView, R.drawable.icon_default_answer, R.drawable.icon_default_answer));
					}
				}
			}
		});
	}

	@Override
	protected void setViewInfo() {
	}

	/**
	 * Attached to both the layout and the image, so a tap anywhere on either closes the preview.
	 */
	View.OnClickListener finishClickListener= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
