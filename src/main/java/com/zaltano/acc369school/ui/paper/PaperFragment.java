/*
 * Builds one question page of a paper inside a view pager. initParams prepares an annotation block
 * for the question at mIndex, and createPaperQuestionObject picks the view class that renders the
 * question from its type. initView binds the layout and has the question, annotation and analysis
 * parts build their views into it, then fills the nested pager with any child questions. Two other
 * entry points act on the built page: the video listener checks the network before playing, and
 * onActivityResult hands a picked image to a subjective question.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.util.ImageResultUtil;
import app.util.ToastUtil;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.paper.BasePaperActivity;
import com.zaltano.acc369common.ui.paper.PaperQuestion;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.SchoolApplication;
import com.zaltano.acc369school.ui.dialog.DialogButtonListener;
import com.zaltano.acc369school.ui.dialog.DialogFactory;
import com.zaltano.framework.util.ListUtil;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.util.NetworkUtil;

public class PaperFragment extends PaperQuestionFragment {
	private static final String TAG = "PaperFragment";

	@Override
	protected void initParams() {
		super.initParams();
		// Runs after super.initParams so the list, index and flags are already set; the annotation
		// is built for mQuestionList.get(mIndex), so an index outside the list throws here.
		mQuestionAnnotation = new PaperQuestionAnnotation(mActivity, mJobId, mStudentUid , mQuestionList.get(mIndex), mIsShowAnalysis, mIsShowExplain, mFontSize, mPaperType , mAnnotationComplete , mCanAnnotation , null);
	}

	@Override
	protected PaperQuestion createPaperQuestionObject() {
		AbstractPaperQuestion abstractPaperQuestion = null;
		String questionType = "";
		if(mQuestion != null){
			questionType = mQuestion.questionType;
		}
		// Objective questions, and questions that cannot be answered, go through the type switch;
		// every other question gets a SubjectiveQuestion view, which is also the only one given
		// this fragment.
		if (PaperUtil.isObjectiveQuestion(mQuestion) || !PaperUtil.canAnswer(mQuestion)) {
			// A null question leaves questionType as "", so the switch falls to the default choice
			// view. For example, an objective "f" question becomes a FillQuestion.
			switch (questionType) {
				case "u":
				case "s":
				case "m":
				case "j":
					abstractPaperQuestion = new PaperChoiceQuestion(mActivity, mQuestion, mIsShowAnalysis, mIsShowExplain, mFontSize, null, mPaperType);
					break;
				case "f":
					abstractPaperQuestion = new FillQuestion(mActivity, mQuestion, mIsShowAnalysis, mIsShowExplain, mFontSize, null, mPaperType);
					break;
				case "r":
					abstractPaperQuestion = new EntryQuestion(mActivity, mQuestion, mIsShowAnalysis, mIsShowExplain, mFontSize, null, null, mPaperType);
					break;
				default:
					abstractPaperQuestion = new PaperChoiceQuestion(mActivity, mQuestion, mIsShowAnalysis, mIsShowExplain, mFontSize, null, mPaperType);
					break;
			}
		} else {
			abstractPaperQuestion = new SubjectiveQuestion(mActivity, this, mQuestion, mIsShowAnalysis, mIsShowExplain, mFontSize, null, mPaperType);
	}
		return abstractPaperQuestion;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.view_question;
	}

	@Override
	protected void initView(View view) {
		llVideoHeight = (LinearLayout) view.findViewById(R.id.ll_video_heigth);
		mScrollViewMain = (ScrollView)view.findViewById(R.id.scroll_view_main);
		mLlBottom = (LinearLayout)view.findViewById(R.id.ll_bottom);
		mIbtnBotton = (ImageButton) view.findViewById(R.id.ibtn_sub_paper);
		mChildViewPager = (ViewPager) view.findViewById(R.id.vp_child_content);
		mLlQuestionAnnotation = (LinearLayout)view.findViewById(R.id.ll_question_annotation);
		// The fields above must be bound first, and initChildPaper runs last because it needs
		// mChildViewPager.
		mPaperQuestin.createQuestion(view);
		mQuestionAnnotation.create(view);
		mPaperAnalysis.createAnalysisExplain(view, mActivity, mQuestion, mFontSize, mPaperType, mIsShowAnalysis, mIsShowExplain,mVideoClickListener);
		mLlBottom.setOnClickListener(onClickListener);
		mIbtnBotton.setOnClickListener(onClickListener);
		initChildPaper();
	}

	@Override
	protected void setViewInfo(View view) {
		super.setViewInfo(view);
	}


	View.OnClickListener mVideoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String url = "";
			// Any exception, such as a failed cast of the host activity to BasePaperActivity, is
			// caught below, logged with the url and shown as a toast.
			try {
				url = mQuestionList.get(mIndex).getVideoAnalysisUrl();
				if(TextUtils.isEmpty(url)){
					ToastUtil.showToast(getActivity(),"找不到视频地址");
					return ;
				}
				// Returns without playing if the host activity reports it is already showing.
				if(((BasePaperActivity)getActivity()).isShowing())
					return;
				//获取网络状态（0：无网络，4：WIFI）
				int networkType = NetworkUtil.getNetworkType(mActivity);
				if(networkType == NetworkUtil.NETWORK_NONE){
					ToastUtil.showToast(mActivity, R.string.network_error);
					return ;
				}else if(networkType == NetworkUtil.NETWORK_WIFI){
					setVideoHeight(true);
					((BasePaperActivity)getActivity()).showVideo(url);
				}else {
					// The anonymous dialog listener can only capture a final local, so the url is
					// copied here.
					final String playUrl = url;
					networkDialog = DialogFactory.showTwoButtonDialog(mActivity, mActivity.getResources().getString(R.string.network_tips), mActivity.getResources().getString(R.string.cancel), mActivity.getResources().getString(R.string.continue_play), new DialogButtonListener() {
						@Override
						public void clickLeft(Dialog dialog) {
							dialog.dismiss();
						}

						@Override
						public void clickRight(Dialog dialog) {
							dialog.dismiss();
							// Both play paths call setVideoHeight(true) before showVideo.
							setVideoHeight(true);
							((BasePaperActivity)getActivity()).showVideo(playUrl);
						}
				},TAG);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.error(TAG," video url:" + url);
				ToastUtil.showToast(getActivity(),"无法播放此视频");
			}
		}
	};

		@Override
	protected void setData() {

	}


	//初始化当前试题子试题内容
	protected void initChildPaper(){
		// Runs only when the current question has child questions; the shared list is cleared
		// before refilling so children from an earlier call are not kept.
		if(!ListUtil.isEmpty(mQuestionList.get(mIndex).childQuestions)){
			mChildQuestionList.clear();
			mChildQuestionList.addAll(mQuestionList.get(mIndex).childQuestions);
			mChildPagerAdapter = new ChildPaperFragmentPagerAdapter(getChildFragmentManager()
					, mQuestionList.get(mIndex), mChildQuestionList, mIsShowAnalysis,
					mIsShowExplain, mPaperType, null);
			mChildViewPager.setAdapter(mChildPagerAdapter);
			mChildPagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null uri means the result was not an image pick, and it is ignored.
		Uri uri = ImageResultUtil.getResultUri(requestCode, resultCode, data, mActivity);
		if(uri != null){
			if(mPaperQuestin instanceof SubjectiveQuestion){
				// Once the paper has been submitted, the question's image is cleared with null
				// instead of taking the picked uri.
				if(mActivity.mIsSubmitPaper){
					ToastUtil.showToast(mActivity,"已过截止时间，不能上传图片");
					((SubjectiveQuestion)mPaperQuestin).setBitmap(null, null);
				}else
					((SubjectiveQuestion)mPaperQuestin).setBitmap(uri, null);
			}
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		SchoolApplication app = (SchoolApplication) SchoolApplication.getInstance();
	}


	//底部按钮点击事件
	View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.ll_bottom:

					break;
				case R.id.ibtn_sub_paper:

					break;
				default:
					break;
			}
		}
	};


}
