// Stand-in for the Android-Material-Stepper library (com.stepstone.stepper, not served by Maven Central): a row of step
// tabs, a ViewPager of the steps (AccordionTransformer, no swiping) and Back / Next / Complete buttons, all built in code.
package com.stepstone.stepper;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.internal.widget.pagetransformer.AccordionTransformer;

public class StepperLayout extends LinearLayout {

    public interface StepperListener {

        /** Complete was pressed on the last step and it verified. */
        void onCompleted(View completeButton);

        /** Next or Complete was pressed and the current step did not verify. */
        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        /** Back was pressed on the first step. */
        void onReturn();
    }

    // A fixed id, so that the FragmentManager finds the pager again when it restores the steps.
    private static final int PAGER_ID = 0x00fff5e0;

    private final LinearLayout mTabsContainer;
    private final ViewPager mPager;
    private final Button mBackButton;
    private final Button mNextButton;
    private final Button mCompleteButton;

    private AbstractFragmentStepAdapter mAdapter;
    private StepperListener mListener;

    public StepperLayout(Context context) {
        this(context, null);
    }

    /**
     * Only LinearLayout reads attrs here. The library's own ms_ stepper attributes, such as
     * stepper type and button colours, are ignored, and the same tabs, pager and buttons are
     * always built in code.
     */
    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Steps change only through the buttons, which verify them first.
        mPager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return false;
            }
        };
        mPager.setId(PAGER_ID);
        mPager.setPageTransformer(false, new AccordionTransformer());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(context);
        // The button labels are fixed English text here, whereas the library takes them from its
        // resources or from the layout's attributes.
        mBackButton = addButton(buttons, "Back", 0f);
        mNextButton = addButton(buttons, "Next", 1f);
        mCompleteButton = addButton(buttons, "Complete", 1f);
        mNextButton.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mCompleteButton.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mBackButton.setOnClickListener(v -> {
            int position = getCurrentStepPosition();
            if (position > 0)
                select(position - 1);
            else if (mListener != null)
                mListener.onReturn();
        });
        // Only verifyStep, onError and onSelected are called on a step. A step that also
        // implements the library's BlockingStep hooks gets no call from this stub, so it cannot
        // delay or take over the move forward.
        OnClickListener forward = v -> {
            int position = getCurrentStepPosition();
            Step step = mAdapter.findStep(position);
            VerificationError error = step.verifyStep();
            if (error != null) {
                step.onError(error);
                if (mListener != null)
                    mListener.onError(error);
            } else if (position < mAdapter.getCount() - 1) {
                select(position + 1);
            } else if (mListener != null) {
                mListener.onCompleted(v);
            }
        };
        mNextButton.setOnClickListener(forward);
        mCompleteButton.setOnClickListener(forward);
    }

    private Button addButton(LinearLayout row, String text, float weight) {
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        row.addView(button, new LayoutParams(weight == 0f ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return button;
    }

    public void setAdapter(AbstractFragmentStepAdapter adapter) {
        mAdapter = adapter;
        mPager.setAdapter(adapter);
        mTabsContainer.removeAllViews();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText((i + 1) + " " + adapter.getViewModel(i).getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            mTabsContainer.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        showControls(0);
        // Runs after the first layout, when the pager has added the first step's fragment.
        post(() -> onStepShown(getCurrentStepPosition()));
    }

    public void setListener(StepperListener listener) {
        mListener = listener;
    }

    public int getCurrentStepPosition() {
        return mPager.getCurrentItem();
    }

    public void setTabsContainerVisibility(boolean visible) {
        mTabsContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setNextButtonColor(int color) {
        mNextButton.setTextColor(color);
    }

    public void setCompleteButtonColor(int color) {
        mCompleteButton.setTextColor(color);
    }

    private void select(int position) {
        mPager.setCurrentItem(position, true);
        showControls(position);
        onStepShown(position);
    }

    private void showControls(int position) {
        boolean last = position == mAdapter.getCount() - 1;
        mNextButton.setVisibility(last ? GONE : VISIBLE);
        mCompleteButton.setVisibility(last ? VISIBLE : GONE);
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            tab.setAlpha(i == position ? 1f : 0.5f);
        }
    }

    private void onStepShown(int position) {
        mAdapter.findStep(position).onSelected();
        if (mListener != null)
            mListener.onStepSelected(position);
    }
}
