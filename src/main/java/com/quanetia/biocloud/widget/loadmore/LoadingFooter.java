/*
 * setState is the only writer of mState and sets visibility, spinner and text together: Normal
 * hides the whole footer, Loading shows the spinner with its text, and TheEnd and NetWorkError
 * show text only. The constructor ends by calling it with Normal, so a new footer takes no space.
 */
package com.quanetia.biocloud.widget.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanetia.biocloud.R;

/**
 * The footer of a paged list: loading, the end of the list, or a network error to tap for a retry.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State mState = State.Normal;
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, truncated: a density of 2.75 gives 33.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        // Left padding only, to set the text apart from the spinner beside it.
        textView.setPadding(padding, 0, 0, 0);
        addView(progressBar);
        addView(textView);
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        // GONE rather than INVISIBLE, so a Normal footer adds no height to the list.
        setVisibility(state == State.Normal ? GONE : VISIBLE);
        progressBar.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        switch (state) {
            case Loading:
                textView.setText(R.string.list_footer_loading);
                break;
            case TheEnd:
                textView.setText(R.string.list_footer_end);
                break;
            case NetWorkError:
                textView.setText(R.string.list_footer_network_error);
                break;
            default:
                textView.setText("");
                break;
        }
    }
}
