/*
 * Connects MainActivity's views to its fields and click handling. The constructor looks up sixteen
 * views under the window's decor view. Six of them (four tab buttons, search and the my area) get
 * debounced click listeners that all call target.onClick. The six clickable views are also kept in
 * this class's own fields, so that unbind, after nulling the activity's fields, can remove their
 * listeners.
 */
package cn.talvavel.seefm.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.MessageTagImageView;
import cn.talvavel.seefm.base.customview.NoScrollViewPager;
import cn.talvavel.seefm.base.customview.ZGDragLayout;
import cn.talvavel.seefm.base.customview.addemojiview.AddEmojiView;

import com.facebook.drawee.view.SimpleDraweeView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Held only so unbind can detach the listener. The same holds for the five view fields below.
   */
  private View firstTabView;

  private View squareTabView;

  private View discoverTabView;

  private View followTabView;

  private View searchView;

  private View myView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searching from the decor view reaches any id in the activity's whole window, so the content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Typed lookups check the found view against the class and throw when it does not match or is
    // missing.
    target.messageFlag = Utils.findRequiredViewAsType(source, R.id.iv_message_tag, "field 'messageFlag'", MessageTagImageView.class);
    target.btnMyFollow = Utils.findRequiredViewAsType(source, R.id.btn_my_follow, "field 'btnMyFollow'", Button.class);
    target.add_emoji_view = Utils.findRequiredViewAsType(source, R.id.add_emoji_view, "field 'add_emoji_view'", AddEmojiView.class);
    target.ivMy = Utils.findRequiredViewAsType(source, R.id.iv_my, "field 'ivMy'", SimpleDraweeView.class);
    target.tv_hot_search = Utils.findRequiredViewAsType(source, R.id.tv_hot_search, "field 'tv_hot_search'", TextView.class);
    target.rl_main_top = Utils.findRequiredViewAsType(source, R.id.rl_main_top, "field 'rl_main_top'", RelativeLayout.class);
    target.drag_rl = Utils.findRequiredViewAsType(source, R.id.move_video_rl, "field 'drag_rl'", ZGDragLayout.class);
    target.main_vp = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'main_vp'", NoScrollViewPager.class);
    target.main_bottom = Utils.findRequiredView(source, R.id.main_bottom, "field 'main_bottom'");
    target.textLog = Utils.findRequiredViewAsType(source, R.id.textLog, "field 'textLog'", TextView.class);
    // For each tab, the same view is both cast into a RadioButton field and given a click
    // listener. castView fails if the view is not a RadioButton.
    view = Utils.findRequiredView(source, R.id.rb_first, "field 'rbHomePage' and method 'onClick'");
    target.rbHomePage = Utils.castView(view, R.id.rb_first, "field 'rbHomePage'", RadioButton.class);
    firstTabView = view;
    // The debouncing listener suppresses rapid repeated clicks. Every handler here forwards to the
    // single target.onClick, which has to tell the views apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_square, "field 'rbSquare' and method 'onClick'");
    target.rbSquare = Utils.castView(view, R.id.rb_square, "field 'rbSquare'", RadioButton.class);
    squareTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_discover, "field 'rbDiscover' and method 'onClick'");
    target.rbDiscover = Utils.castView(view, R.id.rb_discover, "field 'rbDiscover'", RadioButton.class);
    discoverTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_follow, "field 'rbFollow' and method 'onClick'");
    target.rbFollow = Utils.castView(view, R.id.rb_follow, "field 'rbFollow'", RadioButton.class);
    followTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.switch_guide = Utils.findRequiredViewAsType(source, R.id.switch_guide_fl, "field 'switch_guide'", FrameLayout.class);
    target.guide_img = Utils.findRequiredViewAsType(source, R.id.guide_img, "field 'guide_img'", SimpleDraweeView.class);
    // Search and the my area are bound only for clicks and fill no activity field.
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_my, "method 'onClick'");
    myView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws. The target is cleared before any field work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageFlag = null;
    target.btnMyFollow = null;
    target.add_emoji_view = null;
    target.ivMy = null;
    target.tv_hot_search = null;
    target.rl_main_top = null;
    target.drag_rl = null;
    target.main_vp = null;
    target.main_bottom = null;
    target.textLog = null;
    target.rbHomePage = null;
    target.rbSquare = null;
    target.rbDiscover = null;
    target.rbFollow = null;
    target.switch_guide = null;
    target.guide_img = null;

    // The anonymous listeners capture target, so removing them here drops the last links from
    // these views back to the activity.
    firstTabView.setOnClickListener(null);
    firstTabView = null;
    squareTabView.setOnClickListener(null);
    squareTabView = null;
    discoverTabView.setOnClickListener(null);
    discoverTabView = null;
    followTabView.setOnClickListener(null);
    followTabView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    myView.setOnClickListener(null);
    myView = null;
  }
}
