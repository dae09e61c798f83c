package net.jalrirel.zenvafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Measures itself to the video's width/height ratio once setVideoSize has given it positive
 * dimensions. Until then it measures like a plain VideoView.
 */
public class AspectRatioVideoView extends VideoView {
	private int videoWidth = 0;
	private int videoHeight = 0;

	public AspectRatioVideoView(Context context) {
		this(context, null);
	}

	public AspectRatioVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		videoWidth = 0;
		videoHeight = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int ratioWidth = videoWidth;
		final int ratioHeight = videoHeight;

		if (ratioWidth > 0 && ratioHeight > 0) {
			// Scale the video size by the larger of the two ratios so it fits the offered space
			float heightRatio = (float) ratioHeight / MeasureSpec.getSize(heightMeasureSpec); // Ratio that height exceeds offered height
			float widthRatio = (float) ratioWidth / MeasureSpec.getSize(widthMeasureSpec); // Ratio that width exceeds offered width

			int width;
			int height;
			// Divide by the larger ratio so both sides fit the offered size. For example, a
			// 1920x1080 video in a 960x720 view gives heightRatio 1.5 and widthRatio 2.0, so it is
			// measured as 960x540.
			if (heightRatio > widthRatio) {
				// Height exceeds -> narrow the view accordingly
				height = (int) Math.ceil((float) ratioHeight / heightRatio);
				width = (int) Math.ceil((float) ratioWidth / heightRatio);
			} else {
				// Width exceeds -> make the view smaller
				height = (int) Math.ceil((float) ratioHeight / widthRatio);
				width = (int) Math.ceil((float) ratioWidth / widthRatio);
			}

			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	/**
	 * requestLayout is needed so onMeasure runs again with the new ratio.
	 */
	public void setVideoSize(int videoWidth, int videoHeight) {
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
		getHolder().setFixedSize(videoWidth, videoHeight);
		requestLayout();
		invalidate();
	}
}
