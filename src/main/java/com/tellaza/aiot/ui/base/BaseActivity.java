/*
 * Base for the app's activities: it registers each instance with ActivityHandler on create and
 * unregisters it on destroy, binds optional back-button and title views after creation, and routes
 * back presses through fragment pops, MainActivity or the task. It keeps one reusable progress
 * dialog, a single warning AlertDialog and weak references to confirm dialogs, which onDestroy
 * dismisses if they are still reachable. Subclasses must set their content view in onCreate,
 * because view binding happens later, in onPostCreate. Its lifecycle provider lets Rx chains such
 * as the one in showWarningDialog stop at ON_DESTROY.
 */
package com.tellaza.aiot.ui.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.custom.CustomDialog;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.widget.SosWindowDialog;
import com.tellaza.aiot.utils.ActivityHandler;
import com.tellaza.aiot.utils.Util;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.umeng.message.PushAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity {

    @BindView(R.id.back)
    ImageButton mBack;
    @BindView(R.id.title_text)
    TextView mTitleText;

    /**
     * Uses the runtime subclass's simple name, so each screen logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Created during field initialisation from this activity and returned by getLifecycleProvider,
     * so Rx streams can be bound to this activity's lifecycle events.
     */
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);

    /**
     * One dialog shared by both showProgressDialog variants; it is created on first use and then
     * reused, so its dismiss listener is whatever the last show call set.
     */
    private Dialog mProgressDialog;

    /**
     * The warning dialog currently or last shown; showWarningDialog checks it so that a second one
     * is not stacked on top.
     */
    private AlertDialog mAlertDialog;

    //记录正在显示的对话框列表
    private List<WeakReference<DialogInterface>> mShowingDialogList = new ArrayList<>();

    public TextView getTitleText() {
        return mTitleText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, which keeps ActivityHandler's record of live
        // activities in step with the lifecycle.
        ActivityHandler.getInstance().addActivity(this);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHandler.getInstance().removeActivityNotFinish(this);
        // Dismisses confirm dialogs that are still alive so they do not outlive the activity
        // window; references already cleared return null and are skipped.
        for (WeakReference<DialogInterface> wdi : mShowingDialogList) {
            DialogInterface dialog = wdi.get();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Stops SOS state through SosWindowDialog on every back press, before deciding what back
        // means.
        SosWindowDialog.getInstance().stopSos();
        // With more than one fragment on the back stack, for example two, back pops the top
        // fragment and the activity stays; with one or none it falls through.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressedSupport();
            return;
        }
        // As the task's root, finishing would leave the app, so subclasses choose between
        // returning to MainActivity and sending the task to the background with this activity kept
        // alive.
        if (isTaskRoot()) {
            if (isBackMainActivity()) {
                backMainActivity();
            } else {
                moveTaskToBack(false);
            }
        } else {
            finish();
        }
    }

    /**
     * 重写此方法返回true后，当前Activity为任务栈根时，用户点击返回键会打开MainActivity而不是将任务移到后台
     * @return true表示需要回到MainActivity
     */
    protected boolean isBackMainActivity() {
        return false;
    }

    public void backMainActivity() {
        // CLEAR_TOP brings an existing MainActivity instance forward and removes the activities
        // above it instead of stacking a new one.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * 绑定视图，设置返回按钮的点击事件和标题
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Binding here, after the subclass's onCreate has set the content view, means bound fields
        // are null until onPostCreate; the back and title views are optional, so both may stay
        // null.
        ButterKnife.bind(this);
        if (mBack != null) {
            mBack.setOnClickListener(v -> onBackPressedSupport());
        }
        if(mTitleText != null) {
            // The initial text is the activity's own title, normally its label.
            mTitleText.setText(getTitle());
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Keeps the activity title and the custom title view in step.
        super.setTitle(titleId);
        if(mTitleText != null) {
            mTitleText.setText(titleId);
        }
    }

    /**
     * Overload for String arguments; it updates only the custom title view and leaves the activity
     * title unchanged.
     */
    public void setTitle(String title) {
        if(mTitleText != null) {
            mTitleText.setText(title);
        }
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this, R.style.Dialog);
        }
        // Content and flags are applied again on every show because the runnable variant may have
        // changed them on the shared dialog.
        mProgressDialog.setContentView(R.layout.layout_dialog_progress);
        // Back cannot dismiss it, so it stays until dismissProgressDialog is called.
        mProgressDialog.setCancelable(false);
        // No earlier runnable runs on this showing's dismissal.
        mProgressDialog.setOnDismissListener(null);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is not showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showProgressDialog(final Runnable runnable) {
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this, R.style.Dialog);
        }
        mProgressDialog.setContentView(R.layout.layout_dialog_progress);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Back cancels it but touches outside do not, and a cancel is also a dismissal, so the
        // runnable runs then too.
        mProgressDialog.setCancelable(true);
        // The listener stays on the shared dialog until the next show replaces or clears it.
        mProgressDialog.setOnDismissListener(dialogInterface -> {
            // The runnable runs on every dismissal, including one from dismissProgressDialog, not
            // only when the user cancels.
            if (runnable != null) {
                runnable.run();
            }
        });
        mProgressDialog.show();
    }

    protected void showConfirmDialog(String title, final Runnable callback) {
        // A new dialog is made on each call, unlike the shared progress dialog; both buttons
        // dismiss it, and only confirm runs the callback.
        final CustomDialog messageDialog = new CustomDialog(this, title, R.style.Dialog);
        messageDialog.setListener(new CustomDialog.onClickListener() {
            @Override
            public void OnClickCancel() {
                messageDialog.dismiss();
            }

            @Override
            public void OnClickConfirm() {
                messageDialog.dismiss();
                if (callback != null) {
                    callback.run();
                }
            }
        });
        // The dialog is then tracked through a weak reference, so the list alone does not keep it
        // reachable, and onDestroy dismisses it if it is still alive.
        messageDialog.show();
        //记录对话框
        mShowingDialogList.add(new WeakReference<DialogInterface>(messageDialog));

    }

    public LifecycleProvider<Lifecycle.Event> getLifecycleProvider() {
        return lifecycleProvider;
    }

    public void showError(String errorMsg) {
        // Null or empty messages are dropped, so no blank toast appears.
        if (errorMsg == null || errorMsg.isEmpty()) {
            return;
        }
        Util.showToastBottom(errorMsg);
    }

    public void showSuccess(String successMsg) {
        // Filters null and empty messages the same way showError does.
        if (successMsg == null || successMsg.isEmpty()) {
            return;
        }
        Util.showToastBottom(successMsg);
    }

    @Override
    public Resources getResources(){
        Resources res = super.getResources();    
        // Each call resets the configuration to Configuration defaults before returning, so
        // resources resolve with the default font scale of 1.0 whatever the system setting is.
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    public void showWarningDialog(final String message, final DialogInterface.OnClickListener listener) {
        // Without a listener, no dialog is shown at all.
        if (listener == null) {
            return;
        }

        // Observable.empty completes at once, and observeOn posts that completion to the main
        // thread, so the dialog is built there whatever thread calls this; the chain is bound to
        // ON_DESTROY.
        Observable.empty()
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {       //避免重复
                        return;
                    }
                    // While it shows, back-key events with a repeat count of zero are consumed and
                    // outside touches are ignored, which leaves the positive button to close it.
                    mAlertDialog = new AlertDialog.Builder(BaseActivity.this)
                            .setMessage(message)
                            .setOnKeyListener((dialog, keyCode, event) -> {
                                //拦截返回键，防止对话框被关闭
                                return mAlertDialog.isShowing() && keyCode == KeyEvent.KEYCODE_BACK
                                        && event.getRepeatCount() == 0;
                            })
                            .setPositiveButton(R.string.confirm, listener)
                            .create();
                    mAlertDialog.setCanceledOnTouchOutside(false);
                    // Any exception from show is printed instead of being thrown to the caller.
                    try {
                        mAlertDialog.show();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .subscribe();
    }
}
