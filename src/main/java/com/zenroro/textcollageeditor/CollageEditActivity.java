/*
 * Runs the collage editor: a FrameLayout canvas holding a background image, an optional frame
 * overlay and any number of sticker views, with a horizontal toolbar whose buttons toggle pickers
 * for backgrounds, gradients or a solid color, frames, blur and stickers. Text and photo-in-text
 * stickers come back as bitmaps from two child activities through onActivityResult, while picture
 * stickers come from an in-activity dialog. Every sticker gets a random view id recorded in
 * stickerIds, which hideAllStickerControls walks to hide handles before edits and before capture.
 * Saving checks write permission, renders the canvas to a JPEG off the UI thread, then routes
 * through an optional interstitial to the share screen.
 */
package com.zenroro.textcollageeditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Html;
import android.text.Spannable;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.BaseActivity;
import com.ColorSwatchView;
import com.DefaultStickerHolder;
import com.FirstRunChecker;
import com.ItemListAdapter;
import com.ResourceItem;
import com.StickerGridAdapter;
import com.StickerView;
import com.TourGuide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.material.snackbar.Snackbar;
import com.zenroro.textcollageeditor.View.HorizontalListView;
import com.zenroro.textcollageeditor.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Listens to the toolbar buttons itself, and onClick dispatches by view id. Most state lives in
 * public fields that the nested dialog and the anonymous listeners read and write directly.
 */
public class CollageEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Root canvas: stickers are added to it as children, a touch on its empty area hides sticker
	 * handles, and captureMainFrame renders it for saving.
	 */
	public FrameLayout mainFrame;
	/**
	 * Bitmap used by the most recent bitmap sticker, taken from whichever static result field the
	 * returning activity filled.
	 */
	public Bitmap stickerBitmap;
	/**
	 * Request code for PhotoTextActivity; a RESULT_OK answer with this code adds the bitmap from
	 * DefaultStickerHolder as a sticker.
	 */
	public static int REQ_CC = 100;
	/**
	 * Request code for TextDemoActivity; on RESULT_OK the bitmap it left in its static
	 * resultBitmap becomes a sticker.
	 */
	public static int REQ_text = 37;
	public LinearLayout textCollageButton;
	public LinearLayout textButton;

	/**
	 * Null until the first save; loadInterstitialAd creates it once and later saves reuse it.
	 */
	public InterstitialAd interstitialAd;

	/**
	 * Each Hidden flag mirrors whether its list or the seek bar is GONE; every toolbar branch sets
	 * flag and visibility together so the next tap toggles the right way.
	 */
	public boolean backgroundListHidden = true;
	public boolean blurHidden = true;
	public boolean frameListHidden = true;
	public boolean gradientListHidden = true;
	public HorizontalListView backgroundList;
	/**
	 * Reassigned by each show*Picker call; the list item listeners read this field at click time
	 * rather than keeping their own adapter.
	 */
	public ItemListAdapter listAdapter;
	public ArrayList<ResourceItem> backgroundItems;
	/**
	 * Created in loadNativeBanner and released in onDestroy.
	 */
	public NativeBannerAd nativeBannerAd;

	public HorizontalListView gradientList;
	public ArrayList<ResourceItem> gradientItems;

	public HorizontalListView frameList;
	public ArrayList<ResourceItem> frameItems;

	/**
	 * Unblurred source for the background: picker selections and gallery results write it, and the
	 * blur seek bar blurs from it each time, so blur levels do not stack on one another.
	 */
	public Bitmap backgroundBitmap;

	/**
	 * Returns a blurred copy at 40% of the input's size. The radius is clamped into the range
	 * ScriptIntrinsicBlur accepts, greater than 0 up to 25, so a seek bar value of 0 becomes 0.1
	 * and anything above 25 becomes 25.
	 */
	@SuppressLint("NewApi")
	public static Bitmap blurBitmap(Context context, Bitmap image, float radius) {
		if (radius <= 0) {
			radius = 0.1f;
		} else if (radius > 25) {
			radius = 25f;
		}

		// Shrinking first makes the blur cheaper and stronger relative to the picture; e.g. a
		// 1080x1920 bitmap becomes 432x768, since 1080*0.4 = 432 and 1920*0.4 = 768.
		float scaleFactor = 0.4f;

		int width = Math.round(image.getWidth() * scaleFactor);
		int height = Math.round(image.getHeight() * scaleFactor);
		image = Bitmap.createScaledBitmap(image, width, height, false);

		// A second bitmap of the same scaled size receives the output, because the intrinsic reads
		// from tmpIn and writes into tmpOut.
		Bitmap outputBitmap = Bitmap.createBitmap(image);

		RenderScript rs = RenderScript.create(context);
		// U8_4 is the four-channel byte element the blur intrinsic works on for RGBA bitmaps.
		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs,
				Element.U8_4(rs));

		Allocation tmpIn = Allocation.createFromBitmap(rs, image);
		Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
		theIntrinsic.setRadius(radius);
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);

		// copyTo moves the blurred pixels from the allocation back into the Java bitmap; destroy
		// then frees the RenderScript context, which is created anew on every call.
		tmpOut.copyTo(outputBitmap);
		rs.destroy();

		return outputBitmap;
	}

	/**
	 * Sets up the ad banner, binds the views and, only when FirstRunChecker reports a first run,
	 * starts the guided tour; it then records the display size into screenSize.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collage_edit);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setElevation(0);

		loadNativeBanner();
		initViews();
		if (FirstRunChecker.isFirstRun(this))
			showTutorial();

		myDisplay = ((WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenSize = new Point();

		// Display.getSize exists from API 13, so older systems read the deprecated getWidth and
		// getHeight instead.
		if (android.os.Build.VERSION.SDK_INT > 12) {
			myDisplay.getSize(screenSize);
			int width = screenSize.x;
			int height = screenSize.y;
		} else { // For Older API
			int width = myDisplay.getWidth();
			int height = myDisplay.getHeight();

		}
	}

	/**
	 * Drawable resource id of the sticker last picked in the dialog grid.
	 */
	public Integer selectedStickerId;
	/**
	 * Random non-negative id of the last added sticker, also set as its view id.
	 */
	public int stickerId;
	/**
	 * The sticker view most recently created by any of the three add paths.
	 */
	public StickerView currentSticker;

	public Display myDisplay;
	public Point screenSize;
	/**
	 * View ids of every sticker added to mainFrame, in insertion order; hideAllStickerControls
	 * looks each one up, and an empty list blocks saving.
	 */
	public ArrayList<Integer> stickerIds = new ArrayList<Integer>();

	/**
	 * Binds toolbar buttons, lists and image views, installs bg9 as the starting background and
	 * wires the blur seek bar; it must run before any code that reads the fields it assigns.
	 */
	public final void initViews() {

		// this is the primary frame - everything is contained inside this frame
		mainFrame = (FrameLayout) findViewById(R.id.FlMainFrame);

		// A touch on the empty canvas hides every sticker's handles; returning true consumes the
		// gesture so it goes no further.
		mainFrame.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				hideAllStickerControls();

				return true;
			}
		});

		blurSeekBar = (SeekBar) findViewById(R.id.seekblur);

		textCollageButton = (LinearLayout) findViewById(R.id.iv_Textcollage);
		textCollageButton.setOnClickListener(this);

		textButton = (LinearLayout) findViewById(R.id.iv_Text);
		textButton.setOnClickListener(this);

		backgroundList = (HorizontalListView) findViewById(R.id.hlv_BackGround);
		gradientList = (HorizontalListView) findViewById(R.id.hlv_BgGradiebt);
		frameList = (HorizontalListView) findViewById(R.id.hlv_Frame);

		backgroundButton = (LinearLayout) findViewById(R.id.iv_background);
		backgroundButton.setOnClickListener(this);

		gradientButton = (LinearLayout) findViewById(R.id.iv_gradiont);
		gradientButton.setOnClickListener(this);

		frameButton = (LinearLayout) findViewById(R.id.iv_Frame);
		frameButton.setOnClickListener(this);

		stickerButton = (LinearLayout) findViewById(R.id.iv_Sticker);
		stickerButton.setOnClickListener(this);

		frameImage = (ImageView) findViewById(R.id.imageFrame);
		backgroundImage = (ImageView) findViewById(R.id.imageBG);

		// bg9 is decoded at start so the blur tool has a source bitmap before the user picks any
		// background.
		backgroundBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg9);
		setBackgroundImage(backgroundBitmap, 0);

		blurButton = (LinearLayout) findViewById(R.id.iv_Blur);
		blurButton.setOnClickListener(this);

		// A maximum of 25 matches the top of blurBitmap's radius range, so each seek step is one
		// radius unit.
		blurSeekBar.setMax(25);
		blurSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {
						// Every progress step runs a full blur from the unblurred backgroundBitmap
						// on the UI thread; e.g. progress 10 gives radius 10 applied to a 40%
						// copy.
						setBackgroundImage(
								blurBitmap(getApplicationContext(),
										backgroundBitmap, progress), 0);
					}
				});

	}

	public LinearLayout backgroundButton;
	public LinearLayout gradientButton;

	public LinearLayout frameButton;

	public LinearLayout stickerButton;
	public SeekBar blurSeekBar;
	public LinearLayout blurButton;

	public ImageView frameImage;
	public ImageView backgroundImage;

	/**
	 * Shows the bitmap in the background ImageView with the color behind it; null plus a color
	 * shows a plain color, as the color picker does, and a color of 0 is fully transparent so only
	 * the bitmap shows.
	 */
	public void setBackgroundImage(Bitmap bitmap, int color) {
		backgroundImage.setImageBitmap(bitmap);
		backgroundImage.setBackgroundColor(color);
	}

	/**
	 * Absolute path of the last JPEG written; static, so it stays readable from other classes
	 * after this activity is gone.
	 */
	public static String savedImagePath;

	/**
	 * Opens SaveShare; reached when the interstitial is dismissed or straight from the save dialog
	 * when no ad is ready.
	 */
	public void openShareScreen() {
		Intent start = new Intent(CollageEditActivity.this, SaveShare.class);
		startActivity(start);
	}

	/**
	 * Last captured canvas bitmap, stored by the save task in a static field.
	 */
	public static Bitmap captureMainFrameBitmap = null;

	/**
	 * Draws mainFrame and all its children into a new ARGB_8888 bitmap of the frame's current
	 * size; the frame must already be laid out, because createBitmap throws on a zero width or
	 * height.
	 */
	public final Bitmap captureMainFrame() {
		Bitmap bitmap = Bitmap.createBitmap(mainFrame.getWidth(),
				mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		mainFrame.draw(canvas);
		return bitmap;
	}

	/**
	 * Save flow: start loading the interstitial, show a blocking progress dialog, capture and
	 * write the frame off the UI thread, then show the save dialog (or, when the write failed, a
	 * toast) 2500 ms after the write finishes.
	 */
	public class SaveImageTask extends AsyncTask<Void, Integer, Boolean> {

		/**
		 * Shown in onPreExecute and dismissed only inside the delayed runnable, so it blocks the
		 * screen for the write plus 2500 ms.
		 */
		public ProgressDialog progressDialog;

		public SaveImageTask() {

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// Started first so the ad has the whole save time plus the delay to load before the OK
			// button checks isAdLoaded.
			loadInterstitialAd(CollageEditActivity.this);
			progressDialog = new ProgressDialog(CollageEditActivity.this);
			progressDialog.setMessage("Saving Image");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		public Boolean doInBackground(Void... params) {

			// Capture and write happen in one step; the same bitmap goes into the static field and
			// to the file.
			Bitmap bitmap = captureMainFrameBitmap = captureMainFrame();
			return saveBitmapToGallery(bitmap);
		}

		@Override
		public void onPostExecute(final Boolean success) {
			super.onPostExecute(success);

			// The Handler is created here on the UI thread, so the runnable runs there too and may
			// touch dialogs and toasts.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					progressDialog.dismiss();
					if (success) {
						showSaveDialog();
					} else {
						Toast.makeText(CollageEditActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
					}
				}
			}, 2500);

		}

	}

	/**
	 * Writes image as JPEG to <external storage>/<app_name>/yyyyMMdd_HHmmss.jpeg. Two saves in the
	 * same second get the same name, and the second overwrites the first. Returns false when the
	 * file could not be written.
	 */
	public final boolean saveBitmapToGallery(Bitmap image) {

		File file = null;

		Log.v("TAG", "saveImageInCache is called");
		// Writes under the root of shared external storage, which needs WRITE_EXTERNAL_STORAGE on
		// API 23 and later; onOptionsItemSelected requests it before the task starts.
		File folder = Environment.getExternalStorageDirectory();
		File myDir = new File(folder.getAbsolutePath() + "/"
				+ getResources().getString(R.string.app_name));

		// mkdirs does nothing when the folder already exists; its result is not checked, so a
		// folder that cannot be made shows up as the FileOutputStream failure below.
		myDir.mkdirs();
		// The pattern gives a four-digit year, month and day, an underscore, then the 24-hour time
		// to the second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String filename = sdf.format(new Date()) + ".jpeg";
		file = new File(myDir, filename);
		file.renameTo(file);
		String finalPath = "file://" + folder.getAbsolutePath() + "/"
				+ getResources().getString(R.string.app_name) + "/" + filename;
		savedImagePath = folder.getAbsolutePath() + "/"
				+ getResources().getString(R.string.app_name) + "/" + filename;
		Log.d("cache uri=", finalPath);

		// try-with-resources closes the stream on every path; any exception, including a failed
		// open, makes the method return false.
		try (OutputStream out = new FileOutputStream(file)) {
			// Quality 100 is the highest JPEG setting; compress writes through the stream before
			// flush.
			image.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();

			// Notify gallery that new image was added
			Intent scanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(file);
			scanIntent.setData(contentUri);
			sendBroadcast(scanIntent);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public StickerDialog stickerDialog;
	/**
	 * The pack shown in the dialog grid; each pack loader replaces it with a new list, and the
	 * grid listener reads it by position.
	 */
	public ArrayList<Integer> stickerResIds;
	public GridView stickerGrid;
	public ImageView stickerBackButton;
	public ImageView stickerType01;
	public ImageView stickerType05;
	public ImageView stickerType06;
	public ImageView stickerType08;
	public StickerGridAdapter stickerAdapter;

	/**
	 * Dialog showing one sticker pack at a time; picking an item adds a drawable sticker to
	 * mainFrame and closes the dialog. It writes the activity's sticker fields directly rather
	 * than through editActivity.
	 */
	public class StickerDialog extends Dialog implements View.OnClickListener {

		public CollageEditActivity editActivity;
		public Activity hostActivity;

		public StickerDialog(CollageEditActivity editActivity, Activity activity) {
			super(activity);
			this.editActivity = editActivity;
			this.hostActivity = activity;

		}

		/**
		 * Runs on the first show; the no-title window feature must be requested before
		 * setContentView.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dailog_sticker);
			stickerGrid = (GridView) findViewById(R.id.HLSticker);

			stickerBackButton = (ImageView) findViewById(R.id.HlBack);
			stickerBackButton.setOnClickListener(this);

			stickerType01 = (ImageView) findViewById(R.id.sticker_type_01);
			stickerType01.setOnClickListener(this);

			stickerType05 = (ImageView) findViewById(R.id.sticker_type_05);
			stickerType05.setOnClickListener(this);

			stickerType06 = (ImageView) findViewById(R.id.sticker_type_06);
			stickerType06.setOnClickListener(this);

			stickerType08 = (ImageView) findViewById(R.id.sticker_type_08);
			stickerType08.setOnClickListener(this);

			// Each newly built dialog starts on this default pack.
			selectStickerPackSti();
			stickerAdapter = new StickerGridAdapter(getContext(),
					stickerResIds);
			stickerGrid.setAdapter(stickerAdapter);
			stickerGrid
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {

							// This sticker is built from a drawable resource, unlike the bitmap
							// stickers added from activity results.
							currentSticker = new StickerView(
									getContext());

							// The grid position indexes the pack currently loaded in stickerResIds.
							selectedStickerId = stickerResIds.get(position);

							currentSticker
									.setImageResource(selectedStickerId);

							// nextInt can return a negative value; subtracting twice the value
							// flips its sign, e.g. -5 - (-10) = 5. The id lets
							// hideAllStickerControls find the view later.
							stickerId = new java.util.Random().nextInt();
							if (stickerId < 0) {
								stickerId = stickerId - stickerId * 2;
							}
							currentSticker.setId(stickerId);
							stickerIds.add(stickerId);

							// Tapping a sticker shows its own control handles; a touch on the
							// empty canvas hides them again.
							currentSticker
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View view) {
											((StickerView) view)
													.setControlItemsHidden(false);
										}
									});
							mainFrame.addView(currentSticker);

							// Clearing after the add leaves the list empty; a new dialog reloads
							// the default pack when the toolbar button is tapped again.
							stickerResIds.clear();
							stickerDialog.dismiss();

						}
					});

		}

		/**
		 * Back closes the dialog; each pack icon clears the current list, loads a pack into
		 * stickerResIds and gives the grid a new adapter over it.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.HlBack:
					stickerDialog.dismiss();
					break;
				case R.id.sticker_type_01:
					// The clear empties the old list, since the loader that follows assigns a new
					// list to stickerResIds.
					stickerResIds.clear();
					selectStickerPackSti();
					stickerAdapter = new StickerGridAdapter(
							getContext(), stickerResIds);
					stickerGrid.setAdapter(stickerAdapter);
					break;
				case R.id.sticker_type_05:
					stickerResIds.clear();
					loadStickerPackLove();
					stickerAdapter = new StickerGridAdapter(
							getContext(), stickerResIds);
					stickerGrid.setAdapter(stickerAdapter);
					break;
				case R.id.sticker_type_06:
					stickerResIds.clear();
					loadStickerPackMonster();
					stickerAdapter = new StickerGridAdapter(
							getContext(), stickerResIds);
					stickerGrid.setAdapter(stickerAdapter);
					break;
				case R.id.sticker_type_08:
					stickerResIds.clear();
					loadStickerPackEmoji();
					stickerAdapter = new StickerGridAdapter(
							getContext(), stickerResIds);
					stickerGrid.setAdapter(stickerAdapter);
					break;

				default:
					break;
			}
		}
	}


	/**
	 * Chains five tour steps, each built and shown from the previous step's onDismiss, so they
	 * appear one at a time: text collage, text, blur, frame, stickers. Between steps the toolbar
	 * is scrolled fully right or left before the next button is highlighted.
	 */
	public void showTutorial() {

		TourGuide.TourBuilder y = new TourGuide.TourBuilder(this);
		y.setTitle("Add Photos in Text - PIP");
		y.setTargetView(textCollageButton);
		y.setContentSpan((Spannable) Html
				.fromHtml("<font color='red'>Tap to add Text</p>"));
		// Tapping outside the highlight dismisses the step, which fires onDismiss and starts the
		// next one.
		y.setDismissType(TourGuide.TourPosition.outside);
		y.setGuideListener(new TourGuide.TourListener() {
			@Override
			public void onDismiss(View view) {

				HorizontalScrollView scroll = (HorizontalScrollView) findViewById(R.id.scrollView);
				scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);

				TourGuide.TourBuilder y = new TourGuide.TourBuilder(
						CollageEditActivity.this);
				y.setTitle("Add Text on Photo");
				y.setTargetView(textButton);
				y.setContentSpan((Spannable) Html
						.fromHtml("<font color='blue'>Tap to add Name</p>"));
				y.setDismissType(TourGuide.TourPosition.outside);
				y.setGuideListener(new TourGuide.TourListener() {
					@Override
					public void onDismiss(View view) {

						HorizontalScrollView scroll = (HorizontalScrollView) findViewById(R.id.scrollView);
						scroll.fullScroll(HorizontalScrollView.FOCUS_LEFT);

						TourGuide.TourBuilder y = new TourGuide.TourBuilder(
								CollageEditActivity.this);
						y.setTitle("Blur Background");
						y.setTargetView(blurButton);
						y.setContentSpan((Spannable) Html
								.fromHtml("<font color='red'>Tap to make background blur</p>"));
						y.setDismissType(TourGuide.TourPosition.outside);
						y.setGuideListener(new TourGuide.TourListener() {
							@Override
							public void onDismiss(View view) {

								TourGuide.TourBuilder y = new TourGuide.TourBuilder(
										CollageEditActivity.this);
								y.setTitle("Frame add on Photo");
								y.setTargetView(frameButton);
								y.setContentSpan((Spannable) Html
										.fromHtml("<font color='blue'>Tap to Add Photo Frame</p>"));
								y.setDismissType(TourGuide.TourPosition.outside);
								y.setGuideListener(new TourGuide.TourListener() {
									@Override
									public void onDismiss(View view) {

										HorizontalScrollView scroll = (HorizontalScrollView) findViewById(R.id.scrollView);
										scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);

										TourGuide.TourBuilder y = new TourGuide.TourBuilder(
												CollageEditActivity.this);
										y.setTitle("Add Stickes");
										y.setTargetView(stickerButton);
										y.setContentSpan((Spannable) Html
												.fromHtml("<font color='red'>Tap to Add Emoji Stickers</p>"));
										y.setDismissType(TourGuide.TourPosition.outside);
										y.setGuideListener(new TourGuide.TourListener() {
											@Override
											public void onDismiss(
													View view) {
												// Last step: it only scrolls the toolbar back left,
												// ending the chain.
												HorizontalScrollView scroll = (HorizontalScrollView) findViewById(R.id.scrollView);
												scroll.fullScroll(HorizontalScrollView.FOCUS_LEFT);
											}
										});

										y.build().show();

									}
								});

								y.build().show();

							}
						});

						y.build().show();

					}
				});

				y.build().show();

			}
		});

		y.build().show();
	}

	/**
	 * Default pack shown when the dialog opens: 23 drawables, sti38 to sti60. Each loader builds a
	 * new list rather than appending to the current one.
	 */
	public final void selectStickerPackSti() {
		stickerResIds = new ArrayList<Integer>();
		stickerResIds.add(R.drawable.sti38);
		stickerResIds.add(R.drawable.sti39);
		stickerResIds.add(R.drawable.sti40);
		stickerResIds.add(R.drawable.sti41);
		stickerResIds.add(R.drawable.sti42);
		stickerResIds.add(R.drawable.sti43);
		stickerResIds.add(R.drawable.sti44);
		stickerResIds.add(R.drawable.sti45);
		stickerResIds.add(R.drawable.sti46);
		stickerResIds.add(R.drawable.sti47);
		stickerResIds.add(R.drawable.sti48);
		stickerResIds.add(R.drawable.sti49);
		stickerResIds.add(R.drawable.sti50);
		stickerResIds.add(R.drawable.sti51);
		stickerResIds.add(R.drawable.sti52);
		stickerResIds.add(R.drawable.sti53);
		stickerResIds.add(R.drawable.sti54);
		stickerResIds.add(R.drawable.sti55);
		stickerResIds.add(R.drawable.sti56);
		stickerResIds.add(R.drawable.sti57);
		stickerResIds.add(R.drawable.sti58);
		stickerResIds.add(R.drawable.sti59);
		stickerResIds.add(R.drawable.sti60);
	}

	/**
	 * Love pack: 35 drawables.
	 */
	public final void loadStickerPackLove() {
		stickerResIds = new ArrayList<Integer>();
		stickerResIds.add(R.drawable.love_01);
		stickerResIds.add(R.drawable.love_02);
		stickerResIds.add(R.drawable.love_03);
		stickerResIds.add(R.drawable.love_04);
		stickerResIds.add(R.drawable.love_05);
		stickerResIds.add(R.drawable.love_06);
		stickerResIds.add(R.drawable.love_07);
		stickerResIds.add(R.drawable.love_08);
		stickerResIds.add(R.drawable.love_09);
		stickerResIds.add(R.drawable.love_10);
		stickerResIds.add(R.drawable.love_11);
		stickerResIds.add(R.drawable.love_12);
		stickerResIds.add(R.drawable.love_13);
		stickerResIds.add(R.drawable.love_14);
		stickerResIds.add(R.drawable.love_15);
		stickerResIds.add(R.drawable.love_16);
		stickerResIds.add(R.drawable.love_17);
		stickerResIds.add(R.drawable.love_18);
		stickerResIds.add(R.drawable.love_19);
		stickerResIds.add(R.drawable.love_20);
		stickerResIds.add(R.drawable.love_21);
		stickerResIds.add(R.drawable.love_22);
		stickerResIds.add(R.drawable.love_23);
		stickerResIds.add(R.drawable.love_24);
		stickerResIds.add(R.drawable.love_25);
		stickerResIds.add(R.drawable.love_26);
		stickerResIds.add(R.drawable.love_27);
		stickerResIds.add(R.drawable.love_28);
		stickerResIds.add(R.drawable.love_29);
		stickerResIds.add(R.drawable.love_30);
		stickerResIds.add(R.drawable.love_31);
		stickerResIds.add(R.drawable.love_32);
		stickerResIds.add(R.drawable.love_34);
		stickerResIds.add(R.drawable.love_35);
		stickerResIds.add(R.drawable.love_36);

	}

	/**
	 * Monster pack: 30 drawables.
	 */
	public final void loadStickerPackMonster() {
		stickerResIds = new ArrayList<Integer>();
		stickerResIds.add(R.drawable.monster_01);
		stickerResIds.add(R.drawable.monster_02);
		stickerResIds.add(R.drawable.monster_03);
		stickerResIds.add(R.drawable.monster_04);
		stickerResIds.add(R.drawable.monster_05);
		stickerResIds.add(R.drawable.monster_06);
		stickerResIds.add(R.drawable.monster_07);
		stickerResIds.add(R.drawable.monster_08);
		stickerResIds.add(R.drawable.monster_09);
		stickerResIds.add(R.drawable.monster_10);
		stickerResIds.add(R.drawable.monster_11);
		stickerResIds.add(R.drawable.monster_12);
		stickerResIds.add(R.drawable.monster_13);
		stickerResIds.add(R.drawable.monster_14);
		stickerResIds.add(R.drawable.monster_15);
		stickerResIds.add(R.drawable.monster_16);
		stickerResIds.add(R.drawable.monster_17);
		stickerResIds.add(R.drawable.monster_18);
		stickerResIds.add(R.drawable.monster_19);
		stickerResIds.add(R.drawable.monster_20);
		stickerResIds.add(R.drawable.monster_21);
		stickerResIds.add(R.drawable.monster_22);
		stickerResIds.add(R.drawable.monster_23);
		stickerResIds.add(R.drawable.monster_24);
		stickerResIds.add(R.drawable.monster_25);
		stickerResIds.add(R.drawable.monster_26);
		stickerResIds.add(R.drawable.monster_27);
		stickerResIds.add(R.drawable.monster_28);
		stickerResIds.add(R.drawable.monster_29);
		stickerResIds.add(R.drawable.monster_30);

	}

	/**
	 * Emoji pack: 30 drawables.
	 */
	public final void loadStickerPackEmoji() {
		stickerResIds = new ArrayList<Integer>();
		stickerResIds.add(R.drawable.emoji_001);
		stickerResIds.add(R.drawable.emoji_002);
		stickerResIds.add(R.drawable.emoji_003);
		stickerResIds.add(R.drawable.emoji_004);
		stickerResIds.add(R.drawable.emoji_005);
		stickerResIds.add(R.drawable.emoji_006);
		stickerResIds.add(R.drawable.emoji_007);
		stickerResIds.add(R.drawable.emoji_008);
		stickerResIds.add(R.drawable.emoji_009);
		stickerResIds.add(R.drawable.emoji_010);
		stickerResIds.add(R.drawable.emoji_011);
		stickerResIds.add(R.drawable.emoji_012);
		stickerResIds.add(R.drawable.emoji_013);
		stickerResIds.add(R.drawable.emoji_014);
		stickerResIds.add(R.drawable.emoji_015);
		stickerResIds.add(R.drawable.emoji_016);
		stickerResIds.add(R.drawable.emoji_017);
		stickerResIds.add(R.drawable.emoji_018);
		stickerResIds.add(R.drawable.emoji_019);
		stickerResIds.add(R.drawable.emoji_020);
		stickerResIds.add(R.drawable.emoji_021);
		stickerResIds.add(R.drawable.emoji_022);
		stickerResIds.add(R.drawable.emoji_023);
		stickerResIds.add(R.drawable.emoji_024);
		stickerResIds.add(R.drawable.emoji_025);
		stickerResIds.add(R.drawable.emoji_026);
		stickerResIds.add(R.drawable.emoji_027);
		stickerResIds.add(R.drawable.emoji_028);
		stickerResIds.add(R.drawable.emoji_029);
		stickerResIds.add(R.drawable.emoji_030);

	}

	/**
	 * 16 items; position 0 stands for no frame, and showFramePicker maps it to the transparent
	 * drawable.
	 */
	public final void populateFrameItems() {
		frameItems = new ArrayList<ResourceItem>();
		frameItems.add(new ResourceItem(R.drawable.e0));
		frameItems.add(new ResourceItem(R.drawable.frame1));
		frameItems.add(new ResourceItem(R.drawable.frame2));
		frameItems.add(new ResourceItem(R.drawable.frame3));
		frameItems.add(new ResourceItem(R.drawable.frame4));
		frameItems.add(new ResourceItem(R.drawable.frame5));
		frameItems.add(new ResourceItem(R.drawable.frame6));
		frameItems.add(new ResourceItem(R.drawable.frame7));
		frameItems.add(new ResourceItem(R.drawable.frame8));
		frameItems.add(new ResourceItem(R.drawable.frame9));
		frameItems.add(new ResourceItem(R.drawable.frame10));
		frameItems.add(new ResourceItem(R.drawable.frame11));
		frameItems.add(new ResourceItem(R.drawable.frame12));
		frameItems.add(new ResourceItem(R.drawable.frame13));
		frameItems.add(new ResourceItem(R.drawable.frame14));
		frameItems.add(new ResourceItem(R.drawable.frame15));
	}

	/**
	 * 27 items: position 0 is the gallery entry handled in showBackgroundPicker, position 1 a
	 * transparent drawable, then bg1 to bg25.
	 */
	public final void populateBackgroundItems() {
		backgroundItems = new ArrayList<ResourceItem>();
		backgroundItems.add(new ResourceItem(R.drawable.ic_addpic));
		backgroundItems.add(new ResourceItem(R.drawable.trans));
		backgroundItems.add(new ResourceItem(R.drawable.bg1));
		backgroundItems.add(new ResourceItem(R.drawable.bg2));
		backgroundItems.add(new ResourceItem(R.drawable.bg3));
		backgroundItems.add(new ResourceItem(R.drawable.bg4));
		backgroundItems.add(new ResourceItem(R.drawable.bg5));
		backgroundItems.add(new ResourceItem(R.drawable.bg6));
		backgroundItems.add(new ResourceItem(R.drawable.bg7));
		backgroundItems.add(new ResourceItem(R.drawable.bg8));
		backgroundItems.add(new ResourceItem(R.drawable.bg9));
		backgroundItems.add(new ResourceItem(R.drawable.bg10));
		backgroundItems.add(new ResourceItem(R.drawable.bg11));
		backgroundItems.add(new ResourceItem(R.drawable.bg12));
		backgroundItems.add(new ResourceItem(R.drawable.bg13));
		backgroundItems.add(new ResourceItem(R.drawable.bg14));
		backgroundItems.add(new ResourceItem(R.drawable.bg15));
		backgroundItems.add(new ResourceItem(R.drawable.bg16));
		backgroundItems.add(new ResourceItem(R.drawable.bg17));
		backgroundItems.add(new ResourceItem(R.drawable.bg18));
		backgroundItems.add(new ResourceItem(R.drawable.bg19));
		backgroundItems.add(new ResourceItem(R.drawable.bg20));
		backgroundItems.add(new ResourceItem(R.drawable.bg21));
		backgroundItems.add(new ResourceItem(R.drawable.bg22));
		backgroundItems.add(new ResourceItem(R.drawable.bg23));
		backgroundItems.add(new ResourceItem(R.drawable.bg24));
		backgroundItems.add(new ResourceItem(R.drawable.bg25));
	}

	/**
	 * 22 items: position 0 opens the color picker, position 1 is transparent, then the gradient
	 * drawables.
	 */
	public final void populateGradientItems() {
		gradientItems = new ArrayList<ResourceItem>();
		gradientItems.add(new ResourceItem(R.drawable.color1));
		gradientItems.add(new ResourceItem(R.drawable.trans));
		gradientItems.add(new ResourceItem(R.drawable.g17));
		gradientItems.add(new ResourceItem(R.drawable.g18));
		gradientItems.add(new ResourceItem(R.drawable.g19));
		gradientItems.add(new ResourceItem(R.drawable.g20));
		gradientItems.add(new ResourceItem(R.drawable.g21));
		gradientItems.add(new ResourceItem(R.drawable.g22));
		gradientItems.add(new ResourceItem(R.drawable.g23));
		gradientItems.add(new ResourceItem(R.drawable.g24));
		gradientItems.add(new ResourceItem(R.drawable.g25));
		gradientItems.add(new ResourceItem(R.drawable.g29));
		gradientItems.add(new ResourceItem(R.drawable.g32));
		gradientItems.add(new ResourceItem(R.drawable.g33));
		gradientItems.add(new ResourceItem(R.drawable.g35));
		gradientItems.add(new ResourceItem(R.drawable.g36));
		gradientItems.add(new ResourceItem(R.drawable.g37));
		gradientItems.add(new ResourceItem(R.drawable.g38));
		gradientItems.add(new ResourceItem(R.drawable.g40));
		gradientItems.add(new ResourceItem(R.drawable.g41));
		gradientItems.add(new ResourceItem(R.drawable.g42));
		gradientItems.add(new ResourceItem(R.drawable.g47));
	}

	/**
	 * Rebuilds the list and its adapter on every toolbar tap; a tapped item's drawable is decoded
	 * into backgroundBitmap and shown at once.
	 */
	public final void showBackgroundPicker() {

		populateBackgroundItems();
		listAdapter = new ItemListAdapter(this, backgroundItems, false);
		backgroundList.setAdapter(listAdapter);
		backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				listAdapter.setSelectedPosition(position);
				listAdapter.notifyDataSetChanged();

				// Decoded before the position check, so for position 0 the gallery icon is decoded
				// and then replaced.
				backgroundBitmap = BitmapFactory.decodeResource(getResources(),
						backgroundItems.get(position).getResourceId());

				// the first item is the gallery picker
				if (position == 0) {

					// The photo picked from the gallery, if any, arrives later in onActivityResult
					// with request code 2 and replaces this bitmap.
					backgroundBitmap = BitmapFactory.decodeResource(
							getResources(), 0);
					// check permission
					if (Build.VERSION.SDK_INT >= 23) {
						// Runtime permission applies from API 23; earlier versions hold it from
						// install, so the picker opens directly.
						if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
							openImagePicker();
						} else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
							// Code 3, not the save's 1: after Allow the next tap opens the gallery.
							requestPermissions(
									new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
									3);
						}
					} else {
						openImagePicker();
					}
				}

				// Runs for every position, so a list item shows at once; for the gallery entry
				// this happens before any photo is picked.
				setBackgroundImage(backgroundBitmap, 0);
			}
		});
	}

	/**
	 * Request code 2 is matched in onActivityResult, which decodes the returned content URI into
	 * backgroundBitmap.
	 */
	public final void openImagePicker() {

		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		int intentRequestCode = 2;
		startActivityForResult(intent, intentRequestCode);
	}


	/**
	 * Same pattern as the background picker over the gradient drawables, except that position 0
	 * opens the color dialog instead of the gallery.
	 */
	public final void showGradientPicker() {

		populateGradientItems();
		listAdapter = new ItemListAdapter(this, gradientItems, false);
		gradientList.setAdapter(listAdapter);
		gradientList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {

						listAdapter.setSelectedPosition(position);
						listAdapter.notifyDataSetChanged();
						backgroundBitmap = BitmapFactory.decodeResource(
								getResources(),
								gradientItems.get(position).getResourceId());

						// check if the selected item is color picker
						// item
						if (position == 0) {

							// open color picker colors
							backgroundBitmap = BitmapFactory
									.decodeResource(getResources(), 0);
							// The dialog's OK replaces the background with a plain color; Cancel
							// leaves whatever the line below shows.
							showColorPicker();
						}

						setBackgroundImage(backgroundBitmap, 0);

					}
				});

	}

	/**
	 * Last color confirmed in the color dialog.
	 */
	public int selectedColor;

	/**
	 * Opens with red preselected; the background changes only when OK is pressed.
	 */
	public final void showColorPicker() {

		new ColorPickerDialog(CollageEditActivity.this, Color.RED,
				new ColorPickerDialog.OnColorChangedListener() {
					@Override
					public void onColorChanged(int color) {
						selectedColor = color;
						setBackgroundImage(null, selectedColor);
					}
				}).show();
	}

	/**
	 * AlertDialog wrapping a ColorSwatchView centered in a full-size RelativeLayout, with OK and
	 * Cancel sharing one click listener. Being static, it holds no reference to the activity
	 * beyond the context it is given.
	 */
	public static class ColorPickerDialog extends AlertDialog {
		public interface OnColorChangedListener {
			void onColorChanged(int color);
		}

		public final OnColorChangedListener colorListener;
		public ColorSwatchView colorView;

		public ColorPickerDialog(Context context, int color,
								 OnColorChangedListener colorListener) {
			super(context);

			this.colorListener = colorListener;

			RelativeLayout layout = new RelativeLayout(context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			this.colorView = new ColorSwatchView(context);
			this.colorView.setColor(color);
			layout.addView(this.colorView, layoutParams);

			// Both buttons go through buttonClickListener; AlertDialog closes itself after a
			// button press, so the explicit dismiss on Cancel repeats that.
			setButton(DialogInterface.BUTTON_POSITIVE,
					context.getString(android.R.string.ok),
					buttonClickListener);
			setButton(DialogInterface.BUTTON_NEGATIVE,
					context.getString(android.R.string.cancel),
					buttonClickListener);

			setView(layout);
		}

		/**
		 * A field initializer runs before the constructor body, so this listener already exists
		 * when the constructor passes it to setButton.
		 */
		public DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// Reads the swatch's color at the moment OK is pressed and hands it to the
						// caller's listener.
						colorListener.onColorChanged(colorView.getColor());
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						dialog.dismiss();
						break;
				}
			}
		};

	}


	/**
	 * Requests a native banner ad with the placement id from resources; on success the rendered
	 * 50-high view is appended to native_ad_container, on failure the loading and failure views
	 * are hidden.
	 */
	public final void loadNativeBanner() {
		nativeBannerAd = new NativeBannerAd(
				CollageEditActivity.this,
				getResources().getString(R.string.fb_native_banner));
		nativeBannerAd.setAdListener(new NativeAdListener() {
			@Override
			public void onMediaDownloaded(Ad ad) {
				// Native ad finished downloading all assets
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// findViewById returns null when a view is absent from the layout; the catch
				// absorbs the resulting exception so the callback does not crash the activity.
				try {
					findViewById(R.id.txtLoading).setVisibility(
							View.GONE);
					findViewById(R.id.loadFailed).setVisibility(View.GONE);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Native ad failed to load
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Native ad is loaded and ready to be displayed
				if (ad.isAdInvalidated()) {
					return;
				}
				try {
					findViewById(R.id.txtLoading).setVisibility(
							View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Render the banner into its container
				View adView = NativeBannerAdView.render(CollageEditActivity.this,
						nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50);
				((LinearLayout) findViewById(R.id.native_ad_container)).addView(adView);
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Native ad clicked
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Native ad impression
			}
		});

		// Loading is asynchronous; the callbacks above run when it finishes.
		nativeBannerAd.loadAd();

	}

	/**
	 * Creates the interstitial and starts loading it only when none exists yet. Its dismiss
	 * callback is the path to SaveShare whenever the ad is shown.
	 */
	public void loadInterstitialAd(Context context) {

		if (interstitialAd == null) {
			interstitialAd = new InterstitialAd(context, context
					.getResources().getString(R.string.fb_interestial_id));
			// Set listeners for the Interstitial Ad
			interstitialAd.setAdListener(new InterstitialAdListener() {

				@Override
				public void onAdLoaded(Ad ad) {

				}

				@Override
				public void onError(Ad ad, AdError adError) {

				}

				@Override
				public void onAdClicked(Ad ad) {

				}

				@Override
				public void onInterstitialDisplayed(Ad ad) {

				}

				@Override
				public void onInterstitialDismissed(Ad ad) {
					openShareScreen();

				}

				@Override
				public void onLoggingImpression(Ad ad) {

				}
			});

			interstitialAd.loadAd();

		}


	}


	/**
	 * Acts only on RESULT_OK: REQ_CC (100) and REQ_text (37) add stickers from the bitmaps their
	 * activities left in static fields, and 2 replaces the background with the picked photo. A
	 * cancelled child activity changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			if (requestCode == REQ_CC) {

				addDefaultSticker();
			}
			if (requestCode == REQ_text) {

				addTextDemoSticker();

			}

			// if selected photo from gallery
			if (requestCode == 2) {

				try {
					// getBitmap loads the full-size image; on an IOException backgroundBitmap
					// keeps its old value, which the next line shows again.
					backgroundBitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), data.getData());
				} catch (IOException e) {
					e.printStackTrace();
				}

				setBackgroundImage(backgroundBitmap, 0);
			}
		}
	}

	/**
	 * Translucent confirmation shown after a successful save; its OK button leads to SaveShare,
	 * directly or after the interstitial is dismissed, then closes the dialog.
	 */
	public void showSaveDialog() {

		final Dialog dialog = new Dialog(CollageEditActivity.this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_ok);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Tapping outside closes the dialog without opening the share screen.
		dialog.setCanceledOnTouchOutside(true);
		Button dialogButton = (Button) dialog.findViewById(R.id.delete_ok);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the ad has not loaded yet, SaveShare opens right away instead of waiting for
				// it.
				if (interstitialAd != null) {
					if (interstitialAd.isAdLoaded()) {
						interstitialAd.show();
					} else {
						openShareScreen();
					}
				} else {
					openShareScreen();
				}
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Back asks for confirmation; Yes finishes the activity and No only closes the alert. The
	 * action bar's home button finishes without asking.
	 */
	@Override
	public void onBackPressed() {

		new AlertDialog.Builder(this)
				.setMessage("Do you want to exit without saving image?")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {

								finish();
							}
						}).setNegativeButton(android.R.string.no, null).show();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_collage, menu);
		return true;
	}

	/**
	 * Home finishes directly. Done hides sticker handles, refuses to save while stickerIds is
	 * empty, closes every picker and starts the save once write permission is held.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		} else if (id == R.id.menu_done) {

			final HorizontalScrollView scroll;
			// Handles are hidden before capture so they do not end up in the saved image.
			hideAllStickerControls();

			// stickerIds counts stickers of all three kinds, so a single picture sticker is enough
			// to pass this check.
			if (stickerIds.isEmpty()) {
				Toast.makeText(CollageEditActivity.this,
						"First Add Text on Image !", Toast.LENGTH_SHORT).show();

				scroll = (HorizontalScrollView) findViewById(R.id.scrollView);
				scroll.fullScroll(HorizontalScrollView.FOCUS_LEFT);
				TourGuide.TourBuilder y = new TourGuide.TourBuilder(
						CollageEditActivity.this);
				y.setTitle("First Add Text on Image !");
				y.setTargetView(textCollageButton);
				y.setContentSpan((Spannable) Html
						.fromHtml("<font color='blue'>Add Photos in Text - PIP</p>"));
				y.setDismissType(TourGuide.TourPosition.outside);
				y.setGuideListener(new TourGuide.TourListener() {
					@Override
					public void onDismiss(View view) {
					}
				});
				y.build().show();

				return true;
			}

			// Flags are reset along with visibility so the first toolbar tap after saving opens
			// its list rather than closing it.
			frameList.setVisibility(View.GONE);
			frameListHidden = true;
			gradientListHidden = true;
			backgroundListHidden = true;
			blurSeekBar.setVisibility(View.GONE);
			blurHidden = true;
			backgroundList.setVisibility(View.GONE);
			gradientList.setVisibility(View.GONE);

			// check permission
			if (Build.VERSION.SDK_INT < 23) {
				startSaveTask();
			} else if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
				startSaveTask();
			} else {
				if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
					// onRequestPermissionsResult starts a save on a grant with code 1.
					requestPermissions(
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							1);
				}
			}
			// Every Done path returns true so the menu event stops here.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs a new SaveImageTask; an AsyncTask instance can execute only once, so each save needs a
	 * fresh one.
	 */
	public final void startSaveTask() {
		SaveImageTask task = new SaveImageTask();
		task.execute();
		Log.v("TAG", "saveImageInCache is called");
	}


	/**
	 * Each toolbar branch hides sticker handles, then opens or toggles its own tool while closing
	 * the others and resetting their flags.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.iv_Textcollage:

				hideAllStickerControls();

				// The result returns with REQ_CC and is handled in onActivityResult.
				startActivityForResult(new Intent(CollageEditActivity.this,
						PhotoTextActivity.class), REQ_CC);

				gradientListHidden = true;
				gradientList.setVisibility(View.GONE);
				backgroundListHidden = true;
				backgroundList.setVisibility(View.GONE);
				frameList.setVisibility(View.GONE);
				frameListHidden = true;
				blurSeekBar.setVisibility(View.GONE);
				blurHidden = true;

				break;

			case R.id.iv_Text:

				hideAllStickerControls();

				startActivityForResult(new Intent(CollageEditActivity.this,
						TextDemoActivity.class), REQ_text);

				gradientListHidden = true;
				gradientList.setVisibility(View.GONE);
				backgroundListHidden = true;
				backgroundList.setVisibility(View.GONE);
				frameList.setVisibility(View.GONE);
				frameListHidden = true;
				blurSeekBar.setVisibility(View.GONE);
				blurHidden = true;
				break;

			case R.id.iv_Blur:

				hideAllStickerControls();

				// Blur needs a source bitmap; with none, a snackbar appears instead of the seek
				// bar.
				if (backgroundBitmap == null) {
					Snackbar snackbar = Snackbar.make(frameImage,
							"Select Background First..", Snackbar.LENGTH_SHORT);
					View sbView = snackbar.getView();
					// The snackbar's own text view, found by the material library's snackbar_text
					// id, is recolored white.
					TextView textView = (TextView) sbView
							.findViewById(R.id.snackbar_text);
					textView.setTextColor(Color.WHITE);
					snackbar.show();
				} else {

					if (blurHidden) {
						blurHidden = false;
						blurSeekBar.setVisibility(View.VISIBLE);
					} else {
						blurSeekBar.setVisibility(View.GONE);
						blurHidden = true;
					}
				}

				frameList.setVisibility(View.GONE);
				frameListHidden = true;
				gradientListHidden = true;
				backgroundListHidden = true;
				backgroundList.setVisibility(View.GONE);
				gradientList.setVisibility(View.GONE);

				break;

			case R.id.iv_background:
				hideAllStickerControls();
				// The first tap shows the list and the next hides it; showBackgroundPicker below
				// runs on both taps and rebuilds the list contents.
				if (backgroundListHidden) {
					backgroundListHidden = false;
					backgroundList.setVisibility(View.VISIBLE);
				} else {
					backgroundListHidden = true;
					backgroundList.setVisibility(View.GONE);
				}
				showBackgroundPicker();
				gradientListHidden = true;
				gradientList.setVisibility(View.GONE);
				frameList.setVisibility(View.GONE);
				frameListHidden = true;
				blurSeekBar.setVisibility(View.GONE);
				blurHidden = true;
				break;

			case R.id.iv_gradiont:
				hideAllStickerControls();
				if (gradientListHidden) {
					gradientListHidden = false;
					gradientList.setVisibility(View.VISIBLE);
				} else {
					gradientListHidden = true;
					gradientList.setVisibility(View.GONE);
				}
				showGradientPicker();
				backgroundListHidden = true;
				backgroundList.setVisibility(View.GONE);
				frameList.setVisibility(View.GONE);
				frameListHidden = true;
				blurSeekBar.setVisibility(View.GONE);
				blurHidden = true;
				break;

			case R.id.iv_Frame:
				hideAllStickerControls();
				if (frameListHidden) {
					frameListHidden = false;
					frameList.setVisibility(View.VISIBLE);
				} else {
					frameList.setVisibility(View.GONE);
					frameListHidden = true;
				}
				// Same toggle pattern; showFramePicker rebuilds the adapter on each tap.
				showFramePicker();
				backgroundListHidden = true;
				backgroundList.setVisibility(View.GONE);
				gradientListHidden = true;
				blurSeekBar.setVisibility(View.GONE);
				blurHidden = true;
				gradientList.setVisibility(View.GONE);
				break;

			case R.id.iv_Sticker:

				hideAllStickerControls();

				frameList.setVisibility(View.GONE);
				frameListHidden = true;
				gradientListHidden = true;
				backgroundListHidden = true;
				backgroundList.setVisibility(View.GONE);
				gradientList.setVisibility(View.GONE);
				blurSeekBar.setVisibility(View.GONE);
				blurHidden = true;

				// A new dialog is built on every tap, so its onCreate loads the default pack
				// again.
				stickerDialog = new StickerDialog(CollageEditActivity.this,
						CollageEditActivity.this);
				stickerDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				stickerDialog.show();
		}
	}


	/**
	 * Position 0 sets the transparent drawable on frameImage, clearing the visible frame; any
	 * other position shows that frame's drawable.
	 */
	public final void showFramePicker() {
		populateFrameItems();
		listAdapter = new ItemListAdapter(this, frameItems, true);
		frameList.setAdapter(listAdapter);
		frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				listAdapter.setSelectedPosition(position);
				listAdapter.notifyDataSetChanged();
				if (position == 0) {
					frameImage.setImageResource(R.drawable.trans);
				} else {
					frameImage.setImageResource(frameItems.get(position).getResourceId());
				}
			}
		});
	}

	/**
	 * Looks each recorded id up inside mainFrame; the instanceof check also skips ids that no
	 * longer resolve, since findViewById then returns null.
	 */
	public final void hideAllStickerControls() {

		for (int i = 0; i < stickerIds.size(); i++) {
			View view = mainFrame.findViewById(stickerIds.get(i));
			if (view instanceof StickerView) {
				StickerView sticker = (StickerView) view;
				sticker.setControlItemsHidden(true);
			}
		}

	}

	/**
	 * Adds the bitmap held in DefaultStickerHolder.resultBitmap as a new sticker after REQ_CC returns
	 * OK.
	 */
	public final void addDefaultSticker() {

		// The bitmap is read from a static holder, not from the result Intent, so it must have
		// been set before the child activity returned OK.
		currentSticker = new StickerView(CollageEditActivity.this);

		stickerBitmap = DefaultStickerHolder.resultBitmap;
		currentSticker.setImageBitmap(stickerBitmap);

		// Same sign flip as the dialog path, e.g. -7 - (-14) = 7.
		stickerId = new java.util.Random().nextInt();
		if (stickerId < 0) {
			stickerId = stickerId - stickerId * 2;
		}
		currentSticker.setId(stickerId);
		stickerIds.add(stickerId);

		currentSticker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				((StickerView) view).setControlItemsHidden(false);
			}
		});

		mainFrame.addView(currentSticker);
	}

	/**
	 * Same steps as addDefaultSticker, but takes the bitmap TextDemoActivity left in its static
	 * resultBitmap, after REQ_text returns OK.
	 */
	public final void addTextDemoSticker() {

		currentSticker = new StickerView(CollageEditActivity.this);

		stickerBitmap = TextDemoActivity.resultBitmap;
		currentSticker.setImageBitmap(stickerBitmap);

		stickerId = new java.util.Random().nextInt();
		if (stickerId < 0) {
			stickerId = stickerId - stickerId * 2;
		}
		currentSticker.setId(stickerId);
		stickerIds.add(stickerId);

		currentSticker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				((StickerView) view).setControlItemsHidden(false);
			}
		});

		mainFrame.addView(currentSticker);
	}

	/**
	 * Releases both ad objects; interstitialAd is still null if no save was ever started.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (nativeBannerAd != null) {
			nativeBannerAd.destroy();
		}
		if (interstitialAd != null) {
			interstitialAd.destroy();

		}

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Any grant with code 1 starts a save. On denial it asks once for read access if that is still
	 * missing, with code 3, whose answer starts nothing; an interrupted (empty) answer asks nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		Log.d("CollageEditActivity", "Permission callback called-------");
		switch (requestCode) {
			case 1: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Runs from the permission callback, so the save starts without another tap on
					// Done.
					startSaveTask();

				} else if (grantResults.length > 0) {
					if (Build.VERSION.SDK_INT >= 23) {
						if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
							requestPermissions(
									new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
									3);
						}
					}
				}
				break;
			}
		}
	}


}
