/*
 * Shows a full-height note editor for one question and saves the note through PaperRequest. The
 * constructor builds the dialog, fills in any existing note and registers for skin changes, and
 * showWindow must then be called to display and size it. The text watcher filters each edit to
 * allowed characters, caps it at MAX_LENGTH and keeps noteContent current. The save button sends
 * noteContent with the question id and use range. On success, resultHandler writes the note back
 * into the Question and passes it to the caller's handler.
 */
package com.zaltano.acc369school.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.PaperRequest;

import app.prefs.UserManager;
import app.util.LoadingDialog;
import app.util.ToastUtil;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.skin.SkinChangeListener;
import com.zaltano.acc369common.ui.skin.SkinManager;
import com.zaltano.acc369common.ui.skin.SkinRegistry;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.CryptoUtil;
import com.zaltano.framework.util.LogUtil;

/**
 * 笔记本
 *
 */
public class NoteBookDialog implements SkinChangeListener {

    public static final String TAG = "NoteBookDialog";

    View rootView;
    Dialog dialog;
    LinearLayout mainLayout;
    TextView titleView, saveView;
    ImageView leftIcon, rightIcon;
    EditText contentEdit;

    private Question question;
    /**
     * Passed through unchanged to each saveNote request.
     */
    private String useRange;
    Activity activity = null;

    private boolean readOnly = false;

    /**
     * Owned by the caller; after a successful save it receives a message whose what is
     * doUpdateData and whose obj is the saved text.
     */
    Handler updateHandler;

    /**
     * Builds every view immediately, so question must not be null: initViews reads its
     * noteContent.
     */
    public NoteBookDialog(Activity activity, Handler handler, Question question,
                          String range, boolean readOnly) {
        super();
        this.activity = activity;
        this.updateHandler = handler;
        this.question = question;
        this.useRange = range;
        this.readOnly = readOnly;
        initViews();
    }

    public void initViews() {
        LayoutInflater inflater = activity.getLayoutInflater();
        rootView = inflater.inflate(R.layout.dialog_notebook, null);
        dialog = new Dialog(activity, R.style.Theme_dialog);
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(activity
                .getWindowManager().getDefaultDisplay().getWidth(),
                ViewGroup.LayoutParams.MATCH_PARENT));
        mainLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_layout);
        leftIcon = (ImageView) rootView.findViewById(R.id.iv_left);
        titleView = (TextView) rootView.findViewById(R.id.tv_menu_title);
        saveView = (TextView) rootView.findViewById(R.id.tv_right);
        rightIcon = (ImageView) rootView.findViewById(R.id.iv_right);
        contentEdit = (EditText) rootView.findViewById(R.id.et_content);
        wordCountView = (TextView) rootView.findViewById(R.id.tv_word_count);

        rightIcon.setVisibility(View.GONE);
        saveView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.edit_note);
        saveView.setText(R.string.save);

        // The existing note is set before the text watcher is attached, so it is neither filtered
        // nor copied into noteContent, which stays unset until the user edits.
        if (!TextUtils.isEmpty(question.noteContent)) {
            contentEdit.setText(question.noteContent);
        }

        leftIcon.setOnClickListener(clickListener);
        saveView.setOnClickListener(clickListener);
        contentEdit.addTextChangedListener(textWatcher);

        // Registers for skin-change notifications, which are handled by onSkinChanged.
        SkinRegistry.getInstance(activity).register(this);
    }

    /**
     * Must follow the constructor. The dialog is shown first and then sized to the full display
     * width and to the display height minus the top of the visible frame, which is the status bar
     * height. With a 1920-pixel display and a 72-pixel bar, the dialog is 1848 pixels tall and
     * pinned to the top.
     */
    public void showWindow() {
        Window window = dialog.getWindow();
        dialog.show();
        window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画

        Rect frame = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        int barHeight = frame.top;
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        lp.height = display.getHeight() - barHeight; // 设置高度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCanceledOnTouchOutside(true);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The back icon closes without saving. The save text sends noteContent, the user
            // token, the question id and useRange to saveNote, which is given resultHandler for
            // its progress messages.
            switch (v.getId()) {
                case R.id.iv_left:
                    dialog.dismiss();
                    break;
                case R.id.tv_right:
                    LogUtil.debug(TAG, String.format(
                            "save commit... questionId:%s, useRange:%s, content:%s",
                            question.questionId, useRange, noteContent));
                    // Text that CryptoUtil.isEmpty reports as empty is refused with a toast, and
                    // no request is sent.
                    if (CryptoUtil.isEmpty(noteContent)) {
                        ToastUtil.showToast(activity, R.string.empty_content);
                        return;
                    }

                    final String userToken = UserManager.getInstance(activity).getToken();
                    PaperRequest.getInstance().saveNote(activity, resultHandler, userToken, question.questionId, useRange, noteContent);
                    break;
            }
        }
    };

    /**
     * Latest filtered text, written by afterTextChanged and read by the save click and the success
     * branch.
     */
    private String noteContent;

    /**
     * Shows a loading dialog on doGetting. On doSuccess the note is copied into question, sent to
     * updateHandler and the dialog closes. On doError only a toast appears, leaving the dialog
     * open so the user can save again.
     */
    Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case R.id.doGetting:
                    LoadingDialog.show(activity, R.string.loading);
                    break;
                case R.id.doSuccess:
                    LoadingDialog.dismiss();
                    Toast.makeText(activity, "保存成功！", Toast.LENGTH_SHORT).show();
                    question.noteContent = noteContent;
                    Message message = new Message();
                    message.obj = noteContent;
                    message.what = R.id.doUpdateData;
                    updateHandler.sendMessage(message);
                    dialog.dismiss();
                    break;
                case R.id.doError:
                    LoadingDialog.dismiss();
                    Toast.makeText(activity, "保存失败，请重试！", Toast.LENGTH_SHORT)
                            .show();
                    break;

                default:
                    break;
            }

        }

    };

    @Override
    public void onSkinChanged() {
        // Views are looked up on each change; mode 1 uses the night colours and drawable, and
        // every other mode gets the day resources.
        FrameLayout topbar = (FrameLayout) rootView.findViewById(R.id.fl_topbar);
        View topbarLine = rootView.findViewById(R.id.topbar_line);
        // 1 表示夜间皮肤
        if (SkinManager.getInstance(activity).getSkinMode() == 1) {
            topbar.setBackgroundResource(R.color.bg_color_list_item_night);
            topbarLine.setBackgroundResource(R.color.line_main_night);
            mainLayout
                    .setBackgroundResource(R.color.bg_color_main_skin_night);
            contentEdit.setBackgroundResource(R.drawable.shape_round_corner_night);
        } else {
            topbar.setBackgroundResource(R.color.bg_color_list_item_day);
            topbarLine.setBackgroundResource(R.color.line_main);
            mainLayout
                    .setBackgroundResource(R.color.bg_color_main_skin_day);
            contentEdit.setBackgroundResource(R.drawable.shape_round_corner_day);
        }

    }

    /**
     * Character limit for the note; the counter shows the current length against it, for example
     * 37/200.
     */
    public static final int MAX_LENGTH = 200;

    TextWatcher textWatcher = new TextWatcher() {

        private int selectionStart;

        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        private CharSequence lastText;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            lastText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // If the filter removed anything, the whole text is replaced by the filtered version;
            // that edit makes Android call this watcher again, and the second pass finds nothing
            // to remove.
            String allowString = filterText(s.toString(), new ValidXmlCharFilter());

            if (allowString.length() != s.length()) {
                s.clear();
                s.insert(0, allowString);
            }

            wordCountView.setText(s.length() + "/" + MAX_LENGTH);

            selectionStart = contentEdit.getSelectionStart();
            selectionEnd = contentEdit.getSelectionEnd();
            // Over the limit, the span from one before the selection start to the selection end is
            // deleted, which for a plain cursor is the character just before it, and the result is
            // set back on the EditText.
            if (allowString.length() > MAX_LENGTH) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionEnd;
                contentEdit.setText(s);
                contentEdit.setSelection(tempSelection);
            }

            noteContent = s.toString();
        }
    };

    TextView wordCountView;

    /**
     * Constructs a sanitized version of the
     * provided String by keeping only the characters accepted by the filter.
     */
    public static String filterText(String in, CharFilter filter) {
        // Copies the input one char at a time, keeping those the filter accepts; for example a,
        // U+0001, b becomes ab, because U+0001 is a control character outside the accepted set.
        final int length = in.length();
        StringBuilder out = new StringBuilder(length);
        for (int i = 0; i < length; ++i) {
            char c = in.charAt(i);
            if (filter.accept(c)) {
                out.append(c);
            }
        }
        return out.toString();
    }

    private interface CharFilter {
        Boolean accept(char c);
    }

    public class ValidXmlCharFilter implements CharFilter {
        @Override
        public Boolean accept(char c) {
            // Accepts U+0000, tab, line feed, carriage return, U+0020 to U+D7FF and U+E000 to
            // U+FFFD. UTF-16 surrogate units lie outside these ranges, so characters made of
            // surrogate pairs, such as emoji, are removed from the note.
            return c == 0x0 || c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF)
                    || (c >= 0xE000 && c <= 0xFFFD)
                    || (c >= 0x10000 && c <= 0x10FFFF);
        }

    }

}
