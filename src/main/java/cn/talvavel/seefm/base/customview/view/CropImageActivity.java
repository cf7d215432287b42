/*
 * Crop screen that decodes the image named by the launching intent's data URI at a reduced sample
 * size, shows it in CropImageView, and lets the user zoom and, when enabled, rotate it. onCreate
 * reads the screen size and binds the views before parseIntent, because loading the image needs
 * both. Pressing OK runs cropAndReturn, which writes the cropped bytes to a file on an IO thread
 * and compresses them through PhotoPicker when maxSize is positive. On the main thread it then
 * finishes with a PhotoBean plus the upload_type and upload_from_type values copied from the
 * launching intent, or with RESULT_CANCELED on failure.
 */
package cn.talvavel.seefm.base.customview.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.MediaPicker;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StorageUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.UriUtils;
import cn.talvavel.seefm.base.utils.compress.CompressCallbacks;
import cn.talvavel.seefm.base.utils.media.PhotoPicker;
import cn.talvavel.seefm.model.entity.PhotoBean;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 *<pre>
 * 裁剪图片的Activity
 *  -->显示<裁剪中..>提示浮层
 *  -->参数说明：
 *  -->输入图片地址(传入图片URI)
 * 	-->输出图片宽度(单位：px)
	-->输出图片高度(单位：px)
	-->输出图片最大大小
 * 	-->输入图片旋转使能标识(默认不支持旋转)
 *  -->输出文件地址(传入输出文件路径)
  </pre>
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "CropImageActivity";
	public static final String EXTRA_OUTPUT_X = "outputX";
	public static final String EXTRA_OUTPUT_Y = "outputY";
	public static final String EXTRA_MAX_SIZE = "maxSize";
	public static final String EXTRA_ROTATE_ENABLE = "rotateEnable";
	public static final String EXTRA_OUTPUT_DIR = "outputDir";

	CropImageView cropImageView;
	RelativeLayout progressLayout;
	View okButton;
	View cancelButton;
	LinearLayout rotateLayout;
	ImageButton zoomOutButton;
	ImageButton zoomInButton;
	ImageButton rotateLeftButton;
	ImageButton rotateRightButton;

	Uri imageUri;

	/**
	 * Requested crop size in pixels; without extras it is 80% of ScreenUtils' screen width and
	 * height.
	 */
	int outputWidth;
	int outputHeight;
	/**
	 * Compression target passed to PhotoPicker; zero or a negative value returns the saved file
	 * uncompressed.
	 */
	int maxSize;
	/**
	 * Real display size from onCreate, used to size the first decode attempt.
	 */
	int screenWidth;
	int screenHeight;
	boolean rotateEnable;
	/**
	 * Used as the complete output file path, not as a folder.
	 */
	private String outputDir;
	/**
	 * Both upload fields are read from the intent only to be echoed back in the result.
	 */
	private MediaPicker.FileType uploadType;
	private int uploadFromType;


	/**
	 * 解析intent中的参数并在初始化裁剪框
	 */
	private void parseIntent(Intent intent) {
    	if(intent != null) {
    		imageUri = intent.getData();
			outputWidth = intent.getIntExtra(EXTRA_OUTPUT_X, (int)(ScreenUtils.screenWidth*0.8f));
			outputHeight = intent.getIntExtra(EXTRA_OUTPUT_Y, (int)(ScreenUtils.screenHeight*0.8f));
			maxSize = intent.getIntExtra(EXTRA_MAX_SIZE, 614400);
			rotateEnable = intent.getBooleanExtra(EXTRA_ROTATE_ENABLE, false);
			outputDir = intent.getStringExtra(EXTRA_OUTPUT_DIR);
			uploadType = (MediaPicker.FileType) intent.getSerializableExtra("upload_type");
			uploadFromType = intent.getIntExtra("upload_from_type",-1);
            LogUtils.log(TAG,"outWidth="+outputWidth+" , outHeight="+outputHeight);
			// Loading runs on every parse, so a new intent replaces the shown image.
			loadImage(imageUri);
		}
	}

	/**
	 * 从URI中加载图片并显示到裁剪框内
	 * @param uri 本地文件的uri
	 */
	private void loadImage(Uri uri) {
		if(uri != null) {
			// The first attempt targets 110% of the screen, giving 1188 x 2112 on a 1080 x 1920
			// display.
			int reqWidth = (int)(screenWidth*1.1);
			int reqHeight = (int)(screenHeight*1.1);
			String filePath = UriUtils.getPath(this, uri);
			Bitmap bmp = null;
			if (!TextUtils.isEmpty(filePath)) {
				bmp = decodeSampledBitmap(filePath, reqWidth, reqHeight);
			}
			// A first decode that returned null, for instance after running out of memory, is
			// retried against the crop size; with an empty path both attempts return null.
			if(bmp == null) {
				bmp = decodeSampledBitmap(filePath, outputWidth, outputHeight);
			}
			if(bmp != null){
				cropImageView.setCropAndBmpSize(outputWidth, outputHeight, bmp.getWidth(), bmp.getHeight());
            	cropImageView.setImageBitmap(bmp);
            }else {
            	// With no image the save button is disabled and the view shows an error hint
            	// instead.
            	okButton.setEnabled(false);
            	cropImageView.setErrorHint("图片加载出错,请换张图试试");
            }				
		}
	}

	/**
	 * 保存截取的图片
	 * @return 保存的文件路径
	 */
	private String saveCropBitmap() {
		byte[] bytes = cropImageView.getCropImage();
		// Null bytes mean nothing was cropped, and the method returns null.
		if(bytes != null) {
			String path;
			if(TextUtils.isEmpty(outputDir)) {
				// The default name is sfm_ plus the current milliseconds with a png extension,
				// inside the directory StorageUtils returns for 5.
				path = StorageUtils.getDirectory(5)
						+ "sfm_" + System.currentTimeMillis() + ".png";
			}else {
				path = outputDir;
			}
			File file = writeFile(bytes, path);
			// writeFile returns a File even when writing failed, so existence is checked before
			// the path is reported.
			if(file != null && file.exists()) {
				LogUtils.log(TAG,"saveCropBitmap-->"+path);
				return path;
			}
		}
		return null;
	}

	/**
	 * 写数据到一个文件中
	 * @param content 内容
	 * @param filePath 文件路径
	 */
	public File writeFile(byte[] content, String filePath) {
		BufferedOutputStream bos = null;
		File file = null;
		// Exceptions are printed and not rethrown; closing the buffered stream also closes the
		// file stream beneath it.
		try {
			file = new File(filePath);
			FileOutputStream fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(content);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * 解码bitmap
	 * @param filePath		文件路径
	 * @param reqWidth		目标宽
	 * @param reqHeight		目标高
	 */
	public Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
		if(!TextUtils.isEmpty(filePath)) {
			try {
				Bitmap bitmap = null;
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass fills only the image dimensions in options, which
				// calculateInSampleSize needs before the real decode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, options);
				options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
				// 横图时交换目标宽高重新计算
				if(options.outWidth > options.outHeight) {
					options.inSampleSize = calculateInSampleSize(options, reqHeight, reqWidth);
				}
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(filePath, options);
				return bitmap;
			} catch (Throwable e) {
				System.gc();
				Preconditions.check(false, "decodeSampledBitmapFromResource[" + reqWidth + "," + reqHeight + "]bitmap error:" + e.getMessage());
				return null;
			}
		}else {
			return null;
		}
	}

	/**
	 * 计算采样率
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// The shorter side sets the ratio: height for wide images, width for tall or square ones.
		// Math.round can yield 0 when only the longer side exceeds its target, which BitmapFactory
		// treats like 1.
		if (height > reqHeight || width > reqWidth) {
			if(width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			}else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		LogUtils.log(TAG,width+","+height+"--->"+reqWidth+","+reqHeight+" calculateInSampleSize-->"+inSampleSize);
		return inSampleSize;
	}

	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		cropImageView = (CropImageView)findViewById(R.id.cropimg_imageview);
		progressLayout = (RelativeLayout)findViewById(R.id.cropimg_progresslayout);
		rotateLayout = (LinearLayout)findViewById(R.id.croping_rotatelayout);

		okButton = findViewById(R.id.cropimg_okbtn); // 保存按钮
		cancelButton = findViewById(R.id.cropimg_cancelbtn); // 取消按钮
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		zoomOutButton = (ImageButton)findViewById(R.id.cropimg_zoomout);
		zoomInButton = (ImageButton)findViewById(R.id.cropimg_zoomin);
		rotateLeftButton = (ImageButton)findViewById(R.id.cropimg_rotateleft);
		rotateRightButton = (ImageButton)findViewById(R.id.cropimg_rotateright);
		zoomOutButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		rotateLeftButton.setOnClickListener(this);
		rotateRightButton.setOnClickListener(this);

		try {
			// Drawable assignment is wrapped so a failing resource only prints a trace and leaves
			// the buttons as the layout defined them.
			okButton.setBackgroundResource(R.drawable.xml_btn_cropimg_save);
			cancelButton.setBackgroundResource(R.drawable.xml_btn_cropimg_save);
			zoomOutButton.setImageResource(R.drawable.btn_crop_zoomout);
			zoomInButton.setImageResource(R.drawable.btn_crop_zoomin);
			rotateLeftButton.setImageResource(R.drawable.btn_crop_rotate_left);
			rotateRightButton.setImageResource(R.drawable.btn_crop_rotate_right);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置为全屏
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // API 11 以下设置全屏
        if(Build.VERSION.SDK_INT < 11){
        	// Below API 11 fullscreen is a window flag; later versions set the system UI flag on
        	// cropImageView once the intent is parsed.
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		// The superclass and the content view come after requestWindowFeature, which must be
		// called before content is set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropimage);

		// The screen size must be known before parseIntent, since loadImage sizes the first decode
		// from it.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		
		initViews();
		
		parseIntent(getIntent());
		if (Build.VERSION.SDK_INT >= 11)
			cropImageView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
			
		//默认状态下,底部旋转布局需要隐藏，根据参数显示
		if(rotateEnable) {
			// The rotation bar starts hidden and is shown only when the intent enabled rotation.
			rotateLayout.setVisibility(View.VISIBLE);
		}
    }
    
    @Override
    protected void onResume() {
		okButton.setEnabled(true);//确保在按保存--》在进入新的Activity后--》再返回此页面后，按钮可用
		// Hides the saving overlay that cropAndReturn may have left visible.
		progressLayout.setVisibility(View.GONE);
		super.onResume();
	};
	
	@Override
	protected void onPause() {
		super.onPause();
	};
	
    @Override
	protected void onNewIntent(Intent intent) {
    	// The new intent's parameters replace the current ones and the image is reloaded before
    	// the superclass call.
    	parseIntent(intent);
		super.onNewIntent(intent);
	}
    
    /**
     * 退出后,释放所有位图资源
     */
	@SuppressLint("NewApi")
	@Override
    protected void onDestroy() {
		// Detaching the bitmap drops the view's reference to it, and the full-screen UI flag is
		// then cleared.
		cropImageView.setImageBitmap(null);
		if (Build.VERSION.SDK_INT >= 11)
			cropImageView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		
		super.onDestroy();
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cropimg_okbtn:
			// Disabled first so repeated taps cannot start a second save while one is running;
			// onResume enables it again.
			okButton.setEnabled(false);
			cropAndReturn();
			break;
		case R.id.cropimg_cancelbtn:
			// Cancel returns RESULT_CANCELED with no data.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.cropimg_zoomout:
			zoomImage(true);
			break;
		case R.id.cropimg_zoomin:
			zoomImage(false);
			break;
		case R.id.cropimg_rotateleft:
			rotateImage(true);
			break;
		case R.id.cropimg_rotateright:
			rotateImage(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 旋转图片
	 * @param bBackward 控制图片旋转的方向 <br/>
	 * <b>true</b>----向左旋转<br/>
	 * <b>false</b>----向右旋转
	 */
	private void rotateImage(boolean bBackward) {
		cropImageView.setImageRotate(bBackward);
	}
	
	/**
	 * 缩放图片
	 * @param bZoomOut   控制图片缩放的方向 <br/>
	 * <b>true</b>--缩小图片<br/>
	 * <b>false</b>--放大图片
	 */
	private void zoomImage(boolean bZoomOut) {
		cropImageView.setImageZoom(bZoomOut);
	}
	
	/**
	 * <P>点击保存--》裁剪并且回传结果</p>
	 * <P>主要操作为显示保存中浮层,将位图信息保存在文件中并按需压缩，最后销毁此Activity</p>
	 */
	private void cropAndReturn() {
		// The overlay is shown on the main thread before the save work moves to an IO thread.
		progressLayout.setVisibility(View.VISIBLE);//显示保存中...
		try {
			Observable.create(new ObservableOnSubscribe<PhotoBean>() {
				@Override
				public void subscribe(@NonNull final ObservableEmitter<PhotoBean> emitter) throws Exception {
					// Runs on Schedulers.io because of the subscribeOn call below, so the file
					// write stays off the main thread.
					String imgPath = saveCropBitmap();
					if (StringUtils.isNotEmpty(imgPath)) {
						// Each branch passes a PhotoBean or null to emitter.onNext. A null arrives as an
						// error, which the error callback below treats as a failed save.
						if (maxSize > 0) {
							// 压缩文件
							PhotoPicker.pickPath(imgPath, maxSize, new CompressCallbacks.PhotoCallback() {

								@Override
								public void onSuccess(ArrayList<PhotoBean> beans) {
									if (beans != null && beans.size() > 0) {
										// Only the first compressed bean is forwarded.
										emitter.onNext(beans.get(0));
									} else {
										emitter.onNext(null);
									}
								}

								@Override
								public void onFailure(ArrayList<PhotoBean> failedImgs, String filePath) {
									emitter.onNext(null);
								}
							});
						} else {
							// Without compression the bean holds only the saved path.
							PhotoBean bean = new PhotoBean();
							bean.path = imgPath;
							emitter.onNext(bean);
						}
					} else {
						// Hidden through runOnUiThread because this code runs on the IO thread.
						runOnUiThread(() -> progressLayout.setVisibility(View.GONE));
						// Nothing was saved, so emitter.onComplete is called instead of emitter.onNext.
						emitter.onComplete();
					}
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PhotoBean>() {
				@Override
				public void accept(PhotoBean bean) throws Exception {
					if (bean != null) {
						Intent intent = new Intent();
						// The result carries the bean under "photoBean" plus both upload values
						// unchanged from the launching intent.
						intent.putExtra("photoBean", bean);
						intent.putExtra("upload_type", uploadType);
						intent.putExtra("upload_from_type", uploadFromType);
						setResult(RESULT_OK, intent);
					} else {
						Toast.makeText(CropImageActivity.this, "背景图片保存时出错！", Toast.LENGTH_SHORT).show();
						setResult(RESULT_CANCELED);
					}
					finish();
				}
			}, throwable -> {
				// Errors, including a null item, end like a failed save: a toast, RESULT_CANCELED
				// and finish.
				Toast.makeText(CropImageActivity.this, "背景图片保存时出错！", Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
				finish();
			});
		} catch (Exception e) {
			// Only failures while building or subscribing land here; errors during the work reach
			// the error callback above.
			e.printStackTrace();
		}
	}

	@Override
	protected BaseClearScreenPresenter createPresenter() {
		// No presenter is supplied to BaseActivity.
		return null;
	}
}
