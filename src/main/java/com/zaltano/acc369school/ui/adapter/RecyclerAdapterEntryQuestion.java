/*
 * Shows the rows of an accounting entry answer in a RecyclerView, where each row is a map holding
 * type, subject and value. Every edit is written back into that same list of maps, and
 * `question.answerSet` is then rebuilt from the whole list by `PaperUtil.accRecordToAnswerSet`.
 * When not read-only, `bindItem` tags each row's controls with `jobId`, the row position and the
 * borrow or lorn string, so that the caller's click and touch listeners and the inner check
 * listener and text watchers can locate the row. This adapter itself never adds or removes rows;
 * its delete and add buttons only receive the caller's `clickListener`.
 */
package com.zaltano.acc369school.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.YsRecyclerAdapter;
import com.zaltano.acc369common.ui.listener.AccountEntrySubjectListener;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.dialog.DialogAccountEntrySubjectFactory;
import com.zaltano.framework.util.LogUtil;

import java.util.List;
import java.util.Map;

public class RecyclerAdapterEntryQuestion extends YsRecyclerAdapter {
    /**
     * Besides logging, the tag is also handed to the subject dialog in the select-subject click
     * handler.
     */
    private static final String LOG_TAG="RAdapterEntryQuestion";
    Activity activity;
    private View.OnClickListener clickListener;
    private View.OnTouchListener touchListener;
    // 借贷记录
    private List<Map<String, String>> answerRecords;
    /**
     * Its `answerSet` is overwritten by the check listener and both text watchers after each
     * accepted change.
     */
    private Question question;
    /**
     * Copied into view tags so the external listeners can tell which job a tapped control belongs
     * to.
     */
    private int jobId;
    /**
     * When true, inputs are disabled and no tags or listeners are set up in `bindItem`; the rows
     * still show their stored values.
     */
    private boolean readOnly;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AdapterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * This shorter form sets only the records. `activity`, `question`, `jobId`, both listeners and
     * `readOnly` keep their defaults: null, 0 and false.
     */
    public RecyclerAdapterEntryQuestion(Context context, List items ) {
        super(context, items);
        this.answerRecords = items;
    }

    /**
     * `items` is both the list given to the base adapter and `answerRecords`, so row count and
     * edits use one shared list.
     */
    public RecyclerAdapterEntryQuestion(Activity activity, Question question, List<Map<String, String>> items, int jobId, boolean readOnly,
                                        View.OnClickListener clickListener, View.OnTouchListener touchListener ) {
        super(activity, items);
        this.activity = activity;
        this.question=question;
        this.answerRecords = items;
        this.jobId = jobId;
        this.readOnly = readOnly;
        this.clickListener = clickListener;
        this.touchListener = touchListener;
    }

    /**
     * Inflating with `parent` and `false` gives the row the parent's layout params without
     * attaching it; the RecyclerView attaches it itself.
     */
    public AdapterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.adapter_entry_question,
                parent, false);
        return new AdapterViewHolder(convertView);
    }

    public void bindItem(final AdapterViewHolder viewholder, int position) {
        // The type is read first but applied only at the end, after the check listener is in
        // place.
        String type = answerRecords.get(position).get(PaperUtil.JOB_RECORD_TYPE);
        LogUtil.debug(LOG_TAG,"JOB_RECORD_TYPE("+position +")="+viewholder+" answerSet:"+ answerRecords.get(position));
        // Rows 0 and 1 hide the delete button. With three rows, only position 2 shows it.
        if (position<2) {
            viewholder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            viewholder.deleteButton.setVisibility(View.VISIBLE);
        }

        // Only the last row shows the add button. With one row, that row shows add but not delete.
        if (position ==answerRecords.size() -1) {
            viewholder.addButton.setVisibility(View.VISIBLE);
        } else {
            viewholder.addButton.setVisibility(View.INVISIBLE);
        }

        // Positions are carried in tags because one listener instance serves every row, and a
        // recycled holder must be re-tagged with its new position on each bind.
        if (!readOnly ) {
            // 设置tag，删除用
            viewholder.borrowRadio.setTag(R.id.tag_job_id, jobId);
            viewholder.loanRadio.setTag(R.id.tag_job_id, jobId);

            viewholder.borrowRadio.setTag(R.id.tag_answer_position, position);
            viewholder.loanRadio.setTag(R.id.tag_answer_position, position);

            // `tag_value` holds the localized borrow or lorn string. `checkedListener` stores that
            // string as the row type, and the comparison at the end of this method reads it back.
            viewholder.borrowRadio.setTag(R.id.tag_value, context.getResources().getString(R.string.borrow));
            viewholder.loanRadio.setTag(R.id.tag_value, context.getResources().getString(R.string.lorn));

            viewholder.selectSubjectLayout.setTag(R.id.tag_job_id, jobId);
            // `TextViewTextWatcher` reads the row position from this tag each time the text
            // changes.
            viewholder.subjectText.setTag(R.id.tag_answer_position, position);
            viewholder.valueEdit.setTag(R.id.tag_job_id, jobId);

            viewholder.deleteButton.setTag(R.id.tag_job_id, jobId);
            viewholder.deleteButton.setTag(R.id.tag_answer_position, position);

            viewholder.deleteButton.setOnClickListener(clickListener);
            viewholder.addButton.setOnClickListener(clickListener);

            viewholder.borrowRadio.setOnTouchListener(touchListener);
            viewholder.loanRadio.setOnTouchListener(touchListener);
            // The check listener is set before the `setChecked` calls below, so binding itself can
            // fire it. Because the tags were already updated to this position, such a call writes
            // to the correct row.
            viewholder.borrowRadio.setOnCheckedChangeListener(checkedListener);
            viewholder.loanRadio.setOnCheckedChangeListener(checkedListener);

            viewholder.selectSubjectLayout.setOnTouchListener(touchListener);

            //添加科目监听
            viewholder.subjectText.removeTextChangedListener((TextWatcher) viewholder.subjectText.getTag(R.id.tag_text_watcher));
            // The watcher left by an earlier bind is looked up through its tag and removed before
            // the new one is added; otherwise a recycled view would keep updating rows it no
            // longer shows.
            TextViewTextWatcher tvTextWatcher = new TextViewTextWatcher(viewholder.subjectText);
            viewholder.subjectText.addTextChangedListener(tvTextWatcher);
            viewholder.subjectText.setTag(R.id.tag_text_watcher, tvTextWatcher);

            // The position tag is set before the new watcher is attached, so the `setText` at the
            // end of the bind already resolves to this row.
            viewholder.valueEdit.setTag(R.id.tag_answer_position, position);
            viewholder.valueEdit.removeTextChangedListener((TextWatcher) viewholder.valueEdit.getTag(R.id.tag_text_watcher));

            EditTextWatcher etTextWatcher = new EditTextWatcher(viewholder.valueEdit);
            viewholder.valueEdit.addTextChangedListener(etTextWatcher);

            viewholder.valueEdit.setOnTouchListener(touchListener);

            viewholder.valueEdit.setTag(R.id.tag_text_watcher, etTextWatcher);

            final TextView subjectView = viewholder.subjectText;
            // Picking a subject in the dialog sets `subjectText`, which fires
            // `TextViewTextWatcher` and stores the subject in the row and in `answerSet`.
            viewholder.selectSubjectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogAccountEntrySubjectFactory.showAccountEntrySubjectDialog(activity, R.string.select_subject, new AccountEntrySubjectListener() {
                        @Override
                        public void onSubjectSelected(Dialog dialog, String title) {
                            subjectView.setText(title);
                        }
                    }, LOG_TAG);
                }
            });
            // Re-enabled explicitly, because the same holder may be shown again after the bind.
            viewholder.valueEdit.setEnabled(true);
            viewholder.borrowRadio.setEnabled(true);
            viewholder.loanRadio.setEnabled(true);
        } else {
            viewholder.valueEdit.setEnabled(false);
            viewholder.borrowRadio.setEnabled(false);
            viewholder.loanRadio.setEnabled(false);

            viewholder.selectSubjectLayout.setEnabled(false);
        }


        // Both radios are set on every bind from the stored type, each compared to its localized
        // string; a type matching neither leaves both unchecked.
        if (context.getResources().getString(R.string.borrow).equals(type)) {
            viewholder.borrowRadio.setChecked(true);
        } else {
            viewholder.borrowRadio.setChecked(false);
        }

        if (context.getResources().getString(R.string.lorn).equals(type)) {
            viewholder.loanRadio.setChecked(true);
        } else {
            viewholder.loanRadio.setChecked(false);
        }

        // When not read-only, these `setText` calls reach the watchers. The subject watcher writes
        // back any non-empty subject, while the value watcher writes only when the text differs
        // from the value parsed from `answerSet`.
        viewholder.subjectText.setText(answerRecords.get(position).get(PaperUtil.JOB_RECORD_SUBJECT));

        viewholder.valueEdit.setText(answerRecords.get(position).get(PaperUtil.JOB_RECORD_VALUE));



    }

    @Override
    public int getItemCount() {
        return answerRecords.size();
    }


    /**
     * Looks up the row's views once per inflated view so that binds do not search the view tree
     * again.
     */
    public static class AdapterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;

        ImageButton deleteButton;

        RadioButton borrowRadio;

        RadioButton loanRadio;

        LinearLayout selectSubjectLayout;

        TextView subjectText;

        EditText valueEdit;

        ImageButton addButton;

        AdapterViewHolder(View convertView) {
            super(convertView);
            itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            deleteButton = (ImageButton) convertView.findViewById(R.id.ibtn_delete);
            borrowRadio = (RadioButton) convertView.findViewById(R.id.rbtn_borrow);

            loanRadio = (RadioButton) convertView.findViewById(R.id.rbtn_loan);
            selectSubjectLayout = (LinearLayout) convertView.findViewById(R.id.ll_select_subject);

            subjectText = (TextView) convertView.findViewById(R.id.tv_subject);
            valueEdit = (EditText) convertView.findViewById(R.id.et_subject_value);
            // Restricts the amount field to signed decimal numbers, so a value such as "-12.5" can
            // be typed.
            valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
            addButton = (ImageButton) convertView.findViewById(R.id.ibtn_add);
        }

    }


  /**
   * Only the radio being checked (isChecked true) updates the row. Unchecking its partner does
   * nothing. The stored type is the localized borrow or lorn string from the tag, which is the
   * same string bindItem compares against.
   */
  CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            try {
                String type = (String) compoundButton.getTag(R.id.tag_value);
                // A missing or wrongly typed tag throws here. Every exception in this method is
                // caught and printed, so the row is left unchanged.
                int position = (int) compoundButton.getTag(R.id.tag_answer_position);
                LogUtil.debug(LOG_TAG,String.format("p:%d , value:%s, arg1:%b", position,type,isChecked));
                if (!TextUtils.isEmpty(type) && position >= 0) {

                    Map<String, String> record = answerRecords.get(position);
                    if (isChecked) {
                        record.put(PaperUtil.JOB_RECORD_TYPE, type);
                        String answerSet = PaperUtil.accRecordToAnswerSet(answerRecords);
                        // When `question.answerSet` was still empty, every occurrence of the
                        // fragment "借,,;" is removed from the rebuilt string and the result is
                        // trimmed before storing.
                        if (TextUtils.isEmpty(question.answerSet) ) {
                            answerSet =answerSet.replace("借,,;","").trim();
                        }
                        question.answerSet =answerSet;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Writes the shown subject into its row's record. Empty text is ignored, so clearing the
     * subject leaves the previous subject in the record and in `answerSet`.
     */
    class TextViewTextWatcher implements TextWatcher {
        TextView textView = null;

        public TextViewTextWatcher(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The position is read from the tag at change time, not when the watcher is built, so
            // it follows whatever row the view was last bound to.
            int position = (int) textView.getTag(R.id.tag_answer_position);
            Map<String, String> record = answerRecords.get(position);
            String newinfo = editable.toString();
            if (!TextUtils.isEmpty(newinfo)) {

                record.put(PaperUtil.JOB_RECORD_SUBJECT, newinfo);
                String answerSet = PaperUtil.accRecordToAnswerSet(answerRecords);
                LogUtil.debug(LOG_TAG,"TVTextWatcher   after newinfo=" + newinfo + " position:" + position + " child question answerSet:" + answerSet);
                question.answerSet =answerSet;
            }
        }
    }

    /**
     * Writes the typed amount into its row's record. Before doing so, it compares the text against
     * the value parsed from the current `answerSet`, so rebinding an unchanged value does not
     * rewrite anything.
     */
    class EditTextWatcher implements TextWatcher {
        EditText editText = null;


        public EditTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // `answerSet` is parsed again on every text change, so the comparison always uses the
            // latest saved answer.
            int position = (int) editText.getTag(R.id.tag_answer_position);
            Map<String, String> rowRecord =  answerRecords.get(position);

            String newinfo = editable.toString();


            // A row past the records parsed from question.answerSet, such as a row added to an
            // empty answer, is compared with its own value.
            List<Map<String, String>> records = PaperUtil.convertAccRecord(question.answerSet);
            Map<String, String> savedRecord = position < records.size() ? records.get(position) : rowRecord;


            // Suppose row 0 is saved with "100". Binding "100" changes nothing, while typing
            // "1000" updates the row and rebuilds `answerSet`. If the saved record has no value
            // key, `equals` against null is false and the text is always written.
            if (!newinfo.equals(savedRecord.get(PaperUtil.JOB_RECORD_VALUE))) {
                rowRecord.put(PaperUtil.JOB_RECORD_VALUE, newinfo);
                LogUtil.debug(LOG_TAG,"ETTextWatcher after newinfo=" + newinfo + " et:" + editable + " "+question.questionId+" position:"+position);
                question.answerSet = PaperUtil.accRecordToAnswerSet(answerRecords);
            }
        }
    }
}
