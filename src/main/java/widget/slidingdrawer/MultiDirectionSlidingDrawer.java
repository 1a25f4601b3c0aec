/*
 * Lays out a handle and a content view along one axis so that the handle switches the content
 * between hidden and shown. The constructor reads direction, offsets and child ids from XML, and
 * onFinishInflate finds the children. onMeasure sizes the content to what the handle leaves, and
 * onLayout places both according to mOpened. open and close flip that flag, set visibility and
 * request a new layout before calling their listener.
 */
package widget.slidingdrawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.savethedate.lite.R;

/**
 * Drawer of a handle and a content child (both named by id in XML). The handle sits at the edge
 * the direction starts from; opening shows the content beside it and moves the handle to the far
 * side. Closed, the content is GONE. Changes are immediate (animateOnClick is accepted from XML but
 * there is no animation).
 *
 * XML: direction (rightToLeft 0, bottomToTop 1, leftToRight 2, topToBottom 3), handle, content,
 * bottomOffset (handle's offset when closed), topOffset (gap left at the far edge when opened),
 * allowSingleTap (a tap on the handle toggles).
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

	private static final int ORIENTATION_RTL = 0;
	private static final int ORIENTATION_BTT = 1;
	private static final int ORIENTATION_LTR = 2;
	private static final int ORIENTATION_TTB = 3;

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	private final int mHandleId;
	private final int mContentId;
	/**
	 * True for bottomToTop and topToBottom, where positions run along the height; otherwise they
	 * run along the width.
	 */
	private final boolean mVertical;
	private final boolean mReverse; // 시작 변이 위쪽/왼쪽
	/**
	 * A positive value pushes the closed handle that many pixels past its starting edge, partly
	 * out of view, in both normal and mirrored directions.
	 */
	private final int mBottomOffset;
	private final int mTopOffset;
	private final boolean mAllowSingleTap;

	private View mHandle;
	private View mContent;
	private boolean mOpened = false;

	private OnDrawerOpenListener mOnDrawerOpenListener;
	private OnDrawerCloseListener mOnDrawerCloseListener;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every value is copied into a final field before a.recycle(), since the TypedArray must
		// not be read after it is recycled.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer, defStyle, 0);
		// A missing direction falls back to bottomToTop, so by default the closed handle sits at
		// the bottom.
		int direction = a.getInt(R.styleable.MultiDirectionSlidingDrawer_direction, ORIENTATION_BTT);
		mVertical = (direction == ORIENTATION_BTT || direction == ORIENTATION_TTB);
		mReverse = (direction == ORIENTATION_LTR || direction == ORIENTATION_TTB);
		mBottomOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_bottomOffset, 0.0f);
		mTopOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_topOffset, 0.0f);
		mAllowSingleTap = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_allowSingleTap, true);
		mHandleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle, 0);
		mContentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_content, 0);
		a.recycle();

		// Failing here stops inflation at once, with a message naming the missing attribute.
		if (mHandleId == 0) {
			throw new IllegalArgumentException("The handle attribute is required and must refer to a valid child.");
		}
		if (mContentId == 0) {
			throw new IllegalArgumentException("The content attribute is required and must refer to a valid child.");
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandle = findViewById(mHandleId);
		if (mHandle == null) {
			throw new IllegalArgumentException("The handle attribute must refer to an existing child.");
		}
		mContent = findViewById(mContentId);
		if (mContent == null) {
			throw new IllegalArgumentException("The content attribute must refer to an existing child.");
		}
		// Starting hidden matches mOpened being false, so the first layout shows only the handle.
		mContent.setVisibility(View.GONE);
		mHandle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With allowSingleTap false, taps do nothing, and only a call to toggle from code
				// changes the state.
				if (mAllowSingleTap) {
					toggle();
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		measureChild(mHandle, widthMeasureSpec, heightMeasureSpec);
		// 컨텐츠는 핸들과 topOffset을 뺀 나머지 공간
		int contentWidth = width;
		int contentHeight = height;
		if (mVertical) {
			// Example: height 800, handle 60 and topOffset 40 give content 700; Math.max turns a
			// negative remainder into 0.
			contentHeight = Math.max(0, height - mHandle.getMeasuredHeight() - mTopOffset);
		} else {
			contentWidth = Math.max(0, width - mHandle.getMeasuredWidth() - mTopOffset);
		}
		mContent.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));

		// The drawer takes exactly the size its parent offers, so its children never change its
		// own size.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int length = mVertical ? height : width;
		int handleLength = mVertical ? mHandle.getMeasuredHeight() : mHandle.getMeasuredWidth();
		int contentLength = mVertical ? mContent.getMeasuredHeight() : mContent.getMeasuredWidth();

		// 아래->위(오른쪽->왼쪽) 기준 위치, 반대 방향은 뒤집음
		int handlePos = mOpened ? mTopOffset : length - handleLength + mBottomOffset;
		// Example for bottomToTop, with height 800, handle 60, topOffset 40 and bottomOffset 0.
		// Closed, the handle is at 740 and the hidden content starts at 800. Opened, the handle is
		// at 40 and the content runs from 100 to 800.
		int contentPos = handlePos + handleLength;
		if (mReverse) {
			// Mirroring keeps each span's size. With the numbers above, topToBottom puts the
			// closed handle at 0 and the opened handle at 700, with the content from 0 to 700.
			handlePos = length - handlePos - handleLength;
			contentPos = length - contentPos - contentLength;
		}

		if (mVertical) {
			// The handle is centred across the axis, while the content starts at 0 and fills its
			// own measured size in that direction.
			int handleLeft = (width - mHandle.getMeasuredWidth()) / 2;
			mHandle.layout(handleLeft, handlePos, handleLeft + mHandle.getMeasuredWidth(), handlePos + handleLength);
			mContent.layout(0, contentPos, mContent.getMeasuredWidth(), contentPos + contentLength);
		} else {
			int handleTop = (height - mHandle.getMeasuredHeight()) / 2;
			mHandle.layout(handlePos, handleTop, handlePos + handleLength, handleTop + mHandle.getMeasuredHeight());
			mContent.layout(contentPos, 0, contentPos + contentLength, mContent.getMeasuredHeight());
		}
	}

	public void toggle() {
		if (mOpened) {
			close();
		} else {
			open();
		}
	}

	void open() {
		mOpened = true;
		mContent.setVisibility(View.VISIBLE);
		// requestLayout is what moves the handle, because only onLayout turns mOpened into
		// positions; the listener runs after the state and visibility are already set.
		requestLayout();
		invalidate();
		if (mOnDrawerOpenListener != null) {
			mOnDrawerOpenListener.onDrawerOpened();
		}
	}

	void close() {
		mOpened = false;
		mContent.setVisibility(View.GONE);
		requestLayout();
		invalidate();
		if (mOnDrawerCloseListener != null) {
			mOnDrawerCloseListener.onDrawerClosed();
		}
	}

	public boolean isOpened() {
		return mOpened;
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
		mOnDrawerOpenListener = onDrawerOpenListener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
		mOnDrawerCloseListener = onDrawerCloseListener;
	}
}
