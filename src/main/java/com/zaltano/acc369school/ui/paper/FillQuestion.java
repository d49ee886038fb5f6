/*
 * Renders a fill-in question whose edit box writes every change straight into the question's
 * answerSet. Whatever saves the paper later therefore reads the typed text from the question
 * object itself, with no extra collection step.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zaltano.acc369common.model.bean.Question;

/**
 * 填空题：输入框里的文字即答案；解析模式下不可编辑。
 */
public class FillQuestion extends AbstractPaperQuestion {

    public FillQuestion(Activity activity, Question question, boolean isShowAnalysis, boolean isShowExplain,
                        float fontSize, View.OnClickListener listener, int paperType) {
        super(activity, question, isShowAnalysis, isShowExplain, fontSize, paperType);
    }

    @Override
    public void createQuestion(View view) {
        initView(view);
        setQuestionContentInfo(mQuestion.questionIndex, mQuestion.content);
        etValue.setVisibility(View.VISIBLE);
        etValue.setText(mQuestion.answerSet);
        // In analysis mode the box shows the stored answer but cannot be edited.
        etValue.setEnabled(!mIsShowAnalysis);
        // The watcher is added after setText, so loading the stored answer into the box does not
        // run afterTextChanged; only later edits by the user do.
        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mQuestion.answerSet = s.toString();
            }
        });
        setFontSize(mFontSize);
    }
}
