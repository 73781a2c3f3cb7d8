/*
 * Full-screen dialog that shows a given message and asks whether to update the app. The message is
 * kept from the constructor until onCreate, which inflates the layout, binds the views through
 * ButterKnife and fills the text. Accepting logs an event, opens the store page for this app's
 * package and dismisses. Declining logs a different event and dismisses.
 */
package com.talvivia.android.soloclean.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.common.utils.EventTracker;
import com.talvivia.android.soloclean.common.utils.StoreNavigator;

public class UpdateDialog extends Dialog {
    @BindView(R.id.update_done)
    TextView mButtonDone;

    @BindView(R.id.update_content)
    TextView mContentView;

    @BindView(R.id.update_cancel)
    ImageView mButtonCancel;

    private String content;
    public UpdateDialog(Context context, String content) {
        super(context, R.style.CommonDialog);
        // Outside touches cannot close the dialog. It stays cancelable otherwise, because
        // setCancelable is never called.
        setCanceledOnTouchOutside(false);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        // These attributes are set after initViews, so the dialog window spans the whole screen in
        // both directions.
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attrs);

        // This flag exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    private void initViews() {
        // The layout is inflated with a null root, so its root layout params are dropped and the
        // window size set in onCreate applies.
        setContentView(((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.common_update_dialog, null));
        // Binding finds views in the content that was just set, so it must follow setContentView
        // or the required-view lookups fail.
        ButterKnife.bind(this);

        mContentView.setText(content);

        // This plain listener replaces the debounced one that the binding attached to the same
        // view.
        mButtonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update(v);
            }
        });
        // This goes on the cancel icon. The binding puts cancel on the icon's container, so both
        // views lead to the same handler.
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel(v);
            }
        });
    }


    @OnClick(R.id.update_done)
    public void update(View view) {
        EventTracker.trackEvent("click_update_yes");
        // Uses the application's package name, so the store opens this app's own listing.
        StoreNavigator.openStore(SoloCleanApplication.getInstance().getPackageName());
        dismiss();
    }

    @OnClick(R.id.update_cancel_container)
    public void cancel(View view) {
        EventTracker.trackEvent("click_update_no");
        dismiss();
    }
}
