/*
 * Lets the user crop a chosen picture into one of the ten shapes offered in a popup, producing a
 * square bitmap for the slot named in the intent. onCreate reads the target slot and the picked
 * image from the intent, starts a background HandlerThread and posts a CropShapeBitmapLoader to
 * it. Redraws run on the main thread: scheduleRedraw posts a CropShapeSetupTask. The popup's shape
 * views send their clicks back to onClick, which updates currentShape and the highlighted view. On
 * confirm, applyCrop masks sourceBitmap with the shape path and passes the result to the loader
 * thread as a CropShapeBitmapPoster, while saveCroppedBitmap writes the slot's file and posts
 * CropShapeFinishTask to the main thread.
 */
package com.calnozo.locker.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.ui.ShapeImageView;

import java.util.ArrayList;

/**
 * The activity is its own OnClickListener, so the action buttons, the current-shape icon and every
 * popup shape view all go through the one onClick switch.
 */
@SuppressWarnings("deprecation")
public class CropShapeActivity extends BaseActivity2 implements OnClickListener {

	/**
	 * A new popup is built on each showShapePopup call. Shape clicks dismiss it, so it must exist
	 * before any shape case in onClick runs.
	 */
	private PopupWindow shapePopup;
	private ImageView shapeIcon;
	CropImageView cropView;
	private Button confirmButton;
	private ShapeImageView starShape, pentagonShape, rectShape, circleShape, 
		triangleShape, diamondShape, octagonShape, ovalShape, loveShape, hexagonShape;
	private LayoutInflater inflater;
	/**
	 * Side length in pixels of the square output bitmap. onCreate sets it from screen metrics,
	 * choosing by which intent extra supplied the target.
	 */
	private int cropSize;
	/**
	 * Controls whether applyCrop insets the image and strokes a white outline. For pattern slots
	 * it follows settings.showCropStrokes; for the plugin path it comes from a stored preference
	 * that defaults to true.
	 */
	private boolean showBorder;
	private AppSettings settings;
	
	ScreenConfig screenParams;
	RelativeLayout shapeContainer;
	Bitmap sourceBitmap;
	/**
	 * Circle is the default shape. updateShapeSelection highlights whichever shape view matches this
	 * value.
	 */
	CropShape currentShape = CropShape.CIRCLE;
	/**
	 * Supplies the source crop rectangle and the star and hexagon vertex offsets. While it is
	 * null, applyCrop returns without drawing.
	 */
	CropBounds geometry;

	Uri imageUri;
	String imagePath;
	/**
	 * Names the output slot. saveCroppedBitmap compares it against four fixed names to pick the
	 * destination file.
	 */
	private String bitmapPath;
	/**
	 * Empty until the popup is first shown. Each show clears it and refills it with that popup's
	 * ten views, so updateShapeSelection works on the visible set.
	 */
	private ArrayList<ShapeImageView> shapeViews = new ArrayList<ShapeImageView>();
	
	/**
	 * Set when applyCrop starts; while it is true, applyCrop returns at once, which blocks
	 * repeated confirm taps.
	 */
	public boolean cropping;
	private HandlerThread loaderThread;
	private CropShapeHandler loaderHandler;
	private final Handler mainHandler = new Handler();
	/**
	 * A single shared instance, so that onDestroy can cancel a pending redraw with
	 * removeCallbacks.
	 */
	private Runnable redrawTask = new CropShapeSetupTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_shape);
		screenParams = ScreenConfig.getInstance();
		settings = AppSettings.getInstance(this.getApplicationContext());
		inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		shapeIcon = (ImageView) this.findViewById(R.id.crop_current_shape);
		shapeIcon.setOnClickListener(this);
		shapeContainer = (RelativeLayout) this.findViewById(R.id.new_shape_container);
		cropView = (CropImageView) this.findViewById(R.id.shape_image_view);
		confirmButton = (Button) this.findViewById(R.id.shape_confirm);
		confirmButton.setOnClickListener(this);
		findViewById(R.id.shape_pick_photo).setOnClickListener(this);
		findViewById(R.id.shape_rotate_left).setOnClickListener(this);
		findViewById(R.id.shape_rotate_right).setOnClickListener(this);
		bitmapPath = this.getIntent().getStringExtra("PATTERN_BITMAP_PATH");
		showBorder = settings.showCropStrokes;
		cropSize = screenParams.smallItemWidth;
		// Without the pattern slot extra the activity serves the plugin path. The output size
		// becomes four fifths of itemWidth (e.g. 300 gives 240), and the border comes from a
		// separate preference.
		if (bitmapPath == null) {
			bitmapPath = this.getIntent().getStringExtra("PLUGIN_TIMER_COUPLES_BITMAP_PATH");
			showBorder = prefs.getBoolean("PLUGIN_TIMER_COUPLES_BORDER", true);
			cropSize = screenParams.itemWidth * 4 / 5;
		}
		imageUri = this.getIntent().getData();
		imagePath = AppUtils.getPathFromUri(getContentResolver(), imageUri);
		// The loader thread must exist before loadSourceImage, because that method posts to the
		// loaderHandler created here.
		startLoaderThread();
		loadSourceImage();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quits the loader looper so its thread ends, then drops any pending redraw and frees the
		// bitmap's pixels.
		loaderThread.getLooper().quit();
		mainHandler.removeCallbacks(redrawTask);
		if (sourceBitmap != null && (!sourceBitmap.isRecycled())) {
			sourceBitmap.recycle();
		}
	}

	/**
	 * Does nothing before the popup has been shown, since shapeViews is empty. onClick calls it
	 * after every click, so a freshly opened popup also gets the current shape highlighted.
	 */
	public void updateShapeSelection() {
		for (int tempPos = 0; tempPos < shapeViews.size(); tempPos++) {
			ShapeImageView view = shapeViews.get(tempPos);
			if (view.shape == currentShape) {
				view.select();
			} else {
				view.deselect();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A newly picked image replaces the current one and is reloaded on the loader thread.
		// Cancelled or empty results leave the current image in place.
		if (requestCode == 16 && resultCode == RESULT_OK && data != null) {
			imageUri = data.getData();
			imagePath = AppUtils.getPathFromUri(getContentResolver(), imageUri);
			loadSourceImage();
		}
	}

	private void startLoaderThread() {
		loaderThread = new HandlerThread("Bitmap.Loader", Process.THREAD_PRIORITY_BACKGROUND);
		loaderThread.start();
		loaderHandler = new CropShapeHandler(this, loaderThread.getLooper());
	}
	
	/**
	 * Queues a CropShapeBitmapLoader on the background thread, so the load stays off the main
	 * thread.
	 */
	private void loadSourceImage() {
		loaderHandler.post(new CropShapeBitmapLoader(this));
	}

	/**
	 * Skips when the activity is finishing or no bitmap has been loaded yet, so a bitmap exists
	 * whenever the setup task is posted.
	 */
	final void scheduleRedraw() {
		if (!isFinishing()) {
			if (sourceBitmap != null) {
				mainHandler.post(redrawTask);
			}
		}
	}
	
	/**
	 * Draws the current shape as an opaque mask on a cropSize square, then draws the geometry's
	 * crop rectangle of sourceBitmap over it with SRC_IN, so the image survives only inside the
	 * mask. With showBorder the image is drawn 4dp smaller and centred: cropSize 200 at density 2
	 * gives cropInsert 192, dstRect (4,4,196,196) and a 10 px outline. Without the border it fills
	 * (0,0,200,200) with no outline. Any exception ends the crop silently.
	 */
	private void applyCrop() {
		if (geometry == null || cropping) {
			return;
		}
		cropping = true;
		Rect src = geometry.getCropRect();
		int dstWidth = cropSize;
		int dstHeight = cropSize;
		
		int cropInsert = (int) (cropSize - 4 * screenParams.density);
		float paintWidth = 5*screenParams.density;
		Bitmap dst = Bitmap.createBitmap(dstWidth, dstHeight, Config.ARGB_8888);
		Canvas canvas = new Canvas(dst);
		DrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(filter);
		// Centres the inset image; dstY equals dstX because the output is square.
		int dstX = dstWidth/2 - cropInsert/2;
		int dstY = dstX;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		
		Rect dstRect;
		if (showBorder) {
			dstRect = new Rect(dstX, dstY, dstX + cropInsert, dstY + cropInsert);
		} else {
			dstRect = new Rect(0, 0, dstWidth, dstHeight);
			paintWidth = 0;
		}
		
		try {
			// The rectangle needs no path. With a border, the whole square is painted white first
			// and the image then replaces the inner dstRect, leaving the white margin as the
			// frame.
			if (currentShape == CropShape.RECT) {
				if (showBorder) {
					// Draw white background
					paint.setColor(this.getResources().getColor(android.R.color.white));
					canvas.drawRect(new Rect(0, 0, cropSize, cropSize), paint);
					
					paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(paintWidth);
					canvas.drawBitmap(sourceBitmap, src, dstRect, paint);
				} else {
					// Without a border the rectangle itself is the mask, covering the whole output
					// with the paint's default opaque colour.
					canvas.drawRect(dstRect, paint);
					paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
					canvas.drawBitmap(sourceBitmap, src, dstRect, paint);
				}
			} else if (currentShape == CropShape.CIRCLE) {
				Path path = new Path();
				// The radius is half the width, so the circle touches all four edges of the
				// square.
				path.addCircle(dstWidth / 2.0f, dstHeight / 2.0f, (float) (dstWidth / 2.0f), Direction.CW);
				canvas.drawPath(path, paint);
				paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
				canvas.drawBitmap(sourceBitmap, src, dstRect, paint);
				// The paint keeps SRC_IN, so the white stroke lands only on pixels already filled,
				// which puts the visible outline just inside the shape edge.
				if (showBorder) {
					paint.setColor(this.getResources().getColor(android.R.color.white));
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(paintWidth);
					canvas.drawPath(path, paint);
				}
			} else if (currentShape == CropShape.TRIANGLE) {
				Path path = new Path();
				// The apex sits at the top centre and the base along the bottom edge; with width
				// 200 the points are (100,0), (200,200) and (0,200).
				path.moveTo(dstWidth / 2, 0);
				path.lineTo(dstWidth, dstHeight);
				path.lineTo(0, dstHeight);
				path.lineTo(dstWidth / 2, 0);
				canvas.drawPath(path, paint);
				paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
				canvas.drawBitmap(sourceBitmap, src, dstRect, paint);
				if (showBorder) {
					paint.setColor(this.getResources().getColor(android.R.color.white));
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(paintWidth);
					canvas.drawPath(path, paint);
				}
			} else if (currentShape == CropShape.DIAMOND) {
				Path path = new Path();
				// The left and right tips are pulled in by a fixed 20 px, so the diamond is
				// narrower than it is tall whatever cropSize is.
				path.moveTo(dstWidth / 2, 0);
				path.lineTo(dstWidth - 20, dstHeight / 2);
				path.lineTo(dstWidth / 2, dstHeight);
				path.lineTo(20, dstHeight / 2);
				path.lineTo(dstWidth / 2, 0);
				canvas.drawPath(path, paint);
				paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
				canvas.drawBitmap(sourceBitmap, src, dstRect, paint);
				if (showBorder) {
					paint.setColor(this.getResources().getColor(android.R.color.white));
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(paintWidth);
					canvas.drawPath(path, paint);
				}
			} else if (currentShape == CropShape.OCTAGON) {
				Path path = new Path();
				// Each corner is cut at a quarter of the side, using integer division. With width
				// 200 the vertices run (50,0), (150,0), (200,50), (200,150), (150,200), (50,200),
				// (0,150), (0,50).
				path.moveTo(dstWidth / 4, 0);
				path.lineTo((int)(dstWidth*3/4), 0);
				path.lineTo(dstWidth, dstHeight/4);
				path.lineTo(dstWidth, (int)(dstHeight*3/4));
				path.lineTo((int)(dstWidth*3/4), dstHeight);
				path.lineTo(dstWidth / 4, dstHeight);
				path.lineTo(0, (int)(dstHeight*3/4));
				path.lineTo(0, dstHeight/4);
				path.lineTo(dstWidth / 4, 0);
				canvas.drawPath(path, paint);
				paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
				canvas.drawBitmap(sourceBitmap, src, dstRect, paint);
				if (showBorder) {
					paint.setColor(this.getResources().getColor(android.R.color.white));
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(paintWidth);
					canvas.drawPath(path, paint);
				}
			} else if (currentShape == CropShape.OVAL) {
				Path path = new Path();
				RectF rect = new RectF();
				// The oval spans the full width but is 20 px short at top and bottom, giving a
				// landscape ellipse.
				rect.left = 0;
				rect.top = 20;
				rect.right = dstWidth;
				rect.bottom = dstHeight - 20;
				path.addOval(rect, Direction.CW);
				canvas.drawPath(path, paint);
				paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
				canvas.drawBitmap(sourceBitmap, src, dstRect, paint);
				if (showBorder) {
					paint.setColor(this.getResources().getColor(android.R.color.white));
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(paintWidth);
					canvas.drawPath(path, paint);
				}
			} else if (currentShape == CropShape.STAR) {
				Path path = new Path();
				// Offsets come from geometry for a radius of half the width, with row 0 as x and
				// row 1 as y relative to the centre. Indices 0 to 10 are joined in order.
				int[][] starPointArray = geometry.starPoints(dstWidth/2);
				path.moveTo(dstWidth/2+starPointArray[0][0], dstHeight/2+starPointArray[1][0]);
				for (int tempPos = 1; tempPos < 11; tempPos++) {
					path.lineTo(dstWidth/2+starPointArray[0][tempPos], dstHeight/2+starPointArray[1][tempPos]);
				}
				canvas.drawPath(path, paint);
				paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
				canvas.drawBitmap(sourceBitmap, src, dstRect, paint);
				if (showBorder) {
					paint.setColor(this.getResources().getColor(android.R.color.white));
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(paintWidth);
					canvas.drawPath(path, paint);
				}
			} else if (currentShape == CropShape.PENTAGON) {
				Path path = new Path();
				// The vertices use fixed pixel insets (20 and 40 from the sides, 20 from the
				// bottom) rather than proportions of cropSize.
				path.moveTo(dstWidth / 2, 0);
				path.lineTo(dstWidth - 20, dstHeight / 2 - 10);
				path.lineTo(dstWidth - 40, dstHeight - 20);
				path.lineTo(40, dstHeight - 20);
				path.lineTo(20, dstHeight / 2 - 10);
				path.lineTo(dstWidth / 2, 0);
				
				canvas.drawPath(path, paint);
				paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
				canvas.drawBitmap(sourceBitmap, src, dstRect, paint);
				if (showBorder) {
					paint.setColor(this.getResources().getColor(android.R.color.white));
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(paintWidth);
					canvas.drawPath(path, paint);
				}
			} else if (currentShape == CropShape.LOVE) {
				Path path = new Path();
				// Uses integer arithmetic: for size 200, endTopY is 80 and bottomX is 100. Two
				// cubic lobes run across the top from (0,80) to (200,80), and the right side
				// curves down to (100,200). A second subpath draws the left side from (0,80) to
				// the same point.
				float endTopY = dstHeight*2/5;
				float bottomX = dstWidth/2;
				
				path.moveTo(0, endTopY);
				path.cubicTo(0, 0, bottomX, 0, bottomX, endTopY);
				path.cubicTo(bottomX, 0, dstWidth, 0, dstWidth, endTopY);
				path.cubicTo(dstWidth-20, dstHeight-30, bottomX, dstHeight-10, bottomX, dstHeight);
				path.moveTo(0, endTopY);
				path.cubicTo(20, dstHeight-30, bottomX, dstHeight-10, bottomX, dstHeight);
				canvas.drawPath(path, paint);
				paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
				canvas.drawBitmap(sourceBitmap, src, dstRect, paint);
				if (showBorder) {
					paint.setColor(this.getResources().getColor(android.R.color.white));
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(paintWidth);
					canvas.drawPath(path, paint);
				}
			} else if (currentShape == CropShape.HEXAGON) {
				Path path = new Path();
				// Uses the same offset layout as the star, joining indices 0 to 6 in order.
				int[][] hexPointArray = geometry.hexagonPoints(dstWidth/2);
				path.moveTo(dstWidth/2+hexPointArray[0][0], dstHeight/2+hexPointArray[1][0]);
				for (int tempPos = 1; tempPos < 7; tempPos++) {
					path.lineTo(dstWidth/2+hexPointArray[0][tempPos], dstHeight/2+hexPointArray[1][tempPos]);
				}
				canvas.drawPath(path, paint);
				paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
				canvas.drawBitmap(sourceBitmap, src, dstRect, paint);
				if (showBorder) {
					paint.setColor(this.getResources().getColor(android.R.color.white));
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(paintWidth);
					canvas.drawPath(path, paint);
				}
			}
			
			// The target size equals the canvas size, so the dimensions do not change.
			Bitmap croppedBitmap = Bitmap.createScaledBitmap(dst, cropSize, cropSize, true);
			loaderHandler.post(new CropShapeBitmapPoster(this, croppedBitmap));
		} catch (Exception e) {
			return;
		}
		return;
	}
	
	/**
	 * Writes the bitmap as PNG to the file matching the slot name: the normal or pressed pattern
	 * file, or the left or right image under the image path. Any other name writes nothing here,
	 * but the finish task is still posted to the main thread with the bitmap.
	 */
	void saveCroppedBitmap(Context context, Bitmap bitmap) {
		if (bitmapPath.equals("ptnormal.png")) {
			AppUtils.saveBitmap(AppUtils.getNormalPatternFile(context), bitmap, CompressFormat.PNG);
		} else if (bitmapPath.equals("ptpressed.png")) {
			AppUtils.saveBitmap(AppUtils.getPressedPatternFile(context), bitmap, CompressFormat.PNG);
		} else if (bitmapPath.equals("ptleft.png")) {
			AppUtils.saveBitmap(AppUtils.getLeftImagePath(AppUtils.getImagePath(context)), bitmap, CompressFormat.PNG);
		} else if (bitmapPath.equals("ptright.png")) {
			AppUtils.saveBitmap(AppUtils.getRightImagePath(AppUtils.getImagePath(context)), bitmap, CompressFormat.PNG);
		}
		mainHandler.post(new CropShapeFinishTask(this, bitmap));
	}

	@Override
	public void onClick(View v) {
		// Each shape case returns early when that shape is already current, which leaves the popup
		// open. Otherwise it updates currentShape, redraws, closes the popup, swaps the icon and
		// shows the container again. Every path ends in updateShapeSelection.
		switch (v.getId()) {
		case R.id.shape_pick_photo:
			AppUtils.pickImage(this);
			break;
		case R.id.shape_confirm:
			applyCrop();
			break;
		case R.id.shape_rotate_left:
			// 270 degrees turns left and 90 turns right. The rotated bitmap replaces sourceBitmap
			// before the redraw.
			sourceBitmap = AppUtils.rotateBitmap(270, sourceBitmap);
			scheduleRedraw();
			break;
		case R.id.shape_rotate_right:
			sourceBitmap = AppUtils.rotateBitmap(90, sourceBitmap);
			scheduleRedraw();
			break;
		case R.id.crop_current_shape:
			showShapePopup();
			break;
		case R.id.star_shape:
			if (currentShape == CropShape.STAR) {
				break;
			}
			currentShape = CropShape.STAR;
			scheduleRedraw();
			shapePopup.dismiss();
			shapeIcon.setImageResource(R.drawable.corp_star);
			shapeContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.pentagon_shape:
			if (currentShape == CropShape.PENTAGON) {
				break;
			}
			currentShape = CropShape.PENTAGON;
			scheduleRedraw();
			shapePopup.dismiss();
			shapeIcon.setImageResource(R.drawable.crop_pentagon);
			shapeContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.circle_shape:
			if (currentShape == CropShape.CIRCLE) {
				break;
			}
			currentShape = CropShape.CIRCLE;
			scheduleRedraw();
			shapePopup.dismiss();
			shapeIcon.setImageResource(R.drawable.corp_circle);
			shapeContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.rect_shape:
			if (currentShape == CropShape.RECT) {
				break;
			}
			currentShape = CropShape.RECT;
			scheduleRedraw();
			shapePopup.dismiss();
			shapeIcon.setImageResource(R.drawable.corp_rect);
			shapeContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.hexagon_shape:
			if (currentShape == CropShape.HEXAGON) {
				break;
			}
			currentShape = CropShape.HEXAGON;
			scheduleRedraw();
			shapePopup.dismiss();
			shapeIcon.setImageResource(R.drawable.crop_hexagon);
			shapeContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.triangle_shape:
			if (currentShape == CropShape.TRIANGLE) {
				break;
			}
			currentShape = CropShape.TRIANGLE;
			scheduleRedraw();
			shapePopup.dismiss();
			shapeIcon.setImageResource(R.drawable.corp_trangle);
			shapeContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.octagon_shape:
			if (currentShape == CropShape.OCTAGON) {
				break;
			}
			currentShape = CropShape.OCTAGON;
			scheduleRedraw();
			shapePopup.dismiss();
			shapeIcon.setImageResource(R.drawable.crop_octagon);
			shapeContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.oval_shape:
			if (currentShape == CropShape.OVAL) {
				break;
			}
			currentShape = CropShape.OVAL;
			scheduleRedraw();
			shapePopup.dismiss();
			shapeIcon.setImageResource(R.drawable.corp_oval);
			shapeContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.diamond_shape:
			if (currentShape == CropShape.DIAMOND) {
				break;
			}
			currentShape = CropShape.DIAMOND;
			scheduleRedraw();
			shapePopup.dismiss();
			shapeIcon.setImageResource(R.drawable.crop_diamond);
			shapeContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.love_shape:
			if (currentShape == CropShape.LOVE) {
				break;
			}
			currentShape = CropShape.LOVE;
			scheduleRedraw();
			shapePopup.dismiss();
			shapeIcon.setImageResource(R.drawable.crop_love);
			shapeContainer.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		updateShapeSelection();
	}

	/**
	 * Inflates a fresh list each time and tags each view with its CropShape, which is what
	 * updateShapeSelection compares against currentShape. The container is hidden while the popup
	 * is up, and CropShapeDismissListener shows it again. Because the popup has a background and
	 * accepts outside touches, tapping outside dismisses it.
	 */
	private void showShapePopup() {
		shapeContainer.setVisibility(View.GONE);
		View shapeView = inflater.inflate(R.layout.shape_list, null);
		starShape = (ShapeImageView) shapeView.findViewById(R.id.star_shape);
		pentagonShape = (ShapeImageView) shapeView.findViewById(R.id.pentagon_shape);
		circleShape = (ShapeImageView) shapeView.findViewById(R.id.circle_shape);
		rectShape = (ShapeImageView) shapeView.findViewById(R.id.rect_shape);
		triangleShape = (ShapeImageView) shapeView.findViewById(R.id.triangle_shape);
		diamondShape = (ShapeImageView) shapeView.findViewById(R.id.diamond_shape);
		octagonShape = (ShapeImageView) shapeView.findViewById(R.id.octagon_shape);
		ovalShape = (ShapeImageView) shapeView.findViewById(R.id.oval_shape);
		loveShape = (ShapeImageView) shapeView.findViewById(R.id.love_shape);
		hexagonShape = (ShapeImageView) shapeView.findViewById(R.id.hexagon_shape);
		
		starShape.shape = CropShape.STAR;
		pentagonShape.shape = CropShape.PENTAGON;
		circleShape.shape = CropShape.CIRCLE;
		rectShape.shape = CropShape.RECT;
		triangleShape.shape = CropShape.TRIANGLE;
		diamondShape.shape = CropShape.DIAMOND;
		octagonShape.shape = CropShape.OCTAGON;
		ovalShape.shape = CropShape.OVAL;
		loveShape.shape = CropShape.LOVE;
		hexagonShape.shape = CropShape.HEXAGON;
		
		starShape.setOnClickListener(this);
		pentagonShape.setOnClickListener(this);
		circleShape.setOnClickListener(this);
		rectShape.setOnClickListener(this);
		triangleShape.setOnClickListener(this);
		diamondShape.setOnClickListener(this);
		octagonShape.setOnClickListener(this);
		ovalShape.setOnClickListener(this);
		loveShape.setOnClickListener(this);
		hexagonShape.setOnClickListener(this);
		
		shapeViews.clear();
		shapeViews.add(starShape);
		shapeViews.add(pentagonShape);
		shapeViews.add(circleShape);
		shapeViews.add(rectShape);
		shapeViews.add(triangleShape);
		shapeViews.add(diamondShape);
		shapeViews.add(octagonShape);
		shapeViews.add(ovalShape);
		shapeViews.add(loveShape);
		shapeViews.add(hexagonShape);
		
		shapePopup = new PopupWindow(shapeView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		shapePopup.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.sns_bg));
		shapePopup.setAnimationStyle(R.style.SplitPopupAnimation);
		shapePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		shapePopup.setTouchable(true);
		shapePopup.setOutsideTouchable(true);
		shapeView.setFocusableInTouchMode(true);
		// Anchored to the bottom of the window and raised by 100dp, converted to pixels with
		// density.
		shapePopup.showAtLocation(confirmButton, Gravity.BOTTOM, 0, (int) (100 * screenParams.density));
		shapePopup.update();
		shapePopup.setOnDismissListener(new CropShapeDismissListener(this));
	}

}
