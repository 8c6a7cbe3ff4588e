/*
 * Shows the account screen. On view creation it binds its views, makes the status bar transparent
 * with a spacer of the bar's height, shows a round default avatar and starts one background
 * request for website info. Each time onSupportVisible runs, it copies the nickname and username
 * from App's AuthBean into the labels. Row clicks open other activities. The help and more-service
 * rows depend on websiteInfo, which only the request's success callback fills, so they do nothing
 * until that request has succeeded.
 */
package com.tellaza.aiot.ui.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.WebsiteInfoBean;
import com.tellaza.aiot.glide.ImageLoader;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.ui.base.BaseFragment;
import com.tellaza.aiot.ui.device.room.user.RoomManagementActivity;
import com.tellaza.aiot.ui.feedback.FeedbackActivity;
import com.tellaza.aiot.ui.image.PhotoActivity;
import com.tellaza.aiot.ui.scan.ScanQRCodeActivity;
import com.tellaza.aiot.ui.settings.SettingsActivity;
import com.tellaza.aiot.ui.user.PersonalCenterActivity;
import com.tellaza.aiot.ui.web.WebActivity;
import com.tellaza.aiot.utils.StatusBarUtils;
import com.tencent.mmkv.MMKV;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的界面
 */
public class MeFragment extends BaseFragment {
    @BindView(R.id.user_image)
    ImageView mUserImage;
    @BindView(R.id.nickname_text)
    TextView mNicknameText;
    @BindView(R.id.nickname_hint_text)
    TextView mNicknameHintText;
    @BindView(R.id.username_text)
    TextView mUsernameText;
    /**
     * Null until loadWebsiteInfo succeeds. Only onViewCreated starts that request, so a failed
     * request leaves it null for this view.
     */
    private WebsiteInfoBean websiteInfo;

    /**
     * Empty public constructor, which Android needs to recreate the fragment; newInstance passes
     * no arguments either.
     */
    public MeFragment() {
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before the lines below, which use mUserImage through the bound
        // fields.
        ButterKnife.bind(this, view);
        setTitle(R.string.app_name);
        // Once the status bar is transparent, the top_view spacer is sized to the status bar
        // height so the content below starts under the bar rather than behind it.
        StatusBarUtils.transparencyBar(getActivity());
        ((View) view.findViewById(R.id.top_view)).getLayoutParams().height = BarUtils.getStatusBarHeight();
        // Shows the default head image, with the 25 dp value converted to pixels for the screen
        // density (for example 50 px at density 2.0).
        ImageLoader.loadRoundImage(mUserImage, R.drawable.ic_img_head, SizeUtils.dp2px(25.0F));
        loadWebsiteInfo();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reads the auth data afresh on every call, so the labels follow any change in App's
        // AuthBean. When it is null, the labels keep whatever they showed before.
        AuthBean authBean = App.instance.getAuthBean();
        if (authBean != null) {
            mNicknameText.setText(authBean.getNickName());
            mUsernameText.setText(authBean.getUsername());
            // The hint shows only when there is no nickname: a null or empty nickname gives
            // VISIBLE, and any non-empty one gives GONE.
            mNicknameHintText.setVisibility(authBean.getNickName() == null || authBean.getNickName().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick({R.id.user_layout})
    void onUserClick() {
        startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
    }

    @OnClick({R.id.album_layout})
    void onAlbumClick() {
        startActivity(new Intent(getActivity(), PhotoActivity.class));
    }

    @OnClick({R.id.room_layout})
    void onRoomClick() {
        startActivity(new Intent(getActivity(), RoomManagementActivity.class));
    }

    @OnClick({R.id.feedback_layout})
    void onFeedbackClick() {
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
    }

    @OnClick({R.id.settings_layout})
    void onSettingsClick() {
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }

    @OnClick({R.id.help_center_layout})
    void onHelpCenterClick() {
        // Clicks before the website info has loaded, or after the request failed, are ignored.
        if (websiteInfo != null) {
            WebActivity.start(getActivity(), websiteInfo.getHelpUrl());
        }
    }

    @OnClick({R.id.more_service_layout})
    void onMoreServiceClick() {
        if (websiteInfo != null) {
            WebActivity.start(getActivity(), websiteInfo.getServiceUrl());
        }
    }

    @OnClick({R.id.others_mode_layout})
    public void onOtherModeClick(){
        startActivity(new Intent(getActivity(), ScanQRCodeActivity.class));
    }

    private void loadWebsiteInfo() {
        AuthBean authBean = App.getInstance().getAuthBean();
        // The request runs on the io scheduler and unwraps the response to its data. The lifecycle
        // binding ends it at ON_DESTROY so no result reaches a destroyed fragment. Results are
        // delivered on the main thread, where websiteInfo is written.
        AppInjector.component.serviceManager().getSystemService().getDefaultUrl(authBean.getToken())
                .subscribeOn(Schedulers.io())
                .map(BaseResponse::getData)
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<WebsiteInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(WebsiteInfoBean websiteInfoBean) {
                        // Persists the bean in the default MMKV store under the key
                        // "WebsiteInfoBean", then keeps it in the field for this fragment's click
                        // handlers.
                        MMKV.defaultMMKV().encode("WebsiteInfoBean", websiteInfoBean);
                        websiteInfo = websiteInfoBean;
                    }

                    // Failures end here and leave websiteInfo unchanged. This includes a null data
                    // value, which RxJava's map turns into a NullPointerException.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

}
