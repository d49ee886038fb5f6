/*
 * Static helpers that configure a shared top bar layout. The bar has a left slot and a right slot,
 * each holding an image button, an image view and a text view, plus a title text view, a
 * chronometer, the bar container and a divider. Most setters show one view of a slot and set the
 * other two to GONE, so only that view of the side is visible afterwards. Methods taking an
 * Activity search its whole layout, while the View variants search only the given root. The views
 * must exist, or the lookup yields null and the next call throws.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.ui.skin.SkinManager;

import com.zaltano.acc369school.R;

/**
 * 标题栏辅助类
 * 封装所有 topbar 标题栏操作逻辑,包括布局复用的辅助方法
 */
public class TopBarHelper {

  /**
   * 设置标准的返回按钮
   * @param activity 当前Activity
   */
  public static void setupBackButton(final Activity activity) {
    bindBackButtonClick(activity);
  }

  /**
   * 绑定返回按钮点击事件
   * @param activity 当前Activity
   */
  private static void bindBackButtonClick(final Activity activity) {
    // Shows iv_left without hiding ibtn_left or tv_left, so any of those already visible stay
    // visible.
    ImageView ivLeft = (ImageView) activity.findViewById(R.id.iv_left);
    ivLeft.setVisibility(View.VISIBLE);
    ivLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 隐藏软键盘
        try {
          ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
              .hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        } catch (Exception e) {
          // 忽略键盘隐藏失败的异常
        }
        // Outside the try, so the activity finishes on every click even when hiding the keyboard
        // fails, for example when getCurrentFocus returns null and the chained call throws.
        activity.finish();
      }
    });
  }

  /**
   * 设置左侧图标点击事件（用于View传入的topBar）
   * @param topBar topbar View对象
   * @param onClickListener 点击监听器
   */
  public static void setLeftIconClick(View topBar, View.OnClickListener onClickListener) {
    // Unlike most of the other left setters, this shows only iv_left and leaves ibtn_left and
    // tv_left as they were.
    ImageView ivLeft = (ImageView) topBar.findViewById(R.id.iv_left);
    ivLeft.setVisibility(View.VISIBLE);
    ivLeft.setOnClickListener(onClickListener);
  }

  /**
   * Shows text on the left in place of both icons; ibtn_left and iv_left are set to GONE, so only
   * tv_left can be seen.
   */
  public static void setLeftTextButton(Activity activity, String text, View.OnClickListener onClickListener) {
    ImageButton ibLeft = (ImageButton) activity.findViewById(R.id.ibtn_left);
    ImageView ivLeft = (ImageView) activity.findViewById(R.id.iv_left);
    TextView tvLeft = (TextView) activity.findViewById(R.id.tv_left);
    ibLeft.setVisibility(View.GONE);
    ivLeft.setVisibility(View.GONE);
    tvLeft.setVisibility(View.VISIBLE);
    tvLeft.setText(text);
    tvLeft.setOnClickListener(onClickListener);
  }

  /**
   * Same as setLeftTextButton but takes a string resource id, which TextView.setText resolves.
   */
  public static void setLeftTextResButton(Activity activity, int id, View.OnClickListener onClickListener) {
    ImageButton ibLeft = (ImageButton) activity.findViewById(R.id.ibtn_left);
    ImageView ivLeft = (ImageView) activity.findViewById(R.id.iv_left);
    TextView tvLeft = (TextView) activity.findViewById(R.id.tv_left);
    ibLeft.setVisibility(View.GONE);
    ivLeft.setVisibility(View.GONE);
    tvLeft.setVisibility(View.VISIBLE);
    tvLeft.setText(id);
    tvLeft.setOnClickListener(onClickListener);
  }

  /**
   * 设置左侧返回按钮(支持显示/隐藏图标)
   * @param activity 当前Activity
   * @param id 文本资源ID
   * @param onClickListener 点击监听器
   * @param hasIcon 是否显示返回图标
   */
  public static void setLeftBackOption(final Activity activity, int id,
                                        View.OnClickListener onClickListener, boolean hasIcon) {
    ImageButton ibLeft = (ImageButton) activity.findViewById(R.id.ibtn_left);
    ImageView ivLeft = (ImageView) activity.findViewById(R.id.iv_left);
    TextView tvLeft = (TextView) activity.findViewById(R.id.tv_left);
    // The image button is always hidden and the text always shows and runs the caller's listener;
    // whether the icon appears depends on hasIcon.
    ibLeft.setVisibility(View.GONE);
    tvLeft.setVisibility(View.VISIBLE);
    tvLeft.setText(id);
    tvLeft.setOnClickListener(onClickListener);

    if (hasIcon) {
      ivLeft.setVisibility(View.VISIBLE);
      // With hasIcon true the icon gets its own listener, the same hide-keyboard-then-finish
      // behavior as bindBackButtonClick, independent of the text's listener.
      ivLeft.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 隐藏软键盘
          try {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
          } catch (Exception e) {
            // 忽略键盘隐藏失败的异常
          }
          activity.finish();
        }
      });
    } else {
      // With hasIcon false only the text remains visible on the left.
      ivLeft.setVisibility(View.GONE);
    }
  }

  /**
   * View-scoped twin of setLeftImageResource: the given drawable goes on iv_left, the only left
   * view left visible.
   */
  public static void setLeftIconResButton(View v, int id, View.OnClickListener onClickListener) {
    ImageButton ibLeft = (ImageButton) v.findViewById(R.id.ibtn_left);
    ImageView ivLeft = (ImageView) v.findViewById(R.id.iv_left);
    TextView tvLeft = (TextView) v.findViewById(R.id.tv_left);
    ibLeft.setVisibility(View.GONE);
    ivLeft.setVisibility(View.VISIBLE);
    tvLeft.setVisibility(View.GONE);
    ivLeft.setImageResource(id);
    ivLeft.setOnClickListener(onClickListener);
  }

  public static void setLeftImageResource(Activity activity, int id, View.OnClickListener onClickListener) {
    ImageButton ibLeft = (ImageButton) activity.findViewById(R.id.ibtn_left);
    ImageView ivLeft = (ImageView) activity.findViewById(R.id.iv_left);
    TextView tvLeft = (TextView) activity.findViewById(R.id.tv_left);
    ibLeft.setVisibility(View.GONE);
    ivLeft.setVisibility(View.VISIBLE);
    tvLeft.setVisibility(View.GONE);
    ivLeft.setImageResource(id);
    ivLeft.setOnClickListener(onClickListener);
  }

  /**
   * Hides all three left views; no listener is cleared, so a view shown again later keeps its old
   * one.
   */
  public static void hideLeftButtons(Activity activity) {
    ImageButton ibLeft = (ImageButton) activity.findViewById(R.id.ibtn_left);
    ImageView ivLeft = (ImageView) activity.findViewById(R.id.iv_left);
    TextView tvLeft = (TextView) activity.findViewById(R.id.tv_left);
    ibLeft.setVisibility(View.GONE);
    ivLeft.setVisibility(View.GONE);
    tvLeft.setVisibility(View.GONE);
  }

  /**
   * Same as hideLeftButtons, searched within v instead of the activity.
   */
  public static void hideLeftButtonsView(View v) {
    ImageButton ibLeft = (ImageButton) v.findViewById(R.id.ibtn_left);
    ImageView ivLeft = (ImageView) v.findViewById(R.id.iv_left);
    TextView tvLeft = (TextView) v.findViewById(R.id.tv_left);
    ibLeft.setVisibility(View.GONE);
    ivLeft.setVisibility(View.GONE);
    tvLeft.setVisibility(View.GONE);
  }

  /**
   * Makes the title visible and sets it; the chronometer is not touched, unlike in
   * setTitleTextView.
   */
  public static void setTitleText(Activity activity, String text) {
    TextView tvTitle = (TextView) activity.findViewById(R.id.tv_menu_title);
    tvTitle.setVisibility(View.VISIBLE);
    tvTitle.setText(text);
  }

  public static void setTitleResource(Activity activity, int id) {
    TextView tvTitle = (TextView) activity.findViewById(R.id.tv_menu_title);
    tvTitle.setVisibility(View.VISIBLE);
    tvTitle.setText(id);
  }

  public static void setTitleTextView(View v, String text) {
    TextView tvTitle = (TextView) v.findViewById(R.id.tv_menu_title);
    // The chronometer id comes from the common module's R, not this app's R, unlike the other ids
    // here.
    Chronometer timer = (Chronometer) v.findViewById(com.zaltano.acc369common.R.id.chronometer);
    tvTitle.setVisibility(View.VISIBLE);
    // Hiding the timer switches the bar from timer mode, set by showTimerTitle, back to a text
    // title.
    timer.setVisibility(View.GONE);
    tvTitle.setText(text);
  }

  public static void setTitleResourceView(View v, int id) {
    TextView tvTitle = (TextView) v.findViewById(R.id.tv_menu_title);
    Chronometer timer = (Chronometer) v.findViewById(com.zaltano.acc369common.R.id.chronometer);
    tvTitle.setVisibility(View.VISIBLE);
    timer.setVisibility(View.GONE);
    tvTitle.setText(id);
  }

  public static void showTimerTitle(View v, Chronometer chronometer) {
    TextView tvTitle = (TextView) v.findViewById(R.id.tv_menu_title);
    Chronometer timer = (Chronometer) v.findViewById(com.zaltano.acc369common.R.id.chronometer);
    tvTitle.setVisibility(View.GONE);
    timer.setVisibility(View.VISIBLE);
    if (chronometer != null) {
      // Copying the base keeps the elapsed time continuous: a Chronometer shows elapsedRealtime
      // minus base, so with a base set 90 seconds ago the bar starts at 01:30 rather than 00:00.
      timer.setBase(chronometer.getBase());
    }
    // With a null chronometer the bar's timer keeps whatever base it already had and is started
    // anyway.
    timer.start();
  }

  /**
   * Right-side counterpart of setLeftTextButton: only tv_right stays visible.
   */
  public static void setRightTextButton(Activity activity, String text, View.OnClickListener onClickListener) {
    ImageButton ibRight = (ImageButton) activity.findViewById(R.id.ibtn_right);
    ImageView ivRight = (ImageView) activity.findViewById(R.id.iv_right);
    TextView tvRight = (TextView) activity.findViewById(R.id.tv_right);
    ibRight.setVisibility(View.GONE);
    ivRight.setVisibility(View.GONE);
    tvRight.setVisibility(View.VISIBLE);
    tvRight.setText(text);
    tvRight.setOnClickListener(onClickListener);
  }

  /**
   * Resource-id form of setRightTextButton.
   */
  public static void setRightTextResButton(Activity activity, int id, View.OnClickListener onClickListener) {
    ImageButton ibRight = (ImageButton) activity.findViewById(R.id.ibtn_right);
    ImageView ivRight = (ImageView) activity.findViewById(R.id.iv_right);
    TextView tvRight = (TextView) activity.findViewById(R.id.tv_right);
    ibRight.setVisibility(View.GONE);
    ivRight.setVisibility(View.GONE);
    tvRight.setVisibility(View.VISIBLE);
    tvRight.setText(id);
    tvRight.setOnClickListener(onClickListener);
  }

  /**
   * Same as setRightTextResButton but searched within topBar.
   */
  public static void setRightTextResButtonView(View topBar, int id, View.OnClickListener onClickListener) {
    ImageButton ibRight = (ImageButton) topBar.findViewById(R.id.ibtn_right);
    ImageView ivRight = (ImageView) topBar.findViewById(R.id.iv_right);
    TextView tvRight = (TextView) topBar.findViewById(R.id.tv_right);
    ibRight.setVisibility(View.GONE);
    ivRight.setVisibility(View.GONE);
    tvRight.setVisibility(View.VISIBLE);
    tvRight.setText(id);
    tvRight.setOnClickListener(onClickListener);
  }

  /**
   * Right-side counterpart of hideLeftButtons.
   */
  public static void hideRightButtons(Activity activity) {
    ImageButton ibRight = (ImageButton) activity.findViewById(R.id.ibtn_right);
    ImageView ivRight = (ImageView) activity.findViewById(R.id.iv_right);
    TextView tvRight = (TextView) activity.findViewById(R.id.tv_right);
    ibRight.setVisibility(View.GONE);
    ivRight.setVisibility(View.GONE);
    tvRight.setVisibility(View.GONE);
  }

  public static void hideRightButtonsView(View topBar) {
    ImageButton ibRight = (ImageButton) topBar.findViewById(R.id.ibtn_right);
    ImageView ivRight = (ImageView) topBar.findViewById(R.id.iv_right);
    TextView tvRight = (TextView) topBar.findViewById(R.id.tv_right);
    ibRight.setVisibility(View.GONE);
    ivRight.setVisibility(View.GONE);
    tvRight.setVisibility(View.GONE);
  }

  /**
   * The top bar of a tab page held in root: no buttons on either side.
   */
  public static void init(View root) {
    // The title is left untouched; only both side slots are hidden.
    hideLeftButtonsView(root);
    hideRightButtonsView(root);
  }

  /**
   * Shows hint as the title of the top bar held in root.
   */
  public static void setHint(View root, String hint) {
    // Goes through setTitleTextView, so the chronometer is hidden as well.
    setTitleTextView(root, hint);
  }

  /**
   * Only iv_right stays visible, showing the given drawable.
   */
  public static void setRightImageResButton(Activity activity, int id, View.OnClickListener onClickListener) {
    ImageButton ibRight = (ImageButton) activity.findViewById(R.id.ibtn_right);
    ImageView ivRight = (ImageView) activity.findViewById(R.id.iv_right);
    TextView tvRight = (TextView) activity.findViewById(R.id.tv_right);
    ibRight.setVisibility(View.GONE);
    ivRight.setVisibility(View.VISIBLE);
    tvRight.setVisibility(View.GONE);
    ivRight.setImageResource(id);
    ivRight.setOnClickListener(onClickListener);
  }

  /**
   * The only setter here that shows an image button, putting the drawable and listener on
   * ibtn_right itself.
   */
  public static void setRightButtonResButton(Activity activity, int id, View.OnClickListener onClickListener) {
    ImageButton ibRight = (ImageButton) activity.findViewById(R.id.ibtn_right);
    ImageView ivRight = (ImageView) activity.findViewById(R.id.iv_right);
    TextView tvRight = (TextView) activity.findViewById(R.id.tv_right);
    ibRight.setVisibility(View.VISIBLE);
    ivRight.setVisibility(View.GONE);
    tvRight.setVisibility(View.GONE);
    ibRight.setImageResource(id);
    ibRight.setOnClickListener(onClickListener);
  }

  /**
   * Hides the ll_topbar container, which removes the whole bar from layout since GONE takes no
   * space.
   */
  public static void hideTopBar(Activity activity) {
    LinearLayout llTopBar = (LinearLayout) activity.findViewById(R.id.ll_topbar);
    llTopBar.setVisibility(View.GONE);
  }

  /**
   * Searches ll_topbar inside topBar, so topBar must be that container or one of its ancestors.
   */
  public static void hideTopBarView(View topBar) {
    LinearLayout llTopBar = (LinearLayout) topBar.findViewById(R.id.ll_topbar);
    llTopBar.setVisibility(View.GONE);
  }

  /**
   * Colors the bar background and divider from the current skin mode, which is read on each call,
   * so a switched skin shows only once this runs again.
   */
  public static void applyTopBarSkin(Activity activity) {
    FrameLayout flTopbar = (FrameLayout) activity.findViewById(R.id.fl_topbar);
    View topbarLine = activity.findViewById(R.id.topbar_line);
    // 1 为夜间模式
    if (SkinManager.getInstance(activity).getSkinMode() == 1) {
      flTopbar.setBackgroundResource(com.zaltano.acc369common.R.color.bg_color_list_item_night);
      topbarLine.setBackgroundResource(com.zaltano.acc369common.R.color.line_main_night);
    } else {
      // Every skin mode other than 1 falls here and gets the day colors.
      flTopbar.setBackgroundResource(com.zaltano.acc369common.R.color.bg_color_list_item_day);
      topbarLine.setBackgroundResource(com.zaltano.acc369common.R.color.line_main);
    }
  }
}
