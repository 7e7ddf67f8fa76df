// Stand-in for MaterialShowcaseView (not served here): an overlay added on top of the activity's
// decor view that covers the screen with the mask colour, leaves a clear circle around the target
// view (when there is one) and shows the title and content texts in the half away from it. A tap
// dismisses it (with setDismissOnTouch(true)). With singleUse(id) it is shown only once per id:
// shown ids are kept in the app's SharedPreferences file "material_showcase".
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {

    private static final String PREFS_NAME = "material_showcase";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final LinearLayout mTextContainer;
    private final TextView mTitleTextView;
    private final TextView mContentTextView;
    private View mTarget;
    private boolean mDismissOnTouch;
    private IShowcaseListener mListener;
    private String mSingleUseId;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        mPaint.setColor(Color.parseColor("#CC000000"));
        mPath.setFillType(Path.FillType.EVEN_ODD);

        int padding = dp(24);
        mTextContainer = new LinearLayout(context);
        mTextContainer.setOrientation(LinearLayout.VERTICAL);
        mTextContainer.setPadding(padding, padding, padding, padding);

        mTitleTextView = new TextView(context);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        mTitleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleTextView.setTextColor(Color.WHITE);
        mTextContainer.addView(mTitleTextView);

        mContentTextView = new TextView(context);
        mContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mContentTextView.setTextColor(Color.WHITE);
        mTextContainer.addView(mContentTextView);

        addView(mTextContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Clickable so that taps never reach the screen below the mask.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDismissOnTouch) {
                    hide();
                }
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Adds the overlay to the activity's decor view, unless its single-use id was shown before.
     */
    private void show(Activity activity) {
        if (mSingleUseId != null) {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs.getBoolean(mSingleUseId, false)) {
                return;
            }
            prefs.edit().putBoolean(mSingleUseId, true).apply();
        }

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (mTarget != null) {
            int[] location = new int[2];
            mTarget.getLocationInWindow(location);
            boolean targetInTopHalf = location[1] + mTarget.getHeight() / 2 < decorView.getHeight() / 2;
            ((LayoutParams) mTextContainer.getLayoutParams()).gravity = targetInTopHalf ? Gravity.BOTTOM : Gravity.TOP;
        }
        // The overlay appears and disappears at once, while the library fades it in and out by
        // default.
        decorView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This throws if the builder was given no listener, unlike the library, which keeps a list
        // of listeners and simply notifies none when it is empty.
        mListener.onShowcaseDisplayed(this);
    }

    private void hide() {
        ((ViewGroup) getParent()).removeView(this);
        mListener.onShowcaseDismissed(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mTarget != null && mTarget.isAttachedToWindow()) {
            int[] targetLocation = new int[2];
            int[] ownLocation = new int[2];
            mTarget.getLocationInWindow(targetLocation);
            getLocationInWindow(ownLocation);
            float centerX = targetLocation[0] - ownLocation[0] + mTarget.getWidth() / 2f;
            float centerY = targetLocation[1] - ownLocation[1] + mTarget.getHeight() / 2f;
            float radius = Math.max(mTarget.getWidth(), mTarget.getHeight()) / 2f + dp(8);
            mPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        }
        canvas.drawPath(mPath, mPaint);
    }

    public static class Builder {

        private final Activity mActivity;
        private final MaterialShowcaseView mShowcaseView;

        public Builder(Activity activity) {
            mActivity = activity;
            mShowcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            mShowcaseView.mTarget = target;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            mShowcaseView.mTitleTextView.setText(text);
            return this;
        }

        public Builder setTitleTextColor(int color) {
            mShowcaseView.mTitleTextView.setTextColor(color);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mShowcaseView.mContentTextView.setText(text);
            return this;
        }

        public Builder setContentTextColor(int color) {
            mShowcaseView.mContentTextView.setTextColor(color);
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            mShowcaseView.mDismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            mShowcaseView.mListener = listener;
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            mShowcaseView.mPaint.setColor(maskColour);
            return this;
        }

        public Builder singleUse(String showcaseId) {
            mShowcaseView.mSingleUseId = showcaseId;
            return this;
        }

        public MaterialShowcaseView show() {
            mShowcaseView.show(mActivity);
            return mShowcaseView;
        }
    }
}
