/*
 * Connects MeFragment to its layout. The constructor first lets the base binding run, then fills
 * the four view fields by id and attaches a debouncing click listener to each of eight layout
 * rows, each forwarding to one MeFragment handler. Each clicked view is kept in its own field so
 * unbind can later detach its listener. unbind reverses the work in order (fields nulled,
 * listeners removed, then the base binding undone) and may run only once per instance.
 */
package com.tellaza.aiot.ui.main.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseFragment_ViewBinding;

public class MeFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and nulled at the start of unbind; a null value marks the binding as
   * already cleared.
   */
  private MeFragment target;

  private View otherModeView;

  private View userView;

  private View albumView;

  private View roomView;

  private View feedbackView;

  private View settingsView;

  private View helpCenterView;

  private View moreServiceView;

  public MeFragment_ViewBinding(final MeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing from source or the view has the wrong type, so the layout must contain all four ids.
    target.mUserImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'mUserImage'", ImageView.class);
    target.mUsernameText = Utils.findRequiredViewAsType(source, R.id.username_text, "field 'mUsernameText'", TextView.class);
    target.mNicknameText = Utils.findRequiredViewAsType(source, R.id.nickname_text, "field 'mNicknameText'", TextView.class);
    target.mNicknameHintText = Utils.findRequiredViewAsType(source, R.id.nickname_hint_text, "field 'mNicknameHintText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.others_mode_layout, "method 'onOtherModeClick'");
    otherModeView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending
    // on the main thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherModeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_layout, "method 'onUserClick'");
    userView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.album_layout, "method 'onAlbumClick'");
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlbumClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.room_layout, "method 'onRoomClick'");
    roomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRoomClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_layout, "method 'onFeedbackClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedbackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_layout, "method 'onSettingsClick'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_center_layout, "method 'onHelpCenterClick'");
    helpCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpCenterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_service_layout, "method 'onMoreServiceClick'");
    moreServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreServiceClick();
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second unbind call fails here instead of reaching setOnClickListener on view fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserImage = null;
    target.mUsernameText = null;
    target.mNicknameText = null;
    target.mNicknameHintText = null;

    // Each listener is removed before its field is dropped, so the view no longer holds the
    // anonymous listener and, through it, the fragment.
    otherModeView.setOnClickListener(null);
    otherModeView = null;
    userView.setOnClickListener(null);
    userView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    roomView.setOnClickListener(null);
    roomView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    helpCenterView.setOnClickListener(null);
    helpCenterView = null;
    moreServiceView.setOnClickListener(null);
    moreServiceView = null;

    // The base binding is undone last, mirroring the constructor, which binds it first.
    super.unbind();
  }
}
