/*
 * Paper page that is created ahead of time by a static factory. The factory packs the question
 * list, index, paper type and the two display flags into the fragment's arguments. onCreateView
 * only logs and then builds the view exactly as PaperFragment does.
 */
package com.zaltano.acc369school.ui.paper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.framework.util.LogUtil;

import java.util.ArrayList;

/**
 * 类描述：预加载试题碎片
 */
public class PreloadPaperFragment extends PaperFragment{
    private static final String TAG = "PreloadPaperFragment";
    /**
     * The list goes in as a Serializable, which is why an ArrayList is required rather than any
     * List.
     */
    public static PreloadPaperFragment newInstance(ArrayList<Question> questionList, int index, int paperType , boolean isShowAnalysis,boolean isShowExplain){
        PreloadPaperFragment paperFragment = new PreloadPaperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putSerializable("questionList", questionList);
        bundle.putInt("paperType", paperType);
        bundle.putBoolean("isShowAnalysis", isShowAnalysis);
        bundle.putBoolean("isShowExplain", isShowExplain);
        paperFragment.setArguments(bundle);
        return paperFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug(TAG, "PreloadPaperFragment  onCreateView................");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
