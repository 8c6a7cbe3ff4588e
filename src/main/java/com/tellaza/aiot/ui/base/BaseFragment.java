/*
 * Base for fragments: it binds the optional title view from the fragment's own view once that view
 * is created, and offers the same progress-dialog, toast and lifecycle helpers as BaseActivity.
 * The progress dialog is created lazily from the host activity and then reused. The show methods
 * therefore do nothing while the fragment is detached and no dialog exists yet.
 */
package com.tellaza.aiot.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellaza.aiot.R;
import com.tellaza.aiot.utils.Util;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {

    @BindView(R.id.title_text)
    TextView mTitleText;

    private Dialog mProgressDialog;

    /**
     * Tied to this fragment's lifecycle, not to the host activity's.
     */
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound against the fragment's view, so mTitleText is set only after onViewCreated.
        ButterKnife.bind(this, view);
    }

    public void setTitle(int titleId) {
        if(mTitleText != null) {
            mTitleText.setText(titleId);
        }
    }

    public void showProgressDialog() {
        // Needs the host activity as context; once created, the dialog is kept for all later
        // calls.
        if (mProgressDialog == null && getActivity() != null) {
            mProgressDialog = new Dialog(getActivity(), R.style.Dialog);
        }
        // When the fragment is detached and no dialog exists yet, nothing is shown.
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.setContentView(R.layout.layout_dialog_progress);
        // Back cannot dismiss it; only dismissProgressDialog closes it.
        mProgressDialog.setCancelable(false);
        // No earlier runnable runs on this showing's dismissal.
        mProgressDialog.setOnDismissListener(null);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showProgressDialog(final Runnable runnable) {
        if (mProgressDialog == null && getActivity() != null) {
            mProgressDialog = new Dialog(getActivity(), R.style.Dialog);
        }
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.setContentView(R.layout.layout_dialog_progress);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Back cancels it, and so dismisses it, which runs the runnable; touches outside do not.
        mProgressDialog.setCancelable(true);
        // As in BaseActivity, the plain variant clears this listener again.
        mProgressDialog.setOnDismissListener(dialogInterface -> {
            if (runnable != null) {
                runnable.run();
            }
        });
        mProgressDialog.show();
    }


    public LifecycleProvider<Lifecycle.Event> getLifecycleProvider() {
        return lifecycleProvider;
    }

    public void showError(String errorMsg) {
        // Null or empty messages produce no toast, in both showError and showSuccess.
        if (errorMsg == null || errorMsg.isEmpty()) {
            return;
        }
        Util.showToastBottom(errorMsg);
    }

    public void showSuccess(String successMsg) {
        if (successMsg == null || successMsg.isEmpty()) {
            return;
        }
        Util.showToastBottom(successMsg);
    }
}
