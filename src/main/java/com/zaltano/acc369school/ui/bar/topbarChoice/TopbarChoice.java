/*
 * A custom top bar that inflates topbar_choice into itself, with left and right slots and a title
 * that opens a MenuPopup below the bar. Construction runs initContext, which stores the context,
 * calls the onPreInit and onPostInit hooks and loads the arrow animations, and then initViews,
 * which finds the views, wires the title tap and hides the dropdown arrow. setMenuPopup attaches a
 * popup and moves a DataSetObserver onto its adapter, so the arrow is shown only while that
 * adapter has items. Only rotateArrowUp is called here; turning the arrow back is left to callers.
 */
package com.zaltano.acc369school.ui.bar.topbarChoice;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import popup.MenuPopup;

import com.zaltano.acc369school.R;
import com.zaltano.framework.util.LogUtil;

public class TopbarChoice extends FrameLayout {
    private LinearLayout topLayout;
    private LinearLayout titleLayout;
    private LinearLayout leftLayout;
    private ImageView leftIcon;
    private LinearLayout rightLayout;
    private ImageView rightIcon;
    private ImageView choiceIcon;
    private TextView titleText;
    private TextView rightText;

    /**
     * Loaded once in initContext and reused for every rotation of choiceIcon.
     */
    private Animation arrowUpAnim;
    private Animation arrowDownAnim;

    protected Context context;

    private MenuPopup menuPopup;
    private static final String TAG = "TopChoice";

    /**
     * The adapter the observer is registered on, kept so it can be unregistered when the popup is
     * replaced.
     */
    private BaseAdapter adapter;

    public TopbarChoice(Context context) {
        // Code-only creation passes null attributes to the two-argument constructor.
        this(context, null);
    }

    public TopbarChoice(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
        initViews();
    }

    protected void initContext(Context context)
    {
        this.context = context;
        // Both hooks run from the constructor, before initViews and before a subclass's own field
        // initializers, so an override must not use its own fields or any of the views.
        onPreInit();
        onPostInit();
        arrowUpAnim = AnimationUtils.loadAnimation(context, R.anim.arrow_rotate_up);
        arrowDownAnim = AnimationUtils.loadAnimation(context, R.anim.arrow_rotate_down);
    }

    protected void onPreInit()
    {

    }

    protected void onPostInit()
    {

    }

    protected void initViews()
    {
        LayoutInflater.from(context).inflate(R.layout.topbar_choice, this);
        topLayout = (LinearLayout)findViewById(R.id.ll_top);
        titleLayout = (LinearLayout)findViewById(R.id.ll_title);
        leftLayout = (LinearLayout)findViewById(R.id.ll_left);
        leftIcon = (ImageView)findViewById(R.id.iv_left);
        rightLayout = (LinearLayout)findViewById(R.id.ll_right);
        rightIcon = (ImageView)findViewById(R.id.iv_right);
        titleText = (TextView)findViewById(R.id.tv_title);
        rightText = (TextView)findViewById(R.id.tv_right);
        choiceIcon = (ImageView)findViewById(R.id.iv_choice_subject);

        // Until setMenuPopup is called, tapping the title only logs.
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.debug(TAG,"onClick");
                if(menuPopup != null){
                    // The popup is anchored to the whole top bar, not to the title.
                    menuPopup.show(topLayout);
                    rotateArrowUp();
                }
            }
        });

        // The arrow starts hidden and appears only after the adapter reports non-empty data.
        hideChoice();
    }
    public void rotateArrowDown(){
        choiceIcon.startAnimation(arrowDownAnim);
    }

    public void rotateArrowUp(){
        choiceIcon.startAnimation(arrowUpAnim);
    }

    public void hideChoice(){
        choiceIcon.setVisibility(View.GONE);
    }

    public void showChoice(){
        choiceIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 设置下拉扭menuPopup
     * @param menuPopup
     */
    public void setMenuPopup(MenuPopup menuPopup){
        this.menuPopup = menuPopup;
        // The arrow is not updated here. It changes only on the adapter's next data change. A null
        // adapter means no observer, so the arrow stays hidden. The observer leaves the adapter
        // of an earlier popup first.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        adapter = menuPopup.getAdapter();
        if(adapter != null){
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    /**
     * Reads the current adapter field when notified, so after a popup is replaced it checks the
     * new adapter.
     */
    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if(adapter.isEmpty()){
                hideChoice();
            }else{
                showChoice();
            }
        }
    };

    public void setBackOnclick(final Activity activity){
        // This replaces any listener set by setLeftButton, and the reverse, because the last
        // setOnClickListener call wins.
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * 隐藏返回键
     */
    public void hideLeft(){
        // setLeftButton makes the slot visible again.
        leftLayout.setVisibility(View.GONE);
    }

    public void hideRight(){
        rightLayout.setVisibility(View.GONE);
    }

    public void setLeftButton(int iconId,OnClickListener onClickListener){
        leftLayout.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(iconId);
        leftLayout.setOnClickListener(onClickListener);
    }

    /**
     * The right slot shows either an icon or text; each setter hides the other one and sets the
     * click on the whole slot.
     */
    public void setRightIcon(int iconId,OnClickListener onClickListener){
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(iconId);
        rightLayout.setOnClickListener(onClickListener);
    }

    public void setRightText(String text,OnClickListener onClickListener){
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
        rightText.setText(text);
        rightLayout.setOnClickListener(onClickListener);
    }

    public void setTitle(String title){
        titleText.setText(title);
    }
}
